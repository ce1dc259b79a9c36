/*
 * Remembers the latest meeting status in a singleton and logs each change; the status is null
 * until first set.
 */
package cn.priridex.dcclouds.im;

import android.content.Context;

import meeting.confcloud.cn.bizaudiosdk.menum.BizconfMeetingStatus;

/**
 * 记录会议状态，供IM展示“会议中”
 */
public class NetEaseIMUtils {

    private static final NetEaseIMUtils instance = new NetEaseIMUtils();
    private BizconfMeetingStatus priridexMeetingStatus;

    public static NetEaseIMUtils getInstance() {
        return instance;
    }

    public void setPriridexMeetingStatus(Context context, BizconfMeetingStatus status, String s) {
        // Overwrites the previous status; no earlier values are kept.
        priridexMeetingStatus = status;
        LogutilGeorge.logi("im", "meeting status " + status + " " + s);
    }

    public BizconfMeetingStatus getPriridexMeetingStatus() {
        return priridexMeetingStatus;
    }
}
