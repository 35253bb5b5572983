/*
 * Turns epoch-millisecond timestamps into display strings using the default time zone.
 * formatDateTime is the single formatting step. getDays and getTaobaoDays compare calendar-date
 * strings for the timestamp and for now. showNewsTime sorts the raw millisecond gap into seconds,
 * minutes, hours or days ago, and falls back to a yyyy-MM-dd date.
 */
package com.pelvitix.weitaomi.utils;

import android.util.Log;

import com.pelvitix.weitaomi.utils.config.GlobalValues;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * callers. Locale.ROOT keeps the output independent of the device language.
     */
    public static String formatDateTime(long time,String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        return format.format(new Date(time));
    }

    public static String getDays(long createTime) {
        String showtime = "";
        String nowTime;
        String creTime;
        String lastTime;
        long nowTimes = System.currentTimeMillis();
        // Yesterday is the calendar date of the moment exactly 24 hours before now, compared as a
        // yyyy-MM-dd string.
        long lastTimes = System.currentTimeMillis() - GlobalValues.MILLISECONDS_IN_DAY;
        nowTime = formatDateTime(nowTimes,"yyyy-MM-dd");
        creTime = formatDateTime(createTime,"yyyy-MM-dd");
        lastTime = formatDateTime(lastTimes,"yyyy-MM-dd");
        // Today's date shows 今天 plus HH:mm, yesterday's shows only 昨天, and any other date shows
        // the full yyyy-MM-dd string.
        if (creTime.equals(nowTime)) {
            showtime = "今天 " + formatDateTime(createTime,"HH:mm");
        } else if(creTime.equals(lastTime)){
            showtime = "昨天";
        } else {
            showtime = creTime;
        }
        return showtime;
    }

    public static String getTaobaoDays(long createTime) {
        String showtime;
        String nowTime;
        String creTime;
        nowTime = formatDateTime(System.currentTimeMillis(),"yyyy-M-d");
        Log.e("createTime", createTime + "");
        creTime = formatDateTime(createTime,"yyyy-M-d");
        // Today shows only the time; any other day shows month/day without the year.
        if (creTime.equals(nowTime)) {
            showtime = formatDateTime(createTime,"HH:mm");
        } else {
            showtime = formatDateTime(createTime,"MM/dd");
        }
        return showtime;
    }

    /**
     * 资讯评论时间获取
     *
     * @param timeInputMills 评论时间的时间戳
     * @return 相对当前时间的显示文字
     */
    public static String showNewsTime(long timeInputMills) {
        String showTime = "";
        long timeNowMills = System.currentTimeMillis();  // 当前时间的时间戳
        long diffMillis = timeNowMills - timeInputMills;  // 时间差

        // 输入日期的字符串形式
        String inPutDate = formatDateTime(timeInputMills,"yyyy-MM-dd");
        final int oneDayTimeMillis = 24 * 60 * 60 * 1000;
        final int oneHourTimeMillis = 60 * 60 * 1000;
        final int oneMinuteTimeMillis = 60 * 1000;

        // Boundaries traced: a gap of 59,999 ms gives 59秒前, 60,000 gives 1分钟前, and 3,600,000 gives
        // 1小时前. Exactly 86,400,000 still falls in this branch and gives 24小时前.
        if (diffMillis <= oneDayTimeMillis) { //时间差小于一天的
            if (diffMillis < oneHourTimeMillis) { // 时间差小于一小时的
                if (diffMillis < oneMinuteTimeMillis) { // 时间差小于一分钟的
                    showTime = diffMillis / 1000 + "秒前";
                } else {
                    showTime = diffMillis / (oneMinuteTimeMillis) + "分钟前";
                }
            } else {
                int hour = (int) (diffMillis / oneHourTimeMillis);
                if (hour == 0) {
                    showTime = "今天";
                } else {
                    showTime = hour + "小时前";
                }
            }
        } else {
            if (diffMillis > oneDayTimeMillis) { // 时间差大于一天
                // Whole days by integer division: 1.5 days gives 1 and 昨天, and 29.9 days gives
                // 29天前. A gap of 30 days or more leaves showTime empty, so the date string is used
                // below.
                int day = (int) (diffMillis / oneDayTimeMillis);
                if (day == 1) {
                    showTime = "昨天";
                } else if (day == 2) {
                    showTime = "前天";
                } else if (day > 2 && day < 30) {
                    showTime = day + "天前";
                }
            }
        }
        if ("".equals(showTime)) {
            showTime = inPutDate;
        }
        return showTime;
    }

}
