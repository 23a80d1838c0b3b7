package com.mm.android.mobilecommon.eventbus.event;

/**
 * Asks the main screen to refresh the cloud storage state of a device.
 */
public class UpdateCloudStorageEvent extends BaseEvent {

    public String deviceSn;

    public UpdateCloudStorageEvent(String deviceSn) {
        super("update_cloud_storage");
        this.deviceSn = deviceSn;
    }
}
