/*
 * Keeps the device list in two layers: locked in-memory stores of lite entries and full DHDevice
 * objects, and persistent device, channel and AP caches. Reads such as queryDevice try memory
 * first, fall back to the cache and return clones. Most writes update the cache, then patch the
 * matching in-memory device under deviceLock, and many then post a DeviceEvent with the device ID.
 * Paging slices the lite list from the count of devices already in memory and resolves lites into
 * cached devices. init must run first, since it assigns every store; release empties memory,
 * releases the caches and cancels background tasks.
 */
package com.mm.android.devicemodule.base.cache;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.device2.DeviceDatabase;
import com.mm.android.devicemodule.base.cache3.DeviceLiteStore;
import com.mm.android.devicemodule.base.cache3.DeviceStore;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHApState;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceExtra;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHDeviceSort;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;
import com.mm.android.mobilecommon.eventbus.event.b.MessageEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.mobilecommon.task.RxTaskManager;
import com.mm.android.mobilecommon.task.SubscriptionManager;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered under this ARouter path so the provider can be looked up by route as the
 * DeviceDatabase implementation.
 */
@Route(path = "/DHDeviceModule/provider/DeviceCacheManager")
public class DeviceCacheManager implements DeviceDatabase {
    /**
     * Guards liteStore. In the shown methods the two locks are taken one after the other and never
     * nested, so no lock order has to be kept between them.
     */
    private final Object liteLock = new Object();
    /**
     * Guards deviceStore and the DHDevice objects findDevice hands out, which the update methods
     * change in place. Java monitors are reentrant, so findDevice can take this lock again through
     * getStoredDevices while its caller already holds it.
     */
    private final Object deviceLock = new Object();
    /**
     * In-memory lite list that paging reads; replaced as a whole by saveDeviceLites and refilled
     * from the cache by getCachedDeviceLites when empty.
     */
    private DeviceLiteStore liteStore;
    /**
     * In-memory full devices, filled by saveDevice, saveDevices, toDevices, getDevices and
     * reloadDevices and emptied by resetCaches and release.
     */
    private DeviceStore deviceStore;
    /**
     * Persistent device cache, which also holds the lites, the sort order and the per-device
     * extras; the fallback whenever memory misses.
     */
    private DeviceCache deviceCache;
    private ChannelStore channelCache;
    private ApStore apCache;
    /**
     * Created lazily by getTaskExecutor. It is volatile so the double-checked creation publishes a
     * fully built instance, and release sets it back to null so the next task gets a new manager.
     */
    private volatile RxTaskManager taskExecutor;

    /**
     * Called by cacheDevice before a device is saved again. When an older copy exists, its channel
     * and AP rows are deleted by the new device's ID, so children missing from the new copy do not
     * stay behind; a first save deletes nothing.
     */
    private void removeStaleCaches(DHDevice newDevice, DHDevice cachedDevice) {
        if (cachedDevice != null) {
            // remove related channels and APs from cache.
            channelCache.deleteChannelsByDeviceId(newDevice.getDeviceId());
            apCache.deleteApsByDeviceId(newDevice.getDeviceId());
        }
    }

    /**
     * Shared by addDevice (needInsert true for an ID not yet in memory) and updateDevice (false).
     * The caller's object is copied, and that one copy goes to the in-memory store, through
     * prepareDevices as a one-element list, and into cacheDevice, so memory is written before the
     * persistent cache.
     */
    private void saveDevice(DHDevice device, boolean needInsert) {
        DHDevice deviceCopy = new DHDevice();
        deviceCopy.copyFrom(device);
        synchronized (this.deviceLock) {
            if (needInsert) {
                this.deviceStore.insertDevice(deviceCopy);
            } else {
                this.deviceStore.updateDevice(deviceCopy);
            }
        }

        List<DHDevice> deviceList = new ArrayList<DHDevice>();
        deviceList.add(deviceCopy);
        ProviderFactory.getDHDeviceNetProvider().prepareDevices(deviceList);
        this.cacheDevice(deviceCopy);
    }

    /**
     * Example: with 20 devices in memory it returns 20, so the next page starts at lite 20; with
     * shouldClear true or an empty store it returns 0.
     */
    private long getDeviceCount(boolean shouldClear) {
        // paging offset: the devices already held in memory, unless starting over
        List<DHDevice> devices = getStoredDevices();
        long deviceCount = (devices.size() == 0 || shouldClear) ? 0 : devices.size();
        return deviceCount;
    }

    /**
     * The old copy is read and its stale children removed before the device, its net channels and
     * its net APs are saved; the other way round would delete the rows just written.
     */
    private void cacheDevice(DHDevice device) {
        DHDevice oldDevice = deviceCache.getDevice(device.getDeviceId());
        removeStaleCaches(device, oldDevice);
        deviceCache.saveDevice(device);
        channelCache.saveChannels(device.getNetChannels());
        apCache.saveAps(device.getNetAps());
    }

    /**
     * The memory device store is always cleared. The persistent caches are cleared only when the
     * flag is set, so reloadDevices can rebuild from them.
     */
    private void resetCaches(boolean shouldClearCache) {
        // The lite store is not touched here, which lets reloadDevices page again from the lites
        // still held in memory.
        synchronized (this.deviceLock) {
            this.deviceStore.clear();
        }
        if (shouldClearCache) {
            this.deviceCache.clearAllDevices();
            this.channelCache.clearChannels();
            this.apCache.clearAps();
        }
    }

    /**
     * Each element goes through DHDevice.clone, so callers get their own list and objects rather
     * than the instances held in deviceStore.
     */
    private List<DHDevice> copyDevices(List<DHDevice> deviceList) {
        List<DHDevice> list = new ArrayList<DHDevice>();
        for (DHDevice device : deviceList) {
            list.add((DHDevice) device.clone());
        }
        return list;
    }

    /**
     * Looks each lite up in the persistent device cache by ID and keeps the lite order; lites with
     * no cached device are dropped, so three lites with one uncached ID give two devices.
     */
    private List<DHDevice> resolveDevices(List<DHDeviceLite> lites) {
        List<DHDevice> list = new ArrayList<>();
        for (DHDeviceLite lite : lites) {
            DHDevice device = this.deviceCache.getDevice(lite.getDeviceId());
            if (null != device) {
                list.add(device);
            }
        }
        return list;
    }

    /**
     * Linear, case-insensitive scan of the in-memory lites; a null or empty ID matches nothing.
     * The stored instance is returned, not a clone, so getDeviceLite clones it before handing it
     * out.
     */
    private DHDeviceLite findLite(String deviceId) {
        for (DHDeviceLite lite : this.getLites()) {
            if (!TextUtils.isEmpty(deviceId) && deviceId.equalsIgnoreCase(lite.getDeviceId())) {
                return lite;
            }
        }
        return null;
    }

    /**
     * Same scan over the in-memory devices. It returns the live instance that the update methods
     * change in place, which is why they call it inside deviceLock.
     */
    private DHDevice findDevice(String deviceId) {
        for (DHDevice device : this.getStoredDevices()) {
            if (!TextUtils.isEmpty(deviceId) && deviceId.equalsIgnoreCase(device.getDeviceId())) {
                return device;
            }
        }
        return null;
    }

    /**
     * Drops one device from the lite store, the device store and the persistent device cache,
     * deletes its latest messages of both child types, channel and AP, and posts the
     * device-deleted message event. Channel and AP rows are left to the callers, which delete them
     * in separate steps.
     */
    private void removeDeviceEntry(String deviceId) {
        synchronized (this.liteLock) {
            this.liteStore.removeLite(this.findLite(deviceId));
        }
        synchronized (this.deviceLock) {
            this.deviceStore.remove(this.findDevice(deviceId));
        }
        this.deviceCache.deleteDeviceById(deviceId);
        ProviderFactory.getMessageProvider().deleteLatestMessages(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(), deviceId);
        ProviderFactory.getMessageProvider().deleteLatestMessages(UniChannelLatestMessageInfo.ChildType.Ap.ordinal(), deviceId);
        EventBus.getDefault().post(new MessageEvent("event_message_device_deleted"));
    }

    /**
     * Returns the store's own list; getCachedDeviceLites copies it before anything is handed out.
     */
    private List<DHDeviceLite> getLites() {
        synchronized (this.liteLock) {
            return this.liteStore.getLites();
        }
    }

    private List<DHDevice> getStoredDevices() {
        synchronized (this.deviceLock) {
            return this.deviceStore.getDevices();
        }
    }

