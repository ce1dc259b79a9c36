/*
 * Status and message from a remaining-time request, with getters only.
 */
package cn.priridex.dcclouds.module.Meeting;

/**
 * 会议剩余时间
 */
public class ConfRemainedTimeEntity {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
