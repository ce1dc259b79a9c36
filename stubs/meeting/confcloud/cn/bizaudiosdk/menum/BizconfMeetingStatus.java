/* Stand-in for the Bizconf meeting SDK's meeting states (meeting.confcloud.cn.bizaudiosdk), the ones this app reads. */
package meeting.confcloud.cn.bizaudiosdk.menum;

public enum BizconfMeetingStatus {
    MEETING_STATUS_IDLE,
    MEETING_STATUS_INMEETING
}