    /**
     * Listeners read the affected device ID from the bundle under the key device_id.
     */
    private void postDeviceEvent(String what, String deviceId) {
        DeviceEvent event = new DeviceEvent(what);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        event.setBundle(bundle);
        EventBus.getDefault().post(event);
    }

    /**
     * Memory wins; the persistent cache is read only on a miss, and null comes back when neither
     * knows the ID.
     */
    @Override
    public DHDeviceLite getDeviceLite(String deviceId) {
        DHDeviceLite lite = this.findLite(deviceId);
        if (null == lite) {
            lite = this.deviceCache.getDeviceLite(deviceId);
        }
        return null != lite ? (DHDeviceLite) lite.clone() : null;
    }

    /**
     * Double-checked lazy creation: the unlocked check skips the monitor once the manager exists,
     * and the second check inside it stops two threads from each building one.
     */
    protected SubscriptionManager getTaskExecutor() {
        if (taskExecutor == null) {
            synchronized (BaseProvider.class) {
                if (taskExecutor == null) {
                    taskExecutor = new RxTaskManager();
                }
            }
        }
        return taskExecutor;
    }

    /**
     * Returns at most one page of lites, starting at the number of devices already in memory.
     * Example: 20 devices in memory and 25 cached lites give startIndex 20, and the loop adds
     * lites 20 to 24 when the page size is 5 or more; indices past the list end are skipped, so
     * the last page can be short or empty.
     */
    @Override
    public List<DHDeviceLite> loadDeviceLites(boolean shouldClear) {
        List<DHDeviceLite> deviceLites = new ArrayList<DHDeviceLite>();
        int startIndex = (int) this.getDeviceCount(shouldClear);
        List<DHDeviceLite> cachedDeviceLites = this.getCachedDeviceLites();
        int limit = DeviceMainPageHelper.DEFAULT_PAGE_SIZE;
        for (int i = startIndex; i < limit + startIndex; i++) {
            if (i < cachedDeviceLites.size()) {
                deviceLites.add(cachedDeviceLites.get(i));
            }
        }
        return deviceLites;
    }

    /**
     * The lite and device stores are assigned under their own locks, matching how every later read
     * and write reaches them; the three caches are assigned without a lock.
     */
    @Override
    public void init(Context context) {
        synchronized (this.liteLock) {
            this.liteStore = DeviceLiteStore.getInstance();
        }
        synchronized (this.deviceLock) {
            this.deviceStore = DeviceStore.getInstance();
        }
        this.deviceCache = DeviceCache.getInstance();
        this.channelCache = ChannelCache.getInstance();
        this.apCache = ApCache.getInstance();
    }

    /**
     * A null AP is ignored. Otherwise the AP is saved to the cache and given a clone of its
     * in-memory device; when both the memory and cache copies exist, it is appended to the cached
     * AP list and that list becomes the in-memory device's net APs.
     */
    @Override
    public void addAp(DHAp ap) {
        if (null == ap) {
            return;
        }
        this.apCache.saveAp(ap);
        String deviceId = ap.getDeviceId();
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device) {
                ap.setDhDevice((DHDevice) device.clone());
            }

