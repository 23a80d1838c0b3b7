package com.mm.android.deviceaddmodule.presenter;

import com.mm.android.deviceaddmodule.contract.FreeCloudStorageContract;
import com.mm.android.deviceaddmodule.control.DeviceAddManager;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

import java.lang.ref.WeakReference;

/**
 * Presenter of the free cloud storage offer: the free package's days come with the bind answer;
 * activating opens the cloud storage page of the device's first channel.
 */
public class FreeCloudStoragePresenter implements FreeCloudStorageContract.Presenter {
    WeakReference<FreeCloudStorageContract.View> viewRef;

    public FreeCloudStoragePresenter(FreeCloudStorageContract.View view) {
        viewRef = new WeakReference<>(view);
        String serviceDays = DeviceAddManager.getInstance().getDeviceAddInfo().getServiceTime();
        view.showFreeCloudInfo(serviceDays, serviceDays);
    }

    @Override
    public void activate() {
        DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
        viewRef.get().openCloudWebView(info.getDeviceSn(), "0");
    }
}
