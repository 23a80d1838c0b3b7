/*
 * Holds a threshold setting for a device and type, with the limits and the quality type in a
 * nested DescInfo. All values are strings and have getters as well as setters.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
public class AD2ThresholdInfo extends DataInfo {
    public static class DescInfo implements java.io.Serializable {
            /**
             * The limits are strings, so nothing here checks that the minimum is not above the
             * maximum. Numeric order needs parsing, because as strings "10" sorts before "9".
             */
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

        public void setMaxValue(String maxValue) {
            this.maxValue = maxValue;
        }

        public void setMinValue(String minValue) {
            this.minValue = minValue;
        }

        public void setQualityType(String qualityType) {
            this.qualityType = qualityType;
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

    public void setType(String type) {
        this.type = type;
    }
}
