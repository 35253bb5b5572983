/*
 * Formats Unix timestamps as date strings using the China locale and the device's default time
 * zone. Two methods take seconds and scale them to milliseconds before building a Date. The other
 * takes milliseconds directly. Each call builds its own SimpleDateFormat.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /***
     *     秒转日期
     */
    public static String getFormatedDateTime(long dateTime) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Seconds are multiplied by 1000 to get milliseconds. For example, 86400 becomes
        // 86,400,000 ms, which is one day after the epoch.
        return sDateFormat.format(new Date(dateTime * 1000));
    }

    /***
     * 毫秒转日期
     */
    public static String getFormated2DateTime(long dateTime) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss", Locale.CHINA);
        return sDateFormat.format(new Date(dateTime));
    }

    /***
     * 秒转日期
     * @param format    日期格式化标准，传空使用“yyyy-MM-dd HH:mm:ss”
     */
    public static String getTimeStamp2Date(String timeStamp, String format) {
        String date = "";
        // Null, empty or the literal text "null" returns an empty string without formatting.
        if (timeStamp != null && !timeStamp.isEmpty() && !timeStamp.equals("null")) {
            if (null == format || format.isEmpty()) {
                format = "yyyy-MM-dd HH:mm:ss";
            }

            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
            // Appending "000" to the text is the same as multiplying the seconds by 1000.
            // Non-numeric text makes Long.valueOf throw NumberFormatException.
            date = sdf.format(new Date(Long.valueOf(timeStamp + "000")));
        }
        return date;
    }

}
