package com.mm.android.app.deviceadd;

import com.mm.android.mobilecommon.base.Callback;
import com.mm.android.mobilecommon.base.ProviderContract;

/**
 * 设备添加视图接口
 */
public interface DeviceAddView extends ProviderContract {
    /**
     * 显示(隐藏)dialog加载中占位
     *
     * @param loading 是否显示加载
     */
    void setLoading(boolean loading);

    /**
     * 获取当前设备是否在线
     *
     * @param index 设备索引
     */
    boolean isDeviceOnline(long index) ;

    /**
     * 保存设备
     *
     * @param deviceInfo 设备信息
     */
    long saveDevice(Callback deviceInfo) ;

    /**
     * 修改设备信息
     *
     * @param id 设备id
     * @param deviceInfo 设备信息
     */
    void updateDevice(long id , Callback deviceInfo) ;

    /**
     * 绑定设备
     *
     * @param updateSuccessCallback updateSuccessCallback
     * @param updateFailCallback updateFailCallback
     */
    void bindDevice(Callback updateSuccessCallback , Callback updateFailCallback) ;

    void finish();

    /** 设备配置缓存目录 */
    String getConfigCachePath();

    /**
     * Starts the device transfer: the add page is opened for the device (its key as the device
     * param), its result coming back under requestCode.
     */
    default void startTransfer(android.app.Activity activity, int requestCode, String deviceKey, String catalog, boolean clearBusinessData) {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("device_param", deviceKey);
        extras.putString("device_catalog", catalog);
        extras.putBoolean("clear_business_data", clearBusinessData);
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/DeviceAddModule/activity/DeviceAddActivity")
                .with(extras).navigation(activity, requestCode);
    }

    /** The name the settings page calls startTransfer by. */
    default void goTransferDevice(android.app.Activity activity, int requestCode, String deviceKey, String catalog, boolean clearBusinessData) {
        startTransfer(activity, requestCode, deviceKey, catalog, clearBusinessData);
    }
}
