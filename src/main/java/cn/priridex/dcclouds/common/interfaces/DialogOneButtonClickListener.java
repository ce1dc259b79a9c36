/*
 * Single-button dialog callback; loginOtherUserDialog passes type 6.
 */
package cn.priridex.dcclouds.common.interfaces;

public interface DialogOneButtonClickListener {
    void clickYes(int type);
}
