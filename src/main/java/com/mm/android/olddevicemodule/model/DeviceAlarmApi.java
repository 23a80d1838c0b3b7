/*
 * Declares the device-settings requests as RxJava Observables, each describing one request and
 * emitting its typed result, either an Integer or a settings object such as MotionConfig,
 * VideoInConfig or ChannelInfo. Some requests name the device by a Device object and others by a
 * serial string. DeviceInterfaceManager holds one implementation, DeviceSettingModel or
 * DeviceConfigModel, and runs these Observables through RxRunner.
 */
package com.mm.android.olddevicemodule.model;

import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.model.settings.ChannelInfo;
import com.mm.android.olddevicemodule.model.settings.ChannelMap;
import com.mm.android.olddevicemodule.model.settings.ChannelToggles;
import com.mm.android.olddevicemodule.model.settings.DeviceHolder;
import com.mm.android.olddevicemodule.model.settings.MotionConfig;
import com.mm.android.olddevicemodule.model.settings.VideoInConfig;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public interface DeviceAlarmApi {

    Observable<MotionConfig> saveMotionConfig(Device device, int channel, MotionConfig config);
    Observable<VideoInConfig> getVideoFlip(Device device, int channel, VideoInConfig config);
    Observable<ChannelInfo> setChannelName(Device device, int channel, String name);
    /**
     * Device-object form of this request; setChannelFlagsBySerial sends the same flag map
     * addressed by serial number instead.
     */
    Observable<Integer> setChannelFlags(Device device,int channelId, HashMap<String,Boolean> configFlags);
    Observable<VideoInConfig> getVideoFlips(Device device, VideoInConfig config);
    /**
     * Raw Observable; the channel number comes as text.
     */
    Observable getMotionConfig(Device device, String channelIndex);

    Observable<Integer> modifyPassword(Device device, final String password, String newPassword);

    Observable<Integer> setConfigFlag(Device device, final String key, boolean value);
    Observable<ChannelInfo> getChannelAlarms(Device device, List<String> alarmTypes);
    Observable<ChannelInfo> getAlarmInfo(Device device);

    Observable<ChannelMap> setChannelNames(String sn,HashMap<Integer,String> channelNames);
    Observable<ChannelToggles> getChannelStatus(String configName, List<String> channelIds, int index);

    Observable<ChannelInfo> modifyDeviceInfo(String deviceSerial,String json);
    Observable<DeviceHolder> getTimeZone(String deviceSerial);


    Observable<Integer> setChannelFlagsBySerial(String sn,int channelId, HashMap<String,Boolean> configFlags);

    Observable<Integer> setVideoFlip(Device device, final int channelID, final VideoInConfig config);


    Observable<Integer> setTimeZone(String serial, String timeZoneConfig);
}
