/*
 * Declares per-device actions for the device page: refresh, rename, unbinding a channel, the alarm
 * switch, starting, stopping and querying a siren, deleting an AP, two-way talk and storing a
 * password. Calls that take a Handler return void and report through it; startTalk reports through
 * its LCSDK_TalkerListener instead.
 */
package com.mm.android.devicemodule.devicemainpage.talk;

import android.os.Handler;

import com.lorreno.lcsdk.LCSDK_TalkerListener;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public interface DeviceTalkApi {
    void refreshDevice(String deviceId, Handler callback);

    void renameDevice(String deviceId, String newName);

    void unbindChannel(String deviceId, String channelId, Handler callback);

    void setAlarmEnabled(String deviceId, boolean enable, Handler callback);

    void startTalk(boolean isDhTalk, String deviceId, String host, String token, boolean encrypt, String key, boolean forceRelay, LCSDK_TalkerListener listener);

    /**
     * Pairs with startTalk and ends the session that call began.
     */
    void stopTalk();

    void stopSiren(String deviceId, Handler callback);

    void deleteAp(String deviceId, String apId, Handler callback);

    void startSiren(String deviceId, String clientLocalTime, Handler callback);

    void querySiren(String deviceId, String clientLocalTime, Handler callback);

    DHDevice getDevice(String deviceId);

    void saveDevicePassword(String deviceId, String password);
}
