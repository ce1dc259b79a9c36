/*
 * Joins or starts video meetings, either from a meeting number and display name typed by the user
 * or from a deep-link intent whose path is /join, /start or /appsso. onCreate and onNewIntent
 * store the intent and set up the SDK. Once SDK authentication reports back through onTick, the
 * link is parsed, schemeMeetingType records which of five flows is running, and the query values
 * are kept in fields. The presenter's results come back through the LoginView callbacks, which
 * branch on schemeMeetingType, the watermark flag and the cached login state to start, to join, to
 * log in to ZoomSDK first, or to show a dialog. The voice, camera and mute checkbox choices are
 * mirrored to shared preferences.
 */
package cn.priridex.dcclouds.module.login.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import cn.priridex.common.util.EncryptionDecryption;
import cn.priridex.common.util.ToastUtil;
import cn.priridex.dcclouds.R;
import cn.priridex.dcclouds.common.app.UserCache;
import cn.priridex.dcclouds.common.interfaces.AuthCallBackClickListener;
import cn.priridex.dcclouds.common.interfaces.DialogOneButtonClickListener;
import cn.priridex.dcclouds.common.interfaces.PopwindowClickListener;
import cn.priridex.dcclouds.common.interfaces.SDKInitialListener;
import cn.priridex.dcclouds.common.util.PririDexSDKUtils;
import cn.priridex.dcclouds.common.util.SaveEventLogUtils;
import cn.priridex.dcclouds.common.util.UMengUtil;
import cn.priridex.dcclouds.common.view.dialog.CustomToast;
import cn.priridex.dcclouds.common.view.dialog.DialogUtil;
import cn.priridex.dcclouds.common.view.dialog.PopwindowUtil;
import cn.priridex.dcclouds.im.LogutilGeorge;
import cn.priridex.dcclouds.im.NetEaseIMUtils;
import cn.priridex.dcclouds.model.LoginInfoMode;
import cn.priridex.dcclouds.model.MeetingInfo;
import cn.priridex.dcclouds.model.VersionModel;
import cn.priridex.dcclouds.module.common.BaseActivity;
import cn.priridex.dcclouds.module.home.activity.HomeActivity;
import cn.priridex.dcclouds.module.login.presenter.LoginView;
import cn.priridex.dcclouds.module.login.presenter.WelcomeLoginPresenter;

import com.prj.sdk.util.MDMUtils;
import com.prj.sdk.util.NetworkUtil;
import com.prj.sdk.util.SharedPreferenceUtil;
import com.prj.sdk.util.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

import meeting.confcloud.cn.bizaudiosdk.AudioServers;
import meeting.confcloud.cn.bizaudiosdk.BizVideoService;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.ActionListener;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizConfMeetingServiceListener;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizMeetingFinishedListener;
import meeting.confcloud.cn.bizaudiosdk.menum.BizconfMeetingStatus;

import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKAuthenticationListener;

/**
 * 加入化会议界面
 */
