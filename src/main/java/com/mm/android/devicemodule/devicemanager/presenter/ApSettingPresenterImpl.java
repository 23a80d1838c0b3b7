package com.mm.android.devicemodule.devicemanager.presenter;

import android.os.Bundle;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.contract.setting.ApSettingPresenter;
import com.mm.android.devicemodule.devicemanager.contract.setting.ApSettingView;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.mobilecommon.entity.device.DHAp;

/**
 * Settings presenter of one accessory. The accessory is read from the device cache by its gateway
 * id and "ap_id"; a refresh keeps the accessory id and reads it again.
 */
public class ApSettingPresenterImpl<T extends ApSettingView> extends PresenterProxy<T, DeviceModel> implements ApSettingPresenter {

    protected String apId;
    protected DHAp ap;

    public ApSettingPresenterImpl(T view) {
        super(view);
    }

    @Override
    public boolean initData(Bundle bundle) {
        super.initData(bundle);
        if (bundle != null && bundle.containsKey("ap_id")) {
            apId = bundle.getString("ap_id");
        }
        ap = channelProvider.getAp(deviceId, apId);
        return ap != null;
    }

    @Override
    public DHAp getAp() {
        return ap;
    }

    @Override
    public void deleteDevice() {
        ProviderFactory.getDHApNetProvider().deleteApDevice(deviceId, apId, createDeleteHandler());
    }
}
