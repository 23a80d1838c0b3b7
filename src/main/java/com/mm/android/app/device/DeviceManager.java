/*
 * Declares the device operations other modules use: lookups, status checks, pair and channel
 * configuration, passwords and keys, collection points, and settings such as light, time format,
 * summer time and location. Asynchronous calls take a Handler and return nothing, while a smaller
 * set return a value directly and some of those declare BusinessException. A channel is passed
 * either as a String or as an int index, and the two forms are not interchangeable.
 */
package com.mm.android.app.device;

import android.content.Context;
import android.os.Handler;

import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;

/**
 * T is bounded by UniDeviceInfo, so every device this manager returns can be passed to
 * isDeviceValid and convertDevice, which take UniDeviceInfo.
 */
public interface DeviceManager<T extends UniDeviceInfo> extends ProviderContract {
    boolean isManagerReady() throws BusinessException;
    String getDeviceName(String deviceId);
    String getDeviceProperty(String deviceId);
    void queryDeviceByPair(String deviceId, String channel, Handler handler);
    void setDeviceVisible(String deviceId, boolean enabled, Handler handler);
    /**
     * This method returns nothing and takes no Handler, so the only outcome a caller can observe
     * is whether it throws BusinessException.
     */
    void checkDevice(String deviceId) throws BusinessException;
    void queryDevice(String deviceId, Handler handler);
    void setDeviceEnabled(String deviceId, boolean enabled, Handler handler);
    void queryCallRecords(String deviceId, long time, Handler handler);
    boolean isDeviceValid(UniDeviceInfo device);
    void refreshDeviceByPair(String deviceId, String channel, Handler handler);
    void refreshDeviceElectric(String deviceId, Handler handler);
    void changeDevicePassword(String deviceId, String channel, Handler handler);
    /**
     * Only initDevice, loadDevices and onDeviceTransferred take a Context, and of those only
     * loadDevices declares BusinessException.
     */
    void initDevice(Context context, String deviceId);
    void removeDeviceByChannel(String deviceId, int channelIndex, Handler handler);
    void refreshWifiState(String deviceId, Handler handler);
    void wakeUp(String deviceId, Handler handler);
    void loadDeviceDetailByPair(String deviceId, String channel, Handler handler);
    void removeDeviceField(String deviceId, String channel, String field, Handler handler);
    void loadDevices(Context context) throws BusinessException;
    void updateDeviceUsername(String deviceId, String username);
    void loadDeviceDetail(String deviceId, Handler handler);
    void refreshDeviceByChannel(String deviceId, int channelIndex, Handler handler);
    void syncDeviceByPair(String deviceId, String channel, Handler handler);
    /**
     * This check takes a device id and declares no exception, unlike isOnline below, which takes
     * no argument and declares BusinessException.
     */
    boolean isDeviceOnline(String deviceId);
    String getDevicePassword(String deviceId);
    void onDeviceTransferred(Context context, String deviceId);

    /**
     * Names the other modules call. The lookups declare BusinessException, which their callers
     * catch.
     */
    T getDevice(String deviceId) throws BusinessException;
    T getDeviceBySn(String deviceSn) throws BusinessException;
    /**
     * Unlike getDevice and getDeviceBySn, this lookup declares no BusinessException, so callers
     * need no catch for it.
     */
    T getDeviceByUuid(String deviceUuid);
    boolean convertDevice(UniDeviceInfo device);
    boolean isNetworkAvailable();
    boolean isOnline() throws BusinessException;
    void loadDevice(String deviceId, boolean refresh, Handler handler);
    void wakeUpDevice(String deviceId, Handler handler);
    /**
     * This takes a device id along with the Handler, unlike AppController.registerHandler, which
     * takes only the Handler.
     */
    void registerHandler(String deviceId, Handler handler);
    void markMessageRead(String key);

    String getPassword(String deviceSn);
    void savePassword(String deviceSn, String password);
    void setPassword(String deviceSn, String password);
    String getCloudPassword(String deviceSn);
    /**
     * The password comes first and the serial number second, the reverse of every other two-String
     * password setter here. Both are Strings, so swapped arguments compile without error.
     */
    void saveCloudPassword(String password, String deviceSn);
    void saveDevicePassword(String deviceSn, String password);
    /**
     * This overload adds a Handler to the two-argument form above. The two share a name, so the
     * argument count picks which one runs.
     */
    void saveDevicePassword(String deviceSn, String password, Handler handler);
    void setDevicePassword(String deviceSn, String password);
    void updateDevicePassword(String deviceSn, String password);
    void checkDevicePassword(String deviceId, String userName, String password, Handler handler);
    String getDeviceKey(String deviceSn);
    void updateDeviceKey(String deviceSn, String key);
    String getEncryptKey(String key);
    void updateEncryptKey(String deviceSn, String key);
    void updateEncryptMode(String deviceSn, String encryptMode);

    /**
     * Every collection-point method is keyed by a serial number and an int channel index and
     * reports through a Handler. deleteCollectionPoints needs an ArrayList, so a plain List must
     * be copied into one first.
     */
    void getCollectionPoints(String deviceSn, int channelIndex, Handler handler);
    void addCollectionPoint(String deviceSn, int channelIndex, CollectionPointInfo collectionPoint, Handler handler);
    void renameCollectionPoint(String deviceSn, int channelIndex, String oldName, String newName, Handler handler);
    void deleteCollectionPoints(String deviceSn, int channelIndex, ArrayList<String> names, Handler handler);
    void turnToCollectionPoint(String deviceSn, int channelIndex, String photoId, Handler handler);

    void setAbilityStatus(String deviceSn, String channelId, String ability, boolean enabled, Handler handler);
    void setAlarmSound(String deviceSn, String childId, boolean enabled, Handler handler);
    void setApLinkage(String deviceId, String apId, LinkageInfo linkage, Handler handler);
    void getLightMode(String deviceId, Handler handler);
    void setLightMode(String deviceId, int mode, Handler handler);
    void getLightDuration(String deviceId, Handler handler);
    void setLightDuration(String deviceId, int duration, Handler handler);
    void getTimeFormat(String deviceId, Handler handler);
    void setTimeFormat(String deviceId, String format, Handler handler);
    void querySummerTime(String deviceId, Handler handler);
    /**
     * setSummerTimeDate and setSummerTimeRange have the same parameter list, so only the method
     * name decides which one is called. Start and end are both Strings.
     */
    void setSummerTimeDate(String deviceId, String sn, String channel, String start, String end, Handler handler);
    void setSummerTimeRange(String deviceId, String sn, String channel, String start, String end, Handler handler);
    void getDeviceLocation(String deviceSn, String channel, Handler handler);
    void getSpeechRecognition(String deviceSn, String channel, Handler handler);
    void getWeatherInfo(String deviceSn, String region, Handler handler);
}
