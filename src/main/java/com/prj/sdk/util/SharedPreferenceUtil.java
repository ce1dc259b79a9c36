/*
 * Eager singleton over the private "config" preferences file, which is fetched from the
 * application context on each call.
 */
package com.prj.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.priridex.dcclouds.common.app.DcApplication;

public class SharedPreferenceUtil {

    private static final SharedPreferenceUtil instance = new SharedPreferenceUtil();

    public static SharedPreferenceUtil getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        return DcApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        // apply writes in the background, so this call can return before the file is saved.
        sp().edit().putBoolean(key, value).apply();
    }
}
