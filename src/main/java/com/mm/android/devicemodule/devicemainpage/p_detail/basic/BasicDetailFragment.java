/*
 * Provides the basic device detail page. The talk, siren, mode change and alarm-sound checks each
 * read one ability flag from the presenter's current device, and the state bar is always hidden.
 * newInstance stores the device in the arguments under DEVICE_INFO. A presenter holding a device
 * must be set before any check that reads it runs.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail.basic;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemainpage.contract.DeviceMainPageContract;
import com.mm.android.devicemodule.devicemainpage.p_detail.fragment.DeviceMidPageFragment;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class BasicDetailFragment<T extends DeviceMainPageContract.Presenter>
        extends DeviceMidPageFragment<T> {

    public static BasicDetailFragment newInstance(DHDevice dhDevice) {
        BasicDetailFragment fragment = new BasicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_INFO", dhDevice);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isIgnoreAlarmSoundSupported() {
        return presenter.getCurrentDevice().hasAbility("SLAlarm");
    }

    @Override
    public boolean isTalkSupported() {
        return presenter.getCurrentDevice().hasAbility("AudioTalk");
    }

    @Override
    public boolean isSirenSupported() {
        return presenter.getCurrentDevice().hasAbility("Siren");
    }

    @Override
    public boolean isModeChangeSupported() {
        return presenter.getCurrentDevice().hasAbility("SceneMode");
    }

    /**
     * Always false here, whatever abilities the device has.
     */
    @Override
    public boolean isStateBarSupported() {
        return false;
    }
}
