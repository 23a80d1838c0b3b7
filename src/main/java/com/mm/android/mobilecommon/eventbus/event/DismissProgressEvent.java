/*
 * Event with the fixed code dismiss_progress and no payload.
 */
package com.mm.android.mobilecommon.eventbus.event;

/**
 * Closes the progress activity.
 */
public class DismissProgressEvent extends BaseEvent {

    public DismissProgressEvent() {
        super("dismiss_progress");
    }
}
