package com.mm.android.devicemodule.base.cache;

import com.mm.android.mobilecommon.entity.device.DHAp;

import java.util.List;

/**
 * Store for DHAp records. Most operations address one record by device id plus channel id.
 * updateDoorlock sets one AP's door-lock state, and the ByDeviceId variants cover every channel of a
 * device.
 */
public interface ApStore {
    void clearAps();

    void deleteAp(String deviceId, String channelId);

    void deleteApsByDeviceId(String deviceId);

    void updateDoorlock(String deviceId, String channelId, String value);

    void initDb();

    DHAp getAp(String deviceId, String channelId);

    List<DHAp> getAllAps();

    List<DHAp> getApsByDeviceId(String deviceId);

    void releaseDb();

    void removeAp(DHAp ap);

    void updateApStatusByDevice(String deviceId, String apStatus);

    void saveAp(DHAp ap);

    void saveAps(List<DHAp> apList);

    void updateCanBeUpgrade(String deviceId, String channelId, boolean canBeUpgrade);

    /**
     * Sets the flag and a value in a single call.
     */
    void updateUpgradeInfo(String deviceId, String channelId, boolean canBeUpgrade, String apVersion);

    void setApShareToOthers(String deviceId, String channelId, boolean isShare);

    void updateAp(DHAp ap);

    void updateApName(String deviceId, String channelId, String name);

    void updateApEnable(String deviceId, String channelId, String enable);

    void updateApStatus(String deviceId, String channelId, String apStatus);
}
