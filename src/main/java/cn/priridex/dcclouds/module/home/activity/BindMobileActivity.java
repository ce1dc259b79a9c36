package cn.priridex.dcclouds.module.home.activity;

import android.app.Activity;

/**
 * 绑定手机号
 */
public class BindMobileActivity extends Activity {
}
