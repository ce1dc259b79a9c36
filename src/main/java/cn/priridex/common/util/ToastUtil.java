/*
 * Shows a short or long toast through DcApplication's stored context, so callers need no Context
 * of their own.
 */
package cn.priridex.common.util;

import android.widget.Toast;

import cn.priridex.dcclouds.common.app.DcApplication;

public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(DcApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(DcApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
