package com.mm.android.devicemodule.devicemanager.model;

import android.os.Handler;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.mm.android.devicemodule.devicemanager.entity.SIMInfo;
import com.mm.android.mobilecommon.base.mvp.Releasable;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.DeviceDetail;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;

import java.util.List;

/**
 * Device, channel and AP data access behind one model. Being Releasable, it can be released with
 * the presenter that owns it.
 */
public interface DeviceModel extends Releasable {

    /**
     * Methods that take a Handler return void, so their outcome reaches the caller only through
     * that Handler.
     */
    void queryLinkagesByBell(String deviceId, Handler handler);

    void getUpgradeInfo(String deviceId, Handler handler);

    void queryUpgradeStatus(String deviceId, Handler handler);

    void setTimeZoneByDay(String deviceId, DeviceDetail detail, Handler handler);

    /**
     * Synchronous lookup with no Handler. It can only return what the model already holds, so call
     * it after loadDevice or refreshDevice has completed.
     */
    DHDevice getDevice(String deviceId);

    void verifyCustomPassword(String deviceId, String password, Handler handler);

    void clearCustomPassword(String deviceId, String channelId, Handler handler);

    void queryMotionRegion(String deviceId, String channelId, Handler handler);

    /**
     * Synchronous like getDevice. It reads channel data the model already holds and does not fetch
     * it.
     */
    DHChannel getChannel(String deviceId, String channelId);

    /**
     * Synchronous list of the channels held for the device, with no request made.
     */
    List<DHChannel> getChannels(String deviceId);

    void addLinkage(String deviceId, List<String> values, Handler handler);

    void deleteLinkage(String deviceId, List<String> values, Handler handler);

    void queryGears(String deviceId, List<String> values, Handler handler);

    void queryCruiseConfig(String deviceId, String channelId, Handler handler);

    /**
     * Synchronous lookup of one AP of the device by its id.
     */
    DHAp getAp(String deviceId, String apId);

    /**
     * Synchronous list of the APs held for the device.
     */
    List<DHAp> getAps(String deviceId);

    /**
     * The only accessor that takes no device id. It returns account-level data.
     */
    UniUserInfo getCurrentUser();

    void unbindAccount(boolean from, UniAccountUniversalInfo universalInfo, Handler handler);

    void requestValidCode(boolean from, UniAccountUniversalInfo universalInfo, Handler handler);

    void setMusicVolume(String deviceId, int value, Handler handler);

    void queryRemindStatus(String deviceId, String channelId, Handler handler);

    void pollUpgradeStatus(String deviceId, Handler handler);

    void queryApUpgradeInfo(String deviceId, String apId, Handler handler);

    void queryStorageCapacity(String deviceId, Handler handler);

    void executeUpgrade(String deviceId, String channelId, Handler handler);

    void queryWifiInfo(String deviceId, Handler handler);

    void pollUpgradeWithPkg(String deviceId, String channelId, Handler handler);

    void queryAlarmDuration(String deviceId, Handler handler);

    void queryMusicVolume(String deviceId, Handler handler);

    void pollDeviceUpgrade(String deviceId, String channelId, Handler handler);

    void queryChimeList(String deviceId, Handler handler);

    void queryRingsList(String deviceId, Handler handler);

    void forwardShareStatus(String deviceId, String channelId, Handler handler);

    void queryThirdRingType(String deviceId, Handler handler);

    void queryPirArea(String deviceId, Handler handler);

    void forwardShareInfo(String deviceId, String channelId, Handler handler);

    void queryLocalAlarmPlan(String deviceId, Handler handler);

    void queryGuardPlan(String deviceId, String channelId, Handler handler);

    void queryDebugLog(String deviceId, Handler handler);

    void queryShareInfo(String deviceId, String channelId, Handler handler);

    void queryDefenceDelay(String deviceId, Handler handler);

    void queryTimeSlices(String deviceId, String channelId, Handler handler);

    void queryHoverAlarm(String deviceId, Handler handler);

    void queryBoolOfDevice(String deviceId, String channelId, Handler handler);

    void queryElectric(String deviceId, Handler handler);

    void queryReverseMode(String deviceId, String channelId, Handler handler);

    void queryApElectric(String deviceId, String apId, Handler handler);

    void queryAlarmInStates(String deviceId, List<Integer> index, Handler handler);

    void queryElectricInfo(String deviceId, Handler handler);

    void queryDeviceShare(String deviceId, String channelId, Handler handler);

    void setTimeZoneByWeek(String deviceId, DeviceDetail deviceDetail, Handler handler);

    void queryTimeZone(String deviceId, Handler handler);

    void queryLocalRecordPlan(String deviceId, String channelId, Handler handler);

    void querySirenDuration(String deviceId, Handler handler);

    void querySignalStrength(String deviceId, String channelId, Handler handler);

    void setDisarmScene(String deviceId, Handler handler);

    void queryDepartDefenceState(String deviceId, String channelId, Handler handler);

    void queryContacts(String deviceId, Handler handler);

    void queryDoorSensorState(String deviceId, String channelId, Handler handler);

    /**
     * Sends the whole cruise list for one channel in a single call.
     */
    void setCruiseConfigs(String deviceId, String channelId, List<CruiseConfig> cruiseConfigList, Handler handler);

    void setHoverStayTime(String deviceId, int index, Handler handler);

    void setGear(String deviceId, String channelId, int count, Handler handler);

    void setSirenDuration(String deviceId, int index, Handler handler);

    void notifyThirdRingType(String deviceId, int index, Handler handler);

    void setMotionDetectStall(String deviceId, String channelId, int index, Handler handler);

    void queryElectricAndSave(String deviceId, String channelId, Handler handler);

