/*
 * Carries a Device reference beside the inherited value; getDevice returns null until setDevice is
 * called.
 */
package com.mm.android.olddevicemodule.model.settings;

import com.mm.android.logic.db.Device;

public class DeviceHolder extends BaseModel {

    Device device;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
