/*
 * Join check result with a status, a message in each language and the conference name; there are
 * no setters, so fields are filled by reflection as Gson does.
 */
package cn.priridex.dcclouds.model;

public class CheckJoinMeeting {

    private int status;
    private String message_cn;
    private String message_en;
    private String confName;

    public int getStatus() {
        return status;
    }

    public String getMessage_cn() {
        return message_cn;
    }

    public String getMessage_en() {
        return message_en;
    }

    public String getConfName() {
        return confName;
    }
}
