/*
 * Facade that picks one DeviceAlarmApi implementation when it is constructed and forwards each
 * settings request to it. Only the DeviceType constructor can select DeviceConfigModel; the Device
 * and serial-string constructors always use DeviceSettingModel and report SDK_TYPE. Every public
 * method has the same shape: it asks api for an Observable, passes that Observable with the
 * caller's Subscriber or BaseCallback to RxRunner.runOnIo, and returns the resulting Subscription
 * so the caller can unsubscribe. The api field is set once per instance, and no per-request state
 * is kept.
 */
package com.mm.android.olddevicemodule.model;

import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.base.BaseCallback;
import com.mm.android.olddevicemodule.model.settings.ChannelInfo;
import com.mm.android.olddevicemodule.model.settings.ChannelMap;
import com.mm.android.olddevicemodule.model.settings.ChannelToggles;
import com.mm.android.olddevicemodule.model.settings.DeviceHolder;
import com.mm.android.olddevicemodule.model.settings.MotionConfig;
import com.mm.android.olddevicemodule.model.settings.VideoInConfig;
import com.mm.android.olddevicemodule.share.helper.RxRunner;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class DeviceInterfaceManager {
    public enum DeviceType {
        SDK_TYPE,PAAS_TYPE;
    }
    /**
     * Assigned in every constructor and never reassigned afterwards; every request goes through
     * it.
     */
    private DeviceAlarmApi api;
    /**
     * Defaults to SDK_TYPE, and the DeviceType constructor relies on that default for any argument
     * other than PAAS_TYPE.
     */
    private DeviceType deviceType = DeviceType.SDK_TYPE;
    /**
     * Always selects DeviceSettingModel and SDK_TYPE.
     */
    public DeviceInterfaceManager(Device device){
        api = new DeviceSettingModel();
        deviceType = DeviceType.SDK_TYPE;

    }
    /**
     * Reports which implementation was chosen; it is PAAS_TYPE only for a manager built with
     * DeviceType.PAAS_TYPE.
     */
    public DeviceType getDeviceType(){
        return deviceType;
    }
    /**
     * PAAS_TYPE selects DeviceConfigModel. Any other value, null included, falls to the else
     * branch and keeps DeviceSettingModel with the SDK_TYPE field default.
     */
    public DeviceInterfaceManager(DeviceType targetDeviceType) {
        if (targetDeviceType == DeviceType.PAAS_TYPE) {
            api = new DeviceConfigModel();
            deviceType = DeviceType.PAAS_TYPE;
        }else{
            api = new DeviceSettingModel();
        }
    }
    /**
     * Same outcome as the Device constructor: DeviceSettingModel with SDK_TYPE.
     */
    public DeviceInterfaceManager(String deviceSN){
        api = new DeviceSettingModel();
        deviceType = DeviceType.SDK_TYPE;
    }
    /**
     * api.saveMotionConfig is called on the caller's thread to build the Observable; the
     * subscription to it is then made through runOnIo with the given subscriber.
     */
    public Subscription saveMotionConfig(Device device, int channel, MotionConfig config, Subscriber<MotionConfig> subscriber){
        Observable<MotionConfig> observable = api.saveMotionConfig(device,channel,config);
        return RxRunner.runOnIo(subscriber,observable);
    }
    /**
     * The name differs from the API call: requestVideoFlip forwards to api.getVideoFlip and passes
     * config along.
     */
    public Subscription requestVideoFlip(Device device, int channel, VideoInConfig config, Subscriber<VideoInConfig> subscriber){
        Observable<VideoInConfig> observable = api.getVideoFlip(device,channel,config);
        return RxRunner.runOnIo(subscriber,observable);
    }
    public Subscription setChannelName(Device device, int channel,String name,Subscriber<ChannelInfo> subscriber){
        Observable<ChannelInfo> observable = api.setChannelName(device,channel, name);
        return RxRunner.runOnIo(subscriber,observable);
    }
    public Subscription setChannelFlags(Device device,int channelId, HashMap<String,Boolean> configFlags,Subscriber<Integer> subscriber){
        Observable<Integer> observable = api.setChannelFlags(device,channelId, configFlags);
        return RxRunner.runOnIo(subscriber,observable);
    }
    /**
     * Raw types: the subscriber receives whatever items getMotionConfig emits, unchecked.
     */
    public Subscription requestMotionConfig(Device device,int channel,Subscriber subscriber){
        // The channel number is turned into text for the API; for example, 3 becomes "3".
        Observable observable = api.getMotionConfig(device,""+channel);
        return RxRunner.runOnIo(subscriber,observable);
    }

    public Subscription requestVideoFlips(Device device, VideoInConfig config, Subscriber<VideoInConfig> subscriber){
        Observable<VideoInConfig> observable = api.getVideoFlips(device,config);
        return RxRunner.runOnIo(subscriber,observable);
    }

    public Subscription modifyPassword(Device device, final String password, String newPassword, Subscriber<Integer> subscriber) {
        Observable<Integer> observable = api.modifyPassword(device,password,newPassword);
        return RxRunner.runOnIo(subscriber,observable);
    }

    /**
     * Takes a BaseCallback rather than a Subscriber, so the runOnIo overload that accepts a
     * BaseCallback is the one used here.
     */
    public Subscription setConfigFlag(Device device, final String key, boolean value, BaseCallback<Integer> callback) {
        Observable<Integer> observable = api.setConfigFlag(device,key,value);
        return RxRunner.runOnIo(callback,observable);
    }
    public Subscription requestChannelAlarms(Device device, List<String> types, BaseCallback<ChannelInfo> callback){
        Observable<ChannelInfo> observable = api.getChannelAlarms(device,types);
        return RxRunner.runOnIo(callback,observable);
    }
    public Subscription requestAlarmInfo(Device device, Subscriber<ChannelInfo> subscriber) {
        Observable<ChannelInfo> observable = api.getAlarmInfo(device);
        return RxRunner.runOnIo(subscriber,observable);
    }

    /**
     * Addresses the device by serial number rather than by a Device object; names is keyed by
     * channel number.
     */
    public Subscription setChannelNames(String sn, HashMap<Integer, String> names,Subscriber<ChannelMap> subscriber){
        Observable<ChannelMap> observable = api.setChannelNames(sn, names);
        return RxRunner.runOnIo(subscriber,observable);
    }

    /**
     * varType is forwarded as the int index argument of getChannelStatus.
     */
    public Subscription requestChannelStatus(String deviceSn, List<String> configParams, int varType, Subscriber<ChannelToggles> subscriber){
        Observable<ChannelToggles> observable = api.getChannelStatus(deviceSn, configParams, varType);
        return RxRunner.runOnIo(subscriber,observable);
    }
    public Subscription modifyDeviceInfo(String deviceSerial, String json, Subscriber<ChannelInfo> subscriber) {

        Observable<ChannelInfo> observable = api.modifyDeviceInfo(deviceSerial, json);
        return RxRunner.runOnIo(subscriber,observable);
    }
    public Subscription requestTimeZone(String deviceSerial, Subscriber<DeviceHolder> subscriber) {
        Observable<DeviceHolder> observable = api.getTimeZone(deviceSerial);
        return RxRunner.runOnIo(subscriber,observable);
    }

    /**
     * Serial-number counterpart of setChannelFlags; configFlags maps flag names to boolean values.
     */
    public Subscription setChannelFlagsBySerial(String sn, int channelId, HashMap<String, Boolean> configFlags, Subscriber<Integer> subscriber) {
        Observable<Integer> observable = api.setChannelFlagsBySerial(sn, channelId, configFlags);
        return RxRunner.runOnIo(subscriber,observable);
    }
    /**
     * Unlike requestVideoFlip, whose subscriber receives a VideoInConfig, this subscriber receives
     * an Integer.
     */
    public Subscription setVideoFlip(Device device, int channelID, VideoInConfig config, Subscriber<Integer> subscriber){
        Observable<Integer> observable = api.setVideoFlip(device,channelID,config);
        return RxRunner.runOnIo(subscriber,observable);
    }

    /**
     * timeZoneConfig is forwarded unchanged as a string.
     */
    public Subscription setTimeZone(String serial, String timeZoneConfig, Subscriber<Integer> subscriber) {
        Observable<Integer> observable = api.setTimeZone(serial,timeZoneConfig);
        return RxRunner.runOnIo(subscriber,observable);
    }
}