public class LoginJoinActivity extends BaseActivity implements SDKInitialListener, PopwindowClickListener, LoginView,
        ActionListener, BizConfMeetingServiceListener, ZoomSDKAuthenticationListener, AuthCallBackClickListener, DialogOneButtonClickListener {
    //自动连接微图
    @BindView(R.id.join_checkbox_connect_voice_checked)
    ImageView connectVoice;
    //自动打开摄像头
    @BindView(R.id.join_checkbox_open_video_checked)
    ImageView openVideo;
    //会议id
    @BindView(R.id.login_join_id)
    EditText et_userid;
    /**
     * Display name used for manual joins; requestEndTime also overwrites it with the resolved
     * name, and later callbacks read the name back from this field.
     */
    @BindView(R.id.login_join_name)
    EditText et_username;
    //入会后自动静音
    @BindView(R.id.join_checkbox_automute_checked)
    ImageView join_checkbox_automute_checked;
    private int before_length;
    /**
     * Shown when the meeting number still has more than 11 characters after dashes and spaces are
     * removed.
     */
    @BindString(R.string.join_meeting_id_size)
    String joinMeetingSize;
    /**
     * Shown when the meeting-number check reports that the number does not exist.
     */
    @BindString(R.string.check_meeting_falied)
    String checkMeetingFalied;
    /**
     * Shown, followed by finish(), when a join or SSO link arrives while the cache says a meeting
     * is in progress.
     */
    @BindString(R.string.in_meeting)
    String inMeeting;
    /**
     * Shown when either the number field or the name field is empty as Join is pressed.
     */
    @BindString(R.string.meetingJoinFailed)
    String meetingJoinFailed;
    /**
     * Prefix of the not-open dialog; the meeting value is placed between this and
     * meeting_not_open2.
     */
    @BindString(R.string.meeting_not_open)
    String meeting_not_open1;
    @BindString(R.string.meeting_open_time)
    String meeting_not_open2;
    @BindString(R.string.login_join_id)
    String hint_login_join_id;
    @BindString(R.string.hint_join_name)
    String name;
    @BindString(R.string.hint_login_join_name)
    String hint_login_name;
    @BindString(R.string.hint_login_join_name)
    String hint_login_join_name;
    @BindString(R.string.meeting_finish)
    String meetingFinish;
    /**
     * Root layout whose width sets the width of the meeting history popup.
     */
    @BindView(R.id.meeting_logi_join_background)
    LinearLayout meetingBackground;
    @BindView(R.id.version_code)
    TextView versionCode;
    /**
     * Button that opens the history popup; updateView shows or hides it from the stored history.
     */
    @BindView(R.id.btn_meeting_list)
    FrameLayout popWindowShow;
    private int cursor = 0;
    /**
     * Built with this activity as its view. onDestroy cancels the OkHttp requests tagged with this
     * presenter's class name.
     */
    private WelcomeLoginPresenter presenter = new WelcomeLoginPresenter(this,false);
    //获取intent信息
    Intent mIntent;
    /**
     * Meeting number for the type 1 and type 2 flows. For manual joins it holds the number with
     * dashes and spaces removed.
     */
    private String meetingNo;
    /**
     * Set true when a join or start link is parsed and false when a meeting finishes. checkStatus
     * reads it.
     */
    private boolean isAuth;
    /**
     * True only while a /start link is being handled. When a meeting finishes, it decides whether
     * the number is saved to history.
     */
    private boolean isStart;
    /**
     * Holds the pwd value from a join link for the join calls. It is cleared after one join in
     * checkMeetingEndTimeSuccess and again in onDestroy.
     */
    private String tempPassword;
    /**
     * Set only by the type 0 start path from the link's confno, uid, uname and cuid; later start
     * calls read these fields back.
     */
    private String urlConfNo;
    private String urlUid;
    private String urlUserName;
    private String urlCuidStartMeeting;
    /**
     * Name used for link joins and for ZoomSDK-based joins. It is taken from the link's uname, or
     * resolved by requestEndTime when that is empty.
     */
    private String userNameJoinMeeting = "";
    /**
     * The cuid from a join link, forwarded to every join call. It stays "" for manual joins unless
     * an earlier link set it.
     */
    private String cuidJoinMeeting = "";
    /**
     * Selects the branch in checkMeetingNumberSuccess, confInfoBymeetingNumber and
     * onZoomSDKLoginResult, so it must be set before any request whose result reaches them.
     */
    private int schemeMeetingType = 0;//0是启会，1是加会，2是手动输入会议号加会，3是启会open api，4是加会open api
    /**
     * Return-to-meeting label. A click hides the mini window and calls returnToMeeting.
     */
    @BindView(R.id.tv_returnMeeting)
    TextView tv_returnMeeting;
    /**
     * Kept only when a ZoomSDK login is started from a watermark path, so that
     * onZoomSDKLoginResult can continue with the same meeting data.
     */
    private MeetingInfo mMeetingInfo;

    /**
     * openApi参数
     */
    String openApi_Site_sign;
    /**
     * Filled from the link's site_sign, user_id, login_name, conf_no, name, timestamp and bak
     * parameters. A non-empty site_sign together with a non-empty bak selects flow 3 or 4.
     */
    String openApi_User_id;
    String openApi_Login_name;
    String openApi_Conf_no;
    String openApi_Name;
    String openApi_Timestamp;
    String openApi_Bak;

    /**
     * Returns true when the configured locale's language code ends with "zh". For example, "zh"
     * gives true and "en" gives false; the result sets the presenter's language flag.
     */
    public boolean isZh(Context mContext) {
        Locale locale = mContext.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }


    /**
     * Sets the presenter's language flag, runs the inherited initLogic, stores the launch intent
     * and starts SDK setup, then restores the form. The link itself is parsed later, in onTick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_join);
        //切换语种
        presenter.setZh(isZh(this));
        initLogic();

        fillData(getIntent());

        initView();
        LogutilGeorge.logi("schemeurl", "协议会议 fillData onCreate()");
    }

    /**
     * Starts Umeng page tracking, which onPause ends.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
        // Checks ZoomSDK's meeting status; both branches hide the return label.
        if (ZoomSDK.getInstance().getMeetingService() != null && ZoomSDK.getInstance().getMeetingService().getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING) {
            tv_returnMeeting.setVisibility(View.GONE);
        } else {
            tv_returnMeeting.setVisibility(View.GONE);
        }

    }

    /**
     * Removes any loading dialog so it is not left showing over the next screen, and ends the
     * Umeng page tracking started in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dismissLoadingDialog();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    /**
     * setIntent comes first so that later getIntent() calls, in checkMeetingEndTimeSuccess and in
     * the meeting-finished listener, read the new link. fillData then stores it and reruns SDK
     * setup.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        fillData(intent);
        LogutilGeorge.logi("schemeurl", "协议会议 fillData onNewIntent()");
    }

    /**
     * The visibility of each checked-mark image serves as that checkbox's state, so each toggle
     * flips the visibility and then pushes the new state to the SDK and to preferences.
     */
    @OnClick({R.id.login_button_back_login, R.id.btn_meeting_list, R.id.login_join_button_join,
            R.id.connect_voice, R.id.open_video, R.id.autoMute, R.id.tv_returnMeeting})
    public void onClick(View v) {
        switch (v.getId()) {
            //返回登录
            case R.id.login_button_back_login:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            //自动打开视频
            case R.id.open_video:
                // Flips the camera mark; isShowVideo then applies it to the video service and to
                // "auto_open_camera".
                openVideo.setVisibility(openVideo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                isShowVideo();
                break;
            case R.id.tv_returnMeeting:
                // Hides the floating mini window before returning to the full meeting view.
                ZoomSDK.getInstance().getZoomUIService().hideMiniMeetingWindow();
                ZoomSDK.getInstance().getMeetingService().returnToMeeting(this);
                break;
            //自动连接微图会议
            case R.id.connect_voice:
                connectVoice.setVisibility(connectVoice.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                isShowVoice();
                break;
            //加入会议
            case R.id.login_join_button_join:
                // With no network, showError(401, ...) is shown and nothing is requested.
                if (!NetworkUtil.isNetworkAvailable()) {
                    showError(401, null,null);
                    return;
                }
                meetingNo = et_userid.getText().toString().trim();
                String userName = et_username.getText().toString().trim();
                // Both fields are required. Values made only of spaces count as empty because of
                // trim().
                if (StringUtil.isEmpty(meetingNo) || StringUtil.isEmpty(userName)) {
                    CustomToast.show(meetingJoinFailed, Toast.LENGTH_SHORT);
                    return;
                }
                // Reapplies the voice and video choices so the SDK settings match the checkboxes
                // before the join request starts.
                isShowVoice();
                isShowVideo();

                //去除会议号“-”
                meetingNo = getFinalMeetingNo(meetingNo);
                // The length is checked after cleaning. For example, "123-456 789" becomes
                // "123456789", 9 characters, and passes; a cleaned value of 12 or more characters
                // shows joinMeetingSize instead.
                if (meetingNo.length() > 11) {
                    showInfo(406, joinMeetingSize);
                } else {
                    schemeMeetingType = 2;//0是启会，1是加会,2是自己调试加入会议号
                    // Starts the common path: the name is resolved, the fields are refilled, and
                    // the presenter checks the number.
                    requestEndTime(meetingNo, userName);
                }
                break;
            //弹出最近联系人
            case R.id.btn_meeting_list:
                // The popup is as wide as the background layout and drops below the number field
                // at offsets 2 and -5. This activity receives its selection and refresh callbacks.
                PopwindowUtil.getmInstance().showSelectNumberPopupWindow(this, meetingBackground.getWidth(), this, 410).showAsDropDown(et_userid, 2, -5);
                break;
            //自动静音
            case R.id.autoMute:
                // Flips the mute mark; isAutomaticMute then applies it to the SDK and to
                // "auto_mute".
                join_checkbox_automute_checked.setVisibility(join_checkbox_automute_checked.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                isAutomaticMute();
                break;
            default:
                break;
        }
    }

    /**
     *  入会后自动静音
     */
    private void isAutomaticMute() {
        // Sends the checkbox state to the video service's mute-on-join setting and to the
        // "auto_mute" preference, which updateCheckBoxes reads back on the next start.
        if (join_checkbox_automute_checked.getVisibility() == View.VISIBLE) {

            BizVideoService.getInstance(this).setMuteMyMicrophoneWhenJoinMeeting(true);
            SharedPreferenceUtil.getInstance().setBoolean("auto_mute", true);
        } else {
            BizVideoService.getInstance(this).setMuteMyMicrophoneWhenJoinMeeting(false);
            SharedPreferenceUtil.getInstance().setBoolean("auto_mute", false);
        }
    }

    /**
     * 去除会议号中的"-"和空格
     *
     * @param meetingNumber
     * @return
     */
    private String getFinalMeetingNo(String meetingNumber) {
        // Removes every "-", then every space. For example, "123-456 7890" becomes "1234567890",
        // and a value with neither is returned unchanged.
        String temp_meetingNo;
        if (meetingNumber.contains("-")) {
            temp_meetingNo = meetingNumber.replace("-", "");
        } else {
            temp_meetingNo = meetingNumber;
        }
        if (temp_meetingNo.contains(" ")) {
            temp_meetingNo = temp_meetingNo.replace(" ", "");
        }
        return temp_meetingNo;
    }

    /**
     * 协议里启动会议，请求会议的结束时间
     *
     * @param uid
     * @param userName
     * @param token
     * @param confNo
     */
    private void startMeeting(String uid, String userName, String token, String confNo) {
        // Passes confNo with the flag "true" to the presenter's meeting terminal-time request. The
        // other arguments are not forwarded.
        presenter.requestServiceGetMeetingTerminalTime(confNo, "true");
    }

    /**
     * 加入会议之前，先请求一下服务器，看是否过期
     *
     * @param confNo
     */
    private void requestEndTime(String confNo, String userName) {
        // An empty name falls back to the cached join name: the logged-in one when isLoginPro() is
        // true, otherwise the guest one.
        if (TextUtils.isEmpty(userName)) {
            if (UserCache.getInstance().isLoginPro()) {
                userNameJoinMeeting = UserCache.getInstance().getLoginJoinMeetingName();
            } else {
                userNameJoinMeeting = UserCache.getInstance().getNoLoginJoinMeetingName();
            }
        } else {
            userNameJoinMeeting = userName;
        }
        // The number and name are written into the fields because checkMeetingNumberSuccess,
        // checkMeetingEndTimeSuccess and confInfoBymeetingNumber read them back from there.
        showLoadingDialog();
        et_userid.setText(confNo);
        et_username.setText(userNameJoinMeeting);
        presenter.checkIsTimeOn(confNo);
    }

    /**
     * 根据SP里保存的历史会议，如果有历史会议就显示popWindow框
     */
    public void updateView() {
        // Reads the stored history for request code 410. Exactly one entry hides the history
        // button; any other length, including zero, shows it.
        if (PririDexSDKUtils.getInstance(this).getMeetingIdToSP(410).length == 1) {
            //FrameLayout 隐藏
            if (popWindowShow != null)
                popWindowShow.setVisibility(View.GONE);
        } else {
            //FrameLayout 显示
            if (popWindowShow != null)
                popWindowShow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 监听EditText没有输入内容显示的提示
     *
     * @param hint
     * @return
     */
    @Override
    public View.OnFocusChangeListener onFocusChangeListener(String hint) {
        // Delegates to BaseActivity without change.
        return super.onFocusChangeListener(hint);
    }

    /**
     * SDK鉴权检查回调
     *
     * @param userCacheCanLogin
     * @param webinarToken
     * @param s
     * @param meetingNumberStr
     * @param nickname
     * @param userId
     */
    @Override
    public void onTick(boolean userCacheCanLogin, String webinarToken, String s, String meetingNumberStr, String nickname, String userId) {
        //鉴权成功后，做的事情
        agreementStartorJoinMeeting();
        // Only the flag is logged here; the link is handled whether userCacheCanLogin is true or
        // false.
        LogutilGeorge.logi("auth", "LoginJoinActivity onTick successFlag=" + userCacheCanLogin);
    }

    /**
     * 鉴权倒计时结束回调
     */
    @Override
    public void onFinish() {
        // The authentication wait has ended, so the loading dialog started for it is removed.
        dismissLoadingDialog();
        LogutilGeorge.logi("auth", "LoginJoinActivity onFinish");
    }

    /**
     * 解析协议链接，根据路径进行协议加会、协议启会或单点登录
     */
    public void agreementStartorJoinMeeting() {
        // Without stored link data, for example a normal launch, nothing is parsed.
        if (mIntent == null || mIntent.getData() == null) {
            return;
        }

        // If ZoomSDK already has a connected meeting, only a tip dialog is shown and the link is
        // ignored.
        if (ZoomSDK.getInstance().getInMeetingService().isMeetingConnected()) {
            DialogUtil.tipDialog(this, getResources().getString(R.string.meeting_ismeetingconnected));
            return;
        }
        showLoadingDialog();
        //1.解析uri，根据路径判断是协议加会、协议启会还是单点登录
        String path = "";
        Uri uri = null;
        try {
            // The whole data string is URL-decoded as UTF-8 before parsing, so encoded query
            // values are read in plain form; for example, "a%20b" becomes "a b", and URLDecoder
            // also turns "+" into a space.
            uri = Uri.parse(mIntent == null ? null : URLDecoder.decode(String.valueOf(mIntent.getData()), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (uri == null) {
            return;
        } else {
            path = uri.getPath();
        }

        // The path must match exactly; any path other than /join, /start or /appsso only dismisses
        // the loading dialog.
        if (path.equals("/join")) {
            // 加会
            SaveEventLogUtils.getInstance().saveEventLogs("PROTOCAL_MEETING_JOIN_START", "协议入会：" + uriForLog(uri));

            // Logs the link through uriForLog, so the secret query values are left out.
            LogutilGeorge.logi("logsave", "协议加会链接：" + uriForLog(uri));
            initJoinMeetingInfo(uri);

        } else if (path.equals("/start")) {
            // 启会
            SaveEventLogUtils.getInstance().saveEventLogs("PROTOCAL_MEETING_JOIN_START", "协议启会：" + uriForLog(uri));

            LogutilGeorge.logi("logsave", "协议启会链接：" + uriForLog(uri));
            // Stores the path in the field that checkMeetingEndTimeSuccess reads to choose between
            // starting and joining. Only this /start branch assigns it.
            this.path = path;
            schemaStartMeeting(uri);

        } else if (path.equals("/appsso")) {
            //singleSignOnService
            appSSO(uri);
        }
        dismissLoadingDialog();
    }

    /**
     * 日志中的链接去掉密码和令牌
     */
    private Uri uriForLog(Uri uri) {
        // Rebuilds the link without its query, then appends every parameter except pwd, token, zak
        // and tk. For example, "?confno=1&pwd=x" becomes "?confno=1". A repeated parameter keeps
        // only its first value, because getQueryParameter returns the first.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals("pwd") && !name.equals("token") && !name.equals("zak") && !name.equals("tk")) {
                builder.appendQueryParameter(name, uri.getQueryParameter(name));
            }
        }
        return builder.build();
    }

    private void initView() {
        // Clears any webinar token left from an earlier link before the form is set up.
        BizVideoService.getInstance(this).setWebinar_token("");
        //初始化语音/视频Checkbox状态，自动打开语音视频，自动打开摄像头
        updateCheckBoxes();
        // Pushes the restored voice choice to the audio service; camera and mute are applied
        // later, on Join or toggle.
        isShowVoice();
        // The number field takes digits, spaces and "-" only; getFinalMeetingNo strips the spaces
        // and dashes before use.
        et_userid.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_userid.setKeyListener(DigitsKeyListener.getInstance("0123456789 -"));

        // Shows the version label text followed by the installed package's version string.
        versionCode.setText(getString(R.string.hint_login_version) + MDMUtils.getVersion(getApplicationContext(), getPackageName()));
        //如果用户没有登录，点击返回到这个界面的时候，不显示最后一次输入的会议号明码
        if (UserCache.getInstance().getIsShowMeetingNumber() == 0) {
            UserCache.getInstance().setIsShowMeetingNumber(1);
            et_userid.setText("");
        }
        //记住会议昵称
        if (StringUtil.isNotEmpty(UserCache.getInstance().getNoLoginJoinMeetingName())) {
            et_username.setText(UserCache.getInstance().getNoLoginJoinMeetingName());
        }
        updateView();
        // Passes false to the video service's stream-display setting for this screen.
        BizVideoService.getInstance(this).setIsShowStream(this, false);

    }
    /**
     * Reads the three preferences, each defaulting to false, and sets each checked mark visible
     * for true. This is the reverse of the writes in isShowVoice, isShowVideo and isAutomaticMute.
     */
    private void updateCheckBoxes() {
        connectVoice.setVisibility(SharedPreferenceUtil.getInstance().getBoolean("auto_connect_voice", false) ? View.VISIBLE : View.GONE);
        openVideo.setVisibility(SharedPreferenceUtil.getInstance().getBoolean("auto_open_camera", false) ? View.VISIBLE : View.GONE);
        join_checkbox_automute_checked.setVisibility(SharedPreferenceUtil.getInstance().getBoolean("auto_mute", false) ? View.VISIBLE : View.GONE);
    }
    /**
     * 控制语音按钮回调方式
     */
    private void isShowVoice() {
        // A visible mark turns on automatic VoIP connection and stores "auto_connect_voice" as
        // true; a hidden mark does the reverse.
        if (connectVoice.getVisibility() == View.VISIBLE) {
            AudioServers.getInstance(this).setAutoConnectVoIPWhenJoinMeeting(true);
            SharedPreferenceUtil.getInstance().setBoolean("auto_connect_voice", true);
        } else {
            AudioServers.getInstance(this).setAutoConnectVoIPWhenJoinMeeting(false);
            SharedPreferenceUtil.getInstance().setBoolean("auto_connect_voice", false);
        }
    }

    /**
     * 是否自动打开摄像头
     */
    private void isShowVideo() {
        // The service flag is the inverse of the checkbox: a visible mark sets "close camera" to
        // false and stores "auto_open_camera" as true.
        if (openVideo.getVisibility() == View.VISIBLE) {
            BizVideoService.getInstance(this).setMeetingSettingCloseCamera(false);
            SharedPreferenceUtil.getInstance().setBoolean("auto_open_camera", true);
        } else {
            BizVideoService.getInstance(this).setMeetingSettingCloseCamera(true);
            SharedPreferenceUtil.getInstance().setBoolean("auto_open_camera", false);
        }
    }

    /**
     * 判断是否登录或者游客昵称不为空
     *
     * @return
     */
    private boolean checkStatus() {
        // Returns true only when isAuth is set and the cached nickname is not empty.
        String nickName = UserCache.getInstance().getNickName();
        boolean isLogin;
        if (isAuth() && StringUtil.isNotEmpty(nickName)) {
            isLogin = true;
        } else {
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * 弹出会议号列表PopWindow选中后，回调会议号显示在EditText上
     */
    @Override
    public void popwindowClick() {
        // Copies the chosen history number into the field as stored; it is cleaned when Join is
        // pressed.
        et_userid.setText(PopwindowUtil.getmInstance().getMeetingNumber());
    }
    /**
     * 显示会议号列表PopWindow
     */
    @Override
    public void refreshHistoryImg() {
        // Called by the popup after its history changes, so the button's visibility is recomputed.
        updateView();
    }
    /**
     * 解析启会和加会
     *
     * @param intent
     */
    private void fillData(Intent intent) {
        // Only stores the intent and starts SDK setup. agreementStartorJoinMeeting reads mIntent
        // when authentication reports back.
        mIntent = intent;
        initSdk();
    }

    private void appSSO(Uri uri) {
        // If a meeting is in progress, the info is shown and the activity closes. Otherwise the
        // user cache is cleared before the presenter runs single sign-on with the link.
        if (UserCache.getInstance().getMeetingIng()) {
            showInfo(406, inMeeting);
            finish();
        } else {
            UserCache.getInstance().cleanData();
            presenter.singleSignOnService(uri);
        }
    }

    /**
     * 协议启会
     *
     * @param uri
     */
    private void schemaStartMeeting(Uri uri) {
        // Marks the link as authorised and as a start before reading the parameters, so the finish
        // listener skips the history save for it.
        setAuth(true);
        setStart(true);
        String uid = uri.getQueryParameter("uid");
        String confNo = uri.getQueryParameter("confno");
        String uname = uri.getQueryParameter("uname");
        String zak = uri.getQueryParameter("zak");
        String cuid = uri.getQueryParameter("cuid");
        openApi_Site_sign = uri.getQueryParameter("site_sign");
        openApi_User_id = uri.getQueryParameter("user_id");
        openApi_Login_name = uri.getQueryParameter("login_name");
        openApi_Conf_no = uri.getQueryParameter("conf_no");
        openApi_Timestamp = uri.getQueryParameter("timestamp");
        openApi_Bak = uri.getQueryParameter("bak");


        // With both site_sign and bak present, this is the flow 3 start: the cache is cleared and
        // ZoomSDK is logged out, then the presenter fetches login info with flag "1". A good
        // result reaches loginZoomSdk, and a successful login calls requestEndTime.
        if ((!TextUtils.isEmpty(openApi_Site_sign)) && !TextUtils.isEmpty(openApi_Bak)) {
            schemeMeetingType = 3;
            urlConfNo = openApi_Conf_no;
            UserCache.getInstance().cleanData();
            ZoomSDK.getInstance().logoutZoom();
            presenter.getLoginInfoByUserAndSite(openApi_User_id, openApi_Login_name, openApi_Bak, openApi_Site_sign, openApi_Timestamp, "1");
        } else {
            schemeMeetingType = 0;
            // The plain start, flow 0. It applies the link's tk value, keeps uid, confno, uname
            // and cuid for later start calls, and then runs the common number check.
            setWebinarTk(uri);
            urlUid = uid;
            urlConfNo = confNo;
            urlUserName = uname;
            urlCuidStartMeeting = cuid;
            //要给界面显示的呢称赋值 要在setChangeNameData(proName)方法前面。
            BizVideoService.getInstance(this).setChangeNameData(this, urlUserName);
            requestEndTime(urlConfNo, urlUserName);
        }

    }

    /**
     * 处理加会协议
     *
     * @param uri
     */
    private void initJoinMeetingInfo(Uri uri) {
        // Clears the start flag first, so a finished join saves its number to history even if an
        // earlier link was a start.
        setStart(false);
        if (UserCache.getInstance().getMeetingIng()) {
            showInfo(406, inMeeting);
            finish();
        } else {
            setAuth(true);
            meetingNo = uri.getQueryParameter("confno");
            userNameJoinMeeting = uri.getQueryParameter("uname");
            cuidJoinMeeting = uri.getQueryParameter("cuid");
            // Keeps the link password for the single join call that follows.
            setTempPassword(uri.getQueryParameter("pwd"));

            setWebinarTk(uri);

            openApi_Site_sign = uri.getQueryParameter("site_sign");
            openApi_User_id = uri.getQueryParameter("user_id");
            openApi_Login_name = uri.getQueryParameter("login_name");
            openApi_Conf_no = uri.getQueryParameter("conf_no");
            openApi_Name = uri.getQueryParameter("name");
            openApi_Timestamp = uri.getQueryParameter("timestamp");
            openApi_Bak = uri.getQueryParameter("bak");


            // With both site_sign and bak present, this is the flow 4 join: the cache is cleared,
            // ZoomSDK is logged out, and the presenter fetches login info with flag "0" while the
            // field shows conf_no.
            if ((!TextUtils.isEmpty(openApi_Site_sign)) && !TextUtils.isEmpty(openApi_Bak)) {
                schemeMeetingType = 4;
                UserCache.getInstance().cleanData();
                ZoomSDK.getInstance().logoutZoom();
                presenter.getLoginInfoByUserAndSite(openApi_User_id, openApi_Login_name, openApi_Bak, openApi_Site_sign, openApi_Timestamp, "0");
                et_userid.setText(openApi_Conf_no);
            } else {
                // confno falls back to conf_no. If both are empty, no request is made and the flow
                // stops here.
                if (TextUtils.isEmpty(meetingNo)) {
                    meetingNo = openApi_Conf_no;
                }
                if (!TextUtils.isEmpty(meetingNo)) {
                    schemeMeetingType = 1;
                    et_userid.setText(meetingNo);
                    requestEndTime(meetingNo, userNameJoinMeeting);
                }
            }
        }
    }

    private void setWebinarTk(Uri uri) {
        String webinarToken = uri.getQueryParameter("tk");
        // The link's tk value is applied, or "" is written when it is absent, so a token from an
        // earlier link is not kept.
        if (!TextUtils.isEmpty(webinarToken)) {
            BizVideoService.getInstance(this).setWebinar_token(webinarToken);
        } else {
            BizVideoService.getInstance(this).setWebinar_token("");
        }
    }

    /**
     * Records the screen size and initialises Umeng before SDK checks run.
     */
    private void initSdk() {
        //获取屏幕宽高
        MDMUtils.initScreenSize(this);
        //友盟
        UMengUtil.init();
        // When SDK authentication has already succeeded, the register check runs directly with
        // this activity as callback. Otherwise this activity registers as a ZoomSDK authentication
        // listener, which onDestroy removes, and SDK initialisation starts.
        if (BizVideoService.getInstance(this).isAuthSuccess()) {
            PririDexSDKUtils.getInstance(this).startCheckSdkRegister(this, null, null, null, null, null, this);
        } else {
            ZoomSDK.getInstance().addAuthenticationListener(this);
            PririDexSDKUtils.getInstance(this).addPririDexSDKUtilsContext(this);
            PririDexSDKUtils.getInstance(this).initPririDexSDK();

        }
    }

    /**
     * 跳转到HomeActivity界面
     */
    @Override
    public void toHomeActivity() {

        // Opens the home screen with the extra urlJoinMeeting set to true and closes this screen.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("urlJoinMeeting", true);//是否是通过协议加入会议
        startActivity(intent);
        Log.d("checkVersion", "loginJoinActivity to home  false");
        finish();
    }

    @Override
    public void checkMeetingNumberSuccess(boolean isHaveMeetingNumber) {
        // On success, the typed name is saved as the guest join name, then meeting info is
        // requested with a number and user pair chosen by flow: 1 and 2 send meetingNo and "", 0
        // sends urlConfNo and urlUid, 3 sends conf_no and login_name, and 4 sends conf_no and "".
        if (isHaveMeetingNumber) {
            UserCache.getInstance().setNoLoginJoinMeetingName(et_username.getText().toString().trim());
            if (schemeMeetingType == 2 || schemeMeetingType == 1) {
                presenter.getConfInfoBymeetingNumber(meetingNo, "");
            } else if (schemeMeetingType == 0) {
                presenter.getConfInfoBymeetingNumber(urlConfNo, urlUid);
            } else if (schemeMeetingType == 3) {
                presenter.getConfInfoBymeetingNumber(openApi_Conf_no, openApi_Login_name);
            } else if (schemeMeetingType == 4) {
                presenter.getConfInfoBymeetingNumber(openApi_Conf_no, "");
            }
        } else {
            // The check failed, so info 407 is shown with the check-failed text.
            showInfo(407, checkMeetingFalied);
        }
    }

    /**
     * 是否自动连接微图
     *
     * @return
     */
    private boolean getConnectVoice() {
        // Reads the voice checkbox from its mark's visibility.
        return connectVoice.getVisibility() == View.VISIBLE;
    }

    /**
     * 是否自动打开摄像头
     *
     * @return
     */
    private boolean getOpenVideo() {
        // Reads the camera checkbox from its mark's visibility.
        return openVideo.getVisibility() == View.VISIBLE;
    }

    /**
     * 加入会议
     * @param meetingNumber    会议号
     * @param name             入会名称
     * @param isMuteVoice      是否自动连接微图
     * @param isShowWb         是否自动打开视频
     */
    private void fragmentJoinMeeting(String meetingNumber, String name, boolean isMuteVoice, boolean isShowWb) {
        //SDK是否初始化成功
        if (PririDexSDKUtils.getInstance(this).isInitialSuccessful()) {
            //友盟
            MobclickAgent.onEvent(this, "join_joinMeeting");
            // With the SDK initialised, this joins with the link password, request code 410, the
            // link cuid and the finish listener. Otherwise the SDK is initialised again and the
            // register check is given the name and number.
            PririDexSDKUtils.getInstance(this).joinMeeting(this, name, meetingNumber, getTempPassword(), isMuteVoice, isShowWb, 410, cuidJoinMeeting, meetingListener);
        } else {
            PririDexSDKUtils.getInstance(this).initPririDexSDK();
            PririDexSDKUtils.getInstance(this).startCheckSdkRegister(this, null, name, null, null, meetingNumber, this);
        }
    }

    /**
     * 判断会议是否结束，结束不能进入
     */
    @Override
    public void checkMeetingEndTimeSuccess() {
        //如果是启会
        if (path.equals("/start")) {
            //1.解析uri
            String uid = null;
            // Path is "/start" only after a /start link has run. In that case the link is read
            // again from getIntent() and decoded the same way as in agreementStartorJoinMeeting.
            String confNo = null;
            String uname = null;
            String zak = null;
            String cuid = null;
            String token = null;
            Uri uri = null;
            try {
                uri = Uri.parse(getIntent() == null ? null : URLDecoder.decode(String.valueOf(getIntent().getData()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            uid = uri.getQueryParameter("uid");
            confNo = uri.getQueryParameter("confno");
            uname = uri.getQueryParameter("uname");
            token = uri.getQueryParameter("token");
            zak = uri.getQueryParameter("zak");
            cuid = uri.getQueryParameter("cuid");
            String tokens = "";
            // zak takes priority over token: with zak "" and token "abc", tokens is "abc". Both
            // token and tokens are passed on.
            if (TextUtils.isEmpty(zak)) {
                tokens = token;
            } else {
                tokens = zak;
            }
            PririDexSDKUtils.getInstance(this).startMeeting(this, uid, uname, token, confNo, tokens, cuid, meetingListener);
        } else {
            // The join branch reads the number and name from the fields that requestEndTime
            // filled.
            String meetingNumber = et_userid.getText().toString().trim();
            String userName = et_username.getText().toString().trim();
            MobclickAgent.onEvent(this, "Boot_joinMeeting");
            checkStatus();
            // An empty name is passed as "".
            String joinMeetingName = TextUtils.isEmpty(userName) ? "" : userName;
            PririDexSDKUtils.getInstance(this).joinMeeting(this, joinMeetingName, meetingNumber, getTempPassword(), getConnectVoice(), getOpenVideo(), 410, cuidJoinMeeting, meetingListener);
            // The password is cleared after this join so a later manual join does not reuse a
            // link's pwd.
            setTempPassword(null);
        }
    }

    @Override
    public void checkMeetingInfoNotOpen(String meetingNo) {
        // Every "-" in the value becomes "/" before display, so "12-34" is shown as "12/34"
        // between the two not-open strings.
        DialogUtil.showInfoDialog(this, meeting_not_open1 + meetingNo.replaceAll("-", "/") + meeting_not_open2);
    }

    @Override
    public void showToastMeetingIsExpire(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void urlStartMeetingLoginFail(String message) {
        // Falls back to the flow 0 start request, using the link fields and the cached token.
        startMeeting(urlUid, urlUserName, UserCache.getInstance().getT_token(), urlConfNo);
    }

    public boolean isAuth() {
        return isAuth;
    }

    public void setAuth(boolean auth) {
        isAuth = auth;
    }

    /**
     * zoom登录回调
     *
     * @param i
     */
    @Override
    public void onZoomSDKLoginResult(long result) {
        // Only result 0 continues; any other result is just logged.
        LogutilGeorge.logi("watermark", "zoom登录回调 onZoomSDKLoginResult result=" + result);
        if (result == 0) {
            // Flows 3 and 4 resume the common number check with the link's conf_no and name. Flow
            // 0 needs the meeting info stored before the login, and flow 2 also needs it, while
            // flow 1 continues even without it.
            if (schemeMeetingType == 3 || schemeMeetingType == 4) {
                requestEndTime(openApi_Conf_no, openApi_Name);
            } else if (schemeMeetingType == 0) {
                if (mMeetingInfo != null) {
                    isShowBingfaImage(mMeetingInfo);
                    PririDexSDKUtils.getInstance(this).startMeetingWaterMark(this, et_username.getText().toString(), urlConfNo, urlUid);
                }

            } else if (schemeMeetingType == 1 || (schemeMeetingType == 2 && (mMeetingInfo != null))) {
                isShowBingfaImage(mMeetingInfo);
                // Joins through the video service with the stored name, number and cuid and an
                // empty password.
                BizVideoService.getInstance(this).joinMeeting(this, userNameJoinMeeting, meetingNo, "", cuidJoinMeeting);
            }
        }
    }

    @Override
    public void onZoomSDKLogoutResult(long result) {
        // Logs the ZoomSDK logout result; nothing else depends on it here.
        LogutilGeorge.logi("watermark", "zoom登出回调 onZoomSDKLogoutResult result=" + result);
    }

    @Override
    public void onZoomIdentityExpired() {

    }

    @Override
    public void onZoomAuthIdentityExpired() {

    }

    /**
     * Runs when a started or joined meeting ends. It updates history and flags and may close the
     * screen.
     */
    BizMeetingFinishedListener meetingListener = new BizMeetingFinishedListener() {
        @Override
        public void onMeetingFinished() {

            // For a start, only the flag is reset; only joins save their number to history for
            // request code 410 and refresh the history button.
            if (isStart()) {
                setStart(false);
            } else {
                PririDexSDKUtils.getInstance(LoginJoinActivity.this).saveMeetingIdToSP(410);
                updateView();
            }

            // Clears the in-meeting flag that the join and SSO links check, and clears the
            // authorisation flag.
            UserCache.getInstance().setMeetingIng(false);
            setAuth(false);

            Intent inputintent = LoginJoinActivity.this.getIntent();
            Uri schemeUri = null;
            try {
                schemeUri = Uri.parse(inputintent == null ? null : URLDecoder.decode(String.valueOf(inputintent.getData()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Closes the screen when the current intent came from a link whose path contains /join
            // or /start. Because this is a contains check, a path such as "/joinx" also matches.
            if (schemeUri != null && (schemeUri.getPath().contains("/join") || schemeUri.getPath().contains("/start"))) {
                finish();
            }
        }

        @Override
        public void inMeetingStatus() {
        }
    };

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public String getTempPassword() {
        return tempPassword;
    }

    public void setTempPassword(String password) {
        this.tempPassword = password;
    }

    /**
     * Read by checkMeetingEndTimeSuccess; its default "" selects the join branch.
     */
    String path = "";


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending requests, wipes the link password, and removes the
        // ZoomSDK and meeting-status listeners added in initSdk and isShowBingfaImage.
        OkHttpUtils.getInstance().cancelTag(WelcomeLoginPresenter.class.getName());
        setTempPassword("");
        ZoomSDK.getInstance().removeAuthenticationListener(this);
        BizVideoService.getInstance(this).removePririDexMeetingServiceListener(this);

    }

    /**
     * 会议信息回调中，得到是否含有水印
     * @param info
     */
    @Override
    public void confInfoBymeetingNumber(MeetingInfo info) {
        // The log includes status, watermark and flow type, which are the three values that drive
        // the branches below.
        LogutilGeorge.logi("watermark", "loginjoin 水印请求成功 isOPenWatermarkCode=" + info.getStatus() + " watermark=" + info.getWatermark() + " 1启会-0加会:schemeMeetingType="+schemeMeetingType);
        int watermark = info.getWatermark();
        // Only status 100 continues; any other status leaves the screen unchanged.
        if (info.getStatus() == 100) {
            // Flow 3 starts with the watermark only when ZoomSDK is logged in, using the link's
            // name and conf_no and an empty uid.
            if (schemeMeetingType == 3) {
                if (ZoomSDK.getInstance().isLoggedIn()) {
                    isShowBingfaImage(info);
                    PririDexSDKUtils.getInstance(this).startMeetingWaterMark(this, openApi_Name, openApi_Conf_no, "");
                }
            } else if (schemeMeetingType == 4) {
                // Flow 4 joins directly with the link's name and conf_no and an empty password and
                // cuid.
                isShowBingfaImage(info);
                BizVideoService.getInstance(this).joinMeeting(this, openApi_Name, openApi_Conf_no, "", "");
            } else {
                // When watermark is 1, flow 0 goes to the watermark start and flows 1 and 2 go to
                // the watermark join.
                if (watermark == 1) {
                    if (schemeMeetingType == 0) {
                        waterMarkStartMeeting(info);
                    } else if (schemeMeetingType == 1 || schemeMeetingType == 2) {
                        waterMarkJoinMeeting(info);
                    }
                } else {
                    // Without a watermark, flows 1 and 2 join with the cleaned number from the
                    // field.
                    if ((schemeMeetingType == 1) || (schemeMeetingType == 2)) {
                        isShowBingfaImage(info);
                        fragmentJoinMeeting(getFinalMeetingNo(et_userid.getText().toString()), et_username.getText().toString().trim(), getConnectVoice(), getOpenVideo());
                    } else if (schemeMeetingType == 0) {
                        // A logged-in user may start a flow 0 meeting only when the meeting's
                        // login name equals the cached one. With a ZoomSDK session the watermark
                        // start runs; without one the plain start runs. Guests always get the
                        // plain start.
                        if (UserCache.getInstance().isLoginPro()) {
                            if (info.getLoginName().equals(UserCache.getInstance().getLoginName())) {
                                if (ZoomSDK.getInstance().isLoggedIn()) {
                                    waterMarkStartMeeting(info);
                                } else {
                                    startMeetingNoWaterMark(info);
                                }
                            } else {
                                DialogUtil.loginOtherUserDialog(this, getResources().getString(R.string.meeting_belong_myself), this);
                            }
                        } else {
                            startMeetingNoWaterMark(info);
                        }
                    }
                }
            }
        }
    }

    /**
     * 水印进行会议加入
     * @param mMeetingInfo
     */
    private void waterMarkJoinMeeting(MeetingInfo mMeetingInfo) {
        // Requires a logged-in user. The cached site URL must contain the meeting's site sign; for
        // example, site URL "abcdef" with sign "cde" passes.
        if (UserCache.getInstance().isLoginPro()) {
            // With a ZoomSDK session the join runs at once and the screen closes.
            if (ZoomSDK.getInstance().isLoggedIn()) {
                if (UserCache.getInstance().getSiteUrl().contains(mMeetingInfo.getSiteSign())) {
                    isShowBingfaImage(mMeetingInfo);
                    BizVideoService.getInstance(this).joinMeeting(this, userNameJoinMeeting, meetingNo, "", cuidJoinMeeting);
                    finish();
                } else {
                    DialogUtil.tipDialog(this, getResources().getString(R.string.watermark_othersite));
                }
            } else {
                //未登录zoom,进行zoom登录
                if (UserCache.getInstance().getSiteUrl().contains(mMeetingInfo.getSiteSign())) {
                    // Without a ZoomSDK session, the meeting info is stored and a ZoomSDK login is
                    // made with the cached credentials. onZoomSDKLoginResult continues the join,
                    // and missing credentials show an error dialog.
                    if (!TextUtils.isEmpty(UserCache.getInstance().getZoomLoginName()) && !TextUtils.isEmpty(UserCache.getInstance().getZoomLoginPass())) {
                        this.mMeetingInfo = mMeetingInfo;
                        ZoomSDK.getInstance().loginWithZoom(UserCache.getInstance().getZoomLoginName(), UserCache.getInstance().getZoomLoginPass());
                    } else {
                        DialogUtil.tipDialog(this, getResources().getString(R.string.watermark_zoomlogin_abnormal));
                    }
                } else {
                    DialogUtil.tipDialog(this, getResources().getString(R.string.watermark_othersite));
                }

            }
        } else {
            DialogUtil.tipDialog(this, getResources().getString(R.string.watermark_is_enable));
        }
    }

    /**
     * 水印进行会议启动
     * @param mMeetingInfo
     */
    private void waterMarkStartMeeting(MeetingInfo mMeetingInfo) {

        // Uses the same gates as the watermark join, plus a check that the meeting belongs to the
        // cached login name. A mismatch opens a dialog whose buttons call back into this activity.
        if (UserCache.getInstance().isLoginPro()) {
            if (mMeetingInfo.getLoginName().equals(UserCache.getInstance().getLoginName())) {
                if (ZoomSDK.getInstance().isLoggedIn()) {
                    if (UserCache.getInstance().getSiteUrl().contains(mMeetingInfo.getSiteSign())) {
                        isShowBingfaImage(mMeetingInfo);
                        PririDexSDKUtils.getInstance(this).startMeetingWaterMark(this, et_username.getText().toString(), urlConfNo, urlUid);
                    } else {

                        DialogUtil.tipDialog(this, getResources().getString(R.string.watermark_othersite));
                    }

                } else {
                    //未登录zoom
                    if (UserCache.getInstance().getSiteUrl().contains(mMeetingInfo.getSiteSign())) {
                        // Both cached ZoomSDK credentials must be non-empty. The meeting info is
                        // kept so onZoomSDKLoginResult can start the meeting after login.
                        if (!TextUtils.isEmpty(UserCache.getInstance().getZoomLoginName()) && !TextUtils.isEmpty(UserCache.getInstance().getZoomLoginPass())) {
                            this.mMeetingInfo = mMeetingInfo;
                            ZoomSDK.getInstance().loginWithZoom(UserCache.getInstance().getZoomLoginName(), UserCache.getInstance().getZoomLoginPass());
                        } else {

                            DialogUtil.tipDialog(this, getResources().getString(R.string.watermark_zoomlogin_abnormal));
                        }
                    } else {
                        DialogUtil.tipDialog(this, getResources().getString(R.string.watermark_othersite));
                    }
                }
            } else {
                DialogUtil.loginOtherUserDialog(this, getResources().getString(R.string.meeting_belong_myself), this);
            }
        } else {
            DialogUtil.tipDialog(this, getResources().getString(R.string.watermark_is_enable));
        }

    }

    @Override
    public void checkSiteSignAD(boolean isADType) {

    }

    /**
     * 根据站点的网址和用户名、密码，得到该用户的zoom登录账号密码
     * @param mLoginJoinMeetingMode
     */
    @Override
    public void loginInfoByUserAndSite(LoginInfoMode mLoginJoinMeetingMode) {
        // Status 100 leads to a ZoomSDK login. A null result is only logged, and any other result
        // also shows its message as a toast.
        if (mLoginJoinMeetingMode != null && mLoginJoinMeetingMode.getStatus() == 100) {
            loginZoomSdk(mLoginJoinMeetingMode);
        } else {
            LogutilGeorge.logi("watermark", "支持open API预约的水印会议协议：链接错误");
            if (mLoginJoinMeetingMode != null) {
                ToastUtil.showLong(mLoginJoinMeetingMode.getMessage());
            }
        }
    }
    //---------------------------------zoom----------------------------------------

    /**
     * 使用zoom账号登录zoom，执行启会，加会
     * @param mLoginJoinMeetingMode
     */
    private void loginZoomSdk(LoginInfoMode mLoginJoinMeetingMode) {
        // Decrypts the stored password before the ZoomSDK login. If decryption throws, the login
        // is still attempted with a null password.
        String password = null;
        try {
            password = EncryptionDecryption.getEncryptionDecryption().decrypt(mLoginJoinMeetingMode.getPass());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ZoomSDK.getInstance().loginWithZoom(mLoginJoinMeetingMode.getLoginName(), password);
    }

    @Override
    public void clickYes(int type) {
        // Only type 6 acts: it opens the home screen and closes this one.
        if (6 == type) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    @Override
    public String getHint_login_name_or_key() {
        // This screen has no login form, so these LoginView getters return null.
        return null;
    }

    @Override
    public String getResponse_login_error() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getLoginFailedThreeTimes() {
        return null;
    }


    /**
     * 无水印，直接进行会议启动
     * @param mMeetingInfo
     */
    private void startMeetingNoWaterMark(MeetingInfo mMeetingInfo) {
        // Applies the concurrency image setting, then sends the flow 0 start request using the
        // link fields and cached token.
        isShowBingfaImage(mMeetingInfo);
        startMeeting(urlUid, urlUserName, UserCache.getInstance().getT_token(), urlConfNo);
    }

    /**
     * 判断显示并发还是支持并发
     */
    private void isShowBingfaImage(MeetingInfo mMeetingInfo) {

        // A null info counts as not concurrent. When isBingfa is 1, the image is turned on, guests
        // cache the value, and this activity starts listening to meeting status changes.
        boolean isShowBingFa = mMeetingInfo != null && mMeetingInfo.getIsBingfa() == 1;
        if (isShowBingFa) {
            BizVideoService.getInstance(this).setConCurrenceMeeingShowImg(this, true);
            if (!UserCache.getInstance().isLoginPro()) {
                UserCache.getInstance().setIsConcurrency(mMeetingInfo.getIsBingfa());
            }
            BizVideoService.getInstance(this).addPririDexMeetingServiceListener(this);
        } else {
            BizVideoService.getInstance(this).setConCurrenceMeeingShowImg(this, false);
        }

    }

    @Override
    public void onMeetingStatusChanged(BizconfMeetingStatus priridexMeetingStatus, int errorCode, int internalErrorCode) {

        // The in-meeting state is forwarded to the IM helper. On idle, guests have their
        // concurrency value set to 5, and links with site_sign and bak clear the user cache.
        if (priridexMeetingStatus.equals(BizconfMeetingStatus.MEETING_STATUS_INMEETING)) {
            NetEaseIMUtils.getInstance().setPriridexMeetingStatus(this,priridexMeetingStatus,"");
        } else if (priridexMeetingStatus.equals(BizconfMeetingStatus.MEETING_STATUS_IDLE)) {
            //当会议结束后判断登录并发信息是否是正在获取支持并发状态
            if (!UserCache.getInstance().isLoginPro()) {
                UserCache.getInstance().setIsConcurrency(5);
            }
            if ((!TextUtils.isEmpty(openApi_Site_sign)) && !TextUtils.isEmpty(openApi_Bak)) {
                UserCache.getInstance().cleanData();
            }
        }
    }

    @Override
    public void isFirstChangepassword() {

    }

    @Override
    public void isShowBindDialog(String title, String content) {
    }

    @Override
    public void loginFailedExpired() {

    }

    @Override
    public void authSuccessOrFailedCallBack(boolean isSuccess) {

    }

    @Override
    public void onAction(int action, long error) {

    }

    @Override
    public void showUpdateSuccess(VersionModel versionModel) {

    }

    @Override
    public void toLoginActivity() {

    }
}
