/* Stand-in for the Bizconf meeting SDK's action listener (meeting.confcloud.cn.bizaudiosdk). */
package meeting.confcloud.cn.bizaudiosdk.bizconflistener;

public interface ActionListener {

    void onAction(int action, long error);
}
