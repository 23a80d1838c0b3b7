/*
 * Holds a network signal reading as three independent text values (a link type, an intensity and a
 * signal strength); setters store them as given, with no parsing or range check.
 */
package com.mm.android.mobilecommon.entity.device;

import com.mm.android.mobilecommon.entity.DataInfo;

public class DHNetworkSignal extends DataInfo {
    private String intensity;
    private String type;
    private String sigStrength;

    public String getIntensity() {
        return intensity;
    }

    public String getType() {
        return type;
    }

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public void setSigStrength(String sigStrength) {
        this.sigStrength = sigStrength;
    }

    public void setType(String type) {
        this.type = type;
    }
}
