/*
 * Callback reporting whether an authentication step succeeded or failed.
 */
package cn.priridex.dcclouds.common.interfaces;

public interface AuthCallBackClickListener {
    void authSuccessOrFailedCallBack(boolean isSuccess);
}
