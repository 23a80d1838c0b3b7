/*
 * Mutable pair of public strings, key and value, set in constructor order.
 */
package com.mm.android.mobilecommon.eventbus.event.a;

public class KeyValuePair {
    public String key;
    public String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
