/*
 * Callback for the AD login dialog's confirm, given the still-open dialog.
 */
package cn.priridex.dcclouds.common.interfaces;

import android.app.Dialog;

public interface DialogADLoginClickListener {
    void clickadLoginYes(int type, String siteSign, Dialog adLoginDialog);
}
