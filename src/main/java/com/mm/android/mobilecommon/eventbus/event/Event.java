package com.mm.android.mobilecommon.eventbus.event;

/**
 * A local sync event identified by an id (a resource id such as a snapshot or file change).
 */
public class Event extends BaseEvent {

    private int eventId;

    public Event(int eventId) {
        super(String.valueOf(eventId));
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
