/*
 * Immutable wrapper around one int, passed in as record and read back as position.
 */
package com.mm.android.playmodule.liveplaybackmix.c;

public class Position {
    private final int value;

    public Position(int record) {
        this.value = record;
    }

    public int getPosition() {
        return this.value;
    }
}
