package com.mm.android.devicemodule.devicemainpage.talk;

import android.os.Handler;

import java.util.List;

/**
 * Cloud requests of the device pages that answer through a Handler.
 */
public interface DeviceRequestApi {
    void cancelAll();

    void queryStringValue(String deviceId, String key, Handler callback);

    void shareDevice(String deviceId, String account, List<String> roleIds, Handler callback);

    void queryStringList(String deviceId, String key, Handler callback);
}
