/*
 * Keeps device data in four tables: lite entries, full devices, extras and sort order. One shared
 * instance is available through getInstance. Each data method calls checkDbs, which recreates any
 * DAO that releaseDb has set to null, and then goes to the DAO for the table that holds the field.
 * initDb and releaseDb also initialise and release the channel and AP caches, so all three stores
 * follow one lifecycle. The two extra passwords are encrypted with the device id as key on write
 * and decrypted in getDeviceExtra. getAllDevices joins the lite list to the full device rows.
 */
package com.mm.android.devicemodule.base.cache;

import com.j256.ormlite.support.DatabaseConnection;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.base.database.DeviceDao;
import com.mm.android.devicemodule.base.database.DeviceExtraDao;
import com.mm.android.devicemodule.base.database.DeviceLiteDao;
import com.mm.android.devicemodule.base.database.DeviceSortDao;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceExtra;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHDeviceSort;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.utils.CryptoUtils;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;

public class DeviceCache implements DeviceStore {
    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully constructed instance.
     */
    private static volatile DeviceCache instance;
    /**
     * Package-private, like the three DAOs below it. Holds the lite rows that getAllDevices walks
     * to find the full devices.
     */
    DeviceLiteDao deviceLiteDb;
    /**
     * Full device rows: status, names, wifi, electric, upgrade and other per-device fields.
     */
    DeviceDao deviceDb;
    /**
     * Extra per-device data such as weather, region, speech state and the encrypted passwords.
     */
    DeviceExtraDao deviceExtraDb;
    /**
     * Sort entries keyed by deviceId.
     */
    DeviceSortDao deviceSortDb;

    /**
     * Public, so instances other than the shared one can be built; each builds its own DAOs.
     */
    public DeviceCache() {
        initDb();
    }

    public static DeviceCache getInstance() {
        if (instance == null) {
            synchronized (DeviceCache.class) {
                if (instance == null) {
                    instance = new DeviceCache();
                }
            }
        }
        return instance;
    }

