package com.mm.android.saas;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.api.client.config.DeviceModelImageInfosCheck;
import com.telberen.client.api.client.config.DeviceModelImageInfosGetByLanguage;
import com.telberen.client.api.client.config.IntroductionInfosCheck;
import com.telberen.client.api.client.config.IntroductionInfosGetByLanguageModel;
import com.telberen.client.api.device.info.GetPushRemindSwitch;
import com.telberen.client.api.device.list.DeviceDetailsInfoGetByDeviceId;
import com.telberen.client.api.share.device.ShareDeviceAdd;
import com.telberen.client.api.share.device.ShareDeviceDelete;
import com.telberen.client.api.things.control.CallDevAction;
import com.telberen.client.api.things.control.GetDevKeys;
import com.telberen.client.api.things.control.GetDeviceElectricFromServer;
import com.telberen.client.api.things.control.QuerySiren;
import com.telberen.client.api.things.control.Sleep;
import com.telberen.client.api.things.control.StartSiren;
import com.telberen.client.api.things.control.StopSiren;
import com.telberen.client.api.things.media.SecretKeyAdd;
import com.telberen.client.api.things.media.SecretKeyDelete;
import com.telberen.client.api.things.media.SecretKeyVerify;
import com.telberen.client.api.things.wifi.GetDeviceWifiStateFromServer;
import com.telberen.client.api.transfer.airdetect.AllDataGet;
import com.telberen.client.api.transfer.alarm.MotionDetectParamGet;
import com.telberen.client.api.transfer.alarm.MotionDetectRegionSet;
import com.telberen.client.api.transfer.device.DefenceSceneModeInfoSet;
import com.telberen.client.api.transfer.device.SIMSignalInfoGet;
import com.telberen.client.api.transfer.device.SirenTimeGet;
import com.telberen.client.api.transfer.device.Wakeup;
import com.telberen.client.api.transfer.media.VideoDirectionSet;
import com.telberen.client.api.transfer.record.LocalRecordParamSet;
import com.telberen.client.api.transfer.upgrade.RemoteUpgradeExcute;
import com.telberen.client.api.transfer.upgrade.UpgradeExcute;
import com.telberen.client.api.transfer.wifi.WifiCurrentConnectionInfo;
import com.telberen.client.api.user.account.ModifyPassword;
import com.telberen.client.api.user.push.GetClientPushConfig;
import com.mm.android.device.cloud.DeviceCloudService;
import com.mm.android.mobilecommon.entity.AD2DataDetailsInfo;
import com.mm.android.mobilecommon.entity.SirenDurationInfo;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddDetail;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceTypeInfo;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.entity.share.ShareInfo;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

