package com.mm.android.mobilecommon.eventbus.event;

public class ViewClickEvent extends BaseEvent {
    public ViewClickEvent(String action) {
        super(action);
    }
}
