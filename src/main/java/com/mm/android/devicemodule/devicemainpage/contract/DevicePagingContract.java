package com.mm.android.devicemodule.devicemainpage.contract;

import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

/**
 * 分页设备列表相关的Contract定义
 */
public class DevicePagingContract {

    /**
     * 分页设备列表View接口
     */
    public interface View2 extends com.mm.android.mobilecommon.base.mvp.MvpView {
        void showDevices(List<DHDevice> devices);

        void setSaveEnabled(boolean enabled);
    }

    /**
     * 分页设备列表Presenter接口
     */
    public interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        void saveOrder();

        void loadData();

        /**
         * Moves the device at fromPos to toPos in the list being sorted.
         */
        void moveDevice(int fromPos, int toPos);
    }

}
