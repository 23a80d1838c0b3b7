/*
 * Declares two device actions, opening a door and sending a call action, and each reports through
 * a Handler.
 */
package com.mm.android.app.device;

import android.os.Handler;

import com.mm.android.mobilecommon.base.ProviderContract;

public interface DeviceOperator extends ProviderContract {
    void openDoor(String deviceId, Handler handler);
    void sendCallAction(String deviceId, String action, Handler handler);
}
