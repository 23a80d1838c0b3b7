package com.mm.android.mobilecommon.eventbus.event;

import com.mm.android.mobilecommon.entity.device.DHChannel;

import java.util.List;

/**
 * Posted when cloud storage has been opened, optionally with the channels whose cloud storage
 * state was refreshed.
 */
public class CloudOpenedEvent extends BaseEvent {

    private List<DHChannel> channels;

    public CloudOpenedEvent() {
        super("cloud_opened");
    }

    public CloudOpenedEvent(List<DHChannel> channels) {
        super("cloud_opened");
        this.channels = channels;
    }

    public List<DHChannel> getChannels() {
        return channels;
    }
}
