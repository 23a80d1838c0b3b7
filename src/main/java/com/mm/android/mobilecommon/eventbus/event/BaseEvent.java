package com.mm.android.mobilecommon.eventbus.event;

/**
 * Base of the EventBus events. Each carries the action code that subscribers compare; the
 * other getters are the names callers use for that same code.
 */
public class BaseEvent {

    private String code;

    public BaseEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getEventName() {
        return code;
    }

    public String getEventType() {
        return code;
    }

    public String getType() {
        return code;
    }

    public String getKey() {
        return code;
    }
}
