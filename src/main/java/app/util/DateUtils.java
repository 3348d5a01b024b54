/*
 * Holds shared date formats and helpers that turn epoch milliseconds into text, split them into
 * calendar fields, and build or parse millisecond values. The format methods go through
 * formatOrDefault, which checks a threshold before formatting with a shared or new
 * SimpleDateFormat. toDateParts and parseDate use GMT+8:00 when given no zone, while
 * getDateMillis, getDateTimeMillis, parseDateLocal and the shared formats use the device's default
 * zone.
 */
package app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Each pattern is built once, with the default locale and time zone, and every caller shares
     * that one instance, so setting a zone on one instance changes its output for all callers.
     */
    public static final SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat("yyyy");
    public static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("MM");
    public static final SimpleDateFormat MONTH_CN_FORMAT = new SimpleDateFormat("M月");

    public static final SimpleDateFormat YEAR_MONTH_FORMAT = new SimpleDateFormat("yyyy-MM");
    public static final SimpleDateFormat YEAR_MONTH_DOT_FORMAT = new SimpleDateFormat("yyyy.MM");
    public static final SimpleDateFormat YEAR_MONTH_CN_FORMAT = new SimpleDateFormat("yyyy年MM月");

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DATE_SLASH_FORMAT = new SimpleDateFormat("yyyy/MM/dd");
    public static final SimpleDateFormat DATE_COMPACT_FORMAT = new SimpleDateFormat("yyyyMMdd");
    public static final SimpleDateFormat SHORT_DATE_SLASH_FORMAT = new SimpleDateFormat("yy/MM/dd");
    public static final SimpleDateFormat SHORT_DATE_FORMAT = new SimpleDateFormat("yy-MM-dd");
    public static final SimpleDateFormat DATE_MINUTE_SLASH_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    public static final SimpleDateFormat DATE_HOUR_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH");
    public static final SimpleDateFormat DATE_CN_FORMAT = new SimpleDateFormat("yyyy年MM月dd日");

    public static final SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("MM-dd");
    public static final SimpleDateFormat MONTH_DAY_CN_FORMAT = new SimpleDateFormat("MM月dd日");
    public static final SimpleDateFormat MONTH_DAY_DOT_FORMAT = new SimpleDateFormat("MM.dd");

    public static final SimpleDateFormat DATE_DOT_FORMAT = new SimpleDateFormat("yyyy.MM.dd");

    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DATE_DOT_TIME_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

    public static final SimpleDateFormat DATE_MINUTE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat DATE_HOUR_MINUTE_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
    public static final SimpleDateFormat DATE_DOT_MINUTE_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm");

    public static final SimpleDateFormat DATE_CN_TIME_FORMAT = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
    public static final SimpleDateFormat MONTH_DAY_TIME_CN_FORMAT = new SimpleDateFormat("MM月dd日 HH:mm:ss");
    public static final SimpleDateFormat SHORT_DATE_TIME_CN_FORMAT = new SimpleDateFormat("yy年MM月dd日 HH:mm:ss");
    public static final SimpleDateFormat MONTH_DAY_MINUTE_CN_FORMAT = new SimpleDateFormat("MM月dd日 HH:mm");
    public static final SimpleDateFormat DATE_HOUR_MINUTE_CN_FORMAT = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");

    public static final SimpleDateFormat TIME_MINUTE_FORMAT = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat TIME_MINUTE_CN_FORMAT = new SimpleDateFormat("HH点mm分");
    public static final SimpleDateFormat TIME_MINUTE_CN_LONG_FORMAT = new SimpleDateFormat("HH小时mm分钟");
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");

    public static final SimpleDateFormat MINUTE_SECOND_FORMAT = new SimpleDateFormat("mm:ss");

    public static final SimpleDateFormat TIME_CN_FORMAT = new SimpleDateFormat("HH小时 mm分 ss秒");
    public static final SimpleDateFormat MONTH_DAY_TIME_CN_FULL_FORMAT = new SimpleDateFormat("MM月dd日 HH小时 mm分 ss秒");
    public static final SimpleDateFormat MONTH_DAY_MINUTE_FORMAT = new SimpleDateFormat("MM-dd HH:mm");
    public static final SimpleDateFormat MONTH_DAY_DOT_MINUTE_FORMAT = new SimpleDateFormat("MM.dd HH:mm");

    //短时间戳 yyMMddHHmmss => 180113145833
    public static final SimpleDateFormat COMPACT_SHORT_TIMESTAMP_FORMAT = new SimpleDateFormat("yyMMddHHmmss");
    public static final SimpleDateFormat SHORT_DATE_MINUTE_FORMAT = new SimpleDateFormat("yy-MM-dd HH:mm");
    public static final SimpleDateFormat MONTH_DAY_SLASH_FORMAT = new SimpleDateFormat("MM/dd");

    public static final SimpleDateFormat MILLIS_FILE_FORMAT = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");

    public static final SimpleDateFormat FILE_TIMESTAMP_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Midnight of 1 January 2015 in the default time zone, computed once at class load through
     * getDateMillis(2015, 1, 1).
     */
    public static final long BASE_TIMESTAMP = DateUtils.getDateMillis(2015, 1, 1);

    public static final SimpleDateFormat DATE_TIME_DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Uses DATE_TIME_FORMAT rather than the identically patterned DATE_TIME_DEFAULT_FORMAT, and
     * returns "" for values below the formatOrDefault threshold.
     */
    public static String formatDateTime(long time) {
        return formatOrDefault(time, DATE_TIME_FORMAT, "");
    }

    /**
     * Returns {year, month, day, hour, minute, second}. For example, time 0 with no zone gives
     * {1970, 1, 1, 8, 0, 0}, because the epoch is 08:00 in GMT+8.
     */
    public static int[] toDateParts(long time, String timeZone) {
        Calendar calendar = Calendar.getInstance();
        // TextUtils.isEmpty treats both null and "" as missing, so either one selects GMT+8:00.
        calendar.setTimeZone(TimeZone.getTimeZone(TextUtils.isEmpty(timeZone) ?
                        "GMT+8:00" : timeZone));
        calendar.setTimeInMillis(time);
        // Calendar.MONTH counts from 0, so 1 is added to give January as 1.
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)};
    }

    /**
     * Takes a 1-based month and returns local midnight; for example, (2015, 1, 1) calls set(2015,
     * 0, 1).
     */
    public static long getDateMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Clearing zeroes the hour, minute, second and millisecond fields inherited from the
        // current time, so the result lands exactly on midnight.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTime().getTime();
    }

    public static String formatWithPattern(long time, String pattern, String initValue) {

        // A time below the current epoch in seconds returns initValue; for example, 0 gives
        // initValue, while a current millisecond value is far above the threshold and gets
        // formatted.
        if (time < System.currentTimeMillis() / 1000L) {
            return initValue;
        }

        // Builds a new formatter on every call, so an invalid pattern throws
        // IllegalArgumentException here.
        return new SimpleDateFormat(pattern).format(new Date(time));

    }

    public static String formatOrDefault(long time, SimpleDateFormat format, String initValue) {

        if (time < System.currentTimeMillis() / 1000L) {
            return initValue;
        }

        return format.format(new Date(time));

    }

    /**
     * Gives yyyyMMdd text such as 20180113, or "" below the threshold.
     */
    public static String formatCompactDate(long dateTime) {
        return formatOrDefault(dateTime, DATE_COMPACT_FORMAT, "");
    }

    /**
     * 只有yyyy-MM-dd
     */
    public static String formatDate(long dateTime) {
        return formatOrDefault(dateTime, DATE_FORMAT, "");
    }

    /**
     * yyyy年MM月dd日
     */
    public static String formatDateCn(long dateTime) {
        return formatOrDefault(dateTime, DATE_CN_FORMAT, "");
    }

    /**
     * 只有yyyy-MM-dd HH:mm
     */
    public static String formatDateMinute(long dateTime) {
        return formatOrDefault(dateTime, DATE_MINUTE_FORMAT, "");
    }

    /**
     * Like getDateMillis but also sets hour and minute; because of the clear, seconds and
     * milliseconds stay 0.
     */
    public static long getDateTimeMillis(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTime().getTime();
    }

    public static long parseDate(String dateTime, String timeZone, String pattern) {
        SimpleDateFormat fmt = new SimpleDateFormat(pattern);
        fmt.setTimeZone(TimeZone.getTimeZone(TextUtils.isEmpty(timeZone) ?
                "GMT+8:00" : timeZone));
        // Stays 0 when parsing fails, so callers cannot tell a failed parse from the epoch itself.
        long time = 0;
        try {
            // The text is read in the chosen zone, so the same string gives different millisecond
            // values under different zones.
            time = fmt.parse(dateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static long parseDateLocal(String dateTime, String pattern) {
        SimpleDateFormat fmt = new SimpleDateFormat(pattern);
        // Starts at the current time, so a failed parse returns now instead of 0, unlike
        // parseDate.
        Date date = new Date();
        try {
            date = fmt.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

}
