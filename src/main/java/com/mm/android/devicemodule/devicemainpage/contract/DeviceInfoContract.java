package com.mm.android.devicemodule.devicemainpage.contract;

import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * 设备信息相关的Contract定义
 */
public class DeviceInfoContract {

    /**
     * 设备信息View接口
     */
    public interface View2 extends com.mm.android.mobilecommon.base.mvp.MvpView {
        /**
         * The view receives a drawable resource id for its cover image.
         */
        void showCover(int resId);

        void showDeviceName(String deviceName);

        void showTip(String tip);

        /**
         * Asks the user to confirm arming with the mode; confirming sets it through setSceneMode.
         */
        void showArmConfirm(String mode, String message);

        void setAwaySelected(boolean selected);

        void setHomeSelected(boolean selected);

        void setDisarmSelected(boolean selected);

        void setModeSettingVisible(boolean visible);
    }

    /**
     * 设备信息Presenter接口
     */
    public interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        void setSceneMode(String mode);

        void confirmSceneMode(String mode);

        void reloadDevice(String deviceId);

        DHDevice getDevice();

        /**
         * Returns the scene mode in use, apart from the DHDevice returned by getDevice.
         */
        String getSceneMode();
    }

}
