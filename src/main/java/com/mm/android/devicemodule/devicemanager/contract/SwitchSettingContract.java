package com.mm.android.devicemodule.devicemanager.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * A page holding one on/off setting row of a device or accessory.
 */
public interface SwitchSettingContract {

    interface DeviceViewListener extends MvpView {
    }
}
