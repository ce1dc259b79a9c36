/*
 * Reports whether the app has a connected active network. It uses the application context, so
 * callers need no Context.
 */
package com.prj.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.priridex.dcclouds.common.app.DcApplication;

public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) DcApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network yields false.
        return info != null && info.isConnected();
    }
}
