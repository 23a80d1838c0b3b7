package com.mm.android.saas;
import android.text.TextUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.telberen.client.api.ag.operate.AddAPDevice;
import com.telberen.client.api.ag.operate.GetDeviceChnLinkNum;
import com.telberen.client.api.cloud.message.DeleteApAlarmMessage;
import com.telberen.client.api.cloud.message.DeleteVideoMessage;
import com.telberen.client.api.cloud.message.GetApAlarmMessage;
import com.telberen.client.api.cloud.message.GetOpenDoorRecord;
import com.telberen.client.api.cloud.message.GetSystemMessageList;
import com.telberen.client.api.cloud.message.GetUserPushMessageDetail;
import com.telberen.client.api.cloud.record.GetRecordByAlarmId;
import com.telberen.client.api.cloud.record.GetRecordByRecordId;
import com.telberen.client.api.cloud.record.QueryCloudRecordBitmap;
import com.telberen.client.api.device.live.DelPublicLive;
import com.telberen.client.api.device.live.UpdatePublicLive;
import com.telberen.client.api.device.manager.DevicePasswordUpdate;
import com.telberen.client.api.device.pano.GetPanoPictureUrl;
import com.telberen.client.api.device.pano.GetPanoScanProgress;
import com.telberen.client.api.share.device.BeSharedPageListGet;
import com.telberen.client.api.things.collection.GetCollection;
import com.telberen.client.api.things.control.GetRemoteDeviceElectric;
import com.telberen.client.api.things.control.GetZoomFocus;
import com.telberen.client.api.things.enable.TransferSetEnable;
import com.telberen.client.api.transfer.alarm.MotionDetectStallSet;
import com.telberen.client.api.transfer.wifi.WifiOperate;
import com.telberen.client.api.user.account.ForgetPassword;
import com.telberen.client.api.user.account.Login;
import com.telberen.client.api.user.account.UnbindThirdAccount;
import com.mm.android.device.cloud.DeviceCloudService;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.DeviceMetric;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.QueryParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddDetail;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceTypeInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.entity.share.MyFriendDeviceDetailInfo;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Routed provider for DeviceCloudService. Each network method builds one request, sends it through
 * the shared SaasClient with the caller's requestCode, and turns a null reply into
 * BusinessException(9). Most methods also treat null reply data as that error. The class keeps no
 * per-call state, so one instance can serve every caller.
 */
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements DeviceCloudService {

    private static final String TAG = "SaasService";

    @Override
    public DeviceTypeInfo getDeviceType(String deviceNo) throws BusinessException {
        // Answered from DeviceConfigCache without a network call; no requestCode is involved.
        return DeviceConfigCache.loadDeviceType(deviceNo);
    }

    @Override
    public List<DeviceMetric> getHistoryItems(String deviceId, List<Integer> channels,
                                              int requestCode)
            throws BusinessException {
        GetZoomFocus request = new GetZoomFocus();
        request.data.deviceId = deviceId;
        request.data.channels = channels;

        // The reply type must match the request, or the cast throws ClassCastException. A missing
        // reply or missing data becomes error 9.
        GetZoomFocus.Response response = (GetZoomFocus.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertAllData(deviceId, response.data);
    }

    @Override
    public RecordInfo getRecord(QueryParams params, int requestCode) throws BusinessException {
        GetRecordByRecordId.Response response;
        // An empty channel id selects the record-id lookup. A non-empty one is sent as the alarm
        // id instead. Both replies are cast to GetRecordByRecordId.Response, so if the alarm-id
        // request returned any other type, the cast would throw ClassCastException.
        if (TextUtils.isEmpty(params.getChannelId())) {
            GetRecordByRecordId recordByRecordId = new GetRecordByRecordId();
            recordByRecordId.data.deviceId = params.getSourceName();
            recordByRecordId.data.recordId = params.getLastRecordId();
            recordByRecordId.data.region = params.getNextCursor();
            recordByRecordId.data.type = params.getFileName();
            response = (GetRecordByRecordId.Response) SaasClient.getInstance().requestWithTimeout(recordByRecordId, requestCode);
        } else {
            GetRecordByAlarmId recordByAlarmId = new GetRecordByAlarmId();
            recordByAlarmId.data.alarmId = params.getChannelId();
            recordByAlarmId.data.deviceId = params.getSourceName();
            recordByAlarmId.data.type = params.getRecordType();
            response = (GetRecordByRecordId.Response) SaasClient.getInstance().requestWithTimeout(recordByAlarmId, requestCode);
        }
        // A recordId of 0 is rejected the same way as a missing reply, so the caller never gets a
        // RecordInfo without a server record behind it.
        if (null == response || null == response.data || 0 == response.data.recordId) {
            throw new BusinessException(9);
        }
        RecordInfo info = new RecordInfo();
        // The page number is kept as a string in the channel index, so page 3 becomes "3".
        info.setChannelIndex(params.getPageNo() + "");
        info.setDeviceSnCode(params.getSourceName());
        info.setBackgroudThumbUrl(response.data.thumbUrl);
        info.setCloudUrl(response.data.recordPath);
        // The same record path fills the cloud URL, the record path and, further down, the file
        // name.
        info.setRecordPath(response.data.recordPath);
        info.setEncryptMode(response.data.encryptMode);
        // Both times come from the reply's local begin and end strings, not from the query
        // parameters.
        long startTime = TimeUtils.parseLocalTime(response.data.localBeginTime);
        long endTime = TimeUtils.parseLocalTime(response.data.localEndTime);
        info.setStartTime(startTime);
        info.setEndTime(endTime);
        // This event type is only provisional; the mapped type below overwrites it.
        info.setEventType(RecordInfo.RecordEventType.CloudVideoMsg);
        info.setType(RecordInfo.RecordType.PublicCloud);
        // The file name carries a numeric code that picks the event type. "1" is manual, "2" is
        // video message, "1000" is alarm, "1001" is head detect and "2000" is timed record. Any
        // other code keeps CloudAlarmMsg. getFileName() is read in both branches, so it must not
        // be null or equals() throws NullPointerException.
        RecordInfo.RecordEventType type = RecordInfo.RecordEventType.CloudAlarmMsg;
        if (params.getFileName().equals("1")) {
            type = RecordInfo.RecordEventType.CloudManual;
        } else if (params.getFileName().equals("2")) {
            type = RecordInfo.RecordEventType.CloudVideoMsg;
        } else if (params.getFileName().equals("1000")) {
            type = RecordInfo.RecordEventType.CloudAlarmMsg;
        } else if (params.getFileName().equals("1001")) {
            type = RecordInfo.RecordEventType.CloudHeaderDetect;
        } else if (params.getFileName().equals("2000")) {
            type = RecordInfo.RecordEventType.CloudTimeRecord;
        }
        info.setRecordEventType(type.getDescription());
        info.setEventType(type);
        info.setFileName(response.data.recordPath);
        // The id is the caller's last record id as passed in, not a value from the reply.
        info.setId(params.getLastRecordId());
        return info;
    }

    @Override
    public UniPublicLiveInfo getPublicLiveByChannel(String deviceId, String channelId, long publicTime, int requestCode)
            throws BusinessException {
        UpdatePublicLive request = new UpdatePublicLive();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.publicTime = publicTime;
        UpdatePublicLive.Response response = (UpdatePublicLive.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            UniPublicLiveInfo publicLiveInfo = new UniPublicLiveInfo();
            publicLiveInfo.setPage(response.data.page);
            // The expiry is the publicTime argument echoed back; the reply only supplies the page.
            publicLiveInfo.setPublicExpire(publicTime);
            return publicLiveInfo;
        }
    }

    @Override
    public UniUserPushMessageInfo getUserPushMessage(long msgId, int requestCode) throws BusinessException {
        GetUserPushMessageDetail request = new GetUserPushMessageDetail();
        request.data.msgId = msgId;
        GetUserPushMessageDetail.Response response = (GetUserPushMessageDetail.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response) {
            throw new BusinessException(9);
        } else {
            UniUserPushMessageInfo info = new UniUserPushMessageInfo();
            info.setId(response.data.msgId);
            info.setTitle(response.data.title);
            info.setContent(response.data.content);
            info.setType(response.data.type);
            info.setChannelId(response.data.channelId);
            info.setDeviceId(response.data.deviceId);
            info.setTime(TimeUtils.parseTime(response.data.time));
            return info;
        }
    }

    @Override
    public DeviceEletricInfo getDeviceElectric(String deviceId, int channelId, int requestCode) throws BusinessException {
        // The single channel is wrapped in a one-element list because the request takes a list of
        // channels.
        List<Integer> channels = new ArrayList<>();
        channels.add(channelId);
        GetRemoteDeviceElectric request = new GetRemoteDeviceElectric();
        request.data.deviceId = deviceId;
        request.data.channels = channels;

        GetRemoteDeviceElectric.Response response = (GetRemoteDeviceElectric.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            return ApiResponseConverter.convertDeviceElectric(response.data);
        }
    }

    @Override
    public UniUserInfo getUserInfo(int timezoneOffset, int requestCode) throws BusinessException {
        Login request = new Login();
        request.data.timezoneOffset = timezoneOffset;
        // The only input sent is the timezone offset; the whole reply, not just its data, goes to
        // the converter.
        Login.Response response = (Login.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            return ApiResponseConverter.convertUserInfo(response);
        }
    }

    @Override
    public String getDeviceNameById(String deviceId, int requestCode) throws BusinessException {
        GetPanoPictureUrl request = new GetPanoPictureUrl();
        request.data.deviceId = deviceId;
        GetPanoPictureUrl.Response response = (GetPanoPictureUrl.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            return response.data.url;
        }
    }

    @Override
    public List<LinkageInfo> getLinkages(int requestCode)
            throws BusinessException {
        GetDeviceChnLinkNum request = new GetDeviceChnLinkNum();
        GetDeviceChnLinkNum.Response response = (GetDeviceChnLinkNum.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        List<GetDeviceChnLinkNum.ResponseData.LinkagesElement> linkages = response.data.linkages;
        List<LinkageInfo> results = new ArrayList<>();
        // An empty linkage list gives an empty result.
        for (GetDeviceChnLinkNum.ResponseData.LinkagesElement linkage : linkages) {
            LinkageInfo linkageInfo = new LinkageInfo();
            linkageInfo.setLinkDeviceId(linkage.deviceId);
            linkageInfo.setLinkChannelId(linkage.channelId);
            // Exceeded is true only when num equals maxNum exactly. For example, 5 of 5 gives true
            // and 4 of 5 gives false.
            linkageInfo.setIsExceed(linkage.num == linkage.maxNum);
            linkageInfo.setNum(linkage.num);
            results.add(linkageInfo);
        }
        return results;
    }

    @Override
    public List<UniSystemMessageInfo> getSystemMessages(long msgId, int count, int requestCode) throws BusinessException {
        GetSystemMessageList request = new GetSystemMessageList();
        request.data.count = count;
        request.data.msgId = msgId;
        // Only a missing reply is rejected here; the whole reply is handed to the converter.
        GetSystemMessageList.Response response = (GetSystemMessageList.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response) {
            throw new BusinessException(9);
        } else {
            return ApiResponseConverter.convertSystemMessages(response);
        }
    }

    @Override
    public VideoMessageInfo getVideoMessage(long msgId, int requestCode) throws BusinessException {
        return null;
    }

    @Override
    public List<DHDevice> getDeviceList(long queryCode, int queryCount, String type,
                                        String sort, int requestCode)
            throws BusinessException {
        return null;
    }

    @Override
    public List<MyFriendDeviceDetailInfo> getFriendDeviceList(long bindId, int limit,
                                                              boolean needApInfo, String ownerId,
                                                              int requestCode)
            throws BusinessException {
        BeSharedPageListGet request = new BeSharedPageListGet();
        request.data.bindId = bindId;
        request.data.limit = limit;
        request.data.needApInfo = needApInfo;
        request.data.ownerId = ownerId;

        BeSharedPageListGet.Response response = (BeSharedPageListGet.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        // A missing device list is treated like a missing reply, so the converter always receives
        // a non-null list.
        if (null == response || null == response.data || null == response.data.deviceList) {
            throw new BusinessException(9);
        } else {
            return ApiResponseConverter.convertFriendDevices(response.data);
        }
    }

    @Override
    public List<UnlockRecordInfo> getUnlockRecords(String deviceId, long recordId, int count,
                                                   int timezoneOffset, int requestCode)
            throws BusinessException {
        GetOpenDoorRecord request = new GetOpenDoorRecord();
        request.data.timezoneOffset = timezoneOffset;
        request.data.deviceId = deviceId;
        request.data.recordId = recordId;
        request.data.count = count;
        GetOpenDoorRecord.Response response = (GetOpenDoorRecord.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            return ApiResponseConverter.convertUnlockRecords(response);
        }
    }

    @Override
    public List<CollectionPointInfo> getCollectionPoints(final String deviceId, final String channelId, int requestCode) throws BusinessException {
        GetCollection request = new GetCollection();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;

        GetCollection.Response response = (GetCollection.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        List<CollectionPointInfo> models = new ArrayList<>();
        // Every collection becomes one point tagged with deviceId. channelId is sent in the
        // request but not stored on the points, and an empty collection list gives an empty
        // result.
        for (GetCollection.ResponseData.CollectionsElement element : response.data.collections) {
            CollectionPointInfo model = new CollectionPointInfo(element.name, element.picUrl, deviceId);
            models.add(model);
        }

        return models;
    }

    @Override
    public List<UniAlarmMessageInfo> getAlarmMessagesByRange(String deviceId, String apId,
                                                             String beginTime, String endTime,
                                                             long beginAlarmId, long endAlarmId,
                                                             int count, int requestCode)
            throws BusinessException {
        GetApAlarmMessage request = new GetApAlarmMessage();
        request.data.deviceId = deviceId;
        request.data.apId = apId;
        request.data.beginTime = beginTime;
        request.data.endTime = endTime;
        request.data.beginAlarmId = beginAlarmId;
        request.data.endAlarmId = endAlarmId;
        request.data.count = count;
        GetApAlarmMessage.Response response = (GetApAlarmMessage.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response) {
            throw new BusinessException(9);
        } else {
            return ApiResponseConverter.convertApAlarmList(response);
        }
    }

    /**
     * Nothing to release; the provider holds no resources of its own.
     */
    @Override
    public void release() {

    }

    @Override
    public void unbindDevice(String token, String uuid) {

        // Turns the "token/" and "default/" key prefixes into their backslash forms
        if (token.startsWith("token/")) {
            token = "uuid\\" + token.replace("token/", "");
        } else if (token.startsWith("default/")) {
            token = "default\\" + token.replace("default/", "");
        }

        // setAuth acts on the shared SaasClient instance, so every later request from any caller
        // uses these credentials.
        SaasClient.getInstance().setAuth(token, uuid);
    }

    @Override
    public boolean bindThirdAccount(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String authCode, int requestCode)
            throws BusinessException {
        UnbindThirdAccount request = new UnbindThirdAccount();
        request.data.type = thirdAccountType.type;
        request.data.authCode = authCode;
        UnbindThirdAccount.Response response = (UnbindThirdAccount.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        // Any non-null reply counts as success; nothing in the reply body is read.
        if (null == response) {
            throw new BusinessException(9);
        } else {
            return true;
        }

    }

    @Override
    public boolean verifyAccount(UniAccountUniversalInfo uniAccountUniversalInfo, int requestCode)
            throws BusinessException {
        ForgetPassword request = new ForgetPassword();
        request.data.type = uniAccountUniversalInfo.getAccountType().type;
        request.data.account = uniAccountUniversalInfo.getAccount();
        request.data.validCode = uniAccountUniversalInfo.getValideCode();
        request.data.password = uniAccountUniversalInfo.getPassword();
        ForgetPassword.Response response = (ForgetPassword.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public boolean setDeviceSchedule(String deviceId, String channelId, int stall, int requestCode)
            throws BusinessException {
        MotionDetectStallSet request = new MotionDetectStallSet();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        // The stall value goes into the nested content object, not into the top-level request
        // data.
        request.data.content.stall = stall;
        MotionDetectStallSet.Response response = (MotionDetectStallSet.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public boolean setDeviceName(String deviceId, String deviceUsername, String devicePassword, int requestCode)
            throws BusinessException {
        DevicePasswordUpdate request = new DevicePasswordUpdate();
        request.data.deviceId = deviceId;
        request.data.deviceUsername = deviceUsername;
        request.data.devicePassword = devicePassword;
        DevicePasswordUpdate.Response response = (DevicePasswordUpdate.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public boolean setDeviceSecret(String deviceId, String apId, String apType,
                                   String apModel, int requestCode)
            throws BusinessException {
        AddAPDevice request = new AddAPDevice();
        request.data.deviceId = deviceId;
        request.data.apId = apId;
        request.data.apType = apType;
        request.data.apModel = apModel;
        AddAPDevice.Response response = (AddAPDevice.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            return response != null;
        }

    }

    @Override
    public boolean setDeviceSecretV2(String deviceId, String ssid, String bssId, String link,
                                     String password, int requestCode)
            throws BusinessException {
        WifiOperate request = new WifiOperate();
        request.data.deviceId = deviceId;
        // The Wi-Fi details go into the nested content object; only deviceId sits at the top
        // level.
        request.data.content.BSSID = bssId;
        request.data.content.SSID = ssid;
        request.data.content.link = link;
        request.data.content.password = password;
        WifiOperate.Response response = (WifiOperate.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public boolean setDeviceSwitchState(String deviceId, String channelId, String type,
                                        boolean enable, int requestCode)
            throws BusinessException {
        TransferSetEnable request = new TransferSetEnable();
        request.data.deviceId = deviceId;
        // A null or empty channelId is left off the request, so the switch is sent with only the
        // device id and type.
        if (!TextUtils.isEmpty(channelId)) {
            request.data.channelId = channelId;
        }
        request.data.type = type;
        // The server takes the switch state as the strings "on" and "off", not as a boolean.
        request.data.enable = enable ? "on" : "off";
        TransferSetEnable.Response response = (TransferSetEnable.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public boolean setDeviceIds(String deviceId, String apId, List<Long> alarmIds, int requestCode) throws BusinessException {
        DeleteApAlarmMessage request = new DeleteApAlarmMessage();
        request.data.apId = apId;
        request.data.deviceId = deviceId;
        request.data.alarmIds = alarmIds;
        DeleteApAlarmMessage.Response response = (DeleteApAlarmMessage.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public boolean deleteDevices(List<Long> msgIds, int requestCode) throws BusinessException {
        DeleteVideoMessage request = new DeleteVideoMessage();
        request.data.msgIds = msgIds;
        DeleteVideoMessage.Response response = (DeleteVideoMessage.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public boolean[] getRecordEventStates(String deviceId, String channelId, int year,
                                          int month, RecordInfo.RecordEventType eventType,
                                          int requestCode)
            throws BusinessException {
        QueryCloudRecordBitmap request = new QueryCloudRecordBitmap();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.year = year;
        request.data.month = month;
        // A null event type is sent as an empty string instead of being omitted.
        request.data.type = eventType == null ? "" : eventType.getDescription();
        QueryCloudRecordBitmap.Response response = (QueryCloudRecordBitmap.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            // The month's bitmap from the reply is turned into a boolean array by
            // ApiResponseConverter.
            return ApiResponseConverter.parseBooleanBits(response.data.bitmap);
        }
    }

    @Override
    public int getRecordCount(String deviceId, int requestCode) throws BusinessException {
        GetPanoScanProgress request = new GetPanoScanProgress();
        request.data.deviceId = deviceId;
        GetPanoScanProgress.Response response = (GetPanoScanProgress.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            // The value returned is the reply's percent field, passed through unchanged.
            return response.data.percent;
        }
    }

    @Override
    public UniPublicLiveInfo getPublicLiveByAccount(String deviceId, String channelId,
                                                    int requestCode)
            throws BusinessException {
        DelPublicLive request = new DelPublicLive();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        DelPublicLive.Response response = (DelPublicLive.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            // The returned info is empty; the reply data is only checked for presence and not
            // copied.
            UniPublicLiveInfo uniPublicLiveInfo = new UniPublicLiveInfo();
            return uniPublicLiveInfo;
        }

    }

    @Override
    public DeviceAddDetail queryShareByAccount(String section, String channel) throws BusinessException {
        // Answered from DeviceConfigCache without a network call. Note that channel is passed
        // first and section second.
        return DeviceConfigCache.loadIntroduction(channel, section);
    }
}