            DHDevice cachedDevice = this.deviceCache.getDevice(deviceId);
            if (null != device && null != cachedDevice) {
                List<DHAp> netAps = cachedDevice.getAps();
                netAps.add(ap);
                device.setNetAps(netAps);
            }
        }
    }

    /**
     * Same steps as addAp, for a channel: cache save, a cloned device attached, then the cached
     * net channel list with the new channel appended becomes the in-memory device's net channels.
     */
    @Override
    public void saveChannel(DHChannel channel) {
        if (null == channel) {
            return;
        }
        this.channelCache.saveChannel(channel);
        String deviceId = channel.getDeviceId();
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device) {
                channel.setDhDevice((DHDevice) device.clone());
            }

            DHDevice cachedDevice = this.deviceCache.getDevice(deviceId);
            if (null != device && null != cachedDevice) {
                List<DHChannel> netChannels = cachedDevice.getNetChannels();
                netChannels.add(channel);
                device.setNetChannels(netChannels);
            }
        }
    }

    /**
     * An ID not yet in memory gets a new lite (its ID plus the joined AP and channel IDs) in both
     * the lite store and the persistent cache, and is then inserted; a known ID skips the lite and
     * is updated. The membership check and the save take deviceLock separately, so the lock is
     * released between them.
     */
    @Override
    public void addDevice(DHDevice device) {
        boolean flag = false;
        synchronized (this.deviceLock) {
            flag = this.deviceStore.contains(device.getDeviceId());
        }
        if (!flag) {
            DHDeviceLite deviceLite = new DHDeviceLite();
            deviceLite.setDeviceId(device.getDeviceId());
            deviceLite.setApIds(DeviceMainPageHelper.joinApIds(device.getAps()));
            deviceLite.setChannelIds(DeviceMainPageHelper.joinChannelIds(device.getChannels()));
            List<DHDeviceLite> deviceLiteList = new ArrayList<DHDeviceLite>();
            deviceLiteList.add(deviceLite);
            synchronized (this.liteLock) {
                this.liteStore.addLites(deviceLiteList);
            }
            this.deviceCache.saveDeviceLite(deviceLite);
        }
        this.saveDevice(device, !flag);
    }

    /**
     * The numeric index becomes the channel ID string, so index 3 deletes channel "3". After the
     * row goes, the in-memory device reloads its channels from the cached device, and the
     * channel's latest message is deleted before the device-deleted event is posted.
     */
    @Override
    public void deleteChannel(String deviceId, int index) {
        this.channelCache.deleteChannel(deviceId, String.valueOf(index));
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            DHDevice cachedDevice = this.deviceCache.getDevice(deviceId);
            if (null != device && null != cachedDevice) {
                device.setNetChannels(cachedDevice.getChannels());
            }
        }
        ProviderFactory.getMessageProvider().deleteLatestMessage(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(), deviceId, String.valueOf(index));
        EventBus.getDefault().post(new MessageEvent("event_message_device_deleted"));
    }

    /**
     * Runs on the task manager: fetch the device from the network provider, prepare it, store it
     * through addDevice, post a changed event, then send message what 1 with the device as obj.
     * The handler must not be null, since the task calls obtainMessage on it.
     */
    @Override
    public void refreshDevice(final String deviceId, Handler handler) {
        final Handler localHandler = handler;
        HandlerSubscriber fetchDeviceTask = new HandlerSubscriber(localHandler) {
            @Override
            public void execute() throws BusinessException {
                DHDevice device = ProviderFactory.getDHDeviceNetProvider().getDevice(deviceId);
                ProviderFactory.getDHDeviceNetProvider().prepareDevice(device);
                addDevice(device);
                postDeviceEvent(DeviceEvent.ACTION_DEVICE_CHANGED, deviceId);
                Message callbackMessage = localHandler.obtainMessage(1, device);
                callbackMessage.sendToTarget();
            }
        };
        this.getTaskExecutor().subscribeTask(fetchDeviceTask);
    }

    /**
     * Memory is patched first, then the cache, then a changed event is posted; an ID not in memory
     * still reaches the cache and the event.
     */
    @Override
    public void updateNetworkSignal(String deviceId, DHNetworkSignal networkSignal) {
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device) {
                device.setNetworkSignal(networkSignal);
            }
        }
        this.deviceCache.updateNetworkSignal(deviceId, networkSignal);
        this.postDeviceEvent(DeviceEvent.ACTION_DEVICE_CHANGED, deviceId);
    }

    /**
     * The device and its channel list
     * are read before anything is removed, so the cleanup further down still has them. An empty
     * channelId removes every channel and the device. A recorder with more than one channel, or a
     * device with any AP, loses only the named channel. Otherwise both the channel and the device
     * are removed.
     */
    @Override
    public void removeChannel(String deviceId, String channelId) {
        // Both are read before any deletion; the device is a clone from queryDevice, so its
        // channel and AP counts describe the state before this call.
        DHDevice device = this.queryDevice(deviceId);
        List<DHChannel> channelList = this.listChannelsByDevice(deviceId);

        boolean isRecorder = DeviceUtils.isRecorderDevice(device);
        int channelCount = null != device && null != device.getChannels() ? device.getChannels().size() : 0;
        int apCount = null != device && null != device.getAps() ? device.getAps().size() : 0;
        // Examples: a recorder with 4 channels losing channel "2" keeps the device; a device with
        // 0 channels and 1 AP keeps itself because apCount is above 0; a non-recorder with 1
        // channel and no APs takes the last branch and loses both.
        if (TextUtils.isEmpty(channelId)) {
            // no channel given: drop all channels and the device itself
            this.deleteChannelsByDeviceId(deviceId);
            this.removeDeviceEntry(deviceId);
        } else if ((isRecorder && channelCount > 1)
                || apCount > 0) {
            // the device keeps other channels or APs, only drop this channel
            this.deleteChannel(deviceId, channelId);
        } else {
            this.deleteChannel(deviceId, channelId);
            this.removeDeviceEntry(deviceId);
        }

        // Play settings are cleared for the given pair in every branch, the empty-channelId branch
        // included.
        ProviderFactory.getPlayProvider().clearDevicePlaySettings(deviceId, channelId);
        // clear all cached files of this device
        if (null != channelList && !channelList.isEmpty()) {
            for (DHChannel channel : channelList) {
                int channelNumber = 0;
                try {
                    channelNumber = Integer.valueOf(channel.getChannelId());
                } catch (NumberFormatException e) {
                    // invalid channel id, skip it.
                    continue;
                }
                // The path uses the parsed number written back out, so a channel ID such as "07"
                // maps to the segment "7".
                FileUtils.deleteFile(ProviderFactory.getAppProvider().getChannelCachePath(deviceId, String.valueOf(channelNumber)));

                // The auto-cover URL is the Universal Image Loader key; removing it from the
                // memory and disk caches stops the old snapshot from being shown again.
                String key = ProviderFactory.getDHDeviceCustomProvider().getAutoCoverUrl(deviceId, channel.getChannelId());
                MemoryCacheUtils.removeFromCache(key, ImageLoader.getInstance().getMemoryCache());
                DiskCacheUtils.removeFromCache(key, ImageLoader.getInstance().getDiskCache());
            }
        }
    }

    /**
     * Cache first, then each in-memory channel whose ID matches case-insensitively; a null
     * channelId matches no channel, but the cache call and the event still happen. setCameraStatus
     * forwards here.
     */
    @Override
    public void updateCameraStatus(String deviceId, String channelId, String value) {
        this.channelCache.updateCameraStatus(deviceId, channelId, value);
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device && null != device.getChannels()) {
                for (DHChannel channel : device.getChannels()) {
                    if (null != channel && null != channelId && channelId.equalsIgnoreCase(channel.getChannelId())) {
                        channel.setCameraStatus(value);
                    }
                }
            }
        }
        this.postDeviceEvent(DeviceEvent.ACTION_DEVICE_CHANGED, deviceId);
    }

    /**
     * The in-memory device is written before the cache, the reverse of the channel-level updaters;
     * both are written before the event. setWifiState and updateDeviceWifiState forward here.
     */
    @Override
    public void updateWifiInfo(String deviceId, String enable, String ssid, String intensity) {
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device) {
                device.setWifiLinkEnable(enable);
                device.setWifiSsId(ssid);
                device.setWifiIntensity(intensity);
            }
        }
        this.deviceCache.updateWifi(deviceId, enable, ssid, intensity);
        this.postDeviceEvent(DeviceEvent.ACTION_DEVICE_CHANGED, deviceId);
    }

    /**
     * The same four battery fields go to memory and to the cache; setDeviceElectric and
     * setBatteryInfo forward here.
     */
    @Override
    public void updateDeviceElectric(String deviceId, String electricType, String electric, String alkElec, String litElec) {
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device) {
                device.setElectric(electric);
                device.setElectricType(electricType);
                device.setAlkElec(alkElec);
                device.setLitElec(litElec);
            }
        }

        this.deviceCache.updateElectric(deviceId, electricType, electric, alkElec, litElec);
        this.postDeviceEvent(DeviceEvent.ACTION_DEVICE_CHANGED, deviceId);
    }

    /**
     * Channel-level counterpart of updateDeviceElectric: the cache row is updated first, then the
     * matching in-memory channels, then a changed event is posted.
     */
    @Override
    public void updateChannelElectric(String deviceId, String channelId, String electricType, String electric, String alkElec, String litElec) {
        this.channelCache.updateElectric(deviceId, channelId, electricType, electric, alkElec, litElec);
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device && null != device.getChannels()) {
                for (DHChannel channel : device.getChannels()) {
                    if (null != channel && null != channelId && channelId.equalsIgnoreCase(channel.getChannelId())) {
                        channel.setElectricType(electricType);
                        channel.setElectric(electric);
                        channel.setAlkElec(alkElec);
                        channel.setLitElec(litElec);
                    }
                }
            }
        }
        this.postDeviceEvent(DeviceEvent.ACTION_DEVICE_CHANGED, deviceId);
    }

    /**
     * No DeviceEvent is posted here, unlike the status updaters, so listeners see the new flag
     * only on a later read.
     */
    @Override
    public void updateApUpgradeState(String deviceId, String apId, boolean canBeUpgrade) {
        this.apCache.updateCanBeUpgrade(deviceId, apId, canBeUpgrade);
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device && null != device.getAps()) {
                for (DHAp ap : device.getAps()) {
                    if (null != ap && null != apId && apId.equalsIgnoreCase(ap.getApId())) {
                        ap.setCanBeUpgrade(canBeUpgrade);
                    }
                }
            }
        }
    }

    /**
     * Sets the upgrade flag and the AP version together, in the cache and on the matching
     * in-memory APs; no event is posted.
     */
    @Override
    public void updateApUpgradeVersion(String deviceId, String apId, boolean canBeUpgrade, String apVersion) {
        this.apCache.updateUpgradeInfo(deviceId, apId, canBeUpgrade, apVersion);
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device && null != device.getAps()) {
                for (DHAp ap : device.getAps()) {
                    if (null != ap && null != apId && apId.equalsIgnoreCase(ap.getApId())) {
                        ap.setCanBeUpgrade(canBeUpgrade);
                        ap.setApVersion(apVersion);
                    }
                }
            }
        }
    }

    /**
     * Cache only: in-memory channels keep their old expiry until the device's channels are read
     * again from the cache. saveLivePublicExpire forwards here.
     */
    @Override
    public void updateLiveShareExpire(String deviceId, String channelId, long expireTime) {
        this.channelCache.updateLivePublicExpire(deviceId, channelId, expireTime);
    }

    /**
     * Stores the live-share token and expiry in the cache only; saveLivePublicInfo forwards here.
     */
    @Override
    public void updateLiveShare(String deviceId, String channelId, long expireTime, String token) {
        this.channelCache.updateLiveToken(deviceId, channelId, expireTime, token);
    }

    /**
     * Channels are matched by the text form of each info's numeric channel ID, so an info with
     * channel ID 3 updates channel "3". Null infos and null channels are skipped, and each info
     * scans the whole channel list.
     */
    @Override
    public void updateElectricInfos(String deviceId, List<DeviceEletricInfo> eletricInfoList) {
        this.channelCache.saveElectricInfo(deviceId, eletricInfoList);
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device && null != device.getChannels()) {
                List<DHChannel> channels = device.getChannels();
                if (null != eletricInfoList) {
                    for (DeviceEletricInfo eletricInfo : eletricInfoList) {
                        if (null != eletricInfo) {
                            for (DHChannel channel : channels) {
                                if (null != channel && channel.getChannelId().equalsIgnoreCase(String.valueOf(eletricInfo.getChannelId()))) {
                                    channel.setElectricType(eletricInfo.getType());
                                    channel.setElectric(eletricInfo.getElectric());
                                    channel.setAlkElec(eletricInfo.getAlkElec());
                                    channel.setLitElec(eletricInfo.getLitElec());
                                }
                            }
                        }
                    }
                }
            }
        }
        this.postDeviceEvent(DeviceEvent.ACTION_DEVICE_CHANGED, deviceId);
    }

    /**
     * Cache only; memory is not changed and listeners are not told.
     */
    @Override
    public void setApExpandState(String deviceId, boolean enable) {
        this.deviceCache.updateApExpandState(deviceId, enable);
    }

    /**
     * The upgrade flag and version change in memory and cache, and no event is posted.
     */
    @Override
    public void updateDeviceUpgradeVersion(String deviceId, boolean canBeUpgrade, String version) {
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device) {
                device.setCanBeUpgrade(canBeUpgrade);
                device.setVersion(version);
            }
        }
        this.deviceCache.updateUpgradeState(deviceId, canBeUpgrade, version);
    }

    /**
     * Replaces the whole lite list. Example: cached lites A, B, C and new lites B, C, D delete A's
     * device, AP and channel rows, and the lite store and persistent lites then hold copies of B,
     * C and D. A null or empty list clears the lites and runs resetCaches(true).
     */
    @Override
    public void saveDeviceLites(List<DHDeviceLite> lites) {
        if (null != lites && !lites.isEmpty()) {

            int sortCount = lites.size();
            // The stored sort order is dropped only when more than one page of lites arrives; a
            // list of up to one page keeps it.
            if (sortCount > DeviceMainPageHelper.DEFAULT_PAGE_SIZE) {
                this.deviceCache.clearDeviceSorts();
            }

            // clear stale lites, APs and channels
            List<DHDeviceLite> cachedLites = this.getCachedDeviceLites();
            for (DHDeviceLite cachedLite : cachedLites) {
                // is this cached lite a new lite or a stale one?
                boolean isNewLite = false;
                for (DHDeviceLite lite : lites) {
                    if (cachedLite.getDeviceId().equalsIgnoreCase(lite.getDeviceId())) {
                        isNewLite = true;
                        break;
                    }
                }

                // remove all stale lites
                if (!isNewLite) {
                    // Only persistent rows are deleted; an in-memory device with this ID stays
                    // until the device store is cleared or reloaded.
                    this.deviceCache.deleteDeviceById(cachedLite.getDeviceId());
                    this.apCache.deleteApsByDeviceId(cachedLite.getDeviceId());
                    this.channelCache.deleteChannelsByDeviceId(cachedLite.getDeviceId());
                }
            }

            // clear all lites
            this.clearDeviceLites();
            // Copies are stored so later edits to the caller's lites do not reach the stores.
            List<DHDeviceLite> copiedLites = new ArrayList<DHDeviceLite>();
            for (DHDeviceLite lite : lites) {
                DHDeviceLite copiedLite = new DHDeviceLite();
                copiedLite.copyFrom(lite);
                copiedLites.add(copiedLite);
            }

            synchronized (this.liteLock) {
                this.liteStore.setLites(copiedLites);
            }
            this.deviceCache.saveDeviceLites(copiedLites);
        } else {
            // clear all lites, devices, APs and channels
            this.clearDeviceLites();
            this.resetCaches(true);
        }
    }

    /**
     * Cache only; the update time travels with the rows, and in-memory devices are not touched.
     */
    @Override
    public void saveChannels(List<DHChannel> channelList, long lastUpdateTime) {
        this.channelCache.saveChannelsWithTime(channelList, lastUpdateTime);
    }

    @Override
    public void setFilterFlags(boolean isDev, boolean isRemote) {
        synchronized (this.deviceLock) {
            this.deviceStore.setSyncFlags(isDev, isRemote);
        }
    }

    /**
     * Most readers go through here: memory first, then cache, and the result is a clone, or null
     * when neither has the ID.
     */
    @Override
    public DHDevice queryDevice(String deviceId) {
        DHDevice device = this.findDevice(deviceId);
        if (null == device) {
            device = this.deviceCache.getDevice(deviceId);
        }
        return null != device ? (DHDevice) device.clone() : null;
    }

    /**
     * Memory stores are emptied before the caches are released, then the task manager's work is
     * cancelled; resetting the field makes getTaskExecutor build a new manager on next use.
     */
    @Override
    public void release() {
        synchronized (this.liteLock) {
            this.liteStore.clear();
        }
        synchronized (this.deviceLock) {
            this.deviceStore.clear();
        }
        this.deviceCache.releaseDb();
        this.channelCache.releaseDb();
        this.apCache.releaseDb();
        if (null != this.taskExecutor) {
            this.taskExecutor.cancelAll();
            this.taskExecutor = null;
        }
    }

    /**
     * Takes the update path even for a device that was never inserted, and adds no lite.
     */
    @Override
    public void updateDevice(DHDevice device) {
        this.saveDevice(device, false);
    }

    /**
     * Changes the channel count only; the channel list itself is untouched, and no event is
     * posted.
     */
    @Override
    public void updateChannelNum(String deviceId, int value) {
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device) {
                device.setChannelNum(value);
            }
        }
        this.deviceCache.updateChannelNum(deviceId, value);
    }

    /**
     * The device survives when it has at least one channel or more than one AP. The AP is dropped
     * through deleteAp in both branches. For example, 0 channels and 1 AP removes the AP and
     * then the device; 0 channels and 2 APs removes only the AP.
     */
    @Override
    public void removeAp(String deviceId, String apId) {
        // The clone is read before deleteAp runs, so the counts describe the device before this AP
        // goes.
        DHDevice device = this.queryDevice(deviceId);
        int apCount = null != device && null != device.getAps() ? device.getAps().size() : 0;
        int channelCount = null != device && null != device.getChannels() ? device.getChannels().size() : 0;
        if (channelCount >= 1 || apCount > 1) {
            this.deleteAp(deviceId, apId);
        } else {
            this.deleteAp(deviceId, apId);
            this.removeDeviceEntry(deviceId);
        }
    }

    /**
     * Name change in the cache and on matching in-memory channels, with no event.
     */
    @Override
    public void updateChannelName(String deviceId, String channelId, String value) {
        this.channelCache.updateChannelName(deviceId, channelId, value);
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device && null != device.getChannels()) {
                for (DHChannel channel : device.getChannels()) {
                    if (null != channel && null != channelId && channelId.equalsIgnoreCase(channel.getChannelId())) {
                        channel.setChannelName(value);
                    }
                }
            }
        }
    }

    /**
     * Picture type and URL change together; no event is posted.
     */
    @Override
    public void updateChannelCover(String deviceId, String channelId, String picType, String picUrl) {
        this.channelCache.updatePicInfo(deviceId, channelId, picType, picUrl);
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device && null != device.getChannels()) {
                for (DHChannel channel : device.getChannels()) {
                    if (null != channel && null != channelId && channelId.equalsIgnoreCase(channel.getChannelId())) {
                        channel.setPicType(picType);
                        channel.setPicUrl(picUrl);
                    }
                }
            }
        }
    }

    /**
     * Channel Wi-Fi strings are stored as given; updateWifiStates is the list variant that
     * converts its values.
     */
    @Override
    public void updateChannelWifiInfo(String deviceId, String channelId, String linkEnable, String ssid, String intensity) {
        this.channelCache.updateWifiInfo(deviceId, channelId, linkEnable, ssid, intensity);
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device && null != device.getChannels()) {
                for (DHChannel channel : device.getChannels()) {
                    if (null != channel && null != channelId && channelId.equalsIgnoreCase(channel.getChannelId())) {
                        channel.setWifiLinkEnable(linkEnable);
                        channel.setWifiSsId(ssid);
                        channel.setWifiIntensity(intensity);
                    }
                }
            }
        }
        this.postDeviceEvent(DeviceEvent.ACTION_DEVICE_CHANGED, deviceId);
    }

    /**
     * The cache gets the boolean; in-memory APs get the name of a ShareToOthersState constant,
     * shareToOthers for true and none for false.
     */
    @Override
    public void setApShareToOthers(String deviceId, String apId, boolean shareToOthers) {
        this.apCache.setApShareToOthers(deviceId, apId, shareToOthers);
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device && null != device.getAps()) {
                for (DHAp ap : device.getAps()) {
                    if (null != ap && null != apId && apId.equalsIgnoreCase(ap.getApId())) {
                        ap.setShareToOthers(shareToOthers ? DHAp.ShareToOthersState.shareToOthers.name() : DHAp.ShareToOthersState.none.name());
                    }
                }
            }
        }
    }

    /**
     * Link state becomes "exist" or "noExist" and intensity its text form, on each channel whose
     * ID equals the info's channel ID as text; null infos are skipped.
     */
    @Override
    public void updateWifiStates(String deviceId, List<WifiStateInfo> wifiStateInfoList) {
        this.channelCache.saveWifiStates(deviceId, wifiStateInfoList);
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device && null != device.getChannels()) {
                List<DHChannel> channels = device.getChannels();
                if (null != wifiStateInfoList) {
                    for (WifiStateInfo wifiStateInfo : wifiStateInfoList) {
                        if (null != wifiStateInfo) {
                            for (DHChannel channel : channels) {
                                if (null != channel && channel.getChannelId().equalsIgnoreCase(String.valueOf(wifiStateInfo.getChannelId()))) {
                                    channel.setWifiLinkEnable(wifiStateInfo.isLinkEnable() ? "exist" : "noExist");
                                    channel.setWifiSsId(wifiStateInfo.getSSID());
                                    channel.setWifiIntensity(String.valueOf(wifiStateInfo.getIntensity()));
                                }
                            }
                        }
                    }
                }
            }
        }
        this.postDeviceEvent(DeviceEvent.ACTION_DEVICE_CHANGED, deviceId);

    }

    /**
     * The page joins the memory store (a device already held moves to the end) and is prepared
     * on the calling thread. Writing to the persistent cache runs later as a background task, so
     * the cache can lag behind memory until that task finishes, and release() may cancel it. The
     * task passes no handler, so nothing is notified when it completes.
     */
    @Override
    public void saveDevices(final List<DHDevice> deviceList) {
        // The copies fix the set of objects the background task writes, independent of the
        // caller's list; the same copies are stored in memory and prepared.
        final List<DHDevice> deviceCopies = new ArrayList<DHDevice>();
        for (DHDevice device : deviceList) {
            DHDevice deviceCopy = new DHDevice();
            deviceCopy.copyFrom(device);
            deviceCopies.add(deviceCopy);
        }
        synchronized (this.deviceLock) {
            this.deviceStore.setDevices(deviceCopies);
        }
        ProviderFactory.getDHDeviceNetProvider().prepareDevices(deviceCopies);

        HandlerSubscriber cacheDeviceTask = new HandlerSubscriber(null) {
            @Override
            public void execute() throws BusinessException {
                // Each device goes through cacheDevice, which deletes its old channel and AP rows
                // before saving the new ones.
                for (DHDevice device : deviceCopies) {
                    cacheDevice(device);
                }
            }
        };
        this.getTaskExecutor().subscribeTask(cacheDeviceTask);
    }

    /**
     * The resolved devices join the store (a device already held moves to the end); the others
     * stay, and clones of whatever the store holds are returned.
     */
    @Override
    public List<DHDevice> toDevices(List<DHDeviceLite> deviceLites) {
        // Lites without a cached device are dropped here, and only the newly resolved devices are
        // stored and prepared.
        List<DHDevice> devices = this.resolveDevices(deviceLites);
        if (!devices.isEmpty()) {
            synchronized (this.deviceLock) {
                this.deviceStore.setDevices(devices);
            }
            ProviderFactory.getDHDeviceNetProvider().prepareDevices(devices);
        }
        List<DHDevice> cachedDevices = this.getStoredDevices();
        return this.copyDevices(cachedDevices);
    }

    /**
     * Both the in-memory and the persistent lites are cleared; devices, channels and APs are left.
     */
    @Override
    public void clearDeviceLites() {
        synchronized (this.liteLock) {
            this.liteStore.clear();
        }
        this.deviceCache.clearDeviceLites();
    }

    /**
     * A catalog ARC device loses its channel rows only when its channel count is 1, then its entry
     * and APs; any other device loses its entry and its channels. Because removeDeviceEntry has
     * already run, the later deletes find no in-memory device and change only the persistent rows.
     */
    @Override
    public void deleteDevice(String deviceId) {
        DHDevice currentDevice = this.queryDevice(deviceId);
        List<DHChannel> channels = this.listChannelsByDevice(deviceId);
        if (DHDevice.DeviceCatalog.ARC.name().equalsIgnoreCase(currentDevice.getCatalog())) {
            if (currentDevice.getChannelNum() == 1) {
                this.deleteChannelsByDeviceId(deviceId);
            }
            this.removeDeviceEntry(deviceId);
            this.deleteApsByDeviceId(deviceId);
        } else {
            this.removeDeviceEntry(deviceId);
            this.deleteChannelsByDeviceId(deviceId);
        }
    }

    /**
     * Username stored in memory and cache; no event.
     */
    @Override
    public void updateDeviceUsername(String deviceId, String value) {
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device) {
                device.setDeviceUsername(value);
            }
        }
        this.deviceCache.updateUsername(deviceId, value);
    }

    /**
     * Cache row first, then matching in-memory channels, then a changed event;
     * updateChannelsStatus sets each channel of the device instead.
     */
    @Override
    public void setChannelStatus(String deviceId, String channelId, String value) {
        this.channelCache.updateStatus(deviceId, channelId, value);
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device && null != device.getChannels()) {
                for (DHChannel channel : device.getChannels()) {
                    if (null != channel && null != channelId && channelId.equalsIgnoreCase(channel.getChannelId())) {
                        channel.setStatus(value);
                    }
                }
            }
        }
        this.postDeviceEvent(DeviceEvent.ACTION_DEVICE_CHANGED, deviceId);
    }

    /**
     * Status and expiry are saved together; setChannelStorageStatus and updateStorageStatus
     * forward here.
     */
    @Override
    public void updateStorageStrategy(String deviceId, String channelId, String status, String expireTime) {
        this.channelCache.updateStorageStrategy(deviceId, channelId, status, expireTime);
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device && null != device.getChannels()) {
                for (DHChannel channel : device.getChannels()) {
                    if (null != channel && null != channelId && channelId.equalsIgnoreCase(channel.getChannelId())) {
                        channel.setStorageStrategyExpireTime(expireTime);
                        channel.setStorageStrategyStatus(status);
                    }
                }
            }
        }
        this.postDeviceEvent(DeviceEvent.ACTION_DEVICE_CHANGED, deviceId);
    }

    /**
     * Answered from the channel cache alone.
     */
    @Override
    public boolean isAutoCover(String deviceId, int channelId) {
        return this.channelCache.isAutoCover(deviceId, channelId);
    }

    /**
     * When memory holds no lites, the persistent lites are loaded into the lite store, so the next
     * call is served from memory. Clones are returned either way; an empty cache gives an empty
     * list and leaves the store empty.
     */
    @Override
    public List<DHDeviceLite> getCachedDeviceLites() {
        List<DHDeviceLite> result = new ArrayList<DHDeviceLite>();
        List<DHDeviceLite> lites = this.getLites();
        result.addAll(lites);
        if (result.isEmpty()) {
            result.addAll(this.deviceCache.getAllDeviceLites());
            if (!result.isEmpty()) {
                synchronized (this.liteLock) {
                    this.liteStore.setLites(result);
                }
            }
        }
        List<DHDeviceLite> copiedList = new ArrayList<DHDeviceLite>();
        for (DHDeviceLite item : result) {
            copiedList.add((DHDeviceLite) item.clone());
        }
        return copiedList;
    }

    /**
     * Read straight from the persistent cache, so in-memory changes not written there are not
     * seen.
     */
    @Override
    public List<DHDevice> findByModelName(String modelName) {
        return this.deviceCache.findByModelName(modelName);
    }

    /**
     * Written to memory and cache; getDevicePassword reads it back through queryDevice.
     */
    @Override
    public void updateDevicePassword(String deviceId, String value) {
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device) {
                device.setDevicePassword(value);
            }
        }
        this.deviceCache.updatePassword(deviceId, value);
    }

    /**
     * Channel share value stored as given in cache and memory; no event.
     */
    @Override
    public void updateChannelShareToOthers(String deviceId, String channelId, String value) {
        channelCache.updateShareToOthers(deviceId, channelId, value);
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device && null != device.getChannels()) {
                for (DHChannel channel : device.getChannels()) {
                    if (null != channel && null != channelId && channelId.equalsIgnoreCase(channel.getChannelId())) {
                        channel.setShareToOthers(value);
                    }
                }
            }
        }
    }

    /**
     * Weather is kept in the cache only.
     */
    @Override
    public void setWeather(String deviceId, String temperature, String dayWeather, String nightWeather) {
        this.deviceCache.updateWeather(deviceId, temperature, dayWeather, nightWeather);
    }

    /**
     * The device ID comes from the first channel, so the list is taken as one device's channels; a
     * null first element gives "" and matches no in-memory device. With the device in memory, each
     * channel gets a device clone, the list is appended to the cached device's net channels, and
     * the in-memory device gets exactly the list passed in.
     */
    @Override
    public void replaceChannels(List<DHChannel> channelList) {
        this.channelCache.saveChannels(channelList);
        if (null != channelList && !channelList.isEmpty()) {
            String deviceId = channelList.get(0) != null ? channelList.get(0).getDeviceId() : "";
            synchronized (this.deviceLock) {
                DHDevice device = this.findDevice(deviceId);
                if (null != device) {
                    for (DHChannel channel : channelList) {
                        if (null != channel) {
                            channel.setDhDevice((DHDevice) device.clone());
                        }
                    }
                }
                DHDevice cachedDevice = this.deviceCache.getDevice(deviceId);
                if (null != device && null != cachedDevice) {
                    cachedDevice.getNetChannels().addAll(channelList);
                    device.setNetChannels(channelList);
                }
            }
        }
    }

    /**
     * Memory is used first. When it is empty, only the first page of lites is resolved and stored,
     * so at most one page of devices comes back. Unlike reloadDevices, these devices are not
     * prepared by the net provider.
     */
    @Override
    public List<DHDevice> getDevices() {
        List<DHDevice> devices = new ArrayList<DHDevice>();
        List<DHDevice> cachedDevices = this.getStoredDevices();
        devices.addAll(cachedDevices);
        if (devices.isEmpty()) {
            // loadDeviceLites(true) starts at index 0, so this reads the first page whatever was
            // paged before.
            devices.addAll(this.resolveDevices(this.loadDeviceLites(true)));
            if (!devices.isEmpty()) {
                synchronized (this.deviceLock) {
                    this.deviceStore.setDevices(devices);
                }
            }
        }
        return this.copyDevices(devices);
    }

    /**
     * Works like replaceChannels, except that the in-memory device ends up with the cached AP list
     * plus the new APs rather than only the list passed in.
     */
    @Override
    public void replaceAps(List<DHAp> apList) {
        this.apCache.saveAps(apList);
        if (null != apList && !apList.isEmpty()) {
            String deviceId = apList.get(0) != null ? apList.get(0).getDeviceId() : "";
            synchronized (this.deviceLock) {
                DHDevice device = this.findDevice(deviceId);
                if (null != device) {
                    for (DHAp ap : apList) {
                        ap.setDhDevice((DHDevice) device.clone());
                    }
                }
                DHDevice cachedDevice = this.deviceCache.getDevice(deviceId);
                if (null != device && null != cachedDevice) {
                    cachedDevice.getAps().addAll(apList);
                    device.setNetAps(cachedDevice.getAps());
                }
            }
        }
    }

    /**
     * Clears the upgrade flag and marks the device "online" in memory; the cache is updated
     * through markOnline, and no event is posted.
     */
    @Override
    public void markDeviceUpgraded(String deviceId) {
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device) {
                device.setCanBeUpgrade(false);
                device.setStatus("online");
            }
        }
        this.deviceCache.markOnline(deviceId);
    }

    /**
     * setDeviceState, updateDeviceStatus and updateChannelState forward here, so each of them
     * posts a changed event.
     */
    @Override
    public void setDeviceStatus(String deviceId, String value) {
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device) {
                device.setStatus(value);
            }
        }
        this.deviceCache.updateStatus(deviceId, value);
        this.postDeviceEvent(DeviceEvent.ACTION_DEVICE_CHANGED, deviceId);
    }

    /**
     * Remind status in cache and matching in-memory channels; no event.
     */
    @Override
    public void setRemindStatus(String deviceId, String channelId, String value) {
        this.channelCache.updateRemindStatus(deviceId, channelId, value);
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device && null != device.getChannels()) {
                for (DHChannel channel : device.getChannels()) {
                    if (null != channel && null != channelId && channelId.equalsIgnoreCase(channel.getChannelId())) {
                        channel.setRemindStatus(value);
                    }
                }
            }
        }
    }

    /**
     * resetCaches(false) empties only the in-memory device store, keeping the persistent rows and
     * the lite store, so the first page is rebuilt from them, stored, prepared and returned as
     * clones. An empty result leaves the device store empty.
     */
    @Override
    public List<DHDevice> reloadDevices() {
        this.resetCaches(false);
        List<DHDevice> devices = new ArrayList<DHDevice>();
        devices.addAll(this.resolveDevices(this.loadDeviceLites(true)));
        if (!devices.isEmpty()) {
            synchronized (this.deviceLock) {
                this.deviceStore.setDevices(devices);
            }
            ProviderFactory.getDHDeviceNetProvider().prepareDevices(devices);
        }
        return this.copyDevices(devices);
    }

    /**
     * Replaces the stored order with one sort entry per ID, built in list order; a null or empty
     * list keeps the old order.
     */
    @Override
    public void setDeviceOrder(List<String> deviceIdList) {
        if (null != deviceIdList && !deviceIdList.isEmpty()) {
            this.deviceCache.clearDeviceSorts();
            List<DHDeviceSort> deviceSortList = new ArrayList<DHDeviceSort>();
            for (String deviceId : deviceIdList) {
                DHDeviceSort deviceSort = new DHDeviceSort();
                deviceSort.setDeviceId(deviceId);
                deviceSortList.add(deviceSort);
            }
            this.deviceCache.saveDeviceSorts(deviceSortList);
        }
    }

    /**
     * After the rows go, the in-memory device takes the cached device's channel list so both
     * agree; no event is posted.
     */
    @Override
    public void deleteChannelsByDeviceId(String deviceId) {
        this.channelCache.deleteChannelsByDeviceId(deviceId);
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            DHDevice cachedDevice = this.deviceCache.getDevice(deviceId);
            if (null != device && null != cachedDevice) {
                device.setNetChannels(cachedDevice.getChannels());
            }
        }
    }

    /**
     * SD card status in memory and cache; no event.
     */
    @Override
    public void setSdcardStatus(String deviceId, String value) {
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device) {
                device.setSdcardStatus(value);
            }
        }
        this.deviceCache.updateSdcardStatus(deviceId, value);
    }

    /**
     * AP name in cache and matching in-memory APs; no event.
     */
    @Override
    public void updateApName(String deviceId, String apId, String value) {
        this.apCache.updateApName(deviceId, apId, value);
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device && null != device.getAps()) {
                for (DHAp ap : device.getAps()) {
                    if (null != ap && null != apId && apId.equalsIgnoreCase(ap.getApId())) {
                        ap.setApName(value);
                    }
                }
            }
        }
    }

    /**
     * Each cached channel, read from the cache rather than memory; getChannels() forwards here.
     */
    @Override
    public List<DHChannel> getChannelList() {
        return this.channelCache.getAllChannels();
    }

    /**
     * Cached channels of one device; getChannels(String) forwards here.
     */
    @Override
    public List<DHChannel> listChannelsByDevice(String deviceId) {
        return this.channelCache.getChannelsByDeviceId(deviceId);
    }

    /**
     * Device name in memory and cache; no event.
     */
    @Override
    public void updateDeviceName(String deviceId, String value) {
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device) {
                device.setName(value);
            }
        }
        this.deviceCache.updateName(deviceId, value);
    }

    /**
     * AP enable value in cache and matching in-memory APs; no event.
     */
    @Override
    public void setApEnable(String deviceId, String apId, String value) {
        this.apCache.updateApEnable(deviceId, apId, value);
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device && null != device.getAps()) {
                for (DHAp ap : device.getAps()) {
                    if (null != ap && null != apId && apId.equalsIgnoreCase(ap.getApId())) {
                        ap.setApEnable(value);
                    }
                }
            }
        }
    }

    /**
     * Clears the channel cache only; in-memory devices keep their channel lists.
     */
    @Override
    public void clearChannels() {
        this.channelCache.clearChannels();
    }

    @Override
    public List<String> getChannelNames(String deviceId) {
        return this.channelCache.getChannelNames(deviceId);
    }

    /**
     * Encrypt mode in memory and cache; no event.
     */
    @Override
    public void setEncryptMode(String deviceId, String value) {
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device) {
                device.setEncryptMode(value);
            }
        }
        this.deviceCache.updateEncryptMode(deviceId, value);
    }

    /**
     * The match is done from the AP's side, so a null apId matches nothing; a changed event
     * follows. updateApStatusByDevice sets each AP of the device instead.
     */
    @Override
    public void setApStatus(String deviceId, String apId, String value) {
        this.apCache.updateApStatus(deviceId, apId, value);
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device && null != device.getAps()) {
                for (DHAp ap : device.getAps()) {
                    if (null != ap && ap.getApId().equalsIgnoreCase(apId)) {
                        ap.setApStatus(value);
                    }
                }
            }
        }
        this.postDeviceEvent(DeviceEvent.ACTION_DEVICE_CHANGED, deviceId);
    }

    /**
     * Clears the AP cache only; in-memory devices keep their AP lists.
     */
    @Override
    public void clearAps() {
        this.apCache.clearAps();
    }

    /**
     * Same reload step as deleteChannelsByDeviceId, for APs.
     */
    @Override
    public void deleteApsByDeviceId(String deviceId) {
        this.apCache.deleteApsByDeviceId(deviceId);
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            DHDevice cachedDevice = this.deviceCache.getDevice(deviceId);
            if (null != device && null != cachedDevice) {
                device.setNetAps(cachedDevice.getAps());
            }
        }
    }

    /**
     * Scene mode in memory and cache, followed by a changed event.
     */
    @Override
    public void setSceneMode(String deviceId, String value) {
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device) {
                device.setSceneMode(value);
            }
        }
        this.deviceCache.updateSceneMode(deviceId, value);
        this.postDeviceEvent(DeviceEvent.ACTION_DEVICE_CHANGED, deviceId);
    }

    /**
     * The door-lock value is set on the AP's state object, which is then set back on the AP; APs
     * without a state are skipped in memory, though the cache call has already run.
     */
    @Override
    public void setDoorStatus(String deviceId, String apId, String value) {
        this.apCache.updateDoorlock(deviceId, apId, value);
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device && null != device.getAps()) {
                for (DHAp ap : device.getAps()) {
                    if (null != ap && ap.getApId().equalsIgnoreCase(apId)) {
                        DHApState apState = ap.getApState();
                        if (null != apState) {
                            apState.setDoorlock(value);
                            ap.setApState(apState);
                        }
                    }
                }
            }
        }
        this.postDeviceEvent(DeviceEvent.ACTION_DEVICE_CHANGED, deviceId);
    }

    /**
     * Delegates to the device cache; memory is not changed.
     */
    @Override
    public void clearEncryption() {
        this.deviceCache.clearEncryption();
    }

    /**
     * Read from the AP cache; unlike getAp, no in-memory device is attached to the results.
     */
    @Override
    public List<DHAp> getApList(String deviceId) {
        List<DHAp> apList = this.apCache.getApsByDeviceId(deviceId);
        return apList;
    }

    /**
     * Device-level share value in memory and cache, then a changed event.
     */
    @Override
    public void updateShareToOthers(String deviceId, String value) {
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device) {
                device.setShareToOthers(value);
            }
        }
        this.deviceCache.updateShareToOthers(deviceId, value);
        this.postDeviceEvent(DeviceEvent.ACTION_DEVICE_CHANGED, deviceId);
    }

    /**
     * Cache only; setOverturnStatus forwards here.
     */
    @Override
    public void updateOverturnStatus(String deviceId, String channelId, String value) {
        this.channelCache.updateOverturnStatus(deviceId, channelId, value);
    }

    /**
     * Extras come from the device cache only; getCloudPassword reads through here.
     */
    @Override
    public DHDeviceExtra getDeviceExtra(String deviceId) {
        return this.deviceCache.getDeviceExtra(deviceId);
    }

    @Override
    public List<DHDeviceExtra> listExtras() {
        return this.deviceCache.getDeviceExtras();
    }

    /**
     * The channel is deleted from the cache, and the in-memory channels are read again.
     */
    @Override
    public void deleteChannel(String deviceId, String channelId) {
        this.channelCache.deleteChannel(deviceId, channelId);
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            DHDevice cachedDevice = this.deviceCache.getDevice(deviceId);
            if (null != device && null != cachedDevice) {
                device.setNetChannels(cachedDevice.getChannels());
            }
        }
        ProviderFactory.getMessageProvider().deleteLatestMessage(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(), deviceId, channelId);
        EventBus.getDefault().post(new MessageEvent("event_message_device_deleted"));
    }

    @Override
    public DHChannel getChannel(String deviceId, String channelId) {
        DHChannel channel = this.channelCache.getChannel(deviceId, channelId);
        // The stored row has no device; it gets the one in memory, as saveChannel gives it.
        if (null != channel && null == channel.getDhDevice()) {
            synchronized (this.deviceLock) {
                DHDevice device = this.findDevice(deviceId);
                if (null != device) {
                    channel.setDhDevice((DHDevice) device.clone());
                }
            }
        }
        return channel;
    }

    /**
     * True when the in-memory device store is empty, whatever the persistent caches hold.
     */
    @Override
    public boolean isDatabaseEmpty() {
        synchronized (this.deviceLock) {
            return this.deviceStore.isEmpty();
        }
    }

    /**
     * IDs in the order the sort cache returns them; null sort entries are skipped, and no sort
     * rows give an empty list.
     */
    @Override
    public List<String> getDeviceIds() {
        List<DHDeviceSort> deviceSorts = this.deviceCache.getDeviceSorts();
        List<String> deviceIds = new ArrayList<String>();
        if (null != deviceSorts) {
            for (DHDeviceSort deviceSort : deviceSorts) {
                if (null != deviceSort) {
                    deviceIds.add(deviceSort.getDeviceId());
                }
            }
        }
        return deviceIds;
    }

    /**
     * Sets each in-memory channel of the device to one status, after the cache does the same by
     * device ID; no event.
     */
    @Override
    public void updateChannelsStatus(String deviceId, String value) {
        this.channelCache.updateStatusByDevice(deviceId, value);
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device && null != device.getChannels()) {
                for (DHChannel channel : device.getChannels()) {
                    if (null != channel) {
                        channel.setStatus(value);
                    }
                }
            }
        }
    }

    /**
     * Devices in getDeviceIds order, each a clone from queryDevice; IDs unknown to both memory and
     * cache are skipped.
     */
    @Override
    public List<DHDevice> getSortedDevices() {
        List<String> deviceIds = this.getDeviceIds();
        List<DHDevice> deviceList = new ArrayList<DHDevice>();
        if (null != deviceIds) {
            for (String deviceId : deviceIds) {
                DHDevice device = this.queryDevice(deviceId);
                if (null != device) {
                    deviceList.add(device);
                }
            }
        }
        return deviceList;
    }

    /**
     * A null or empty apId removes each AP of the device and all its AP latest messages; otherwise
     * one AP row and its latest message go and the in-memory APs are reloaded from the cache. The
     * device-deleted event is posted in both cases.
     */
    @Override
    public void deleteAp(String deviceId, String apId) {
        if (null == apId || apId.length() == 0) {
            this.deleteApsByDeviceId(deviceId);
            ProviderFactory.getMessageProvider().deleteLatestMessages(UniChannelLatestMessageInfo.ChildType.Ap.ordinal(), deviceId);
        } else {
            this.apCache.deleteAp(deviceId, apId);
            synchronized (this.deviceLock) {
                DHDevice device = this.findDevice(deviceId);
                DHDevice cachedDevice = this.deviceCache.getDevice(deviceId);
                if (null != device && null != cachedDevice) {
                    device.setNetAps(cachedDevice.getAps());
                }
            }
            ProviderFactory.getMessageProvider().deleteLatestMessage(UniChannelLatestMessageInfo.ChildType.Ap.ordinal(), deviceId, apId);
        }
        EventBus.getDefault().post(new MessageEvent("event_message_device_deleted"));
    }

    @Override
    public DHAp getAp(String deviceId, String apId) {
        DHAp ap = this.apCache.getAp(deviceId, apId);
        // The stored row has no gateway; it gets the one in memory, as getChannel gives a channel its device.
        if (null != ap && null == ap.getDhDevice()) {
            synchronized (this.deviceLock) {
                DHDevice device = this.findDevice(deviceId);
                if (null != device) {
                    DHDevice gateway = (DHDevice) device.clone();
                    // A device rebuilt from the cache rows (reloadDevices) holds no accessories until the refresh saves them.
                    if (gateway.getAps().isEmpty()) {
                        gateway.setNetAps(this.apCache.getApsByDeviceId(deviceId));
                    }
                    ap.setDhDevice(gateway);
                }
            }
        }
        return ap;
    }

    /**
     * Each in-memory AP of the device gets the status, then a changed event is posted.
     */
    @Override
    public void updateApStatusByDevice(String deviceId, String value) {
        this.apCache.updateApStatusByDevice(deviceId, value);
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            if (null != device && null != device.getAps()) {
                for (DHAp ap : device.getAps()) {
                    if (null != ap) {
                        ap.setApStatus(value);
                    }
                }
            }
        }
        this.postDeviceEvent(DeviceEvent.ACTION_DEVICE_CHANGED, deviceId);
    }

    /**
     * Cache only; setEncryptPassword forwards here.
     */
    @Override
    public void updatePreviewEncryptPassword(String deviceId, String value) {
        this.deviceCache.updatePreviewEncryptPassword(deviceId, value);
    }

    /**
     * Cache only; saveCloudPassword forwards here, and getCloudPassword reads it back from the
     * device extra.
     */
    @Override
    public void updateCloudEncryptPassword(String deviceId, String value) {
        this.deviceCache.updateCloudEncryptPassword(deviceId, value);
    }

    @Override
    public DHChannelExtra getChannelExtra(String deviceId, String channelId) {
        return this.channelCache.getChannelExtra(deviceId, channelId);
    }

    /**
     * Cache only, as are setSpeechState and setRegion below; memory and listeners are not updated.
     */
    @Override
    public void updatePanoUrl(String deviceId, String value) {
        this.deviceCache.updatePanoUrl(deviceId, value);
    }

    @Override
    public void setSpeechState(String deviceId, String value) {
        this.deviceCache.updateSpeechState(deviceId, value);
    }

    @Override
    public void setRegion(String deviceId, String value) {
        this.deviceCache.updateRegion(deviceId, value);
    }

    /**
     * getDevice and getDeviceById both return queryDevice's clone.
     */
    @Override
    public DHDevice getDevice(String deviceId) {
        return this.queryDevice(deviceId);
    }

    @Override
    public DHDevice getDeviceById(String deviceId) {
        return this.queryDevice(deviceId);
    }

    /**
     * A gateway is refreshed the same way as any device, and the handler gets message what 1.
     */
    @Override
    public void refreshGateway(String deviceId, Handler handler) {
        this.refreshDevice(deviceId, handler);
    }

    @Override
    public void setCameraStatus(String deviceId, String channelId, String cameraStatus) {
        this.updateCameraStatus(deviceId, channelId, cameraStatus);
    }

    @Override
    public void setWifiState(String deviceId, String linkEnable, String ssid, String intensity) {
        this.updateWifiInfo(deviceId, linkEnable, ssid, intensity);
    }

    @Override
    public void updateDeviceWifiState(String deviceId, String linkEnable, String ssid, String intensity) {
        this.updateWifiInfo(deviceId, linkEnable, ssid, intensity);
    }

    @Override
    public void setDeviceElectric(String deviceId, String electricType, String electric, String alkElec, String litElec) {
        this.updateDeviceElectric(deviceId, electricType, electric, alkElec, litElec);
    }

    @Override
    public void setBatteryInfo(String deviceId, String electricType, String electric, String alkElec, String litElec) {
        this.updateDeviceElectric(deviceId, electricType, electric, alkElec, litElec);
    }

    /**
     * clear and clearDeviceCache both run release, which also cancels pending tasks and releases
     * the caches.
     */
    @Override
    public void clear() {
        this.release();
    }

    @Override
    public void clearDeviceCache() {
        this.release();
    }

    @Override
    public void setChannelStorageStatus(String deviceId, String channelId, String status, String expireTime) {
        this.updateStorageStrategy(deviceId, channelId, status, expireTime);
    }

    @Override
    public void updateStorageStatus(String deviceId, String channelId, String status, String expireTime) {
        this.updateStorageStrategy(deviceId, channelId, status, expireTime);
    }

    /**
     * getDeviceList and getAllDevices both return getDevices, which holds at most one page when
     * memory starts empty.
     */
    @Override
    public List<DHDevice> getDeviceList() {
        return this.getDevices();
    }

    @Override
    public List<DHDevice> getAllDevices() {
        return this.getDevices();
    }

    @Override
    public List<DHDeviceLite> getDeviceLiteList() {
        return this.getCachedDeviceLites();
    }

    @Override
    public void saveDevicePassword(String deviceId, String password) {
        this.updateDevicePassword(deviceId, password);
    }

    @Override
    public void setDeviceState(String deviceId, String status) {
        this.setDeviceStatus(deviceId, status);
    }

    @Override
    public void updateDeviceStatus(String deviceId, String status) {
        this.setDeviceStatus(deviceId, status);
    }

    @Override
    public void updateChannelState(String deviceId, String status) {
        this.setDeviceStatus(deviceId, status);
    }

    /**
     * Forwards to deleteDevice, its catalog ARC branch included.
     */
    @Override
    public void removeDevice(String deviceId) {
        this.deleteDevice(deviceId);
    }

    @Override
    public List<DHChannel> getChannels() {
        return this.getChannelList();
    }

    @Override
    public List<DHChannel> getChannels(String deviceId) {
        return this.listChannelsByDevice(deviceId);
    }

    @Override
    public void setEncryptPassword(String deviceId, String password) {
        this.updatePreviewEncryptPassword(deviceId, password);
    }

    @Override
    public void saveCloudPassword(String deviceId, String password) {
        this.updateCloudEncryptPassword(deviceId, password);
    }

    @Override
    public void setOverturnStatus(String deviceId, String channelId, String status) {
        this.updateOverturnStatus(deviceId, channelId, status);
    }

    /**
     * The channels of the device are read again from the persistent cache into the in-memory
     * device, and listeners are told the device changed.
     */
    @Override
    public void refreshChannel(String deviceId, String channelId) {
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            DHDevice cachedDevice = this.deviceCache.getDevice(deviceId);
            if (null != device && null != cachedDevice) {
                device.setNetChannels(cachedDevice.getChannels());
            }
        }
        this.postDeviceEvent(DeviceEvent.ACTION_DEVICE_CHANGED, deviceId);
    }

    @Override
    public void updateChannel(String deviceId, String channelId) {
        this.refreshChannel(deviceId, channelId);
    }

    @Override
    public void saveLivePublicInfo(String deviceId, String channelId, long expireTime, String token) {
        this.updateLiveShare(deviceId, channelId, expireTime, token);
    }

    @Override
    public void saveLivePublicExpire(String deviceId, String channelId, long expireTime) {
        this.updateLiveShareExpire(deviceId, channelId, expireTime);
    }

    /**
     * A null list is ignored and null entries skipped; each device goes through addDevice, so new
     * IDs also get a lite.
     */
    @Override
    public void addDevices(List<DHDevice> devices) {
        if (null == devices) {
            return;
        }
        for (DHDevice device : devices) {
            if (null != device) {
                this.addDevice(device);
            }
        }
    }

    /**
     * The guard plan is not kept in the cache, so the device's APs are read again from the
     * persistent cache into the in-memory device and listeners are told the device changed.
     */
    @Override
    public void updateApGuard(String deviceId, String apId) {
        synchronized (this.deviceLock) {
            DHDevice device = this.findDevice(deviceId);
            DHDevice cachedDevice = this.deviceCache.getDevice(deviceId);
            if (null != device && null != cachedDevice) {
                device.setNetAps(cachedDevice.getAps());
            }
        }
        this.postDeviceEvent(DeviceEvent.ACTION_DEVICE_CHANGED, deviceId);
    }

    /**
     * Forwards to updateApGuard.
     */
    @Override
    public void updateApGuardDetail(String deviceId, String apId, String wifiId) {
        this.updateApGuard(deviceId, apId);
    }

    /**
     * True once the in-memory device store holds devices.
     */
    @Override
    public boolean isDeviceCacheLoaded() {
        return !this.isDatabaseEmpty();
    }

    /**
     * The device password saveDevicePassword stored with the device, or "" when the device or
     * the password is unknown.
     */
    @Override
    public String getDevicePassword(String deviceId) {
        // A value on the in-memory device wins over the cached one, because queryDevice looks in
        // memory first.
        DHDevice device = this.queryDevice(deviceId);
        return null != device && null != device.getDevicePassword() ? device.getDevicePassword() : "";
    }

    /**
     * The cloud (storage) encryption password saveCloudPassword stored, or "" when none is.
     */
    @Override
    public String getCloudPassword(String deviceId) {
        DHDeviceExtra extra = this.getDeviceExtra(deviceId);
        return null != extra && null != extra.getCloudEncryptPassword() ? extra.getCloudEncryptPassword() : "";
    }

    /**
     * Chain: savePassword to saveDevicePassword to updateDevicePassword, which writes memory and
     * cache.
     */
    @Override
    public void savePassword(String deviceId, String password) {
        this.saveDevicePassword(deviceId, password);
    }
}
