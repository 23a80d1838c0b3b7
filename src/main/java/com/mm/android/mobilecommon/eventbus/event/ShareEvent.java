package com.mm.android.mobilecommon.eventbus.event;

public class ShareEvent extends BaseEvent {
    public ShareEvent(String action) {
        super(action);
    }
    public String action;
}
