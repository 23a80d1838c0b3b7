/*
 * Holds a device-model catalogue: modelMap groups DeviceModelInfo entries (type, model name, image
 * URI) under string keys, together with the language and update time of that list. Because it is a
 * LinkedHashMap, iterating the keys gives them back in the order they were first put in.
 */
package com.mm.android.mobilecommon.entity.deviceadd;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import com.mm.android.mobilecommon.entity.DataInfo;

public class DeviceTypeInfo extends DataInfo {
    public static class DeviceModelInfo implements java.io.Serializable {
            private String deviceImageURI;
        private String deviceModelName;
        private String deviceType;

        public String getDeviceImageURI() {
            return deviceImageURI;
        }

        public String getDeviceModelName() {
            return deviceModelName;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceImageURI(String deviceImageURI) {
            this.deviceImageURI = deviceImageURI;
        }

        public void setDeviceModelName(String deviceModelName) {
            this.deviceModelName = deviceModelName;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }
}
    private String language;
    /**
     * The setter keeps the caller's map object, so later changes to that map show here; null until
     * set.
     */
    private LinkedHashMap<String,List<DeviceModelInfo>> modelMap;

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setModelMap(LinkedHashMap<String,List<DeviceModelInfo>> modelMap) {
        this.modelMap = modelMap;
    }
    private String updateTime;

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
