package com.mm.android.playmodule.alarmrecord.model;

import java.util.Calendar;

/**
 * Asks the record list host to show the cloud (go_cloud_record_query) or device
 * (go_device_record_query) record list for the given day.
 */
public class GoToRecordQueryEvent {
    private final int eventId;
    private final Calendar calendar;

    public GoToRecordQueryEvent(int eventId, Calendar calendar) {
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
