/*
 * Holds one real-time reading as strings: device id, value, type and a quality type, plus a nested
 * Desc that carries its own quality type.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
public class AD2RealtimeDataInfo extends DataInfo {
    public static class Desc implements java.io.Serializable {
        private String qualityType;

        public String getQualityType() {
            return qualityType;
        }

        public void setQualityType(String qualityType) {
            this.qualityType = qualityType;
        }
    }
    private Desc desc;
    private String deviceId;

    public void setDesc(Desc desc) {
        this.desc = desc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    private String value;

    public void setValue(String value) {
        this.value = value;
    }
    private String qualityType;
    private String type;

    /**
     * Sets only this object's qualityType; desc.qualityType is a separate field and is left
     * unchanged.
     */
    public void setQualityType(String qualityType) {
        this.qualityType = qualityType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
