package com.mm.android.playmodule.alarmrecord.model;

import java.util.Calendar;

/**
 * Posted between the cloud and device record lists so both show the same day; the id says who
 * sent it (calendar_sync_from_cloud_record / _device_record) or asks to enable the title tabs.
 */
public class CalendarSyncEvent {
    private final int eventId;
    private final Calendar calendar;

    public CalendarSyncEvent(int eventId, Calendar calendar) {
        this.eventId = eventId;
        this.calendar = calendar;
    }

    public int getEventId() {
        return eventId;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
