/*
 * Drives the join-meeting checks for a JoinView by sending signed requests through HttpConnectUtil
 * and routing each reply by its request id. checkMeetingNumber (id 25), checkIsTimeOn (id 38) and
 * getConfInfoBymeetingNumber (id 61) each store the meeting number and build a timestamped MD5
 * token, and all three use the same HttpCallback class. A successful id 25 reply goes to
 * getMeetingInfoSuccess. That method either reports that the meeting has not started or chains a
 * second request (id 27), whose reply finally tells the view whether joining may go ahead. The
 * meetingNumber field is shared state: the id 27 request and the id 38 success branch read
 * whichever number the latest public call stored.
 */
package cn.priridex.dcclouds.module.home.present;

import android.util.Log;

import cn.priridex.common.util.ToastUtil;
import cn.priridex.dcclouds.common.app.MemoryVariables;
import cn.priridex.dcclouds.common.util.GsonResponseParser;
import cn.priridex.dcclouds.common.util.GsonUtil;
import cn.priridex.dcclouds.common.util.HttpConnectUtil;
import cn.priridex.dcclouds.im.LogutilGeorge;
import cn.priridex.dcclouds.model.CheckJoinMeeting;
import cn.priridex.dcclouds.model.CommonResponse;
import cn.priridex.dcclouds.model.MeetingInfo;
import cn.priridex.dcclouds.module.Meeting.ConfRemainedTimeEntity;
import cn.priridex.dcclouds.module.common.BasePresenter;

