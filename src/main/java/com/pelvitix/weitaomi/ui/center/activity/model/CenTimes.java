/*
 * Static helpers that turn a pair of Unix-second timestamps into Chinese display labels. Each
 * compares the first time, the one being shown, with the second, the reference, using Joda-Time in
 * the default time zone.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class CenTimes {
    /**
     * 时间采用简化模式
     * @param beginTime     开始时间,     (单位为秒)
     * @param endTime       结束时间     (单位为秒)
     * @return              返回天数的尺度数据(如周一/今天)
     */
    public static String getSubstr(Long beginTime, Long endTime) {
        // Index 0 is a blank placeholder because Joda-Time numbers weekdays 1 (Monday) to 7
        // (Sunday), so dayOfWeek can index the list directly, e.g. 3 gives "三".
        List<String> list = new ArrayList<>();
        list.add("");
        list.add("一");
        list.add("二");
        list.add("三");
        list.add("四");
        list.add("五");
        list.add("六");
        list.add("日");
        // Inputs are in seconds, so they are multiplied by 1000 for Joda-Time's millisecond
        // constructor.
        DateTime dateTime1 = new DateTime(beginTime * 1000);
        DateTime dateTime2 = new DateTime(endTime * 1000);//当前时间
        String text;
        int d2 = dateTime2.getDayOfYear();
        int d1 = dateTime1.getDayOfYear();
        int m1 = dateTime1.getMonthOfYear();
        int m2 = dateTime2.getMonthOfYear();
        int y1 = dateTime1.getYear();
        int y2 = dateTime2.getYear();
        int dayOfWeek = dateTime1.getDayOfWeek();
        // The year and month must both match before "today" or "yesterday" is tried. A begin time
        // on the last day of one month with an end time on the first day of the next therefore
        // falls through to the weekday form, e.g. "周五" plus "3-31".
        if (y1 == y2 && m1 == m2) {//按月份判断
            if (d2 == d1) {
                text = "今天" + "\r\n" + dateTime1.toString("H:mm");
            } else if (d2 - d1 == 1) {
                text = "昨天" + "\r\n" + dateTime1.toString("H:mm");
            } else
                text = "周" + list.get(dayOfWeek) + "\r\n" + dateTime1.getMonthOfYear() + "-" + dateTime1.getDayOfMonth();
        } else text = "周" + list.get(dayOfWeek) + "\r\n" + dateTime1.getMonthOfYear() + "-" + dateTime1.getDayOfMonth();
        return text;
    }

    /**
     * 时间转化为横屏  模式 例如 今天 15:05
     * @param beginTime     开始时间,     (单位为秒)
     * @param endTime       结束时间,     (单位为秒)
     * @return              返回天数的尺度数据(如周一/今天)
     */
    public static String getLandscapeTime(Long beginTime, Long endTime){
        // Same rules as getSubstr but on one line with a two-digit hour (HH), e.g. "今天 09:05"; any
        // other case gives the full date, e.g. "2012/05/03".
        String text;
        DateTime dateTime1 = new DateTime(beginTime * 1000);
        DateTime dateTime2 = new DateTime(endTime * 1000);//当前时间
        int m1 = dateTime1.getMonthOfYear();
        int m2 = dateTime2.getMonthOfYear();
        int y1 = dateTime1.getYear();
        int y2 = dateTime2.getYear();
        int d2 = dateTime2.getDayOfYear();
        int d1 = dateTime1.getDayOfYear();
        if (y1 == y2 && m1 == m2) {
            if (d1 == d2) {
                text = "今天" + " " + dateTime1.toString("HH:mm");
            } else if (d2 - d1 == 1) {
                text = "昨天" + " " + dateTime1.toString("HH:mm");
            } else text = dateTime1.toString("yyyy/MM/dd");
        } else text = dateTime1.toString("yyyy/MM/dd");
        return text;
    }
    /**
     * 时间转化为  模式 例如 5月 /2012年5月
     * @param beginTime     开始时间,     (单位为秒)
     * @param endTime       结束时间,     (单位为秒)
     * @return              返回月份和年份的尺度数据
     */
    public static String getProName(Long beginTime, Long endTime){
        // In the same year this gives the month number and 月, e.g. "5月". Otherwise beginTime is
        // passed as a string to TimeUtil.getTimeStamp2Date with the pattern yyyy年MM月.
        String text;
        DateTime dateTime1 = new DateTime(beginTime*1000);
        DateTime dateTime2 = new DateTime(endTime*1000);
        int y1 = dateTime1.getYear();
        int y2 = dateTime2.getYear();
        Log.e("y1",""+y1);
        Log.e("y2",""+y2);
        if (y1==y2){
            text = dateTime1.getMonthOfYear() + "月";
        }else {
            text = TimeUtil.getTimeStamp2Date(beginTime+"", "yyyy年MM月");
        }
        return text;
    }
}
