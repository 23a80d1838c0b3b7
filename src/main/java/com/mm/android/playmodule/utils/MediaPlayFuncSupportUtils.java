/*
 * Static checks that decide which playback, talk, PTZ, light and record features a channel and its
 * device offer. Most checks read named abilities from the device, the channel or both, and several
 * read the channel's abilities for multi-channel devices. Many are gated by hasShareFunction,
 * which tests a share-permission bitmask for shared channels and passes every bit for unshared
 * ones. Some results also depend on the app type and function settings read through
 * ProviderFactory. applyEncryptionKey and isRecordPlayable also write encryption settings into a
 * PlayerSource.
 */
package com.mm.android.playmodule.utils;

import android.text.TextUtils;

import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.playcontrol.SecureInfo;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

public class MediaPlayFuncSupportUtils {
    /**
     * Result of getTalkType, chosen from the device's ability value.
     */
    public enum TalkType {
        NORMAL,
        CALL_BY_HTTP,
        CALL_BY_RTSP
    }

    public static boolean isThirdLoginEnabled() {
        return ProviderFactory.getFunctionConfigProvider().isThirdLoginEnabled();
    }

    /**
     * A null channel gives false. In app type 1 only unshared channels pass; in other app types
     * the channel needs share bit 2, which unshared channels always have.
     */
    public static boolean canPlayChannel(UniChannelInfo channel) {
        boolean result = false;
        if (channel != null) {
            if (ProviderFactory.getAppProvider().getAppType() == 1) {
                result = !channel.isShare();
            } else {
                result = MediaPlayFuncSupportUtils.hasShareFunction(channel, 2);
            }
        }
        return result;
    }

    /**
     * Unshared channels pass any bit. For shared ones the mask comes from a fixed function list in
     * app type 1, or else from the channel's ShareFunctions attribute; a missing attribute gives
     * 0, so every bit fails. Example: mask 10 with function 8 gives 10 & 8 = 8, so true; with
     * function 1 it gives 0, so false.
     */
    public static boolean hasShareFunction(UniChannelInfo playChannel, int function) {
        boolean result = false;
        if (playChannel != null) {
            if (!playChannel.isShare()) {
                result = true;
            } else {
                int shareFunction = 0;
                if (ProviderFactory.getAppProvider().getAppType() == 1) {
                    shareFunction = DeviceUtils.parseFlags("videoMonitor,configure,alarmMsg,videoRecord,realtime,localVideoRecord,seniorConfigure");
                } else {
                    Object attributeValue = playChannel.getExtandAttributeValue(UniDeviceInfo.Share.ShareFunctions.name());
                    shareFunction = attributeValue != null ? (int) attributeValue : 0;
                }
                result = (shareFunction & function) != 0;
            }
        }
        return result;
    }

    public static boolean canPlayOnlineDevice(UniChannelInfo playChannel, UniDeviceInfo deviceInfo) {
        // Needs both objects, an online device and a camera that is not closed; a device shared
        // from another account also needs share bit 1.
        return (playChannel != null && deviceInfo != null) && deviceInfo.isOnline() && !isCameraClosed(playChannel, deviceInfo) && (!deviceInfo.isShareFrom() || hasShareFunction(playChannel, 1));
    }

    // Returns true only when the stream is encrypted with the device key and no key is stored.
    public static boolean applyEncryptionKey(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo, PlayerSource playerSource) {
        // A source that is not a SecureInfo is left unchanged and reported as needing no key.
        if (channelInfo == null || deviceInfo == null || playerSource == null
                || !(playerSource instanceof SecureInfo)) {
            return false;
        }
        boolean ret = false;
        boolean encrypt = channelInfo.getEncrypt() == 1;
        ((SecureInfo) playerSource).setEncrypt(encrypt);
        int encryptMode = deviceInfo.getEncryptMode();
        if (encrypt) {
            // Mode 1 uses the key stored for the device serial; any other mode uses the device's
            // own serial code as the password.
            if (encryptMode == 1) {
                String key = ProviderFactory.getDeviceProvider().getDeviceKey(channelInfo.getDeviceSnCode());
                if (TextUtils.isEmpty(key)) {
                    ((SecureInfo) playerSource).setPassword("");
                    ret = true;
                } else {
                    ((SecureInfo) playerSource).setPassword(key);
                }
            } else {
                ((SecureInfo) playerSource).setPassword(deviceInfo.getSnCode());
            }
        } else {
            ((SecureInfo) playerSource).setPassword("");
        }
        return ret;
    }

