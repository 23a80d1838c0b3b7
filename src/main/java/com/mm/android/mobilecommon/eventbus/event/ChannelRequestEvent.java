package com.mm.android.mobilecommon.eventbus.event;

import com.mm.android.mobilecommon.entity.ChannelRequest;

/**
 * Carries a channel request (the channels a web page asked about) to its handler.
 */
public class ChannelRequestEvent extends BaseEvent {

    private ChannelRequest channelRequest;

    public ChannelRequestEvent(ChannelRequest channelRequest) {
        super("channel_request");
        this.channelRequest = channelRequest;
    }

    public ChannelRequest getChannelRequest() {
        return channelRequest;
    }
}
