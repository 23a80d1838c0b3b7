/*
 * Converts between the DHDevice, DHChannel and DHAp models and the UniDeviceInfo, UniChannelInfo
 * and UniAlarmPeripheralInfo models, in both directions, turning status name strings into enums
 * and integer codes and back. All methods are static and keep no state. toDHAp and toDHChannel
 * first rebuild the DHDevice through toDHDevice, then attach it to the new peripheral or channel.
 * Most converters return null when an argument is null; toUniAlarmPeripheralInfo has no such
 * guard. The reverse mappings mirror the forward ones, so codes such as share state 1 to 3 and
 * platform 0 to 2 survive a round trip, while unknown strings fall back to a default.
 */
package com.mm.android.mobilecommon.device;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniAlarmPeripheralInfo;
import com.mm.android.mobilecommon.utils.Logger2;

/**
 * @title 设备实体对象转换
 */
public class DeviceConverter {

    /**
     * 转换DHChannel到UniChannelInfo
     *
     * @param channel DHChannel对象
     * @return UniChannelInfo对象
     */
    public static UniChannelInfo toUniChannelInfo(DHChannel channel) {
        // Stays null, and is returned as null, when the channel or its DHDevice is missing.
        UniChannelInfo channelInfo = null;
        if ((channel != null) && (channel.getDhDevice() != null)) {
            channelInfo = new UniChannelInfo();
            // The channel id must be a decimal integer string, such as "3" giving index 3;
            // otherwise parseInt throws NumberFormatException.
            channelInfo.setIndex(Integer.parseInt(channel.getChannelId()));
            channelInfo.setName(channel.getChannelName());
            // Share state codes are 4 unshared, 1 share, 2 auth and 3 shareAndAuth; a shared
            // channel with an unknown or null status falls back to 1, and toDHChannel maps 1 to 3
            // back to these names.
            int shareState = 4;
            if (channel.isShared()) {
                if (DHChannel.ShareStatus.share.name().equals(channel.getShareStatus())) {
                    shareState = 1;
                } else if (DHChannel.ShareStatus.auth.name().equals(channel.getShareStatus())) {
                    shareState = 2;
                } else if (DHChannel.ShareStatus.shareAndAuth.name().equals(channel.getShareStatus())) {
                    shareState = 3;
                } else {
                    shareState = 1;
                }
                // The share flag is set only for shared channels; unshared ones keep whatever
                // default UniChannelInfo has.
                channelInfo.setShare(true);
            }
            channelInfo.setShareState(shareState);
            channelInfo.setDeviceSnCode(channel.getDeviceId());
            channelInfo.setDeviceUuid(channel.getDeviceId());
            // Composite uuid of device, share state and channel joined by "$", e.g. device "AB12"
            // with auth-shared channel "0" gives "AB12$2$0", so the share state is part of the
            // identity.
            channelInfo.setUuid(channel.getDeviceId() + "$" + shareState + "$" + channel.getChannelId());
            // The encrypt flag is 1 only when hasAbilityInDevice reports HSEncrypt, otherwise 0.
            channelInfo.setEncrypt(channel.hasAbilityInDevice("HSEncrypt") ? 1 : 0);
            channelInfo.setState(channel.getStatus());
            // Strategy status expired maps to Fail, using to Useing, and anything else including
            // null to NoneOpen; toDHChannel reverses this, with notExist for NoneOpen.
            UniChannelInfo.CloudStorageState cloudStorageState = UniChannelInfo.CloudStorageState.NoneOpen;
            if (DHChannel.StorageStatus.expired.name().equals(channel.getStorageStrategyStatus())) {
                cloudStorageState = UniChannelInfo.CloudStorageState.Fail;
            } else if (DHChannel.StorageStatus.using.name().equals(channel.getStorageStrategyStatus())) {
                cloudStorageState = UniChannelInfo.CloudStorageState.Useing;
            }
            channelInfo.setCloudStorageState(cloudStorageState);
            // SD card statuses normal, abnormal and recovering map to Nor, Exception and Initing;
            // any other value, null included, leaves Nocard.
            UniChannelInfo.SdcardStatus sdcardStatus = UniChannelInfo.SdcardStatus.Nocard;
            DHDevice dhDevice = channel.getDhDevice();
            if (dhDevice != null) {
                if (DHDevice.SdcardStatus.normal.name().equals(dhDevice.getSdcardStatus())) {
                    sdcardStatus = UniChannelInfo.SdcardStatus.Nor;
                } else if (DHDevice.SdcardStatus.abnormal.name().equals(dhDevice.getSdcardStatus())) {
                    sdcardStatus = UniChannelInfo.SdcardStatus.Exception;
                } else if (DHDevice.SdcardStatus.recovering.name().equals(dhDevice.getSdcardStatus())) {
                    sdcardStatus = UniChannelInfo.SdcardStatus.Initing;
                }
            }

            Logger2.log("32752", dhDevice == null ? "dhDevice == null sdcardStatus -> " + "Nocard" : "dhDevice != null && sdcardStatus->" + sdcardStatus);
            channelInfo.setSdcardStatus(sdcardStatus);
            // Camera status on gives 1 and anything else 0; toDHChannel turns 0 back into off and
            // any other value into on.
            channelInfo.setCameraClose(DHChannel.CameraStatus.on.name().equals(channel.getCameraStatus()) ? 1 : 0);
            channelInfo.setAbility(channel.getAbility());
            // Share functions are parsed by DeviceUtils.parseFlags and stored as an extended
            // attribute keyed by the ShareFunctions enum name.
            channelInfo.setExtandAttributeValue(UniDeviceInfo.Share.ShareFunctions.name(), DeviceUtils.parseFlags(channel.getShareFunctions()));
            channelInfo.setBackgroudImgURL(channel.getPicUrl());
        }
        return channelInfo;
    }

