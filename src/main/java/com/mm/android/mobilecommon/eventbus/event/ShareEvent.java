package com.mm.android.mobilecommon.eventbus.event;

/**
 * A share request from a menu; action names what to share (e.g. "share_device").
 */
public class ShareEvent extends BaseEvent {

    public String action;

    public ShareEvent(String action) {
        super(action);
        this.action = action;
    }
}
