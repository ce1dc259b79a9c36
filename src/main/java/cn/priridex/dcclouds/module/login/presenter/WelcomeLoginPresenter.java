/*
 * Sends login-screen requests through HttpConnectUtil and routes every answer through
 * LoginCallback by request id: 1 version check, 2 login, 3 AD site check, 4 single sign-on, 5
 * login info by user and site, 28 meeting end-time check. Each public method fills a parameter map
 * and fires one request. State needed when the answer arrives, such as loginName, the SSO name and
 * the AD flag, is kept in fields until then. Successful logins and single sign-ons go through
 * saveUser, which fills UserCache before opening home. Each request except the version check shows
 * a loading dialog until it finishes.
 */
package cn.priridex.dcclouds.module.login.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prj.sdk.algo.MD5Tool;
import com.prj.sdk.util.DateUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import cn.priridex.common.util.EncryptionDecryption;
import cn.priridex.common.util.ToastUtil;
import cn.priridex.dcclouds.common.app.UserCache;
import cn.priridex.dcclouds.common.util.GsonResponseParser;
import cn.priridex.dcclouds.common.util.GsonUtil;
import cn.priridex.dcclouds.common.util.HttpConnectUtil;
import cn.priridex.dcclouds.model.CommonResponse;
import cn.priridex.dcclouds.model.LoginInfoMode;
import cn.priridex.dcclouds.model.VersionModel;
import cn.priridex.dcclouds.module.Meeting.ConfRemainedTimeEntity;
import cn.priridex.dcclouds.module.home.present.JoinPresenter;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 登录、AD登录、版本检查、单点登录和协议会议的服务器请求
 */
public class WelcomeLoginPresenter extends JoinPresenter {

    private static final String TAG_REQUEST = WelcomeLoginPresenter.class.getName();
    private final LoginView view;
    /**
     * Set only when a version check (id 1) succeeds; it stays null until then.
     */
    private VersionModel versionModel;
    /**
     * Must be set through setLoginName before login or loginAD, because a null or empty value
     * stops the request with a hint toast. It is read again when the login answer arrives, so
     * changing it mid-request changes which name saveUser stores.
     */
    private String loginName;
    /**
     * Taken from the link's login_name when the SSO request goes out, because only the answer (id
     * 4) saves it; null if the link has no such parameter.
     */
    private String ssoLoginName;
    /**
     * Chooses which UserCache slot saveUser writes: true after loginAD, false after login or after
     * any SSO answer.
     */
    private boolean isADLogin;

    public WelcomeLoginPresenter(LoginView view, boolean isAutoLogin) {
        super(view);
        this.view = view;
    }

    public VersionModel getVersionModel() {
        return versionModel;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void checkUpdate(String version) {
        Map<String, String> params = new HashMap<>();
        params.put("version", version);
        params.put("platform", "android");
        HttpConnectUtil.request(TAG_REQUEST, params, 1, new LoginCallback());
    }

    public void login() {
        login(null);
    }

    public void loginAD(String siteSign) {
        login(siteSign);
    }

    /**
     * Shared by login and loginAD; a null siteSign means a plain login. TextUtils.isEmpty rejects
     * null and "" but lets a blank string through.
     */
    private void login(String siteSign) {
        String password = view.getPassword();
        if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(password)) {
            ToastUtil.show(view.getHint_login_name_or_key());
            return;
        }
        // Set before the request goes out, so that saveUser, reached from onLoginResponse, knows
        // which name slot to use.
        isADLogin = siteSign != null;
        Map<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        // Only the 32-character lowercase MD5 hex of the password is sent.
        params.put("password", MD5Tool.getMD5(password));
        params.put("siteSign", siteSign);
        HttpConnectUtil.request(TAG_REQUEST, params, 2, new LoginCallback());
    }

    public void checkSiteSignAD(String siteSign) {
        Map<String, String> params = new HashMap<>();
        params.put("siteSign", siteSign);
        HttpConnectUtil.request(TAG_REQUEST, params, 3, new LoginCallback());
    }

    /**
     * 单点登录：把链接的参数交给服务器校验
     */
    public void singleSignOnService(Uri uri) {
        Map<String, String> params = new HashMap<>();
        // Copies every query parameter under its own name; for a repeated name getQueryParameter
        // keeps only the first value. For example, a link with site_sign, login_name, timestamp
        // and sign sends exactly those four keys.
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        ssoLoginName = uri.getQueryParameter("login_name");
        HttpConnectUtil.request(TAG_REQUEST, params, 4, new LoginCallback());
    }

    public void getLoginInfoByUserAndSite(String userId, String loginName, String bak, String siteSign, String timestamp, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("loginName", loginName);
        params.put("bak", bak);
        params.put("siteSign", siteSign);
        params.put("timestamp", timestamp);
        params.put("type", type);
        HttpConnectUtil.request(TAG_REQUEST, params, 5, new LoginCallback());
    }

