/*
 * Runs linkage and AP requests for a device or channel off the caller's thread and reports each
 * result to an Android Handler. Every public request wraps one SaasProvider call in a
 * HandlerSubscriber, passing 15000 as the call's last argument, and hands it to taskRunner. The
 * result goes back as a message with what 1 and the result as obj. Some requests also update the
 * device cache or post an EventBus event before that message is sent. init must run before any
 * request, because taskRunner is only created there. getLinkageDevices combines server linkages
 * with cached channels through collectLinkageDevices and buildLinkageDevice.
 */
package com.mm.android.devicemodule.base.devicenet;

import android.content.Context;
import android.os.Handler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.device2.LinkageManager;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.b.MessageEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.mobilecommon.task.RxTaskManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/DHDeviceModule/provider/DHApNetProvider")
public class ApNetProvider implements LinkageManager {
    /**
     * Created in init and shared by every request; each HandlerSubscriber is submitted here.
     */
    RxTaskManager taskRunner;
    /**
     * Fixed at -1 by the constructor, the same value collectLinkageDevices takes in flag to mean
     * no current entry.
     */
    private final int unsetIndex;

    public ApNetProvider() {
        unsetIndex = -1;
    }

    @Override
    public void init(Context context) {
        taskRunner = new RxTaskManager();
    }

    @Override
    public void release() {

    }

    /**
     * Turns one cached channel into a LinkageDeviceInfo with all linkage flags cleared;
     * collectLinkageDevices may later overwrite its ids, state and abilities. The name is the
     * device name, or an empty string when the device cache has no entry. For a recorder device
     * the name is the channel name, or with P2P enabled the device name, a hyphen and the channel
     * name, so device Gate with channel Cam1 gives Gate-Cam1.
     */
    private LinkageDeviceInfo buildLinkageDevice(UniChannelInfo channel) {
        LinkageDeviceInfo linkageDevice = new LinkageDeviceInfo();
        linkageDevice.setDeviceId(channel.getDeviceSnCode());
        linkageDevice.setDeviceUuid(channel.getDeviceUuid());
        // The channel index is stored as text, so index 3 becomes "3"; collectLinkageDevices later
        // matches it against linkage channel ids by string equality.
        linkageDevice.setChannelId(String.valueOf(channel.getIndex()));
        linkageDevice.setChannelUUid(channel.getUuid());
        DHDevice device = ProviderFactory.getDeviceCacheManager().getDevice
                (channel.getDeviceSnCode());
        String deviceName = device != null ? device.getName() : "";
        if (DeviceUtils.isRecorderDevice(device)) {
            deviceName = DeviceLoginUtil.isP2PEnabled() ? device.getName() + "-" + channel.getName() : channel.getName();
        }
        linkageDevice.setName(deviceName);
        // A sleeping channel counts as online too, and the match ignores case, so ONLINE or Sleep
        // both pass.
        boolean isOnLine = DHChannel.ChannelState.online.name().equalsIgnoreCase(channel
                .getState()) || DHChannel.ChannelState.sleep.name().equalsIgnoreCase
                (channel.getState());
        linkageDevice.setIsOnLine(isOnLine);
        linkageDevice.setIsLinkage(false);
        linkageDevice.setIsCurrentIndex(false);
        linkageDevice.setIsLinkageMax(false);
        UniDeviceInfo deviceInfo = null;
        // A lookup failure is printed and leaves deviceInfo null, so the ability checks below then
        // rest on the channel alone.
        try {
            deviceInfo = getUniDevice(channel.getDeviceUuid());
        } catch (BusinessException e1) {
            e1.printStackTrace();
        }
        linkageDevice.setIsEnable(channel.hasAbility("RemoteControl") || (deviceInfo != null &&
                deviceInfo.hasAbility("RemoteControl")));
        // Any of PTZ or PT, found on either the channel or its device, sets the PTZ flag.
        linkageDevice.setIsPTZ(channel.hasAbility("PTZ")
                || (deviceInfo != null && deviceInfo.hasAbility("PTZ")) || channel.hasAbility("PT")
                || (deviceInfo != null && deviceInfo.hasAbility("PT")));
        return linkageDevice;
    }


    /**
     * Casts the old device cache provider's result for the uuid to UniDeviceInfo; callers treat
     * null as no device.
     */
    private UniDeviceInfo getUniDevice(String childUuid) throws BusinessException {
        UniDeviceInfo deviceInfo = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDeviceByUuid(childUuid);
        return deviceInfo;
    }

