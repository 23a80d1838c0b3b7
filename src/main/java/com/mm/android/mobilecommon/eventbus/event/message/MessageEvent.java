package com.mm.android.mobilecommon.eventbus.event.message;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class MessageEvent extends BaseEvent {
    public MessageEvent(String action) {
        super(action);
    }
}
