/*
 * Bare service: onBind returns null, so callers can start it but never bind to it.
 */
package cn.priridex.dcclouds.module.login.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 登录界面被覆盖时的提醒服务
 */
public class AlarmService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
