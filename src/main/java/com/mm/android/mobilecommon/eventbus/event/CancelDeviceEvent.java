package com.mm.android.mobilecommon.eventbus.event;

/**
 * Posted when a device has been cancelled (removed from the account); the code is its serial.
 */
public class CancelDeviceEvent extends BaseEvent {

    public CancelDeviceEvent(String deviceSn) {
        super(deviceSn);
    }
}
