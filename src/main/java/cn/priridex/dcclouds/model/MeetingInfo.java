/*
 * Meeting info with status, start time as text, integer watermark and isBingfa fields, and the
 * owner's login name and site sign.
 */
package cn.priridex.dcclouds.model;

public class MeetingInfo {

    private int status;
    private String startTime;
    private int watermark;
    private int isBingfa;
    private String loginName;
    private String siteSign;

    public int getStatus() {
        return status;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getWatermark() {
        return watermark;
    }

    public int getIsBingfa() {
        return isBingfa;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getSiteSign() {
        return siteSign;
    }
}
