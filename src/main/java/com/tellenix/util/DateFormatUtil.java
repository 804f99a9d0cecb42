/*
 * Formats millisecond timestamps with fixed patterns in the Chinese locale, and checks whether a
 * yyyy-MM-dd date is older than a number of days.
 */
package com.tellenix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 时间显示格式
 */
public class DateFormatUtil {

    private static String format(String pattern, long time) {
        // A new SimpleDateFormat is made for each call, so no formatter is shared between threads.
        // Locale.CHINA gives Chinese weekday names.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** 08:30 */
    public static String formatTime(long time) {
        return format("HH:mm", time);
    }

    /** 一月中的日，如 09 */
    public static String formatDay(long time) {
        return format("dd", time);
    }

    /** 03月09日 */
    public static String formatDate(long time) {
        return format("MM月dd日", time);
    }

    /** 星期三 */
    public static String formatWeekDay(long time) {
        return format("EEEE", time);
    }

    /**
     * date(yyyy-MM-dd)距今是否已超过 days 天；无法解析的日期当作很久以前
     */
    public static boolean isOlderThanDays(String date, int days) {
        try {
            long then = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
            // The parsed date counts from local midnight and the test is strict. At 10:00 with
            // days 5, a date 5 days back is 5 days 10 h old and gives true, while a date 4 days
            // back gives false.
            return System.currentTimeMillis() - then > TimeUnit.DAYS.toMillis(days);
        } catch (ParseException e) {
            return true;
        }
    }
}
