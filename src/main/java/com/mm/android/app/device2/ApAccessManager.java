package com.mm.android.app.device2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;

import com.mm.android.mobilecommon.base.Callback;
import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;
import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;
import com.mm.android.mobilecommon.entity.device.DHFitting;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

/**
 * Members come in two shapes. Some return a value and declare the checked BusinessException, which
 * callers must catch or rethrow. The rest return void and take a Handler for their outcome.
 */
public interface ApAccessManager extends ProviderContract {

    List<String> getCollectionPointNames(String deviceId, String channelId) throws BusinessException;

    String getAutoCoverUrl(@NonNull String deviceId, @NonNull String channelId);

    /**
     * Fetches the network signal (what 1, obj DHNetworkSignal).
     */
    void queryNetworkSignal(String deviceId, String channelId, Handler handler);

    /**
     * 关闭门禁
     */
    void lockAp(String deviceId, String channelId, Handler handler);

    List<DHFitting> getFittings(String channelId);

    void goHelpActivity(Activity activity);

    ApSnapKeyInfo captureSnapKey(String deviceId, String deviceType, String snapKeyId, String channelId) throws BusinessException ;

    void queryApElectricInfo(String deviceId, String apId, Handler handler) ;

    void refreshApKeys(String deviceId, String channelId, Handler handler);

    void attachListener(Callback listener) ;

    int getApCount(String deviceId, String displayId) throws BusinessException ;

    /**
     * startTime is a long but endTime is an int, so an end value above Integer.MAX_VALUE cannot be
     * passed without narrowing.
     */
    List<ApSnapKeyInfo> getSnapKeys(String channelId, String deviceId, long startTime, int endTime) throws BusinessException ;

    /**
     * Turns a device ability switch on or off
     *
     * @param deviceId   设备ID
     * @param type       the switch's name
     * @param enable     on or off
     */
    boolean setAbilitySwitch(String deviceId, String type, boolean enable) throws BusinessException ;

    List<CruiseConfig> getCruiseConfigs(String deviceId, String channelId) throws BusinessException ;

    /**
     * This is the counterpart of attachListener; both take a Callback.
     */
    void detachListener(Callback listener) ;

    void initialize() ;

    /**
     * 保存巡航配置
     *
     * @param deviceId    设备ID
     * @param channelId   通道ID
     * @param configList  配置列表
     */
    boolean saveCruiseConfigs(String deviceId, String channelId, List<CruiseConfig> configList) throws BusinessException ;

    void showKeyPopup(Context context, View clickedItem, String keyId);

    String getSessionId() throws BusinessException ;

    /**
     * Fetches the Wi-Fi state (what 1, obj WifiStateInfo).
     */
    void queryWifiStateInfo(String deviceId, String channelId, Handler handler);

    boolean isKeyExpired(String deviceId, String channelId) throws BusinessException ;

    /**
     * It returns nothing but declares BusinessException, so a failure surfaces as a thrown
     * exception rather than a result.
     */
    void stopService() throws BusinessException ;

    /**
     * 修改钥匙
     *
     * @param channelId
     * @param token
     * @param keyId
     * @param keyName
     * @param tag
     * @return
     */
    boolean configureApKey(String channelId, String token, String keyId, String keyName, String tag) throws BusinessException;

    void queryElectricInfo(String deviceId, String channelId, Handler handler) ;

    boolean isAbilitySwitchOn(String deviceId, String type) throws BusinessException ;

    /**
     * permissionType is a bare int with no declared range.
     */
    boolean checkPermission(String deviceId, String channelId, int permissionType) throws BusinessException ;

    void showPermissionDialog(Activity activity, int requestCode,String deviceId, String permissionName, boolean hasPermission);

    void startAccessActivity(Activity activity, int requestCode ,Bundle bundle) ;

    void setExtras(Bundle extras);

    boolean isApSupported(String deviceId) throws BusinessException ;

    /**
     * fromTime is a long and msgCount is an int, the same long/int pairing used by getSnapKeys.
     */
    List<ApUnlockRecordInfo> getUnlockRecords(String channelId, String deviceId, long fromTime, int msgCount) throws BusinessException ;

    /**
     * Cancels the device's share to the current user
     *
     * @param deviceId  设备ID
     * @param channelId 通道ID
     * @return true when done
     */
    boolean cancelShareToSelf(String deviceId, String channelId) throws BusinessException ;

    boolean removeApKey(String channelId, String displayId, String applicant) throws BusinessException;

    void clearCache() ;

    boolean addApKey(String deviceId, String displayId, ApKeyInfo data) throws BusinessException ;

    void reset() ;

    void pause() ;

    boolean isReady() ;
    void registerHandler(Handler handler);
    /**
     * The directory that holds the thumbnails.
     */
    String getThumbDir();

    boolean syncChannel(String deviceId, String channelId);

    void goPluginActivity();

    void goSensorActivity();

    void loadCustomDevices(Handler handler);

    void startDefenceSettingActivity(Activity activity, int requestCode, Bundle bundle);

    void goShareRightActivity(Bundle extras);

    void goShareDetail(Bundle extras);

    void requestCurrentDevice(Handler handler);

    /**
     * Device-address location (weather setting). The result (what 1, obj LocationInfo) goes to the handler;
     * this host has no location source, so no result is posted and the user picks the address by hand.
     */
    default void requestLocation(Handler handler) {
    }

    default void cancelLocation(Handler handler) {
    }

    default void releaseLocation() {
    }

    /** The province/city/district tree as JSON; empty means the caller reads its bundled address.txt. */
    default String getAddressJson() throws BusinessException {
        return "";
    }

    default void updateAddressData() throws BusinessException {
    }

    /**
     * Obtains a snap (temporary) key of the lock accessory apId for account, checked by validCode.
     */
    ApSnapKeyInfo obtainApSnapKey(String account, String validCode, String deviceId, String apId) throws BusinessException;

    /**
     * Resets (invalidates) the snap key snapKeyId of the lock accessory apId; true when done. The cloud layer has
     * no request that resets a snap key, so the request fails.
     */
    default boolean resetApSnapKey(String deviceId, String apId, String snapKeyId) throws BusinessException {
        throw new BusinessException();
    }
}
