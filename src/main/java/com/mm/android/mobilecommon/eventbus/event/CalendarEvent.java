package com.mm.android.mobilecommon.eventbus.event;

public class CalendarEvent extends BaseEvent {
    public CalendarEvent(String action) {
        super(action);
    }
}
