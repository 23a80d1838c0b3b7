package com.mm.android.devicemodule.base.cache;

import com.mm.android.mobilecommon.entity.device.DHAp;

import java.util.List;

/**
 * Store for DHAp records. Most operations address one record by device id plus channel id.
 * deleteApsByKey also narrows by MAC address, and the ByDeviceId variants cover every channel of a
 * device.
 */
public interface ApStore {
    void clearAps();

    void deleteAp(String deviceId, String channelId);

    void deleteApsByDeviceId(String deviceId);

    void deleteApsByKey(String deviceId, String channelId, String macAddress);

    void initDb();

    DHAp getAp(String deviceId, String channelId);

    List<DHAp> getAllAps();

    List<DHAp> getApsByDeviceId(String deviceId);

    void releaseDb();

    void removeAp(DHAp ap);

    void removeApByKey(String deviceId, String channelId);

    void saveAp(DHAp ap);

    void saveAps(List<DHAp> apList);

    void setApFlag(String deviceId, String channelId, boolean flag);

    /**
     * Sets the flag and a value in a single call.
     */
    void setApFlagWithValue(String deviceId, String channelId, boolean flag, String value);

    void setApShareToOthers(String deviceId, String channelId, boolean isShare);

    void updateAp(DHAp ap);

    void updateApField(String deviceId, String channelId, String mac);

    void updateApStatus(String deviceId, String channelId, String apStatus);

    void updateApValue(String deviceId, String channelId, String value);
}
