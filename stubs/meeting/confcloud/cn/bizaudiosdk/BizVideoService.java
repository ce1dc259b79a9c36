/*
 * Stand-in for the Bizconf meeting SDK (meeting.confcloud.cn.bizaudiosdk), a host that can't be
 * had here. It authorises at once, keeps the meeting it joined or started (number, name,
 * password, host values) and the settings it was given in public fields for a run to read,
 * tells its listeners the status, and ends the meeting when leaveMeeting() plays the user's part.
 */
package meeting.confcloud.cn.bizaudiosdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizConfMeetingServiceListener;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizMeetingFinishedListener;
import meeting.confcloud.cn.bizaudiosdk.menum.BizconfMeetingStatus;

public class BizVideoService {

    private static BizVideoService instance;
    private final Context appContext;
    private final List<BizConfMeetingServiceListener> listeners = new ArrayList<>();
    private BizMeetingFinishedListener finishedListener;
    private boolean authSuccess;

    public boolean muteMicrophone;
    public boolean closeCamera;
    public boolean showStream;
    public boolean conCurrenceShowImg;
    public String webinarToken;
    public String changeName;

    public BizconfMeetingStatus status = BizconfMeetingStatus.MEETING_STATUS_IDLE;
    public boolean host;
    public String meetingNumber;
    public String userName;
    public String password;
    public String cuid;
    public String uid;
    public String token;
    public String zak;

    private BizVideoService(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * One SDK per application.
     */
    public static synchronized BizVideoService getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new BizVideoService(context.getApplicationContext());
        }
        return instance;
    }

    public void initSDK() {
        authSuccess = true;
    }

    public boolean isAuthSuccess() {
        return authSuccess;
    }

    public void setMuteMyMicrophoneWhenJoinMeeting(boolean mute) {
        muteMicrophone = mute;
    }

    public void setMeetingSettingCloseCamera(boolean close) {
        closeCamera = close;
    }

    public void setWebinar_token(String token) {
        webinarToken = token;
    }

    public void setIsShowStream(Context context, boolean show) {
        showStream = show;
    }

    public void setChangeNameData(Context context, String name) {
        changeName = name;
    }

    public void setConCurrenceMeeingShowImg(Context context, boolean show) {
        conCurrenceShowImg = show;
    }

    public void addPririDexMeetingServiceListener(BizConfMeetingServiceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePririDexMeetingServiceListener(BizConfMeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public void setMeetingFinishedListener(BizMeetingFinishedListener listener) {
        finishedListener = listener;
    }

    public void joinMeeting(Context context, String name, String meetingNo, String pwd, String cuid) {
        enter(false, meetingNo, name, pwd, cuid, null, null, null);
    }

    public void startMeeting(Context context, String uid, String name, String token, String meetingNo, String zak, String cuid) {
        enter(true, meetingNo, name, null, cuid, uid, token, zak);
    }

    private void enter(boolean host, String meetingNo, String name, String pwd, String cuid, String uid, String token, String zak) {
        this.host = host;
        this.meetingNumber = meetingNo;
        this.userName = name;
        this.password = pwd;
        this.cuid = cuid;
        this.uid = uid;
        this.token = token;
        this.zak = zak;
        setStatus(BizconfMeetingStatus.MEETING_STATUS_INMEETING);
    }

    /**
     * The user leaves the meeting.
     */
    public void leaveMeeting() {
        setStatus(BizconfMeetingStatus.MEETING_STATUS_IDLE);
        BizMeetingFinishedListener listener = finishedListener;
        finishedListener = null;
        if (listener != null) {
            listener.onMeetingFinished();
        }
    }

    private void setStatus(BizconfMeetingStatus newStatus) {
        status = newStatus;
        for (BizConfMeetingServiceListener listener : new ArrayList<>(listeners)) {
            listener.onMeetingStatusChanged(newStatus, 0, 0);
        }
    }
}
