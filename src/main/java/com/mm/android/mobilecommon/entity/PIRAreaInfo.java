/*
 * Holds a PIR area as a SparseBooleanArray of flags and a radius kept as text, each with a getter
 * and setter that store and return the reference.
 */
package com.mm.android.mobilecommon.entity;

import android.util.SparseBooleanArray;
public class PIRAreaInfo extends DataInfo {
    /**
     * Maps int keys to booleans. Android's SparseBooleanArray.get(key) returns false for a key
     * that was never put.
     */
    private SparseBooleanArray boolArray;

    public void setBoolArray(SparseBooleanArray boolArray) {
        this.boolArray = boolArray;
    }
    private String radius;

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public SparseBooleanArray getBoolArray() {
        return boolArray;
    }

    public String getRadius() {
        return radius;
    }
}