    /**
     * True for PublicCloud when the device is a platform device or the channel lacks share bit 8,
     * and true for DeviceLocal when the channel lacks bit 32. Unshared channels have every bit, so
     * they pass only through the platform clause. For example, an unshared channel on a
     * non-platform device gives false for both types.
     */
    public static boolean canPlayRecordType(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo, RecordInfo.RecordType recordType) {
        boolean result = false;
        if ((isPlatformDevice(deviceInfo) && recordType == RecordInfo.RecordType.PublicCloud)
                || (!hasShareFunction(channelInfo, 8) && recordType == RecordInfo.RecordType.PublicCloud)
                || (!hasShareFunction(channelInfo, 32) && recordType == RecordInfo.RecordType.DeviceLocal)) {
            result = true;
        }
        return result;
    }

    /**
     * A shared-from device first needs share bit 1; after that a single device is checked for the
     * ability, and a multi-channel device is judged by its channel.
     */
    private static boolean hasDeviceAbility(UniChannelInfo channel, UniDeviceInfo deviceInfo, String ability) {
        boolean result = false;
        if (channel != null && deviceInfo != null) {
            if (!deviceInfo.isShareFrom() || hasShareFunction(channel, 1)) {
                if (!deviceInfo.isMultiDevice()) {
                    if (deviceInfo.hasAbility(ability)) {
                        result = true;
                    }
                } else if (channel.hasAbility(ability)) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static boolean isPlatformDevice(UniDeviceInfo deviceInfo) {
        // All three must hold: a device is given, the platform check is switched on in settings,
        // and the platform value is 0.
        return deviceInfo != null
                && ProviderFactory.getFuncControlProvider().isDevPlatformCheckEnabled()
                && deviceInfo.getDevPlatform() == 0;
    }

    public static boolean canPlaybackRecord(UniDeviceInfo deviceInfo, RecordInfo.RecordType recordType) {
        // When LCConfiguration.defaultTrue is false this is always true. Otherwise only a device
        // with PlaybackByFilename blocks playback, and even then PrivateCloud records pass; a null
        // device passes.
        return !LCConfiguration.defaultTrue || (deviceInfo == null || !deviceInfo.hasAbility("PlaybackByFilename") || recordType == RecordInfo.RecordType.PrivateCloud);
    }

    public static boolean isCorridorChannel(String idt) {
        // Looks up the channel and then its device in the caches; a missing entry gives false, and
        // a BusinessException is printed and also gives false.
        try {
            UniChannelInfo channel = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannel(idt);
            if (channel != null) {
                UniDeviceInfo deviceInfo = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDevice(channel.getDeviceSnCode());
                if (deviceInfo != null && PlayModuleUtils.isK5Device(deviceInfo.getType())) {
                    return true;
                }
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static TalkType getTalkType(UniDeviceInfo deviceInfo) {
        if (deviceInfo == null || deviceInfo.getAbility() == null) {
            return TalkType.NORMAL;
        }
        // TSV1 is checked first, so a device listing both TSV1 and CallByRtsp gets CALL_BY_HTTP.
        // CallByRtsp is found with the ability value's own contains, not with
        // DeviceUtils.containsItem.
        if (DeviceUtils.containsItem(deviceInfo.getAbility(), "TSV1")) {
            return TalkType.CALL_BY_HTTP;
        } else if (deviceInfo.getAbility().contains("CallByRtsp")) {
            return TalkType.CALL_BY_RTSP;
        }
        return TalkType.NORMAL;
    }

    public static boolean isGuideEnabled() {
        return ProviderFactory.getFunctionConfigProvider().isGuideEnabled();
    }

    /**
     * A device record can be played at once unless it is encrypted with a device key that is not
     * stored (the inverse of applyEncryptionKey, which it runs).
     */
    public static boolean isRecordPlayable(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo, PlayerSource playerSource) {
        return !applyEncryptionKey(channelInfo, deviceInfo, playerSource);
    }

    public static boolean isLiveShareEnabled() {
        return ProviderFactory.getFunctionConfigProvider().isLiveShareEnabled();
    }

    /**
     * Needs any of share bits 32, 8 or 64, and PlayModuleUtils.isIhgDevice must be false for the
     * device. Unshared channels have every bit, so for them only the device check matters.
     */
    public static boolean hasRecordCapability(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        boolean result = false;
        if (channelInfo != null && deviceInfo != null) {
            boolean hasLocalRecord = hasShareFunction(channelInfo, 32);
            boolean hasCloudRecord = hasShareFunction(channelInfo, 8);
            boolean hasOtherRecord = hasShareFunction(channelInfo, 64);
            if (!PlayModuleUtils.isIhgDevice(deviceInfo) && (hasLocalRecord || hasCloudRecord || hasOtherRecord)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Same device test as isCorridorChannel, but it starts from a serial code instead of a channel
     * id.
     */
    public static boolean isCorridorDevice(String deviceSnCode) {
        try {
            UniDeviceInfo deviceInfo = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDevice(deviceSnCode);
            if (deviceInfo != null && PlayModuleUtils.isK5Device(deviceInfo.getType())) {
                return true;
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isCloudPackagesGuideEnabled() {
        return ProviderFactory.getFunctionConfigProvider().isCloudPackagesGuideEnabled();
    }

    /**
     * Reads the file's type code; a null code gives false, and any exception is printed and also
     * gives false.
     */
    public static boolean isCorridorFile(String idt) {
        try {
            String typeCode = LocalFileManager.getFileTypeCode(idt);
            if (typeCode != null) {
                return typeCode.equals("CCORRIDOR") || typeCode.equals("LCORRIDOR");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Disabled only when both objects are present and either one has AudioEncodeOff; a null
     * argument counts as enabled.
     */
    public static boolean isAudioEncodeEnabled(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        boolean result = false;
        if (channelInfo == null || deviceInfo == null
                || (!deviceInfo.hasAbility("AudioEncodeOff") && !channelInfo.hasAbility("AudioEncodeOff"))) {
            result = true;
        }
        return result;
    }

    public static boolean hasCollectionPoint(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        return hasDeviceAbility(channelInfo, deviceInfo, "CollectionPoint");
    }

    /**
     * Like hasDeviceAbility but with no share check, so shared-from devices are judged on
     * abilities alone.
     */
    public static boolean hasTimedCruise(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        boolean result = false;
        if (channelInfo != null && deviceInfo != null) {
            if (!deviceInfo.isMultiDevice()) {
                if (deviceInfo.hasAbility("TimedCruise")) {
                    result = true;
                }
            } else if (channelInfo.hasAbility("TimedCruise")) {
                result = true;
            }
        }
        return result;
    }

    public static boolean hasSmartLocate(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        return hasDeviceAbility(channelInfo, deviceInfo, "SmartLocate");
    }

    public static boolean canTalkOnChannel(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        boolean result = false;
        if (channelInfo != null && deviceInfo != null) {
            if (!deviceInfo.isShareFrom() || hasShareFunction(channelInfo, 1)) {
                // After the share gate, talk is allowed by AudioTalk on the channel or the device,
                // or by AudioTalkV1 on the channel.
                if (!channelInfo.hasAbility("AudioTalk") && !deviceInfo.hasAbility("AudioTalk") && !channelInfo.hasAbility("AudioTalkV1")) {
                    result = false;
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Same ability test as canTalkOnChannel, without the share gate.
     */
    public static boolean hasAudioTalk(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        boolean result = false;
        if (channelInfo != null && deviceInfo != null) {
            if (!channelInfo.hasAbility("AudioTalk") && !deviceInfo.hasAbility("AudioTalk") && !channelInfo.hasAbility("AudioTalkV1")) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    public static boolean hasAudioTalkV1(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        return (channelInfo != null && deviceInfo != null && channelInfo.hasAbility("AudioTalkV1"));
    }

    public static boolean hasNumberStat(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        boolean result = false;
        if (channelInfo != null && deviceInfo != null) {
            // Unlike hasDeviceAbility, a shared-from device always gives false here, whatever its
            // share bits.
            if (!deviceInfo.isShareFrom()) {
                if (!deviceInfo.isMultiDevice()) {
                    if (deviceInfo.hasAbility("NumberStat")) {
                        result = true;
                    }
                } else if (channelInfo.hasAbility("NumberStat")) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static boolean hasSuperResolution(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        boolean result = false;
        // Either object may be null; SR on whichever is present is enough.
        if ((deviceInfo != null && deviceInfo.hasAbility("SR")) || (channelInfo != null && channelInfo.hasAbility("SR"))) {
            result = true;
        }
        return result;
    }

    public static boolean hasPtz(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        // Starts true; only null input or a missing PTZ ability clears it. Multi-channel devices
        // are judged by the channel and others by the device.
        boolean result = true;
        if (channelInfo != null && deviceInfo != null) {
            if (deviceInfo.isMultiDevice()) {
                if (!channelInfo.hasAbility("PTZ")) {
                    result = false;
                }
            } else {
                if (!deviceInfo.hasAbility("PTZ")) {
                    result = false;
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    public static boolean hasPtzOrPt(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        // Like hasPtz, but PT also counts.
        boolean result = true;
        if (channelInfo != null && deviceInfo != null) {
            if (deviceInfo.isMultiDevice()) {
                if (!channelInfo.hasAbility("PTZ") && !channelInfo.hasAbility("PT")) {
                    result = false;
                }
            } else if (!deviceInfo.hasAbility("PTZ") && !deviceInfo.hasAbility("PT")) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    public static boolean canControlPtz(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        boolean result = false;
        // Uses the same gate as canPlayOnlineDevice before asking hasPtzOrPt.
        if (channelInfo != null && deviceInfo != null && deviceInfo.isOnline() && !isCameraClosed(channelInfo, deviceInfo)
                && (!deviceInfo.isShareFrom() || hasShareFunction(channelInfo, 1))) {
            result = hasPtzOrPt(channelInfo, deviceInfo);
        }
        return result;
    }

    public static boolean hasPanorama(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        boolean result = false;
        if (channelInfo != null && deviceInfo != null && (!deviceInfo.isShareFrom() || hasShareFunction(channelInfo, 1))
                && deviceInfo.isOnline()) {
            if (!deviceInfo.isMultiDevice()) {
                // For single devices the IPDOME type counts even without the Panorama ability;
                // multi-channel devices need the ability on the channel.
                if (deviceInfo.getType() == UniDeviceInfo.DeviceType.IPDOME) {
                    result = true;
                } else if (deviceInfo.hasAbility("Panorama")) {
                    result = true;
                }
            } else if (channelInfo.hasAbility("Panorama")) {
                result = true;
            }
        }
        return result;
    }

    public static boolean hasCloudStorage(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        boolean result = false;
        // True only when the device supports cloud storage and the channel's state is NoneOpen or
        // Fail; any other state gives false.
        if (channelInfo != null && deviceInfo != null && deviceInfo.hasAbility("CloudStorage")) {
            if (channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen
                    || channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail) {
                result = true;
            }
        }
        return result;
    }

    public static boolean hasSirenOrLight(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        boolean result = false;
        // hasShareFunction returns false for a null channel, so channelInfo.hasAbility is never
        // reached with null. Siren with WhiteLight on the channel or the device is enough, and so
        // is a search light.
        if ((hasShareFunction(channelInfo, 2) && channelInfo.hasAbility("Siren") && channelInfo.hasAbility("WhiteLight"))
                || (deviceInfo != null && deviceInfo.hasAbility("Siren") && deviceInfo.hasAbility("WhiteLight"))
                || MediaPlayFuncSupportUtils.hasSearchLight(channelInfo, deviceInfo)) {
            result = true;
        }
        return result;
    }

    public static boolean hasSearchLight(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        boolean result = false;
        // The channel clause needs app type 1 and share bit 2, while the device clause needs
        // neither; both need Siren and SearchLight.
        boolean isPlatformMode = ProviderFactory.getAppProvider().getAppType() == 1;
        boolean hasShareFunction = hasShareFunction(channelInfo, 2);
        if ((isPlatformMode && hasShareFunction && channelInfo.hasAbility("Siren") && channelInfo.hasAbility("SearchLight"))
                || (deviceInfo != null && deviceInfo.hasAbility("Siren") && deviceInfo.hasAbility("SearchLight"))) {
            result = true;
        }
        return result;
    }

    public static boolean isCameraClosed(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        boolean result = false;
        // Either object may carry CloseCamera, but the closed flag is read only from the channel,
        // so a null channel gives false.
        if (((channelInfo != null && channelInfo.hasAbility("CloseCamera"))
                || (deviceInfo != null && deviceInfo.hasAbility("CloseCamera")))
                && channelInfo != null && channelInfo.getCameraClose() == 1) {
            result = true;
        }
        return result;
    }

    public static boolean hasZoomFocus(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        // Either object may be null; ZoomFocus on one of them is enough.
        return (deviceInfo != null && deviceInfo.hasAbility("ZoomFocus"))
                || (channelInfo != null && channelInfo.hasAbility("ZoomFocus"));
    }
}
