/*
 * Keeps channel records in two tables, one for channels and one for per-channel extras, and shares
 * one instance through getInstance. Each data method calls checkDbs, which recreates any DB object
 * that releaseDb has set to null, and then hands the call to ChannelDb or ChannelExtraDb depending
 * on which table holds the field. Batch saves wrap repeated single writes between a savepoint and
 * a commit on a thread connection from the table being written. getAllChannels does not read
 * either table. Instead it gathers the channels of the devices held by ProviderFactory's device
 * cache manager.
 */
package com.mm.android.devicemodule.base.cache;

import com.j256.ormlite.support.DatabaseConnection;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.base.database.ChannelDb;
import com.mm.android.devicemodule.base.database.ChannelExtraDb;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;

public class ChannelCache implements ChannelStore {
    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully constructed instance.
     */
    private static volatile ChannelCache instance;
    /**
     * Backs the channel rows: saves, deletes, lookups and the status, picture, wifi, electric,
     * share, name and storage updates.
     */
    private ChannelDb channelDb = null;
    /**
     * Backs the per-channel extras read by getChannelExtra and written by the live expiry, live
     * token and overturn updates.
     */
    private ChannelExtraDb channelExtraDb = null;

    /**
     * Public, so instances other than the shared one can be built; each builds its own DB objects.
     */
    public ChannelCache() {
        initDb();
    }

