/*
 * Adapts the channels held by the shared device cache manager to the channel-provider interface as
 * UniChannelInfo objects. Every lookup passes through convertChannel, which converts a DHChannel
 * and, for channels in auto cover mode, swaps in a background URL from the device custom provider.
 * String keys are split on "$", and the first and third parts are used as device id and channel
 * id. The named lookup also sets a display name built from the cached device, adding the channel
 * name for recorder devices. init and release are empty, so no state is kept between calls.
 */
package com.mm.android.devicemodule.base.cache2;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.mobilecommon.device.DeviceConverter;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.message.ChannelAlarmQuery;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/DHDeviceModule/provider/DHOldChannelCacheProvider")
public class OldChannelCacheProvider implements com.mm.android.app.channel.OldChannelCacheProvider {
    /**
     * Returns null when the channel is null or the converter gives null. Otherwise it returns the
     * converted info, and when the picture type equals "auto" (ignoring case) the background image
     * URL is replaced by the auto cover URL for that device and channel.
     */
    private UniChannelInfo convertChannel(DHChannel channel) {
        UniChannelInfo result = null;
        if (channel != null) {
            UniChannelInfo oldUniChannel = DeviceConverter.toUniChannelInfo(channel);
            if (oldUniChannel != null) {
                if (DHChannel.CoverMode.auto.name()
                        .equalsIgnoreCase(channel.getPicType())
                        && oldUniChannel != null
                        && channel != null) {
                    String bg = ProviderFactory.getDHDeviceCustomProvider().getAutoCoverUrl(channel.getDeviceId(), channel.getChannelId());
                    oldUniChannel.setBackgroudImgURL(bg);
                }
                result = oldUniChannel;
            }
        }
        return result;
    }

    @Override
    public UniChannelInfo getChannel(String deviceId, int index) throws BusinessException {
        // The numeric index is used as the channel id text, so index 2 looks up channel "2" of the
        // device.
        return convertChannel(ProviderFactory.getDeviceCacheManager().getChannel(deviceId, index + ""));
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public ChannelAlarmQuery createAlarmQuery(String deviceId, boolean isQueryAp) {
        // Always returns a new query carrying the device id. AP ids are copied only when isQueryAp
        // is true, and channel ids whenever the cached device lite has them, so an uncached device
        // yields a query holding only its id.
        ChannelAlarmQuery result = new ChannelAlarmQuery();
        result.setDeviceId(deviceId);
        DHDeviceLite deviceLite = ProviderFactory.getDeviceCacheManager().getDeviceLite(deviceId);
        if (isQueryAp && deviceLite != null && deviceLite.getApIdList() != null) {
            List<String> apIdList = deviceLite.getApIdList();
            result.setApIdList(apIdList);
        }
        if (deviceLite != null && deviceLite.getChannelIdList() != null) {
            List<String> channelIdList = deviceLite.getChannelIdList();
            result.setChannelIdList(channelIdList);
        }
        return result;
    }

    @Override
    public Object getChannel(String s) throws BusinessException {
        Object uniChannelInfo = null;
        if (s != null) {
            // Splits on a literal dollar sign, so "abc$0$5" gives three parts and looks up channel
            // "5" of device "abc". The middle part is ignored, and any other part count returns
            // null.
            String[] ss = s.split("\\$");
            if (ss.length == 3) {
                uniChannelInfo = getChannel(ss[0], ss[2]);
            }
        }

        return uniChannelInfo;
    }

    @Override
    public Object getChannel(String deviceId, String channelId) throws BusinessException {
        DHChannel channel = ProviderFactory.getDeviceCacheManager().getChannel(deviceId, channelId);
        UniChannelInfo oldUniChannel = convertChannel(channel);
        // The name stays empty when the device is not cached and is otherwise the device name. For
        // a recorder device with a cached channel it becomes the channel name, prefixed by the
        // device name and "-" when P2P is enabled, for example "NVR-Cam1".
        String chnName = "";
        DHDevice device = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
        if (device != null) {
            chnName = device.getName();
            if (DeviceUtils.isRecorderDevice(device) && channel != null) {
                chnName = DeviceLoginUtil.isP2PEnabled() ? device.getName() + "-" + channel.getChannelName() : channel.getChannelName();
            }
        }
        if (oldUniChannel != null) {
            oldUniChannel.setName(chnName);
        }
        return oldUniChannel;
    }

    @Override
    public List getChannelList() throws BusinessException {
        // Returns null rather than an empty list when the cache holds no channels.
        List result = null;
        List<DHChannel> channels = ProviderFactory.getDeviceCacheManager().getChannelList();
        if (channels != null && channels.size() > 0) {
            result = new ArrayList();
            for (DHChannel channel : channels) {
                //手动添加一个屏蔽类型
                if (!(channel.getDhDevice().getDeviceModelName() != null && channel.getDhDevice().getDeviceModelName().equalsIgnoreCase("K5"))) {
                    result.add(convertChannel(channel));
                }
            }
        }
        return result;
    }

    @Override
    public void release() {

    }

    @Override
    public List getCachedChannels() throws BusinessException {
        List result = null;
        List<DHChannel> channels = ProviderFactory.getDeviceCacheManager().getChannelList();
        if (channels != null && channels.size() > 0) {
            result = new ArrayList();
            for (DHChannel channel : channels) {
                // Keeps every channel, including K5 models, and adds convertChannel's result as
                // is, so the list can contain null entries.
                result.add(convertChannel(channel));
            }
        }
        return result;
    }

    @Override
    public Object getChannelByUuid(String channelUuid) throws BusinessException {
        // Both uuid lookups delegate to the "$"-separated parser, so the uuid must have exactly
        // three parts or the result is null.
        return getChannel(channelUuid);
    }

    @Override
    public Object getChannelInfo(String channelUuid) throws BusinessException {
        return getChannel(channelUuid);
    }
}
