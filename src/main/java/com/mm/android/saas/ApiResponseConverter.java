/*
 * Converts response objects from the cloud client API into the app's entity classes, with one
 * static method per response kind and no state beyond a shared Gson used for JSON round trips.
 * Each converter builds a fresh entity and copies fields across. In places it also derives values:
 * it forces status or ability entries by access type and app type, maps status strings to enums or
 * integer codes, and turns time strings into timestamps through TimeUtils. Device conversions link
 * every channel and ap back to the DHDevice being returned. The device converters and the
 * latest-alarm converter read ProviderFactory providers, so those must be set up before such
 * calls.
 */
package com.mm.android.saas;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.google.gson.Gson;
import com.telberen.client.api.advertisement.info.GetAdvertisement;
import com.telberen.client.api.ai.face.CreateMemberRepository;
import com.telberen.client.api.client.config.DeviceModelImageInfosGetByLanguage;
import com.telberen.client.api.client.config.IntroductionInfosGetByLanguageModel;
import com.telberen.client.api.cloud.message.GetApAlarmMessage;
import com.telberen.client.api.cloud.message.GetApLinkageMessage;
import com.telberen.client.api.cloud.message.GetCallRecordList;
import com.telberen.client.api.cloud.message.GetDeviceAlarmMessage;
import com.telberen.client.api.cloud.message.GetDeviceAlarmMessageByAlarmId;
import com.telberen.client.api.cloud.message.GetDeviceLatestAlarmMessage;
import com.telberen.client.api.cloud.message.GetOpenDoorRecord;
import com.telberen.client.api.cloud.message.GetSystemMessageList;
import com.telberen.client.api.cloud.message.GetSystemMessagePop;
import com.telberen.client.api.cloud.message.GetUserLatestMessage;
import com.telberen.client.api.cloud.message.GetUserPushMessageList;
import com.telberen.client.api.cloud.message.GetVideoMessageList;
import com.telberen.client.api.cloud.record.GetRecordByAlarmId;
import com.telberen.client.api.cloud.record.QueryCloudRecords;
import com.telberen.client.api.cloud.record.QueryCompressedRecords;
import com.telberen.client.api.cloud.record.QueryCondensedRecords;
import com.telberen.client.api.common.service.GetH5Pages;
import com.telberen.client.api.common.service.GetServerConfig;
import com.telberen.client.api.common.service.QueryUpgradeInfo;
import com.telberen.client.api.common.validcode.GetImageValidCode;
import com.telberen.client.api.device.ability.AbilityEnableQuery;
import com.telberen.client.api.device.list.DeviceBasicListPageGet;
import com.telberen.client.api.device.list.DeviceDetailsInfoGetByDeviceId;
import com.telberen.client.api.device.list.DeviceDetailsInfoGetByDeviceIds;
import com.telberen.client.api.device.manager.DeviceOwnerInfoGet;
import com.telberen.client.api.device.manager.UserDeviceInfoToBindGet;
import com.telberen.client.api.device.strategy.GetCompressedStrategyDeviceList;
import com.telberen.client.api.device.time.TimeZoneQueryByDay;
import com.telberen.client.api.numberstat.report.CreateReportStrategyOrder;
import com.telberen.client.api.numberstat.report.GetReportStrategyDetail;
import com.telberen.client.api.numberstat.report.GetReportStrategyList;
import com.telberen.client.api.numberstat.report.QueryReportStatisticData;
import com.telberen.client.api.share.ag.ApBeSharedGet;
import com.telberen.client.api.share.ag.ApSharedListGet;
import com.telberen.client.api.share.device.BeSharedPageListGet;
import com.telberen.client.api.share.device.DeviceShareGet;
import com.telberen.client.api.share.device.SharedPageListGet;
import com.telberen.client.api.strategy.cloud.GetDevCloudStrategyList;
import com.telberen.client.api.strategy.cloud.GetDevCurrentCloudStrategy;
import com.telberen.client.api.strategy.cloud.GetFreeCloudStrategy;
import com.telberen.client.api.strategy.storage.DeviceCloudCurrentStorageStrategyBatchGet;
import com.telberen.client.api.things.control.GetDevKeys;
import com.telberen.client.api.things.control.GetDevStayTime;
import com.telberen.client.api.things.control.GetDeviceElectric;
import com.telberen.client.api.things.control.GetGear;
import com.telberen.client.api.things.control.GetRemoteDeviceElectric;
import com.telberen.client.api.things.control.GetSecretKeyDetail;
import com.telberen.client.api.things.control.GetZoomFocus;
import com.telberen.client.api.things.enable.TransferGetEnable;
import com.telberen.client.api.things.record.GetLocalRecords;
import com.telberen.client.api.transfer.ability.AlarmInAbilityGet;
import com.telberen.client.api.transfer.airdetect.AllDataGet;
import com.telberen.client.api.transfer.airdetect.RealtimeDataGet;
import com.telberen.client.api.transfer.airdetect.ReportDataGet;
import com.telberen.client.api.transfer.airdetect.ThresholdDataGet;
import com.telberen.client.api.transfer.alarm.ChnAlarmPlanGet;
import com.telberen.client.api.transfer.alarm.LocalAlarmPlanGet;
import com.telberen.client.api.transfer.alarm.PirRadiusGet;
import com.telberen.client.api.transfer.device.LightTimeGet;
import com.telberen.client.api.transfer.device.SearchLightWorkModeGet;
import com.telberen.client.api.transfer.device.SirenTimeGet;
import com.telberen.client.api.transfer.doorbell.BellMusicQuery;
import com.telberen.client.api.transfer.record.LocalRecordPlanGet;
import com.telberen.client.api.transfer.wifi.WifiCurrentConnectionInfo;
import com.telberen.client.api.transfer.wifi.WifiCurrentInfoForRemoteDevice;
import com.telberen.client.api.transfer.wifi.WifiInfos;
import com.telberen.client.api.user.account.GetLoginHistory;
import com.telberen.client.api.user.account.GetToken;
import com.telberen.client.api.user.account.Login;
import com.telberen.client.api.user.account.ThirdAccountAuth;
import com.telberen.client.api.user.account.ThirdAccountBindEmailOrPhone;
import com.telberen.client.api.user.face.AddFamilyFace;
import com.telberen.client.api.user.face.GetFamilyFaces;
import com.telberen.client.api.user.info.GetUserInfo;
import com.telberen.client.api.user.info.UpdateUserIcon;
import com.telberen.client.api.user.push.GetClientPushConfig;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.AD2DataDetailsInfo;
import com.mm.android.mobilecommon.entity.AD2RealtimeDataInfo;
import com.mm.android.mobilecommon.entity.AD2ReportDataInfo;
import com.mm.android.mobilecommon.entity.AD2ThresholdInfo;
import com.mm.android.mobilecommon.entity.CloudStorageInfo;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.FamilyInfo;
import com.mm.android.mobilecommon.entity.FamilyMember;
import com.mm.android.mobilecommon.entity.GearInfo;
import com.mm.android.mobilecommon.entity.NiceDayDeviceInfo;
import com.mm.android.mobilecommon.entity.NiceDayVideoInfo;
import com.mm.android.mobilecommon.entity.NumberStatListInfo;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.QueryParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.ReportStatisticDataInfo;
import com.mm.android.mobilecommon.entity.ReportStrategyDetailInfo;
import com.mm.android.mobilecommon.entity.ReportStrategyListInfo;
import com.mm.android.mobilecommon.entity.ReportStrategyOrderInfo;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.SirenDurationInfo;
import com.mm.android.mobilecommon.entity.StrategyInfo;
import com.mm.android.mobilecommon.entity.TimeNumberInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.DeviceDetail;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.WebUrlInfo;
import com.mm.android.mobilecommon.entity.DeviceMetric;
import com.mm.android.mobilecommon.entity.advertise.AdvertiseInfo;
import com.mm.android.mobilecommon.entity.alarm.ApAlarmInfo;
import com.mm.android.mobilecommon.entity.alarm.ApLinkageInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHApState;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddDetail;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceTypeInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.share.MyFriendDeviceDetailInfo;
import com.mm.android.mobilecommon.entity.share.ShareFriendInfo;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.EffectPeriod;
import com.mm.android.mobilecommon.entity.things.HoverAlarmInfo;
import com.mm.android.mobilecommon.entity.things.Period;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.entity.upgrade.UpgradeInfo2;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniClientLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniImageValidCodeInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.CryptoUtils;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Static converters from telberen client API responses to the app's entity classes. Most methods
 * read nested fields without null checks, so a response missing its data part throws
 * NullPointerException; methods that tolerate null say so.
 */
public class ApiResponseConverter {

    /**
     * Shared by convertByJson and fromJson; Gson keeps no per-call state, so one static instance
     * serves every call.
     */
    private static Gson gson = new Gson();

    /**
     * Throws before any entity is built when data.failNum is non-empty, with code 22001 and the
     * failNum text as the message. Callers therefore get either a complete login info or the
     * exception, never a partial result. Example: failNum "3" throws, while null or "" passes on
     * to the copy below.
     */
    public static UniLoginInfo convertToken(GetToken.Response loginApiResponse) throws BusinessException {
        if (!TextUtils.isEmpty(loginApiResponse.data.failNum)) {
            throw new BusinessException(22001, loginApiResponse.data.failNum);
        }
        UniLoginInfo uniLoginInfo = new UniLoginInfo();
        uniLoginInfo.setUsername(loginApiResponse.data.username);
        uniLoginInfo.setSessionId(loginApiResponse.data.sessionId);
        uniLoginInfo.setToken(loginApiResponse.data.token);
        return uniLoginInfo;
    }

    /**
     * Copies the same three fields as convertToken but has no failNum check, so this path never
     * throws BusinessException.
     */
    public static UniLoginInfo convertThirdAccountAuth(ThirdAccountAuth.Response thirdAuthApiResponse) {
        UniLoginInfo uniLoginInfo = new UniLoginInfo();
        uniLoginInfo.setUsername(thirdAuthApiResponse.data.username);
        uniLoginInfo.setToken(thirdAuthApiResponse.data.token);
        uniLoginInfo.setSessionId(thirdAuthApiResponse.data.sessionId);
        return uniLoginInfo;
    }

    /**
     * Copies the profile fields and the avatar pair, then walks thirdAccounts. An account whose
     * type equals the ThirdAccountType constant tested below fills one name field, and any other
     * type fills the other. When several accounts fall into the same kind, the last one in the
     * list wins.
     */
    public static UniUserInfo convertUserInfo(GetUserInfo.Response getUserInfoApiResponse) {
        UniUserInfo uniUserInfo = new UniUserInfo();
        uniUserInfo.setUserId(getUserInfoApiResponse.data.userId);
        uniUserInfo.setPhone(getUserInfoApiResponse.data.phone);
        uniUserInfo.setCountry(getUserInfoApiResponse.data.country);
        uniUserInfo.setEmail(getUserInfoApiResponse.data.email);
        uniUserInfo.setNickName(getUserInfoApiResponse.data.nickname);
        UniUserInfo.UserIcon userIcon = new UniUserInfo.UserIcon();
        userIcon.avatarUrl = getUserInfoApiResponse.data.avatarUrl;
        userIcon.avatarMD5 = getUserInfoApiResponse.data.avatarMD5;
        uniUserInfo.setUserIcon(userIcon);

        // A null thirdAccounts list makes this for-each throw NullPointerException; an empty list
        // leaves both third-party names unset.
        for (GetUserInfo.ResponseData.ThirdAccountsElement elem : getUserInfoApiResponse.data.thirdAccounts) {
            if (TextUtils.equals(elem.type, UniAccountUniversalInfo.ThirdAccountType.Weixin.type)) {
                uniUserInfo.setWeixinName(elem.nickname);
            } else {
                //Facebook
                uniUserInfo.setFacebookName(elem.nickname);
            }
        }

        return uniUserInfo;
    }

    /**
     * Builds the user from a login response and derives the user type. It starts at 0, and each
     * third-party account overwrites it: 2 for an account matching the ThirdAccountType constant,
     * 1 for any other type. With two accounts, the last one in the list decides; a matching
     * account followed by another type ends at 1, and the reverse order ends at 2.
     */
    public static UniUserInfo convertLogin(Login.Response loginApiResponse) {
        UniUserInfo userInfo = new UniUserInfo();
        // Type 0 survives only when thirdAccounts is empty; a null list throws
        // NullPointerException in the loop below.
        userInfo.setUserType(0);
        userInfo.setUserId(loginApiResponse.data.userId);
        userInfo.setPhone(loginApiResponse.data.phone);

        // entryUrl is copied only by this converter; convertUserInfo does not set it.
        userInfo.setEntryUrl(loginApiResponse.data.entryUrl);

        userInfo.setCountry(loginApiResponse.data.country);
        userInfo.setEmail(loginApiResponse.data.email);
        userInfo.setNickName(loginApiResponse.data.nickname);
        UniUserInfo.UserIcon userIcon = new UniUserInfo.UserIcon();
        userIcon.avatarUrl = loginApiResponse.data.avatarUrl;
        userIcon.avatarMD5 = loginApiResponse.data.avatarMD5;
        userInfo.setUserIcon(userIcon);

        for (Login.ResponseData.ThirdAccountsElement third : loginApiResponse.data.thirdAccounts) {
            if (TextUtils.equals(third.type, UniAccountUniversalInfo.ThirdAccountType.Weixin.type)) {
                userInfo.setWeixinName(third.nickname);
                userInfo.setUserType(2);
            } else {
                userInfo.setFacebookName(third.nickname);
                userInfo.setUserType(1);
            }
        }
        return userInfo;
    }

    /**
     * After binding an email or phone to a third-party account, only id, nickname, country and
     * avatar are filled; phone, email and user type stay at the entity defaults.
     */
    public static UniUserInfo convertThirdAccountBind(ThirdAccountBindEmailOrPhone.Response bindEmailOrPhoneApiResponse) {
        UniUserInfo userInfo = new UniUserInfo();
        userInfo.setUserId(bindEmailOrPhoneApiResponse.data.userId);
        userInfo.setNickName(bindEmailOrPhoneApiResponse.data.nickname);
        userInfo.setCountry(bindEmailOrPhoneApiResponse.data.country);

        UniUserInfo.UserIcon userIcon = new UniUserInfo.UserIcon();
        userIcon.avatarUrl = bindEmailOrPhoneApiResponse.data.avatarUrl;
        userIcon.avatarMD5 = bindEmailOrPhoneApiResponse.data.avatarMD5;
        userInfo.setUserIcon(userIcon);
        return userInfo;
    }

    /**
     * Returns only the icon part of the profile; both avatarMD5 and lastMD5 receive the hash the
     * server sent back, so the two match right after an update.
     */
    public static UniUserInfo.UserIcon convertUserIcon(UpdateUserIcon.Response updateUserIconApiResponse) {
        UniUserInfo.UserIcon userIcon = new UniUserInfo.UserIcon();
        userIcon.avatarUrl = updateUserIconApiResponse.data.avatarUrl;
        userIcon.avatarMD5 = updateUserIconApiResponse.data.avatarMD5;
        userIcon.lastMD5 = updateUserIconApiResponse.data.avatarMD5;//覆盖旧的
        return userIcon;
    }

