/*
 * Keeps the application context in a static field at startup so static helpers can reach it
 * without a Context.
 */
package cn.priridex.dcclouds.common.app;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口，保存全局Context供静态工具类使用
 */
public class DcApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this line has run.
        context = getApplicationContext();
    }
}
