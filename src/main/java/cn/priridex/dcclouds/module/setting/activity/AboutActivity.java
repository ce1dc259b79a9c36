package cn.priridex.dcclouds.module.setting.activity;

import android.app.Activity;

/**
 * 关于
 */
public class AboutActivity extends Activity {
}
