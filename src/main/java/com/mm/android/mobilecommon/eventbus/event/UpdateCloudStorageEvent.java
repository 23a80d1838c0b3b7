package com.mm.android.mobilecommon.eventbus.event;

public class UpdateCloudStorageEvent extends BaseEvent {
    public UpdateCloudStorageEvent(String action) {
        super(action);
    }
    public String deviceSn;
}
