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
    void loadDevice(String deviceId, Handler handler);

    void refreshDevice(String deviceId, Handler handler);

    void loadDeviceStatus(String deviceId, Handler handler);

    void saveDeviceDetail(String deviceId, DeviceDetail detail, Handler handler);

    /**
     * Synchronous lookup with no Handler. It can only return what the model already holds, so call
     * it after loadDevice or refreshDevice has completed.
     */
    DHDevice getDevice(String deviceId);

    void loadChannel(String deviceId, String channelId, Handler handler);

    void loadChannelStatus(String deviceId, String channelId, Handler handler);

    void refreshChannel(String deviceId, String channelId, Handler handler);

    /**
     * Synchronous like getDevice. It reads channel data the model already holds and does not fetch
     * it.
     */
    DHChannel getChannel(String deviceId, String channelId);

    /**
     * Synchronous list of the channels held for the device, with no request made.
     */
    List<DHChannel> getChannels(String deviceId);

    void setChannelList(String deviceId, List<String> values, Handler handler);

    void addChannelList(String deviceId, List<String> values, Handler handler);

    void deleteChannelList(String deviceId, List<String> values, Handler handler);

    void getChannelInfo(String deviceId, String channelId, Handler handler);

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
    UniUserInfo getUserInfo();

    void saveAccount(boolean from, UniAccountUniversalInfo universalInfo, Handler handler);

    void updateAccount(boolean from, UniAccountUniversalInfo universalInfo, Handler handler);

    void loadByIndex(String deviceId, int value, Handler handler);

    void loadChannelItems(String deviceId, String channelId, Handler handler);

    void refreshItems(String deviceId, Handler handler);

    void refreshChannelItems(String deviceId, String channelId, Handler handler);

    void setItems(String deviceId, Handler handler);

    void setChannelItems(String deviceId, String channelId, Handler handler);

    void clearItems(String deviceId, Handler handler);

    void clearChannelItems(String deviceId, String channelId, Handler handler);

    void clearDevice(String deviceId, Handler handler);

    void waitItems(String deviceId, Handler handler);

    void waitChannelItems(String deviceId, String channelId, Handler handler);

    void enableDevice(String deviceId, Handler handler);

    void toggleItems(String deviceId, Handler handler);

    void toggleChannelItems(String deviceId, String channelId, Handler handler);

    void deleteDevice(String deviceId, Handler handler);

    void updateItems(String deviceId, Handler handler);

    void updateChannelItems(String deviceId, String channelId, Handler handler);

    void queryItems(String deviceId, Handler handler);

    void queryChannelItems(String deviceId, String channelId, Handler handler);

    void resetItems(String deviceId, Handler handler);

    void resetChannelItems(String deviceId, String channelId, Handler handler);

    void syncItems(String deviceId, Handler handler);

    void syncChannelItems(String deviceId, String channelId, Handler handler);

    void verifyItems(String deviceId, Handler handler);

    void verifyChannelItems(String deviceId, String channelId, Handler handler);

    void requestItems(String deviceId, Handler handler);

    void requestChannelItems(String deviceId, String channelId, Handler handler);

    void removeItem(String deviceId, String channelId, Handler handler);

    void deleteIndexes(String deviceId, List<Integer> index, Handler handler);

    void readItems(String deviceId, Handler handler);

    void readChannelItems(String deviceId, String channelId, Handler handler);

    void updateDeviceDetail(String deviceId, DeviceDetail deviceDetail, Handler handler);

    void openItems(String deviceId, Handler handler);

    void openChannelItems(String deviceId, String channelId, Handler handler);

    void fetchDevice(String deviceId, Handler handler);

    void fetchChannel(String deviceId, String channelId, Handler handler);

    void listItems(String deviceId, Handler handler);

    void listChannelItems(String deviceId, String channelId, Handler handler);

    void pullItems(String deviceId, Handler handler);

    void pullChannelItems(String deviceId, String channelId, Handler handler);

    /**
     * Sends the whole cruise list for one channel in a single call.
     */
    void saveCruiseConfig(String deviceId, String channelId, List<CruiseConfig> cruiseConfigList, Handler handler);

    void setIndexValue(String deviceId, int index, Handler handler);

    void setChannelCount(String deviceId, String channelId, int count, Handler handler);

    void deleteIndex(String deviceId, int index, Handler handler);

    void enableIndex(String deviceId, int index, Handler handler);

    void deleteChannelIndex(String deviceId, String channelId, int index, Handler handler);

    void enableChannel(String deviceId, String channelId, Handler handler);

    void queryLists(String deviceId, Handler handler);

    void queryChannelLists(String deviceId, String channelId, Handler handler);

    void enableChannelText(String deviceId, String channelId, String name, Handler handler);

    void fetchChannelText(String deviceId, String channelId, String name, Handler handler);

    void clearChannelText(String deviceId, String channelId, String name, Handler handler);

    void deleteChannelText(String deviceId, String channelId, String name, Handler handler);

    void setChannelText(String deviceId, String channelId, String name, Handler handler);

    /**
     * The list order is the order being saved. Pass the complete ordering, because the signature
     * has no way to express a partial move.
     */
    void saveChannelsOrder(String deviceId, List<String> orders, Handler handler);

    void saveChannelTimeSlices(String deviceId, String channelId, List<TimeSlice> slices, Handler handler);

    void updateChannelTimeSlices(String deviceId, String channelId, List<TimeSlice> slices, Handler handler);

    /**
     * The SparseArray is keyed by int, and each key carries its own slice list. All keys go out in
     * one call, unlike saveChannelTimeSlices, which sends one channel.
     */
    void saveTimeSlices(String deviceId, SparseArray<List<TimeSlice>> timeSlices, Handler handler);

    void setIntValue(String deviceId, int i, Handler handler);

    void saveSimInfo(String deviceId, SIMInfo simInfo, Handler handler);

    /**
     * Carries several on/off states at once in the SparseBooleanArray, where saveSwitch handles a
     * single state.
     */
    void setSwitchStates(String deviceId, int n, SparseBooleanArray array, Handler handler);

    void setSwitch(String deviceId, int n, boolean enable, Handler handler);

    void setChannelInfo(String deviceId, String channelId, String name, String text, Handler handler);

    void updateChannel(String deviceId, String channelId, String name, String value, String text, Handler handler);

    void removeChannelInfo(String deviceId, String channelId, String name, String value, String text, Handler handler);

    void setChannelFlag(String deviceId, String channelId, String flag, boolean enable, Handler handler);

    void setChannelTextFlag(String deviceId, String channelId, String flag, boolean enable, Handler handler);

    void setChannelValue(String deviceId, String channelId, int n, Handler handler);

    void deleteChannelTextValue(String deviceId, String channelId, String name, Handler handler);

    void setDeviceEnabled(String deviceId, boolean enable, Handler handler);

    void setDeviceSwitch(String deviceId, boolean enable, Handler handler);

    void setChannelEnabled(String deviceId, String channelId, boolean enable, Handler handler);

    void setChannelState(String deviceId, String channelId, boolean enable, Handler handler);

    void setChannelName(String deviceId, String channelId, String listName, String text, Handler handler);

    void setChannelIndex(String deviceId, String channelId, int index, Handler handler);

    /**
     * Unlike every other channel method, this takes the channel id as an int and has no Handler.
     * The caller receives no result.
     */
    void saveChannelOrder(int channelId, List<String> orders);

    void saveWifi(String deviceId, CurWifiInfo curWifiInfo, Handler handler);

    void saveGuardPlan(String deviceId, String channelId, ApGuardPlanInfo guardPlanInfoList, Handler handler);

    void saveChannelValues(String deviceId, String channelId, List<String> values, boolean b, Handler handler);

    /**
     * Takes all of its parameters in a single ChannelRequest, not a device id and a channel id.
     */
    void requestChannels(ChannelRequest channelRequest, Handler handler);

    /**
     * Has no Handler and no device id, so it returns nothing to the caller.
     */
    void clearCache();

}
