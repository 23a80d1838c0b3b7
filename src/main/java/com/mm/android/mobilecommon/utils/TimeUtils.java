package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time text helpers. Server and device times are local "yyyy-MM-dd HH:mm:ss" texts; a pattern
 * ending in a literal 'Z' is read as UTC. Times as numbers are milliseconds.
 *
 * Summer time by week: the device form is "MM-W-D HH:mm:ss" (month, week of the month 1-5, day of
 * the week 0 = Sunday), the display form is "Mar 2nd Sun 00:00".
 */
public class TimeUtils {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY_PATTERN = "MM-dd HH:mm";

    private static SimpleDateFormat formatter(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        if (pattern.endsWith("'Z'")) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format;
    }

    /** Parses a text in the given pattern; null if it does not parse. */
    public static Date parseDate(String time, String pattern) {
        if (time == null || pattern == null) {
            return null;
        }
        try {
            return formatter(pattern).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parse(String time, String pattern) {
        return parseDate(time, pattern);
    }

    public static Date parseTime(String time, String pattern) {
        return parseDate(time, pattern);
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" (or "MM-dd HH:mm") text; 0 if it does not parse. */
    public static long parseTime(String time) {
        Date date = parseDate(time, DEFAULT_PATTERN);
        if (date == null) {
            date = parseDate(time, DAY_PATTERN);
        }
        return date == null ? 0 : date.getTime();
    }

    public static long parseLocalTime(String time) {
        return parseTime(time);
    }

    public static long parseDayTime(String time) {
        Date date = parseDate(time, DAY_PATTERN);
        return date == null ? 0 : date.getTime();
    }

    public static long toMillis(String time) {
        return parseTime(time);
    }

    public static long parseTimeByPattern(String time, String pattern) {
        Date date = parseDate(time, pattern);
        return date == null ? 0 : date.getTime();
    }

    /** Milliseconds since 1970 of a "yyyy-MM-dd HH:mm:ss" text (the message lists and details format them so). */
    public static long toTimestamp(String time) {
        return parseTime(time);
    }

    public static long toTimestampByPattern(String time, String pattern) {
        return parseTimeByPattern(time, pattern);
    }

    public static String format(Date date, String pattern) {
        return date == null ? "" : formatter(pattern).format(date);
    }

    public static String format(long millis, String pattern) {
        return formatter(pattern).format(new Date(millis));
    }

    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatTime(long millis) {
        return format(millis, DEFAULT_PATTERN);
    }

    /** Normalises a server time text to "yyyy-MM-dd HH:mm:ss". */
    public static String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        long millis = parseTime(time);
        return millis == 0 ? time : formatTime(millis);
    }

    public static String formatDateTime(long millis) {
        return formatTime(millis);
    }

    public static String toTimeString(long millis) {
        return formatTime(millis);
    }

    public static String toLocalTimeString(long millis) {
        return formatTime(millis);
    }

    /**
     * A message time: today in todayPattern, yesterday in yesterdayPattern (when given), else in
     * otherPattern.
     */
    public static String formatMessageTime(Context context, long millis, String todayPattern,
                                           String yesterdayPattern, String otherPattern) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        if (sameDay(now, time)) {
            return format(millis, todayPattern);
        }
        now.add(Calendar.DAY_OF_MONTH, -1);
        if (yesterdayPattern != null && sameDay(now, time)) {
            return format(millis, yesterdayPattern);
        }
        return format(millis, otherPattern);
    }

    public static String formatTime(Context context, long millis, String todayPattern,
                                    String yesterdayPattern, String otherPattern) {
        return formatMessageTime(context, millis, todayPattern, yesterdayPattern, otherPattern);
    }

    public static String getDateString(Context context, long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(Calendar calendar) {
        return calendar != null && sameDay(Calendar.getInstance(), calendar);
    }

    /** True for a day before today. */
    public static boolean isBeforeToday(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return calendar != null && calendar.before(today);
    }

    /** True for today and the six days before it. */
    public static boolean isInOneWeek(Calendar calendar) {
        if (calendar == null) {
            return false;
        }
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -6);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        return !calendar.before(start) && !calendar.after(end);
    }

    /** Offset of the local time zone from UTC in seconds, now. */
    public static int getTimeZoneOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }

    /** Offset of the local time zone from UTC in hours, now. */
    public static int getTimeZone() {
        return getTimeZoneOffset() / 3600;
    }

    /** Current time in seconds since 1970. */
    public static int getTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** A number that changes when the local date changes (yyyyMMdd). */
    public static int getTimeMark() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /** The current time through a format of six numbers: year, month, day, hour, minute, second. */
    public static String formatCurrentTime(String format) {
        Calendar c = Calendar.getInstance();
        return String.format(Locale.US, format, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND));
    }

    public static String getCurrentTime(String format) {
        return formatCurrentTime(format);
    }

    public static String getCurrentTimeString(String format) {
        return formatCurrentTime(format);
    }

    private static final String[] ORDINALS = {"1st", "2nd", "3rd", "4th", "5th"};

    /** Device week time ("03-2-0 02:00:00") to display text ("Mar 2nd Sun 02:00"). */
    public static String toDisplayWeekTime(String deviceTime) {
        if (TextUtils.isEmpty(deviceTime)) {
            return "";
        }
        try {
            String[] parts = deviceTime.trim().split(" ");
            String[] mwd = parts[0].split("-");
            int month = Integer.parseInt(mwd[0]);
            int week = Integer.parseInt(mwd[1]);
            int day = Integer.parseInt(mwd[2]);
            String hm = parts.length > 1 ? parts[1] : "00:00";
            if (hm.length() > 5) {
                hm = hm.substring(0, 5);
            }
            DateFormatSymbols symbols = DateFormatSymbols.getInstance(Locale.US);
            return symbols.getShortMonths()[month - 1] + " " + ORDINALS[week - 1] + " "
                    + symbols.getShortWeekdays()[day + 1] + " " + hm;
        } catch (RuntimeException e) {
            return deviceTime;
        }
    }

    /** Display week text ("Mar 2nd Sun 02:00") to device week time ("03-2-0 02:00:00"). */
    public static String toDeviceWeekTime(String displayTime) {
        if (TextUtils.isEmpty(displayTime)) {
            return "";
        }
        try {
            String[] parts = displayTime.trim().split("\\s+");
            DateFormatSymbols symbols = DateFormatSymbols.getInstance(Locale.US);
            int month = indexOf(symbols.getShortMonths(), parts[0]) + 1;
            int week = indexOf(ORDINALS, parts[1]) + 1;
            int day = indexOf(symbols.getShortWeekdays(), parts[2]) - 1;
            String hm = parts.length > 3 ? parts[3] : "00:00";
            if (month < 1 || week < 1 || day < 0) {
                return displayTime;
            }
            return String.format(Locale.US, "%02d-%d-%d %s:00", month, week, day, hm);
        } catch (RuntimeException e) {
            return displayTime;
        }
    }

    public static String toWeekTime(String displayTime) {
        return toDeviceWeekTime(displayTime);
    }

    public static String formatWeekTime(String displayTime) {
        return toDeviceWeekTime(displayTime);
    }

    private static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null && values[i].equalsIgnoreCase(value)) {
                return i;
            }
        }
        return -1;
    }
}
