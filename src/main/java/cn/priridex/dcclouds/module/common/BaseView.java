/*
 * Contract for screens that can show and hide a loading dialog.
 */
package cn.priridex.dcclouds.module.common;

public interface BaseView {

    void showLoadingDialog();

    void dismissLoadingDialog();
}
