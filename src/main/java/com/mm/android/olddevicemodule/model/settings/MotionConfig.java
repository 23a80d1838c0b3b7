/*
 * Groups a CFG_MOTION_INFO structure with a sensitivity, a text label and a region index, plus the
 * inherited value. The setters store whatever they receive without checks, so callers must keep
 * sensitivity and region index within the range they need.
 */
package com.mm.android.olddevicemodule.model.settings;

import com.company.NetSDK.CFG_MOTION_INFO;

public class MotionConfig extends BaseModel {

    private int sensitivity;
    private CFG_MOTION_INFO info;
    private String label;
    private int regionIndex;

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setInfo(CFG_MOTION_INFO info) {
        this.info = info;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getRegionIndex() {
        return regionIndex;
    }

    public String getLabel() {
        return label;
    }

    public void setRegionIndex(int regionIndex) {
        this.regionIndex = regionIndex;
    }

    public CFG_MOTION_INFO getInfo() {
        return info;
    }
}
