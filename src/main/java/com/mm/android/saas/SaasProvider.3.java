package com.mm.android.saas;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.telberen.client.api.advertisement.info.OperateAdvertisement;
import com.telberen.client.api.ai.face.ModifyFaceMember;
import com.telberen.client.api.cloud.message.GetApAlarmMessage;
import com.telberen.client.api.cloud.message.GetCallRecordList;
import com.telberen.client.api.cloud.message.GetDeviceAlarmMessage;
import com.telberen.client.api.cloud.message.GetDeviceLatestAlarmMessage;
import com.telberen.client.api.cloud.message.GetDeviceLatestAlarmMessage.RequestData.DeviceListElement;
import com.telberen.client.api.cloud.message.GetUserLatestMessage;
import com.telberen.client.api.cloud.message.GetUserPushMessageList;
import com.telberen.client.api.cloud.message.GetVideoMessageList;
import com.telberen.client.api.cloud.record.QueryCondensedRecords;
import com.telberen.client.api.device.doorbell.LinkedBellTestRing;
import com.telberen.client.api.device.list.DeviceBasicListPageGet;
import com.telberen.client.api.device.manager.UserDeviceTransfer;
import com.telberen.client.api.device.pano.PanoLocationToPtz;
import com.telberen.client.api.device.strategy.GetCompressedStrategyDeviceList;
import com.telberen.client.api.numberstat.report.GetReportStrategyList;
import com.telberen.client.api.share.device.SharedPageListGet;
import com.telberen.client.api.strategy.storage.DeviceCloudCurrentStorageStrategyBatchGet;
import com.telberen.client.api.things.collection.SetCollection;
import com.telberen.client.api.things.control.GetGear;
import com.telberen.client.api.things.control.SetDevStayTime;
import com.telberen.client.api.things.record.GetLocalRecords;
import com.telberen.client.api.transfer.ability.AlarmInAbilitySet;
import com.telberen.client.api.transfer.ability.AlarmInAbilitySet.RequestData.Content.ChannelsElement;
import com.telberen.client.api.transfer.airdetect.ReportDataGet;
import com.telberen.client.api.transfer.alarm.PirRadiusSet;
import com.telberen.client.api.transfer.alarm.PirRadiusSet.RequestData.Content.ShapedEnableElement;
import com.telberen.client.api.user.account.BindEmailOrPhone;
import com.telberen.client.api.user.account.ExchangeEmailOrPhone;
import com.telberen.client.api.user.account.Register;
import com.mm.android.device.cloud.DeviceCloudService;
import com.mm.android.mobilecommon.entity.AD2ReportDataInfo;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.CloudStorageInfo;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.FamilyMember;
import com.mm.android.mobilecommon.entity.GearInfo;
import com.mm.android.mobilecommon.entity.NiceDayDeviceInfo;
import com.mm.android.mobilecommon.entity.QueryParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.ReportStrategyListInfo;
import com.mm.android.mobilecommon.entity.TransferDeviceInfo;
import com.mm.android.mobilecommon.entity.alarm.ApAlarmInfo;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.message.ChannelAlarmQuery;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.entity.share.MyFriendDeviceDetailInfo;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Provider that sends device, channel, record, message and account requests
// to the service and returns their converted results.
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements DeviceCloudService {

    /**
     * Tag string kept for logging; the shown methods log under their own literal tag instead.
     */
    private static final String TAG = "SaasService";

    /**
     * Does nothing; all client state lives in the SaasClient singleton configured by the methods
     * below.
     */
    @Override
    public void initialize(Context context) {
    }

    @Override
    public void clearSession(String sessionId) {
        // Stores the given id as the session id of the shared client, so every later request from
        // this provider uses it.
        SaasClient.getInstance().setSessionId(sessionId);
    }

    @Override
    public void setChannel(String server, int channel) {
        // Host and channel are set on the shared singleton, so they apply to all later requests,
        // not only this provider's.
        SaasClient.getInstance().setHost(server, channel);
    }

    @Override
    public void setAlias(String alias, String pwd) {
        // Credentials go to the same shared client and stay in effect until set again.
        SaasClient.getInstance().setAuth(alias, pwd);
    }

    @Override
    public void reportDeviceEvent(String eventFrom, String userId, String deviceId, String channelId,
                                  String setId, String eventType, int level, String context) {
        // Parameters are forwarded to configure in the order received; callers must keep this
        // argument order.
        SaasClient.getInstance().configure(eventFrom, userId, deviceId, channelId, setId, eventType, level,
                context);
    }

    @Override
    public String createCollectionPoint(final String uuid, final String channelId,
                                        final CollectionPointInfo info, int mode, boolean upload, String content,
                                        int channel) throws BusinessException {
        final SetCollection request = new SetCollection();

        request.data.deviceId = uuid;
        request.data.channelId = channelId;
        request.data.name = info.getName();
        request.data.bCruise = upload;
        // The picture field is set only for a non-empty URL, so a null or "" picUrl leaves the
        // request's own default in place.
        if (!TextUtils.isEmpty(info.getPicUrl())) {
            request.data.pic = info.getPicUrl();
        }

        // Each call blocks on requestWithTimeout with the caller's channel argument and casts the
        // result to this request's Response type.
        SetCollection.Response response = (SetCollection.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        // Every method in this class turns a missing response into BusinessException(9) instead of
        // returning null. Methods that read fields of the response also require those fields to be
        // non-null.
        if (null != response && null != response.data) {
            // The returned picUrl comes from the response, not from info.getPicUrl().
            return response.data.picUrl;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public HashMap<String, UniPushCenterMessageInfo> getPushCenterMessages(final List<String> msgTypes, int channel)
            throws BusinessException {
        final GetUserLatestMessage request = new GetUserLatestMessage();

        request.data.msgType = msgTypes;

        final GetUserLatestMessage.Response response = (GetUserLatestMessage.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response) {
            return ApiResponseConverter.convertAddedFamilyFace(response);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<NiceDayDeviceInfo> getNiceDayDevices(int channel) throws BusinessException {
        final GetCompressedStrategyDeviceList request = new GetCompressedStrategyDeviceList();

        final GetCompressedStrategyDeviceList.Response response = (GetCompressedStrategyDeviceList.Response) SaasClient
                .getInstance().requestWithTimeout(request, channel);
        if (null != response && null != response.data) {
            return ApiResponseConverter.convertAddedFamilyFace(response);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<ReportStrategyListInfo> getReportStrategyList(int strategyType, int channel) throws BusinessException {
        final GetReportStrategyList request = new GetReportStrategyList();
        request.data.strategyType = strategyType;

        final GetReportStrategyList.Response response = (GetReportStrategyList.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        // Besides data, the strategy list itself must be present, or the call fails with the same
        // error.
        if (null != response && null != response.data && null != response.data.reportStrategyList) {
            return ApiResponseConverter.convertAddedFamilyFace(response);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<UniUserPushMessageInfo> getUserPushMessages(final long msgId, final int count, int channel)
            throws BusinessException {
        final GetUserPushMessageList request = new GetUserPushMessageList();
        request.data.msgId = msgId;
        request.data.count = count;

        final GetUserPushMessageList.Response response = (GetUserPushMessageList.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response) {
            return ApiResponseConverter.convertAddedFamilyFace(response);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<DHDeviceLite> getDeviceLiteList(final long bindId, final int limit, final String type,
                                                final String needApInfo, int channel) throws BusinessException {
        final DeviceBasicListPageGet request = new DeviceBasicListPageGet();
        request.data.bindId = bindId;
        request.data.limit = limit;
        request.data.type = type;
        request.data.needApInfo = needApInfo;

        final DeviceBasicListPageGet.Response response = (DeviceBasicListPageGet.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response) {
            // Only the response is checked here; response.data is passed on as is.
            return ApiResponseConverter.convertAlarmInAbility(response.data);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<MyFriendDeviceDetailInfo> getFriendDeviceDetails(final long bindId, final int limit,
                                                                 final boolean needApInfo, final String account, int channel)
            throws BusinessException {
        final SharedPageListGet request = new SharedPageListGet();

        request.data.bindId = bindId;
        request.data.limit = limit;
        request.data.needApInfo = needApInfo;
        request.data.acceptUserId = account;

        final SharedPageListGet.Response response = (SharedPageListGet.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        // Besides data, deviceList must be present, or the call fails with the same error.
        if (null != response && null != response.data && null != response.data.deviceList) {
            return ApiResponseConverter.convertAlarmInAbility(response.data);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<VideoMessageInfo> getVideoMessages(long msgId, final String uid, final String channelId,
                                                   int count, int channel) throws BusinessException {
        final GetVideoMessageList request = new GetVideoMessageList();

        request.data.msgId = msgId;
        request.data.count = count;
        request.data.channelId = channelId;
        request.data.deviceId = uid;

        final GetVideoMessageList.Response response = (GetVideoMessageList.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response) {
            return ApiResponseConverter.convertAddedFamilyFace(response);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<CloudStorageInfo> getCloudStorages(ChannelRequest channelRequest, int channel) throws BusinessException {
        DeviceCloudCurrentStorageStrategyBatchGet request = new DeviceCloudCurrentStorageStrategyBatchGet();
        // One DeviceListElement per channel, in the order given. getChannels() must be non-null;
        // an empty list sends a request with an empty deviceList.
        for (ChannelRequest.ChannelsBean bean : channelRequest.getChannels()) {
            DeviceCloudCurrentStorageStrategyBatchGet.RequestData.DeviceListElement deviceListBean = new DeviceCloudCurrentStorageStrategyBatchGet.RequestData.DeviceListElement();
            deviceListBean.deviceId = bean.getDeviceId();
            deviceListBean.channelId = bean.getChannelId();
            request.data.deviceList.add(deviceListBean);
        }

        DeviceCloudCurrentStorageStrategyBatchGet.Response response = (DeviceCloudCurrentStorageStrategyBatchGet.Response) SaasClient
                .getInstance().requestWithTimeout(request, channel);
        if (null != response && null != response.data) {
            return ApiResponseConverter.convertAlarmInAbility(response.data);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<RecordInfo> getRecords(QueryParams queryParams, int channel) throws BusinessException {
        String type = "all";
        // Maps the record event type to the server's filter string. DeviceEvent and DeviceDetect
        // both give "videomotion", DeviceManual and DeviceNormal both give "normal", and
        // DeviceHeaderDetect and DeviceHuman both give "human". Any other event type keeps "all".
        if (TextUtils.equals(queryParams.getEventType(), RecordInfo.RecordEventType.DeviceEvent.getDescription())
                || TextUtils.equals(queryParams.getEventType(), RecordInfo.RecordEventType.DeviceDetect.getDescription())) {
            type = "videomotion";
        } else if (TextUtils.equals(queryParams.getEventType(), RecordInfo.RecordEventType.DeviceManual.getDescription())
                || TextUtils.equals(queryParams.getEventType(), RecordInfo.RecordEventType.DeviceNormal.getDescription())) {
            type = "normal";
        } else if (TextUtils.equals(queryParams.getEventType(), RecordInfo.RecordEventType.DeviceHeaderDetect.getDescription())
                || TextUtils.equals(queryParams.getEventType(), RecordInfo.RecordEventType.DeviceHuman.getDescription())) {
            type = "human";
        }

        final GetLocalRecords request = new GetLocalRecords();

        request.data.deviceId = queryParams.getDeviceId();
        // The numeric channel id is sent as text, for example 3 becomes "3".
        request.data.channelId = queryParams.getChannelId() + "";
        request.data.type = type;
        // Both bounds go through TimeUtils.formatTime, so the request carries formatted strings
        // rather than raw time values.
        request.data.beginTime = TimeUtils.formatTime(queryParams.getStartTime());
        request.data.endTime = TimeUtils.formatTime(queryParams.getEndTime());
        request.data.start = queryParams.getStartIndex();
        request.data.limit = queryParams.getLimit();

        final GetLocalRecords.Response response = (GetLocalRecords.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response && null != response.data) {
            // queryParams goes to the converter along with the raw records, so the results can be
            // built from the query as well as the response.
            return ApiResponseConverter.convertLocalRecordList(response.data.records, queryParams);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<CallRecordInfo> getCallRecords(String uuid, long msgId, int count, int offset, int channel)
            throws BusinessException {
        final GetCallRecordList request = new GetCallRecordList();
        request.data.deviceId = uuid;
        request.data.timezoneOffset = offset;
        // msgId is sent as callRecordId, and the offset is sent as timezoneOffset.
        request.data.callRecordId = msgId;
        request.data.count = count;

        final GetCallRecordList.Response response = (GetCallRecordList.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response && null != response.data) {
            return ApiResponseConverter.convertAddedFamilyFace(response);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<RecordInfo> getRecordsByTime(String type, long recordId, String count, int channel)
            throws BusinessException {
        final QueryCondensedRecords request = new QueryCondensedRecords();

        request.data.type = type;
        request.data.recordId = recordId;
        request.data.count = count;

        final QueryCondensedRecords.Response response = (QueryCondensedRecords.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response && null != response.data) {
            return ApiResponseConverter.convertCondensedRecords(response.data.records);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<ApAlarmInfo> getCategoryItems(String uid, String apId, String beginTime, String endTime,
                                              long msgId, int count, int channel) throws BusinessException {
        final GetApAlarmMessage request = new GetApAlarmMessage();

        request.data.deviceId = uid;
        request.data.apId = apId;
        request.data.beginTime = beginTime;
        request.data.endTime = endTime;
        request.data.count = count;

        final GetApAlarmMessage.Response response = (GetApAlarmMessage.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response && null != response.data) {
            return ApiResponseConverter.convertApAlarmList(response);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<UniAlarmMessageInfo> getAlarmMessages(final String uid, final String channelId,
                                                      final String beginTime, final String endTime, final long minMsgId, final long maxMsgId,
                                                      final int count, int channel) throws BusinessException {
        final GetDeviceAlarmMessage request = new GetDeviceAlarmMessage();

        request.data.deviceId = uid;
        request.data.channelId = channelId;
        request.data.beginTime = beginTime;
        request.data.endTime = endTime;
        // The minMsgId and maxMsgId bounds are sent as beginAlarmId and endAlarmId.
        request.data.beginAlarmId = minMsgId;
        request.data.endAlarmId = maxMsgId;
        request.data.count = count;

        final GetDeviceAlarmMessage.Response response = (GetDeviceAlarmMessage.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response) {
            return ApiResponseConverter.convertAddedFamilyFace(response);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<AD2ReportDataInfo> getAd2Reports(final String uid, final String type,
                                                 final String mode, final String beginTime, final String endTime, final String channelId, int channel)
            throws BusinessException {
        final ReportDataGet request = new ReportDataGet();
        request.data.deviceId = uid;
        request.data.content.type = type;
        request.data.content.mode = mode;
        request.data.content.beginUtcTime = beginTime;
        request.data.content.endUtcTime = endTime;

        final ReportDataGet.Response response = (ReportDataGet.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response) {
            // Only the response is checked here; response.data may still reach the converter as
            // null.
            return ApiResponseConverter.convertAllData(uid, response.data);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<GearInfo> getGearList(final String uid, final List<String> types, int channel)
            throws BusinessException {
        final GetGear request = new GetGear();

        request.data.deviceId = uid;
        // The whole type list goes in one request; the converter receives only response.data.
        request.data.type = types;

        final GetGear.Response response = (GetGear.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response && null != response.data) {
            return ApiResponseConverter.convertAlarmInAbility(response.data);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<UniChannelLatestMessageInfo> getChannelLatestMessages(final List<ChannelAlarmQuery> alarmQueries,
                                                                      final boolean includeVideoAlarm, int channel) throws BusinessException {
        final GetDeviceLatestAlarmMessage request = new GetDeviceLatestAlarmMessage();

        ArrayList<DeviceListElement> deviceListElements = new ArrayList<DeviceListElement>();
        // One DeviceListElement per query, in the order given; an empty alarmQueries sends an
        // empty deviceList, and a null one throws NullPointerException here.
        for (ChannelAlarmQuery query : alarmQueries) {
            final DeviceListElement deviceListElement = new DeviceListElement();

            deviceListElement.deviceId = query.getDeviceId();
            List<String> channelIds = query.getChannelIds();
            if (includeVideoAlarm) {
                // With includeVideoAlarm, an extra "-1" id is sent in every device's channel list,
                // next to the real ids. getChannelIds() must then return a non-null, modifiable
                // list, or this add throws.
                channelIds.add("-1");
            }
            deviceListElement.channelIds = channelIds;
            deviceListElement.apIds = query.getApIds();
            deviceListElements.add(deviceListElement);
        }
        request.data.deviceList = deviceListElements;

        final GetDeviceLatestAlarmMessage.Response response = (GetDeviceLatestAlarmMessage.Response) SaasClient
                .getInstance().requestWithTimeout(request, channel);
        if (null != response) {
            return ApiResponseConverter.convertAddedFamilyFace(response);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean isAllowed(int index, List<String> bellIds, int channel) throws BusinessException {
        LinkedBellTestRing request = new LinkedBellTestRing();

        // The index is sent as text, for example 2 becomes "2".
        request.data.index = String.valueOf(index);
        request.data.bellIds = bellIds;
        Log.i("33084", "  linkedBellTestRing start");
        LinkedBellTestRing.Response response = (LinkedBellTestRing.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        // The method either returns true or throws; it never returns false.
        if (null != response && null != response.data) {
            Log.i("33084", "  linkedBellTestRing success");
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean updateSubscription(long adId, boolean checked, int channel) throws BusinessException {
        final OperateAdvertisement request = new OperateAdvertisement();
        request.data.advertisementId = adId;
        // Both branches send a close operation. checked picks "checkedClose" over plain "close".
        request.data.operation = checked ? "checkedClose" : "close";

        final OperateAdvertisement.Response response = (OperateAdvertisement.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean updateFamilyMember(FamilyMember.MembersBean member, int channel) throws BusinessException {
        final ModifyFaceMember request = new ModifyFaceMember();
        request.data.name = member.getName();

        final ModifyFaceMember.Response response = (ModifyFaceMember.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response && null != response.data) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean transferDevice(final TransferDeviceInfo transferDeviceInfo, int channel) throws BusinessException {
        final UserDeviceTransfer request = new UserDeviceTransfer();
        request.data.acceptAccount = transferDeviceInfo.getAcceptAccount();
        request.data.validCode = transferDeviceInfo.getValidCode();
        // Cloud alarms are always sent as "retain", whatever the caller passed; only cloud records
        // follow the caller's flag.
        request.data.deleteCloudAlarms ="retain";
        // getDeleteCloudRecords() true sends "delete", false sends "retain".
        request.data.deleteCloudRecords = transferDeviceInfo.getDeleteCloudRecords() ? "delete" : "retain" ;
        request.data.deviceIds = transferDeviceInfo.getDeviceIds();
        request.data.sendCodeAccount = transferDeviceInfo.getSendCodeAccount();

        final UserDeviceTransfer.Response response = (UserDeviceTransfer.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response && null != response.data) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean updateAccount(UniAccountUniversalInfo info, int channel) throws BusinessException {
        final BindEmailOrPhone request = new BindEmailOrPhone();
        // getAccountType() must be non-null, or this throws NullPointerException.
        request.data.type = info.getAccountType().type;
        request.data.account = info.getAccount();
        request.data.validCode = info.getValideCode();

        final BindEmailOrPhone.Response response = (BindEmailOrPhone.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean changeAccount(UniAccountUniversalInfo oldInfo, UniAccountUniversalInfo newInfo, int channel)
            throws BusinessException {
        final ExchangeEmailOrPhone request = new ExchangeEmailOrPhone();
        // getAccountType() must be non-null for both infos, or this throws NullPointerException
        // before any request is sent.
        request.data.oldType = oldInfo.getAccountType().type;
        request.data.oldAccount = oldInfo.getAccount();
        // The old account's code travels as accessToken, and the new account's code travels as
        // newValidCode.
        request.data.accessToken = oldInfo.getValideCode();
        request.data.newType = newInfo.getAccountType().type;
        request.data.newAccount = newInfo.getAccount();
        request.data.newValidCode = newInfo.getValideCode();

        final ExchangeEmailOrPhone.Response response = (ExchangeEmailOrPhone.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean bindAccount(UniAccountUniversalInfo info, String country, int channel) throws BusinessException {
        final Register request = new Register();
        // getAccountType() must be non-null, or this throws NullPointerException.
        request.data.type = info.getAccountType().type;
        request.data.account = info.getAccount();
        request.data.validCode = info.getValideCode();
        request.data.password = info.getPassword();
        request.data.country = country;

        final Register.Response response = (Register.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setDeviceSwitch(String uuid, int stayTime, int channel) throws BusinessException {
        final SetDevStayTime request = new SetDevStayTime();

        request.data.deviceId = uuid;
        // stayTime is passed through unchanged.
        request.data.stayTime = stayTime;

        final SetDevStayTime.Response response = (SetDevStayTime.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setChannelConfig(String uuid, int panoX, int panoY, int channel)
            throws BusinessException {
        final PanoLocationToPtz request = new PanoLocationToPtz();

        request.data.deviceId = uuid;
        // Pano coordinates are sent unchanged as integers.
        request.data.panoX = panoX;
        request.data.panoY = panoY;

        final PanoLocationToPtz.Response response = (PanoLocationToPtz.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response && null != response.data) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setChannelSwitches(final String uuid, final int distance, final SparseBooleanArray sparseArray,
                                      int channel) throws BusinessException {
        final PirRadiusSet request = new PirRadiusSet();
        final List<ShapedEnableElement> shapedEnables = new ArrayList<ShapedEnableElement>();
        // Walks the SparseBooleanArray by position, so elements come out in ascending key order.
        // For example {5:false, 2:true} becomes [{index 2, "on"}, {index 5, "off"}]. An empty
        // array sends an empty shapedEnable list.
        for (int i = 0; i < sparseArray.size(); i++) {
            final ShapedEnableElement shapedEnableElement = new ShapedEnableElement();
            shapedEnableElement.index = sparseArray.keyAt(i);
            shapedEnableElement.enable = sparseArray.valueAt(i) ? "on" : "off";
            shapedEnables.add(shapedEnableElement);
        }

        request.data.deviceId = uuid;
        // distance becomes the radius, and the switch list built above becomes shapedEnable.
        request.data.content.radius = distance;
        request.data.content.shapedEnable = shapedEnables;

        final PirRadiusSet.Response response = (PirRadiusSet.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response && null != response.data) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean setChannelEnabled(String uuid, final int channelId, final boolean state, int channel)
            throws BusinessException {
        final AlarmInAbilitySet request = new AlarmInAbilitySet();
        request.data.deviceId = uuid;
        final List<ChannelsElement> channelsElements = new ArrayList<ChannelsElement>();

        // Exactly one channel is switched per call; the list always holds a single element.
        final ChannelsElement element = new ChannelsElement();
        element.channelId = channelId;
        // true is sent as "on" and false as "off", the same encoding setChannelSwitches uses.
        element.enable = state ? "on" : "off";
        channelsElements.add(element);

        request.data.content.channels = channelsElements;

        final AlarmInAbilitySet.Response response = (AlarmInAbilitySet.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response && null != response.data) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

}
