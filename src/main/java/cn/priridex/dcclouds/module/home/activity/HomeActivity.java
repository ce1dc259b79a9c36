package cn.priridex.dcclouds.module.home.activity;

import android.app.Activity;

/**
 * 首页（登录后进入）
 */
public class HomeActivity extends Activity {
}
