/*
 * Passes a tag and message to Android's info-level log.
 */
package cn.priridex.dcclouds.im;

import android.util.Log;

public class LogutilGeorge {

    public static void logi(String tag, String msg) {
        Log.i(tag, msg);
    }
}
