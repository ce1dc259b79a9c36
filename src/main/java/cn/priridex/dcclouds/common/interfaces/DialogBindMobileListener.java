/*
 * Callback run when the user agrees to bind a mobile number.
 */
package cn.priridex.dcclouds.common.interfaces;

public interface DialogBindMobileListener {
    void isBindMobileSuccess(String loginName, String password);
}
