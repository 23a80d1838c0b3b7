package com.mm.android.mobilecommon.eventbus.event;

public class DeviceSnEvent extends BaseEvent {
    public DeviceSnEvent(String action) {
        super(action);
    }
}
