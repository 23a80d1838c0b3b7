package com.mm.android.saas;
import android.text.TextUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.telberen.client.api.advertisement.info.GetAdvertisement;
import com.telberen.client.api.ag.operate.DelApLinkages;
import com.telberen.client.api.ag.operate.GetApPlan;
import com.telberen.client.api.ag.operate.SetApEnable;
import com.telberen.client.api.cloud.message.GetApLinkageMessage;
import com.telberen.client.api.cloud.message.GetSystemMessagePop;
import com.telberen.client.api.cloud.record.DeleteCondensedRecordsByRecordIds;
import com.telberen.client.api.cloud.record.GetRecordByAlarmId;
import com.telberen.client.api.cloud.record.GetRecordByRecordId;
import com.telberen.client.api.cloud.record.QueryCloudRecords;
import com.telberen.client.api.common.service.GetServerConfig;
import com.telberen.client.api.device.list.DeviceDetailsInfoGetByDeviceIds;
import com.telberen.client.api.device.live.GetPublicLive;
import com.telberen.client.api.device.pano.StopPanoScan;
import com.telberen.client.api.device.password.VerifyPassword;
import com.telberen.client.api.device.time.TimeZoneConfigByWeek;
import com.telberen.client.api.numberstat.report.GetReportStrategyDetail;
import com.telberen.client.api.order.info.OrderBindDev;
import com.telberen.client.api.strategy.cloud.GetDevCurrentCloudStrategy;
import com.telberen.client.api.things.control.GetRemoteDeviceElectric;
import com.telberen.client.api.transfer.alarm.MotionDetectSensitiveSet;
import com.telberen.client.api.transfer.device.SirenTimeSet;
import com.telberen.client.api.transfer.wifi.WifiCurrentInfoForRemoteDevice;
import com.telberen.client.api.user.account.GetLoginHistory;
import com.telberen.client.api.user.account.ThirdAccountBindEmailOrPhone;
import com.telberen.client.api.user.account.UnbindEmailOrPhone;
import com.mm.android.device.cloud.DeviceCloudService;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.linkage.ApLinkageInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.QueryParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.ReportStrategyDetailInfo;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.StrategyInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.entity.advertise.AdvertiseInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniClientLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.mobilecommon.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * The route path is how callers look up this provider, so changing it breaks every lookup by that
 * path. Each method builds one request, sends it through the SaasClient singleton with the
 * caller's timeout and turns the reply into a shared entity type.
 */
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements DeviceCloudService {

    private static final String TAG = "SaasService";

    @Override
    public List<RecordInfo> getRecordList(QueryParams queryParams, int timeout) throws BusinessException {
        QueryCloudRecords request = new QueryCloudRecords();
        request.data.deviceId = queryParams.getSourceName();
        // The page number carries the channel id, and the end and seek times supply the begin and
        // end of the query window. Callers must fill QueryParams in this layout for the window to
        // come out right.
        request.data.channelId = String.valueOf(queryParams.getPageNo());
        request.data.localBeginTime = TimeUtils.toTimeString(queryParams.getEndTime());
        request.data.localEndTime = TimeUtils.toTimeString(queryParams.getSeekTime());
        // -1 is always sent as the record id; the caller's last record id is only logged, never
        // sent.
        request.data.recordId = -1L;
        request.data.count = queryParams.getCount();
        request.data.type = queryParams.getRecordType();
        Logger2.log(TAG, "recordId=" + queryParams.getLastRecordId());
        QueryCloudRecords.Response response = (QueryCloudRecords.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        // A missing response or payload fails with BusinessException code 9, the failure used by
        // most methods in this class.
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        } else {
            List<RecordInfo> recordInfos = ApiResponseConverter.convertCloudRecordList(response.data.records, queryParams);
            return recordInfos;
        }
    }

    @Override
    public VideoMessageInfo getVideoMessageByRecord(QueryParams queryParams, int timeout) throws BusinessException {
        GetRecordByRecordId.Response response = null;
        // An empty channel id means a lookup by the local record id and region. A non-empty one is
        // sent as the alarm id for an alarm-based lookup. Both replies are read through the
        // GetRecordByRecordId response type below.
        if (TextUtils.isEmpty(queryParams.getChannelId())) {
            GetRecordByRecordId request = new GetRecordByRecordId();
            request.data.deviceId = queryParams.getSourceName();
            request.data.recordId = queryParams.getLastRecordId();//根据本地查询出来的recordId
            request.data.region = queryParams.getNextCursor();//根据本地查询出来的region
            request.data.type = queryParams.getFileName();//云录像类型
            response = (GetRecordByRecordId.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        } else {
            GetRecordByAlarmId request = new GetRecordByAlarmId();
            request.data.alarmId = queryParams.getChannelId();
            request.data.deviceId = queryParams.getSourceName();
            request.data.type = queryParams.getFileName();
            response = (GetRecordByRecordId.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        }

        // A recordId of 0 counts as no record found and fails the same way as a missing response
        // or payload.
        if (response == null || response.data == null || response.data.recordId == 0) {
            throw new BusinessException(9);
        } else {
            VideoMessageInfo messageInfo = new VideoMessageInfo();
            messageInfo.setThumbUrl(response.data.thumbUrl);
            messageInfo.setDeviceSnCode(queryParams.getSourceName());
            // The channel index comes from the query's page number, the same field getRecordList
            // sends as the channel id.
            messageInfo.setChanneIndex(queryParams.getPageNo() + "");

            RecordInfo recordInfo = new RecordInfo();
            recordInfo.setChannelIndex(queryParams.getPageNo() + "");
            recordInfo.setDeviceSnCode(queryParams.getSourceName());
            recordInfo.setBackgroudThumbUrl(response.data.thumbUrl);

            recordInfo.setCloudUrl(response.data.recordPath);
            recordInfo.setRecordPath(response.data.recordPath);
            recordInfo.setEncryptMode(response.data.encryptMode);
            recordInfo.setSize(response.data.size);
            recordInfo.setRegion(response.data.region);
            recordInfo.setId(response.data.recordId);

            // Start and end are parsed from the server's local-time strings, not from the query.
            long startTime = TimeUtils.parseTime(response.data.localBeginTime);
            long endTime = TimeUtils.parseTime(response.data.localEndTime);
            recordInfo.setStartTime(startTime);
            recordInfo.setEndTime(endTime);
            recordInfo.setEventType(RecordInfo.RecordEventType.CloudVideoMsg);
            recordInfo.setType(RecordInfo.RecordType.PublicCloud);
            // 云录像类型编码映射为事件类型
            RecordInfo.RecordEventType type = RecordInfo.RecordEventType.CloudAlarmMsg;
            // Maps the cloud record type code held in the query's file name to an event type. "1"
            // is manual, "2" is video message, "1000" is alarm, "1001" is header detect and "2000"
            // is timed recording. Any other code keeps the alarm default. getFileName() must not
            // be null here, or equals throws.
            if (queryParams.getFileName().equals("1")) {
                type = RecordInfo.RecordEventType.CloudManual;
            } else if (queryParams.getFileName().equals("2")) {
                type = RecordInfo.RecordEventType.CloudVideoMsg;
            } else if (queryParams.getFileName().equals("1000")) {
                type = RecordInfo.RecordEventType.CloudAlarmMsg;
            } else if (queryParams.getFileName().equals("1001")) {
                type = RecordInfo.RecordEventType.CloudHeaderDetect;
            } else if (queryParams.getFileName().equals("2000")) {
                type = RecordInfo.RecordEventType.CloudTimeRecord;
            }
            recordInfo.setRecordEventType(type.getDescription());
            // This replaces the CloudVideoMsg event type set a few lines up, so callers only ever
            // see the mapped type.
            recordInfo.setEventType(type);


            recordInfo.setFileName(response.data.recordPath);
            // Overwrites the server recordId set earlier with the caller's local recordId, so the
            // returned record keys back to the locally stored one.
            recordInfo.setId(queryParams.getLastRecordId());//根据本地的recordId赋值

            messageInfo.mRecordInfo = recordInfo;
            messageInfo.setPicUrl(response.data.thumbUrl);
            return messageInfo;
        }
    }


    @Override
    public WifiStateInfo getWifiState(String deviceId, int channelId, int timeout) throws BusinessException {
        List<Integer> channelIds = new ArrayList<>();
        // The single channel is wrapped in a one-element list because the request only takes a
        // channel list.
        channelIds.add(channelId);
        WifiCurrentInfoForRemoteDevice request = new WifiCurrentInfoForRemoteDevice();
        request.data.deviceId = deviceId;
        request.data.content.channels = channelIds;
        WifiCurrentInfoForRemoteDevice.Response response = (WifiCurrentInfoForRemoteDevice.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        } else {
            WifiStateInfo wifiStateInfo = ApiResponseConverter.convertAlarmInAbility(response.data);
            return wifiStateInfo;
        }
    }

    @Override
    public UniUserInfo getUserInfoByAccount(UniAccountUniversalInfo uniAccountUniversalInfo, int timeout) throws BusinessException {
        // Sends the account type, account and validation code. The whole response, not just its
        // payload, goes to the converter.
        ThirdAccountBindEmailOrPhone request = new ThirdAccountBindEmailOrPhone();
        request.data.type = uniAccountUniversalInfo.getAccountType().type;
        request.data.account = uniAccountUniversalInfo.getAccount();
        request.data.validCode = uniAccountUniversalInfo.getValideCode();
        ThirdAccountBindEmailOrPhone.Response response = (ThirdAccountBindEmailOrPhone.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        } else {
            UniUserInfo uniUserInfo = ApiResponseConverter.convertAddedFamilyFace(response);
            return uniUserInfo;
        }
    }

    @Override
    public List<AdvertiseInfo> getAdvertises(int timeout) throws BusinessException {
        GetAdvertisement request = new GetAdvertisement();
        GetAdvertisement.Response response = (GetAdvertisement.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        } else {
            // The converter receives the whole response; only its presence and payload were
            // checked above.
            List<AdvertiseInfo> adList = ApiResponseConverter.convertAddedFamilyFace(response);
            return adList;
        }
    }

    @Override
    public List<UniClientLoginInfo> getLoginClients(int count, int timeout) throws BusinessException {
        GetLoginHistory request = new GetLoginHistory();
        request.data.count = count;
        GetLoginHistory.Response response = (GetLoginHistory.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        } else {
            List<UniClientLoginInfo> uniClientLoginInfos = ApiResponseConverter.convertAddedFamilyFace(response);
            return uniClientLoginInfos;
        }
    }

    @Override
    public List<ApLinkageInfo> getLinkedItemsByTime(String deviceId, String apId, long logId, int timeout) throws BusinessException {
        GetApLinkageMessage request = new GetApLinkageMessage();
        request.data.deviceId = deviceId;
        request.data.apId = apId;
        // The log id is sent as the alarm id of the linkage message query.
        request.data.alarmId = logId;
        GetApLinkageMessage.Response response = (GetApLinkageMessage.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        } else {
            List<ApLinkageInfo> linkageInfoList = ApiResponseConverter.convertAddedFamilyFace(response);
            return linkageInfoList;
        }
    }

    @Override
    public List<DeviceEletricInfo> getElectricList(String deviceId, List<Integer> channelIds, int timeout) throws BusinessException {
        GetRemoteDeviceElectric request = new GetRemoteDeviceElectric();
        request.data.deviceId = deviceId;
        request.data.channels = channelIds;
        GetRemoteDeviceElectric.Response response = (GetRemoteDeviceElectric.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        } else {
            List<DeviceEletricInfo> deviceEletricInfos = ApiResponseConverter.convertRemoteElectricList(response.data);
            return deviceEletricInfos;
        }
    }

    @Override
    public List<DHDevice> getDevicesByLite(List<DHDeviceLite> deviceList, int timeout) throws BusinessException {
        DeviceDetailsInfoGetByDeviceIds request = new DeviceDetailsInfoGetByDeviceIds();
        List<DeviceDetailsInfoGetByDeviceIds.RequestData.DeviceListElement> elements = new ArrayList<>();
        // deviceList must not be null. One element is built per device, in list order, carrying
        // that device's ap and channel id lists.
        for (DHDeviceLite deviceLite : deviceList) {
            DeviceDetailsInfoGetByDeviceIds.RequestData.DeviceListElement element = new DeviceDetailsInfoGetByDeviceIds.RequestData.DeviceListElement();
            element.deviceId = deviceLite.getDeviceId();
            element.apList = deviceLite.getApIdList();
            element.channelList = deviceLite.getChannelIdList();
            elements.add(element);
        }
        request.data.deviceList = elements;
        DeviceDetailsInfoGetByDeviceIds.Response response = (DeviceDetailsInfoGetByDeviceIds.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        // Only the response itself is checked; response.data is handed to the converter even when
        // it is null.
        if (null == response) {
            throw new BusinessException(9);
        } else {
            List<DHDevice> dhDevices = ApiResponseConverter.convertAlarmInAbility(response.data);
            return dhDevices;
        }
    }

    @Override
    public boolean checkDeviceStatus(String deviceId, String apId, int recorderProgress, int timeout) throws BusinessException {
        int sensitive = 0;
        int thresold = 0;
        // Levels 1 to 5 raise sensitivity and lower the threshold step by step. For example, level
        // 3 sends sensitivity 60 with threshold 8, and level 5 sends 80 with 1. Any other level
        // falls through and sends 0 and 0 rather than failing.
        switch (recorderProgress) {
            case 1:
                sensitive = 40;
                thresold = 20;
                break;
            case 2:
                sensitive = 40;
                thresold = 8;
                break;
            case 3:
                sensitive = 60;
                thresold = 8;
                break;
            case 4:
                sensitive = 70;
                thresold = 3;
                break;
            case 5:
                sensitive = 80;
                thresold = 1;
                break;
        }
        MotionDetectSensitiveSet request = new MotionDetectSensitiveSet();
        request.data.deviceId = deviceId;
        request.data.channelId = apId;
        request.data.content.sensitive = sensitive;
        request.data.content.threshold = thresold;
        MotionDetectSensitiveSet.Response response = (MotionDetectSensitiveSet.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        // Only a null response fails; any other response returns true without its payload being
        // read.
        if (null == response) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public boolean checkDeviceSecret(String deviceId, String account, String pwd, int timeout) throws BusinessException {
        VerifyPassword request = new VerifyPassword();
        request.data.deviceId = deviceId;
        request.data.username = account;
        request.data.password = pwd;
        VerifyPassword.Response response = (VerifyPassword.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public boolean checkDeviceToken(String deviceId, String apId, String type, String enable, int timeout) throws BusinessException {
        SetApEnable request = new SetApEnable();
        request.data.deviceId = deviceId;
        request.data.apId = apId;
        request.data.type = type;
        request.data.enable = enable;
        SetApEnable.Response response = (SetApEnable.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        // Unlike most methods here, a null response yields false instead of throwing.
        if (null == response) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean checkDeviceTokenV2(String deviceId, String apId, String timeZone, String beginSunTime, String endSunTime, int timeout) throws BusinessException {
        TimeZoneConfigByWeek request = new TimeZoneConfigByWeek();
        request.data.deviceId = deviceId;
        // The ap id is sent as the area index of the weekly time zone config.
        request.data.areaIndex = apId;
        request.data.timeZone = timeZone;
        request.data.beginSunTime = beginSunTime;
        request.data.endSunTime = endSunTime;
        TimeZoneConfigByWeek.Response response = (TimeZoneConfigByWeek.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public boolean checkLinkage(String deviceId, String strategyId, List<LinkageInfo> linkageInfos, int timeout) throws BusinessException {
        List<DelApLinkages.RequestData.LinkagesElement> linkages = new ArrayList<>();
        // linkageInfos must not be null, or isEmpty throws. An empty list still sends the request
        // with an empty linkage list.
        if (!linkageInfos.isEmpty()) {
            for (LinkageInfo linkageInfo : linkageInfos) {
                DelApLinkages.RequestData.LinkagesElement element = new DelApLinkages.RequestData.LinkagesElement();
                element.linkDeviceId = linkageInfo.getLinkDeviceId();
                element.linkChannelId = linkageInfo.getLinkChannelId();
                linkages.add(element);
            }
        }
        DelApLinkages request = new DelApLinkages();
        request.data.deviceId = deviceId;
        // The strategy id is sent in the ap id field.
        request.data.apId = strategyId;
        request.data.linkages = linkages;
        DelApLinkages.Response response = (DelApLinkages.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        // As in checkDeviceToken, a null response yields false rather than an exception.
        if (null == response) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public RecordInfo getRecordByKey(String deviceId, String linkId, String fileName, int timeout) throws BusinessException {
        GetRecordByAlarmId request = new GetRecordByAlarmId();
        request.data.deviceId = deviceId;
        request.data.alarmId = linkId;
        request.data.type = fileName;
        GetRecordByAlarmId.Response response = (GetRecordByAlarmId.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response) {
            throw new BusinessException(9);
        } else {
            // The converter gets the raw response plus the device id and type code used in the
            // request. Only a null response fails here, so a missing payload is left to the
            // converter.
            RecordInfo recordInfo = ApiResponseConverter.convertAlarmRecord(response, deviceId, fileName);
            return recordInfo;
        }
    }

    @Override
    public UniPublicLiveInfo getPublicLiveInfo(String deviceId, String channelId, int timeout) throws BusinessException {
        GetPublicLive request = new GetPublicLive();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        GetPublicLive.Response response = (GetPublicLive.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            UniPublicLiveInfo uniPublicLiveInfo = new UniPublicLiveInfo();
            uniPublicLiveInfo.setPage(response.data.page);
            // The server's publicTime is stored as the public live expiry.
            uniPublicLiveInfo.setPublicExpire(response.data.publicTime);
            return uniPublicLiveInfo;
        }
    }

    @Override
    public List<UniSystemMessageInfo> getSystemMessageList(int timeout) throws BusinessException {
        GetSystemMessagePop request = new GetSystemMessagePop();
        GetSystemMessagePop.Response response = (GetSystemMessagePop.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            List<UniSystemMessageInfo> uniSystemMessageInfos = ApiResponseConverter.convertAddedFamilyFace(response);
            return uniSystemMessageInfos;
        }
    }

    @Override
    public List<UniLinkageMessageInfo> getLinkageMessages(String deviceId, String linkageId, long timeStr, int timeout) throws BusinessException {
        GetApLinkageMessage request = new GetApLinkageMessage();
        // The time value goes out as the alarm id and the linkage id as the ap id. Only a null
        // response fails; a null payload still reaches the converter.
        request.data.alarmId = timeStr;
        request.data.apId = linkageId;
        request.data.deviceId = deviceId;
        GetApLinkageMessage.Response response = (GetApLinkageMessage.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response) {
            throw new BusinessException(9);
        } else {
            List<UniLinkageMessageInfo> uniLinkageMessageInfos = ApiResponseConverter.convertApAlarmList(response);
            return uniLinkageMessageInfos;
        }
    }

    @Override
    public List<StrategyInfo> getStrategies(String deviceId, String channelId, List<String> queryType, int timeout) throws BusinessException {
        GetDevCurrentCloudStrategy request = new GetDevCurrentCloudStrategy();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.type = queryType;
        // The query types list is sent as is. A missing response or payload fails before
        // conversion.
        GetDevCurrentCloudStrategy.Response response = (GetDevCurrentCloudStrategy.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            List<StrategyInfo> strategyInfos = ApiResponseConverter.convertAddedFamilyFace(response);
            return strategyInfos;
        }
    }

    @Override
    public List<WifiStateInfo> getWifiStates(String deviceId, List<Integer> channels, int timeout) throws BusinessException {
        WifiCurrentInfoForRemoteDevice request = new WifiCurrentInfoForRemoteDevice();
        request.data.deviceId = deviceId;
        request.data.content.channels = channels;
        WifiCurrentInfoForRemoteDevice.Response response = (WifiCurrentInfoForRemoteDevice.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            List<WifiStateInfo> infos = ApiResponseConverter.convertRemoteElectricList(response.data);
            return infos;
        }
    }

    @Override
    public boolean isAccountBound(UniAccountUniversalInfo targetAccountInfo, int timeout) throws BusinessException {
        UnbindEmailOrPhone request = new UnbindEmailOrPhone();
        request.data.type = targetAccountInfo.getAccountType().type;
        request.data.account = targetAccountInfo.getAccount();
        request.data.validCode = targetAccountInfo.getValideCode();
        UnbindEmailOrPhone.Response response = (UnbindEmailOrPhone.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        // Any non-null response returns true; the payload is not inspected.
        if (null == response) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public boolean isDeviceActive(String deviceId, int timeout) throws BusinessException {
        StopPanoScan request = new StopPanoScan();
        request.data.deviceId = deviceId;
        StopPanoScan.Response response = (StopPanoScan.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        // Unlike the other true-returning setters, this one also requires a payload before
        // returning true.
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public boolean isChannelEnabled(String deviceId, int channelId, int timeout) throws BusinessException {
        SirenTimeSet request = new SirenTimeSet();
        request.data.deviceId = deviceId;
        // The channel number is sent as its decimal string in the index field.
        request.data.content.index = String.valueOf(channelId);
        SirenTimeSet.Response response = (SirenTimeSet.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public boolean applyDeviceConfig(String uniqueNumber, String deviceId, String channelIndex, String bindCodeTwoDimensionVideo, int timeout) throws BusinessException {
        OrderBindDev request = new OrderBindDev();
        // The unique number is sent as the order id and the bind code as the request type. Any
        // non-null response counts as success.
        request.data.orderId = uniqueNumber;
        request.data.channelId = channelIndex;
        request.data.deviceId = deviceId;
        request.data.type = bindCodeTwoDimensionVideo;
        OrderBindDev.Response response = (OrderBindDev.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public boolean deleteRecords(List<RecordInfo> recordInfos, int timeout) throws BusinessException {
        DeleteCondensedRecordsByRecordIds request = new DeleteCondensedRecordsByRecordIds();
        List<Long> values = new ArrayList<>();
        // A null record list is sent as an empty id list instead of failing.
        if (recordInfos != null) {
            for (RecordInfo ri : recordInfos) {
                values.add(Long.valueOf(ri.getId()));
            }
        }
        request.data.recordIds = values;
        DeleteCondensedRecordsByRecordIds.Response response = (DeleteCondensedRecordsByRecordIds.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    @Override
    public ApGuardPlanInfo getApGuardPlan(String deviceNo, String channelNum, int timeout) throws BusinessException {
        GetApPlan request = new GetApPlan();
        request.data.deviceId = deviceNo;
        request.data.apId = channelNum;
        GetApPlan.Response response = (GetApPlan.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            ApGuardPlanInfo apGuardPlanInfo = new ApGuardPlanInfo();
            List<TimeSlice> timeSlices = new ArrayList<>();
            // rules must be non-null for this loop, or it throws. An empty list yields a plan with
            // no time slices.
            for (GetApPlan.ResponseData.RulesElement rulesElement : response.data.rules) {
                // Each rule keeps its period, begin time and end time in the same order in its
                // time slice.
                TimeSlice timeSlice = new TimeSlice(rulesElement.period, rulesElement.beginTime, rulesElement.endTime);
                timeSlices.add(timeSlice);
            }
            apGuardPlanInfo.setRules(timeSlices);
            // Delay and defence area type are copied straight from the payload with no defaults
            // applied.
            apGuardPlanInfo.setEnableDelay(response.data.enableDelay);
            apGuardPlanInfo.setDefenceAreaType(response.data.defenceAreaType);
            return apGuardPlanInfo;
        }
    }

    @Override
    public ReportStrategyDetailInfo getReportStrategyDetail(String strategyId, int timeout) throws BusinessException {
        GetReportStrategyDetail request = new GetReportStrategyDetail();
        // The strategy id is sent as the report id.
        request.data.reportId = strategyId;
        GetReportStrategyDetail.Response response = (GetReportStrategyDetail.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            ReportStrategyDetailInfo detailInfo = ApiResponseConverter.convertAddedFamilyFace(response);
            return detailInfo;
        }
    }

    @Override
    public List<ServerInfo> getServers(int timeout) throws BusinessException {
        GetServerConfig request = new GetServerConfig();
        request.data.type = "";
        GetServerConfig.Response response = (GetServerConfig.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            List<ServerInfo> serverInfoList = ApiResponseConverter.convertAlarmInAbility(response.data);
            return serverInfoList;
        }
    }
}