    public static ChannelCache getInstance() {
        if (instance == null) {
            synchronized (ChannelCache.class) {
                if (instance == null) {
                    instance = new ChannelCache();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void initDb() {
        // Each DB object is created only if missing, so repeated calls keep the existing ones.
        // DeviceCache.initDb calls this every time it runs.
        if (this.channelDb == null) {
            this.channelDb = new ChannelDb(ProviderFactory.getAppProvider().getContext());
        }
        if (this.channelExtraDb == null) {
            this.channelExtraDb = new ChannelExtraDb(ProviderFactory.getAppProvider().getContext());
        }
    }

    private void checkDbs() {
        // Either reference being null is enough to call initDb, which then rebuilds only the
        // missing one.
        if (this.channelDb == null || this.channelExtraDb == null) {
            initDb();
        }
    }

    @Override
    public void saveChannel(DHChannel channel) {
        checkDbs();
        this.channelDb.save(channel);
    }

    @Override
    public void deleteChannelsByDeviceId(String deviceId) {
        checkDbs();
        // Removes every channel row of the device at once.
        this.channelDb.deleteByField("deviceId", (Object) deviceId);
    }

    @Override
    public void deleteChannel(String deviceId, String channelId) {
        checkDbs();
        this.channelDb.deleteByChannelId(deviceId, channelId);
    }

    @Override
    public void updateLivePublicExpire(String deviceId, String channelId, long time) {
        checkDbs();
        this.channelExtraDb.updateLivePublicExpire(deviceId, channelId, time);
    }

    @Override
    public void updateLiveToken(String deviceId, String channelId, long time, String tag) {
        checkDbs();
        this.channelExtraDb.updateLiveToken(deviceId, channelId, time, tag);
    }

    @Override
    public void updateCameraStatus(String deviceId, String channelId, String status) {
        checkDbs();
        this.channelDb.updateCameraStatus(deviceId, channelId, status);
    }

    @Override
    public void updatePicInfo(String deviceId, String channelId, String picType, String picUrl) {
        checkDbs();
        this.channelDb.updatePicInfo(deviceId, channelId, picType, picUrl);
    }

    @Override
    public void updateWifiInfo(String deviceId, String channelId, String linkEnable, String ssid, String intensity) {
        checkDbs();
        this.channelDb.updateWifiInfo(deviceId, channelId, linkEnable, ssid, intensity);
    }

    @Override
    public void updateElectric(String deviceId, String channelId, String type, String electric, String alkalineElectric, String lithiumElectric) {
        checkDbs();
        this.channelDb.updateElectric(deviceId, channelId, type, electric, alkalineElectric, lithiumElectric);
    }

    @Override
    public void saveElectricInfo(String deviceId, List<DeviceEletricInfo> eletricInfo) {
        checkDbs();
        this.channelDb.updateElectricInfos(deviceId, eletricInfo);
    }

    @Override
    public void saveChannels(List<DHChannel> channelList) {
        // Runs before the null check, so even a null list restores released DB objects.
        checkDbs();
        if (channelList != null) {
            try {
                DatabaseConnection connection = this.channelDb.getDao().startThreadConnection();
                // The saveChannel calls in the loop fall between this savepoint and the commit
                // below.
                Savepoint savePoint = connection.setSavePoint(null);
                for (DHChannel channel : channelList) {
                    saveChannel(channel);
                }
                connection.commit(savePoint);
                this.channelDb.getDao().endThreadConnection(connection);
            } catch (SQLException e) {
                // The failure is printed and swallowed; the caller cannot tell whether the batch
                // was committed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void saveChannelsWithTime(List<DHChannel> channelList, long time) {
        // The connection is taken on the extras table because updateLivePublicExpire writes there, not
        // to the channel table.
        checkDbs();
        if (channelList != null) {
            try {
                DatabaseConnection connection = this.channelExtraDb.getDao().startThreadConnection();
                Savepoint savePoint = connection.setSavePoint(null);
                for (DHChannel channel : channelList) {
                    // Null entries are skipped: for a list [c1, null, c2], only c1 and c2 get the
                    // new expiry time.
                    if (channel != null) {
                        updateLivePublicExpire(channel.getDeviceId(), channel.getChannelId(), time);
                    }
                }
                connection.commit(savePoint);
                this.channelExtraDb.getDao().endThreadConnection(connection);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isAutoCover(String deviceId, int channelId) {
        // Channel ids are looked up as strings, so the int is converted: channel 3 is looked up as
        // "3".
        DHChannel channel = getChannel(deviceId, String.valueOf(channelId));
        // A missing channel, or any picType other than the auto mode name compared ignoring case,
        // gives false. A null picType also gives false, since equalsIgnoreCase(null) is false.
        if (channel == null || !DHChannel.CoverMode.auto.name().equalsIgnoreCase(channel.getPicType())) {
            return false;
        }
        return true;
    }

    @Override
    public DHChannel getChannel(String deviceId, String channelId) {
        checkDbs();
        return this.channelDb.findChannel(deviceId, channelId);
    }

    @Override
    public List<DHChannel> getChannelsByDeviceId(String deviceId) {
        checkDbs();
        return this.channelDb.queryByField("deviceId", (Object) deviceId);
    }

    @Override
    public void releaseDb() {
        // Drops both references; the next data call recreates them through checkDbs.
        this.channelDb = null;
        this.channelExtraDb = null;
    }

    @Override
    public void removeChannel(DHChannel channel) {
        checkDbs();
        this.channelDb.delete(channel);
    }

    @Override
    public void updateChannelName(String deviceId, String channelId, String name) {
        checkDbs();
        this.channelDb.updateChannelName(deviceId, channelId, name);
    }

    @Override
    public void updateStorageStrategy(String deviceId, String channelId, String status, String expireTime) {
        checkDbs();
        this.channelDb.updateStorageStrategy(deviceId, channelId, status, expireTime);
    }

    @Override
    public void saveWifiStates(String deviceId, List<WifiStateInfo> channelStatusList) {
        checkDbs();
        this.channelDb.updateWifiInfos(deviceId, channelStatusList);
    }

    @Override
    public List<DHChannel> getAllChannels() {
        // Reads channels from the devices held by the device cache manager rather than from the
        // channel table.
        List<DHDevice> devices = ProviderFactory.getDeviceCacheManager().getDevices();
        List<DHChannel> channelList = null;
        // With a null or empty device list the result is null, not an empty list, so callers must
        // check for null.
        if (devices != null && devices.size() > 0) {
            channelList = new ArrayList<>();
            for (DHDevice device : devices) {
                // Each device's channels are appended in turn, so the result follows device order
                // and then each device's own channel order.
                channelList.addAll(device.getChannels());
            }
        }
        return channelList;
    }

    @Override
    public List<String> getChannelNames(String deviceId) {
        checkDbs();
        // Always returns a list, which is empty when the device has no channel rows.
        List<String> list = new ArrayList<>();
        List<DHChannel> channelList = getChannelsByDeviceId(deviceId);
        if (channelList == null || channelList.isEmpty()) {
            return list;
        }
        for (DHChannel channel : channelList) {
            // One entry per channel, in the order queryByField returned them.
            list.add(channel.getChannelName());
        }
        return list;
    }

    @Override
    public void updateChannel(DHChannel channel) {
        checkDbs();
        this.channelDb.update(channel);
    }

    @Override
    public void updateStatusByDevice(String deviceId, String status) {
        checkDbs();
        this.channelDb.updateStatusByDevice(deviceId, status);
    }

    @Override
    public void updateStatus(String deviceId, String channelId, String status) {
        checkDbs();
        this.channelDb.updateStatus(deviceId, channelId, status);
    }

    @Override
    public void clearChannels() {
        checkDbs();
        // Clears the channel table only; the extras table is left as it is.
        this.channelDb.clearTable(DHChannel.class);
    }

    @Override
    public DHChannelExtra getChannelExtra(String deviceId, String channelId) {
        checkDbs();
        // Read from the extras table, not the channel table.
        return this.channelExtraDb.findExtra(deviceId, channelId);
    }

    @Override
    public void updateShareToOthers(String deviceId, String channelId, String key) {
        checkDbs();
        this.channelDb.updateShareToOthers(deviceId, channelId, key);
    }

    @Override
    public void updateRemindStatus(String deviceId, String channelId, String status) {
        checkDbs();
        this.channelDb.updateRemindStatus(deviceId, channelId, status);
    }

    @Override
    public void updateOverturnStatus(String deviceId, String channelId, String value) {
        checkDbs();
        this.channelExtraDb.updateOverturnStatus(deviceId, channelId, value);
    }
}
