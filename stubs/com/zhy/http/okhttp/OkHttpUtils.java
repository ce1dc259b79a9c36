/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves.
 * Only what this app calls: a form POST handed on to okhttp3, with the callback run on the
 * main looper, and cancelling by tag.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    private static final OkHttpUtils instance = new OkHttpUtils();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OkHttpUtils getInstance() {
        return instance;
    }

    public void postForm(String url, Map<String, String> params, Object tag, final int id, final StringCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).tag(tag).post(body.build()).build();
        callback.onBefore(request, id);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliver(call, () -> callback.onError(call, e, id), callback, id);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final String text = response.body().string();
                    deliver(call, () -> callback.onResponse(text, id), callback, id);
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final Call call, final Runnable result, final StringCallback callback, final int id) {
        mainHandler.post(() -> {
            // A call cancelled through cancelTag gets neither onError nor onAfter in this stub. In
            // okhttputils, a cancelled call reaches onError with an IOException and then onAfter
            // on the main thread.
            if (!call.isCanceled()) {
                result.run();
                callback.onAfter(id);
            }
        });
    }

    public void cancelTag(Object tag) {
        List<Call> calls = new ArrayList<>(client.dispatcher().queuedCalls());
        calls.addAll(client.dispatcher().runningCalls());
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
