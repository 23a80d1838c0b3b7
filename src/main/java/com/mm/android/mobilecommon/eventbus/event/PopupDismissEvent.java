package com.mm.android.mobilecommon.eventbus.event;

public class PopupDismissEvent extends BaseEvent {
    public PopupDismissEvent(String action) {
        super(action);
    }
}
