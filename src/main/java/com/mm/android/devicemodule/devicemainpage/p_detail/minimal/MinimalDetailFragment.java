/*
 * Provides the minimal device detail page. Only talk support comes from the device's AudioTalk
 * ability. Alarm-sound ignoring, siren, mode change and the state bar always report unsupported.
 * newInstance passes the device in the arguments under DEVICE_INFO.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail.minimal;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemainpage.contract.DeviceMainPageContract;
import com.mm.android.devicemodule.devicemainpage.p_detail.fragment.DeviceMidPageFragment;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class MinimalDetailFragment<T extends DeviceMainPageContract.Presenter>
        extends DeviceMidPageFragment<T> {

    public static MinimalDetailFragment newInstance(DHDevice dhDevice) {
        MinimalDetailFragment fragment = new MinimalDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_INFO", dhDevice);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isIgnoreAlarmSoundSupported() {
        return false;
    }

    @Override
    public boolean isTalkSupported() {
        // This is the only check here that reads the presenter, so only it needs a current device.
        return presenter.getCurrentDevice().hasAbility("AudioTalk");
    }

    @Override
    public boolean isSirenSupported() {
        return false;
    }

    @Override
    public boolean isModeChangeSupported() {
        return false;
    }

    @Override
    public boolean isStateBarSupported() {
        return false;
    }
}
