package com.mm.android.devicemodule.devicemanager.contract.setting;

import com.mm.android.devicemodule.devicemanager.contract.PresenterContract;

/**
 * The settings page of an accessory (AP) of a gateway: one row per setting the accessory has.
 */
public interface ApSettingView extends PresenterContract.DeviceSettingView {
    void addProtectionStatusItem();
    void addDeviceInfoItem();
    void addDeviceVersionItem();
    void addProtectionSettingItem();
    void addElectricItem();
    void addKeysManageItem();
    void addUnlockRecordItem();
    void addDeviceShareItem();
    void addSnapKeyItem();
    void addLinkCameraItem();
    void addSignalStrengthItem();
    void addLidDetectorItem();
    void addDoorDetectorItem();
    void addLinkageSirenItem();
}
