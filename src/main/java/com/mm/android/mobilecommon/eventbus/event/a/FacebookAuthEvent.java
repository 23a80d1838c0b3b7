package com.mm.android.mobilecommon.eventbus.event.a;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class FacebookAuthEvent extends BaseEvent {
    public FacebookAuthEvent(String action) {
        super(action);
    }
    private String type;

    public String getType() {
        return type;
    }
}
