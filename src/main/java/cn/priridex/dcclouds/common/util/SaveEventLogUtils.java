/*
 * Appends one line per event to event_log.txt in the app's internal files directory; write errors
 * are logged, not thrown.
 */
package cn.priridex.dcclouds.common.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import cn.priridex.dcclouds.common.app.DcApplication;
import cn.priridex.dcclouds.im.LogutilGeorge;

/**
 * 把事件日志追加到应用目录下的event_log.txt，供上传日志使用
 */
public class SaveEventLogUtils {

    private static final SaveEventLogUtils instance = new SaveEventLogUtils();

    public static SaveEventLogUtils getInstance() {
        return instance;
    }

    public void saveEventLogs(String type, String content) {
        File file = new File(DcApplication.getContext().getFilesDir(), "event_log.txt");
        try (FileWriter writer = new FileWriter(file, true)) {
            // Each line is epoch milliseconds, type and content separated by spaces;
            // try-with-resources closes the file after every call.
            writer.write(System.currentTimeMillis() + " " + type + " " + content + "\n");
        } catch (IOException e) {
            LogutilGeorge.logi("logsave", "save event log failed " + e);
        }
    }
}
