package com.mm.android.common.util;

import com.mm.android.mobilecommon.utils.Logger2;

import java.util.regex.Pattern;

/**
 * Format time unit
 * 
 */
public class TimeUtils {
    /**
     * Returns the index of the corresponding string
     * 
     * @param strings
     *            String array
     * @param item
     *            Character string to be found
     * @return Index
     */
    public static int indexOfItem(String[] strings, String item) {

        // Gives the last matching index when item occurs more than once, and -1 when it is absent.
        // item must not be null.
        int ret = -1;
        for (int i = 0; i < strings.length; i++) {
            if (item.equals(strings[i])) {
                ret = i;
            }
        }
        return ret;
    }

    /**
     * Parse a time such as 01:22 into seconds
     * 
     * @param date
     *            DateString
     * @return Long
     */
    public static long parseDurationSeconds(String date) {
        // Null or colon-free input gives 0. Only hours and minutes count: "01:22" and "01:22:30"
        // both give 3600 + 1320 = 4920. Non-numeric parts throw NumberFormatException.
        long ret = 0;
        if (date == null || !date.contains(":")) {
            return ret;
        }
        String[] tmps = date.split(":");
        ret = Long.valueOf(tmps[0]) * 3600 + Long.valueOf(tmps[1]) * 60;
        return ret;
    }

    /**
     * Convert seconds into 01:22
     * 
     * @param hours
     *            seconds
     * @return String
     */
    public static String formatHourMinute(long hours) {
        long hour, minute;
        String hourStr, minuteStr;

        // Leftover seconds are dropped: 4920 gives 1 hour and 22 minutes, so "01:22". Hours above
        // 99 print with more digits.
        hour = hours / 3600;
        minute = hours % 3600 / 60;

        hourStr = hour < 10 ? "0" + hour : "" + hour;
        minuteStr = minute < 10 ? "0" + minute : "" + minute;
        return hourStr + ":" + minuteStr;

    }

    /**
     * Determine whether the time period is overlapped
     * 
     * @param startTime
     *            long
     * @param endTime
     *            long
     * @param startTime1
     *            long
     * @param endTime1
     *            long
     * @return boolean
     */
    public static boolean isOverlapping(long startTime, long endTime,
            long startTime1, long endTime1) {
        // Periods that only share a boundary count as overlapping: 0-10 against 10-20 gives true,
        // and 0-5 against 10-20 gives false.
        return ((startTime == startTime1) && (endTime == endTime1))
                || ((startTime >= startTime1) && (startTime < endTime1))
                || ((endTime >= startTime1) && (startTime < endTime1))
                || ((startTime1 >= startTime) && (startTime1 < endTime))
                || ((endTime1 >= startTime) && (endTime1 < endTime));
    }

    /**
     * Determine whether two time periods given as digit strings overlap
     * 
     * @param time0
     *            start of the first period
     * @param time1
     *            end of the first period
     * @param time2
     *            start of the second period
     * @param time3
     *            end of the second period
     * @return boolean
     */
    public static boolean isTimePeriodOverlap(String time0, String time1,
            String time2, String time3) {

        boolean flag = false;
        // A sign, space or any other non-digit character makes the result false without comparing.
        if (!isDigits(time0) || !isDigits(time1) || !isDigits(time2) || !isDigits(time3)
                || time0.isEmpty() || time1.isEmpty() || time2.isEmpty() || time3.isEmpty()) {
            Logger2.log("32752", "timePeriodOverlap time is not digit");
            return flag;
        }

        long startTime = Long.valueOf(time0);
        long endTime = Long.valueOf(time1);
        long startTime1 = Long.valueOf(time2);
        long endTime1 = Long.valueOf(time3);

        // Same test as isOverlapping, so touching periods also count as overlapping here.
        flag = ((startTime == startTime1) && (endTime == endTime1))
                || ((startTime >= startTime1) && (startTime < endTime1))
                || ((endTime >= startTime1) && (startTime < endTime1))
                || ((startTime1 >= startTime) && (startTime1 < endTime))
                || ((endTime1 >= startTime) && (endTime1 < endTime));
        Logger2.log("32752", "timePeriodOverlap result -> " + flag);
        return flag;
    }

    /**
     * Parse a compact time such as 1100 into seconds
     * 
     * @param timestamp
     *            1100
     * @return Long
     */
    public static long parseCompactTime(String timestamp) {
        long time = 0;
        // Only exactly four characters are parsed: "1100" gives 11 * 3600 + 0 * 60 = 39600. Any
        // other length gives 0.
        if (timestamp.length() == 4) {
            time = Long.valueOf(timestamp.substring(0, 2)) * 3600
                    + Long.valueOf(timestamp.substring(2, timestamp.length())) * 60;
        }
        return time;
    }

    /**
     * Time string into compression time code 1100 into T110000
     * 
     * @param time
     *            1100
     * @return T110000
     */
    public static String buildTimeCode(String time) {
        StringBuffer timeBuffer = new StringBuffer();
        // Appends zero seconds: "1100" becomes "T110000".
        timeBuffer.append("T").append(time).append("00");
        return timeBuffer.toString();
    }

    /**
     * Verify whether it is made up of numbers.
     * 
     * @param str
     * @return boolean
     */
    public static boolean isDigits(String str) {
        // Only ASCII digits match. The star also lets the empty string match.
        String regExp = "[0-9]*";
        return Pattern.compile(regExp).matcher(str).matches();
    }

}
