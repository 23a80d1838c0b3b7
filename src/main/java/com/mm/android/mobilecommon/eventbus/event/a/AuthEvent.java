/*
 * Event holding only an action string, passed unchanged to BaseEvent.
 */
package com.mm.android.mobilecommon.eventbus.event.a;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class AuthEvent extends BaseEvent {

    public AuthEvent(String action) {
        super(action);
    }
}
