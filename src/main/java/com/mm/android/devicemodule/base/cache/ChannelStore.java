/*
 * Declares the channel store contract that ChannelCache implements. Channels are addressed by a
 * device id plus a string channel id, and the ByDevice variants act on every channel of one
 * device. The contract also covers per-channel extras, batch saves and device-wide wifi and
 * electric updates.
 */
package com.mm.android.devicemodule.base.cache;

import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;

import java.util.List;

public interface ChannelStore {
    void updateStatus(String deviceId, String channelId, String status);

    void clearChannels();

    void deleteChannel(String deviceId, String channelId);

    void updateRemindStatus(String deviceId, String channelId, String status);

    void deleteChannelsByDeviceId(String deviceId);

    /**
     * ChannelCache builds this from the device cache manager's devices and returns null when there
     * are none.
     */
    List<DHChannel> getAllChannels();

    List<String> getChannelNames(String deviceId);

    DHChannelExtra getChannelExtra(String deviceId, String channelId);

    DHChannel getChannel(String deviceId, String channelId);

    List<DHChannel> getChannelsByDeviceId(String deviceId);

    void releaseDb();

    void initDb();

    /**
     * Takes the channel id as an int, unlike the string ids elsewhere; ChannelCache converts it
     * with String.valueOf, so 3 matches "3".
     */
    boolean isAutoCover(String deviceId, int channelId);

    void removeChannel(DHChannel channel);

    void updateStatusByDevice(String deviceId, String status);

    void saveChannel(DHChannel channel);

    void saveChannels(List<DHChannel> channelList);

    /**
     * Only sets the live public expiry of each listed channel to the given time; it does not save
     * the channel rows themselves.
     */
    void saveChannelsWithTime(List<DHChannel> channelList, long time);

    void saveElectricInfo(String deviceId, List<DeviceEletricInfo> eletricInfo);

    void saveWifiStates(String deviceId, List<WifiStateInfo> channelStatusList);

    void updateChannel(DHChannel channel);

    void updateElectric(String deviceId, String channelId, String type, String electric, String alkalineElectric, String lithiumElectric);

    void updatePicInfo(String deviceId, String channelId, String picType, String picUrl);

    void updateWifiInfo(String deviceId, String channelId, String linkEnable, String ssid, String intensity);

    void updateOverturnStatus(String deviceId, String channelId, String value);

    void updateShareToOthers(String deviceId, String channelId, String key);

    void updateChannelName(String deviceId, String channelId, String name);

    void updateStorageStrategy(String deviceId, String channelId, String status, String expireTime);

    void updateLivePublicExpire(String deviceId, String channelId, long time);

    void updateLiveToken(String deviceId, String channelId, long time, String tag);

    void updateCameraStatus(String deviceId, String channelId, String status);
}
