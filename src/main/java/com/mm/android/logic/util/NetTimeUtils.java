package com.mm.android.logic.util;

import com.company.NetSDK.NET_TIME;

import java.util.Calendar;
import java.util.Date;

/**
 * Converts between java.util.Date and the device SDK's NET_TIME (local time, month 1-12) and
 * compares two NET_TIME values.
 */
public class NetTimeUtils {

    public static NET_TIME toNetTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        NET_TIME netTime = new NET_TIME();
        netTime.dwYear = calendar.get(Calendar.YEAR);
        netTime.dwMonth = calendar.get(Calendar.MONTH) + 1;
        netTime.dwDay = calendar.get(Calendar.DAY_OF_MONTH);
        netTime.dwHour = calendar.get(Calendar.HOUR_OF_DAY);
        netTime.dwMinute = calendar.get(Calendar.MINUTE);
        netTime.dwSecond = calendar.get(Calendar.SECOND);
        return netTime;
    }

    public static Date toDate(NET_TIME netTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(netTime.dwYear, netTime.dwMonth - 1, netTime.dwDay, netTime.dwHour, netTime.dwMinute, netTime.dwSecond);
        return calendar.getTime();
    }

    /**
     * Negative, zero or positive as first is earlier than, equal to or later than second.
     */
    public static int compare(NET_TIME first, NET_TIME second) {
        return toDate(first).compareTo(toDate(second));
    }
}
