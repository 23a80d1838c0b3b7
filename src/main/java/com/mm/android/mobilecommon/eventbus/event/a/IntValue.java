/*
 * Mutable box for one int, set by the constructor and open to direct reads and writes.
 */
package com.mm.android.mobilecommon.eventbus.event.a;

public class IntValue {
    public int value;

    public IntValue(int value) {
        this.value = value;
    }
}
