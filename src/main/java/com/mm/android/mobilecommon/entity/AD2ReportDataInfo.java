/*
 * Holds one reported reading: a device id, the report time as separate local and UTC strings, and
 * a nested Desc with value, min, max and quality type, all as strings.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
public class AD2ReportDataInfo extends DataInfo {
    public static class Desc implements java.io.Serializable {
            private String maxValue;
        private String minValue;
        private String qualityType;
        private String value;

        public void setMaxValue(String maxValue) {
            this.maxValue = maxValue;
        }

        public void setMinValue(String minValue) {
            this.minValue = minValue;
        }

        public void setQualityType(String qualityType) {
            this.qualityType = qualityType;
        }

        public void setValue(String value) {
            this.value = value;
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
    /**
     * The two times are stored as given. Neither is derived from the other here, so setting only
     * one leaves the other null.
     */
    private String localTime;
    private String utcTime;

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public void setUtcTime(String utcTime) {
        this.utcTime = utcTime;
    }
}
