package com.mm.android.mobilecommon.eventbus.event;

public class Event extends BaseEvent {
    public Event(String action) {
        super(action);
    }
    private String eventId;

    public String getEventId() {
        return eventId;
    }
}
