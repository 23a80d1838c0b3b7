/*
 * BaseEvent subclass with no extra state; the action string is its only content.
 */
package com.mm.android.mobilecommon.eventbus.event.a;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class LoginFailedEvent extends BaseEvent {

    public LoginFailedEvent(String action) {
        super(action);
    }
}