// Cloud service provider that sends device, sharing and configuration requests
// to the SaaS platform and converts the responses into app entities.
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements DeviceCloudService {

    private static final String TAG = "SaasService";


    /**
     * Sends the app key and client push token and maps the returned push settings into a
     * UniPushConfigInfo. Receive-time entries keep the server's order.
     */
    @Override
    public UniPushConfigInfo getPushConfig(String appKey, String clientPushToken, int timeOutMills) throws BusinessException {
        GetClientPushConfig request = new GetClientPushConfig();
        request.data.appKey = appKey;
        request.data.clientPushId = clientPushToken;
        GetClientPushConfig.Response response = (GetClientPushConfig.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            UniPushConfigInfo info = new UniPushConfigInfo();
            info.setStatus(response.data.status);
            info.setLanguage(response.data.language);
            info.setTimeFormat(response.data.timeFormat);
            info.setSound(response.data.sound);
            info.setTimezoneOffset(response.data.timezoneOffset);
            List<String> list = new ArrayList<>();
            for (String str : response.data.receiveTime) {
                // All spaces are removed from each receive-time entry. For example, "08:00 -
                // 20:00" becomes "08:00-20:00".
                str = str.replaceAll(" ", "");
                list.add(str);
            }
            info.setReceiveTime(list);
            return info;
        }
        // Every method here reports a null response as BusinessException with code 9.
        throw new BusinessException(9);
    }

    /**
     * Sends a device share request, optionally scoped to a channel and to a list of accounts, and
     * returns the userId field of the response.
     */
    @Override
    public String createShareCode(String deviceId, String deviceCode, List<ShareInfo> shareInfoList, int timeOutMills)
            throws BusinessException {
        ShareDeviceAdd request = new ShareDeviceAdd();
        request.data.deviceId = deviceId;
        // channelId is set only for a non-empty deviceCode. Both null and "" leave it at the
        // request's default.
        if (!TextUtils.isEmpty(deviceCode)) {
            request.data.channelId = deviceCode;
        }
        // A null or empty list leaves shareInfos at the request's default instead of sending an
        // empty list.
        if (shareInfoList != null && !shareInfoList.isEmpty()) {
            List<ShareDeviceAdd.RequestData.ShareInfosElement> shareInfos = new ArrayList<>();
            for (ShareInfo element : shareInfoList) {
                ShareDeviceAdd.RequestData.ShareInfosElement shareInfosElement = new ShareDeviceAdd.RequestData.ShareInfosElement();
                shareInfosElement.account = element.getAccount();
                shareInfosElement.accountType = element.getAccountType();
                shareInfosElement.functions = element.getFunctions();
                shareInfos.add(shareInfosElement);
            }
            request.data.shareInfos = shareInfos;
        }
        ShareDeviceAdd.Response response = (ShareDeviceAdd.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null && response.data != null) {
            // The returned string is the response's userId field.
            return response.data.userId;
        }
        throw new BusinessException(9);
    }

    /**
     * Requests the device's keys and converts the response through convertAddedFamilyFace.
     */
    @Override
    public List<DevKeyInfo> getDevKeys(String deviceId, int timeOutMills) throws BusinessException {
        GetDevKeys request = new GetDevKeys();
        request.data.deviceId = deviceId;
        GetDevKeys.Response response = (GetDevKeys.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null && response.data != null) {
            return ApiResponseConverter.convertAddedFamilyFace(response);
        }
        throw new BusinessException(9);
    }

    /**
     * Sends a motion-detection region update for the given channel. It returns true for any
     * non-null response and never returns false.
     */
    @Override
    public boolean isDeviceSharing(String deviceId, String channelId, String region, int timeOutMills) throws BusinessException {
        MotionDetectRegionSet request = new MotionDetectRegionSet();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.content.region = region;
        MotionDetectRegionSet.Response response = (MotionDetectRegionSet.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Sends a wakeup request for the device. It returns true for any non-null response and throws
     * otherwise.
     */
    @Override
    public boolean isDeviceEnabled(String deviceId, int timeOutMills) throws BusinessException {
        Wakeup request = new Wakeup();
        request.data.deviceId = deviceId;
        Wakeup.Response response = (Wakeup.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Sends an account password change with the old and new passwords. It returns true on any
     * non-null response.
     */
    @Override
    public boolean isAlarmEnabled(String oldPassword, String newPassword, int timeOutMills) throws BusinessException {
        ModifyPassword request = new ModifyPassword();
        request.data.oldPassword = oldPassword;
        request.data.newPassword = newPassword;
        ModifyPassword.Response response = (ModifyPassword.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Adds a secret key for the device using the given access token. Success requires both a
     * response and response data.
     */
    @Override
    public boolean isAlarmEnabledV2(String deviceId, String password, String accessToken, int timeOutMills) throws BusinessException {
        SecretKeyAdd request = new SecretKeyAdd();
        request.data.deviceId = deviceId;
        request.data.accessToken = accessToken;
        request.data.secretKey = password;
        SecretKeyAdd.Response response = (SecretKeyAdd.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null && response.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Sends a share removal for the device, optionally scoped to a channel and to specific
     * accounts.
     */
    @Override
    public boolean unshareDevice(String deviceId, String deviceCode, List<ShareInfo> shareInfoList, int timeOutMills)
            throws BusinessException {
        ShareDeviceDelete request = new ShareDeviceDelete();
        request.data.deviceId = deviceId;
        // channelId is set only for a non-empty deviceCode. Both null and "" leave it at the
        // request's default.
        if (!TextUtils.isEmpty(deviceCode)) {
            request.data.channelId = deviceCode;
        }
        // A null or empty list leaves shareInfos at the request's default instead of sending an
        // empty list.
        if (shareInfoList != null && !shareInfoList.isEmpty()) {
            List<ShareDeviceDelete.RequestData.ShareInfosElement> shareInfos = new ArrayList<>();
            for (ShareInfo element : shareInfoList) {
                ShareDeviceDelete.RequestData.ShareInfosElement shareInfosElement = new ShareDeviceDelete.RequestData.ShareInfosElement();
                shareInfosElement.account = element.getAccount();
                shareInfosElement.accountType = element.getAccountType();
                shareInfosElement.functions = element.getFunctions();
                shareInfos.add(shareInfosElement);
            }
            request.data.shareInfos = shareInfos;
        }
        ShareDeviceDelete.Response response = (ShareDeviceDelete.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        // Any non-null response counts as success. response.data is not inspected here, unlike the
        // share-creation call.
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Sends a sleep request for the device. It returns true for any non-null response.
     */
    @Override
    public boolean isDeviceSupported(String deviceId, int timeOutMills) throws BusinessException {
        Sleep request = new Sleep();
        request.data.deviceId = deviceId;
        Sleep.Response response = (Sleep.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Sends the named action to the device through CallDevAction.
     */
    @Override
    public boolean isTimeSliceSet(String deviceId, String action, int timeOutMills) throws BusinessException {
        CallDevAction request = new CallDevAction();
        request.data.deviceId = deviceId;
        request.data.action = action;
        CallDevAction.Response response = (CallDevAction.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        // This method is the only one here that never throws on a null response. It returns false
        // instead.
        return response != null;
    }

    /**
     * Starts a remote upgrade with the given serial number and package URL. It returns true only
     * when the response carries data.
     */
    @Override
    public boolean isTimeSliceSetV2(String deviceId, String sn, String packageUrl, int timeOutMills)
            throws BusinessException {
        RemoteUpgradeExcute request = new RemoteUpgradeExcute();
        request.data.deviceId = deviceId;
        request.data.content.sn = sn;
        request.data.content.packageUrl = packageUrl;
        RemoteUpgradeExcute.Response response = (RemoteUpgradeExcute.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null && response.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Sends a defence scene mode setting, with deviceMode as the type and params as the list.
     */
    @Override
    public boolean isDeviceListSupported(String deviceId, String deviceMode, List<String> params, int timeOutMills)
            throws BusinessException {
        DefenceSceneModeInfoSet request = new DefenceSceneModeInfoSet();
        request.data.deviceId = deviceId;
        request.data.content.type = deviceMode;
        request.data.content.list = params;
        DefenceSceneModeInfoSet.Response response = (DefenceSceneModeInfoSet.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null && response.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Starts the siren and returns its countdown time and the parsed client local time from the
     * response.
     */
    @Override
    public SoundCameraStatusInfo getSoundCameraStatusByChannel(String deviceId, String channelId, int timeOutMills)
            throws BusinessException {
        StartSiren request = new StartSiren();
        request.data.deviceId = deviceId;
        // The channelId argument is sent as the request's clientLocalTime field.
        request.data.clientLocalTime = channelId;
        StartSiren.Response response = (StartSiren.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            SoundCameraStatusInfo info = new SoundCameraStatusInfo();
            info.setCountDownTime(response.data.time);
            info.setClientLocalTime(TimeUtils.parseTime(response.data.clientLocalTime));
            return info;
        }
        throw new BusinessException(9);
    }

    /**
     * Stops the siren for the device. It returns true for any non-null response.
     */
    @Override
    public boolean isSoundEnabled(String deviceId, int timeOutMills) throws BusinessException {
        StopSiren request = new StopSiren();
        request.data.deviceId = deviceId;
        StopSiren.Response response = (StopSiren.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Sets the video direction for the given channel. It returns true only when the response
     * carries data.
     */
    @Override
    public boolean isSoundEnabledV2(String deviceId, String channelId, String direction, int timeOutMills)
            throws BusinessException {
        VideoDirectionSet request = new VideoDirectionSet();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.content.direction = direction;
        VideoDirectionSet.Response response = (VideoDirectionSet.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null && response.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Queries the siren state, including countdown, client local time and white-light state.
     */
    @Override
    public SoundCameraStatusInfo getSoundCameraStatusV2(String deviceId, String channelId, int timeOutMills)
            throws BusinessException {
        QuerySiren request = new QuerySiren();
        request.data.deviceId = deviceId;
        // The channelId argument is sent as the request's clientLocalTime field.
        request.data.clientLocalTime = channelId;
        QuerySiren.Response response = (QuerySiren.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            SoundCameraStatusInfo info = new SoundCameraStatusInfo();
            // Only this variant copies deviceId into the result. The StartSiren variant leaves it
            // unset.
            info.setDeviceId(deviceId);
            info.setCountDownTime(response.data.time);
            info.setClientLocalTime(TimeUtils.parseTime(response.data.clientLocalTime));
            // The white light counts as on only for the exact, case-sensitive string "on". Any
            // other value, such as "ON" or "off", yields false.
            info.setWhiteLightOn(response.data.whiteLight.equals("on"));
            return info;
        }
        throw new BusinessException(9);
    }

    /**
     * Fetches the device's electric info and maps response.data to DeviceEletricInfo through a
     * JSON round trip.
     */
    @Override
    public DeviceEletricInfo getElectricInfoV2(String deviceId, int timeOutMills) throws BusinessException {
        GetDeviceElectricFromServer request = new GetDeviceElectricFromServer();
        request.data.deviceId = deviceId;
        GetDeviceElectricFromServer.Response response = (GetDeviceElectricFromServer.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            // The TypeToken supplies the target type for convertViaJson.
            Type type = new TypeToken<DeviceEletricInfo>() {
            }.getType();
            DeviceEletricInfo info = (DeviceEletricInfo) ApiResponseConverter.convertViaJson(response.data, type);
            return info;
        }
        throw new BusinessException(9);
    }

    /**
     * Sets local record parameters for a single channel of the device.
     */
    @Override
    public boolean isSoundSet(String deviceId, String channelId, String localConfigVerifyCode, int timeOutMills)
            throws BusinessException {
        LocalRecordParamSet request = new LocalRecordParamSet();
        request.data.deviceId = deviceId;
        LocalRecordParamSet.RequestData.Content.ChannelsElement channel = new LocalRecordParamSet.RequestData.Content.ChannelsElement();
        // channelId must be a decimal integer string. Integer.valueOf throws NumberFormatException
        // before any request is sent, so a value like "1a" never reaches the server.
        channel.channelId = Integer.valueOf(channelId);
        // localConfigVerifyCode is sent as the channel's stream type.
        channel.streamType = localConfigVerifyCode;
        // Exactly one channel entry is added per call.
        request.data.content.channels.add(channel);
        LocalRecordParamSet.Response response = (LocalRecordParamSet.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null && response.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    public MotionRegionInfo getMotionRegion2(String deviceId, String channelId, int timeOutMills) throws BusinessException {
        return null;
    }

    /**
     * Fetches the device's Wi-Fi state from the server and maps response.data to WifiStateInfo.
     */
    @Override
    public WifiStateInfo getWifiStateV2(String deviceId, int timeOutMills) throws BusinessException {
        GetDeviceWifiStateFromServer request = new GetDeviceWifiStateFromServer();
        request.data.deviceId = deviceId;
        GetDeviceWifiStateFromServer.Response response = (GetDeviceWifiStateFromServer.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            Type type = new TypeToken<WifiStateInfo>() {
            }.getType();
            WifiStateInfo info = (WifiStateInfo) ApiResponseConverter.convertViaJson(response.data, type);
            return info;
        }
        throw new BusinessException(9);
    }

    /**
     * Fetches introduction info for a device model in a language, caches the raw body, then
     * converts it.
     */
    @Override
    public DeviceAddDetail getShareInfoByType(String language, String type, int timeOutMills) throws BusinessException {
        IntroductionInfosGetByLanguageModel request = new IntroductionInfosGetByLanguageModel();
        request.data.deviceModelName = type;
        request.data.language = language;
        IntroductionInfosGetByLanguageModel.Response response = (IntroductionInfosGetByLanguageModel.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            // The cache file name joins type, language and a fixed suffix. For example, type "A"
            // and language "en" give "A_en_" followed by introductionFileName, so each model and
            // language pair gets its own file.
            String fileName = type + "_" + language + "_" + DeviceConfigCache.introductionFileName;
            // The raw response body is cached before conversion, so the file is written even if
            // convertCondensedRecords then throws.
            DeviceConfigCache.saveToCache(response.getBody(), fileName);
            DeviceAddDetail info = ApiResponseConverter.convertCondensedRecords(response.data);
            return info;
        }
        throw new BusinessException(9);
    }

    /**
     * Requests the device's current Wi-Fi connection and maps response.data to WifiStateInfo.
     */
    @Override
    public WifiStateInfo getWifiStateByChannel(String deviceId, int timeOutMills) throws BusinessException {
        WifiCurrentConnectionInfo request = new WifiCurrentConnectionInfo();
        request.data.deviceId = deviceId;
        WifiCurrentConnectionInfo.Response response = (WifiCurrentConnectionInfo.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null && response.data != null) {
            Type type = new TypeToken<WifiStateInfo>() {
            }.getType();
            WifiStateInfo info = (WifiStateInfo) ApiResponseConverter.convertViaJson(response.data, type);
            return info;
        }
        throw new BusinessException(9);
    }

    /**
     * Requests SIM signal info and maps response.data to DHNetworkSignal.
     */
    @Override
    public DHNetworkSignal getNetworkSignal(String deviceId, int timeOutMills) throws BusinessException {
        SIMSignalInfoGet request = new SIMSignalInfoGet();
        request.data.deviceId = deviceId;
        SIMSignalInfoGet.Response response = (SIMSignalInfoGet.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null && response.data != null) {
            Type type = new TypeToken<DHNetworkSignal>() {
            }.getType();
            DHNetworkSignal signal = (DHNetworkSignal) ApiResponseConverter.convertViaJson(response.data, type);
            return signal;
        }
        throw new BusinessException(9);
    }

    /**
     * Checks whether introduction info for the model changed since updateTime. It returns the
     * server's isUpdated string unchanged.
     */
    @Override
    public String getDeviceCloudId(String type, String updateTime, int timeOutMills) throws BusinessException {
        IntroductionInfosCheck request = new IntroductionInfosCheck();
        request.data.deviceModelName = type;
        request.data.updateTime = updateTime;
        IntroductionInfosCheck.Response response = (IntroductionInfosCheck.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            return response.data.isUpdated;
        }
        throw new BusinessException(9);
    }

    /**
     * Fetches device model images for a language, caches the raw body, then converts it.
     */
    @Override
    public DeviceTypeInfo getDeviceTypeById(String version, int timeOutMills) throws BusinessException {
        DeviceModelImageInfosGetByLanguage request = new DeviceModelImageInfosGetByLanguage();
        // The version argument is sent as the request's language field and also passed to the
        // converter.
        request.data.language = version;
        DeviceModelImageInfosGetByLanguage.Response response = (DeviceModelImageInfosGetByLanguage.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            // The version argument is the cache key here. For example, "en" gives "en_" followed
            // by modelInfoFileName.
            String fileName = version + "_" + DeviceConfigCache.modelInfoFileName;
            DeviceConfigCache.saveToCache(response.getBody(), fileName);
            DeviceTypeInfo info = ApiResponseConverter.convertDeviceModelImages(response.data, version);
            return info;
        }
        throw new BusinessException(9);
    }

    /**
     * Reads the push-remind switch for the device channel and returns the server's enable flag.
     */
    @Override
    public boolean isDeviceTypeSupported(String deviceId, String deviceCode, int timeOutMills) throws BusinessException {
        GetPushRemindSwitch request = new GetPushRemindSwitch();
        request.data.deviceId = deviceId;
        request.data.channelId = deviceCode;
        GetPushRemindSwitch.Response response = (GetPushRemindSwitch.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null && response.data != null) {
            return response.data.enable;
        }
        throw new BusinessException(9);
    }

    /**
     * Reads motion detection parameters for the channel and maps response.data to
     * MotionRegionInfo.
     */
    @Override
    public MotionRegionInfo getMotionRegion(String deviceId, String channelId, int timeOutMills) throws BusinessException {
        MotionDetectParamGet request = new MotionDetectParamGet();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        MotionDetectParamGet.Response response = (MotionDetectParamGet.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null && response.data != null) {
            Type type = new TypeToken<MotionRegionInfo>() {
            }.getType();
            MotionRegionInfo info = (MotionRegionInfo) ApiResponseConverter.convertViaJson(response.data, type);
            return info;
        }
        throw new BusinessException(9);
    }

    /**
     * Checks whether device model image info changed since updateTime. It returns the server's
     * isUpdated string unchanged.
     */
    @Override
    public String getDeviceLocation(String updateTime, int timeOutMills) throws BusinessException {
        DeviceModelImageInfosCheck request = new DeviceModelImageInfosCheck();
        request.data.updateTime = updateTime;
        DeviceModelImageInfosCheck.Response response = (DeviceModelImageInfosCheck.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            return response.data.isUpdated;
        }
        throw new BusinessException(9);
    }

    /**
     * Verifies a secret key for the device and returns whether it is valid, plus an access token
     * when it is.
     */
    @Override
    public VerifyEncryptInfo getVerifyEncrypt(String deviceId, String verifyCode, int timeOutMills) throws BusinessException {
        SecretKeyVerify request = new SecretKeyVerify();
        request.data.deviceId = deviceId;
        request.data.secretKey = verifyCode;
        SecretKeyVerify.Response response = (SecretKeyVerify.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null && response.data != null) {
            VerifyEncryptInfo info = new VerifyEncryptInfo();
            info.setValid(response.data.valid);
            // The access token is copied only when the server reports the key as valid. Otherwise
            // the token stays unset and callers must check isValid first.
            if (response.data.valid) {
                info.setAccessToken(response.data.accessToken);
            }
            return info;
        }

        throw new BusinessException(9);
    }

    /**
     * Fetches device details and converts them with convertAlarmInAbility.
     */
    @Override
    public DHDevice getDeviceById(String deviceId, int timeOutMills) throws BusinessException {
        DeviceDetailsInfoGetByDeviceId request = new DeviceDetailsInfoGetByDeviceId();
        request.data.deviceId = deviceId;
        DeviceDetailsInfoGetByDeviceId.Response response = (DeviceDetailsInfoGetByDeviceId.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            DHDevice device = ApiResponseConverter.convertAlarmInAbility(response.data);
            return device;
        }
        throw new BusinessException(9);
    }

    /**
     * Fetches all detection data for the device and converts it into a list of entries.
     */
    @Override
    public List<AD2DataDetailsInfo> getAd2DataDetails(String deviceId, int timeOutMills) throws BusinessException {
        AllDataGet request = new AllDataGet();
        request.data.deviceId = deviceId;
        AllDataGet.Response response = (AllDataGet.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            // deviceId is passed to the converter along with the response data.
            List<AD2DataDetailsInfo> info = ApiResponseConverter.convertAllData(deviceId, response.data);
            return info;
        }
        throw new BusinessException(9);
    }

    /**
     * Deletes the device's secret key using the access token. It returns true only when the
     * response carries data.
     */
    @Override
    public boolean isAd2Enabled(String deviceId, String accessToken, int timeOutMills) throws BusinessException {
        SecretKeyDelete request = new SecretKeyDelete();
        request.data.deviceId = deviceId;
        request.data.accessToken = accessToken;
        SecretKeyDelete.Response response = (SecretKeyDelete.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null && response.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Reads the siren duration. The serialNumber argument is sent as the request's deviceId.
     */
    @Override
    public SirenDurationInfo getSirenDuration(String serialNumber, int timeOutMills) throws BusinessException {
        SirenTimeGet request = new SirenTimeGet();
        request.data.deviceId = serialNumber;
        SirenTimeGet.Response response = (SirenTimeGet.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            SirenDurationInfo info = ApiResponseConverter.convertSirenDuration(response.data);
            return info;
        }
        throw new BusinessException(9);
    }

    /**
     * Executes an upgrade from the given package URL. It returns true only when the response
     * carries data.
     */
    @Override
    public boolean isSirenEnabled(String deviceId, String packageUrl, int timeOutMills) throws BusinessException {
        UpgradeExcute request = new UpgradeExcute();
        request.data.deviceId = deviceId;
        request.data.content.packageUrl = packageUrl;
        UpgradeExcute.Response response = (UpgradeExcute.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null && response.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

}
