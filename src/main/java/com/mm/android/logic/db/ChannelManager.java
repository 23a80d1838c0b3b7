/*
 * Provides one lazily built, shared access point to channel data in the DeviceDatabase from
 * ProviderFactory. Reads pass the channel number to the database as its decimal string and turn
 * each returned DHChannel into a Channel through EntityConverter. The deprecated mutators return
 * without acting, and getChannelCount returns 0. release() clears the shared reference, so the
 * next getInstance() builds a fresh object.
 */
package com.mm.android.logic.db;

import com.mm.android.app.ProviderFactory;
import com.mm.android.app.device2.DeviceDatabase;
import com.mm.android.logic.util.EntityConverter;
import com.mm.android.mobilecommon.entity.device.DHChannel;

import java.util.ArrayList;
import java.util.List;

public class ChannelManager {

    /**
     * Volatile for the double-checked locking in getInstance().
     */
    private static volatile ChannelManager instance;
    private DeviceDatabase manager;

    private ChannelManager() {
        manager = ProviderFactory.getDeviceCacheManager();
    }

    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public void addChannel(Channel channel) {
    }

    @Deprecated
    public void removeChannel(Channel channel) {
    }

    @Deprecated
    public void updateChannel(int channelNum, String channelName, int channelStatus) {
    }

    @Deprecated
    public void updateChannelStatus(String deviceSN, int channelNum, int onlineStatus) {
    }

    @Deprecated
    public void updateChannelAbilities(String deviceSN, int channelNum, List<String> abilities) {
    }

    /**
     * The parameter order differs from the database call: here the name comes first, but there it
     * comes last, after sn and the number as text (channel 3 becomes "3").
     */
    public void updateChannelName(String channelName, String sn, int channelNum) {
        manager.updateChannelName(sn, channelNum + "", channelName);
    }

    @Deprecated
    public void updateChannelArray(String sn, String[] array) {
    }

    @Deprecated
    public void saveChannels(List<Channel> channels) {
    }

    @Deprecated
    public void saveDeviceChannels(List<Device> devices, List<List<Channel>> lists) {
    }

    public Channel getChannel(String sn, int channelNum) {
        return EntityConverter.toChannel(manager.getChannel(sn, channelNum + ""));
    }

    public String getChannelName(String sn, int channelNum) {
        Channel channel = EntityConverter.toChannel(manager.getChannel(sn, channelNum + ""));
        // Gives "" when the conversion yields null; a channel whose name is null still returns
        // null.
        return channel != null ? channel.getName() : "";
    }

    public List<Channel> getChannels(String sn) {
        List<DHChannel> result = manager.listChannelsByDevice(sn);
        List<Channel> target = new ArrayList<Channel>();
        // A null or empty database result gives a new empty ArrayList, so this method never
        // returns a null list.
        if (result == null || result.isEmpty()) {
            return target;
        }
        for (DHChannel channel : result) {
            // Converts each element in the order the database returned it.
            target.add(EntityConverter.toChannel(channel));
        }
        return target;
    }

    public List<String> getChannelNames(String sn) {
        // Returns the database's getChannelNames result as is, with no null-to-empty substitution as in
        // getChannels.
        return manager.getChannelNames(sn);
    }

    @Deprecated
    public void deleteChannel(Channel channel) {
    }

    @Deprecated
    public void deleteChannelByNum(String sn, int num) {
    }

    @Deprecated
    public int getChannelCount(String sn) {
        return 0;
    }

    @Deprecated
    public void removeDeviceChannels(List<Device> devices) {
    }

    public void release() {
        instance = null;
    }
}
