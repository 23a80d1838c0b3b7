package com.mm.android.mobilecommon.eventbus.event;

import android.os.Bundle;

/**
 * Holder of the event types posted under this name. MessageEvent is the message component's
 * event (eventbus.event.b.MessageEvent), so subscribers of either name receive it.
 */
public class EventTypes {

    public static class MessageEvent extends com.mm.android.mobilecommon.eventbus.event.b.MessageEvent {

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
}
