package com.mm.android.devicemodule.devicemanager.contract;

/**
 * The page of an accessory's "siren on alarm" switch.
 */
public interface LinkageSirenContract {

    interface DeviceViewListener extends SwitchSettingContract.DeviceViewListener {
    }
}
