package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Cloud storage state of channels, filled from the platform's JSON reply: one entry per
 * device channel with its storage strategy status and expiry time.
 */
public class CloudStateInfo extends DataInfo {
    public static class DeviceStoragesBean implements Serializable {
        private String deviceId;
        private String channelId;
        private String storageStrategyStatus;
        private String storageStrategyExpireTime;

        public String getDeviceId() {
            return deviceId;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getStorageStrategyStatus() {
            return storageStrategyStatus;
        }

        public String getStorageStrategyExpireTime() {
            return storageStrategyExpireTime;
        }
    }

    private List<DeviceStoragesBean> deviceStorages;

    public List<DeviceStoragesBean> getDeviceStorages() {
        return deviceStorages;
    }
}
