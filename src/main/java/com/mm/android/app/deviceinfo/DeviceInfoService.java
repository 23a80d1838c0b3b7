package com.mm.android.app.deviceinfo;

import com.mm.android.mobilecommon.base.ProviderContract;

/**
 * Provider contract that exposes only the current device name.
 */
public interface DeviceInfoService extends ProviderContract{

    String getDeviceName();
}