    @Override
    public DHDevice getDeviceAt(long position) {
        checkDbs();
        // Fetches a window of one row at the given offset: position 0 gives the first device, and
        // a position past the end yields an empty list and so null.
        List<DHDevice> list = deviceDb.queryRange(position, 1L);
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    private void checkDbs() {
        // Any one DAO being null calls initDb, which recreates only the missing ones, though it
        // always reinitialises the channel and AP caches too.
        if (deviceLiteDb == null || deviceDb == null || deviceExtraDb == null || deviceSortDb == null) {
            initDb();
        }
    }

    @Override
    public synchronized void initDb() {
        if (deviceDb == null) {
            deviceDb = new DeviceDao(ProviderFactory.getAppProvider().getContext());
        }
        if (deviceLiteDb == null) {
            deviceLiteDb = new DeviceLiteDao(ProviderFactory.getAppProvider().getContext());
        }
        if (deviceExtraDb == null) {
            deviceExtraDb = new DeviceExtraDao(ProviderFactory.getAppProvider().getContext());
        }
        if (deviceSortDb == null) {
            deviceSortDb = new DeviceSortDao(ProviderFactory.getAppProvider().getContext());
        }
        // Also prepares the channel and AP caches. ChannelCache keeps its existing DB objects,
        // while ApCache.initDb builds a new ApDb on each call.
        ChannelCache.getInstance().initDb();
        ApCache.getInstance().initDb();
    }

    @Override
    public DHDeviceLite getDeviceLite(String deviceId) {
        checkDbs();
        return deviceLiteDb.findByDeviceId(deviceId);
    }

    @Override
    public List<DHDevice> getDevices(long start, long count) {
        checkDbs();
        return deviceDb.queryRange(start, count);
    }

    @Override
    public void saveDevice(DHDevice device) {
        checkDbs();
        deviceDb.save(device);
    }

    @Override
    public void saveDeviceLite(DHDeviceLite deviceLite) {
        checkDbs();
        deviceLiteDb.save(deviceLite);
    }

    @Override
    public void saveDeviceSort(DHDeviceSort sort) {
        checkDbs();
        deviceSortDb.save(sort);
    }

    @Override
    public void updateChannelNum(String deviceId, int channelNum) {
        checkDbs();
        deviceDb.updateChannelNum(deviceId, channelNum);
    }

    @Override
    public void updateNetworkSignal(String deviceId, DHNetworkSignal signalLv) {
        checkDbs();
        deviceDb.updateNetworkSignal(deviceId, signalLv);
    }

    @Override
    public void updateUsername(String deviceId, String username) {
        checkDbs();
        deviceDb.updateUsername(deviceId, username);
    }


    @Override
    public void updateWeather(String deviceId, String temperature, String dayWeather, String nightWeather) {
        checkDbs();
        deviceExtraDb.updateWeather(deviceId, temperature, dayWeather, nightWeather);
    }

    @Override
    public void updateElectric(String deviceId, String electricType, String electric, String alkElec, String litElec) {
        checkDbs();
        deviceDb.updateElectric(deviceId, electricType, electric, alkElec, litElec);
    }

    @Override
    public void updateApExpandState(String deviceId, boolean enable) {
        checkDbs();
        deviceExtraDb.updateApExpandState(deviceId, enable);
    }

    @Override
    public void updateUpgradeState(String deviceId, boolean canUpgrade, String version) {
        checkDbs();
        deviceDb.updateUpgradeState(deviceId, canUpgrade, version);
    }

    @Override
    public void saveDeviceLites(List<DHDeviceLite> deviceLites) {
        // The list must not be null, because the for-each reads it directly; an empty list commits
        // an empty savepoint.
        checkDbs();
        try {
            DatabaseConnection connection = deviceLiteDb.getDao().startThreadConnection();
            Savepoint savePoint = connection.setSavePoint(null);
            for (DHDeviceLite deviceLite : deviceLites) {
                saveDeviceLite(deviceLite);
            }
            connection.commit(savePoint);
            deviceLiteDb.getDao().endThreadConnection(connection);
        } catch (SQLException e) {
            // The failure is printed and swallowed; the caller cannot tell whether the batch was
            // committed.
            e.printStackTrace();
        }
    }

    @Override
    public void releaseDb() {
        deviceDb = null;
        deviceLiteDb = null;
        deviceExtraDb = null;
        deviceSortDb = null;
        // Also releases the AP and channel caches; each rebuilds its DB objects on its own next
        // data call.
        ApCache.getInstance().releaseDb();
        ChannelCache.getInstance().releaseDb();
    }

    @Override
    public void removeDevice(DHDevice device) {
        checkDbs();
        deviceDb.delete(device);
    }

    @Override
    public void removeDeviceLite(DHDeviceLite deviceLite) {
        checkDbs();
        deviceLiteDb.delete(deviceLite);
    }

    @Override
    public void saveDeviceSorts(List<DHDeviceSort> deviceSorts) {
        checkDbs();
        try {
            DatabaseConnection connection = deviceSortDb.getDao().startThreadConnection();
            Savepoint savePoint = connection.setSavePoint(null);
            for (DHDeviceSort deviceSort : deviceSorts) {
                saveDeviceSort(deviceSort);
            }
            connection.commit(savePoint);
            deviceSortDb.getDao().endThreadConnection(connection);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteDeviceById(String deviceId) {
        checkDbs();
        // Deletes the device from all four tables; channel and AP rows for it are not touched
        // here.
        deviceLiteDb.deleteByField("deviceId", deviceId);
        deviceDb.deleteByField("deviceId", (Object) deviceId);
        deviceExtraDb.deleteByField("deviceId", (Object) deviceId);
        deviceSortDb.deleteByField("deviceId", deviceId);
    }

    @Override
    public void updatePassword(String deviceId, String password) {
        checkDbs();
        deviceDb.updatePassword(deviceId, password);
    }

    @Override
    public void updateWifi(String deviceId, String wifiLinkEnable, String wifiSsid, String wifiIntensity) {
        checkDbs();
        deviceDb.updateWifi(deviceId, wifiLinkEnable, wifiSsid, wifiIntensity);
    }

    @Override
    public DHDevice getDevice(String deviceId) {
        checkDbs();
        return deviceDb.findByDeviceId(deviceId);
    }

    @Override
    public List<DHDeviceLite> getAllDeviceLites() {
        checkDbs();
        return deviceLiteDb.queryAll();
    }

    @Override
    public void updatePreviewEncryptPassword(String deviceId, String previewEncrpt) {
        checkDbs();
        // stored encrypted, keyed by the device id
        previewEncrpt = CryptoUtils.encrypt(previewEncrpt, deviceId);
        deviceExtraDb.updatePreviewEncryptPassword(deviceId, previewEncrpt);
    }

    @Override
    public int countByCatalog(String catalogId) {
        checkDbs();
        return deviceDb.countByCatalog(catalogId);
    }

    @Override
    public List<DHDevice> getAllDevices() {
        // Joins lite rows to full devices: with lites A, B, C and full rows only for A and C, the
        // result is [A, C], in lite order.
        List<DHDeviceLite> list = getAllDeviceLites();
        List<DHDevice> dh_list = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (DHDeviceLite lite : list) {
                DHDevice device = getDevice(lite.getDeviceId());
                if (device != null) {
                    dh_list.add(device);
                }
            }
        }
        // Never null: the result is empty when there are no lite rows.
        return dh_list;
    }

    @Override
    public void updateCloudEncryptPassword(String deviceId, String cloudEncrpt) {
        checkDbs();
        // stored encrypted, keyed by the device id
        cloudEncrpt = CryptoUtils.encrypt(cloudEncrpt, deviceId);
        deviceExtraDb.updateCloudEncryptPassword(deviceId, cloudEncrpt);
    }

    @Override
    public List<DHDevice> findByModelName(String modelName) {
        checkDbs();
        return deviceDb.findByModelName(modelName);
    }

    @Override
    public void clearDeviceLites() {
        checkDbs();
        deviceLiteDb.clearTable(DHDeviceLite.class);
    }

    @Override
    public void updateSpeechState(String deviceId, String speechState) {
        checkDbs();
        deviceExtraDb.updateSpeechState(deviceId, speechState);
    }

    @Override
    public void clearAllDevices() {
        checkDbs();
        // The lite table is not cleared here; clearDeviceLites does that.
        deviceDb.clearTable(DHDevice.class);
        deviceExtraDb.clearTable(DHDeviceExtra.class);
        deviceSortDb.clearTable(DHDeviceSort.class);
    }

    @Override
    public void markOnline(String deviceId) {
        checkDbs();
        deviceDb.markOnline(deviceId);
    }

    @Override
    public void updateStatus(String deviceId, String status) {
        checkDbs();
        deviceDb.updateStatus(deviceId, status);
    }

    @Override
    public void clearEncryption() {
        checkDbs();
        deviceExtraDb.clearEncryption();
    }

    @Override
    public DHDeviceExtra getDeviceExtra(String deviceId) {
        checkDbs();
        DHDeviceExtra deviceExtra = deviceExtraDb.findByDeviceId(deviceId);
        if (deviceExtra != null) {
            // passwords are stored encrypted with the device id as key
            deviceExtra.setCloudEncryptPassword(CryptoUtils.decrypt(deviceExtra.getCloudEncryptPassword(), deviceId));
            deviceExtra.setPreviewEncryptPassword(CryptoUtils.decrypt(deviceExtra.getPreviewEncryptPassword(), deviceId));
        }
        // The returned object carries decrypted passwords, unlike the rows from getDeviceExtras.
        return deviceExtra;
    }

    @Override
    public void updateSdcardStatus(String deviceId, String sdcardStatus) {
        checkDbs();
        deviceDb.updateSdcardStatus(deviceId, sdcardStatus);
    }

    @Override
    public List<DHDeviceExtra> getDeviceExtras() {
        checkDbs();
        // Rows come back as stored, without the decryption step that getDeviceExtra applies to the
        // password fields.
        return deviceExtraDb.queryAll();
    }

    @Override
    public void removeDeviceSorts(String localLoginDevice) {
        checkDbs();
        // The argument is matched against the deviceId column, so every sort row of that device is
        // removed.
        deviceSortDb.deleteByField("deviceId", localLoginDevice);
    }

    @Override
    public void updateRegion(String deviceId, String region) {
        checkDbs();
        deviceExtraDb.updateRegion(deviceId, region);
    }

    @Override
    public void updateName(String deviceId, String name) {
        checkDbs();
        deviceDb.updateName(deviceId, name);
    }

    @Override
    public void clearDeviceSorts() {
        checkDbs();
        deviceSortDb.clearTable(DHDeviceSort.class);
    }

    @Override
    public void updateEncryptMode(String deviceId, String encryptMode) {
        checkDbs();
        deviceDb.updateEncryptMode(deviceId, encryptMode);
    }

    @Override
    public List<DHDeviceSort> getDeviceSorts() {
        checkDbs();
        return deviceSortDb.queryAll();
    }

    @Override
    public void updatePanoUrl(String deviceId, String panoUrl) {
        checkDbs();
        deviceExtraDb.updatePanoUrl(deviceId, panoUrl);
    }

    @Override
    public void updateSceneMode(String deviceId, String sceneMode) {
        checkDbs();
        deviceDb.updateSceneMode(deviceId, sceneMode);
    }

    @Override
    public void updateShareToOthers(String deviceId, String shareToOthers) {
        checkDbs();
        deviceDb.updateShareToOthers(deviceId, shareToOthers);
    }
}
