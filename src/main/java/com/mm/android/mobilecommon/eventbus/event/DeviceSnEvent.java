package com.mm.android.mobilecommon.eventbus.event;

/**
 * An event whose code is a device serial number (the main screen deletes that device).
 */
public class DeviceSnEvent extends BaseEvent {

    public DeviceSnEvent(String deviceSn) {
        super(deviceSn);
    }
}
