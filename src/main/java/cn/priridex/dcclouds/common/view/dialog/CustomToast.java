/*
 * Shows a toast with the caller's duration, normally Toast.LENGTH_SHORT or LENGTH_LONG, through
 * the application context.
 */
package cn.priridex.dcclouds.common.view.dialog;

import android.widget.Toast;

import cn.priridex.dcclouds.common.app.DcApplication;

public class CustomToast {

    public static void show(String message, int duration) {
        Toast.makeText(DcApplication.getContext(), message, duration).show();
    }
}
