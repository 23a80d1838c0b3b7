package com.mm.android.mobilecommon.eventbus.event;

/**
 * Closes the auto-dismiss popup windows that are showing.
 */
public class PopupDismissEvent extends BaseEvent {

    public PopupDismissEvent() {
        super("popup_dismiss");
    }
}
