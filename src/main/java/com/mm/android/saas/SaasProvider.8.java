package com.mm.android.saas;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.api.ag.operate.GetAddApResult;
import com.telberen.client.api.ag.operate.GetApLinkages;
import com.telberen.client.api.ai.face.GetAllFaceMember;
import com.telberen.client.api.cloud.record.DeleteCondensedRecordsByUserId;
import com.telberen.client.api.common.service.GetH5Pages;
import com.telberen.client.api.device.manager.DeviceNameModify;
import com.telberen.client.api.device.manager.UserDeviceCancel;
import com.telberen.client.api.device.manager.UserDeviceInfoToBindGet;
import com.telberen.client.api.numberstat.report.GetReportByDeviceId;
import com.telberen.client.api.order.info.QueryOrderInfoByOrderId;
import com.telberen.client.api.share.ag.ApShareListSet;
import com.telberen.client.api.share.ag.ApSharedListDel;
import com.telberen.client.api.square.video.GetSquareLives;
import com.telberen.client.api.things.ap.QueryApUpgradeInfo;
import com.telberen.client.api.things.control.DeleteDevKeys;
import com.telberen.client.api.things.control.GetDevStayTime;
import com.telberen.client.api.things.control.GetDeviceElectric;
import com.telberen.client.api.things.control.GetSecretKeyDetail;
import com.telberen.client.api.things.control.GetSnapkeyList;
import com.telberen.client.api.things.control.OpenDoor;
import com.telberen.client.api.things.enable.TransferGetEnable;
import com.telberen.client.api.transfer.alarm.AlarmPlanSet;
import com.telberen.client.api.transfer.alarmdevice.AccessorySignalGet;
import com.telberen.client.api.transfer.device.LightTimeSet;
import com.telberen.client.api.transfer.device.SIMContactSet;
import com.telberen.client.api.transfer.device.SearchLightWorkModeSet;
import com.telberen.client.api.transfer.record.LocalRecordPlanSet;
import com.telberen.client.api.user.info.UpdateUserIcon;
import com.mm.android.device.cloud.DeviceCloudService;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.FamilyMember;
import com.mm.android.mobilecommon.entity.FamilyUploadInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.SignalStrengthInfo;
import com.mm.android.mobilecommon.entity.SmartLockSnapKeyInfo;
import com.mm.android.mobilecommon.entity.SmartLockSnapKeyInfos;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.WebUrlInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.share.ShareFriendInfo;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.HoverAlarmInfo;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Routed provider registered under this ARouter path. Each method builds one request object, sends
 * it through the SaasRequestClient singleton with the caller's timeout, and maps a missing
 * response to BusinessException(9).
 */
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements DeviceCloudService {

    private final static String TAG = "SaasService";

    @Override
    public UniUserInfo.UserIcon getUserIcon(String pic, int timeOut) throws BusinessException {
        UpdateUserIcon code = new UpdateUserIcon();
        code.data.pic = pic;
        UpdateUserIcon.Response response = (UpdateUserIcon.Response) SaasRequestClient.getInstance().request(code, timeOut);
        if (response != null && response.data != null) {
            return ApiResponseConverter.convertUserIcon(response);
        }
        throw new BusinessException(9);
    }

    @Override
    public List<WebUrlInfo> getWebUrls(int timeOut) throws BusinessException {
        GetH5Pages info = new GetH5Pages();
        GetH5Pages.Response response = (GetH5Pages.Response) SaasRequestClient.getInstance().request(info, timeOut);
        if (response != null && response.data != null) {
            return ApiResponseConverter.convertWebUrls(response.data);
        }
        throw new BusinessException(9);
    }

    @Override
    public List<LinkageInfo> getLinkagesByDevice(String deviceId, String apId, int timeOut) throws BusinessException {
        GetApLinkages getApLinkages = new GetApLinkages();
        getApLinkages.data.deviceId = deviceId;
        getApLinkages.data.apId = apId;
        GetApLinkages.Response response = (GetApLinkages.Response) SaasRequestClient.getInstance().request(getApLinkages, timeOut);
        if (response != null) {
            List<LinkageInfo> lis = new ArrayList<>();
            for (GetApLinkages.ResponseData.LinkagesElement t : response.data.linkages) {
                LinkageInfo ll = new LinkageInfo();
                ll.setLinkDeviceId(t.linkDeviceId);
                ll.setLinkChannelId(t.linkChannelId);
                // Only the value 1 means a preset exists. Any other value maps to false.
                if (1 == t.hasPreset) {
                    ll.setHasPreset(true);
                } else {
                    ll.setHasPreset(false);
                }
                lis.add(ll);
            }
            return lis;
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean isChannelActive(String deviceId, int slot, int timeOut) throws BusinessException {
        SearchLightWorkModeSet SearchLightWorkModeSet = new SearchLightWorkModeSet();
        SearchLightWorkModeSet.data.deviceId = deviceId;
        // The slot number is sent as text. For example, slot 2 becomes "2".
        SearchLightWorkModeSet.data.content.index = String.valueOf(slot);
        SearchLightWorkModeSet.Response response = (SearchLightWorkModeSet.Response) SaasRequestClient.getInstance().request(SearchLightWorkModeSet, timeOut);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);

    }

    @Override
    public boolean isDeviceLinked(String deviceId, String channelId, String type, int timeOut) throws BusinessException {
        TransferGetEnable transferGetEnable = new TransferGetEnable();
        transferGetEnable.data.deviceId = deviceId;
        // The channel is set only when channelId is non-empty. Null or "" leaves the request field
        // at its default.
        if (!TextUtils.isEmpty(channelId)) {
            transferGetEnable.data.channelId = channelId;
        }
        transferGetEnable.data.type = type;
        TransferGetEnable.Response response = (TransferGetEnable.Response) SaasRequestClient.getInstance().request(transferGetEnable, timeOut);
        if (response != null && response.data != null) {
            return ApiResponseConverter.convertEnable(response);
        }
        throw new BusinessException(9);

    }

    @Override
    public boolean isDeviceLinkedV2(String validCode, String deviceId, String option, String extraOption, int timeOut)
            throws BusinessException {
        UserDeviceCancel userDeviceCancel = new UserDeviceCancel();
        userDeviceCancel.data.validCode = validCode;
        userDeviceCancel.data.deviceId = deviceId;
        // The request asks for both cloud records and cloud alarms to be deleted, using the
        // literal value "delete".
        userDeviceCancel.data.deleteCloudRecords = "delete";
        userDeviceCancel.data.deleteCloudAlarms = "delete";
        UserDeviceCancel.Response response = (UserDeviceCancel.Response) SaasRequestClient.getInstance().request(userDeviceCancel, timeOut);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean shareDeviceToFriends(String systemCode, String validCode, List<ShareFriendInfo> friendInfo, int timeOut)
            throws BusinessException {
        return false;
    }

    @Override
    public long getDeviceTime(String deviceId, String channelId, int timeOut) throws BusinessException {
        GetReportByDeviceId getReportByDeviceId = new GetReportByDeviceId();
        getReportByDeviceId.data.deviceId = deviceId;
        getReportByDeviceId.data.channelId = channelId;
        GetReportByDeviceId.Response response = (GetReportByDeviceId.Response) SaasRequestClient.getInstance().request(getReportByDeviceId, timeOut);
        if (response != null && response.data != null) {
            // Returns the reportId field of the response data as the long result.
            return response.data.reportId;
        }
        throw new BusinessException(9);
    }

    @Override
    public SmartLockSnapKeyInfos getSnapKeys(String deviceId, int timeOut) throws BusinessException {
        GetSnapkeyList getSnapkeyList = new GetSnapkeyList();
        getSnapkeyList.data.deviceId = deviceId;
        GetSnapkeyList.Response response = (GetSnapkeyList.Response) SaasRequestClient.getInstance().request(getSnapkeyList, timeOut);
        if (response != null && response.data != null) {
            List<GetSnapkeyList.ResponseData.SnapkeysElement> ses = response.data.snapkeys;
            List<SmartLockSnapKeyInfo> infos = new ArrayList<>();
            SmartLockSnapKeyInfos snapKeys = new SmartLockSnapKeyInfos();
            List<SmartLockSnapKeyInfo> notUsedKeys = new ArrayList<>();
            List<SmartLockSnapKeyInfo> failedKeys = new ArrayList<>();
            for (GetSnapkeyList.ResponseData.SnapkeysElement t : ses) {
                SmartLockSnapKeyInfo info = new SmartLockSnapKeyInfo();
                info.setKeyId(t.keyId);
                info.setSnapKey(t.snapKey);
                info.setName(t.name);
                // Statuses are matched case-insensitively against the enum constant names. A
                // status that matches none of the three names gets no status and goes into neither
                // list, so that key is not returned at all.
                if (SmartLockSnapKeyInfo.SnapKeyStatus.notUsed.name().equalsIgnoreCase(t.status)) {
                    info.setStatus(SmartLockSnapKeyInfo.SnapKeyStatus.notUsed);
                    notUsedKeys.add(info);
                } else if (SmartLockSnapKeyInfo.SnapKeyStatus.bUsed.name().equalsIgnoreCase(t.status)) {
                    // already used keys are listed as failed
                    info.setStatus(SmartLockSnapKeyInfo.SnapKeyStatus.failed);
                    failedKeys.add(info);
                } else if (SmartLockSnapKeyInfo.SnapKeyStatus.failed.name().equalsIgnoreCase(t.status)) {
                    info.setStatus(SmartLockSnapKeyInfo.SnapKeyStatus.failed);
                    failedKeys.add(info);
                }
                // These times are set after the key was added to its list. The list holds the same
                // object, so the returned entry still carries them.
                info.setCreateUtcTime(t.createUtcTime);
                info.setCreateLocalTime(t.createLocalTime);
                info.setLocalTime(t.localTime);
                info.setUtcTime(t.utcTime);
            }
            // Each group is sorted on its own with the natural order of SmartLockSnapKeyInfo, then
            // unused keys are placed before failed ones.
            Collections.sort(notUsedKeys);
            Collections.sort(failedKeys);
            infos.addAll(notUsedKeys);
            infos.addAll(failedKeys);
            // The count equals the length of the unused block at the head of the list. For
            // example, 2 unused and 3 failed keys give a list of 5 with count 2, where entries 0
            // and 1 are the unused keys.
            snapKeys.setUnUsedKeyCount(notUsedKeys.size());
            snapKeys.setK5SnapKeyList(infos);
            return snapKeys;
        }
        throw new BusinessException(9);
    }

    @Override
    public String getServerUrl(int timeOut) throws BusinessException {
        GetSquareLives serverUrlToDevice = new GetSquareLives();
        // The count is fixed at 4. The raw response body is returned unparsed, so response.data is
        // not checked.
        serverUrlToDevice.data.count = 4;
        GetSquareLives.Response response = (GetSquareLives.Response) SaasRequestClient.getInstance().request(serverUrlToDevice, timeOut);
        if (response != null) {
            return response.getBody();
        }
        throw new BusinessException(9);
    }

    @Override
    public List<SignalStrengthInfo> getSignalStrengths(String deviceId, List<String> accessoryId, int timeOut) throws BusinessException {
        AccessorySignalGet getDeviceSignalStrength = new AccessorySignalGet();
        getDeviceSignalStrength.data.deviceId = deviceId;
        getDeviceSignalStrength.data.content.accessoryId = accessoryId;
        AccessorySignalGet.Response response = (AccessorySignalGet.Response) SaasRequestClient.getInstance().request(getDeviceSignalStrength, timeOut);
        if (response != null && response.data != null) {
            List<SignalStrengthInfo> info = new ArrayList<>();
            for (AccessorySignalGet.ResponseData.SignalElement t : response.data.signal) {
                SignalStrengthInfo signalStrengthInfo = new SignalStrengthInfo();
                signalStrengthInfo.setAccessoryId(t.accessoryId);
                signalStrengthInfo.setIntensity(t.intensity);
                info.add(signalStrengthInfo);
            }
            return info;
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean isChannelReady(String deviceId, int slot, int timeOut) throws BusinessException {
        LightTimeSet LightTimeSet = new LightTimeSet();
        LightTimeSet.data.deviceId = deviceId;
        // The slot number is sent as text. For example, slot 2 becomes "2".
        LightTimeSet.data.content.index = String.valueOf(slot);
        LightTimeSet.Response response = (LightTimeSet.Response) SaasRequestClient.getInstance().request(LightTimeSet, timeOut);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);

    }

    @Override
    public boolean isDeviceSynced(String deviceId, String type, String keyId, int timeOut)
            throws BusinessException {
        DeleteDevKeys deleteDevKeys = new DeleteDevKeys();
        deleteDevKeys.data.deviceId = deviceId;
        deleteDevKeys.data.type = type;
        deleteDevKeys.data.keyId = keyId;
        DeleteDevKeys.Response response = (DeleteDevKeys.Response) SaasRequestClient.getInstance().request(deleteDevKeys, timeOut);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean unshareDeviceFromFriends(String deviceId, String apId, List<ShareFriendInfo> friendInfo, int timeOut)
            throws BusinessException {
        ApShareListSet apShareListSet = new ApShareListSet();
        apShareListSet.data.deviceId = deviceId;
        apShareListSet.data.apId = apId;
        List<ApShareListSet.RequestData.ShareListElement> shareList = new ArrayList<>();
        for (ShareFriendInfo f : friendInfo) {
            ApShareListSet.RequestData.ShareListElement element = new ApShareListSet.RequestData.ShareListElement();
            element.userId = f.getUserId();
            // The friend's function value is converted by DeviceUtils.parseFlags into the
            // element's functions field.
            element.functions = DeviceUtils.parseFlags(f.getFunction());
            shareList.add(element);
        }
        apShareListSet.data.shareList = shareList;
        ApShareListSet.Response response = (ApShareListSet.Response) SaasRequestClient.getInstance().request(apShareListSet, timeOut);
        if (response != null) {
            // Always true at this point, because the branch is entered only with a non-null
            // response.
            return response != null;
        }
        throw new BusinessException(9);
    }

    @Override
    public HoverAlarmInfo getHoverAlarm(String deviceId, int timeOut) throws BusinessException {
        GetDevStayTime getDevStayTime = new GetDevStayTime();
        getDevStayTime.data.deviceId = deviceId;
        GetDevStayTime.Response response = (GetDevStayTime.Response) SaasRequestClient.getInstance().request(getDevStayTime, timeOut);
        if (response != null && response.data != null) {
            return ApiResponseConverter.convertHoverAlarm(response);
        }
        throw new BusinessException(9);
    }

    @Override
    public SecretKeyInfo getSecretKey(String deviceId, String type, String keyId, int timeOut)
            throws BusinessException {
        GetSecretKeyDetail getSecretKeyDetail = new GetSecretKeyDetail();
        getSecretKeyDetail.data.deviceId = deviceId;
        getSecretKeyDetail.data.type = type;
        getSecretKeyDetail.data.keyId = keyId;
        GetSecretKeyDetail.Response response = (GetSecretKeyDetail.Response) SaasRequestClient.getInstance().request(getSecretKeyDetail, timeOut);
        if (response != null) {
            // Only the response itself is checked here. The converter also receives the type and
            // keyId from this call.
            return ApiResponseConverter.convertSecretKey(type, keyId, response);
        }
        throw new BusinessException(9);
    }

    @Override
    public UpgradeInfo getUpgradeInfoByAccount(String deviceId, String apId, int timeOut) throws BusinessException {
        QueryApUpgradeInfo queryApUpgradeInfo = new QueryApUpgradeInfo();
        queryApUpgradeInfo.data.deviceId = deviceId;
        queryApUpgradeInfo.data.apId = apId;
        QueryApUpgradeInfo.Response response = (QueryApUpgradeInfo.Response) SaasRequestClient.getInstance().request(queryApUpgradeInfo, timeOut);
        if (response != null && response.data != null) {
            UpgradeInfo upgradeInfo = new UpgradeInfo();
            upgradeInfo.setStatus(response.data.apStatus);
            upgradeInfo.setCurrentVersion(response.data.apVersion);
            upgradeInfo.setUpgradeVersion(response.data.upgradeVersion);
            upgradeInfo.setUpgradeDescription(response.data.upgradeDescription);
            upgradeInfo.setUpgradeUrl(response.data.upgradeUrl);
            // Upgrade is offered only when the current version orders strictly before the upgrade
            // version. Equal versions, or a current version that orders after it, give false.
            if (upgradeInfo.getCurrentVersion().compareTo(upgradeInfo.getUpgradeVersion()) >= 0) {
                upgradeInfo.setCanBeUpgrade(false);
            } else {
                upgradeInfo.setCanBeUpgrade(true);
            }
            return upgradeInfo;
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean isLoggedIn(int timeOut) throws BusinessException {
        // No request fields are set. True requires both a response and its data to be present.
        DeleteCondensedRecordsByUserId deleteCondensedRecordsByUserId = new DeleteCondensedRecordsByUserId();
        DeleteCondensedRecordsByUserId.Response response = (DeleteCondensedRecordsByUserId.Response) SaasRequestClient.getInstance().request(deleteCondensedRecordsByUserId, timeOut);
        if (response != null && response.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean isDeviceListOnline(String deviceId, String apId, List<String> userIdList, int timeOut)
            throws BusinessException {

        ApSharedListDel apSharedListDel = new ApSharedListDel();
        apSharedListDel.data.deviceId = deviceId;
        apSharedListDel.data.apId = apId;
        apSharedListDel.data.userIdList = userIdList;
        ApSharedListDel.Response response = (ApSharedListDel.Response) SaasRequestClient.getInstance().request(apSharedListDel, timeOut);
        if (response != null) {
            // Always true at this point, because the branch is entered only with a non-null
            // response.
            return response != null;
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean isDeviceNamesOnline(String deviceId, List<String> contactNumber, int timeOut)
            throws BusinessException {
        SIMContactSet SIMContactSet = new SIMContactSet();
        SIMContactSet.data.deviceId = deviceId;
        List<SIMContactSet.RequestData.Content.DetailsElement> content = new ArrayList<>();
        // Each contact's index is its zero-based position in the list, sent as text. For example,
        // ["a", "b"] becomes index "0" for "a" and "1" for "b", so list order decides the index
        // each number gets.
        for (int i = 0; i < contactNumber.size(); i++) {
            SIMContactSet.RequestData.Content.DetailsElement element = new SIMContactSet.RequestData.Content.DetailsElement();
            element.index = "" + i;
            element.phone = contactNumber.get(i);
            content.add(element);
        }
        SIMContactSet.data.content.details = content;
        SIMContactSet.Response response = (SIMContactSet.Response) SaasRequestClient.getInstance().request(SIMContactSet, timeOut);
        // The call counts as a success only when the response carries data. A response without
        // data throws.
        if (response != null && response.data != null) {
            return true;
        }
        throw new BusinessException(9);

    }

    @Override
    public AddApResult addAccessPoint(String deviceId, String apId, int timeOut) throws BusinessException {
        GetAddApResult getAddApResult = new GetAddApResult();
        getAddApResult.data.deviceId = deviceId;
        getAddApResult.data.apId = apId;
        GetAddApResult.Response response = (GetAddApResult.Response) SaasRequestClient.getInstance().request(getAddApResult, timeOut);
        if (response != null && response.data != null) {
            AddApResult result = new AddApResult();
            result.setExist(response.data.isExist);
            result.setApStatus(response.data.apStatus);
            result.setApName(response.data.apName);
            result.setApType(response.data.apType);
            result.setApModel(response.data.apModel);
            result.setApVersion(response.data.apVersion);
            result.setApEnable(response.data.apEnable);
            result.setIoType(response.data.ioType);
            return result;
        }
        throw new BusinessException(9);
    }

    @Override
    public FamilyMember getFamilyMember(int timeOut) throws BusinessException {
        GetAllFaceMember getAllFaceMember = new GetAllFaceMember();
        GetAllFaceMember.Response response = (GetAllFaceMember.Response) SaasRequestClient.getInstance().request(getAllFaceMember, timeOut);
        if (response != null && response.data != null) {

            // Gson needs the anonymous TypeToken subclass to keep the target type at runtime. The
            // response data is converted to FamilyMember through JSON.
            return (FamilyMember) ApiResponseConverter.convertViaJson(response.data, new TypeToken<FamilyMember>() {
            }.getType());
        }
        throw new BusinessException(9);
    }

    @Override
    public DeviceAddInfo getDeviceAddInfo(String deviceId, String deviceCodeModel, String deviceModelName, int timeOut)
            throws BusinessException {
        UserDeviceInfoToBindGet userDeviceInfoToBindGet = new UserDeviceInfoToBindGet();
        userDeviceInfoToBindGet.data.deviceId = deviceId;
        userDeviceInfoToBindGet.data.deviceCodeModel = deviceCodeModel;
        userDeviceInfoToBindGet.data.deviceModelName = deviceModelName;
        UserDeviceInfoToBindGet.Response response = (UserDeviceInfoToBindGet.Response) SaasRequestClient.getInstance().request(userDeviceInfoToBindGet, timeOut);
        if (response != null) {
            return ApiResponseConverter.convertDeviceAddInfo(response.data);
        }
        throw new BusinessException(9);
    }

    @Override
    public DeviceEletricInfo getElectricInfo(String deviceId, int timeOut) throws BusinessException {
        GetDeviceElectric getDeviceElectric = new GetDeviceElectric();
        getDeviceElectric.data.deviceId = deviceId;
        GetDeviceElectric.Response response = (GetDeviceElectric.Response) SaasRequestClient.getInstance().request(getDeviceElectric, timeOut);
        if (response != null && response.data != null) {
            return ApiResponseConverter.convertElectricInfo(response);
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean setTimeSliceList(String deviceId, String channelId, List<TimeSlice> sliceList, int timeOut) throws BusinessException {
        AlarmPlanSet AlarmPlanSet = new AlarmPlanSet();
        AlarmPlanSet.data.deviceId = deviceId;
        List<AlarmPlanSet.RequestData.Content.ChannelsElement> channels = new ArrayList<>();
        AlarmPlanSet.RequestData.Content.ChannelsElement element = new AlarmPlanSet.RequestData.Content.ChannelsElement();
        List<AlarmPlanSet.RequestData.Content.ChannelsElement.RulesElement> rules = new ArrayList<>();
        // The plan always holds exactly one channel entry. An empty sliceList still sends that
        // channel, with an empty rules list.
        for (TimeSlice timeSlice : sliceList) {
            AlarmPlanSet.RequestData.Content.ChannelsElement.RulesElement rulesElement = new AlarmPlanSet.RequestData.Content.ChannelsElement.RulesElement();
            rulesElement.period = timeSlice.getPeriod();
            rulesElement.beginTime = timeSlice.getBeginTime();
            rulesElement.endTime = timeSlice.getEndTime();
            rules.add(rulesElement);
        }
        // channelId must parse as a decimal integer. Null or non-numeric text throws
        // NumberFormatException here, before any request is sent.
        element.channelId = Integer.valueOf(channelId);
        element.rules = rules;
        channels.add(element);
        AlarmPlanSet.data.content.channels = channels;
        AlarmPlanSet.Response response = (AlarmPlanSet.Response) SaasRequestClient.getInstance().request(AlarmPlanSet, timeOut);
        // The call counts as a success only when the response carries data. A response without
        // data throws.
        if (response != null && response.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    @Override
    public FamilyUploadInfo getFamilyUploadInfo(int timeOut) throws BusinessException {
        FamilyUploadInfo uploadInfo = new FamilyUploadInfo();
        return uploadInfo;
    }

    @Override
    public String getDeviceVersion(String orderId, String type, int timeOut) throws BusinessException {
        QueryOrderInfoByOrderId queryOrderInfoByOrderId = new QueryOrderInfoByOrderId();
        queryOrderInfoByOrderId.data.orderId = orderId;
        queryOrderInfoByOrderId.data.type = type;
        QueryOrderInfoByOrderId.Response response = (QueryOrderInfoByOrderId.Response) SaasRequestClient.getInstance().request(queryOrderInfoByOrderId, timeOut);
        if (response != null && response.data != null) {
            // A null or empty state falls through to the same BusinessException(9) as a missing
            // response.
            if (!TextUtils.isEmpty(response.data.state)) {
                return response.data.state;
            }
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean isDeviceLocked(String deviceId, int timeOut) throws BusinessException {
        OpenDoor openDoor = new OpenDoor();
        openDoor.data.deviceId = deviceId;
        OpenDoor.Response response = (OpenDoor.Response) SaasRequestClient.getInstance().request(openDoor, timeOut);
        // Unlike the other calls, a null response returns false here instead of throwing.
        if (response != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isDeviceOnlineV2(String deviceId, String channelId, String name, int timeOut)
            throws BusinessException {

        DeviceNameModify deviceNameModify = new DeviceNameModify();
        deviceNameModify.data.deviceId = deviceId;
        // The channel is set only when channelId is non-empty. Null or "" leaves the request field
        // at its default.
        if (!TextUtils.isEmpty(channelId)) {
            deviceNameModify.data.channelId = channelId;
        }
        deviceNameModify.data.name = name;
        DeviceNameModify.Response response = (DeviceNameModify.Response) SaasRequestClient.getInstance().request(deviceNameModify, timeOut);
        if (response != null) {
            // Always true at this point, because the branch is entered only with a non-null
            // response.
            return response != null;
        }
        throw new BusinessException(9);

    }

    @Override
    public boolean setTimeSliceListV2(String deviceId, String channelId, List<TimeSlice> sliceList, int timeOut)
            throws BusinessException {

        LocalRecordPlanSet localRecordPlanSet = new LocalRecordPlanSet();
        localRecordPlanSet.data.deviceId = deviceId;
        List<LocalRecordPlanSet.RequestData.Content.ChannelsElement> channels = new ArrayList<>();
        LocalRecordPlanSet.RequestData.Content.ChannelsElement element = new LocalRecordPlanSet.RequestData.Content.ChannelsElement();
        List<LocalRecordPlanSet.RequestData.Content.ChannelsElement.RulesElement> rules = new ArrayList<>();
        for (TimeSlice timeSlice : sliceList) {
            LocalRecordPlanSet.RequestData.Content.ChannelsElement.RulesElement rulesElement = new LocalRecordPlanSet.RequestData.Content.ChannelsElement.RulesElement();
            rulesElement.period = timeSlice.getPeriod();
            rulesElement.beginTime = timeSlice.getBeginTime();
            rulesElement.endTime = timeSlice.getEndTime();
            rules.add(rulesElement);
        }
        // Same rule as setTimeSliceList: channelId must be a decimal integer string, or
        // NumberFormatException is thrown before the request.
        element.channelId = Integer.valueOf(channelId);
        element.rules = rules;
        channels.add(element);
        localRecordPlanSet.data.content.channels = channels;
        LocalRecordPlanSet.Response response = (LocalRecordPlanSet.Response) SaasRequestClient.getInstance().request(localRecordPlanSet, timeOut);
        // The outcome matches the other setters: a null response or missing data throws, and
        // anything else returns true.
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

}
