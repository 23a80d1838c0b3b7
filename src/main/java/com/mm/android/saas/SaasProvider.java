package com.mm.android.saas;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.api.ai.face.DelFaceMember;
import com.telberen.client.api.device.doorbell.LinkageByDoorIdGet;
import com.telberen.client.api.device.manager.DeviceOwnerInfoGet;
import com.telberen.client.api.device.manager.DeviceVersionGet;
import com.telberen.client.api.device.manager.RemoteDeviceVersionGet;
import com.telberen.client.api.device.manager.UserDeviceUnbind;
import com.telberen.client.api.device.time.TimeZoneQueryByDay;
import com.telberen.client.api.share.ag.ApBeSharedDel;
import com.telberen.client.api.share.ag.ApBeSharedGet;
import com.telberen.client.api.share.ag.ApSharedListGet;
import com.telberen.client.api.share.device.DeviceShareGet;
import com.telberen.client.api.things.ap.GetApAlarmSound;
import com.telberen.client.api.things.ap.SetApAlarmSound;
import com.telberen.client.api.transfer.alarm.ChnAlarmPlanGet;
import com.telberen.client.api.transfer.alarm.LocalAlarmPlanGet;
import com.telberen.client.api.transfer.alarm.PirRadiusGet;
import com.telberen.client.api.transfer.alarmdevice.DepartDefenceStateGet;
import com.telberen.client.api.transfer.alarmdevice.TransferGetApEelectric;
import com.telberen.client.api.transfer.alarmdevice.TransferGetApKeys;
import com.telberen.client.api.transfer.device.LightTimeGet;
import com.telberen.client.api.transfer.device.SearchLightWorkModeGet;
import com.telberen.client.api.transfer.device.SirenLightsStatusQuery;
import com.telberen.client.api.transfer.device.StorageCapacityGet;
import com.telberen.client.api.transfer.device.StorageFormat;
import com.telberen.client.api.transfer.device.TimeFormatSet;
import com.telberen.client.api.transfer.doorbell.BellMusicQuery;
import com.telberen.client.api.transfer.doorbell.MusicVolumeSizeQuery;
import com.telberen.client.api.transfer.doorbell.ThirdRingTypeQuery;
import com.telberen.client.api.transfer.media.VideoDirectionGet;
import com.telberen.client.api.transfer.record.LocalRecordPlanGet;
import com.telberen.client.api.transfer.upgrade.RemoteUpgradePercentGet;
import com.telberen.client.api.transfer.upgrade.UpgradeExcute;
import com.telberen.client.api.transfer.upgrade.UpgradePercentGet;
import com.telberen.client.api.transfer.wifi.WifiCurrentConnectionInfo;
import com.telberen.client.api.transfer.wifi.WifiInfos;
import com.mm.android.device.cloud.DeviceCloudService;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.device.DHDevice.KeyType;
import com.mm.android.mobilecommon.entity.DeviceDetail;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.share.ShareFriendInfo;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * ARouter resolves this provider by the path string in this annotation, so renaming the path
 * breaks every lookup that still uses the old one. Every method here builds one request, sends it
 * through the shared SaasClient with the caller's timeout, and maps the reply.
 */
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements DeviceCloudService{

    private static final String TAG = "SaasService";

    @Override
    public String getAlarmSound(String deviceId, int timeout) throws BusinessException {
        GetApAlarmSound getApAlarmSound = new GetApAlarmSound();
        getApAlarmSound.data.deviceId = deviceId;
        // The timeout goes to SaasClient unchanged. This class adds no retry, so one failed
        // request ends the call.
        GetApAlarmSound.Response response = (GetApAlarmSound.Response) SaasClient.getInstance().requestWithTimeout(getApAlarmSound, timeout);
        // As throughout this class, a missing reply or missing data becomes BusinessException(9),
        // and no partial result is returned.
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return response.data.sound;
    }

    @Override
    public String getDeviceProperty(String sn, String channelId, int timeout) throws BusinessException {
        VideoDirectionGet videoDirectionGet = new VideoDirectionGet();
        videoDirectionGet.data.deviceId = sn;
        videoDirectionGet.data.channelId = channelId;
        VideoDirectionGet.Response videoConfig = (VideoDirectionGet.Response) SaasClient.getInstance().requestWithTimeout(videoDirectionGet, timeout);
        if (videoConfig == null || videoConfig.data == null) {
            throw new BusinessException(9);
        }
        return videoConfig.data.direction;
    }

    @Override
    public ShareFriendInfo getShareFriend(String sn, String account, int timeout) throws BusinessException {
        DeviceOwnerInfoGet deviceOwnerInfoGet = new DeviceOwnerInfoGet();
        deviceOwnerInfoGet.data.deviceId = sn;
        // The account argument is sent in the channelId field of the request.
        deviceOwnerInfoGet.data.channelId = account;
        DeviceOwnerInfoGet.Response response = (DeviceOwnerInfoGet.Response) SaasClient.getInstance().requestWithTimeout(deviceOwnerInfoGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertAlarmInAbility(response.data);
    }

    // Removes the share of the given accessory
    @Override
    public boolean isShareEnabled(String sn, String id, int timeout) throws BusinessException {
        ApBeSharedDel apBeSharedGet = new ApBeSharedDel();
        // The id argument is the accessory id, and sn names the hosting device.
        apBeSharedGet.data.apId = id;
        apBeSharedGet.data.deviceId = sn;
        ApBeSharedDel.Response response = (ApBeSharedDel.Response) SaasClient.getInstance().requestWithTimeout(apBeSharedGet, timeout);
        // Only a null reply fails here. The data field is not checked, so any non-null reply is
        // taken as success.
        if (response == null) {
            throw new BusinessException(9);
        }
        return response == null ? false : true;
    }

    // Sets the accessory alarm sound
    @Override
    public boolean isApEnabled(String deviceId, String id, int timeout) throws BusinessException {
        SetApAlarmSound setApAlarmSound = new SetApAlarmSound();
        setApAlarmSound.data.deviceId = deviceId;
        // The id argument is sent as the sound value.
        setApAlarmSound.data.sound = id;
        SetApAlarmSound.Response response = (SetApAlarmSound.Response) SaasClient.getInstance().requestWithTimeout(setApAlarmSound, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    // Reads the depart defence state of an accessory
    @Override
    public String getQrCode(String sn, String id, int timeout) throws BusinessException {
        DepartDefenceStateGet departDefenceStateGet = new DepartDefenceStateGet();
        departDefenceStateGet.data.deviceId = sn;
        departDefenceStateGet.data.accessoryId = id;
        DepartDefenceStateGet.Response response = (DepartDefenceStateGet.Response) SaasClient.getInstance().requestWithTimeout(departDefenceStateGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return response.data.type;
    }

    @Override
    public UpgradeInfo getUpgradeInfo(String sn, int timeout) throws BusinessException {
        DeviceVersionGet deviceVersionGet = new DeviceVersionGet();
        deviceVersionGet.data.deviceId = sn;
        DeviceVersionGet.Response response = (DeviceVersionGet.Response) SaasClient.getInstance().requestWithTimeout(deviceVersionGet,
                timeout);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        UpgradeInfo upgradeInfo = new UpgradeInfo();
        upgradeInfo.setCurrentVersion(response.data.version);
        upgradeInfo.setCanBeUpgrade(response.data.canBeUpgrade);
        // Description, url and version are read only when canBeUpgrade is true, and then
        // upgradeInfo must be present in the reply. Otherwise those fields stay unset and only the
        // current version and the flag are filled.
        if (response.data.canBeUpgrade) {
            // The three upgrade fields are copied as the reply gives them, with no check on the
            // url or version string.
            upgradeInfo.setUpgradeDescription(response.data.upgradeInfo.description);
            upgradeInfo.setUpgradeUrl(response.data.upgradeInfo.packageUrl);
            upgradeInfo.setUpgradeVersion(response.data.upgradeInfo.version);
        }

        return upgradeInfo;
    }

    @Override
    public UpgradeStatusInfo getUpgradeStatus(String sn, String apId, int timeout) throws BusinessException {
        RemoteUpgradePercentGet remoteUpgradePercentGet = new RemoteUpgradePercentGet();
        remoteUpgradePercentGet.data.deviceId = sn;
        // The accessory id goes into content.sn, while the hosting device goes into deviceId.
        remoteUpgradePercentGet.data.content.sn = apId;
        RemoteUpgradePercentGet.Response response = (RemoteUpgradePercentGet.Response) SaasClient.getInstance().requestWithTimeout(remoteUpgradePercentGet, timeout);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        UpgradeStatusInfo upgradeStatusInfo = new UpgradeStatusInfo();
        // Percent and status are copied as the reply gives them, with no range check on the
        // percent.
        upgradeStatusInfo.setPercent(response.data.percent);
        upgradeStatusInfo.setStatus(response.data.status);
        return upgradeStatusInfo;
    }

    @Override
    public UpgradeInfo getLatestUpgradeInfo(String id, int timeout) throws BusinessException {
        RemoteDeviceVersionGet remoteDeviceVersionGet = new RemoteDeviceVersionGet();
        // Only accessDeviceId is set, and no device serial is sent with this request.
        remoteDeviceVersionGet.data.accessDeviceId = id;
        RemoteDeviceVersionGet.Response response = (RemoteDeviceVersionGet.Response) SaasClient.getInstance().requestWithTimeout(remoteDeviceVersionGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        UpgradeInfo upgradeInfo = new UpgradeInfo();
        upgradeInfo.setCurrentVersion(response.data.version);
        upgradeInfo.setCanBeUpgrade(response.data.canBeUpgrade);
        // Same rule as in getUpgradeInfo: upgradeInfo is read only when canBeUpgrade is true.
        if (response.data.canBeUpgrade) {
            upgradeInfo.setUpgradeDescription(response.data.upgradeInfo.description);
            upgradeInfo.setUpgradeUrl(response.data.upgradeInfo.packageUrl);
            upgradeInfo.setUpgradeVersion(response.data.upgradeInfo.version);
        }

        return upgradeInfo;
    }

    @Override
    public UpgradeStatusInfo getDeviceUpgradeStatus(String sn, int timeout) throws BusinessException {
        UpgradePercentGet upgradePercentGet = new UpgradePercentGet();
        upgradePercentGet.data.deviceId = sn;
        UpgradePercentGet.Response response = (UpgradePercentGet.Response) SaasClient.getInstance().requestWithTimeout(upgradePercentGet, timeout);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        UpgradeStatusInfo upgradeStatusInfo = new UpgradeStatusInfo();
        // Same mapping as getUpgradeStatus, but here for the device itself, with no accessory id.
        upgradeStatusInfo.setPercent(response.data.percent);
        upgradeStatusInfo.setStatus(response.data.status);
        return upgradeStatusInfo;
    }

    // Unbinds the device from the user; cloud alarms are always kept
    @Override
    public boolean checkUpgrade(String sn, String state, int timeout) throws BusinessException {
        UserDeviceUnbind userDeviceUnbind = new UserDeviceUnbind();
        userDeviceUnbind.data.deviceId = sn;
        // Only record deletion is left to the caller: state is sent unchanged as
        // deleteCloudRecords.
        userDeviceUnbind.data.deleteCloudRecords = state;
        userDeviceUnbind.data.deleteCloudAlarms = "retain";
        UserDeviceUnbind.Response response = (UserDeviceUnbind.Response) SaasClient.getInstance().requestWithTimeout(userDeviceUnbind, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public List<TimeSlice> getTimeSlices(String sn, String accessoryId, int timeout) throws BusinessException {
        ChnAlarmPlanGet chnAlarmPlan = new ChnAlarmPlanGet();
        chnAlarmPlan.data.deviceId = sn;
        chnAlarmPlan.data.channelId = accessoryId;
        ChnAlarmPlanGet.Response response = (ChnAlarmPlanGet.Response) SaasClient.getInstance().requestWithTimeout(chnAlarmPlan, timeout);
        // Unlike most methods here, only a null reply is rejected, and a reply with null data is
        // still handed to the converter.
        if (response == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertAddedFamilyFace(response);
    }

    @Override
    public SparseArray<List<TimeSlice>> getTimeSliceMap(String sn, int timeout) throws BusinessException {
        LocalAlarmPlanGet localAlarmPlanGet = new LocalAlarmPlanGet();
        localAlarmPlanGet.data.deviceId = sn;
        LocalAlarmPlanGet.Response response = (LocalAlarmPlanGet.Response) SaasClient.getInstance().requestWithTimeout(localAlarmPlanGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertAddedFamilyFace(response);
    }

    @Override
    public PIRAreaInfo getPirArea(String sn, int timeout) throws BusinessException {
        PirRadiusGet pirRadiusGet = new PirRadiusGet();
        pirRadiusGet.data.deviceId = sn;
        PirRadiusGet.Response response = (PirRadiusGet.Response) SaasClient.getInstance().requestWithTimeout(pirRadiusGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertAddedFamilyFace(response);
    }

    // Reads the third-party ring type of a doorbell
    @Override
    public int getEventCount(String sn, int timeout) throws BusinessException {
        ThirdRingTypeQuery thirdRingTypeQuery = new ThirdRingTypeQuery();
        thirdRingTypeQuery.data.deviceId = sn;
        ThirdRingTypeQuery.Response response = (ThirdRingTypeQuery.Response) SaasClient.getInstance().requestWithTimeout(thirdRingTypeQuery, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return response.data.type;
    }

    // Starts a firmware upgrade from the given package url
    @Override
    public boolean isRingEnabled(String sn, String url, int timeout) throws BusinessException {
        UpgradeExcute upgradeExcute = new UpgradeExcute();
        upgradeExcute.data.deviceId = sn;
        upgradeExcute.data.content.packageUrl = url;
        UpgradeExcute.Response response = (UpgradeExcute.Response) SaasClient.getInstance().requestWithTimeout(upgradeExcute, timeout);
        // Only a null reply fails. Its data is not inspected, so any reply counts as the upgrade
        // request having been accepted.
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public ResponseMapInfo getResponseMap(String sn, int timeout) throws BusinessException {
        SearchLightWorkModeGet searchLightWorkModeGet = new SearchLightWorkModeGet();
        searchLightWorkModeGet.data.deviceId = sn;
        SearchLightWorkModeGet.Response response = (SearchLightWorkModeGet.Response) SaasClient.getInstance().requestWithTimeout(searchLightWorkModeGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertAlarmInAbility(response.data);
    }

    @Override
    public SoundCameraStatusInfo getSoundCameraStatus(String sn, String time, int timeout) throws BusinessException {
        SirenLightsStatusQuery sirenLightsStatusQuery = new SirenLightsStatusQuery();
        sirenLightsStatusQuery.data.deviceId = sn;
        // The caller's time string is sent as clientLocalTime without any parsing or check here.
        sirenLightsStatusQuery.data.content.clientLocalTime = time;
        SirenLightsStatusQuery.Response response = (SirenLightsStatusQuery.Response) SaasClient.getInstance().requestWithTimeout(sirenLightsStatusQuery, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        SoundCameraStatusInfo soundCameraStatusInfo = new SoundCameraStatusInfo();
        // The device id comes from the argument, not from the reply.
        soundCameraStatusInfo.setDeviceId(sn);
        soundCameraStatusInfo.setCountDownTime(response.data.time);
        // The stored local time is the one echoed in the reply, parsed by TimeUtils, not the time
        // string that was sent.
        soundCameraStatusInfo.setClientLocalTime(TimeUtils.parseLocalTime(response.data.clientLocalTime));
        // Only the exact lowercase string "on" counts as on. null, "ON" or any other value gives
        // false, and the same holds for the search light below.
        soundCameraStatusInfo.setWhiteLightOn("on".equals(response.data.whiteLight));
        soundCameraStatusInfo.setSearchLightOn("on".equals(response.data.searchLight));
        return soundCameraStatusInfo;
    }

    @Override
    public List<RingsInfo> getRings(String sn, int timeout) throws BusinessException {
        BellMusicQuery bellMusicQuery = new BellMusicQuery();
        bellMusicQuery.data.deviceId = sn;
        BellMusicQuery.Response response = (BellMusicQuery.Response) SaasClient.getInstance().requestWithTimeout(bellMusicQuery, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertAddedFamilyFace(response);
    }

    // Sends a face member deletion request; no parameters are set on it
    @Override
    public boolean isOnline(String sn, int timeout) throws BusinessException {
        DelFaceMember delFaceMember = new DelFaceMember();
        DelFaceMember.Response response = (DelFaceMember.Response) SaasClient.getInstance().requestWithTimeout(delFaceMember, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public DeviceShareInfo getDeviceShareInfo(String sn, String imChannelName, int timeout) throws BusinessException {
        DeviceShareGet deviceShareGet = new DeviceShareGet();
        // The channel is set only for a non-empty name. With null or "" this method leaves
        // channelId as the request object holds it.
        if(!TextUtils.isEmpty(imChannelName))
            deviceShareGet.data.channelId = imChannelName;
        deviceShareGet.data.deviceId = sn;
        DeviceShareGet.Response response = (DeviceShareGet.Response) SaasClient.getInstance().requestWithTimeout(deviceShareGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertAlarmInAbility(response.data);
    }

    @Override
    public List<RelateChimeInfo> getRelatedChimes(String doorbellId, int timeout) throws BusinessException {
        LinkageByDoorIdGet linkageByDoorIdGet = new LinkageByDoorIdGet();
        // The doorbell id is the only filter, and all linked chimes for it come back in one reply.
        linkageByDoorIdGet.data.doorId = doorbellId;
        LinkageByDoorIdGet.Response response = (LinkageByDoorIdGet.Response) SaasClient.getInstance().requestWithTimeout(linkageByDoorIdGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // The anonymous TypeToken subclass keeps the element type RelateChimeInfo at runtime,
        // which erasure would otherwise drop. Without it the JSON would not be read into
        // RelateChimeInfo objects.
        Type type = new TypeToken<List<RelateChimeInfo>>(){}.getType();
        List<RelateChimeInfo> relateChimeInfo = (List<RelateChimeInfo>) ApiResponseConverter.convertViaJson(response.data.infos, type);
        // The conversion may give null, and then null is returned as is rather than an empty list,
        // so callers must handle both.
        if (null != relateChimeInfo) {
            for (RelateChimeInfo item : relateChimeInfo) {
                // Every entry is stamped with the doorbell id it was queried for, replacing
                // whatever the conversion left in that field.
                item.setDoorbellId(doorbellId);
            }
        }
        return relateChimeInfo;
    }

    @Override
    public DeviceShareInfo getSharedDeviceInfo(String sn, String userId, int timeout) throws BusinessException {
        ApSharedListGet apSharedListGet = new ApSharedListGet();
        // The userId argument is sent as apId.
        apSharedListGet.data.apId = userId;
        apSharedListGet.data.deviceId = sn;
        ApSharedListGet.Response response = (ApSharedListGet.Response) SaasClient.getInstance().requestWithTimeout(apSharedListGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertAlarmInAbility(response.data);
    }

    @Override
    public DeviceDetail getDetailInfo(String sn, int timeout) throws BusinessException {
        TimeZoneQueryByDay timeZoneQueryByDay = new TimeZoneQueryByDay();
        timeZoneQueryByDay.data.deviceId = sn;
        TimeZoneQueryByDay.Response response = (TimeZoneQueryByDay.Response) SaasClient.getInstance().requestWithTimeout(timeZoneQueryByDay, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertAlarmInAbility(response.data);
    }

    @Override
    public CurWifiInfo getCurrentWifi(String sn, int timeout) throws BusinessException {
        WifiCurrentConnectionInfo wifiCurrentConnectionInfo = new WifiCurrentConnectionInfo();
        wifiCurrentConnectionInfo.data.deviceId = sn;
        WifiCurrentConnectionInfo.Response response = (WifiCurrentConnectionInfo.Response) SaasClient.getInstance().requestWithTimeout(wifiCurrentConnectionInfo, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertAddedFamilyFace(response);
    }

    @Override
    public WifiConfig getWifiConfig(String sn, int timeout) throws BusinessException {
        WifiInfos wifiInfos = new WifiInfos();
        wifiInfos.data.deviceId = sn;
        WifiInfos.Response response = (WifiInfos.Response) SaasClient.getInstance().requestWithTimeout(wifiInfos, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertAddedFamilyFace(response);
    }

    // Sets the device time format
    @Override
    public boolean isPrivacyOn(String sn, String state, int timeout) throws BusinessException {
        TimeFormatSet timeFormatSet = new TimeFormatSet();
        timeFormatSet.data.deviceId = sn;
        // The state argument is sent unchanged as the format value.
        timeFormatSet.data.content.format = state;
        TimeFormatSet.Response response = (TimeFormatSet.Response) SaasClient.getInstance().requestWithTimeout(timeFormatSet, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public List<ApKeyInfo> getApKeys(String sn, String apId, int timeout) throws BusinessException {
        TransferGetApKeys transferGetApKeys = new TransferGetApKeys();
        transferGetApKeys.data.deviceId = sn;
        transferGetApKeys.data.accessoryId = apId;
        TransferGetApKeys.Response response = (TransferGetApKeys.Response) SaasClient.getInstance().requestWithTimeout(transferGetApKeys, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        List<TransferGetApKeys.ResponseData.KeysElement> list = response.data.keys;
        // An empty keys list gives an empty, non-null result.
        List<ApKeyInfo> apKeyinfos = new ArrayList<ApKeyInfo>();
        // The reply must carry a keys list. Each element yields exactly one ApKeyInfo, in reply
        // order, with duplicates kept.
        for(TransferGetApKeys.ResponseData.KeysElement item : list){
            ApKeyInfo apKeyinfo = new ApKeyInfo();
            apKeyinfo.setKeyId(item.keyId);
            apKeyinfo.setName(item.name);
            // Type names are matched against the KeyType constant names ignoring case, so
            // "PASSWORD" and "password" both map to password. Any other type leaves the key's type
            // unset and the key is still added.
            if(KeyType.password.name().equalsIgnoreCase(item.type)){
                apKeyinfo.setType(KeyType.password);
            }else if(KeyType.card.name().equalsIgnoreCase(item.type)){
                apKeyinfo.setType(KeyType.card);
            }else if(KeyType.fingerPrint.name().equalsIgnoreCase(item.type)){
                apKeyinfo.setType(KeyType.fingerPrint);
            }
            apKeyinfos.add(apKeyinfo);
        }
        return apKeyinfos;
    }

    // Reads the battery level of an accessory
    @Override
    public int getChannelCount(String sn, String apId, int timeout) throws BusinessException {
        TransferGetApEelectric transferGetApEelectric = new TransferGetApEelectric();
        transferGetApEelectric.data.deviceId = sn;
        transferGetApEelectric.data.accessoryId = apId;
        TransferGetApEelectric.Response response = (TransferGetApEelectric.Response) SaasClient.getInstance().requestWithTimeout(transferGetApEelectric, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        // The value is returned as the reply gives it, with no range check.
        return response.data.electric;
    }

    @Override
    public SparseArray<List<TimeSlice>> getTimeSliceMapByChannel(String sn, String accessoryId, int timeout) throws BusinessException {
        LocalRecordPlanGet localRecordPlanGet = new LocalRecordPlanGet();
        localRecordPlanGet.data.deviceId = sn;
        List<Integer> channels = new ArrayList<Integer>();
        // accessoryId must hold a decimal integer, e.g. "3" becomes channel 3. A null, empty or
        // non-numeric value throws NumberFormatException before any request is sent. Only this one
        // channel is asked for.
        channels.add(Integer.valueOf(accessoryId));
        localRecordPlanGet.data.content.channels = channels;
        LocalRecordPlanGet.Response response = (LocalRecordPlanGet.Response) SaasClient.getInstance().requestWithTimeout(localRecordPlanGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertAddedFamilyFace(response);
    }

    @Override
    public ResponseMapInfo getStatusMap(String sn, int timeout) throws BusinessException {
        LightTimeGet lightTimeGet = new LightTimeGet();
        lightTimeGet.data.deviceId = sn;
        LightTimeGet.Response response = (LightTimeGet.Response) SaasClient.getInstance().requestWithTimeout(lightTimeGet, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertAlarmInAbility(response.data);
    }

    // Formats the device storage and returns the resulting status
    @Override
    public String getDeviceName(String sn, int timeout) throws BusinessException {
        StorageFormat storageFormat = new StorageFormat();
        storageFormat.data.deviceId = sn;
        StorageFormat.Response response = (StorageFormat.Response) SaasClient.getInstance().requestWithTimeout(storageFormat, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        return response.data.status;
    }

    @Override
    public ShareFriendInfo getShareFriendByAccount(String sn, String accountId, int timeout) throws BusinessException {
        ApBeSharedGet apBeSharedGet = new ApBeSharedGet();
        apBeSharedGet.data.deviceId = sn;
        // The accountId argument is sent as apId.
        apBeSharedGet.data.apId = accountId;
        ApBeSharedGet.Response response = (ApBeSharedGet.Response) SaasClient.getInstance().requestWithTimeout(apBeSharedGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertAlarmInAbility(response.data);
    }

    // Returns the storage capacity as [total bytes, used bytes]
    @Override
    public List<Long> getIdList(String sn, int timeout) throws BusinessException {
        StorageCapacityGet storageCapacityGet = new StorageCapacityGet();
        storageCapacityGet.data.deviceId = sn;
        StorageCapacityGet.Response response = (StorageCapacityGet.Response) SaasClient.getInstance().requestWithTimeout(storageCapacityGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // The list always has exactly two elements.
        List<Long> idList = new ArrayList<Long>(2);
        // Index 0 is total and index 1 is used, so free space is get(0) minus get(1). For example,
        // 64000000000 total and 16000000000 used gives 48000000000 free.
        idList.add(response.data.totalBytes);
        idList.add(response.data.usedBytes);
        return idList;
    }

    // Reads the doorbell music volume percent
    @Override
    public int getDeviceCount(String sn, int timeout) throws BusinessException {
        MusicVolumeSizeQuery musicVolumeSizeQuery = new MusicVolumeSizeQuery();
        musicVolumeSizeQuery.data.deviceId = sn;
        MusicVolumeSizeQuery.Response response = (MusicVolumeSizeQuery.Response) SaasClient.getInstance().requestWithTimeout(musicVolumeSizeQuery, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // The percent is returned as the reply gives it, with no clamping to 0 to 100.
        return response.data.percent;
    }
}
