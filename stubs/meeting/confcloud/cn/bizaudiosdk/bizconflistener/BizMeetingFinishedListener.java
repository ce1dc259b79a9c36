/* Stand-in for the Bizconf meeting SDK's meeting-finished listener (meeting.confcloud.cn.bizaudiosdk). */
package meeting.confcloud.cn.bizaudiosdk.bizconflistener;

public interface BizMeetingFinishedListener {

    void onMeetingFinished();

    void inMeetingStatus();
}
