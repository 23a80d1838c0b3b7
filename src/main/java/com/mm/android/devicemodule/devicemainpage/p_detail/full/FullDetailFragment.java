/*
 * Provides the full device detail page, where every feature check is worked out from the
 * presenter's current device. newInstance stores the device in the arguments under DEVICE_INFO.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail.full;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemainpage.contract.DeviceMainPageContract;
import com.mm.android.devicemodule.devicemainpage.p_detail.fragment.DeviceMidPageFragment;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class FullDetailFragment<T extends DeviceMainPageContract.Presenter> extends DeviceMidPageFragment<T> {

    public static FullDetailFragment newInstance(DHDevice dhDevice) {
        FullDetailFragment fragment = new FullDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_INFO", dhDevice);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isIgnoreAlarmSoundSupported() {
        // With no device there is no alarm-sound support. A model name containing G1 (for example
        // "AG1") returns true before SLAlarm is checked. Any other name falls through to the
        // ability check.
        if (presenter.getCurrentDevice() == null) {
            return false;
        }
        if (presenter.getCurrentDevice().getDeviceModelName() != null &&
                presenter.getCurrentDevice().getDeviceModelName().contains("G1")) {
            return true;
        }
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

    @Override
    public boolean isStateBarSupported() {
        // The state bar shows when any one of SIMCA, WIFI or Electric is present. The checks
        // short-circuit, so a device with SIMCA returns true without checking the other two.
        return presenter.getCurrentDevice().hasAbility("SIMCA")
                || presenter.getCurrentDevice().hasAbility("WIFI")
                || presenter.getCurrentDevice().hasAbility("Electric");
    }
}
