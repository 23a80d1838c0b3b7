package com.mm.android.devicemodule.base.cache;

import com.mm.android.mobilecommon.entity.device.DHChannel;

import java.util.List;

/**
 * The channel operations without channel extras, timestamp batches, electric info or Wi-Fi states.
 * ChannelCache implements ChannelStore, which declares all of these plus those extras.
 */
public interface ChannelStoreCore {
    void clearChannelField(String deviceId, String channelId, String key);

    void clearChannels();

    void deleteChannel(String deviceId, String channelId);

    void deleteChannelByField(String deviceId, String channelId, String key);

    void deleteChannelsByDeviceId(String deviceId);

    void initDb();

    /**
     * The channel id is an int here, while the other methods take String ids.
     */
    boolean isAutoCover(String deviceId, int channelId);

    List<DHChannel> getAllChannels();

    List<String> getChannelNames(String deviceId);

    DHChannel getChannel(String deviceId, String channelId);

    List<DHChannel> getChannelsByDeviceId(String deviceId);

    void releaseDb();

    void removeChannel(DHChannel channel);

    void removeChannelByKey(String deviceId, String channelId);

    void saveChannel(DHChannel channel);

    void saveChannels(List<DHChannel> channelList);

    void updateChannel(DHChannel channel);

    void updateChannelAll(String deviceId, String channelId, String keyA, String valueA, String keyB, String valueB);

    void updateChannelByKey(String deviceId, String channelId, String key, String value);

    void updateChannelByKeys(String deviceId, String channelId, String keyA, String valueA, String valueB);

    void updateChannelExtraValue(String deviceId, String channelId, String value);

    void updateChannelSetting(String deviceId, String channelId, String key);

    void updateChannelStatus(String deviceId, String channelId, String status);

    void updateChannelStatusEx(String deviceId, String channelId, String status1, String status2);

    void updateChannelTime(String deviceId, String channelId, long time);

    void updateChannelTimeWithTag(String deviceId, String channelId, long time, String tag);

    void updateChannelValue(String deviceId, String channelId, String picUrl);
}
