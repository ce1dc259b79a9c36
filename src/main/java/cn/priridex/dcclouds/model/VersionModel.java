/*
 * Update check result with a reminder level as text, Chinese and English title and message, and an
 * update URL.
 */
package cn.priridex.dcclouds.model;

public class VersionModel {

    private String remindLevel;
    private String updatetitle;
    private String updatetitleEN;
    private String updateMessage;
    private String updateMessageEN;
    private String updateUrl;

    public String getRemindLevel() {
        return remindLevel;
    }

    public String getUpdatetitle() {
        return updatetitle;
    }

    public String getUpdatetitleEN() {
        return updatetitleEN;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public String getUpdateMessageEN() {
        return updateMessageEN;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
