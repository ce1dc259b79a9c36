/*
 * Stand-in for okhttputils' StringCallback (com.zhy.http.okhttp, not served by any registry):
 * the four callbacks OkHttpUtils calls on the main looper.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;

public abstract class StringCallback {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
