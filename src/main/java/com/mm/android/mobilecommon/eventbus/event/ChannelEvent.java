package com.mm.android.mobilecommon.eventbus.event;

public class ChannelEvent extends BaseEvent {
    public ChannelEvent(String action) {
        super(action);
    }
    private String errorCode;
    private String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
