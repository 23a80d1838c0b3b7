package com.mm.android.mobilecommon.eventbus.event;

import java.io.Serializable;
public class EventTypes extends BaseEvent {
    public EventTypes(String action) {
        super(action);
    }

    public static class MessageEvent implements java.io.Serializable {
            private String data;

        public String getData() {
            return data;
        }
}
}
