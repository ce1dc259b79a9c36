/*
 * Callbacks a JoinPresenter uses to report meeting-number checks, not-yet-started meetings,
 * conference details and expired meetings back to its screen.
 */
package cn.priridex.dcclouds.module.home.present;

import cn.priridex.dcclouds.model.MeetingInfo;
import cn.priridex.dcclouds.module.common.BaseView;

public interface JoinView extends BaseView {

    void checkMeetingNumberSuccess(boolean isExist);

    void checkMeetingInfoNotOpen(String meetTime);

    void confInfoBymeetingNumber(MeetingInfo meetingInfo);

    void showToastMeetingIsExpire(String tip);
}
