/*
 * Single-bit flags 1, 2, 4 and 8 that can be combined with bitwise OR.
 */
package com.mm.android.playmodule.ui;

public interface ViewFlags {

    int FLAG_1 = 1 << 0;
    int FLAG_2 = 1 << 1;
    int FLAG_4 = 1 << 2;
    int FLAG_8 = 1 << 3;
}
