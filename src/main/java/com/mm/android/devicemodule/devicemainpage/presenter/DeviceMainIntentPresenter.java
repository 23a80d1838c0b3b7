/*
 * Reads a serialized DHDevice from the incoming intent under the "DEVICE_INFO" key and calls one
 * of three view callbacks for it. handleIntent must run first, because navigateByDeviceType reads
 * the field it fills; release clears that field.
 */
package com.mm.android.devicemodule.devicemainpage.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.devicemainpage.contract.DeviceActionContract;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class DeviceMainIntentPresenter<T extends DeviceActionContract.View2> extends BasePresenter<T> implements DeviceActionContract.Presenter {

    DHDevice device;

    public DeviceMainIntentPresenter(T view) {
        super(view);
    }

    /**
     * The checks run in order, so a P2P-reachable device goes to onDeviceRemoved even if it is
     * also special. onDeviceAdded runs only when neither check matches.
     */
    protected void navigateByDeviceType() {
        if (DeviceUtils.isP2pReachable(device)) {
            viewRef.get().onDeviceRemoved(device);
        } else if (DeviceUtils.isSpecialDevice(device)) {
            viewRef.get().onDeviceUpdated(device);
        } else {
            viewRef.get().onDeviceAdded(device);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        device = (DHDevice) intent.getSerializableExtra("DEVICE_INFO");
        navigateByDeviceType();
    }

    @Override
    public void release() {
        device = null;
    }
}
