package com.mm.android.devicemodule.devicemanager.helper;

import com.mm.android.mobilecommon.utils.PasswordVerifier;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Input helpers of the device setting pages: the Wi-Fi password filter, the plan times of a
 * TimeSlice ("T000000" to "T235959") and the province match of a located address.
 */
public class PasswordFilter {

    private static final String SLICE_TIME_FORMAT = "'T'HHmmss";

    /** The text without the characters a password may not hold. */
    public static String filter(String text) {
        return PasswordVerifier.filterInvalidChars(text);
    }

    /** The begin time of a slice, at the start of the minute ("T083000"). */
    public static String formatBeginTime(int hour, int minute) {
        return String.format(Locale.US, "T%02d%02d00", hour, minute);
    }

    public static String formatStartTime(int hour, int minute) {
        return formatBeginTime(hour, minute);
    }

    /** The end time of a slice, at the end of the minute ("T235959"). */
    public static String formatEndTime(int hour, int minute) {
        return String.format(Locale.US, "T%02d%02d59", hour, minute);
    }

    /** A slice time as a Calendar of today; an unreadable time gives midnight. */
    public static Calendar parseTime(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (time == null) {
            return calendar;
        }
        try {
            Calendar parsed = Calendar.getInstance();
            parsed.setTime(new SimpleDateFormat(SLICE_TIME_FORMAT, Locale.US).parse(time));
            calendar.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, parsed.get(Calendar.SECOND));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /** The entry of the list the located province begins with, else the province as located. */
    public static String matchProvince(String province, List<String> provinces) {
        if (province == null || provinces == null) {
            return province;
        }
        for (String item : provinces) {
            if (item != null && !item.isEmpty() && province.startsWith(item)) {
                return item;
            }
        }
        return province;
    }
}
