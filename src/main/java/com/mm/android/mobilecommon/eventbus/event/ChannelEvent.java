package com.mm.android.mobilecommon.eventbus.event;

/**
 * A channel-layer error reported to the main screen: an error code (-1: the code is in the
 * message text, -2: the session must log out) and a message.
 */
public class ChannelEvent extends BaseEvent {

    private int errorCode;
    private String errorMessage;

    public ChannelEvent(int errorCode, String errorMessage) {
        super("channel_event");
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
