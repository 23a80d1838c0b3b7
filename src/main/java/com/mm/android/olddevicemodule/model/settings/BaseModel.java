/*
 * Holds a single int value, zero until set, that each settings model here inherits.
 */
package com.mm.android.olddevicemodule.model.settings;

public class BaseModel {
    int value;

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