    /**
     * Builds the linkage device list in two passes. The first pass makes one entry per cached
     * channel whose share state equals 4 and whose device is known and not of the IHG catalog. The
     * second pass overlays each linkage in linkages whose device and channel ids match an entry.
     * linkedIndex marks which entries are already linked. When flag is not -1, it is a position in
     * linkedIndex whose match is marked as current, so it must then be a valid index there or get
     * throws.
     */
    private List<LinkageDeviceInfo> collectLinkageDevices(List<LinkageInfo> linkages, List<LinkageInfo>
            linkedIndex, int flag) {
        List<UniChannelInfo> remoteChannels = null;
        // A failure to read the channel cache is printed and leaves remoteChannels null, which
        // leads to an empty list being returned.
        try {
            remoteChannels = ProviderFactory.getOldChannelCacheProvider().getChannelList();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        List<LinkageDeviceInfo> linkageDevices = new ArrayList<>();
        if (remoteChannels != null) {
            Iterator iterator = remoteChannels.iterator();
            // Control leaves through the return below after one pass of each inner loop, so these
            // outer loops never repeat.
            while (true) {
                while (iterator.hasNext()) {
                    UniChannelInfo channel = (UniChannelInfo) iterator.next();
                    if (channel.getShareState() == 4) {
                        UniDeviceInfo deviceInfo = null;
                        try {
                            deviceInfo = getUniDevice(channel.getDeviceUuid());
                        } catch (BusinessException e) {
                            e.printStackTrace();
                        }
                        // Channels whose device cannot be found are dropped, as are those on IHG
                        // catalog devices.
                        if (deviceInfo != null && deviceInfo.getCatalog() != UniDeviceInfo.DeviceCatalog.IHG) {
                            LinkageDeviceInfo linkageDevice = this.buildLinkageDevice(channel);
                            linkageDevices.add(linkageDevice);
                        }
                    }
                }
                // The second pass reuses iterator over the entries just built, not over
                // remoteChannels.
                iterator = linkageDevices.iterator();
                while (true) {
                    DHDevice linkDevice;
                    while (iterator.hasNext()) {
                        LinkageDeviceInfo linkageDevice = (LinkageDeviceInfo) iterator.next();
                        Iterator linkageIterator = linkages.iterator();
                        while (linkageIterator.hasNext()) {
                            LinkageInfo linkage = (LinkageInfo) linkageIterator.next();
                            // Both the channel id and the device id must match, compared as exact
                            // strings.
                            if (linkage.getLinkChannelId().equals(linkageDevice.getChannelId()) && linkage.getLinkDeviceId().equals(linkageDevice
                                    .getDeviceId())) {
                                linkDevice = ProviderFactory.getDeviceCacheManager().getDevice(linkageDevice.getDeviceId());
                                DHChannel linkChannel = null;
                                if (linkDevice != null) {
                                    linkChannel = ProviderFactory.getDeviceCacheManager().getChannel(linkageDevice.getDeviceId(), linkageDevice.getChannelId());
                                }
                                // When the device cache has no device or channel for this entry,
                                // the linkage is skipped and the entry keeps the values
                                // buildLinkageDevice gave it.
                                if (linkChannel == null) {
                                    continue;
                                }
                                linkageDevice.setDeviceId(linkage.getLinkDeviceId());
                                linkageDevice.setChannelId(linkage.getLinkChannelId());
                                linkageDevice.setChannelUUid(linkChannel.getUuid());
                                // Unlike the check in buildLinkageDevice, this status check is
                                // case-sensitive and compares against the enum names online and
                                // sleep as they are.
                                boolean isOnLine = DHChannel.ChannelState.online.name().equals(linkChannel.getStatus()) || DHChannel.ChannelState.sleep.name().equals(linkChannel.getStatus());
                                linkageDevice.setIsOnLine(isOnLine);
                                linkageDevice.setIsLinkage(false);
                                linkageDevice.setIsCurrentIndex(false);
                                // An entry is flagged as linked when any linkedIndex item has its
                                // device and channel id. For example, with flag 1 and linkedIndex
                                // [A, B], an entry matching B is both linked and current, while
                                // one matching A is linked only.
                                if (!linkedIndex.isEmpty()) {
                                    for (LinkageInfo indexInfo : linkedIndex) {
                                        if (indexInfo.getLinkDeviceId().equals(linkage.getLinkDeviceId()) &&
                                                indexInfo.getLinkChannelId().equals(linkage.getLinkChannelId())) {
                                            linkageDevice.setIsLinkage(true);
                                            if (flag != -1) {
                                                LinkageInfo index = linkedIndex.get(flag);
                                                if (index.getLinkDeviceId().equals(linkage.getLinkDeviceId()) && index
                                                        .getLinkChannelId().equals(linkage.getLinkChannelId())) {
                                                    linkageDevice.setIsCurrentIndex(true);
                                                }
                                            }
                                        }
                                    }
                                }
                                // These values replace those from buildLinkageDevice; when several
                                // linkages match one entry, the last match wins.
                                linkageDevice.setIsLinkageMax(linkage.getIsExceed());
                                linkageDevice.setIsEnable(linkChannel.hasAbilityInDevice
                                        ("RemoteControl"));
                                linkageDevice.setIsPTZ(linkChannel.hasAbilityInDevice("PTZ") || linkChannel
                                        .hasAbilityInDevice("PT"));
                            }
                        }
                    }
                    return linkageDevices;
                }
            }
        } else {
            return linkageDevices;
        }
    }

    private UniChannelInfo getUniChannel(String channelUuid) throws BusinessException {
        UniChannelInfo channelInfo = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannelByUuid(channelUuid);
        return channelInfo;
    }

    /**
     * Asks the server to sync linkages for the channel and posts the Boolean outcome. The channel
     * cache refresh is requested only on success, and before the post.
     */
    @Override
    public void fetchLinkageList(final String deviceId, final String channelId, final Handler
            handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ProviderFactory.getSaasProvider().syncLinkage(deviceId, channelId, 15000);
                if (result) {
                    ProviderFactory.getDeviceCacheManager().refreshChannel(deviceId, channelId);
                }
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        taskRunner.subscribeTask(handlerSubscriber);
    }

    /**
     * Sends one LinkageInfo for the channel to the server and posts the Boolean result; the cache
     * is left unchanged.
     */
    @Override
    public void setLinkage(final String deviceId, final String channelId, final LinkageInfo
            linkageInfo, final Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ProviderFactory.getSaasProvider().setLinkage(deviceId, channelId,
                        linkageInfo, 15000);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        taskRunner.subscribeTask(handlerSubscriber);
    }

    /**
     * Deletes the given linkages in one server call and posts the Boolean result without touching
     * the cache.
     */
    @Override
    public void deleteLinkages(final String deviceId, final String channelId, final
    List<LinkageInfo> linkageInfoList, final Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ProviderFactory.getSaasProvider().deleteApLinkages(deviceId, channelId,
                        linkageInfoList, 15000);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        taskRunner.subscribeTask(handlerSubscriber);
    }

    /**
     * Maps enable to the value on or off for the alarm setting of the channel. This request posts
     * without checking handler, so a non-null handler is required.
     */
    @Override
    public void setAlarmEnabled(final String deviceId, final String channelId, final
    boolean enable, final Handler handler) {

        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ProviderFactory.getSaasProvider().setApEnable(deviceId, channelId,
                        "alarm", enable ? "on" : "off", 15000);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
        taskRunner.subscribeTask(handlerSubscriber);
    }

    /**
     * Fetches all linkages from the server and hands them to collectLinkageDevices as linkages,
     * while the caller's linkageList becomes linkedIndex. flag picks the current entry in
     * linkageList, or is -1 for none. The posted obj is the resulting list.
     */
    @Override
    public void getLinkageDevices(final List<LinkageInfo> linkageList, final int flag, final Handler
            handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                List<LinkageInfo> localIndex = ProviderFactory.getSaasProvider().getLinkages(
                        15000);
                List<LinkageDeviceInfo> devices = collectLinkageDevices(localIndex, linkageList, flag);
                if (handler != null) {
                    handler.obtainMessage(1, devices).sendToTarget();
                }
            }
        };
        taskRunner.subscribeTask(handlerSubscriber);
    }

    /**
     * Deletes the AP from the device on the server; on success the cache and EventBus steps below
     * run before the Boolean result is posted.
     */
    @Override
    public void deleteApDevice(final String deviceId, final String apId, final Handler
            handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ProviderFactory.getSaasProvider().deleteApDevice(deviceId, apId, 15000);
                if (result) {
                    // The cache removal comes before the post, so subscribers reading the cache
                    // already see the AP gone.
                    ProviderFactory.getDeviceCacheManager().removeAp(deviceId, apId);
                    // Posted only when the server reports success, so subscribers are not told of
                    // a deletion that failed.
                    EventBus.getDefault().post(new MessageEvent("event_message_device_deleted"));
                }
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        taskRunner.subscribeTask(handlerSubscriber);
    }

    /**
     * Posts the list of linkages the server returns for this device and channel, with no cache
     * update.
     */
    @Override
    public void getLinkages(final String deviceId, final String channelId, final
    Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                List<LinkageInfo> result = ProviderFactory.getSaasProvider().getDeviceLinkages(deviceId,
                        channelId, 15000);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        taskRunner.subscribeTask(handlerSubscriber);
    }

    /**
     * Unbinds the remote channel. channelId must be a decimal integer string, because
     * Integer.parseInt throws NumberFormatException otherwise. On success the channel is removed
     * from the cache before the Boolean result is posted.
     */
    @Override
    public void unbindRemoteDevice(final String deviceId, final String channelId, final
    Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ProviderFactory.getSaasProvider().unbindRemoteDevice(deviceId, Integer.parseInt
                        (channelId), 15000);
                if (result) {
                    ProviderFactory.getDeviceCacheManager().removeChannel(deviceId, channelId);
                }
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        taskRunner.subscribeTask(handlerSubscriber);
    }
}
