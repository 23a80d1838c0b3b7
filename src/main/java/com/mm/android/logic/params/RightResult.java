package com.mm.android.logic.params;

/**
 * The outcome of a rights check: errorCode 0 when the device answered, and whether the user has
 * the right.
 */
public class RightResult {
    public int errorCode = -1;
    public boolean hasRight;
}
