package com.mm.android.mobilecommon.eventbus.event;

public class DismissProgressEvent extends BaseEvent {
    public DismissProgressEvent(String action) {
        super(action);
    }
}
