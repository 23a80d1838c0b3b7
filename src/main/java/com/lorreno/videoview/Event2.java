/*
 * Contract for an event with a settable EventID and a name.
 */
package com.lorreno.videoview;

public interface Event2 {

    void setEventId(EventID eventId);

    EventID getEventId();

    String getEventName();
}
