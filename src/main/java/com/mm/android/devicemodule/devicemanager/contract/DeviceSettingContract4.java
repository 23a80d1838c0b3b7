package com.mm.android.devicemodule.devicemanager.contract;

import android.os.Bundle;

import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * The settings page of a device without channels (doorbell, chime, accessory hub): the view adds
 * one row per setting the device supports.
 */
public interface DeviceSettingContract4 {

    interface DeviceOperateViewContract extends PresenterContract.DeviceSettingView {
        void addDeviceShareItem();
        void addPowerSourceItem();
        void addDeviceInfoItem();
        void addDeviceVersionItem();
        void addVoiceBroadcastItem();
        void addSoundLightAlarmItem();
        void addNetworkConfigItem();
        void addDeviceLogItem();
        void addTimeZoneItem();
        void addLocalStorageItem();
        void addVideoEncryptionItem();
        void addDeviceLightItem();
        void addRelateDoorbellItem();
        void addSceneModeItem();
        void addElectricItem();
        void addAlarmDurationItem();
        void addCarrierItem();
        void addNetworkTypeItem();
        void addWifiSignalItem();
        void addLocalAlarmItem();
        void addVolumeSettingItem();
        void addTimeFormatItem();
    }

    interface DeviceOperatePresenterContract extends PresenterContract.DeviceSettingPresenter {
        /** Reads device_id; false when the device is not in the cache. */
        boolean initArguments(Bundle arguments);

        DHDevice getDevice();

        void setEnabled(boolean isStandby);

        boolean isTransferable();

        void sendCommand();
    }
}
