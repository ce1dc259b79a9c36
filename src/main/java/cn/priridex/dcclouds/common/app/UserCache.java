/*
 * Reads and writes user and session values in the private SharedPreferences file user_cache,
 * opened anew through DcApplication's context on each access. Keys read through get return an
 * empty string when unset, boolean getters return false and the int getter 0. Writes go through
 * apply, so the in-memory preferences change at once while the disk write happens in the
 * background. cleanData removes the session keys on logout.
 */
package cn.priridex.dcclouds.common.app;

import android.content.Context;
import android.content.SharedPreferences;

import cn.priridex.dcclouds.R;

/**
 * 用户信息缓存（SharedPreferences）
 */
public class UserCache {

    private static final UserCache instance = new UserCache();

    public static UserCache getInstance() {
        return instance;
    }

    /**
     * Needs DcApplication.onCreate to have run first; before that getContext is null and this call
     * throws NullPointerException.
     */
    private SharedPreferences sp() {
        return DcApplication.getContext().getSharedPreferences("user_cache", Context.MODE_PRIVATE);
    }

    /**
     * A missing key yields an empty string rather than null, so callers can test the result with
     * isEmpty.
     */
    private String get(String key) {
        return sp().getString(key, "");
    }

    private void put(String key, String value) {
        // Each write commits its own edit with apply, which persists in the background and reports
        // no failure.
        sp().edit().putString(key, value).apply();
    }

    private void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    private void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /**
     * 退出登录时清除用户数据，保留登录名、站点设置和服务器地址
     */
    public void cleanData() {
        // Keys not removed here, such as meetingIng, isShowMeetingNumber and
        // noLoginJoinMeetingName, also survive logout.
        sp().edit().remove("nickName").remove("t_token").remove("siteUrl").remove("zoomLoginName")
                .remove("zoomLoginPass").remove("loginPro").remove("isConcurrency").apply();
    }

    public String getBaseUrl() {
        // Falls back to the base_url string resource when no baseUrl was saved; HttpConnectUtil
        // puts this value in front of every request path.
        return sp().getString("baseUrl", DcApplication.getContext().getString(R.string.base_url));
    }

    public String getLoginName() {
        return get("loginName");
    }

    public void setLoginName(String loginName) {
        put("loginName", loginName);
    }

    public String getMeLoginName() {
        return get("meLoginName");
    }

    public void setMeLoginName(String meLoginName) {
        put("meLoginName", meLoginName);
    }

    public String getAdLoginSiteSign() {
        return get("adLoginSiteSign");
    }

    public void setAdLoginSiteSign(String siteSign) {
        put("adLoginSiteSign", siteSign);
    }

    public boolean isUpdate() {
        return sp().getBoolean("isUpdate", false);
    }

    public boolean isLoginPro() {
        return sp().getBoolean("loginPro", false);
    }

    public void setLoginPro(boolean loginPro) {
        put("loginPro", loginPro);
    }

    public String getNickName() {
        return get("nickName");
    }

    public void setNickName(String nickName) {
        put("nickName", nickName);
    }

    /**
     * Logged-in joins use the stored nickname, so clearing nickName in cleanData also empties this
     * name.
     */
    public String getLoginJoinMeetingName() {
        return getNickName();
    }

    public String getNoLoginJoinMeetingName() {
        return get("noLoginJoinMeetingName");
    }

    public void setNoLoginJoinMeetingName(String name) {
        put("noLoginJoinMeetingName", name);
    }

    public int getIsShowMeetingNumber() {
        return sp().getInt("isShowMeetingNumber", 0);
    }

    public void setIsShowMeetingNumber(int isShow) {
        put("isShowMeetingNumber", isShow);
    }

    /**
     * Kept in step by PririDexSDKUtils.onMeetingStatusChanged, which stores true only while the
     * SDK reports in-meeting.
     */
    public boolean getMeetingIng() {
        return sp().getBoolean("meetingIng", false);
    }

    public void setMeetingIng(boolean meetingIng) {
        put("meetingIng", meetingIng);
    }

    public String getT_token() {
        return get("t_token");
    }

    public void setT_token(String token) {
        put("t_token", token);
    }

    public String getSiteUrl() {
        return get("siteUrl");
    }

    public void setSiteUrl(String siteUrl) {
        put("siteUrl", siteUrl);
    }

    public String getZoomLoginName() {
        return get("zoomLoginName");
    }

    public void setZoomLoginName(String name) {
        put("zoomLoginName", name);
    }

    public String getZoomLoginPass() {
        return get("zoomLoginPass");
    }

    public void setZoomLoginPass(String pass) {
        put("zoomLoginPass", pass);
    }

    /**
     * Cleared again by cleanData.
     */
    public void setIsConcurrency(int isConcurrency) {
        put("isConcurrency", isConcurrency);
    }
}
