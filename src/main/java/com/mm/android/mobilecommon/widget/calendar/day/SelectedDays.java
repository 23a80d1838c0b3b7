/*
 * Holds a week as two CalendarDay bounds and checks whether the week holding "now minus n days"
 * falls between them.
 */
package com.mm.android.mobilecommon.widget.calendar.day;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A selected week: its first and last day.
 */
public class SelectedDays implements Serializable {
    private CalendarDay first;
    private CalendarDay last;

    public SelectedDays() {
    }

    public SelectedDays(CalendarDay first, CalendarDay last) {
        this.first = first;
        this.last = last;
    }

    public CalendarDay getFirst() {
        return first;
    }

    public void setFirst(CalendarDay first) {
        this.first = first;
    }

    public CalendarDay getLast() {
        return last;
    }

    public void setLast(CalendarDay last) {
        this.last = last;
    }

    private boolean containsDaysAgo(int days) {
        // A week with a missing bound is never this week or last week.
        if (first == null || last == null) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        // Uses noon, so the check does not depend on the current time. At 23:59:30 on the last
        // day, the raw time would fall after endOf(last), which ends at 23:59 (seconds taken from
        // toCalendar's cleared fields).
        c.set(Calendar.HOUR_OF_DAY, 12);
        return !c.before(first.toCalendar()) && !c.after(endOf(last));
    }

    private static Calendar endOf(CalendarDay day) {
        Calendar c = day.toCalendar();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        return c;
    }

    public boolean isThisWeek() {
        return containsDaysAgo(0);
    }

    public boolean isLastWeek() {
        // Seven days back falls inside last week's range.
        return containsDaysAgo(7);
    }
}
