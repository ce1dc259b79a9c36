/*
 * SDK auth check callback: onTick on success, onFinish on timeout.
 */
package cn.priridex.dcclouds.common.interfaces;

public interface SDKInitialListener {
    void onTick(boolean userCacheCanLogin, String webinarToken, String s, String meetingNumberStr, String nickname, String userId);

    void onFinish();
}
