/*
 * Declares the same channel operations as ChannelStore, minus four of them: getChannelExtra,
 * saveChannelsWithTime, saveElectricInfo and saveWifiStates. Channels are addressed by a device id
 * plus a string channel id, and the ByDevice variants cover every channel of a device.
 */
package com.mm.android.devicemodule.base.cache;

import com.mm.android.mobilecommon.entity.device.DHChannel;

import java.util.List;

public interface ChannelStoreCore {
    void updateStatus(String deviceId, String channelId, String status);

    void clearChannels();

    void deleteChannel(String deviceId, String channelId);

    void updateRemindStatus(String deviceId, String channelId, String status);

    void deleteChannelsByDeviceId(String deviceId);

    void initDb();

    /**
     * The channel id here is an int while every other method takes a string id.
     */
    boolean isAutoCover(String deviceId, int channelId);

    List<DHChannel> getAllChannels();

    List<String> getChannelNames(String deviceId);

    DHChannel getChannel(String deviceId, String channelId);

    List<DHChannel> getChannelsByDeviceId(String deviceId);

    void releaseDb();

    void removeChannel(DHChannel channel);

    void updateStatusByDevice(String deviceId, String status);

    void saveChannel(DHChannel channel);

    void saveChannels(List<DHChannel> channelList);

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
