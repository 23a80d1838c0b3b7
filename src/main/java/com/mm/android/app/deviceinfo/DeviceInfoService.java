package com.mm.android.app.deviceinfo;

import com.mm.android.mobilecommon.base.ProviderContract;

/**
 * Provider contract that exposes only the OEM name, read from oem_config_app.
 */
public interface DeviceInfoService extends ProviderContract{

    String getOemName();
}
