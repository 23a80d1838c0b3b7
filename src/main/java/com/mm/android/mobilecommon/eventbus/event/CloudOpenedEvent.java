package com.mm.android.mobilecommon.eventbus.event;

public class CloudOpenedEvent extends BaseEvent {
    public CloudOpenedEvent(String action) {
        super(action);
    }
}