    void querySimInfo(String deviceId, Handler handler);

    void queryLocalRecordParam(String deviceId, String channelId, Handler handler);

    void modifyDeviceName(String deviceId, String channelId, String name, Handler handler);

    void setDeviceEncryption(String deviceId, String channelId, String name, Handler handler);

    void executeApUpgrade(String deviceId, String channelId, String name, Handler handler);

    void executeRemoteUpgrade(String deviceId, String channelId, String name, Handler handler);

    void queryApEnable(String deviceId, String channelId, String name, Handler handler);

    /**
     * The list order is the order being saved. Pass the complete ordering, because the signature
     * has no way to express a partial move.
     */
    void setContacts(String deviceId, List<String> orders, Handler handler);

    void setTimeSchedule(String deviceId, String channelId, List<TimeSlice> slices, Handler handler);

    void setLocalRecordPlan(String deviceId, String channelId, List<TimeSlice> slices, Handler handler);

    /**
     * The SparseArray is keyed by int, and each key carries its own slice list. All keys go out in
     * one call, unlike setLocalRecordPlan, which sends one channel.
     */
    void setLocalAlarmPlan(String deviceId, SparseArray<List<TimeSlice>> timeSlices, Handler handler);

    void setBellMusic(String deviceId, int i, Handler handler);

    void setSimInfo(String deviceId, SIMInfo simInfo, Handler handler);

    /**
     * Carries several on/off states at once in the SparseBooleanArray, where setAlarmInEnabled handles a
     * single state.
     */
    void setPirArea(String deviceId, int radius, SparseBooleanArray zones, Handler handler);

    void setAlarmInEnabled(String deviceId, int channelNumber, boolean enable, Handler handler);

    void deleteApAlarmMessages(String deviceId, String channelId, String name, String text, Handler handler);

    void operateWifi(String deviceId, String ssid, String bssId, String link, String password, Handler handler);

    void setApStatus(String deviceId, String channelId, String name, String value, String text, Handler handler);

    void setApEnable(String deviceId, String channelId, String flag, boolean enable, Handler handler);

    void setTransferEnabled(String deviceId, String channelId, String flag, boolean enable, Handler handler);

    void setSpeechState(String deviceId, String channelId, int status, Handler handler);

    void updateDevicePassword(String deviceId, String channelId, String name, Handler handler);

    void setDebugLog(String deviceId, boolean enable, Handler handler);

    void setAlarmSwitch(String deviceId, boolean enable, Handler handler);

    void setRemindStatus(String deviceId, String channelId, boolean enable, Handler handler);

    void setReverseMode(String deviceId, String channelId, boolean enable, Handler handler);

    void setCoverPicture(String deviceId, String channelId, String listName, String text, Handler handler);

    void setMotionDetectSensitivity(String deviceId, String channelId, int index, Handler handler);

    /**
     * Unlike every other channel method, this takes the ring index as an int and has no Handler.
     * The caller receives no result.
     */
    void testBellRing(int ringIndex, List<String> bellIds);

    void queryWifiConfig(String deviceId, CurWifiInfo curWifiInfo, Handler handler);

    void setApGuardPlan(String deviceId, String channelId, ApGuardPlanInfo guardPlanInfoList, Handler handler);

    void setAlarmAbilities(String deviceId, String channelId, List<String> abilities, boolean enable, Handler handler);

    /**
     * Takes all of its parameters in a single ChannelRequest, not a device id and a channel id.
     */
    void queryCloudStorage(ChannelRequest channelRequest, Handler handler);

    /**
     * Has no Handler and no device id, so it returns nothing to the caller.
     */
    void stopPolling();


    /** The AP presenters' name for queryGuardPlan. */
    default void getApGuardPlan(String deviceId, String apId, Handler handler) {
        queryGuardPlan(deviceId, apId, handler);
    }

    /** The AP presenters' name for setApEnable. */
    default void setApAbilityEnable(String deviceId, String apId, String type, boolean enable, Handler handler) {
        setApEnable(deviceId, apId, type, enable, handler);
    }

    /** The device's alarm sound type (GetApAlarmSound); obj is the type name. */
    void getAlarmSound(String deviceId, Handler handler);

    /** The name the voice broadcast row calls getAlarmSound by. */
    void queryAlarmSoundType(String deviceId, Handler handler);

    /** Saves the device's alarm sound type (SetApAlarmSound); obj is a Boolean. */
    void setAlarmSound(String deviceId, String soundType, Handler handler);

    /** Formats the device's SD card (StorageFormat); obj is the format status. */
    void startFormat(String deviceId, Handler handler);

    /** A switch of the device or accessory (GetApEnable); obj is a Boolean, true for "on". */
    void getApAbilityEnable(String deviceId, String apId, String type, Handler handler);

    /** The speech interaction state kept for the device; obj is an Integer, 1 when open. */
    void getSpeechState(String deviceId, String channelId, Handler handler);

    /**
     * The device's weather location; obj is the province, city and district. The cloud client has
     * no request for it, so the reply is the "not supported" error.
     */
    void getDeviceAddress(String deviceId, String channelId, Handler handler);

    /** Saves the device's weather location; like getDeviceAddress, answered "not supported". */
    void setDeviceAddress(String deviceId, String province, String city, String district, String channelId, Handler handler);

    /** Checks the custom stream password (SecretKeyVerify); obj is a VerifyEncryptInfo. */
    void verifyDevicePassword(String deviceId, String password, Handler handler);

    /** Removes the custom stream password (SecretKeyDelete); obj is a Boolean. */
    void removeCustomPassword(String deviceId, String password, Handler handler);

    /** The name the address page releases the model by. */
    default void cleanup() {
        releaseResources();
    }
}
