package com.mm.android.mobilecommon.eventbus.event.message;

import android.os.Bundle;

/**
 * The message component's event (eventbus.event.b.MessageEvent) under the package name some
 * callers import, so subscribers of either name receive it.
 */
public class MessageEvent extends com.mm.android.mobilecommon.eventbus.event.b.MessageEvent {

    public MessageEvent(String action) {
        super(action);
    }

    public MessageEvent(String action, int intValue, int secondIntValue) {
        super(action, intValue, secondIntValue);
    }

    public MessageEvent(String action, long longValue) {
        super(action, longValue);
    }

    public MessageEvent(String action, Bundle bundle) {
        super(action, bundle);
    }

    public MessageEvent(String action, Object object) {
        super(action, object);
    }
}
