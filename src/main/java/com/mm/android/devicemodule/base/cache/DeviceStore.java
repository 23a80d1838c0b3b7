/*
 * Declares the device store contract that DeviceCache implements across lite, full, extra and sort
 * records. Most updates address one device by id and change one field or a small group of fields.
 * Batch saves cover lite and sort entries, and initDb and releaseDb manage the underlying tables.
 */
package com.mm.android.devicemodule.base.cache;

import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceExtra;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHDeviceSort;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;

import java.util.List;

public interface DeviceStore {
    void clearAllDevices();

    void updateStatus(String deviceId, String status);

    void clearEncryption();

    void updatePassword(String deviceId, String password);

    void clearDeviceLites();

    void clearDeviceSorts();

    int countByCatalog(String catalogId);

    void deleteDeviceById(String deviceId);

    List<DHDeviceLite> getAllDeviceLites();

    /**
     * DeviceCache returns only devices that have both a lite row and a full row, never null.
     */
    List<DHDevice> getAllDevices();

    DHDevice getDevice(String deviceId);

    DHDeviceExtra getDeviceExtra(String deviceId);

    List<DHDeviceExtra> getDeviceExtras();

    DHDeviceLite getDeviceLite(String deviceId);

    /**
     * Zero-based position; DeviceCache returns null when no device sits there.
     */
    DHDevice getDeviceAt(long position);

    /**
     * DeviceCache passes offset and limit straight to a range query over the full device table.
     */
    List<DHDevice> getDevices(long offset, long limit);

    List<DHDeviceSort> getDeviceSorts();

    void initDb();

    void releaseDb();

    List<DHDevice> findByModelName(String modelName);

    void removeDevice(DHDevice device);

    void removeDeviceLite(DHDeviceLite deviceLite);

    /**
     * The argument is a device id; all sort rows for it are removed.
     */
    void removeDeviceSorts(String deviceId);

    void markOnline(String deviceId);

    void saveDevice(DHDevice device);

    void saveDeviceLite(DHDeviceLite deviceLite);

    void saveDeviceLites(List<DHDeviceLite> deviceLites);

    void saveDeviceSort(DHDeviceSort sort);

    void saveDeviceSorts(List<DHDeviceSort> deviceSorts);

    void updateChannelNum(String deviceId, int channelNum);

    /**
     * DeviceCache takes the plain value here and stores it encrypted with the device id as key,
     * and getDeviceExtra returns it decrypted.
     */
    void updatePreviewEncryptPassword(String deviceId, String previewEncrpt);

    void updateWeather(String deviceId, String temperature, String dayWeather, String nightWeather);

    void updateApExpandState(String deviceId, boolean enable);

    void updatePanoUrl(String deviceId, String panoUrl);

    void updateSpeechState(String deviceId, String speechState);

    void updateRegion(String deviceId, String region);

    void updateUsername(String deviceId, String username);

    void updateUpgradeState(String deviceId, boolean canUpgrade, String version);

    void updateWifi(String deviceId, String wifiLinkEnable, String wifiSsid, String wifiIntensity);

    void updateElectric(String deviceId, String electricType, String electric, String alkElec, String litElec);

    void updateSceneMode(String deviceId, String sceneMode);

    void updateSdcardStatus(String deviceId, String sdcardStatus);

    void updateEncryptMode(String deviceId, String encryptMode);

    /**
     * Handled like the preview password: encrypted with the device id on write, decrypted by
     * getDeviceExtra.
     */
    void updateCloudEncryptPassword(String deviceId, String cloudEncrpt);

    void updateShareToOthers(String deviceId, String shareToOthers);

    void updateName(String deviceId, String name);

    void updateNetworkSignal(String deviceId, DHNetworkSignal signal);
}
