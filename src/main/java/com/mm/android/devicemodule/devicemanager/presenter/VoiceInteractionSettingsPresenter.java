/*
 * Holds the device shown on the voice interaction settings page, looked up in the shared device
 * cache by the "device_id" argument.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.os.Bundle;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.contract.VoiceInteractionContract;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/** The device of the voice interaction page; the toggle row has its own presenter. */
public class VoiceInteractionSettingsPresenter<T extends VoiceInteractionContract.View> extends BasePresenter<T>
        implements VoiceInteractionContract.Presenter {

    private DHDevice device;

    public VoiceInteractionSettingsPresenter(T view) {
        super(view);
    }

    @Override
    public void parseArguments(Bundle arguments) {
        if (arguments != null) {
            // Null arguments leave the device as it was, which is null on a fresh presenter; each
            // call with arguments looks it up in the cache again.
            device = ProviderFactory.getDeviceCacheManager().getDevice(arguments.getString("device_id"));
        }
    }

    @Override
    public DHDevice getDevice() {
        // Null until parseArguments has run with non-null arguments.
        return device;
    }
}