import com.google.gson.Gson;
import com.prj.sdk.algo.MD5Tool;
import com.prj.sdk.util.DateUtil;
import com.prj.sdk.util.StringUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class JoinPresenter extends BasePresenter {

    /**
     * Holds the number passed to the most recent public request method.
     * requestServiceGetMeetingTerminalTime and the id 38 success branch read it later, so
     * overlapping checks for different numbers overwrite each other's value.
     */
    private String meetingNumber;
    private JoinView view;
    private boolean isZh;

    public boolean isZh() {
        return isZh;
    }

    public void setZh(boolean zh) {
        isZh = zh;
    }

    public JoinPresenter(JoinView view) {
        this.view = view;
    }

    /**
     * Verifies a meeting number with request id 25. The token is the MD5 of the number, a fixed
     * literal and the timestamp joined by '|'. For example, number 123456 and timestamp ts hash
     * the string "123456|MEETING_CHECK_AUTH_KEY|ts", and the same timestamp is also sent as its
     * own parameter.
     */
    public void checkMeetingNumber(String meetingNumber) {
        this.meetingNumber = meetingNumber;
        Map<String, String> params = new HashMap<>();
        String timeStamp = DateUtil.getTimeStamp();
        params.put("meetingNumber", meetingNumber);
        params.put("timeStamp", timeStamp);
        String key = new StringBuilder().append(meetingNumber).append("|").append("MEETING_CHECK_AUTH_KEY").append("|").append(timeStamp).toString();
        String token = MD5Tool.getMD5(key);
        params.put("token", token);
        Log.e("God", "params值" + params.toString());
        HttpConnectUtil.request(JoinPresenter.class.getName(), params, 25, new HttpCallback());

    }

    /**
     * Fetches conference details for a meeting and host with id 61. hostId sits between the number
     * and the literal in the hashed key, for example "123456|h1|CONF_INFO_AUTH_KEY|ts". The reply
     * reaches the view as a MeetingInfo.
     */
    public void getConfInfoBymeetingNumber(String meetingNumber, String hostId) {
        this.meetingNumber = meetingNumber;
        Map<String, String> params = new HashMap<>();
        String timeStamp = DateUtil.getTimeStamp();
        params.put("meetingNumber", meetingNumber);
        params.put("hostId", hostId);
        String key = new StringBuilder().append(meetingNumber).append("|").append(hostId).append("|").append("CONF_INFO_AUTH_KEY").append("|").append(timeStamp).toString();
        String token = MD5Tool.getMD5(key);
        params.put("token", token);
        params.put("timeStamp", timeStamp);
        Log.e("God", "params值" + params.toString());
        HttpConnectUtil.request(JoinPresenter.class.getName(), params, 61, new HttpCallback());
    }

    /**
     * Asks whether the meeting is currently open with id 38. It signs the number, a literal and
     * the timestamp the same way as checkMeetingNumber, but with a different literal.
     */
    public void checkIsTimeOn(String meetingNumber) {
        this.meetingNumber = meetingNumber;
        Map<String, String> params = new HashMap<>();
        String timeStamp = DateUtil.getTimeStamp();
        String key = new StringBuilder().append(meetingNumber).append("|").append("VIRTUALUSER_AUTH_KEY").append("|").append(timeStamp).toString();
        String token = MD5Tool.getMD5(key);
        params.put("token", token);
        params.put("meetingNumber", meetingNumber);
        params.put("timeStamp", timeStamp);
        Log.e("God", "params值" + params.toString());
        HttpConnectUtil.request(JoinPresenter.class.getName(), params, 38, new HttpCallback());
    }

    /**
     * One callback type serves every request. The int id given to HttpConnectUtil comes back in
     * each hook and selects the branch, so a new request needs its own id added to each switch it
     * should affect.
     */
    public class HttpCallback extends StringCallback {

        /**
         * Shows the loading dialog for ids 25, 38 and 61. The id 27 request runs without one.
         */
        @Override
        public void onBefore(Request request, int id) {
            switch (id) {
                case 25:
                    view.showLoadingDialog();
                    break;
                case 38:
                    view.showLoadingDialog();
                    break;

                case 61:
                    view.showLoadingDialog();
                    break;
            }
        }

        /**
         * Dismisses the dialog for the same three ids that onBefore shows it for.
         */
        @Override
        public void onAfter(int id) {
            switch (id) {
                case 25:
                    view.dismissLoadingDialog();
                    break;
                case 38:
                    view.dismissLoadingDialog();
                    break;

                case 61:
                    view.dismissLoadingDialog();
                    break;
            }
        }

        /**
         * For id 27, a failed call still reports the meeting number as accepted to the view. Ids
         * 38 and 61 only close the dialog, and id 25 has no branch here.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            switch (id) {
                case 27:
                    view.dismissLoadingDialog();
                    view.checkMeetingNumberSuccess(true);
                    break;
                case 38:
                    view.dismissLoadingDialog();
                    break;
                case 61:
                    view.dismissLoadingDialog();
                    break;
            }
        }

        /**
         * Replies that GsonUtil flags as invalid JSON return early, so the view gets no callback
         * for them.
         */
        @Override
        public void onResponse(String response, int id) {
            Log.e(TAG, response);
            //解析json
            if (GsonUtil.isInvalidJson(response)) {
                return;
            }
            switch (id) {
                case 25://验证会议号
                    // An empty data payload means the number is rejected. Otherwise
                    // isResponseSuccess judges the status and message, and a success moves on to
                    // the start-time check.
                    if (GsonUtil.isEmptyData(response)) {
                        view.checkMeetingNumberSuccess(false);
                    } else {
                        GsonResponseParser<MeetingInfo> meetingInfoObtainParser = new GsonResponseParser<MeetingInfo>() {
                        };
                        CommonResponse<MeetingInfo> meetingInfoCommonResponse = meetingInfoObtainParser.parse(response);
                        int status = meetingInfoCommonResponse.getStatus();
                        String message = meetingInfoCommonResponse.getMessage();
                        if (isResponseSuccess(status, message)) {// 成功返回
                            Log.e("God", "成功返回" + response);
                            getMeetingInfoSuccess(meetingInfoCommonResponse.getData());
                        } else {
                            view.checkMeetingNumberSuccess(false);
                            Log.e("God", "失败返回" + response);
                        }
                    }
                    break;
                // Status 100 only adds a log entry. The parsed MeetingInfo is passed to the view
                // whatever its status.
                case 61:
                    MeetingInfo meetingInfo = new Gson().fromJson(response, MeetingInfo.class);
                    if (meetingInfo.getStatus() == 100) {
                        LogutilGeorge.logi("watermark", "interface:根据会议获取用户相关信息" + response);
                    }
                    view.confInfoBymeetingNumber(meetingInfo);
                    break;
                case 38://验证当前会议是否已经开启
                    CheckJoinMeeting checkJoinMeeting = new Gson().fromJson(response, CheckJoinMeeting.class);
                    // A null parse ends silently with no message. Any status other than 100 shows
                    // the server's message in Chinese or English, chosen by the device locale's
                    // language rather than the isZh field.
                    if (checkJoinMeeting == null || checkJoinMeeting.getStatus() != 100) {
                        Log.e("God", "失败返回" + response);
                        if (checkJoinMeeting == null) {
                            break;
                        }
                        if (Locale.getDefault().getLanguage().equals("zh")) {
                            ToastUtil.show(checkJoinMeeting.getMessage_cn());
                        } else {
                            ToastUtil.show(checkJoinMeeting.getMessage_en());
                        }
                    } else {
                        Log.e("God", "成功返回" + response);
                        // On success the view is told first. Then the conference name and the
                        // stored meetingNumber are kept in MemoryVariables.
                        view.checkMeetingNumberSuccess(true);
                        MemoryVariables.getInstance().setHistoryUserName(checkJoinMeeting.getConfName());//存储会议名字
                        MemoryVariables.getInstance().setTempMeetingId(meetingNumber);//存储会议号
                    }
                    break;
                case 27://验证预定的会议，现在的时间是否早于设定的会议结束时间
                    // Id 27 is the step that follows a successful id 25 check. Success lets the
                    // view proceed; otherwise the server message is shown as the expired-meeting
                    // tip.
                    ConfRemainedTimeEntity confRemainedTimeEntity = new Gson().fromJson(response, ConfRemainedTimeEntity.class);
                    int status = confRemainedTimeEntity.getStatus();
                    if (isResponseSuccess(status, confRemainedTimeEntity.getMessage())) {
                        view.checkMeetingNumberSuccess(true);
                    } else {
                        view.showToastMeetingIsExpire(confRemainedTimeEntity.getMessage());
                    }
                    break;
            }

        }
    }

    /**
     * Decides whether the meeting can be joined yet. An empty start time skips the time check.
     * Otherwise the start time is converted to local time at minute precision and compared with
     * now. A start ten minutes in the future calls checkMeetingInfoNotOpen with that time
     * formatted as yyyy-MM-dd HH:mm, while a start at or before now continues to the id 27
     * request.
     */
    private void getMeetingInfoSuccess(MeetingInfo meetingInfo) {
        String time = meetingInfo.getStartTime();
        if (StringUtil.isEmpty(time)) {
            requestServiceGetMeetingTerminalTime(meetingInfo);
        } else {
            String startTime = DateUtil.convert2LocalTime(time, "yyyy-MM-dd HH:mm");
            Date strTime = DateUtil.str2Date(startTime, "yyyy-MM-dd HH:mm");
            Date curTime = new Date();
            if (strTime.getTime() > curTime.getTime()) {
                //提示会议还未开始
                view.checkMeetingInfoNotOpen(DateUtil.date2Str(strTime, "yyyy-MM-dd HH:mm"));
            } else {
                requestServiceGetMeetingTerminalTime(meetingInfo);
            }
        }
    }

    /**
     * Sends the id 27 request with isStart fixed to "false". It reads the meetingNumber field, not
     * its argument, so a public check must have stored the number first.
     */
    public void requestServiceGetMeetingTerminalTime(MeetingInfo meetingInfo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("isStart", "false");
        params.put("meetingNumber", meetingNumber);

        Log.e("God", "params值" + params.toString());
        HttpConnectUtil.request(JoinPresenter.class.getName(), params, 27, new HttpCallback());

    }

}
