package com.lorreno.videoview;

/**
 * Base of the player and window events: carries the event ID, which may be replaced later.
 */
public class BaseEvent implements Event2 {

    private EventID eventId;

    public BaseEvent() {
    }

    public BaseEvent(EventID eventId) {
        this.eventId = eventId;
    }

    @Override
    public void setEventId(EventID eventId) {
        this.eventId = eventId;
    }

    @Override
    public EventID getEventId() {
        return eventId;
    }

    @Override
    public String getEventName() {
        return eventId == null ? null : eventId.name();
    }

    @Override
    public String toString() {
        return "eventId = " + eventId;
    }
}
