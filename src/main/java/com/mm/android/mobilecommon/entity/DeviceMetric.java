/*
 * Holds one named measurement: a double value, an int count and a name, each set and read through
 * plain accessors with no checks or derived state.
 */
package com.mm.android.mobilecommon.entity;

public class DeviceMetric {

    private double value;

    private int count;

    private String name;

    public String getName() {
        return name;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public double getValue() {
        return value;
    }
}
