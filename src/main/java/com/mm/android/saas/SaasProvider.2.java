package com.mm.android.saas;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.api.ai.face.CreateMemberRepository;
import com.telberen.client.api.client.config.TabListGet;
import com.telberen.client.api.cloud.message.GetDeviceAlarmMessageByAlarmId;
import com.telberen.client.api.cloud.message.GetSystemMessageDetail;
import com.telberen.client.api.common.validcode.GetImageValidCode;
import com.telberen.client.api.device.ability.AbilityEnableQuery;
import com.telberen.client.api.device.doorbell.LinkageByBellIdGet;
import com.telberen.client.api.device.live.CreatePublicLive;
import com.telberen.client.api.device.manager.UserDeviceBind;
import com.telberen.client.api.numberstat.report.CreateReportStrategyOrder;
import com.telberen.client.api.numberstat.report.QueryReportStatisticData;
import com.telberen.client.api.order.info.CreateWechatPayOrder;
import com.telberen.client.api.things.control.GenerateSnapkey;
import com.telberen.client.api.things.control.SetZoomFocus;
import com.telberen.client.api.transfer.alarmdevice.DoorsensorStateGet;
import com.telberen.client.api.transfer.device.AlarmContinueTimeGet;
import com.telberen.client.api.transfer.device.AlarmContinueTimeSet;
import com.telberen.client.api.transfer.device.DefenceDelayTimeGet;
import com.telberen.client.api.transfer.device.DefenceDelayTimeSet;
import com.telberen.client.api.transfer.device.DefenceSceneModeInfoGet;
import com.telberen.client.api.transfer.device.DefenceSceneModeSet;
import com.telberen.client.api.transfer.device.SIMContactGet;
import com.telberen.client.api.transfer.device.SIMInfoGet;
import com.telberen.client.api.transfer.device.TimeFormatGet;
import com.telberen.client.api.transfer.record.LocalRecordParamGet;
import com.telberen.client.api.user.account.GetToken;
import com.telberen.client.api.user.account.ThirdAccountAuth;
import com.mm.android.device.cloud.DeviceCloudService;
import com.mm.android.devicemodule.devicemanager.entity.SIMInfo;
import com.mm.android.mobilecommon.entity.FamilyMember;
import com.mm.android.mobilecommon.entity.FamilyMemberRequest;
import com.mm.android.mobilecommon.entity.GenerateSnapKeyParam;
import com.mm.android.mobilecommon.entity.ReportStatisticDataInfo;
import com.mm.android.mobilecommon.entity.ReportStrategyOrderInfo;
import com.mm.android.mobilecommon.entity.SmartLockSnapKeyInfo;
import com.mm.android.mobilecommon.entity.TabListInfo;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.entity.DeviceMetric;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo2;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.order.WechatPayOrderInfo;
import com.mm.android.mobilecommon.entity.things.SnapKeyEffectPeriod;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniImageValidCodeInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registered under this route path so the router can look up the DeviceCloudService implementation
 * by path. Every method below sends one request through the shared SaasClient with the caller's
 * timeout, and treats a null response, or a response without data, as BusinessException code 9.
 */
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements DeviceCloudService {
    private static final String TAG = "SaasService";

    @Override
    public String getDoorSensorState(String deviceId, String accessoryId, int timeout) throws BusinessException {
        DoorsensorStateGet request = new DoorsensorStateGet();
        request.data.accessoryId = accessoryId;
        request.data.deviceId = deviceId;
        DoorsensorStateGet.Response response = (DoorsensorStateGet.Response) SaasClient.getInstance()
                .requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return response.data.type;
    }

    @Override
    public List<String> getSerialNumbers(String bellId, int timeout) throws BusinessException {
        LinkageByBellIdGet request = new LinkageByBellIdGet();
        request.data.bellId = bellId;
        LinkageByBellIdGet.Response response = (LinkageByBellIdGet.Response) SaasClient.getInstance()
                .requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        List<String> items = new ArrayList<>();
        // A missing info list yields an empty result rather than an error. The door names keep the
        // server's order.
        if (response.data.infos != null) {
            for (LinkageByBellIdGet.ResponseData.InfosElement infosElement : response.data.infos) {
                items.add(infosElement.doorName);
            }
        }
        return items;
    }

    @Override
    public List<String> getSerialNumbersByChannel(String deviceId, String type, int timeout) throws BusinessException {
        DefenceSceneModeInfoGet request = new DefenceSceneModeInfoGet();
        request.data.deviceId = deviceId;
        request.data.content.type = type;

        DefenceSceneModeInfoGet.Response response = (DefenceSceneModeInfoGet.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        // The list is converted through a JSON round trip into a list of strings.
        return (List) SaasConverter.convertViaJson(response.data.list, new TypeToken<List<String>>() {
        }.getType());
    }

    @Override
    public String getToken(String deviceId, int timeout) throws BusinessException {
        TimeFormatGet request = new TimeFormatGet();
        request.data.deviceId = deviceId;
        TimeFormatGet.Response response = (TimeFormatGet.Response) SaasClient.getInstance()
                .requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return response.data.format;
    }

    @Override
    public String getTokenByAccount(String deviceId, String type, int timeout) throws BusinessException {
        DefenceSceneModeSet request = new DefenceSceneModeSet();
        request.data.deviceId = deviceId;
        request.data.content.type = type;
        DefenceSceneModeSet.Response response = (DefenceSceneModeSet.Response) SaasClient.getInstance()
                .requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return response.data.time;
    }

    @Override
    public List<String> getNames(String deviceId, int timeout) throws BusinessException {
        SIMContactGet request = new SIMContactGet();
        request.data.deviceId = deviceId;
        SIMContactGet.Response response = (SIMContactGet.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // Phone numbers keep the order of the server's detail list.
        List<String> items = new ArrayList<>();
        for (SIMContactGet.ResponseData.DetailsElement detailsElement : response.data.details) {
            items.add(detailsElement.phone);
        }
        // no contacts configured: fill eight empty slots
        if (items.size() == 0) {
            for (int i = 0; i < 8; i++) {
                items.add("");
            }
        }

        return items;
    }

    @Override
    public boolean isBound(String deviceId, String time, int timeout) throws BusinessException {
        AlarmContinueTimeSet request = new AlarmContinueTimeSet();
        request.data.deviceId = deviceId;
        request.data.content.time = time;
        AlarmContinueTimeSet.Response response = (AlarmContinueTimeSet.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public SIMInfo getSimInfo(String deviceId, int timeout) throws BusinessException {
        SIMInfoGet request = new SIMInfoGet();
        request.data.deviceId = deviceId;
        SIMInfoGet.Response response = (SIMInfoGet.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // Each SIM field is copied one to one from the response, including the user name and
        // password.
        SIMInfo simInfo = new SIMInfo();
        simInfo.setApn(response.data.apn);
        simInfo.setAuthMode(response.data.authMode);
        simInfo.setUserName(response.data.userName);
        simInfo.setUserPW(response.data.userPW);
        simInfo.setNumber(response.data.number);

        return simInfo;
    }

    @Override
    public boolean isSimActive(String deviceId, String time, int timeout) throws BusinessException {
        DefenceDelayTimeSet request = new DefenceDelayTimeSet();
        request.data.deviceId = deviceId;
        request.data.content.time = time;

        DefenceDelayTimeSet.Response response = (DefenceDelayTimeSet.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public String getWifiSsid(String deviceId, int timeout) throws BusinessException {
        AlarmContinueTimeGet request = new AlarmContinueTimeGet();
        request.data.deviceId = deviceId;
        AlarmContinueTimeGet.Response response = (AlarmContinueTimeGet.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return response.data.time;
    }

    @Override
    public String getWifiPassword(String deviceId, String channelId, int timeout) throws BusinessException {
        LocalRecordParamGet request = new LocalRecordParamGet();
        request.data.deviceId = deviceId;
        // Integer.valueOf throws NumberFormatException for a non-numeric or null channelId before
        // any request is sent, so the caller sees that exception instead of BusinessException.
        request.data.content.channels.add(Integer.valueOf(channelId));
        LocalRecordParamGet.Response response = (LocalRecordParamGet.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        // The channel list must hold at least one entry, because only the first channel's stream
        // type is returned and any further entries are ignored.
        if (response == null || response.data == null || response.data.channels == null ||
                response.data.channels.isEmpty()) {
            throw new BusinessException(9);
        }

        return response.data.channels.get(0).streamType;
    }

    @Override
    public String getDeviceSn(String deviceId, int timeout) throws BusinessException {
        DefenceDelayTimeGet request = new DefenceDelayTimeGet();
        request.data.deviceId = deviceId;

        DefenceDelayTimeGet.Response response = (DefenceDelayTimeGet.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return response.data.time;
    }

    @Override
    public FamilyMember.MembersBean addFamilyMember(FamilyMemberRequest request, int timeout) throws BusinessException {
        CreateMemberRepository sdkRequest = new CreateMemberRepository();
        sdkRequest.data.name = request.getName();
        sdkRequest.data.repositoryType = request.getRepositoryType();

        CreateMemberRepository.Response response = (CreateMemberRepository.Response) SaasClient.getInstance().requestWithTimeout(sdkRequest, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        // The SDK request is passed along so the converter can use the name and repository type
        // that were sent.
        return SaasConverter.convertMemberRepository(response.data, sdkRequest);
    }

    @Override
    public ReportStatisticDataInfo getReportStatistics(String deviceId, String channelId, String unit, List<String> timeList, int timeout) throws BusinessException {
        QueryReportStatisticData req = new QueryReportStatisticData();
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;
        req.data.unit = unit;
        req.data.timeList = timeList;

        QueryReportStatisticData.Response resp = (QueryReportStatisticData.Response) SaasClient.getInstance()
                .requestWithTimeout(req, timeout);

        if (resp == null || resp.data == null) {
            throw new BusinessException(9);
        }

        return SaasConverter.convertAddedFamilyFace(resp);
    }

    @Override
    public ReportStrategyOrderInfo getReportStrategyOrder(String reportId, long strategyId, int num, String thirdPay, int timeout) throws BusinessException {
        CreateReportStrategyOrder req = new CreateReportStrategyOrder();
        req.data.reportId = reportId;
        req.data.strategyId = strategyId;
        req.data.num = num;
        req.data.thirdPay = thirdPay;

        CreateReportStrategyOrder.Response resp = (CreateReportStrategyOrder.Response) SaasClient.getInstance()
                .requestWithTimeout(req, timeout);
        if (resp == null || resp.data == null) {
            throw new BusinessException(9);
        }

        return SaasConverter.convertAddedFamilyFace(resp);
    }

    @Override
    public SmartLockSnapKeyInfo generateSnapKey(GenerateSnapKeyParam param, int timeout) throws BusinessException {
        GenerateSnapkey request = new GenerateSnapkey();
        request.data.type = param.getType();
        request.data.account = param.getAccount();
        // The caller's valid code goes out in the accessToken field.
        request.data.accessToken = param.getValidCode();
        request.data.deviceId = param.getDeviceId();
        request.data.name = param.getName();
        request.data.number = param.getNumber();
        request.data.effectTime = param.getEffectTime();
        List<SnapKeyEffectPeriod> models = param.getEffectPeriod();
        // Each effect period is copied in order. An empty period list sends an empty list.
        List<GenerateSnapkey.RequestData.EffectPeriodElement> items = new ArrayList<>();
        for (SnapKeyEffectPeriod period : models) {
            GenerateSnapkey.RequestData.EffectPeriodElement element = new GenerateSnapkey.RequestData.EffectPeriodElement();
            element.period = period.getPeriod();
            element.beginTime = period.getBeginTime();
            element.endTime = period.getEndTime();
            items.add(element);
        }
        request.data.effectPeriod = items;

        GenerateSnapkey.Response response = (GenerateSnapkey.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        // The server's key, name and both creation times are copied. The key id is taken from the
        // response, not from the parameters.
        SmartLockSnapKeyInfo snapKeyModel = new SmartLockSnapKeyInfo();
        snapKeyModel.setKeyId(response.data.keyId);
        snapKeyModel.setSnapKey(response.data.key);
        snapKeyModel.setName(response.data.name);
        snapKeyModel.setCreateUtcTime(response.data.utcTime);
        snapKeyModel.setCreateLocalTime(response.data.localTime);

        return snapKeyModel;
    }

    @Override
    public TabListInfo getTabList(String[] tabNames, int timeout) throws BusinessException {
        // A null name array fails with code 9 before any request is made. An empty array sends an
        // empty tab list.
        if (tabNames == null) {
            throw new BusinessException(9);
        }
        TabListGet request = new TabListGet();
        List<TabListGet.RequestData.TabNameListElement> items = new ArrayList<>();
        for (String tabName : tabNames) {
            TabListGet.RequestData.TabNameListElement item = new TabListGet.RequestData.TabNameListElement();
            item.iconNameDefault = tabName;
            items.add(item);
        }
        request.data.tabNameList = items;

        TabListGet.Response response = (TabListGet.Response) SaasClient.getInstance()
                .requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        // The response data is turned into TabListInfo through a JSON round trip before the
        // defaults are applied.
        TabListInfo tabListInfo = (TabListInfo) SaasConverter.convertViaJson(response.data, new TypeToken<TabListInfo>() {
        }.getType());

        // overlay the server's tab data onto the default tabs with the same default icon name
        List<TabListInfo.TabListBean> tabList0s = TabListInfo.getDefaultTabList();
        // When the converted info is null, or its tab list is null or empty, the defaults are not
        // applied and the converted info is returned as it is, possibly null.
        if (tabListInfo != null && tabListInfo.getTabList() != null && !tabListInfo.getTabList().isEmpty()) {
            for (TabListInfo.TabListBean bean0 : tabListInfo.getTabList()) {
                for (TabListInfo.TabListBean bean1 : tabList0s) {
                    if (TextUtils.equals(bean1.getIconNameDefault(), bean0.getIconNameDefault())) {
                        bean1.setIconNameDefault(bean0.getIconNameDefault());
                        bean1.setIconName(bean0.getIconName());
                        bean1.setIconPic(bean0.getIconPic());
                        bean1.setIconPicSelected(bean0.getIconPicSelected());
                    }
                }
            }
            tabListInfo.setTabList(tabList0s);
        }

        return tabListInfo;
    }

    @Override
    public UniPublicLiveInfo getPublicLive(String deviceId, String channelId, long publicTime, int timeout) throws BusinessException {
        CreatePublicLive request = new CreatePublicLive();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.publicTime = publicTime;
        CreatePublicLive.Response response = (CreatePublicLive.Response) SaasClient.getInstance()
                .requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        UniPublicLiveInfo uniPublicLiveModel = new UniPublicLiveInfo();
        uniPublicLiveModel.setPage(response.data.page);
        // The expiry is the publicTime the caller passed in, not a value from the response.
        uniPublicLiveModel.setPublicExpire(publicTime);

        return uniPublicLiveModel;
    }

    @Override
    public DeviceAddInfo2 addDevice(String deviceId, String code, String deviceKey,
                                    String longitude, String latitude, String deviceUsername, String devicePassword, int timeout) throws BusinessException {
        UserDeviceBind request = new UserDeviceBind();
        request.data.deviceId = deviceId;
        request.data.code = code;
        request.data.deviceKey = deviceKey;
        request.data.longitude = longitude;
        request.data.latitude = latitude;
        request.data.deviceUsername=deviceUsername;
        request.data.devicePassword=devicePassword;

        // Unlike most calls here, only a null response is turned into code 9.
        UserDeviceBind.Response response = (UserDeviceBind.Response) SaasClient.getInstance()
                .requestWithTimeout(request, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }
        // The setter numbers do not follow field order: bindStatus is the second value and
        // deviceName the first. Readers of DeviceAddInfo2 depend on this mapping, so keep it when
        // editing.
        DeviceAddInfo2 addInfo2 = new DeviceAddInfo2();
        addInfo2.setSecondValue(response.data.bindStatus);
        addInfo2.setFirstValue(response.data.deviceName);
        addInfo2.setThirdValue(response.data.userAccount);
        addInfo2.setFourthValue(response.data.recordSaveDays);
        addInfo2.setFifthValue(response.data.streamType);
        // service time is given in seconds, stored as whole days
        addInfo2.setSixthValue(TextUtils.isEmpty(response.data.seviceTime) ? "" : ""+(Integer.valueOf(response.data.seviceTime)/86400));
        return addInfo2;
    }

    @Override
    public DeviceMetric setZoomFocus(String deviceId, String channelId, String type, double zoomFocus, int timeout) throws BusinessException {
        SetZoomFocus request = new SetZoomFocus();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.zoomFocus = zoomFocus;
        request.data.type = type;
        SetZoomFocus.Response response = (SetZoomFocus.Response) SaasClient.getInstance()
                .requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // This parse runs only after the zoom request has already been made, so a non-numeric
        // channelId still sends the request and then reports failure code 9.
        int channelNumber;
        try{
            channelNumber=Integer.parseInt(channelId);
        }catch (NumberFormatException e){
            throw new BusinessException(9);
        }
        DeviceMetric deviceMetric=new DeviceMetric();
        deviceMetric.setCount(channelNumber);
        deviceMetric.setValue(response.data.zoomFocus);
        deviceMetric.setName(deviceId);
        return deviceMetric;
    }

    @Override
    public UniAlarmMessageInfo getAlarmMessage(String deviceId, String channelId, long alarmId, String type, int timeout) throws BusinessException {
        GetDeviceAlarmMessageByAlarmId request = new GetDeviceAlarmMessageByAlarmId();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.alarmId = alarmId;
        request.data.type = type;

        GetDeviceAlarmMessageByAlarmId.Response reponse =
                (GetDeviceAlarmMessageByAlarmId.Response) SaasClient.getInstance()
                        .requestWithTimeout(request, timeout);

        // Besides the data, the alarm itself must be present, so a response without an alarm fails
        // with code 9.
        if (reponse == null || reponse.data == null || reponse.data.alarm == null) {
            throw new BusinessException(9);
        }

        return SaasConverter.convertAddedFamilyFace(reponse);
    }

    @Override
    public UniSystemMessageInfo getSystemMessage(long messageId, int timeout) throws BusinessException {
        GetSystemMessageDetail request = new GetSystemMessageDetail();
        request.data.msgId = messageId;
        GetSystemMessageDetail.Response response =
                (GetSystemMessageDetail.Response) SaasClient.getInstance()
                        .requestWithTimeout(request, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }

        UniSystemMessageInfo message = new UniSystemMessageInfo();
        message.setId(response.data.msgId);
        message.setTitle(response.data.title);
        message.setContent(response.data.content);
        message.setImgURL(response.data.imgUrl);
        message.setURL(response.data.url);
        // The raw time string is converted by TimeUtils.parseTime before it is stored.
        message.setTime(TimeUtils.parseTime(response.data.time));

        return message;
    }

    @Override
    public WechatPayOrderInfo getWechatPayOrder(long id, String type, int num, int timeout) throws BusinessException {
        CreateWechatPayOrder req = new CreateWechatPayOrder();
        req.data.id = id;
        req.data.type = type;
        req.data.num = num;

        CreateWechatPayOrder.Response resp = (CreateWechatPayOrder.Response) SaasClient.getInstance()
                .requestWithTimeout(req, timeout);

        if (resp == null || resp.data == null) {
            throw new BusinessException(9);
        }

        WechatPayOrderInfo order = new WechatPayOrderInfo();
        order.setOrderId(resp.data.orderId);
        order.setAppSign(resp.data.appSign);
        order.setPrepayInfo(resp.data.prepayInfo);
        order.setNoncestr(resp.data.noncestr);
        order.setPartnerId(resp.data.partnerid);
        // The numeric timestamp is stored as its decimal string.
        order.setTimestamp(String.valueOf(resp.data.timestamp));

        return order;
    }

    @Override
    public AbilityStatusInfo getAbilityStatus(String deviceId, List<String> deviceTypes, Map<String, List<String>> channels, int timeout) throws BusinessException {
        AbilityEnableQuery request = new AbilityEnableQuery();
        request.data.deviceId = deviceId;
        // A null or empty type list sends no device entries rather than failing. The channel map
        // below is treated the same way.
        if (deviceTypes != null && !deviceTypes.isEmpty()) {
            for (String str : deviceTypes) {
                AbilityEnableQuery.RequestData.DeviceElement device = new AbilityEnableQuery.RequestData.DeviceElement();
                device.type = str;
                request.data.device.add(device);
            }
        }
        // Each map key becomes a numeric channel id, and a non-numeric key throws
        // NumberFormatException before the request is sent. Channels are added in the map's
        // iteration order.
        if (channels != null && !channels.keySet().isEmpty()) {
            for (String s : channels.keySet()) {
                AbilityEnableQuery.RequestData.ChannelsElement channel = new AbilityEnableQuery.RequestData.ChannelsElement();
                List<String> item = channels.get(s);
                channel.channelId = Integer.valueOf(s);
                channel.type = item;
                request.data.channels.add(channel);
            }
        }
        AbilityEnableQuery.Response response = (AbilityEnableQuery.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        // The request is handed to the converter along with the response, so the result can be
        // matched against the types and channels that were asked for.
        return SaasConverter.convertAbilityStatus(request, response);
    }

    @Override
    public UniImageValidCodeInfo getImageValidCode(int imageWidth, int imageHeight, int timeout) throws BusinessException {
        GetImageValidCode request = new GetImageValidCode();
        request.data.width = imageWidth;
        request.data.height = imageHeight;

        GetImageValidCode.Response response = (GetImageValidCode.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return SaasConverter.convertAddedFamilyFace(response);
    }

    @Override
    public UniLoginInfo loginByCoordinate(double longitude, double latitude, int timeout) throws BusinessException {
		GetToken request = new GetToken();
        // Latitude and longitude are sent together as one GPS info block.
        request.data.gpsInfo.latitude = latitude;
        request.data.gpsInfo.longitude = longitude;

        GetToken.Response response = (GetToken.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return SaasConverter.convertAddedFamilyFace(response);
    }

    @Override
    public UniLoginInfo loginByThirdAccount(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String authCode, int timeout) throws BusinessException {
        ThirdAccountAuth request = new ThirdAccountAuth();
        // The request sends the type code carried by the enum constant, not the constant's name.
        request.data.type = thirdAccountType.type;
        request.data.authCode = authCode;

        ThirdAccountAuth.Response response = (ThirdAccountAuth.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return SaasConverter.convertAddedFamilyFace(response);
    }

}
