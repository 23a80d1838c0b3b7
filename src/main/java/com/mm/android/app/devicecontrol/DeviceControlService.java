/*
 * Device control contract: it sends a command value to a device, writes a named config as JSON,
 * and binds a device with credentials. Each call takes a Handler.
 */
package com.mm.android.app.devicecontrol;

import android.os.Handler;

import com.mm.android.mobilecommon.base.ProviderContract;

/**
 * 设备控制接口
 */
public interface DeviceControlService extends ProviderContract {

    void sendControlCommand(long deviceId, String cmdId, int value, Handler handler);

    void setDeviceConfig(String funcName, String json, Handler handler);

    void bindDevice(String mCurrentDeviceId, String deviceName, String userName, String password, Handler handler);
}