    /*设备信息*/
    public static DHDevice convertDeviceDetail(DeviceDetailsInfoGetByDeviceId.ResponseData deviceApiResponse) {
        // Only the first entry of deviceList is converted. The response must hold at least one
        // device, otherwise get(0) throws IndexOutOfBoundsException; any later entries are
        // ignored.
        DeviceDetailsInfoGetByDeviceId.ResponseData.DeviceListElement deviceApiDevice = deviceApiResponse.deviceList.get(0);
        DHDevice device = new DHDevice();
        device.setDeviceId(deviceApiDevice.deviceId);
        device.setPort(deviceApiDevice.port);
        device.setHttpPort(deviceApiDevice.httpPort);
        device.setRtsp_port(deviceApiDevice.rtspPort);
        device.setTlsPrivatePort(deviceApiDevice.tlsPrivatePort);
        // tlsEnable arrives as a string; only "true" in any case gives true, and null or other
        // text gives false, because equalsIgnoreCase on the literal accepts a null argument.
        device.setTlsEnable("true".equalsIgnoreCase(deviceApiDevice.tlsEnable));
        device.setPrivateMediaPort(deviceApiDevice.privateMediaPort);

        // When the app provider reports app type 1, the server brand is replaced by the fixed
        // "general"; any other app type keeps the device's own brand.
        if (ProviderFactory.getAppProvider().getAppType() == 1) {
            device.setBrand("general");
        } else {
            device.setBrand(deviceApiDevice.brand);
        }
        device.setName(deviceApiDevice.name);
        device.setDeviceModel(deviceApiDevice.deviceModel);
        device.setDeviceModelName(deviceApiDevice.deviceModelName);
        // P2P devices are always stored as online, whatever status the server reported; every
        // other access type copies status as sent.
        if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceApiDevice.accessType)) {
            device.setStatus("online");
        } else {
            device.setStatus(deviceApiDevice.status);
        }
        device.setCatalog(deviceApiDevice.catalog);
        // splitCommaList returns a new mutable ArrayList, which the adds and removes below rely
        // on; a null or empty ability string yields an empty list.
        List<String> abilityList = splitCommaList(deviceApiDevice.ability);
        // Devices of this access type gain CloudStorage and CloudUpdate. add appends without
        // checking, so an ability the server already listed appears twice.
        if (DHDevice.AccessType.Easy4IP.name().equalsIgnoreCase(deviceApiDevice.accessType)) {
            abilityList.add("CloudStorage");
            abilityList.add("CloudUpdate");
        }
        // P2P devices and devices of the other access type gain PTZ and AudioTalk at device level;
        // the batch converter has no such step for the device list.
        if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceApiDevice.accessType) || DHDevice.AccessType.Easy4IP.name().equalsIgnoreCase(deviceApiDevice.accessType)) {
            abilityList.add("PTZ");
            abilityList.add("AudioTalk");
        }
        // The doorbell checks receive the device as filled so far, so any field they read must
        // already be set above this line. For a device not recognized as a doorbell, TSV1 is
        // dropped; List.remove drops only its first occurrence.
        if (!DeviceHelper.isDoorbellName(device) && !DeviceHelper.isWiredDoorbellName(device)) {
            abilityList.remove("TSV1");
        }
        device.setAbilityArray(abilityList);
        // With an empty username but a non-empty password, the username becomes
        // CryptoUtils.encrypt("admin", deviceId). In every other case the server value is stored
        // as is, even when it is null or empty.
        if (TextUtils.isEmpty(deviceApiDevice.deviceUsername) && !TextUtils.isEmpty(deviceApiDevice.devicePassword)) {
            device.setDeviceUsername(CryptoUtils.encrypt("admin", deviceApiDevice.deviceId));
        } else {
            device.setDeviceUsername(deviceApiDevice.deviceUsername);
        }
        device.setDevicePassword(deviceApiDevice.devicePassword);
        device.setCanBeUpgrade("true".equalsIgnoreCase(deviceApiDevice.canBeUpgrade));
        device.setVersion(deviceApiDevice.version);
        device.setEncryptMode(deviceApiDevice.encryptMode);
        device.setAccessType(deviceApiDevice.accessType);
        device.setSdcardStatus(deviceApiDevice.sdcardStatus);
        // The counts arrive as strings and are parsed only when present. A null leaves the entity
        // default, while a non-numeric string throws NumberFormatException out of the converter.
        if (deviceApiDevice.channelNum != null) {
            device.setChannelNum(Integer.parseInt(deviceApiDevice.channelNum));
        }
        if (deviceApiDevice.alarmInChannels != null) {
            device.setAlarmInChannels(Integer.parseInt(deviceApiDevice.alarmInChannels));
        }
        if (deviceApiDevice.alarmOutChannels != null) {
            device.setAlarmOutChannels(Integer.parseInt(deviceApiDevice.alarmOutChannels));
        }
        device.setLastOfflineTime(deviceApiDevice.lastOffLineTime);
        device.setShareStatus(deviceApiDevice.shareStatus);
        device.setShareFunctions(deviceApiDevice.shareFunctions);
        device.setShareToOthers(deviceApiDevice.shareToOthers);
        /*信号状态*/
        DHNetworkSignal networkSignal = new DHNetworkSignal();
        // networkSignal, wifiState and electricState are dereferenced without checks, so the
        // response must carry all three objects for the device.
        networkSignal.setType(deviceApiDevice.networkSignal.type);
        networkSignal.setSigStrength(deviceApiDevice.networkSignal.sigStrength);
        networkSignal.setIntensity(deviceApiDevice.networkSignal.intensity);
        device.setNetworkSignal(networkSignal);
        device.setNetworkAccessType(deviceApiDevice.networkAccessType);
        device.setSceneMode(deviceApiDevice.sceneMode);
        device.setWifiSsId(deviceApiDevice.wifiState.ssId);
        device.setWifiIntensity(deviceApiDevice.wifiState.intensity);
        device.setWifiLinkEnable(deviceApiDevice.wifiState.linkEnable);
        device.setWifiSigStrength(deviceApiDevice.wifiState.sigStrength);
        device.setElectric(deviceApiDevice.electricState.electric);
        device.setElectricType(deviceApiDevice.electricState.type);
        device.setAlkElec(deviceApiDevice.electricState.alkElec);
        device.setLitElec(deviceApiDevice.electricState.litElec);

        // Channels are converted only when the list is non-null and non-empty; otherwise
        // setNetChannels is never called and the device keeps its default channel list.
        if (deviceApiDevice.channels != null && deviceApiDevice.channels.size() > 0) {
            List<DHChannel> dhChannelList = new ArrayList<DHChannel>();
            for (DeviceDetailsInfoGetByDeviceId.ResponseData.DeviceListElement.ChannelsElement channelsElement : deviceApiDevice.channels) {
                DHChannel dhChannel = new DHChannel();
                /*基本信息*/
                dhChannel.setDeviceId(deviceApiDevice.deviceId);
                dhChannel.setChannelId(channelsElement.channelId);
                dhChannel.setChannelName(channelsElement.channelName);
                dhChannel.setChannelCode(channelsElement.channelCode);
                dhChannel.setCanBeUpgrade("true".equalsIgnoreCase(channelsElement.canBeUpgrade));
                // Channel status follows the parent's access type, not the channel's own: every
                // channel of a P2P device is marked online.
                if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceApiDevice.accessType)) {
                    dhChannel.setStatus("online");
                } else {
                    dhChannel.setStatus(channelsElement.status);
                }
                // For app type 1, each channel gains UnsupportLiveShare and loses TimedCruise, and
                // channels of P2P devices or of the other access type also gain PTZ and AudioTalk.
                // Other app types keep the server list untouched.
                List<String> ability = splitCommaList(channelsElement.ability);
                if (ProviderFactory.getAppProvider().getAppType() == 1) {
                    ability.add("UnsupportLiveShare");
                    ability.remove("TimedCruise");
                    if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceApiDevice.accessType) || DHDevice.AccessType.Easy4IP.name().equalsIgnoreCase(deviceApiDevice.accessType)) {
                        ability.add("PTZ");
                        ability.add("AudioTalk");
                    }
                }
                dhChannel.setAbilityArray(ability);
                dhChannel.setPicUrl(channelsElement.picUrl);
                // A picType of auto or custom, in any case, is kept as sent. Anything else,
                // including null, is derived from picUrl: an empty URL gives auto and a non-empty
                // one gives custom. Example: picType null with a non-empty picUrl stores custom.
                if (DHChannel.CoverMode.auto.name().equalsIgnoreCase(channelsElement.picType) || DHChannel.CoverMode.custom.name().equalsIgnoreCase(channelsElement.picType)) {
                    dhChannel.setPicType(channelsElement.picType);
                } else {
                    if (TextUtils.isEmpty(channelsElement.picUrl)) {
                        dhChannel.setPicType(DHChannel.CoverMode.auto.name());
                    } else {
                        dhChannel.setPicType(DHChannel.CoverMode.custom.name());
                    }
                }
                dhChannel.setShareStatus(channelsElement.shareStatus);
                dhChannel.setShareFunctions(channelsElement.shareFunctions);
                /*状态信息*/
                dhChannel.setStorageStrategyExpireTime(channelsElement.storageStrategyExpireTime);
                dhChannel.setStorageStrategyStatus(channelsElement.storageStrategyStatus);
                dhChannel.setCameraStatus(channelsElement.cameraStatus);
                // Each channel's wifiState and electricState must also be non-null, as they are
                // read without checks.
                dhChannel.setWifiSsId(channelsElement.wifiState.ssId);
                dhChannel.setWifiIntensity(channelsElement.wifiState.intensity);
                dhChannel.setWifiLinkEnable(channelsElement.wifiState.linkEnable);
                dhChannel.setWifiSigStrength(channelsElement.wifiState.sigStrength);
                dhChannel.setElectric(channelsElement.electricState.electric);
                dhChannel.setElectricType(channelsElement.electricState.type);
                dhChannel.setAlkElec(channelsElement.electricState.alkElec);
                dhChannel.setLitElec(channelsElement.electricState.litElec);
                dhChannel.setRemindStatus(channelsElement.remindStatus);
                dhChannel.setLastOfflineTime(channelsElement.lastOffLineTime);
                dhChannel.setShareToOthers(channelsElement.shareToOthers);

                // Links each channel back to the same DHDevice instance that will be returned, so
                // the device and its channels refer to each other.
                dhChannel.setDhDevice(device);
                dhChannelList.add(dhChannel);
            }
            device.setNetChannels(dhChannelList);
        }

        // Aps follow the channel pattern: converted only for a non-empty list, each carrying the
        // parent device id and a back reference to the device.
        if (deviceApiDevice.aplist != null && deviceApiDevice.aplist.size() > 0) {
            List<DHAp> dhApList = new ArrayList<DHAp>();
            for (DeviceDetailsInfoGetByDeviceId.ResponseData.DeviceListElement.AplistElement apElement : deviceApiDevice.aplist) {
                DHAp dhAp = new DHAp();
                dhAp.setDeviceId(deviceApiDevice.deviceId);
                dhAp.setApId(apElement.apId);
                dhAp.setApName(apElement.apName);
                dhAp.setApType(apElement.apType);
                dhAp.setApModel(apElement.apModel);
                dhAp.setIoType(apElement.ioType);
                dhAp.setApVersion(apElement.apVersion);
                dhAp.setApStatus(apElement.apStatus);
                dhAp.setApEnable(apElement.apEnable);
                dhAp.setCanBeUpgrade("true".equalsIgnoreCase(apElement.canBeUpgrade));
                dhAp.setApCapacity(apElement.apCapacity);
                dhAp.setShareStatus(apElement.shareStatus);
                dhAp.setShareFunctions(apElement.shareFunctions);
                dhAp.setShareToOthers(apElement.shareToOthers);
                /*状态信息*/
                DHApState apState = new DHApState();
                // The door lock state is filled from the response field doormagnetic; apState must
                // be non-null for every ap.
                apState.setDoorlock(apElement.apState.doormagnetic);
                apState.setElectric(apElement.apState.electric);
                apState.setSigIntensity(apElement.apState.sigIntensity);
                dhAp.setApState(apState);

                dhAp.setDhDevice(device);
                dhApList.add(dhAp);
            }
            device.setNetAps(dhApList);
        }
        return device;
    }

    /**
     * Converts every device in a batch response with the same rules as convertDeviceDetail, except
     * that the device-level ability list gets no PTZ and AudioTalk additions. A null or empty
     * deviceList yields an empty list instead of an exception, and devices keep response order.
     */
    public static List<DHDevice> convertDeviceDetails(DeviceDetailsInfoGetByDeviceIds.ResponseData deviceApiResponse) {
        List<DHDevice> deviceList = new ArrayList<>();
        if (deviceApiResponse.deviceList != null && deviceApiResponse.deviceList.size() != 0) {
            for (DeviceDetailsInfoGetByDeviceIds.ResponseData.DeviceListElement deviceApiDevice : deviceApiResponse.deviceList) {
                DHDevice device = new DHDevice();
                device.setDeviceId(deviceApiDevice.deviceId);
                device.setPort(deviceApiDevice.port);
                device.setHttpPort(deviceApiDevice.httpPort);
                device.setRtsp_port(deviceApiDevice.rtspPort);
                device.setTlsPrivatePort(deviceApiDevice.tlsPrivatePort);
                device.setTlsEnable("true".equalsIgnoreCase(deviceApiDevice.tlsEnable));
                device.setPrivateMediaPort(deviceApiDevice.privateMediaPort);
                // Same app-type brand rule as the single-device converter: app type 1 stores
                // "general".
                if (ProviderFactory.getAppProvider().getAppType() == 1) {
                    device.setBrand("general");
                } else {
                    device.setBrand(deviceApiDevice.brand);
                }
                device.setName(deviceApiDevice.name);
                device.setDeviceModel(deviceApiDevice.deviceModel);
                device.setDeviceModelName(deviceApiDevice.deviceModelName);
                if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceApiDevice.accessType)) {
                    device.setStatus("online");
                } else {
                    device.setStatus(deviceApiDevice.status);
                }
                device.setCatalog(deviceApiDevice.catalog);
                List<String> abilityList = splitCommaList(deviceApiDevice.ability);
                if (DHDevice.AccessType.Easy4IP.name().equalsIgnoreCase(deviceApiDevice.accessType)) {
                    abilityList.add("CloudStorage");
                    abilityList.add("CloudUpdate");
                }
                // As in the single-device path, the doorbell checks see the device only as filled
                // above this line, so field order matters here too.
                if (!DeviceHelper.isDoorbellName(device) && !DeviceHelper.isWiredDoorbellName(device)) {
                    abilityList.remove("TSV1");
                }
                device.setAbilityArray(abilityList);
                // Same username rule as the single-device converter: an empty username with a
                // non-empty password gets the encrypted "admin" value for this device id.
                if (TextUtils.isEmpty(deviceApiDevice.deviceUsername) && !TextUtils.isEmpty(deviceApiDevice.devicePassword)) {
                    device.setDeviceUsername(CryptoUtils.encrypt("admin", deviceApiDevice.deviceId));
                } else {
                    device.setDeviceUsername(deviceApiDevice.deviceUsername);
                }
                device.setDevicePassword(deviceApiDevice.devicePassword);
                device.setCanBeUpgrade("true".equalsIgnoreCase(deviceApiDevice.canBeUpgrade));
                device.setVersion(deviceApiDevice.version);
                device.setEncryptMode(deviceApiDevice.encryptMode);
                device.setAccessType(deviceApiDevice.accessType);
                device.setSdcardStatus(deviceApiDevice.sdcardStatus);
                if (deviceApiDevice.channelNum != null) {
                    device.setChannelNum(Integer.parseInt(deviceApiDevice.channelNum));
                }
                if (deviceApiDevice.alarmInChannels != null) {
                    device.setAlarmInChannels(Integer.parseInt(deviceApiDevice.alarmInChannels));
                }
                if (deviceApiDevice.alarmOutChannels != null) {
                    device.setAlarmOutChannels(Integer.parseInt(deviceApiDevice.alarmOutChannels));
                }
                device.setLastOfflineTime(deviceApiDevice.lastOffLineTime);
                device.setShareStatus(deviceApiDevice.shareStatus);
                device.setShareFunctions(deviceApiDevice.shareFunctions);
                device.setShareToOthers(deviceApiDevice.shareToOthers);
                /*信号状态*/
                DHNetworkSignal networkSignal = new DHNetworkSignal();
                networkSignal.setType(deviceApiDevice.networkSignal.type);
                networkSignal.setSigStrength(deviceApiDevice.networkSignal.sigStrength);
                networkSignal.setIntensity(deviceApiDevice.networkSignal.intensity);
                device.setNetworkSignal(networkSignal);
                device.setNetworkAccessType(deviceApiDevice.networkAccessType);
                device.setSceneMode(deviceApiDevice.sceneMode);
                device.setWifiSsId(deviceApiDevice.wifiState.ssId);
                device.setWifiIntensity(deviceApiDevice.wifiState.intensity);
                device.setWifiLinkEnable(deviceApiDevice.wifiState.linkEnable);
                device.setWifiSigStrength(deviceApiDevice.wifiState.sigStrength);
                device.setElectric(deviceApiDevice.electricState.electric);
                device.setElectricType(deviceApiDevice.electricState.type);
                device.setAlkElec(deviceApiDevice.electricState.alkElec);
                device.setLitElec(deviceApiDevice.electricState.litElec);

                // The channel and ap blocks below repeat those of convertDeviceDetail step by
                // step, so both converters produce the same channel and ap fields; a change to one
                // set of rules has to be made in both places to keep them consistent.
                if (deviceApiDevice.channels != null && deviceApiDevice.channels.size() > 0) {
                    List<DHChannel> dhChannelList = new ArrayList<DHChannel>();
                    for (DeviceDetailsInfoGetByDeviceIds.ResponseData.DeviceListElement.ChannelsElement channelsElement : deviceApiDevice.channels) {
                        DHChannel dhChannel = new DHChannel();
                        /*基本信息*/
                        dhChannel.setDeviceId(deviceApiDevice.deviceId);
                        dhChannel.setChannelId(channelsElement.channelId);
                        dhChannel.setChannelCode(channelsElement.channelCode);
                        dhChannel.setCanBeUpgrade("true".equalsIgnoreCase(channelsElement.canBeUpgrade));
                        dhChannel.setChannelName(channelsElement.channelName);
                        if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceApiDevice.accessType)) {
                            dhChannel.setStatus("online");
                        } else {
                            dhChannel.setStatus(channelsElement.status);
                        }
                        List<String> ability = splitCommaList(channelsElement.ability);
                        if (ProviderFactory.getAppProvider().getAppType() == 1) {
                            ability.add("UnsupportLiveShare");
                            ability.remove("TimedCruise");
                            if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(deviceApiDevice.accessType) || DHDevice.AccessType.Easy4IP.name().equalsIgnoreCase(deviceApiDevice.accessType)) {
                                ability.add("PTZ");
                                ability.add("AudioTalk");
                            }
                        }
                        dhChannel.setAbilityArray(ability);
                        dhChannel.setPicUrl(channelsElement.picUrl);
                        if (DHChannel.CoverMode.auto.name().equalsIgnoreCase(channelsElement.picType) || DHChannel.CoverMode.custom.name().equalsIgnoreCase(channelsElement.picType)) {
                            dhChannel.setPicType(channelsElement.picType);
                        } else {
                            if (TextUtils.isEmpty(channelsElement.picUrl)) {
                                dhChannel.setPicType(DHChannel.CoverMode.auto.name());
                            } else {
                                dhChannel.setPicType(DHChannel.CoverMode.custom.name());
                            }
                        }
                        dhChannel.setShareStatus(channelsElement.shareStatus);
                        dhChannel.setShareFunctions(channelsElement.shareFunctions);
                        /*状态信息*/
                        dhChannel.setStorageStrategyExpireTime(channelsElement.storageStrategyExpireTime);
                        dhChannel.setStorageStrategyStatus(channelsElement.storageStrategyStatus);
                        dhChannel.setCameraStatus(channelsElement.cameraStatus);
                        dhChannel.setWifiSsId(channelsElement.wifiState.ssId);
                        dhChannel.setWifiIntensity(channelsElement.wifiState.intensity);
                        dhChannel.setWifiLinkEnable(channelsElement.wifiState.linkEnable);
                        dhChannel.setWifiSigStrength(channelsElement.wifiState.sigStrength);
                        dhChannel.setElectric(channelsElement.electricState.electric);
                        dhChannel.setElectricType(channelsElement.electricState.type);
                        dhChannel.setAlkElec(channelsElement.electricState.alkElec);
                        dhChannel.setLitElec(channelsElement.electricState.litElec);
                        dhChannel.setRemindStatus(channelsElement.remindStatus);
                        dhChannel.setLastOfflineTime(channelsElement.lastOffLineTime);
                        dhChannel.setShareToOthers(channelsElement.shareToOthers);

                        dhChannel.setDhDevice(device);
                        dhChannelList.add(dhChannel);
                    }
                    device.setNetChannels(dhChannelList);
                }

                if (deviceApiDevice.aplist != null && deviceApiDevice.aplist.size() > 0) {
                    List<DHAp> dhApList = new ArrayList<DHAp>();
                    for (DeviceDetailsInfoGetByDeviceIds.ResponseData.DeviceListElement.AplistElement apElement : deviceApiDevice.aplist) {
                        DHAp dhAp = new DHAp();
                        dhAp.setDeviceId(deviceApiDevice.deviceId);
                        dhAp.setApId(apElement.apId);
                        dhAp.setApName(apElement.apName);
                        dhAp.setApType(apElement.apType);
                        dhAp.setApModel(apElement.apModel);
                        dhAp.setIoType(apElement.ioType);
                        dhAp.setApVersion(apElement.apVersion);
                        dhAp.setApStatus(apElement.apStatus);
                        dhAp.setApEnable(apElement.apEnable);
                        dhAp.setCanBeUpgrade("true".equalsIgnoreCase(apElement.canBeUpgrade));
                        dhAp.setApCapacity(apElement.apCapacity);
                        dhAp.setShareStatus(apElement.shareStatus);
                        dhAp.setShareFunctions(apElement.shareFunctions);
                        dhAp.setShareToOthers(apElement.shareToOthers);
                        /*状态信息*/
                        DHApState apState = new DHApState();
                        apState.setDoorlock(apElement.apState.doormagnetic);
                        apState.setElectric(apElement.apState.electric);
                        apState.setSigIntensity(apElement.apState.sigIntensity);
                        dhAp.setApState(apState);

                        dhAp.setDhDevice(device);
                        dhApList.add(dhAp);
                    }
                    device.setNetAps(dhApList);
                }
                // A device is appended only after its channels and aps are attached, so each
                // returned device is complete.
                deviceList.add(device);
            }
        }
        return deviceList;
    }

    /**
     * Reduces each device to its bind id, device id and comma-joined channel and ap id strings. A
     * null response or an empty device list yields an empty list; within a device, channels and
     * aplist must both be non-null.
     */
    public static List<DHDeviceLite> convertDeviceLiteList(DeviceBasicListPageGet.ResponseData deviceApiResponse) {
        List<DHDeviceLite> dhDeviceLiteList = new ArrayList<DHDeviceLite>();
        if (deviceApiResponse == null || deviceApiResponse.deviceList == null || deviceApiResponse.deviceList.size() == 0) {
            return dhDeviceLiteList;
        }
        for (DeviceBasicListPageGet.ResponseData.DeviceListElement deviceApiDevice : deviceApiResponse.deviceList) {
            DHDeviceLite dhDeviceLite = new DHDeviceLite();
            dhDeviceLite.setBindId(deviceApiDevice.bindId);
            dhDeviceLite.setDeviceId(deviceApiDevice.deviceId);
            StringBuilder channelIds = new StringBuilder();
            int count = 0;
            // Joins ids with commas and no trailing separator by comparing the running count with
            // the list size: ids 1, 2, 3 give "1,2,3", a single id gives "1", and an empty list
            // gives "".
            for (DeviceBasicListPageGet.ResponseData.DeviceListElement.ChannelsElement channelsElement : deviceApiDevice.channels) {
                count++;
                channelIds.append(channelsElement.channelId);
                if (count < deviceApiDevice.channels.size()) {
                    channelIds.append(",");
                }
            }
            dhDeviceLite.setChannelIds(channelIds.toString());

            StringBuilder apIds = new StringBuilder();
            int apCount = 0;
            // Ap ids are joined the same way as channel ids, so a device without aps stores "".
            for (DeviceBasicListPageGet.ResponseData.DeviceListElement.AplistElement apElement : deviceApiDevice.aplist) {
                apCount++;
                apIds.append(apElement.apId);
                if (apCount < deviceApiDevice.aplist.size()) {
                    apIds.append(",");
                }
            }
            dhDeviceLite.setApIds(apIds.toString());
            dhDeviceLiteList.add(dhDeviceLite);
        }
        return dhDeviceLiteList;
    }

    /*设备能力开启查询*/
    public static AbilityStatusInfo convertAbilityStatus(AbilityEnableQuery abilityStatusQuery, AbilityEnableQuery.Response abilityStatusApiResponse) {
        // The query names ability types while the response holds only enable values, and this
        // method pairs them by position. A null response or data returns an empty
        // AbilityStatusInfo. A device or channel section whose size differs from the query's is
        // skipped entirely rather than partly filled.
        AbilityStatusInfo abilityStatusInfo = new AbilityStatusInfo();
        if (abilityStatusApiResponse != null && abilityStatusApiResponse.data != null) {
            // Response element i is named by query element i. Example: query types [A, B] with
            // response enables ["on", "off"] give {A=on, B=off}; a repeated type keeps its last
            // value.
            if (abilityStatusApiResponse.data.device != null && abilityStatusApiResponse.data.device.size() == abilityStatusQuery.data.device.size()) {
                HashMap<String, String> deviceMap = new HashMap();
                int index = 0;
                for (AbilityEnableQuery.ResponseData.DeviceElement deviceElement : abilityStatusApiResponse.data.device) {
                    deviceMap.put(abilityStatusQuery.data.device.get(index).type, deviceElement.enable);
                    index++;
                }
                abilityStatusInfo.setDeviceMap(deviceMap);
            }
            // The outer SparseArray is keyed by the channelId from the response, but the type
            // names come from the query channel at the same index, so response channels must come
            // back in query order.
            if (abilityStatusApiResponse.data.channels != null && abilityStatusApiResponse.data.channels.size() == abilityStatusQuery.data.channels.size()) {
                SparseArray<HashMap<String, String>> channelArray = new SparseArray<HashMap<String, String>>();
                int index = 0;
                for (AbilityEnableQuery.ResponseData.ChannelsElement channelsElement : abilityStatusApiResponse.data.channels) {
                    // each channel keeps its own map of ability states
                    HashMap<String, String> channelMap = new HashMap<String, String>();
                    int channelId = channelsElement.channelId;
                    int typeIndex = 0;
                    // Detail entry j is named by type j of the matching query channel. A detail
                    // list longer than that type list throws IndexOutOfBoundsException; a shorter
                    // one leaves the remaining types out of the map.
                    for (AbilityEnableQuery.ResponseData.ChannelsElement.DetailElement detailElement : channelsElement.detail) {
                        channelMap.put(abilityStatusQuery.data.channels.get(index).type.get(typeIndex), detailElement.enable);
                        typeIndex++;
                    }
                    // A repeated channelId in the response replaces the earlier map for that
                    // channel.
                    channelArray.put(channelId, channelMap);
                    index++;
                }
                abilityStatusInfo.setChannelArray(channelArray);
            }
        }
        return abilityStatusInfo;
    }

    /**
     * Plain field copy; forceUpgrade and the version strings are passed through without
     * interpretation.
     */
    public static UpgradeInfo2 convertUpgradeInfo(QueryUpgradeInfo.ResponseData apiResponse) {
        UpgradeInfo2 entity = new UpgradeInfo2();
        entity.setApkUrl(apiResponse.apkUrl);
        entity.setBaseOSVersion(apiResponse.baseOSVersion);
        entity.setBaseVersion(apiResponse.baseVersion);
        entity.setForceUpgrade(apiResponse.forceUpgrade);
        entity.setLastVersion(apiResponse.lastVersion);
        entity.setUpdateInfo(apiResponse.updateInfo);
        return entity;
    }

    /**
     * 验证码
     */
    public static UniImageValidCodeInfo convertImageValidCode(GetImageValidCode.Response getImageValidCodeApiResponse) {
        UniImageValidCodeInfo imageValidCodeInfo = new UniImageValidCodeInfo();
        imageValidCodeInfo.setImage(getImageValidCodeApiResponse.data.image);
        imageValidCodeInfo.setCodeId(getImageValidCodeApiResponse.data.codeId);
        imageValidCodeInfo.setExpiredTime(getImageValidCodeApiResponse.data.expiredTime);
        return imageValidCodeInfo;
    }

    /**
     * The share counts arrive as strings. A value that fails to parse, null included, is logged
     * and replaced by 0, so "5" gives 5 while "abc" or null gives 0 instead of throwing.
     * defaultNum and shareCount are copied unparsed.
     */
    public static DeviceShareInfo convertApShareList(ApSharedListGet.ResponseData apiResponse) {
        DeviceShareInfo deviceShareInfo = new DeviceShareInfo();
        int allowShareCount = 0;
        try {
            allowShareCount = Integer.parseInt(apiResponse.allowShareCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceShareInfo.setAllowShareCount(allowShareCount);
        int leftShareCount = 0;
        try {
            leftShareCount = Integer.parseInt(apiResponse.leftShareCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceShareInfo.setLeftShareCount(leftShareCount);
        deviceShareInfo.setDefaultNum(apiResponse.defaultNum);
        deviceShareInfo.setShareCount(apiResponse.shareCount);
        ArrayList<ShareFriendInfo> shareFriendInfoList = new ArrayList<ShareFriendInfo>();
        // shareList must be non-null; each friend's functions go through DeviceUtils.parseFlags,
        // and friends keep response order.
        for (ApSharedListGet.ResponseData.ShareListElement shareFriendApiElement : apiResponse.shareList) {
            ShareFriendInfo shareFriendInfo = new ShareFriendInfo();
            shareFriendInfo.setUserId(shareFriendApiElement.userId);
            shareFriendInfo.setAccount(shareFriendApiElement.account);
            shareFriendInfo.setNickName(shareFriendApiElement.nickname);
            shareFriendInfo.setUserIcon(shareFriendApiElement.userIcon);
            shareFriendInfo.setShareTime(shareFriendApiElement.shareTime);
            shareFriendInfo.setFunction(DeviceUtils.parseFlags(shareFriendApiElement.functions));
            shareFriendInfo.setFriendAlias(shareFriendApiElement.friendAlias);
            shareFriendInfoList.add(shareFriendInfo);
        }
        deviceShareInfo.setShareFriendInfolist(shareFriendInfoList);
        return deviceShareInfo;
    }

    /**
     * Same as convertApShareList but for a whole device, reading shareInfos instead of shareList;
     * unparsable counts fall back to 0 the same way.
     */
    public static DeviceShareInfo convertDeviceShare(DeviceShareGet.ResponseData apiResponse) {
        DeviceShareInfo deviceShareInfo = new DeviceShareInfo();
        int allowShareCount = 0;
        try {
            allowShareCount = Integer.parseInt(apiResponse.allowShareCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceShareInfo.setAllowShareCount(allowShareCount);
        int leftShareCount = 0;
        try {
            leftShareCount = Integer.parseInt(apiResponse.leftShareCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceShareInfo.setLeftShareCount(leftShareCount);
        deviceShareInfo.setDefaultNum(apiResponse.defaultNum);
        deviceShareInfo.setShareCount(apiResponse.shareCount);
        ArrayList<ShareFriendInfo> shareFriendInfoList = new ArrayList<ShareFriendInfo>();
        for (DeviceShareGet.ResponseData.ShareInfosElement shareFriendApiElement : apiResponse.shareInfos) {
            ShareFriendInfo shareFriendInfo = new ShareFriendInfo();
            shareFriendInfo.setUserId(shareFriendApiElement.userId);
            shareFriendInfo.setAccount(shareFriendApiElement.account);
            shareFriendInfo.setNickName(shareFriendApiElement.nickname);
            shareFriendInfo.setUserIcon(shareFriendApiElement.userIcon);
            shareFriendInfo.setShareTime(shareFriendApiElement.shareTime);
            shareFriendInfo.setFunction(DeviceUtils.parseFlags(shareFriendApiElement.functions));
            shareFriendInfo.setFriendAlias(shareFriendApiElement.friendAlias);
            shareFriendInfoList.add(shareFriendInfo);
        }
        deviceShareInfo.setShareFriendInfolist(shareFriendInfoList);
        return deviceShareInfo;
    }

    /**
     * Maps the owner fields into a ShareFriendInfo; share time, functions and alias are not in
     * this response and stay unset.
     */
    public static ShareFriendInfo convertDeviceOwner(DeviceOwnerInfoGet.ResponseData apiResponse) {
        ShareFriendInfo owner = new ShareFriendInfo();
        owner.setUserId(apiResponse.ownerId);
        owner.setAccount(apiResponse.ownerAccount);
        owner.setNickName(apiResponse.ownerNickname);
        owner.setUserIcon(apiResponse.ownerUserIcon);
        return owner;
    }

    /**
     * Fills the same field set as one share-list entry, taken from the top level of the response.
     */
    public static ShareFriendInfo convertApBeShared(ApBeSharedGet.ResponseData apiResponse) {
        ShareFriendInfo deviceOwnerInfo = new ShareFriendInfo();
        deviceOwnerInfo.setUserId(apiResponse.userId);
        deviceOwnerInfo.setAccount(apiResponse.account);
        deviceOwnerInfo.setNickName(apiResponse.nickname);
        deviceOwnerInfo.setUserIcon(apiResponse.userIcon);
        deviceOwnerInfo.setShareTime(apiResponse.shareTime);
        deviceOwnerInfo.setFunction(DeviceUtils.parseFlags(apiResponse.functions));
        deviceOwnerInfo.setFriendAlias(apiResponse.friendAlias);
        return deviceOwnerInfo;
    }

    /**
     * Flattens devices into one row per shared channel and per shared ap, with a device's channels
     * before its aps, in response order. Rows are tagged "deviceType" or "apType", marked as
     * shared, and carry beFrom false, which is the only difference from convertBeSharedList.
     */
    public static List<MyFriendDeviceDetailInfo> convertSharedList(SharedPageListGet.ResponseData apiResponse) {
        List<MyFriendDeviceDetailInfo> myFriendDeviceDetailInfoList = new ArrayList<>();
        for (SharedPageListGet.ResponseData.DeviceListElement deviceElement : apiResponse.deviceList) {
            for (SharedPageListGet.ResponseData.DeviceListElement.ChannelsElement channelElement : deviceElement.channels) {
                MyFriendDeviceDetailInfo detailInfo = new MyFriendDeviceDetailInfo();
                detailInfo.setDeviceId(deviceElement.deviceId);
                detailInfo.setChannelId(channelElement.channelId);
                detailInfo.setName(channelElement.channelName);
                detailInfo.setFunctions(DeviceUtils.parseFlags(channelElement.shareFunctions));
                detailInfo.setType("deviceType");
                // A channel counts as online only when status is exactly "online", case-sensitive;
                // aps use apStatus == 1 instead.
                boolean isOnline = TextUtils.equals(channelElement.status, "online");
                detailInfo.setOnline(isOnline);
                detailInfo.setShare(true);
                detailInfo.setBeFrom(false);
                myFriendDeviceDetailInfoList.add(detailInfo);
            }
            for (SharedPageListGet.ResponseData.DeviceListElement.ApListElement apElement : deviceElement.apList) {
                MyFriendDeviceDetailInfo detailInfo = new MyFriendDeviceDetailInfo();
                detailInfo.setDeviceId(deviceElement.deviceId);
                detailInfo.setApId(apElement.apId);
                detailInfo.setName(apElement.apName);
                detailInfo.setFunctions(DeviceUtils.parseFlags(apElement.shareFunctions));
                detailInfo.setType("apType");
                boolean isOnline = apElement.apStatus == 1;
                detailInfo.setOnline(isOnline);
                detailInfo.setShare(true);
                detailInfo.setBeFrom(false);
                myFriendDeviceDetailInfoList.add(detailInfo);
            }
        }
        return myFriendDeviceDetailInfoList;
    }

    /**
     * Same flattening as convertSharedList but every row has beFrom true. deviceList and each
     * device's channels and apList must be non-null.
     */
    public static List<MyFriendDeviceDetailInfo> convertBeSharedList(BeSharedPageListGet.ResponseData apiResponse) {
        List<MyFriendDeviceDetailInfo> myFriendDeviceDetailInfoList = new ArrayList<>();
        for (BeSharedPageListGet.ResponseData.DeviceListElement deviceElement : apiResponse.deviceList) {
            for (BeSharedPageListGet.ResponseData.DeviceListElement.ChannelsElement channelElement : deviceElement.channels) {
                MyFriendDeviceDetailInfo detailInfo = new MyFriendDeviceDetailInfo();
                detailInfo.setDeviceId(deviceElement.deviceId);
                detailInfo.setChannelId(channelElement.channelId);
                detailInfo.setName(channelElement.channelName);
                detailInfo.setFunctions(DeviceUtils.parseFlags(channelElement.shareFunctions));
                detailInfo.setType("deviceType");
                boolean isOnline = TextUtils.equals(channelElement.status, "online");
                detailInfo.setOnline(isOnline);
                detailInfo.setShare(true);
                detailInfo.setBeFrom(true);
                myFriendDeviceDetailInfoList.add(detailInfo);
            }
            for (BeSharedPageListGet.ResponseData.DeviceListElement.ApListElement apElement : deviceElement.apList) {
                MyFriendDeviceDetailInfo detailInfo = new MyFriendDeviceDetailInfo();
                detailInfo.setDeviceId(deviceElement.deviceId);
                detailInfo.setApId(apElement.apId);
                detailInfo.setName(apElement.apName);
                detailInfo.setFunctions(DeviceUtils.parseFlags(apElement.shareFunctions));
                detailInfo.setType("apType");
                boolean isOnline = apElement.apStatus == 1;
                detailInfo.setOnline(isOnline);
                detailInfo.setShare(true);
                detailInfo.setBeFrom(true);
                myFriendDeviceDetailInfoList.add(detailInfo);
            }
        }
        return myFriendDeviceDetailInfoList;
    }

    /**
     * p2pKey is decrypted once and the same value is attached to every ServerInfo. Each service
     * contributes its type, its host (stored as the ip) and its port, in response order; services
     * must be non-null.
     */
    public static List<ServerInfo> convertServerConfig(GetServerConfig.ResponseData apiResponse) {
        List<ServerInfo> serverInfoList = new ArrayList<ServerInfo>();
        String p2pKey = CryptoUtils.decrypt(apiResponse.p2pKey);
        for (int i = 0; i < apiResponse.services.size(); i++) {
            ServerInfo serverInfo = new ServerInfo();
            serverInfo.setType(apiResponse.services.get(i).type);
            serverInfo.setIp(apiResponse.services.get(i).host);
            serverInfo.setPort(apiResponse.services.get(i).port);
            serverInfo.setP2pKey(p2pKey);
            serverInfoList.add(serverInfo);
        }
        return serverInfoList;
    }

    /*查询设备云存储策略过期信息*/
    public static List<CloudStorageInfo> convertCloudStorageList(DeviceCloudCurrentStorageStrategyBatchGet.ResponseData apiResponse) {
        // For each storage element, parses the expiry with the pattern yyyyMMdd'T'HHmmss'Z' and
        // maps the strategy status to a code: notExist gives -1, expired 0, using with recording
        // "on" 1, and using otherwise 2.
        List<CloudStorageInfo> cloudStorageInfoList = new ArrayList<CloudStorageInfo>();
        for (DeviceCloudCurrentStorageStrategyBatchGet.ResponseData.DeviceStoragesElement storagesElement : apiResponse.deviceStorages) {
            CloudStorageInfo cloudStorageInfo = new CloudStorageInfo();
            cloudStorageInfo.setDeviceId(storagesElement.deviceId);
            cloudStorageInfo.setChannelId(storagesElement.channelId);
            long expireTime = TimeUtils.parseTimeByPattern(storagesElement.storageStrategyExpireTime, "yyyyMMdd'T'HHmmss'Z'");
            cloudStorageInfo.setExpireTime(expireTime);
            // A switch on a null String throws NullPointerException, so storageStrategyStatus must
            // be present. An unknown value hits default and leaves the entity's status at its
            // default.
            switch (storagesElement.storageStrategyStatus) {
                case "notExist":
                    cloudStorageInfo.setStatus(-1);
                    break;
                case "expired":
                    cloudStorageInfo.setStatus(0);
                    break;
                case "using":
                    // For "using", a recordSwitchStatus that is null or anything but exactly "on"
                    // yields 2.
                    if (TextUtils.equals(storagesElement.recordSwitchStatus, "on")) {
                        cloudStorageInfo.setStatus(1);
                    } else {
                        cloudStorageInfo.setStatus(2);
                    }
                    break;
                default:
                    break;
            }
            cloudStorageInfoList.add(cloudStorageInfo);
        }
        return cloudStorageInfoList;
    }

    public static HashMap<String, UniPushCenterMessageInfo> convertLatestMessages(GetUserLatestMessage.Response latestMessageApiResponse) {
        // Keys the map by the message type's enum name. When two messages share a type the later
        // one replaces the earlier, so the map holds one message per type. A null messages list
        // gives an empty map, but data must be non-null.
        HashMap<String, UniPushCenterMessageInfo> messageMap = new HashMap<String, UniPushCenterMessageInfo>();
        if (latestMessageApiResponse.data.messages != null) {
            for (GetUserLatestMessage.ResponseData.MessagesElement element : latestMessageApiResponse.data.messages) {
                UniPushCenterMessageInfo messageInfo = new UniPushCenterMessageInfo();
                messageInfo.setId(element.msgId);
                messageInfo.mMsgType = UniPushCenterMessageInfo.convertStrToType(element.msgType);
                messageMap.put(messageInfo.mMsgType.name(), messageInfo);
            }
        }
        return messageMap;
    }

    /**
     * Builds minimal ap alarm rows of id, raw time string and linkage flag; a null alarms list
     * yields an empty list, but data itself must be non-null.
     */
    public static List<ApAlarmInfo> convertApAlarms(GetApAlarmMessage.Response pageGet) {
        List<ApAlarmInfo> apAlarmList = new ArrayList<>();
        if (pageGet.data.alarms != null) {
            for (GetApAlarmMessage.ResponseData.AlarmsElement pageData : pageGet.data.alarms) {
                ApAlarmInfo info = new ApAlarmInfo();
                info.setAlarmId(pageData.alarmId);
                info.setTime(pageData.time);
                info.setHasLinkage(pageData.hasLinkage);
                apAlarmList.add(info);
            }
        }
        return apAlarmList;
    }

    /**
     * Fuller conversion of the same response as convertApAlarms. The time string is both parsed to
     * a timestamp and formatted for display, and serverTime is parsed with the
     * yyyyMMdd'T'HHmmss'Z' pattern.
     */
    public static List<UniAlarmMessageInfo> convertApAlarmMessages(GetApAlarmMessage.Response pageGet) {
        List<UniAlarmMessageInfo> apAlarmList = new ArrayList<>();
        if (pageGet.data.alarms != null) {
            for (GetApAlarmMessage.ResponseData.AlarmsElement pageData : pageGet.data.alarms) {
                UniAlarmMessageInfo alarm = new UniAlarmMessageInfo();
                alarm.setId(pageData.alarmId);
                alarm.setAlarmMessageType(pageData.type);
                alarm.setHasLinkage(pageData.hasLinkage);
                alarm.setTime(TimeUtils.parseTime(pageData.time));
                alarm.setTimeStr(TimeUtils.formatTime(pageData.time));
                alarm.setTitle(pageData.title);
                alarm.setServerTime(TimeUtils.toTimestampByPattern(pageData.serverTime, "yyyyMMdd'T'HHmmss'Z'"));
                alarm.setStopSosAlarm(pageData.isStopSosAlarm);
                apAlarmList.add(alarm);
            }
        }
        return apAlarmList;
    }

    /**
     * Keeps the raw time string and the picture fields of each linkage alarm;
     * convertLinkageMessages builds the message form from the same response.
     */
    public static List<ApLinkageInfo> convertApLinkages(GetApLinkageMessage.Response getApLinkageMessageApiResponse) {
        List<ApLinkageInfo> apLinkageList = new ArrayList<>();
        if (getApLinkageMessageApiResponse.data.alarms != null) {
            for (GetApLinkageMessage.ResponseData.AlarmsElement pageData : getApLinkageMessageApiResponse.data.alarms) {
                ApLinkageInfo info = new ApLinkageInfo();
                info.setToken(pageData.token);
                info.setAlarmId(pageData.alarmId);
                info.setDeviceId(pageData.deviceId);
                info.setChannelId(pageData.channelId);
                info.setName(pageData.name);
                info.setTime(pageData.time);
                info.setPicUrl(pageData.picUrl);
                info.setThumbUrl(pageData.thumbUrl);
                info.setTitle(pageData.title);
                apLinkageList.add(info);
            }
        }
        return apLinkageList;
    }

    /**
     * Maps the same response as convertApLinkages to message entities: picUrl goes into the
     * picture URL array, and time becomes both a parsed timestamp and a formatted string.
     */
    public static List<UniLinkageMessageInfo> convertLinkageMessages(GetApLinkageMessage.Response getApLinkageMessageApiResponse) {
        List<UniLinkageMessageInfo> linkageMessageList = new ArrayList<>();
        if (getApLinkageMessageApiResponse.data.alarms != null) {
            for (GetApLinkageMessage.ResponseData.AlarmsElement pageData : getApLinkageMessageApiResponse.data.alarms) {
                UniLinkageMessageInfo linkageMessage = new UniLinkageMessageInfo();
                linkageMessage.setId(pageData.alarmId);
                linkageMessage.setDeviceId(pageData.deviceId);
                linkageMessage.setChannelId(pageData.channelId);
                linkageMessage.setName(pageData.name);
                linkageMessage.setAlarmMessageType(pageData.type);
                linkageMessage.setPicurlArray(pageData.picUrl);
                linkageMessage.setThumbUrl(pageData.thumbUrl);
                linkageMessage.setToken(pageData.token);
                linkageMessage.setTime(TimeUtils.parseTime(pageData.time));
                linkageMessage.setTimeStr(TimeUtils.formatTime(pageData.time));

                linkageMessageList.add(linkageMessage);
            }
        }
        return linkageMessageList;
    }

    /**
     * A null advertisement list yields an empty list; each entry copies its id, title, picture and
     * target url.
     */
    public static List<AdvertiseInfo> convertAdvertisements(GetAdvertisement.Response apiResponse) {
        List<AdvertiseInfo> advertiseInfoList = new ArrayList<>();
        if (apiResponse.data.advertisement != null) {
            for (GetAdvertisement.ResponseData.AdvertisementElement element : apiResponse.data.advertisement) {
                AdvertiseInfo advertiseInfo = new AdvertiseInfo();
                advertiseInfo.setId(element.advertisementId);
                advertiseInfo.setTitle(element.title);
                advertiseInfo.setPicUrl(element.picUrl);
                advertiseInfo.setUrl(element.url);
                advertiseInfoList.add(advertiseInfo);
            }
        }
        return advertiseInfoList;
    }

    /**
     * Each device alarm gets a parsed timestamp and a display string from the same raw time; a
     * null alarms list yields an empty list.
     */
    public static List<UniAlarmMessageInfo> convertDeviceAlarmMessages(GetDeviceAlarmMessage.Response getDeviceAlarmMessageApiResponse) {
        List<UniAlarmMessageInfo> alarmMessageList = new ArrayList<>();

        if (getDeviceAlarmMessageApiResponse.data.alarms != null) {
            for (GetDeviceAlarmMessage.ResponseData.AlarmsElement element : getDeviceAlarmMessageApiResponse.data.alarms) {
                UniAlarmMessageInfo alarmMessageInfo = new UniAlarmMessageInfo();
                alarmMessageInfo.setId(element.alarmId);
                alarmMessageInfo.setAlarmMessageType(element.type);
                alarmMessageInfo.setPicurlArray(element.picUrl);
                alarmMessageInfo.setThumbUrl(element.thumbUrl);
                alarmMessageInfo.setToken(element.token);
                alarmMessageInfo.setTime(TimeUtils.parseTime(element.time));
                alarmMessageInfo.setTimeStr(TimeUtils.formatTime(element.time));
                alarmMessageInfo.setRemark(element.remark);
                alarmMessageInfo.setTitle(element.title);
                alarmMessageList.add(alarmMessageInfo);
            }
        }
        return alarmMessageList;
    }

    /**
     * Converts a single alarm looked up by id; data.alarm must be non-null. Unlike the list form,
     * no token is copied.
     */
    public static UniAlarmMessageInfo convertAlarmMessage(GetDeviceAlarmMessageByAlarmId.Response response) {
        UniAlarmMessageInfo alarmMessageInfo = new UniAlarmMessageInfo();
        GetDeviceAlarmMessageByAlarmId.ResponseData.Alarm message = response.data.alarm;
        alarmMessageInfo.setId(message.alarmId);
        alarmMessageInfo.setAlarmMessageType(message.type);
        alarmMessageInfo.setPicurlArray(message.picUrl);
        alarmMessageInfo.setThumbUrl(message.thumbUrl);
        alarmMessageInfo.setTime(TimeUtils.parseTime(message.time));
        alarmMessageInfo.setTimeStr(TimeUtils.formatTime(message.time));
        alarmMessageInfo.setRemark(message.remark);
        alarmMessageInfo.setTitle(message.title);
        return alarmMessageInfo;
    }

    /**
     * Flattens each device's latest channel alarms and ap alarms into one list, with a device's
     * channel rows before its ap rows. Channel rows resolve a display name from the caches, ap
     * rows take the name from the response, and the ChildType ordinal tells the two kinds apart.
     */
    public static List<UniChannelLatestMessageInfo> convertLatestAlarmMessages(GetDeviceLatestAlarmMessage.Response response) {
        List<UniChannelLatestMessageInfo> channelLatestMessageList = new ArrayList<>();

        if (response.data.alarmList != null) {
            for (GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement element : response.data.alarmList) {
                if (element.chnAlarms != null && element.chnAlarms.size() > 0) {
                    for (GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement.ChnAlarmsElement chnAlarm : element.chnAlarms) {
                        UniChannelLatestMessageInfo messageInfo = new UniChannelLatestMessageInfo();
                        messageInfo.setDeviceId(element.deviceId);
                        // The child id and device id are set on messageInfo before the lookup
                        // below, because the device fallback reads them back through getChildId
                        // and getDeviceId.
                        messageInfo.setChildId(chnAlarm.channelId);

                        messageInfo.setId(chnAlarm.alarmId);
                        // Name resolution order: the cached channel's name; failing that, for
                        // child id "1000000000", the cached device's name; failing both, or when a
                        // cache lookup throws BusinessException, the alarm's own name from the
                        // response.
                        String channlName = "";
                        try {
                            // The cast requires the channel cache to return a UniChannelInfo; any
                            // other type throws ClassCastException, which this catch does not
                            // handle.
                            UniChannelInfo channelInfo = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannel(element.deviceId, chnAlarm.channelId);
                            if (channelInfo != null) {
                                channlName = channelInfo.getName();
                            } else if ("1000000000".equalsIgnoreCase(messageInfo.getChildId())) {
                                DHDevice device = ProviderFactory.getDeviceCacheManager().getDevice(messageInfo.getDeviceId());
                                if (device != null) {
                                    channlName = device.getName();
                                }
                            }
                        } catch (BusinessException e) {
                            e.printStackTrace();
                        }
                        // An empty cached name also falls through to the response name, not only a
                        // missing cache entry.
                        if (TextUtils.isEmpty(channlName)) {
                            channlName = chnAlarm.name;
                        }
                        messageInfo.setName(channlName);
                        messageInfo.setAlarmMessageType(chnAlarm.type);
                        messageInfo.setUnReadCount(chnAlarm.unread);
                        messageInfo.setToken(chnAlarm.token);
                        messageInfo.setTime(TimeUtils.parseTime(chnAlarm.time));
                        messageInfo.setTimeStr(TimeUtils.formatTime(chnAlarm.time));
                        messageInfo.setThumbUrl(chnAlarm.thumbUrl);
                        messageInfo.setPicurlArray(chnAlarm.picUrl);
                        // ChildType.Channel.ordinal() is stored as an int, so reordering the
                        // ChildType constants changes the stored values.
                        messageInfo.setChildType(UniChannelLatestMessageInfo.ChildType.Channel.ordinal());
                        messageInfo.setRemark(chnAlarm.remark);
                        messageInfo.setTitle(chnAlarm.title);
                        channelLatestMessageList.add(messageInfo);
                    }
                }
                // Ap alarms need no cache lookup; they carry linkage and ap type fields instead of
                // token, pictures and remark.
                if (element.apAlarms != null && element.apAlarms.size() > 0) {
                    for (GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement.ApAlarmsElement apAlarm : element.apAlarms) {
                        UniChannelLatestMessageInfo messageInfo = new UniChannelLatestMessageInfo();
                        messageInfo.setDeviceId(element.deviceId);
                        messageInfo.setChildId(apAlarm.apId);

                        messageInfo.setId(apAlarm.alarmId);
                        messageInfo.setName(apAlarm.name);
                        messageInfo.setAlarmMessageType(apAlarm.type);
                        messageInfo.setUnReadCount(apAlarm.unread);
                        messageInfo.setTime(TimeUtils.parseTime(apAlarm.time));
                        messageInfo.setTimeStr(TimeUtils.formatTime(apAlarm.time));
                        messageInfo.setHasLinkage(apAlarm.hasLinkage);
                        messageInfo.setApType(apAlarm.apType);
                        // The Ap ordinal marks these rows so they can be told apart from channel
                        // rows in the shared list.
                        messageInfo.setChildType(UniChannelLatestMessageInfo.ChildType.Ap.ordinal());
                        messageInfo.setTitle(apAlarm.title);
                        channelLatestMessageList.add(messageInfo);
                    }
                }
            }
        }
        return channelLatestMessageList;
    }

    /**
     * Time goes through TimeUtils.toTimestamp here, not parseTime as in the alarm converters; a
     * null messages list yields an empty list.
     */
    public static List<UniSystemMessageInfo> convertSystemMessages(GetSystemMessageList.Response getSystemMessageListApiResponse) {
        List<UniSystemMessageInfo> systemMessageList = new ArrayList<UniSystemMessageInfo>();
        if (getSystemMessageListApiResponse.data.messages != null) {
            for (GetSystemMessageList.ResponseData.MessagesElement messagesElement : getSystemMessageListApiResponse.data.messages) {
                UniSystemMessageInfo systemMessageInfo = new UniSystemMessageInfo();
                systemMessageInfo.setId(messagesElement.msgId);
                systemMessageInfo.setTitle(messagesElement.title);
                systemMessageInfo.setURL(messagesElement.url);
                systemMessageInfo.setTime(TimeUtils.toTimestamp(messagesElement.time));
                systemMessageList.add(systemMessageInfo);
            }
        }
        return systemMessageList;

    }

    /**
     * Same mapping as convertSystemMessages, applied to the pop-up message response.
     */
    public static List<UniSystemMessageInfo> convertSystemPopMessages(GetSystemMessagePop.Response getSystemMessageListApiResponse) {
        List<UniSystemMessageInfo> systemMessageList = new ArrayList<UniSystemMessageInfo>();
        if (getSystemMessageListApiResponse.data.messages != null) {
            for (GetSystemMessagePop.ResponseData.MessagesElement messagesElement : getSystemMessageListApiResponse.data.messages) {
                UniSystemMessageInfo systemMessageInfo = new UniSystemMessageInfo();
                systemMessageInfo.setId(messagesElement.msgId);
                systemMessageInfo.setTitle(messagesElement.title);
                systemMessageInfo.setURL(messagesElement.url);
                systemMessageInfo.setTime(TimeUtils.toTimestamp(messagesElement.time));
                systemMessageList.add(systemMessageInfo);
            }
        }
        return systemMessageList;

    }

    /**
     * Only id, title and time are kept for each push message; a null list yields an empty list.
     */
    public static List<UniUserPushMessageInfo> convertUserPushMessages(GetUserPushMessageList.Response getUserPushMessageListApiResponse) {
        List<UniUserPushMessageInfo> pushMessageList = new ArrayList<UniUserPushMessageInfo>();
        if (getUserPushMessageListApiResponse.data.messages != null) {
            for (GetUserPushMessageList.ResponseData.MessagesElement messagesElement : getUserPushMessageListApiResponse.data.messages) {
                UniUserPushMessageInfo pushMessageInfo = new UniUserPushMessageInfo();
                pushMessageInfo.setId(messagesElement.msgId);
                pushMessageInfo.setTitle(messagesElement.title);
                pushMessageInfo.setTime(TimeUtils.toTimestamp(messagesElement.time));
                pushMessageList.add(pushMessageInfo);
            }
        }
        return pushMessageList;
    }

    /**
     * Copies language, time format and status as the server sends them; data must be non-null.
     */
    public static UniPushConfigInfo convertPushConfig(GetClientPushConfig.Response response) {
        UniPushConfigInfo configInfo = new UniPushConfigInfo();
        configInfo.setLanguage(response.data.language);
        configInfo.setTimeFormat(response.data.timeFormat);
        configInfo.setStatus(response.data.status);
        return configInfo;
    }

    /**
     * deviceId and channelId go into the device serial and channel index fields, the channel name
     * is written straight into the public mChannelName field, and recordToken becomes the token.
     */
    public static List<VideoMessageInfo> convertVideoMessages(GetVideoMessageList.Response getVideoMessageListApiResponse) {
        List<VideoMessageInfo> videoMessageList = new ArrayList<>();

        if (getVideoMessageListApiResponse.data.messages != null) {
            for (GetVideoMessageList.ResponseData.MessagesElement element : getVideoMessageListApiResponse.data.messages) {
                VideoMessageInfo videoMessageInfo = new VideoMessageInfo();
                videoMessageInfo.setDeviceSnCode(element.deviceId);
                videoMessageInfo.setChanneIndex(element.channelId);
                videoMessageInfo.setId(element.msgId);
                videoMessageInfo.setPicUrl(element.picUrl);
                videoMessageInfo.setTime(TimeUtils.parseTime(element.time));
                videoMessageInfo.setTimeStr(TimeUtils.formatTime(element.time));
                videoMessageInfo.mChannelName = element.name;
                videoMessageInfo.setToken(element.recordToken);
                videoMessageInfo.setRecordId(element.recordId);
                videoMessageInfo.setRegion(element.region);
                videoMessageInfo.setTitle(element.title);

                videoMessageList.add(videoMessageInfo);
            }
        }

        return videoMessageList;
    }

    /**
     * pages must be non-null; each page becomes a WebUrlInfo built from its type and url, in
     * response order.
     */
    public static List<WebUrlInfo> convertH5Pages(GetH5Pages.ResponseData apiResponse) {
        List<WebUrlInfo> webUrlInfoList = new ArrayList<WebUrlInfo>();
        for (GetH5Pages.ResponseData.PagesElement pagesElement : apiResponse.pages) {
            WebUrlInfo webUrlInfo = new WebUrlInfo(pagesElement.type, pagesElement.url);
            webUrlInfoList.add(webUrlInfo);
        }
        return webUrlInfoList;
    }

    /**
     * A null device list yields an empty list; each entry keeps its device id, channel id and
     * thumbnail.
     */
    public static List<NiceDayDeviceInfo> convertNiceDayDevices(GetCompressedStrategyDeviceList.Response apiResponse) {
        List<NiceDayDeviceInfo> niceDayDeviceInfoList = new ArrayList<NiceDayDeviceInfo>();
        if (apiResponse.data.devices != null) {
            for (GetCompressedStrategyDeviceList.ResponseData.DevicesElement element : apiResponse.data.devices) {
                NiceDayDeviceInfo niceDayDeviceInfo = new NiceDayDeviceInfo();
                niceDayDeviceInfo.setDeviceId(element.deviceId);
                niceDayDeviceInfo.setChannelId(element.channelId);
                niceDayDeviceInfo.setThumbUrl(element.thumbUrl);
                niceDayDeviceInfoList.add(niceDayDeviceInfo);
            }
        }
        return niceDayDeviceInfoList;
    }

    /**
     * The device and channel ids come from the arguments, not from the records, so every returned
     * video carries the ids the caller queried with.
     */
    public static List<NiceDayVideoInfo> convertCompressedRecords(QueryCompressedRecords.Response queryCompressedRecordsApiResponse, String deviceId, String chnnel) {
        List<NiceDayVideoInfo> niceDayVideoInfoList = new ArrayList<NiceDayVideoInfo>();
        if (queryCompressedRecordsApiResponse.data.records != null) {
            for (QueryCompressedRecords.ResponseData.RecordsElement compressedRecord : queryCompressedRecordsApiResponse.data.records) {
                NiceDayVideoInfo niceDayVideoInfo = new NiceDayVideoInfo();
                niceDayVideoInfo.setDeviceId(deviceId);
                niceDayVideoInfo.setChannelId(chnnel);
                niceDayVideoInfo.setCreateTime(compressedRecord.createTime);
                niceDayVideoInfo.setEncryptMode(compressedRecord.encryptMode);
                niceDayVideoInfo.setRecordId(compressedRecord.recordId);
                niceDayVideoInfo.setRecordLength(compressedRecord.recordLength);

                niceDayVideoInfo.setRecordPath(compressedRecord.recordPath);
                niceDayVideoInfo.setRegion(compressedRecord.region);
                niceDayVideoInfo.setThumbUrl(compressedRecord.thumbUrl);
                niceDayVideoInfo.setSize(compressedRecord.size);
                niceDayVideoInfoList.add(niceDayVideoInfo);
            }
        }
        return niceDayVideoInfoList;
    }

    /**
     * Copies the report header fields, then the two optional parts. A missing numberStatList still
     * yields an empty NumberStatListInfo, and a missing dataList yields an empty list, so callers
     * always receive non-null sub-objects.
     */
    public static ReportStatisticDataInfo convertReportStatisticData(QueryReportStatisticData.Response queryReportStatisticDataApiResponse) {
        ReportStatisticDataInfo reportStatisticDataInfo = new ReportStatisticDataInfo();
        reportStatisticDataInfo.setReportId(queryReportStatisticDataApiResponse.data.reportId);
        reportStatisticDataInfo.setReportName(queryReportStatisticDataApiResponse.data.reportName);
        reportStatisticDataInfo.setStrategyType(queryReportStatisticDataApiResponse.data.strategyType);
        reportStatisticDataInfo.setUpdateTime(queryReportStatisticDataApiResponse.data.updateTime);

        NumberStatListInfo numberStatListInfo = new NumberStatListInfo();
        if (queryReportStatisticDataApiResponse.data.numberStatList != null) {
            numberStatListInfo.setDay(queryReportStatisticDataApiResponse.data.numberStatList.day);
            numberStatListInfo.setYesterday(queryReportStatisticDataApiResponse.data.numberStatList.yesterday);
            numberStatListInfo.setWeek(queryReportStatisticDataApiResponse.data.numberStatList.week);
            numberStatListInfo.setLastweek(queryReportStatisticDataApiResponse.data.numberStatList.lastweek);
            numberStatListInfo.setMonth(queryReportStatisticDataApiResponse.data.numberStatList.month);
            numberStatListInfo.setLastmonth(queryReportStatisticDataApiResponse.data.numberStatList.lastmonth);
            numberStatListInfo.setYear(queryReportStatisticDataApiResponse.data.numberStatList.year);
            numberStatListInfo.setLastyear(queryReportStatisticDataApiResponse.data.numberStatList.lastyear);
        }
        reportStatisticDataInfo.setNumberStatListInfo(numberStatListInfo);

        List<TimeNumberInfo> timeNumberInfoList = new ArrayList<TimeNumberInfo>();
        if (queryReportStatisticDataApiResponse.data.dataList != null) {
            for (QueryReportStatisticData.ResponseData.DataListElement timeNumberElement : queryReportStatisticDataApiResponse.data.dataList) {
                TimeNumberInfo timeNumberInfo = new TimeNumberInfo();
                timeNumberInfo.setTime(timeNumberElement.time);
                timeNumberInfo.setNumbers(timeNumberElement.number);
                timeNumberInfoList.add(timeNumberInfo);
            }
        }
        reportStatisticDataInfo.setTimeNumberInfoList(timeNumberInfoList);
        return reportStatisticDataInfo;
    }

    public static ReportStrategyDetailInfo convertReportStrategyDetail(GetReportStrategyDetail.Response getReportStrategyDetailApiResponse) {
        ReportStrategyDetailInfo reportStrategyDetailInfo = new ReportStrategyDetailInfo();
        reportStrategyDetailInfo.setStrategyType(getReportStrategyDetailApiResponse.data.strategyType);
        reportStrategyDetailInfo.setStartTime(getReportStrategyDetailApiResponse.data.startTime);
        reportStrategyDetailInfo.setEndTime(getReportStrategyDetailApiResponse.data.endTime);
        return reportStrategyDetailInfo;
    }

    /**
     * validTime is turned into text with String.valueOf; reportStrategyList must be non-null.
     */
    public static List<ReportStrategyListInfo> convertReportStrategyList(GetReportStrategyList.Response getReportStrategyListApiResponse) {
        List<ReportStrategyListInfo> reportStrategyListInfoList = new ArrayList<ReportStrategyListInfo>();
        for (GetReportStrategyList.ResponseData.ReportStrategyListElement element : getReportStrategyListApiResponse.data.reportStrategyList) {
            ReportStrategyListInfo reportStrategyListInfo = new ReportStrategyListInfo();
            reportStrategyListInfo.setDescribe(element.describe);
            reportStrategyListInfo.setName(element.name);
            reportStrategyListInfo.setPicUrl(element.picUrl);
            reportStrategyListInfo.setPrice(element.price);
            reportStrategyListInfo.setStrategyId(element.strategyId);
            reportStrategyListInfo.setType(element.type);
            reportStrategyListInfo.setValidTime(String.valueOf(element.validTime));
            reportStrategyListInfoList.add(reportStrategyListInfo);
        }
        return reportStrategyListInfoList;
    }

    /**
     * Copies the new order's id and order info; data must be non-null.
     */
    public static ReportStrategyOrderInfo convertReportStrategyOrder(CreateReportStrategyOrder.Response createReportStrategyOrderApiResponse) {
        ReportStrategyOrderInfo reportStrategyOrderInfo = new ReportStrategyOrderInfo();
        reportStrategyOrderInfo.setOrderId(createReportStrategyOrderApiResponse.data.orderId);
        reportStrategyOrderInfo.setOrderInfo(createReportStrategyOrderApiResponse.data.orderInfo);
        return reportStrategyOrderInfo;
    }

    public static List<CallRecordInfo> convertCallRecords(GetCallRecordList.Response getCallRecordListApiResponse) {
//	status : answer / call （已接听/ 呼叫中）

        List<CallRecordInfo> callRecordInfoList = new ArrayList<CallRecordInfo>();
        // callRecords must be non-null; records keep response order.
        for (GetCallRecordList.ResponseData.CallRecordsElement callRecordsElement : getCallRecordListApiResponse.data.callRecords) {
            CallRecordInfo callRecordInfo = new CallRecordInfo();
            callRecordInfo.setCallRecordId(callRecordsElement.callRecordId);
            CallRecordInfo.CallStatus status = CallRecordInfo.CallStatus.answer;
            // "answer" and "call" map to the enum constants of the same name; any other value
            // keeps answer, and a null status throws NullPointerException from the switch.
            switch (callRecordsElement.status) {
                case "answer":
                    status = CallRecordInfo.CallStatus.answer;
                    break;
                case "call":
                    status = CallRecordInfo.CallStatus.call;
                    break;
            }
            callRecordInfo.setStatus(status);
            callRecordInfo.setLocalTime(callRecordsElement.localTime);
            callRecordInfo.setTitle(callRecordsElement.title);
            callRecordInfoList.add(callRecordInfo);
        }
        return callRecordInfoList;
    }

    public static List<UnlockRecordInfo> convertUnlockRecords(GetOpenDoorRecord.Response getOpenDoorRecordApiResponse) {
        List<UnlockRecordInfo> unlockRecordInfoList = new ArrayList<UnlockRecordInfo>();
        // records must be non-null; records keep response order.
        for (GetOpenDoorRecord.ResponseData.RecordsElement recordsElement : getOpenDoorRecordApiResponse.data.records) {
            UnlockRecordInfo unlockRecordInfo = new UnlockRecordInfo();
            unlockRecordInfo.setRecordId(recordsElement.recordId);
            unlockRecordInfo.setName(recordsElement.name);
            UnlockRecordInfo.KeyType type = UnlockRecordInfo.KeyType.password;
            // The four type strings map one to one and are case-sensitive. An unknown type keeps
            // password, and a null type throws NullPointerException from the switch.
            switch (recordsElement.type) {
                case "password":
                    type = UnlockRecordInfo.KeyType.password;
                    break;
                case "card":
                    type = UnlockRecordInfo.KeyType.card;
                    break;
                case "fingerPrint":
                    type = UnlockRecordInfo.KeyType.fingerPrint;
                    break;
                case "snapkey":
                    type = UnlockRecordInfo.KeyType.snapkey;
                    break;
            }
            unlockRecordInfo.setType(type);
            unlockRecordInfo.setLocalTime(recordsElement.localTime);
            unlockRecordInfo.setTitle(recordsElement.title);
            unlockRecordInfoList.add(unlockRecordInfo);
        }
        return unlockRecordInfoList;
    }

    /**
     * Copies the hijack and manager flags, id and name, then matches type case-insensitively
     * against the three DevKeyType names. No match leaves the type unset instead of using a
     * default.
     */
    public static List<DevKeyInfo> convertDevKeys(GetDevKeys.Response getDevKeysApiResponse) {
        List<DevKeyInfo> devKeyInfoList = new ArrayList<DevKeyInfo>();
        for (GetDevKeys.ResponseData.KeysElement apiInfoElement : getDevKeysApiResponse.data.keys) {

            DevKeyInfo devkeyinfo = new DevKeyInfo();
            devkeyinfo.setHijackAlarm(apiInfoElement.bHijackAlarm);
            devkeyinfo.setManager(apiInfoElement.bManager);
            devkeyinfo.setKeyId(apiInfoElement.keyId);
            devkeyinfo.setName(apiInfoElement.name);
            if (DevKeyInfo.DevKeyType.password.name().equalsIgnoreCase(apiInfoElement.type)) {
                devkeyinfo.setType(DevKeyInfo.DevKeyType.password);
            } else if (DevKeyInfo.DevKeyType.card.name().equalsIgnoreCase(apiInfoElement.type)) {
                devkeyinfo.setType(DevKeyInfo.DevKeyType.card);
            } else if (DevKeyInfo.DevKeyType.fingerPrint.name().equalsIgnoreCase(apiInfoElement.type)) {
                devkeyinfo.setType(DevKeyInfo.DevKeyType.fingerPrint);
            }
            devKeyInfoList.add(devkeyinfo);
        }
        return devKeyInfoList;
    }

    /**
     * The key type and id come from the caller, not the response. KeyType.valueOf needs an exact
     * constant name and throws IllegalArgumentException otherwise; Period.valueOf does the same
     * for each effect period below.
     */
    public static SecretKeyInfo convertSecretKey(String keyType, String keyId, GetSecretKeyDetail.Response apiResponse) {
        SecretKeyInfo uniSecretKeyList = new SecretKeyInfo();

        uniSecretKeyList.setType(SecretKeyInfo.KeyType.valueOf(keyType));//门锁类型
        uniSecretKeyList.setKeyId(keyId);//门锁Id
        uniSecretKeyList.setName(apiResponse.data.name);
        uniSecretKeyList.setbManager(apiResponse.data.bManager);
        uniSecretKeyList.setEffectTime(apiResponse.data.effectTime);
        uniSecretKeyList.setbHijackAlarm(apiResponse.data.bHijackAlarm);
        uniSecretKeyList.setLocation(apiResponse.data.location);

        uniSecretKeyList.setPhone(apiResponse.data.phone);
        List<EffectPeriod> effectPeriodList = new ArrayList<EffectPeriod>();
        // effectPeriod must be non-null; the periods keep response order.
        for (GetSecretKeyDetail.ResponseData.EffectPeriodElement element : apiResponse.data.effectPeriod) {
            EffectPeriod period = new EffectPeriod();
            period.setPeriod(Period.valueOf(element.period));
            period.setBeginTime(element.beginTime);
            period.setEndTime(element.endTime);
            effectPeriodList.add(period);
        }
        uniSecretKeyList.setPeriods(effectPeriodList);

        return uniSecretKeyList;
    }

    /**
     * The hovering alarm counts as enabled only for exactly "on"; stayTime is copied as is.
     */
    public static HoverAlarmInfo convertHoverAlarm(GetDevStayTime.Response getDevStayTimeApiResponse) {
        HoverAlarmInfo hoverAlarmInfo = new HoverAlarmInfo();

        hoverAlarmInfo.setStayLong(getDevStayTimeApiResponse.data.stayTime);
        hoverAlarmInfo.setEnable(TextUtils.equals(getDevStayTimeApiResponse.data.hoveringAlarm, "on"));
        return hoverAlarmInfo;
    }

    /**
     * Type and status strings go through the StrategyInfo helpers; this variant also carries the
     * strategy id and the time-limit flag. A null strategies list yields an empty list.
     */
    public static List<StrategyInfo> convertFreeCloudStrategies(GetFreeCloudStrategy.Response getFreeCloudStrategyApiResponse) {

        List<StrategyInfo> strategyInfoList = new ArrayList<StrategyInfo>();
        if (getFreeCloudStrategyApiResponse.data.strategies != null) {
            for (GetFreeCloudStrategy.ResponseData.StrategiesElement apiStrategyInfo : getFreeCloudStrategyApiResponse.data.strategies) {
                StrategyInfo strategyInfo = new StrategyInfo();
                strategyInfo.setName(apiStrategyInfo.name);
                strategyInfo.setType(StrategyInfo.getStrategyType(apiStrategyInfo.type));
                strategyInfo.setBeginTime(apiStrategyInfo.beginTime);
                strategyInfo.setEndTime(apiStrategyInfo.endTime);
                strategyInfo.setId(apiStrategyInfo.strategyId);
                strategyInfo.setHasTimeLimit(apiStrategyInfo.hasTimeLimit);
                strategyInfo.setStatus(StrategyInfo.getStrategyStatus(apiStrategyInfo.status));
                strategyInfoList.add(strategyInfo);
            }
        }
        return strategyInfoList;
    }

    /**
     * Current strategies of a device carry no id or time-limit fields, unlike the free-strategy
     * and list variants.
     */
    public static List<StrategyInfo> convertCurrentCloudStrategies(GetDevCurrentCloudStrategy.Response getDevCloudStrategyListApiResponse) {

        List<StrategyInfo> strategyInfoList = new ArrayList<StrategyInfo>();
        if (getDevCloudStrategyListApiResponse.data.strategies != null) {
            for (GetDevCurrentCloudStrategy.ResponseData.StrategiesElement apiStrategyInfo : getDevCloudStrategyListApiResponse.data.strategies) {
                StrategyInfo strategyInfo = new StrategyInfo();
                strategyInfo.setName(apiStrategyInfo.name);
                strategyInfo.setType(StrategyInfo.getStrategyType(apiStrategyInfo.type));
                strategyInfo.setBeginTime(apiStrategyInfo.beginTime);
                strategyInfo.setEndTime(apiStrategyInfo.endTime);
                strategyInfo.setStatus(StrategyInfo.getStrategyStatus(apiStrategyInfo.status));
                strategyInfoList.add(strategyInfo);
            }
        }
        return strategyInfoList;
    }

    /**
     * Adds remaining time and time limit to the fields shared with the other strategy converters.
     */
    public static List<StrategyInfo> convertDevCloudStrategies(GetDevCloudStrategyList.Response getDevCloudStrategyListApiResponse) {

        List<StrategyInfo> strategyInfoList = new ArrayList<StrategyInfo>();
        if (getDevCloudStrategyListApiResponse.data.strategies != null) {
            for (GetDevCloudStrategyList.ResponseData.StrategiesElement apiStrategyInfo : getDevCloudStrategyListApiResponse.data.strategies) {
                StrategyInfo strategyInfo = new StrategyInfo();
                strategyInfo.setName(apiStrategyInfo.name);
                strategyInfo.setType(StrategyInfo.getStrategyType(apiStrategyInfo.type));
                strategyInfo.setBeginTime(apiStrategyInfo.beginTime);
                strategyInfo.setEndTime(apiStrategyInfo.endTime);
                strategyInfo.setStatus(StrategyInfo.getStrategyStatus(apiStrategyInfo.status));
                strategyInfo.setTimeLeft(apiStrategyInfo.timeLeft);
                strategyInfo.setTimeLimit(apiStrategyInfo.timeLimit);
                strategyInfoList.add(strategyInfo);
            }
        }
        return strategyInfoList;
    }

    /**
     * Copies type and value for each gear entry in order; gear must be non-null.
     */
    public static List<GearInfo> convertGears(GetGear.ResponseData getGearApiResponse) {
        List<GearInfo> gearInfoList = new ArrayList<GearInfo>();
        for (int i = 0; i < getGearApiResponse.gear.size(); i++) {
            GearInfo gearInfo = new GearInfo();
            gearInfo.setType(getGearApiResponse.gear.get(i).type);
            gearInfo.setValue(getGearApiResponse.gear.get(i).value);
            gearInfoList.add(gearInfo);
        }
        return gearInfoList;
    }

    /**
     * Builds a TreeMap from option index to siren time, so options iterate in ascending index
     * order whatever the response order; a repeated index keeps its last time. The selected index
     * is copied separately.
     */
    public static SirenDurationInfo convertSirenTime(SirenTimeGet.ResponseData apiResponse) {
        SirenDurationInfo sirenDurationInfo = new SirenDurationInfo();
        sirenDurationInfo.setIndex(apiResponse.index);
        TreeMap<Integer, Integer> responseSirenDurationMap = new TreeMap<>();
        for (int i = 0; i < apiResponse.values.size(); i++) {
            responseSirenDurationMap.put(apiResponse.values.get(i).index, apiResponse.values.get(i).time);
        }
        sirenDurationInfo.setSirenDurationMap(responseSirenDurationMap);
        return sirenDurationInfo;
    }

    /**
     * Same shape as convertSirenTime: option index to work mode string, sorted by index.
     */
    public static ResponseMapInfo convertSearchLightWorkMode(SearchLightWorkModeGet.ResponseData apiResponse) {
        ResponseMapInfo responseMapInfo = new ResponseMapInfo();
        responseMapInfo.setIndex(apiResponse.index);
        TreeMap<Integer, String> responseWorkModeMap = new TreeMap<>();
        for (int i = 0; i < apiResponse.values.size(); i++) {
            responseWorkModeMap.put(apiResponse.values.get(i).index, apiResponse.values.get(i).mode);
        }
        responseMapInfo.setResponseMap(responseWorkModeMap);
        return responseMapInfo;
    }

    /**
     * Converts each option's time from seconds to whole minutes by integer division before storing
     * it as text.
     */
    public static ResponseMapInfo convertLightTime(LightTimeGet.ResponseData apiResponse) {
        ResponseMapInfo responseMapInfo = new ResponseMapInfo();
        responseMapInfo.setIndex(apiResponse.index);
        TreeMap<Integer, String> responseLightBrightMap = new TreeMap<>();
        for (int i = 0; i < apiResponse.values.size(); i++) {
            String initTime = apiResponse.values.get(i).time;
            // "150" gives 2 and "59" gives 0; a null or non-numeric time throws
            // NumberFormatException.
            int initTimeSecond = Integer.valueOf(initTime);
            int initTimeMinutes = initTimeSecond / 60;
            responseLightBrightMap.put(apiResponse.values.get(i).index, String.valueOf(initTimeMinutes));
        }
        responseMapInfo.setResponseMap(responseLightBrightMap);
        return responseMapInfo;
    }

    /**
     * A null data returns an empty list. Otherwise each rule becomes a TimeSlice of period, begin
     * and end, and rules must be non-null.
     */
    public static List<TimeSlice> convertChannelAlarmPlan(ChnAlarmPlanGet.Response apiResponse) {
        List<TimeSlice> timeSlices = new ArrayList();
        if (apiResponse.data != null) {
            for (ChnAlarmPlanGet.ResponseData.RulesElement element : apiResponse.data.rules) {
                timeSlices.add(new TimeSlice(element.period, element.beginTime, element.endTime));
            }
        }
        return timeSlices;
    }

    /**
     * A null response or data returns an empty PIRAreaInfo. Each shapedEnable entry maps its index
     * to true for "on" in any case; when the list is absent the boolean array is not set.
     */
    public static PIRAreaInfo convertPirArea(PirRadiusGet.Response apiResponse) {
        PIRAreaInfo pirManInfo = new PIRAreaInfo();
        if (apiResponse != null && apiResponse.data != null) {
            pirManInfo.setRadius(apiResponse.data.radius);
            if (apiResponse.data.shapedEnable != null) {
                SparseBooleanArray pirAreaMap = new SparseBooleanArray();
                for (PirRadiusGet.ResponseData.ShapedEnableElement element : apiResponse.data.shapedEnable) {
                    pirAreaMap.put(element.index, "on".equalsIgnoreCase(element.enable));
                }
                pirManInfo.setBoolArray(pirAreaMap);
            }
        }
        return pirManInfo;
    }


    /**
     * Fills the bind and model details for adding a device, with a default config mode when none
     * is given and square brackets stripped from the ability text.
     */
    public static DeviceAddInfo convertDeviceAddInfo(UserDeviceInfoToBindGet.ResponseData addDeviceInfoApiResponse) {
        DeviceAddInfo deviceAddInfo = new DeviceAddInfo();
        deviceAddInfo.setDeviceExist(addDeviceInfoApiResponse.deviceExist);
        deviceAddInfo.setBindStatus(addDeviceInfoApiResponse.bindStatus);
        deviceAddInfo.setBindAcount(addDeviceInfoApiResponse.userAccount);
        deviceAddInfo.setAccessType(addDeviceInfoApiResponse.accessType);
        deviceAddInfo.setStatus(addDeviceInfoApiResponse.status);
        // An empty or null wifiConfigMode becomes the three modes joined by commas,
        // "SmartConfig,LAN,SoundWave"; a non-empty value is kept verbatim.
        String configMode = TextUtils.isEmpty(addDeviceInfoApiResponse.wifiConfigMode) ?
                DeviceAddInfo.ConfigMode.SmartConfig.name() + ","
                        + DeviceAddInfo.ConfigMode.LAN.name() + ","
                        + DeviceAddInfo.ConfigMode.SoundWave.name()
                : addDeviceInfoApiResponse.wifiConfigMode;
        deviceAddInfo.setConfigMode(configMode);
        deviceAddInfo.setBrand(addDeviceInfoApiResponse.brand);
        deviceAddInfo.setFamily(addDeviceInfoApiResponse.family);
        deviceAddInfo.setDeviceModel(addDeviceInfoApiResponse.deviceModel);
        deviceAddInfo.setModelName(addDeviceInfoApiResponse.modelName);
        deviceAddInfo.setCatalog(addDeviceInfoApiResponse.catalog);
        String ability = "";
        if (!TextUtils.isEmpty(addDeviceInfoApiResponse.ability)) {
            // The regex removes every '[' and ']': "[WLAN,PTZ]" becomes "WLAN,PTZ". An empty or
            // null ability stores "".
            ability = addDeviceInfoApiResponse.ability.replaceAll("[\\[\\]]", "");
        }
        deviceAddInfo.setAbility(ability);
        deviceAddInfo.setType(addDeviceInfoApiResponse.type);
        deviceAddInfo.setWifiTransferMode(addDeviceInfoApiResponse.wifiTransferMode);
        return deviceAddInfo;
    }


    /**
     * Groups model entries under their device type in a LinkedHashMap, so groups keep response
     * order, and each model also records its group's type. A repeated deviceType replaces the
     * earlier list but keeps the first position.
     */
    public static DeviceTypeInfo convertDeviceModelImages(DeviceModelImageInfosGetByLanguage.ResponseData apiResponse, String language) {
        DeviceTypeInfo deviceTypeInfo = new DeviceTypeInfo();
        deviceTypeInfo.setLanguage(language);
        deviceTypeInfo.setUpdateTime(apiResponse.updateTime);
        LinkedHashMap<String, List<DeviceTypeInfo.DeviceModelInfo>> modelMap = new LinkedHashMap<String, List<DeviceTypeInfo.DeviceModelInfo>>();
        for (DeviceModelImageInfosGetByLanguage.ResponseData.DeviceTypeConfigsElement element : apiResponse.deviceTypeConfigs) {
            List<DeviceTypeInfo.DeviceModelInfo> deviceModels = new ArrayList<DeviceTypeInfo.DeviceModelInfo>();
            for (DeviceModelImageInfosGetByLanguage.ResponseData.DeviceTypeConfigsElement.DevicesElement devicesElement : element.devices) {
                final DeviceTypeInfo.DeviceModelInfo modelInfo = new DeviceTypeInfo.DeviceModelInfo();
                modelInfo.setDeviceModelName(devicesElement.deviceModelName);
                modelInfo.setDeviceImageURI(devicesElement.deviceImageURI);
                modelInfo.setDeviceType(element.deviceType);
                deviceModels.add(modelInfo);
            }
            modelMap.put(element.deviceType, deviceModels);
        }
        deviceTypeInfo.setModelMap(modelMap);

        return deviceTypeInfo;
    }

    /**
     * Builds an image name to URI map and an introduction name to content map, where a repeated
     * name keeps its last value; updateTime is stored as the first text. images and introductions
     * must be non-null.
     */
    public static DeviceAddDetail convertIntroductions(IntroductionInfosGetByLanguageModel.ResponseData deviceModelImageInfosGetByLanguageModelResponseData) {
        DeviceAddDetail deviceAddDetail = new DeviceAddDetail();

        HashMap<String, String> imageAddress = new HashMap();
        HashMap<String, String> deviceDigest = new HashMap();

        for (IntroductionInfosGetByLanguageModel.ResponseData.ImagesElement images : deviceModelImageInfosGetByLanguageModelResponseData.images) {
            imageAddress.put(images.imageName, images.imageURI);
        }

        for (IntroductionInfosGetByLanguageModel.ResponseData.IntroductionsElement introductions : deviceModelImageInfosGetByLanguageModelResponseData.introductions) {
            deviceDigest.put(introductions.introductionName, introductions.introductionContent);
        }

        deviceAddDetail.setFirstText(deviceModelImageInfosGetByLanguageModelResponseData.updateTime);
        deviceAddDetail.setFirstMap(imageAddress);
        deviceAddDetail.setSecondMap(deviceDigest);
        return deviceAddDetail;
    }

    public static DeviceDetail convertTimeZone(TimeZoneQueryByDay.ResponseData apiResponse) {
        // DeviceDetail carries the time zone config as the callers fill it for TimeZoneConfigByDay:
        // sn the area index, channelNo the time zone, userName/password the summer time range.
        DeviceDetail timeZoneInfo = new DeviceDetail();
        timeZoneInfo.setSn(apiResponse.areaIndex);
        // timeZone must parse as an int; mode and the two week-based times go into address, port
        // and remark.
        timeZoneInfo.setChannelNo(Integer.parseInt(apiResponse.timeZone));
        timeZoneInfo.setAddress(apiResponse.mode);
        timeZoneInfo.setUserName(apiResponse.beginSunTime);
        timeZoneInfo.setPassword(apiResponse.endSunTime);
        timeZoneInfo.setPort(apiResponse.beginWeekSunTime);
        timeZoneInfo.setRemark(apiResponse.endWeekSunTime);
        return timeZoneInfo;
    }

    /**
     * Only the first channel is read. An empty or null list returns an entity with no fields set.
     */
    public static WifiStateInfo convertRemoteWifiState(WifiCurrentInfoForRemoteDevice.ResponseData apiResponse) {
        WifiStateInfo wifiStateInfo = new WifiStateInfo();

        if (apiResponse.channels != null && !apiResponse.channels.isEmpty()) {
            WifiCurrentInfoForRemoteDevice.ResponseData.ChannelsElement result = apiResponse.channels.get(0);
            wifiStateInfo.setChannelId(result.channelId);
            wifiStateInfo.setLinkEnable(result.linkEnable);
            wifiStateInfo.setSSID(result.SSID);
            wifiStateInfo.setIntensity(result.intensity);
            wifiStateInfo.setSigStrength(result.sigStrength);
        }
        return wifiStateInfo;
    }


    /**
     * Converts every channel in order; an empty or null list yields an empty list.
     */
    public static List<WifiStateInfo> convertRemoteWifiStateList(WifiCurrentInfoForRemoteDevice.ResponseData apiResponse) {
        List<WifiStateInfo> wifiStateInfoList = new ArrayList<>();

        if (apiResponse.channels != null && !apiResponse.channels.isEmpty()) {
            for (WifiCurrentInfoForRemoteDevice.ResponseData.ChannelsElement result : apiResponse.channels) {
                WifiStateInfo wifiStateInfo = new WifiStateInfo();
                wifiStateInfo.setChannelId(result.channelId);
                wifiStateInfo.setLinkEnable(result.linkEnable);
                wifiStateInfo.setSSID(result.SSID);
                wifiStateInfo.setIntensity(result.intensity);
                wifiStateInfo.setSigStrength(result.sigStrength);
                wifiStateInfoList.add(wifiStateInfo);
            }
        }

        return wifiStateInfoList;

    }

    /**
     * A null data returns an empty entity; each value is stored as text through String.valueOf.
     */
    public static DeviceEletricInfo convertDeviceElectric(GetDeviceElectric.Response apiResponse) {
        DeviceEletricInfo deviceEletricInfo = new DeviceEletricInfo();
        GetDeviceElectric.ResponseData result = apiResponse.data;
        if (result != null) {
            deviceEletricInfo.setType(String.valueOf(result.type));
            deviceEletricInfo.setElectric(String.valueOf(result.electric));
            deviceEletricInfo.setAlkElec(String.valueOf(result.alkElec));
            deviceEletricInfo.setLitElec(String.valueOf(result.litElec));
        }
        return deviceEletricInfo;
    }

    /**
     * One entry per channel; an empty or null electricitys list yields an empty list. Unlike
     * convertDeviceElectric, type is copied without String.valueOf.
     */
    public static List<DeviceEletricInfo> convertRemoteElectricList(GetRemoteDeviceElectric.ResponseData apiResponse) {
        List<DeviceEletricInfo> deviceEletricInfoList = new ArrayList<>();
        if (apiResponse.electricitys != null && !apiResponse.electricitys.isEmpty()) {
            for (GetRemoteDeviceElectric.ResponseData.ElectricitysElement element : apiResponse.electricitys) {
                DeviceEletricInfo deviceEletricInfo = new DeviceEletricInfo();
                deviceEletricInfo.setChannelId(element.channelId);
                deviceEletricInfo.setType(element.type);
                deviceEletricInfo.setElectric(String.valueOf(element.electric));
                deviceEletricInfo.setAlkElec(String.valueOf(element.alkElec));
                deviceEletricInfo.setLitElec(String.valueOf(element.litElec));
                deviceEletricInfoList.add(deviceEletricInfo);
            }
        }
        return deviceEletricInfoList;
    }

    /**
     * Only the first electricity entry is read; any others are ignored, and an empty list leaves
     * the entity empty.
     */
    public static DeviceEletricInfo convertRemoteElectric(GetRemoteDeviceElectric.ResponseData apiResponse) {
        DeviceEletricInfo deviceEletricInfo = new DeviceEletricInfo();
        if (apiResponse.electricitys != null && !apiResponse.electricitys.isEmpty()) {
            GetRemoteDeviceElectric.ResponseData.ElectricitysElement element = apiResponse.electricitys.get(0);
            deviceEletricInfo.setChannelId(element.channelId);
            deviceEletricInfo.setType(element.type);
            deviceEletricInfo.setElectric(String.valueOf(element.electric));
            deviceEletricInfo.setAlkElec(String.valueOf(element.alkElec));
            deviceEletricInfo.setLitElec(String.valueOf(element.litElec));
        }
        return deviceEletricInfo;
    }


    /**
     * A null input returns null, not an empty list. The loop stops at the first null element, so
     * that element and every one after it are dropped: [a, null, b] converts only a.
     */
    public static List<RecordInfo> convertLocalRecordList(List<GetLocalRecords.ResponseData.RecordsElement> list, QueryParams requestParams) {
        if (list == null) {
            return null;
        }
        List<RecordInfo> recordInfoList = new ArrayList<RecordInfo>();
        for (GetLocalRecords.ResponseData.RecordsElement element : list) {
            if (element == null) {
                break;
            }
            recordInfoList.add(convertLocalRecord(element, requestParams));
        }
        return recordInfoList;
    }

    /*本地录像查询结果转RecordInfo*/
    public static RecordInfo convertLocalRecord(GetLocalRecords.ResponseData.RecordsElement element, QueryParams requestParams) {
        // The device serial comes from requestParams.getSourceName() and the channel index text
        // from getPageNo(); the element supplies stream type, times, file name, size and event
        // type.
        RecordInfo recordInfo = new RecordInfo();
        recordInfo.setDeviceSnCode(requestParams.getSourceName());
        recordInfo.setChannelIndex("" + requestParams.getPageNo());
        recordInfo.setStreamType(element.streamType);
        recordInfo.setType(RecordInfo.RecordType.DeviceLocal);
        long startTime = TimeUtils.parseTime(element.beginTime);
        long endTime = TimeUtils.parseTime(element.endTime);
        // When the parsed end time is below the start, 6000 is added to the end: start 100000 and
        // end 99000 give an end of 105000. Ends equal to or after the start are left untouched.
        if (endTime < startTime) {
            endTime += 6000;
        }
        recordInfo.setStartTime(startTime);
        recordInfo.setEndTime(endTime);
        recordInfo.setFileName(element.fileName);
        recordInfo.setSize(element.fileLength);
        RecordInfo.RecordEventType eventType = RecordInfo.RecordEventType.SaasDeviceAll;
        // element.type must be non-null. normal, videomotion and human map to their device event
        // types, and any other value keeps SaasDeviceAll.
        if (element.type.equals("normal")) {
            eventType = RecordInfo.RecordEventType.DeviceNormal;
        } else if (element.type.equals("videomotion")) {
            eventType = RecordInfo.RecordEventType.DeviceDetect;
        } else if (element.type.equals("human")) {
            eventType = RecordInfo.RecordEventType.DeviceHuman;
        }
        recordInfo.setEventType(eventType);
        recordInfo.setDevPlatform(requestParams.getType());
        return recordInfo;
    }


    /**
     * Same null-list and null-element rules as convertLocalRecordList.
     */
    public static List<RecordInfo> convertCloudRecordList(List<QueryCloudRecords.ResponseData.RecordsElement> list, QueryParams requestParams) {
        if (list == null) {
            return null;
        }
        List<RecordInfo> recordInfoList = new ArrayList<RecordInfo>();
        for (QueryCloudRecords.ResponseData.RecordsElement element : list) {
            if (element == null) {
                break;
            }
            recordInfoList.add(convertCloudRecord(element, requestParams));
        }
        return recordInfoList;
    }

    /**
     * The event type comes from the query's record type, not the record: "1" gives CloudManual,
     * "2" CloudVideoMsg, "1000" CloudAlarmMsg, "1001" CloudHeaderDetect, "2000" CloudTimeRecord
     * and "6001" CloudHeaderRecord, while anything else stays CloudAlarmMsg. The record id doubles
     * as the uuid string.
     */
    public static RecordInfo convertCloudRecord(QueryCloudRecords.ResponseData.RecordsElement cloundRecord, QueryParams requestParams) {
        RecordInfo uniRecordInfo = new RecordInfo();
        uniRecordInfo.setDeviceSnCode(requestParams.getSourceName());
        uniRecordInfo.setChannelIndex("" + requestParams.getPageNo());
        uniRecordInfo.setCloudUrl(cloundRecord.recordPath);
        uniRecordInfo.setType(RecordInfo.RecordType.PublicCloud);
        uniRecordInfo.setBackgroudThumbUrl(cloundRecord.thumbUrl);
        uniRecordInfo.setRegion(cloundRecord.region);
        uniRecordInfo.setId(cloundRecord.recordId);
        uniRecordInfo.setUuid(String.valueOf(cloundRecord.recordId));
        uniRecordInfo.setEncryptMode(cloundRecord.encryptMode);
        long startTime = TimeUtils.parseTime(cloundRecord.localBeginTime);
        long endTime = TimeUtils.parseTime(cloundRecord.localEndTime);
        // Same end-time adjustment as for local records: an end below the start gets 6000 added.
        if (endTime < startTime) {
            endTime += 6000;
        }
        uniRecordInfo.setStartTime(startTime);
        uniRecordInfo.setEndTime(endTime);
        RecordInfo.RecordEventType eventType = RecordInfo.RecordEventType.CloudAlarmMsg;
        // getRecordType must be non-null, since equals is called on it.
        if (requestParams.getRecordType().equals("1")) {
            eventType = RecordInfo.RecordEventType.CloudManual;
        } else if (requestParams.getRecordType().equals("2")) {
            eventType = RecordInfo.RecordEventType.CloudVideoMsg;
        } else if (requestParams.getRecordType().equals("1000")) {
            eventType = RecordInfo.RecordEventType.CloudAlarmMsg;
        } else if (requestParams.getRecordType().equals("1001")) {
            eventType = RecordInfo.RecordEventType.CloudHeaderDetect;
        } else if (requestParams.getRecordType().equals("2000")) {
            eventType = RecordInfo.RecordEventType.CloudTimeRecord;
        } else if (requestParams.getRecordType().equals("6001")) {
            eventType = RecordInfo.RecordEventType.CloudHeaderRecord;
        }
        // Both the enum and its description text are stored on the record.
        uniRecordInfo.setRecordEventType(eventType.getDescription());
        uniRecordInfo.setEventType(eventType);
        uniRecordInfo.setSize(cloundRecord.size);
        uniRecordInfo.setDevPlatform(requestParams.getType());
        return uniRecordInfo;
    }

    /**
     * Condensed records carry their own device and channel ids and a length instead of an end
     * time. A null list and null elements follow the same rules as the other record lists.
     */
    public static List<RecordInfo> convertCondensedRecords(List<QueryCondensedRecords.ResponseData.RecordsElement> list) {
        if (list == null) {
            return null;
        }
        List<RecordInfo> recordInfoList = new ArrayList<RecordInfo>();
        for (QueryCondensedRecords.ResponseData.RecordsElement element : list) {
            if (element == null) {
                break;
            }
            RecordInfo uniRecordInfo = new RecordInfo();
            uniRecordInfo.setDeviceSnCode(element.deviceId);
            uniRecordInfo.setChannelIndex(element.channelId);
            uniRecordInfo.setCloudUrl(element.recordPath);
            uniRecordInfo.setType(RecordInfo.RecordType.PublicCloud);
            uniRecordInfo.setBackgroudThumbUrl(element.thumbUrl);
            uniRecordInfo.setRegion(element.region);
            uniRecordInfo.setId(element.recordId);
            uniRecordInfo.setUuid(String.valueOf(element.recordId));
            // The encrypt mode is fixed at 0 for every condensed record, whatever the response
            // holds.
            uniRecordInfo.setEncryptMode(0);
            long startTime = TimeUtils.parseTime(element.startTime);
            uniRecordInfo.setStartTime(startTime);
            RecordInfo.RecordEventType eventType = RecordInfo.RecordEventType.CloudHeaderRecord;
            uniRecordInfo.setRecordEventType(eventType.getDescription());
            uniRecordInfo.setEventType(eventType);
            uniRecordInfo.setSize(element.size);
            // The end time is the start plus timeLength times 1000: a start of 1000000 with
            // timeLength 30 gives an end of 1030000.
            uniRecordInfo.setEndTime(startTime + element.timeLength * 1000);
            uniRecordInfo.setChannelName(element.channelName);
            recordInfoList.add(uniRecordInfo);
        }
        return recordInfoList;
    }

    /**
     * Returns null when data is absent or recordId is 0. eventType comes from the caller and maps
     * like the cloud record type, except that there is no "6001" branch, so that value keeps
     * CloudAlarmMsg.
     */
    public static RecordInfo convertAlarmRecord(GetRecordByAlarmId.Response apiResponse, String deviceId, String eventType) {
        if (apiResponse.data == null || apiResponse.data.recordId == 0) {
            return null;
        }

        RecordInfo uniRecordInfo = new RecordInfo();
        uniRecordInfo.setDeviceSnCode(deviceId);
        uniRecordInfo.setCloudUrl(apiResponse.data.recordPath);
        uniRecordInfo.setType(RecordInfo.RecordType.PublicCloud);
        uniRecordInfo.setBackgroudThumbUrl(apiResponse.data.thumbUrl);
        uniRecordInfo.setRegion(apiResponse.data.region);
        uniRecordInfo.setRecordPath(apiResponse.data.recordPath);
        uniRecordInfo.setId(apiResponse.data.recordId);
        uniRecordInfo.setEncryptMode(apiResponse.data.encryptMode);

        long startTime = TimeUtils.parseTime(apiResponse.data.localBeginTime);
        long endTime = TimeUtils.parseTime(apiResponse.data.localEndTime);
        // Same end-time adjustment as the other record converters.
        if (endTime < startTime) {
            endTime += 6000;
        }
        uniRecordInfo.setStartTime(startTime);
        uniRecordInfo.setEndTime(endTime);
        RecordInfo.RecordEventType type = RecordInfo.RecordEventType.CloudAlarmMsg;
        // eventType must be non-null, since equals is called on it.
        if (eventType.equals("1")) {
            type = RecordInfo.RecordEventType.CloudManual;
        } else if (eventType.equals("2")) {
            type = RecordInfo.RecordEventType.CloudVideoMsg;
        } else if (eventType.equals("1000")) {
            type = RecordInfo.RecordEventType.CloudAlarmMsg;
        } else if (eventType.equals("1001")) {
            type = RecordInfo.RecordEventType.CloudHeaderDetect;
        } else if (eventType.equals("2000")) {
            type = RecordInfo.RecordEventType.CloudTimeRecord;
        }
        uniRecordInfo.setRecordEventType(type.getDescription());
        uniRecordInfo.setEventType(type);
        uniRecordInfo.setSize(apiResponse.data.size);
        // recordPath is stored three times: as the cloud URL, the record path and the file name.
        uniRecordInfo.setFileName(apiResponse.data.recordPath);
        return uniRecordInfo;
    }

    /**
     * Reads a string of flags position by position, where '1' gives true and any other character
     * false. "1011" gives [true, false, true, true]; null or "" gives null rather than an empty
     * array.
     */
    public static boolean[] parseBooleanBits(String bits) {
        boolean[] result = null;
        if (bits != null && !"".equals(bits)) {
            result = new boolean[bits.length()];
            for (int i = 0; i < bits.length(); i++) {
                if (bits.charAt(i) == '1') {
                    result[i] = true;
                }
            }
        }
        return result;
    }

    /**
     * Only the new face id is taken from the response.
     */
    public static FamilyInfo.FamilyElement convertAddedFamilyFace(AddFamilyFace.Response apiResponse) {
        FamilyInfo.FamilyElement familyElement = new FamilyInfo.FamilyElement();
        familyElement.setFid(apiResponse.data.fid);
        return familyElement;
    }

    /**
     * limitNum is always copied; a null faces list yields an empty list of elements.
     */
    public static FamilyInfo convertFamilyFaces(GetFamilyFaces.Response apiResponse) {
        FamilyInfo element = new FamilyInfo();
        element.setLimitNum(apiResponse.data.limitNum);
        List<FamilyInfo.FamilyElement> familyElements = new ArrayList<>();
        if (apiResponse.data.faces != null) {
            for (GetFamilyFaces.ResponseData.FacesElement map : apiResponse.data.faces) {
                FamilyInfo.FamilyElement familyElement = new FamilyInfo.FamilyElement();
                familyElement.setFid(map.fid);
                familyElement.setName(map.name);
                familyElement.setFaceUrl(map.faceUrl);
                familyElements.add(familyElement);
            }
        }
        element.setElement(familyElements);
        return element;
    }

    /**
     * The member's name and repository type are taken from the request object, and the repository
     * type becomes a one-element string list.
     */
    public static FamilyMember.MembersBean convertCreatedMember(CreateMemberRepository.ResponseData responseData,
                                                                CreateMemberRepository request) throws BusinessException {
        FamilyMember.MembersBean member = new FamilyMember.MembersBean();
        member.setName(request.data.name);
        List<String> repositoryTypes = new ArrayList<>();
        repositoryTypes.add(String.valueOf(request.data.repositoryType));
        member.setRepositoryTypeList(repositoryTypes);
        return member;
    }

    /**
     * Keys each channel's rule list by channel id in a SparseArray, so a repeated channel id
     * replaces the earlier list. channels and each rules list must be non-null.
     */
    public static SparseArray<List<TimeSlice>> convertLocalRecordPlan(LocalRecordPlanGet.Response apiResponse) {
        SparseArray<List<TimeSlice>> results = new SparseArray<>();
        for (LocalRecordPlanGet.ResponseData.ChannelsElement element : apiResponse.data.channels) {
            List<LocalRecordPlanGet.ResponseData.ChannelsElement.RulesElement> rules = element.rules;
            List<TimeSlice> timeSlices = new ArrayList();
            for (LocalRecordPlanGet.ResponseData.ChannelsElement.RulesElement rule : rules) {
                timeSlices.add(new TimeSlice(rule.period, rule.beginTime, rule.endTime));
            }
            results.put(element.channelId, timeSlices);
        }

        return results;
    }

    /**
     * Same shape as convertLocalRecordPlan, applied to alarm plans.
     */
    public static SparseArray<List<TimeSlice>> convertLocalAlarmPlan(LocalAlarmPlanGet.Response apiResponse) {
        SparseArray<List<TimeSlice>> results = new SparseArray<>();
        for (LocalAlarmPlanGet.ResponseData.ChannelsElement element : apiResponse.data.channels) {
            List<LocalAlarmPlanGet.ResponseData.ChannelsElement.RulesElement> rules = element.rules;
            List<TimeSlice> timeSlices = new ArrayList();
            for (LocalAlarmPlanGet.ResponseData.ChannelsElement.RulesElement rule : rules) {
                timeSlices.add(new TimeSlice(rule.period, rule.beginTime, rule.endTime));
            }
            results.put(element.channelId, timeSlices);
        }

        return results;
    }


    /**
     * Maps each channel to true when enable is "on" in any case; a null or empty channel list
     * yields an empty array.
     */
    public static SparseBooleanArray convertAlarmInAbility(AlarmInAbilityGet.ResponseData apiResponse) {
        SparseBooleanArray results = new SparseBooleanArray();
        List<AlarmInAbilityGet.ResponseData.ChannelsElement> channelsElements = apiResponse.channels;
        if (channelsElements != null && !channelsElements.isEmpty()) {
            for (AlarmInAbilityGet.ResponseData.ChannelsElement element : channelsElements) {
                results.put(element.channelId, "on".equalsIgnoreCase(element.enable));
            }
        }
        return results;
    }

    /**
     * A null response or data returns an empty WifiConfig. Otherwise infos must be non-null, and
     * each scanned network is copied in order.
     */
    public static WifiConfig convertWifiConfig(WifiInfos.Response response) {
        WifiConfig result = new WifiConfig();
        if (response != null && response.data != null) {
            result.setEnable(Boolean.valueOf(response.data.enable));
            List<WifiInfo> tempInfos = new ArrayList<WifiInfo>();
            for (WifiInfos.ResponseData.InfosElement apInfo : response.data.infos) {
                WifiInfo tempInfo = new WifiInfo();
                tempInfo.setSSID(apInfo.SSID);
                tempInfo.setBSSID(apInfo.BSSID);
                tempInfo.setIntensity(apInfo.intensity);
                tempInfo.setAuth(apInfo.auth);
                tempInfo.setStatus(apInfo.status);
                tempInfos.add(tempInfo);
            }
            result.setWifiInfos(tempInfos);
        }
        return result;
    }

    /**
     * 查询转发设备当前所连接的wifi信息
     */
    public static CurWifiInfo convertCurrentWifi(WifiCurrentConnectionInfo.Response response) {
        // A null response or data returns an entity with nothing set.
        CurWifiInfo info = new CurWifiInfo();
        if (response != null && response.data != null) {
            info.setIntensity(response.data.intensity);
            info.setLinkEnable(response.data.linkEnable);
            info.setSigStrength(response.data.sigStrength);
            info.setSSID(response.data.SSID);
        }
        return info;
    }

    /**
     * Serializes an object to JSON and reads it back as the given type.
     */
    public static <T> T convertByJson(Object source, Type type) {
        // Round-trips through JSON, so any object can be read back as another type with matching
        // serialized field names. Fields with no counterpart are dropped, and the Type argument
        // lets generic targets such as a list of entities keep their element type.
        String json = gson.toJson(source);
        return gson.fromJson(json, type);
    }

    /**
     * Thin wrapper over the shared Gson; malformed JSON surfaces as Gson's JsonSyntaxException.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * records must be non-null; the login time becomes the timestamp and the terminal model
     * becomes the client name.
     */
    public static List<UniClientLoginInfo> convertLoginHistory(GetLoginHistory.Response response) {
        List<UniClientLoginInfo> loginInfoList = new ArrayList<UniClientLoginInfo>();
        for (GetLoginHistory.ResponseData.RecordsElement element : response.data.records) {
            UniClientLoginInfo clientLoginInfo = new UniClientLoginInfo();
            clientLoginInfo.setTimestamp(element.loginTime);
            clientLoginInfo.setClientName(element.terminalModel);
            loginInfoList.add(clientLoginInfo);
        }
        return loginInfoList;
    }

    /**
     * Marks as checked each ring whose index equals data.ringIndex: with ringIndex 2 only the ring
     * at index 2 is checked, and if none matches, none is. A null response or data yields an empty
     * list, but list must be non-null otherwise.
     */
    public static List<RingsInfo> convertRings(BellMusicQuery.Response response) {
        List<RingsInfo> ringsInfoList = new ArrayList<>();
        if (response != null && response.data != null) {
            int ringIndex = response.data.ringIndex;
            for (BellMusicQuery.ResponseData.ListElement element : response.data.list) {
                RingsInfo ringsInfo = new RingsInfo();
                int index = element.index;
                ringsInfo.setIndex(index);
                ringsInfo.setRingsName(element.name);
                ringsInfo.setChecked(index == ringIndex);
                ringsInfoList.add(ringsInfo);
            }
        }
        return ringsInfoList;
    }

    /**
     * Reuses DeviceMetric for zoom focus: name holds the caller's device id, count the channel id
     * and value the zoom focus. channels must be non-null.
     */
    public static List<DeviceMetric> convertZoomFocus(String deviceId, GetZoomFocus.ResponseData apiResponse) {
        List<DeviceMetric> zoomFocusInfoList = new ArrayList<>();
        for (int i = 0; i < apiResponse.channels.size(); i++) {
            DeviceMetric zoomFocusInfo = new DeviceMetric();
            zoomFocusInfo.setName(deviceId);
            zoomFocusInfo.setCount(apiResponse.channels.get(i).channelId);
            zoomFocusInfo.setValue(apiResponse.channels.get(i).zoomFocus);
            zoomFocusInfoList.add(zoomFocusInfo);
        }
        return zoomFocusInfoList;
    }

    /**
     * Each detail copies its type, range, precision, unit, mode and space and is tagged with the
     * caller's device id; details must be non-null.
     */
    public static List<AD2DataDetailsInfo> convertAirDetectDetails(String deviceId, AllDataGet.ResponseData apiResponse) {
        List<AD2DataDetailsInfo> detailsInfoList = new ArrayList<>();
        for (int i = 0; i < apiResponse.details.size(); i++) {
            AD2DataDetailsInfo detailsInfo = new AD2DataDetailsInfo();
            detailsInfo.setDeviceId(deviceId);
            detailsInfo.setType(apiResponse.details.get(i).type);
            detailsInfo.setMinRange(apiResponse.details.get(i).minRange);
            detailsInfo.setMaxRange(apiResponse.details.get(i).maxRange);
            detailsInfo.setPrecision(apiResponse.details.get(i).precision);
            detailsInfo.setUnit(apiResponse.details.get(i).unit);
            detailsInfo.setMode(apiResponse.details.get(i).mode);
            detailsInfo.setSpace(apiResponse.details.get(i).space);
            detailsInfoList.add(detailsInfo);
        }
        return detailsInfoList;
    }

    /**
     * qualityType is stored both on the info and in a new Desc; a null desc leaves both unset.
     */
    public static List<AD2RealtimeDataInfo> convertAirRealtimeData(String deviceId, RealtimeDataGet.ResponseData apiResponse) {
        List<AD2RealtimeDataInfo> realtimeDataInfoList = new ArrayList<>();
        for (int i = 0; i < apiResponse.data.size(); i++) {
            AD2RealtimeDataInfo realtimeDataInfo = new AD2RealtimeDataInfo();
            realtimeDataInfo.setDeviceId(deviceId);
            realtimeDataInfo.setType(apiResponse.data.get(i).type);
            realtimeDataInfo.setValue(apiResponse.data.get(i).value);
            if (apiResponse.data.get(i).desc != null) {
                realtimeDataInfo.setQualityType(apiResponse.data.get(i).desc.qualityType);
                AD2RealtimeDataInfo.Desc desc = new AD2RealtimeDataInfo.Desc();
                desc.setQualityType(apiResponse.data.get(i).desc.qualityType);
                realtimeDataInfo.setDesc(desc);
            }
            realtimeDataInfoList.add(realtimeDataInfo);
        }
        return realtimeDataInfoList;
    }

    /**
     * A Desc with value, max and min is created only when the response desc is present; times are
     * copied as sent.
     */
    public static List<AD2ReportDataInfo> convertAirReportData(String deviceId, ReportDataGet.ResponseData apiResponse) {
        List<AD2ReportDataInfo> reportDataInfoList = new ArrayList<>();
        for (int i = 0; i < apiResponse.data.size(); i++) {
            AD2ReportDataInfo reportDataInfo = new AD2ReportDataInfo();
            reportDataInfo.setDeviceId(deviceId);
            reportDataInfo.setLocalTime(apiResponse.data.get(i).localTime);
            reportDataInfo.setUtcTime(apiResponse.data.get(i).utcTime);
            if (apiResponse.data.get(i).desc != null) {
                AD2ReportDataInfo.Desc desc = new AD2ReportDataInfo.Desc();
                desc.setValue(apiResponse.data.get(i).desc.value);
                desc.setMaxValue(apiResponse.data.get(i).desc.maxValue);
                desc.setMinValue(apiResponse.data.get(i).desc.minValue);
                reportDataInfo.setDesc(desc);
            }
            reportDataInfoList.add(reportDataInfo);
        }
        return reportDataInfoList;
    }

    /**
     * A DescInfo with quality type and bounds is created only when the response desc is present;
     * threshold must be non-null.
     */
    public static List<AD2ThresholdInfo> convertAirThresholds(String deviceId, ThresholdDataGet.ResponseData apiResponse) {
        List<AD2ThresholdInfo> thresholdInfoList = new ArrayList<>();
        for (int i = 0; i < apiResponse.threshold.size(); i++) {
            AD2ThresholdInfo thresholdInfo = new AD2ThresholdInfo();
            thresholdInfo.setDeviceId(deviceId);
            thresholdInfo.setType(apiResponse.threshold.get(i).type);
            if (apiResponse.threshold.get(i).desc != null) {
                AD2ThresholdInfo.DescInfo descInfo = new AD2ThresholdInfo.DescInfo();
                descInfo.setQualityType(apiResponse.threshold.get(i).desc.qualityType);
                descInfo.setMaxValue(apiResponse.threshold.get(i).desc.maxValue);
                descInfo.setMinValue(apiResponse.threshold.get(i).desc.minValue);
                thresholdInfo.setDescInfo(descInfo);
            }
            thresholdInfoList.add(thresholdInfo);
        }
        return thresholdInfoList;
    }

    /**
     * True only for exactly lowercase "on", unlike the case-insensitive checks elsewhere; data
     * must be non-null.
     */
    public static boolean isTransferEnabled(TransferGetEnable.Response responseData) {
        return TextUtils.equals(responseData.data.enable, "on");
    }

    /**
     * Splits on commas into a new mutable list, without trimming. Java's split drops trailing
     * empty strings but keeps inner ones, so "A,,B," gives [A, "", B]; null or "" gives an empty
     * list.
     */
    private static List<String> splitCommaList(String abilities) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(abilities)) {
            String[] parts = abilities.split(",");
            for (String part : parts) {
                list.add(part);
            }
        }
        return list;
    }
}
