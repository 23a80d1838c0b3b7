package com.mm.android.mobilecommon.eventbus.event;

public class ChannelRequestEvent extends BaseEvent {
    public ChannelRequestEvent(String action) {
        super(action);
    }
}
