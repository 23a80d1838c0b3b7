package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
public class AD2ThresholdInfo extends DataInfo {
    public static class DescInfo implements java.io.Serializable {
            private String maxValue;
        private String minValue;
        private String qualityType;

        public String getMaxValue() {
            return maxValue;
        }

        public String getMinValue() {
            return minValue;
        }

        public String getQualityType() {
            return qualityType;
        }
}
    private DescInfo descInfo;
    private String type;
    private String deviceId;

    public DescInfo getDescInfo() {
        return descInfo;
    }

    public String getType() {
        return type;
    }

    public void setDescInfo(DescInfo descInfo) {
        this.descInfo = descInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
