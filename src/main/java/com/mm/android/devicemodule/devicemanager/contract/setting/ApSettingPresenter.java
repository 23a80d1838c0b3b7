package com.mm.android.devicemodule.devicemanager.contract.setting;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemanager.contract.PresenterContract;
import com.mm.android.mobilecommon.entity.device.DHAp;

/**
 * Holds the accessory the page is about ("device_id" of its gateway, "ap_id").
 */
public interface ApSettingPresenter extends PresenterContract.DeviceSettingPresenter {
    /** False when the accessory is not in the cache. */
    boolean initArguments(Bundle arguments);

    DHAp getAp();

    /** Deletes the accessory from its gateway. */
    void deleteDevice();
}
