package com.mm.android.mobilecommon.eventbus.event;

public class CancelDeviceEvent extends BaseEvent {
    public CancelDeviceEvent(String action) {
        super(action);
    }
}
