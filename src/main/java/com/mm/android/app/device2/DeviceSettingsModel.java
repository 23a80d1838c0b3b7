package com.mm.android.app.device2;

import android.os.Handler;

import com.mm.android.mobilecommon.base.ProviderContract;

/**
 * All five calls return void and take a Handler, so none of them hands a result back directly.
 */
public interface DeviceSettingsModel extends ProviderContract {
    void stopSiren(String deviceId, Handler handler);
    void startSiren(String deviceId, String clientLocalTime, Handler handler);
    void querySiren(String deviceId, String clientLocalTime, Handler handler);
    void verifyEncryptKey(String deviceId, String key, Handler handler);
    void querySirenLightsStatus(String deviceId, String clientLocalTime, Handler handler);
}
