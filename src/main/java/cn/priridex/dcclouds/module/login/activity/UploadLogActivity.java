package cn.priridex.dcclouds.module.login.activity;

import android.app.Activity;

/**
 * 上传日志
 */
public class UploadLogActivity extends Activity {
}
