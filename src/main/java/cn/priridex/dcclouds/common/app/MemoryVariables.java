/*
 * Holds two strings in a process-wide singleton; the values live only in memory and are lost when
 * the process ends.
 */
package cn.priridex.dcclouds.common.app;

/**
 * 内存中的临时变量
 */
public class MemoryVariables {

    private static final MemoryVariables instance = new MemoryVariables();
    private String historyUserName;
    /**
     * Read by PririDexSDKUtils.saveMeetingIdToSP as the meeting number to add to history.
     */
    private String tempMeetingId;

    public static MemoryVariables getInstance() {
        return instance;
    }

    public String getHistoryUserName() {
        return historyUserName;
    }

    public void setHistoryUserName(String historyUserName) {
        this.historyUserName = historyUserName;
    }

    public String getTempMeetingId() {
        return tempMeetingId;
    }

    public void setTempMeetingId(String tempMeetingId) {
        this.tempMeetingId = tempMeetingId;
    }
}