    /**
     * 启会前检查会议是否已经结束
     */
    public void requestServiceGetMeetingTerminalTime(String confNo, String isStart) {
        Map<String, String> params = new HashMap<>();
        params.put("isStart", isStart);
        params.put("meetingNumber", confNo);
        // Milliseconds since the epoch as a decimal string.
        params.put("timeStamp", DateUtil.getTimeStamp());
        HttpConnectUtil.request(TAG_REQUEST, params, 28, new LoginCallback());
    }

    /**
     * Order matters: the cache is filled and the login flag is set before toHomeActivity, so the
     * next screen reads the new user. An AD login stores the name in the MeLoginName slot and
     * leaves the plain login name untouched.
     */
    private void saveUser(String name, LoginInfoMode info) {
        UserCache cache = UserCache.getInstance();
        if (isADLogin) {
            cache.setMeLoginName(name);
        } else {
            cache.setLoginName(name);
        }
        cache.setNickName(info.getNickName());
        cache.setT_token(info.getToken());
        cache.setSiteUrl(info.getSiteUrl());
        cache.setZoomLoginName(info.getLoginName());
        // The server's pass is decrypted before it is stored. Any failure stores an empty string
        // instead, and the login still goes on.
        try {
            cache.setZoomLoginPass(EncryptionDecryption.getEncryptionDecryption().decrypt(info.getPass()));
        } catch (Exception e) {
            cache.setZoomLoginPass("");
        }
        cache.setLoginPro(true);
        view.toHomeActivity();
    }

    /**
     * Each request gets its own instance. The id argument selects the branch, and ids 1 to 5 and
     * 28 are the ones the methods above send.
     */
    private class LoginCallback extends StringCallback {

        @Override
        public void onBefore(Request request, int id) {
            // The version check (id 1) runs with no loading dialog; onAfter skips the same id, so
            // every show is paired with a dismiss.
            if (id != 1) {
                view.showLoadingDialog();
            }
        }

        @Override
        public void onAfter(int id) {
            if (id != 1) {
                view.dismissLoadingDialog();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            // A response that GsonUtil judges invalid JSON is dropped, and the view gets no
            // callback for it.
            if (GsonUtil.isInvalidJson(response)) {
                return;
            }
            switch (id) {
                case 1:
                    // The empty braces create an anonymous subclass, which keeps VersionModel
                    // readable at runtime through its generic superclass.
                    CommonResponse<VersionModel> version = new GsonResponseParser<VersionModel>() {
                    }.parse(response);
                    if (isResponseSuccess(version.getStatus(), version.getMessage())) {
                        versionModel = version.getData();
                        view.showUpdateSuccess(versionModel);
                    }
                    break;
                case 2:
                    // Status handling for the login lives in onLoginResponse, which reads
                    // loginName and the view's current password.
                    onLoginResponse(new Gson().fromJson(response, LoginInfoMode.class));
                    break;
                case 3:
                    LoginInfoMode site = new Gson().fromJson(response, LoginInfoMode.class);
                    // The view gets only a boolean, which is true when the site's status is 100.
                    view.checkSiteSignAD(isResponseSuccess(site.getStatus(), site.getMessage()));
                    break;
                case 4:
                    LoginInfoMode sso = new Gson().fromJson(response, LoginInfoMode.class);
                    // Reset so that saveUser stores the SSO name in the plain login-name slot,
                    // even after an earlier AD login.
                    isADLogin = false;
                    if (isResponseSuccess(sso.getStatus(), sso.getMessage())) {
                        saveUser(ssoLoginName, sso);
                    } else {
                        // A failed sign-on shows the server's own message, for example a failed
                        // link check.
                        ToastUtil.show(sso.getMessage());
                    }
                    break;
                case 5:
                    // Passed on as parsed, with its status included; no status check is made here.
                    view.loginInfoByUserAndSite(new Gson().fromJson(response, LoginInfoMode.class));
                    break;
                case 28:
                    ConfRemainedTimeEntity remainedTime = new Gson().fromJson(response, ConfRemainedTimeEntity.class);
                    if (isResponseSuccess(remainedTime.getStatus(), remainedTime.getMessage())) {
                        view.checkMeetingEndTimeSuccess();
                    } else {
                        // Any status other than 100 shows the server's message through the
                        // JoinView toast callback.
                        view.showToastMeetingIsExpire(remainedTime.getMessage());
                    }
                    break;
            }
        }
    }

    /**
     * 100成功，102用户名或密码错误，103连续三次错误，104账号过期，105未绑定手机号
     */
    private void onLoginResponse(LoginInfoMode info) {
        switch (info.getStatus()) {
            case 100:
                saveUser(loginName, info);
                break;
            case 102:
                ToastUtil.show(view.getResponse_login_error());
                break;
            case 103:
                ToastUtil.show(view.getLoginFailedThreeTimes());
                break;
            case 104:
                view.loginFailedExpired();
                break;
            case 105:
                // The password is read from the view again, so this is the field's current text
                // and not necessarily the text that was sent.
                view.isShowBindDialog(loginName, view.getPassword());
                break;
            default:
                // Any other status, including unknown ones, shows the server's own message.
                ToastUtil.show(info.getMessage());
                break;
        }
    }
}
