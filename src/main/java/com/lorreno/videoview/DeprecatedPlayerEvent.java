/*
 * Deprecated PlayerEvent that only forwards the event id, player id and window id.
 */
package com.lorreno.videoview;

@Deprecated
public class DeprecatedPlayerEvent extends PlayerEvent {

    DeprecatedPlayerEvent(EventID eventID, int playerId, int wndId) {
        super(eventID, playerId, wndId);
    }

}
