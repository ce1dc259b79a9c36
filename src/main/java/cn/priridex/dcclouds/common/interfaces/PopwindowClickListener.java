/*
 * History popup callbacks: an item was picked, and the popup closed.
 */
package cn.priridex.dcclouds.common.interfaces;

public interface PopwindowClickListener {
    void popwindowClick();

    void refreshHistoryImg();
}
