/*
 * Callback for the update dialog's confirm, echoing the caller's type.
 */
package cn.priridex.dcclouds.common.interfaces;

public interface DialogUpdateClickListener {
    void clickYes(int type);
}
