package cn.priridex.dcclouds.module.login.activity;

import android.app.Activity;

/**
 * 通过手机找回密码
 */
public class RetrievePasswordActivity extends Activity {
}
