/*
 * Public pair of strings; the constructor takes name first and then content, the reverse of the
 * field order.
 */
package com.mm.android.mobilecommon.eventbus.event.a;

public class StringTuple {
    public String content;
    public String name;

    public StringTuple(String name, String content) {
        this.content = content;
        this.name = name;
    }
}
