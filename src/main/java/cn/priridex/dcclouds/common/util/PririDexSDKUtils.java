/*
 * Wraps the meeting SDK behind one application-scoped instance: it starts SDK initialization,
 * polls for authentication, joins or starts meetings, mirrors meeting status into UserCache and
 * keeps meeting number history per type in SharedPreferences. An activity registered through
 * addPririDexSDKUtilsContext before initPririDexSDK gets the auth poll if it implements
 * SDKInitialListener, and the registration is dropped after each init call. The history popup and
 * the end-of-meeting save both go through getMeetingIdToSP and saveMeetingIdToSP.
 */
package cn.priridex.dcclouds.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;

import java.util.Arrays;

import com.prj.sdk.util.StringUtil;

import cn.priridex.dcclouds.common.app.MemoryVariables;
import cn.priridex.dcclouds.common.app.UserCache;
import cn.priridex.dcclouds.common.interfaces.SDKInitialListener;
import meeting.confcloud.cn.bizaudiosdk.BizVideoService;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizConfMeetingServiceListener;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizMeetingFinishedListener;
import meeting.confcloud.cn.bizaudiosdk.menum.BizconfMeetingStatus;

/**
 * 会议SDK的初始化、鉴权检查、入会、启会和历史会议号
 */
public class PririDexSDKUtils implements BizConfMeetingServiceListener {

    /**
     * Replaced by getInstance when a caller's application context differs from the stored one.
     */
    private static PririDexSDKUtils instance;
    private final Context context;
    private Activity sdkContext;

    private PririDexSDKUtils(Context context) {
        this.context = context;
        // Each new instance registers itself, so SDK status changes reach onMeetingStatusChanged.
        BizVideoService.getInstance(context).addPririDexMeetingServiceListener(this);
    }

    public static synchronized PririDexSDKUtils getInstance(Context context) {
        // Holding only the application context keeps the static instance from retaining an
        // Activity.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PririDexSDKUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 初始化SDK；鉴权完成后对登记的界面开始鉴权检查
     */
    public void initPririDexSDK() {
        BizVideoService.getInstance(context).initSDK();
        // The registered activity doubles as the listener; an activity that does not implement
        // SDKInitialListener gets no check.
        if (sdkContext instanceof SDKInitialListener) {
            startCheckSdkRegister(sdkContext, null, null, null, null, null, (SDKInitialListener) sdkContext);
        }
        // Cleared so the activity is not retained and a later init call does not check it again.
        sdkContext = null;
    }

    public boolean isInitialSuccessful() {
        return BizVideoService.getInstance(context).isAuthSuccess();
    }

    public void addPririDexSDKUtilsContext(Activity activity) {
        sdkContext = activity;
    }

    /**
     * 5秒倒计时检查SDK是否鉴权成功，成功回调onTick，超时回调onFinish
     */
    public void startCheckSdkRegister(Activity activity, final String webinarToken, final String s, final String meetingNumber,
                                      final String nickname, final String userId, final SDKInitialListener listener) {
        // 5000 ms in total at 500 ms steps gives about ten polls; cancel on the first success
        // means onFinish fires only on timeout. The timer needs a thread with a Looper, such as
        // the main thread, and its callbacks arrive there.
        new CountDownTimer(5000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isInitialSuccessful()) {
                    cancel();
                    // Login state is read when the poll succeeds, not when the check started.
                    listener.onTick(UserCache.getInstance().isLoginPro(), webinarToken, s, meetingNumber, nickname, userId);
                }
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        }.start();
    }

    /**
     * 入会；语音、视频的设置已由界面交给SDK
     */
    public void joinMeeting(Activity activity, String name, String meetingNumber, String password, boolean connectVoice,
                            boolean openVideo, int type, String cuid, BizMeetingFinishedListener listener) {
        BizVideoService service = BizVideoService.getInstance(activity);
        // Set before joining so it is in place when this meeting ends.
        service.setMeetingFinishedListener(listener);
        service.joinMeeting(activity, name, meetingNumber, password, cuid);
    }

    public void startMeeting(Activity activity, String uid, String name, String token, String meetingNumber, String zak,
                             String cuid, BizMeetingFinishedListener listener) {
        BizVideoService service = BizVideoService.getInstance(activity);
        service.setMeetingFinishedListener(listener);
        service.startMeeting(activity, uid, name, token, meetingNumber, zak, cuid);
    }

    /**
     * 水印会议：zoom已登录，以登录身份启会
     */
    public void startMeetingWaterMark(Activity activity, String name, String meetingNumber, String uid) {
        // Passes null for token, zak and cuid, and sets no finished listener.
        BizVideoService.getInstance(activity).startMeeting(activity, uid, name, null, meetingNumber, null, null);
    }

    @Override
    public void onMeetingStatusChanged(BizconfMeetingStatus status, int errorCode, int internalErrorCode) {
        // Any status other than in-meeting stores false; both error codes are ignored.
        UserCache.getInstance().setMeetingIng(status == BizconfMeetingStatus.MEETING_STATUS_INMEETING);
    }

    private SharedPreferences history() {
        return context.getSharedPreferences("meeting_history", Context.MODE_PRIVATE);
    }

    /**
     * 历史会议号，第一项为空，长度为1表示没有历史
     */
    public String[] getMeetingIdToSP(int type) {
        // Example: stored ",222,111" splits into "", "222", "111"; limit -1 keeps the empty
        // leading part, and nothing stored gives a single empty entry.
        return history().getString("type" + type, "").split(",", -1);
    }

    /**
     * 保存刚结束的会议号（MemoryVariables中的临时会议号），最新的在前
     */
    public void saveMeetingIdToSP(int type) {
        String meetingId = MemoryVariables.getInstance().getTempMeetingId();
        // Skips an empty temporary id and any id already listed, so each number appears once and
        // an existing one is not moved to the front.
        if (StringUtil.isEmpty(meetingId) || Arrays.asList(getMeetingIdToSP(type)).contains(meetingId)) {
            return;
        }
        // Prepending a comma and the id keeps the leading-comma format: with ",111" stored, saving
        // 222 writes ",222,111".
        history().edit().putString("type" + type, "," + meetingId + history().getString("type" + type, "")).apply();
    }
}
