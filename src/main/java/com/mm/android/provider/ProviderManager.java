package com.mm.android.provider;

import com.mm.android.app.ProviderFactory;
import com.mm.android.app.device2.DeviceDatabase;
import com.mm.android.device.cloud.DeviceCloudService;

/**
 * Other names for two providers of ProviderFactory: the device cache and the cloud service that
 * reads and writes device settings.
 */
public final class ProviderManager {
    private ProviderManager() {
    }

    public static DeviceDatabase getDeviceCacheProvider() {
        return ProviderFactory.getDeviceCacheManager();
    }

    public static DeviceCloudService getDeviceSettingProvider() {
        return ProviderFactory.getSaasProvider();
    }
}
