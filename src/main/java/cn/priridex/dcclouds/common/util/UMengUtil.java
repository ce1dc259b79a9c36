/*
 * Sets the analytics scenario type to normal using the application context, so DcApplication must
 * be created first.
 */
package cn.priridex.dcclouds.common.util;

import com.umeng.analytics.MobclickAgent;

import cn.priridex.dcclouds.common.app.DcApplication;

public class UMengUtil {

    public static void init() {
        MobclickAgent.setScenarioType(DcApplication.getContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
    }
}
