/*
 * Event payload for EventBus subscribers that carries a string tag and an optional Bundle. The
 * Bundle constructor leaves the tag empty, and the tag constructor leaves the data null.
 */
package com.mm.android.olddevicemodule.base;

import android.os.Bundle;

public class EventMessage {
    private String tag = "";
    public Bundle data;

    public EventMessage(Bundle extras) {
        this.data = extras;
    }

    public EventMessage(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    public void setData(Bundle data) {
        this.data = data;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Bundle getData() {
        return this.data;
    }
}
