/* Stand-in for the Bizconf meeting SDK's meeting status listener (meeting.confcloud.cn.bizaudiosdk). */
package meeting.confcloud.cn.bizaudiosdk.bizconflistener;

import meeting.confcloud.cn.bizaudiosdk.menum.BizconfMeetingStatus;

public interface BizConfMeetingServiceListener {

    void onMeetingStatusChanged(BizconfMeetingStatus status, int errorCode, int internalErrorCode);
}
