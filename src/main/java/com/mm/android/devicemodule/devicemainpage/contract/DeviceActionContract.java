/*
 * MVP contract whose view is handed a DHDevice when a device is added, removed or updated. Its
 * presenter declares nothing beyond the shared base Presenter.
 */
package com.mm.android.devicemodule.devicemainpage.contract;

import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * 设备操作相关的Contract定义
 */
public class DeviceActionContract {

    /**
     * 设备操作View接口
     */
    public interface View2 extends com.mm.android.mobilecommon.base.mvp.MvpView {
        void onDeviceAdded(DHDevice device);

        void onDeviceRemoved(DHDevice device);

        void onDeviceUpdated(DHDevice device);
    }

    /**
     * 设备操作Presenter接口
     */
    public interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
    }

}
