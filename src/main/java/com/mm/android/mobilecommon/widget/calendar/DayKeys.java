package com.mm.android.mobilecommon.widget.calendar;

import com.mm.android.mobilecommon.widget.calendar.day.CalendarDay;
import com.mm.android.mobilecommon.widget.calendar.month.SelectedMonth;

/**
 * Map keys of selected days ("year-month-day") and months ("year-month"); months count from 0.
 */
public class DayKeys {
    public static String getDayKey(CalendarDay day) {
        return day.getYear() + "-" + day.getMonth() + "-" + day.getDay();
    }

    public static String getKey(SelectedMonth month) {
        return month.getYear() + "-" + month.getMonth();
    }
}
