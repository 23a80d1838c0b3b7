/*
 * Event with the fixed code calendar_changed that carries the given Calendar; the reference is
 * kept, not copied.
 */
package com.mm.android.mobilecommon.eventbus.event;

import java.util.Calendar;

/**
 * Posted when the selected calendar day changes.
 */
public class CalendarEvent extends BaseEvent {

    private Calendar calendar;

    public CalendarEvent(Calendar calendar) {
        super("calendar_changed");
        this.calendar = calendar;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
