/*
 * Holds three state strings of an accessory: doorlock, electric and sigIntensity. DHAp keeps the
 * object in its serialized apState column, so the whole object is written and read back as one
 * value.
 */
package com.mm.android.mobilecommon.entity.device;

import com.mm.android.mobilecommon.entity.DataInfo;

public class DHApState extends DataInfo {
    private String doorlock;
    private String electric;
    private String sigIntensity;

    public void setDoorlock(String doorlock) {
        this.doorlock = doorlock;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public void setSigIntensity(String sigIntensity) {
        this.sigIntensity = sigIntensity;
    }

    public String getDoorlock() {
        return doorlock;
    }

    public String getElectric() {
        return electric;
    }
}
