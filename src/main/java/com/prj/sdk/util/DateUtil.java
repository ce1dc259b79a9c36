/*
 * Date helpers that build a fresh SimpleDateFormat with the US locale on every call, so callers
 * never share a formatter. Server times are read in GMT+8 and printed in the device's default time
 * zone.
 */
package com.prj.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * 服务器时间所在时区
     */
    public static final String SERVER_TIME_ZONE = "GMT+8";
    public static final String SERVER_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 服务器时间(GMT+8, yyyy-MM-dd HH:mm:ss)转换为本地时间字符串
     */
    public static String convert2LocalTime(String serverTime, String format) {
        SimpleDateFormat server = new SimpleDateFormat(SERVER_TIME_FORMAT, Locale.US);
        server.setTimeZone(TimeZone.getTimeZone(SERVER_TIME_ZONE));
        try {
            // Parsed in GMT+8 but formatted in the default zone, so on a UTC device a server time
            // of 10:00 becomes 02:00. Input that cannot be parsed comes back unchanged.
            return date2Str(server.parse(serverTime), format);
        } catch (ParseException e) {
            return serverTime;
        }
    }

    public static Date str2Date(String str, String format) {
        try {
            return new SimpleDateFormat(format, Locale.US).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String date2Str(Date date, String format) {
        return new SimpleDateFormat(format, Locale.US).format(date);
    }
}
