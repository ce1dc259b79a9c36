/*
 * Stand-in for the Zoom meeting SDK (us.zoom.sdk), a host that can't be had here.
 * Sign-in is a plain stand-in: loginWithZoom succeeds (result 0) for a non-empty account and
 * tells the listeners on the main looper; no meeting runs in it, the Bizconf stand-in holds those.
 */
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ZoomSDK {

    private static final ZoomSDK instance = new ZoomSDK();
    private final List<ZoomSDKAuthenticationListener> listeners = new ArrayList<>();
    private final MeetingService meetingService = new MeetingService();
    private final ZoomUIService zoomUIService = new ZoomUIService();
    private final InMeetingService inMeetingService = new InMeetingService();
    private boolean loggedIn;

    public static ZoomSDK getInstance() {
        return instance;
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }

    public ZoomUIService getZoomUIService() {
        return zoomUIService;
    }

    public InMeetingService getInMeetingService() {
        return inMeetingService;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public int loginWithZoom(String userName, String password) {
        // Only the user name is checked and the password is ignored here, unlike the Zoom SDK,
        // which signs in with it.
        final long result = userName == null || userName.isEmpty() ? 1 : 0;
        loggedIn = result == 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ZoomSDKAuthenticationListener listener : new ArrayList<>(listeners)) {
                listener.onZoomSDKLoginResult(result);
            }
        });
        return (int) result;
    }

    public boolean logoutZoom() {
        loggedIn = false;
        for (ZoomSDKAuthenticationListener listener : new ArrayList<>(listeners)) {
            listener.onZoomSDKLogoutResult(0);
        }
        return true;
    }

    public void addAuthenticationListener(ZoomSDKAuthenticationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAuthenticationListener(ZoomSDKAuthenticationListener listener) {
        listeners.remove(listener);
    }

    public static class MeetingService {

        public MeetingStatus getMeetingStatus() {
            // This stub always reports idle, while the Zoom SDK reports the state of the current
            // meeting.
            return MeetingStatus.MEETING_STATUS_IDLE;
        }

        public void returnToMeeting(Context context) {
        }
    }

    public static class ZoomUIService {

        public void hideMiniMeetingWindow() {
        }
    }

    public static class InMeetingService {

        public boolean isMeetingConnected() {
            // This stub always gives false, while the Zoom SDK tells whether a meeting is
            // connected.
            return false;
        }
    }
}
