/*
 * Formats millisecond timestamps as date and time strings in the default time zone. getChatTime
 * compares calendar days to choose a label: today, yesterday, the day before with hour and minute,
 * or else the full short date.
 */
package com.quarador.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {

    // 时间戳转换为 yy-MM-dd HH:mm
    public static String getTime(long timesamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
        return sdf.format(new Date(timesamp));
    }

    // 时间戳转换为 yyyy-MM-dd
    public static String getDay(long timesamp) {
        //转换时间戳为string类型,并本地时区
        SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyy-MM-dd");
        return timeFormatter.format(new Date(timesamp));
    }

    // 时间戳转换为 HH:mm
    public static String getHourAndMin(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    /*
    * 发送消息或者收到消息的时候，用于显示日期时间
    * */
    public static String getChatTime(long timesamp) {
        String result = "";
        // Local calendar day numbers are compared, so month and year boundaries are counted.
        TimeZone tz = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // Adding each instant's zone offset before dividing by 86,400,000 ms gives local day
        // numbers; e.g. 23:50 yesterday and 00:10 today are only 20 minutes apart but differ by
        // one day.
        int temp = (int) ((now + tz.getOffset(now)) / 86400000L
                - (timesamp + tz.getOffset(timesamp)) / 86400000L);

        // A future timestamp gives a negative difference and falls to the default full format, as
        // does anything three or more days old.
        switch (temp) {
            case 0:
                result = "今天 " + getHourAndMin(timesamp);
                break;
            case 1:
                result = "昨天 " + getHourAndMin(timesamp);
                break;
            case 2:
                result = "前天 " + getHourAndMin(timesamp);
                break;
            default:
                result = getTime(timesamp);
                break;
        }
        return result;
    }
}
