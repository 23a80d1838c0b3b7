package com.mm.android.mobilecommon.eventbus.event.a;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * Result of a Facebook authorisation: the code is the token (or the error text, or "" when
 * none) and the type is the tag of the request that asked for it.
 */
public class FacebookAuthEvent extends BaseEvent {

    private String type;

    public FacebookAuthEvent(String code, String type) {
        super(code);
        this.type = type;
    }

    @Override
    public String getType() {
        return type;
    }
}