    /**
     * 转换DHDevice到UniDeviceInfo
     *
     * @param device DHDevice对象
     * @return UniDeviceInfo对象
     */
    public static UniDeviceInfo toUniDeviceInfo(DHDevice device) {
        // Null in gives null out.
        UniDeviceInfo deviceInfo = null;
        if (device != null) {
            deviceInfo = new UniDeviceInfo();
            deviceInfo.setSnCode(device.getDeviceId());
            deviceInfo.setName(device.getName());
            deviceInfo.setType(DeviceUtils.parseDeviceType(device.getDeviceModel()));
            String ability = device.getAbility();
            // For P2P and Easy4IP access types, matched ignoring case, PTZ and AudioTalk are
            // appended: "AlarmMD" becomes "AlarmMD,PTZ,AudioTalk", while an empty or null ability
            // becomes just "PTZ,AudioTalk".
            if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(device.getAccessType()) || DHDevice.AccessType.Easy4IP.name().equalsIgnoreCase(device.getAccessType())) {
                if (TextUtils.isEmpty(ability)) {
                    ability = "PTZ,AudioTalk";
                } else {
                    ability += ",PTZ,AudioTalk";
                }

            }
            deviceInfo.setAbility(ability);
            deviceInfo.setMode(device.getDeviceModel());
            deviceInfo.setState(device.getStatus());
            deviceInfo.setCanUpgrade(device.isCanBeUpgrade());
            // Encrypt mode is 0 for "default" in any letter case and 1 for anything else, null
            // included; toDHDevice writes 0 back as lowercase "default", so the round trip holds.
            deviceInfo.setEncryptMode(DHDevice.EncryptMode.DEFAULT.name().toLowerCase().equalsIgnoreCase(device.getEncryptMode()) ? 0 : 1);
            // Multi-channel only with more than one channel, so a count of 0 or 1 both give false.
            deviceInfo.setMultiDevice(device.getChannelNum() > 1);
            deviceInfo.setChannelNum(device.getChannelNum());
            deviceInfo.setCatalog(DeviceUtils.parseCatalog(device.getCatalog()));
            deviceInfo.setRTSPAuthPassword(device.getDevicePassword());
            deviceInfo.setRTSPAuthUserName(device.getDeviceUsername());
            deviceInfo.setDevPlatform(device.isNonPaasDevice() ? 0 : 1);
            deviceInfo.setBrand(device.getBrand());
            deviceInfo.setUuid(device.getDeviceId());
            // 4 is the unshared code, the same default toUniChannelInfo uses.
            deviceInfo.setShareState(4);
            // Platform code read back by toDHDevice: P2P gives 0, Easy4IP 1, and any other or null
            // access type 2, compared ignoring case; as the later of the two setDevPlatform calls,
            // its value is the one kept.
            deviceInfo.setDevPlatform(!DHDevice.AccessType.P2P.name().equalsIgnoreCase(device.getAccessType()) ? DHDevice.AccessType.Easy4IP.name().equalsIgnoreCase(device.getAccessType()) ? 1 : 2 : 0);
            deviceInfo.setShareFrom(device.isShare());
        }
        return deviceInfo;
    }

    /**
     * 转换UniDeviceInfo和UniAlarmPeripheralInfo到DHAp
     *
     * @param deviceInfo UniDeviceInfo对象
     * @param apDeviceInfo UniAlarmPeripheralInfo对象
     * @return DHAp对象
     */
    public static DHAp toDHAp(UniDeviceInfo deviceInfo, UniAlarmPeripheralInfo apDeviceInfo) {
        // Null unless both arguments are given; the device part is rebuilt from deviceInfo through
        // toDHDevice.
        DHAp dhAp = null;
        if ((deviceInfo != null) && (apDeviceInfo != null)) {
            DHDevice dhdevice = DeviceConverter.toDHDevice(deviceInfo);
            dhAp = new DHAp();
            dhAp.setDhDevice(dhdevice);
            dhAp.setApId(apDeviceInfo.getApId());
            dhAp.setApCapacity(apDeviceInfo.getAbility());
            dhAp.setApModel(apDeviceInfo.getApModel());
            dhAp.setApName(apDeviceInfo.getApName());
            dhAp.setApType(apDeviceInfo.getApType());
            dhAp.setApVersion(apDeviceInfo.getApVersion());
            dhAp.setCanBeUpgrade(apDeviceInfo.isCanBeUpgrade());
            dhAp.setDeviceId(apDeviceInfo.getDeviceSnCode());
            // Booleans and enums become DHAp name strings: ioType true gives in and false out;
            // only AlarmPeripheralEnable.on gives on and only online status gives online, and any
            // other value, null included, gives off or offline.
            dhAp.setIoType(apDeviceInfo.isIoType() ? DHAp.IoType.in.name() : DHAp.IoType.out.name());
            dhAp.setApEnable(apDeviceInfo.getApEnable() == UniAlarmPeripheralInfo.AlarmPeripheralEnable.on ? DHAp.ApEnable.on.name() : DHAp.ApEnable.off.name());
            dhAp.setApStatus(apDeviceInfo.getApStatus() == UniAlarmPeripheralInfo.AlarmPeripheralStatus.online ? DHAp.ApStatus.online.name() : DHAp.ApStatus.offline.name());
        }
        return dhAp;
    }

    /**
     * 转换UniDeviceInfo和UniChannelInfo到DHChannel
     *
     * @param deviceInfo UniDeviceInfo对象
     * @param channelInfo UniChannelInfo对象
     * @return DHChannel对象
     */
    public static DHChannel toDHChannel(UniDeviceInfo deviceInfo, UniChannelInfo channelInfo) {
        // Null unless both arguments are given; the DHDevice built by toDHDevice then takes the
        // channel's SD card status and encrypt mode.
        DHChannel dhChannel = null;
        if ((deviceInfo != null) && (channelInfo != null)) {
            DHDevice dhDevice = DeviceConverter.toDHDevice(deviceInfo);
            // Reverse SD mapping: Nor, Exception and Initing give normal, abnormal and recovering;
            // Nocard or any other value gives empty.
            DHDevice.SdcardStatus sdCardStatus = channelInfo.getSdcardStatus() == UniChannelInfo.SdcardStatus.Nor ? DHDevice.SdcardStatus.normal :
                    (channelInfo.getSdcardStatus() == UniChannelInfo.SdcardStatus.Exception ? DHDevice.SdcardStatus.abnormal :
                            (channelInfo.getSdcardStatus() == UniChannelInfo.SdcardStatus.Initing ? DHDevice.SdcardStatus.recovering : DHDevice.SdcardStatus.empty));
            dhDevice.setSdcardStatus(sdCardStatus.name());
            dhDevice.setEncryptMode(deviceInfo.getEncryptMode() == 0 ? DHDevice.EncryptMode.DEFAULT.name().toLowerCase() : DHDevice.EncryptMode.custom.name());
            dhChannel = new DHChannel();
            dhChannel.setDhDevice(dhDevice);
            dhChannel.setChannelId(String.valueOf(channelInfo.getIndex()));
            dhChannel.setChannelName(channelInfo.getName());
            // Only share states 1 to 3 set a share status; 4 or any other code leaves the
            // DHChannel's share status unset.
            DHChannel.ShareStatus shareStatus = null;
            if (channelInfo.getShareState() == 1) {
                shareStatus = DHChannel.ShareStatus.share;
            } else if (channelInfo.getShareState() == 2) {
                shareStatus = DHChannel.ShareStatus.auth;
            } else if (channelInfo.getShareState() == 3) {
                shareStatus = DHChannel.ShareStatus.shareAndAuth;
            }
            if (shareStatus != null) {
                dhChannel.setShareStatus(shareStatus.name());
            }
            dhChannel.setDeviceId(channelInfo.getDeviceSnCode());
            dhChannel.setStatus(channelInfo.getState());
            // Fail gives expired, Useing gives using, and NoneOpen or anything else gives
            // notExist.
            DHChannel.StorageStatus storagestatus = channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail ? DHChannel.StorageStatus.expired :
                    (channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.Useing ? DHChannel.StorageStatus.using : DHChannel.StorageStatus.notExist);
            dhChannel.setStorageStrategyStatus(storagestatus.name());
            dhChannel.setCameraStatus(channelInfo.getCameraClose() == 0 ? DHChannel.CameraStatus.off.name() : DHChannel.CameraStatus.on.name());
            dhChannel.setPicUrl(channelInfo.getBackgroudImgURL());
        }
        return dhChannel;
    }

    /**
     * 转换UniDeviceInfo到DHDevice
     *
     * @param deviceInfo UniDeviceInfo对象
     * @return DHDevice对象
     */
    public static DHDevice toDHDevice(UniDeviceInfo deviceInfo) {
        DHDevice device = null;
        // Null in gives null out.
        if (deviceInfo == null) {
            device = null;
        } else {
            device = new DHDevice();
            device.setDeviceId(deviceInfo.getSnCode());
            device.setName(deviceInfo.getName());
            device.setAbility(deviceInfo.getAbility());
            device.setDeviceModel(deviceInfo.getMode());
            // Platform 0 (P2P) always records status online, whatever state deviceInfo holds;
            // other platforms copy the state as it is.
            if (deviceInfo.getDevPlatform() == 0) {
                device.setStatus("online");
            } else {
                device.setStatus(deviceInfo.getState());
            }
            device.setCanBeUpgrade(deviceInfo.isCanUpgrade());
            device.setEncryptMode(deviceInfo.getEncryptMode() == 0 ? DHDevice.EncryptMode.DEFAULT.name().toLowerCase() : DHDevice.EncryptMode.custom.name());
            device.setChannelNum(deviceInfo.getChannelNum());
            device.setDevicePassword(deviceInfo.getRTSPAuthPassword());
            device.setDeviceUsername(deviceInfo.getRTSPAuthUserName());
            // Platform 0 is P2P, 1 is Easy4IP, 2 is PaaS and any other value is Lorreno. A
            // Lorreno device converted back by toUniDeviceInfo gets platform 2.
            DHDevice.AccessType accessType = deviceInfo.getDevPlatform() == 0 ? DHDevice.AccessType.P2P : (deviceInfo.getDevPlatform() == 1 ? DHDevice.AccessType.Easy4IP : (deviceInfo.getDevPlatform() == 2 ? DHDevice.AccessType.PaaS : DHDevice.AccessType.Lorreno));
            device.setAccessType(accessType.name());
            device.setBrand(deviceInfo.getBrand());
        }
        return device;
    }

    /**
     * 转换DHAp到UniAlarmPeripheralInfo
     *
     * @param dhAp DHAp对象
     * @return UniAlarmPeripheralInfo对象
     */
    public static UniAlarmPeripheralInfo toUniAlarmPeripheralInfo(DHAp dhAp) {
        // Unlike the other converters there is no null guard, so dhAp must be non-null or getApId
        // throws NullPointerException.
        UniAlarmPeripheralInfo deviceInfo = new UniAlarmPeripheralInfo();
        deviceInfo.setApId(dhAp.getApId());
        deviceInfo.setAbility(dhAp.getApCapacity());
        deviceInfo.setApModel(dhAp.getApModel());
        deviceInfo.setApName(dhAp.getApName());
        deviceInfo.setApType(dhAp.getApType());
        deviceInfo.setApVersion(dhAp.getApVersion());
        deviceInfo.setCanBeUpgrade(dhAp.isCanBeUpgrade());
        deviceInfo.setDeviceSnCode(dhAp.getDeviceId());
        // Only the exact strings in, on and online give true, on and online; anything else, null
        // included, gives false, off and offline, and toDHAp maps them back.
        deviceInfo.setmIoType(DHAp.IoType.in.name().equals(dhAp.getIoType()));
        deviceInfo.setApEnable(DHAp.ApEnable.on.name().equals(dhAp.getApEnable()) ? UniAlarmPeripheralInfo.AlarmPeripheralEnable.on : UniAlarmPeripheralInfo.AlarmPeripheralEnable.off);
        deviceInfo.setApStatus(DHAp.ApStatus.online.name().equals(dhAp.getApStatus()) ? UniAlarmPeripheralInfo.AlarmPeripheralStatus.online : UniAlarmPeripheralInfo.AlarmPeripheralStatus.offline);
        return deviceInfo;
    }
}
