package com.mm.android.saas;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.api.ag.operate.ModifyAPDevice;
import com.telberen.client.api.ag.operate.SetApLinkage;
import com.telberen.client.api.ag.operate.SetApPlan;
import com.telberen.client.api.cloud.record.DeleteCloudRecordByRecordIds;
import com.telberen.client.api.cloud.record.DeleteCloudRecordByTime;
import com.telberen.client.api.device.ability.AbilityEnableConfig;
import com.telberen.client.api.device.info.SetPushRemindSwitch;
import com.telberen.client.api.device.pano.StartPanoScan;
import com.telberen.client.api.device.time.TimeZoneConfigByDay;
import com.telberen.client.api.strategy.cloud.ObtainDevFreeCloudStrategy;
import com.telberen.client.api.strategy.cloud.SetDevCloudStrategyEnable;
import com.telberen.client.api.strategy.storage.DeviceCloudCurrentStorageStrategyBatchGet;
import com.telberen.client.api.things.collection.DeleteCollection;
import com.telberen.client.api.things.collection.RenameCollection;
import com.telberen.client.api.things.collection.TurnCollection;
import com.telberen.client.api.things.control.SetDevKeys;
import com.telberen.client.api.things.control.SetGear;
import com.telberen.client.api.things.ptz.PtzMove;
import com.telberen.client.api.things.record.GetLocalRecordBitmap;
import com.telberen.client.api.transfer.airdetect.ThresholdDataSet;
import com.telberen.client.api.transfer.alarm.LocalAlarmPlanSet;
import com.telberen.client.api.transfer.device.SIMInfoSet;
import com.telberen.client.api.user.push.SetClientPushConfig;
import com.telberen.client.api.user.push.UpdateClientPushConfig;
import com.mm.android.device.cloud.DeviceCloudService;
import com.mm.android.devicemodule.devicemanager.entity.SIMInfo;
import com.mm.android.mobilecommon.entity.AD2ThresholdInfo;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.CloudStateInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.StrategyInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.things.EffectPeriod;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.CryptoUtils;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Routed provider that sends device, channel, strategy and push settings through SaasClient.
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements DeviceCloudService {
    private static final String TAG = "SaasService";

    /**
     * Sends a DeleteCloudRecordByTime request for one channel over the given span. A null response
     * or a response without data is reported as BusinessException(9), never as false.
     */
    @Override
    public boolean addTimeRangePlan(String channelId, long beginTime, long endTime, String deviceId, String type, int requestId) throws BusinessException {
        // Each call builds a new request object and passes requestId to SaasClient, which sends it
        // with a timeout. The reply is cast to the matching Response type.
        DeleteCloudRecordByTime interfaceRequest = new DeleteCloudRecordByTime();
        interfaceRequest.data.channelId = channelId;
        // Both epoch times are turned into local-time strings by TimeUtils before sending, so the
        // span the server sees follows the device's local clock rather than UTC.
        interfaceRequest.data.localBeginTime = TimeUtils.toLocalTimeString(beginTime);
        interfaceRequest.data.localEndTime = TimeUtils.toLocalTimeString(endTime);
        interfaceRequest.data.deviceId = deviceId;
        interfaceRequest.data.type = type;
        DeleteCloudRecordByTime.Response response = (DeleteCloudRecordByTime.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setTimeSlices(String deviceId, SparseArray<List<TimeSlice>> timeSlices, int requestId) throws BusinessException {
        List<LocalAlarmPlanSet.RequestData.Content.ChannelsElement> channels = new ArrayList<>();
        for (int i = 0; i < timeSlices.size(); i++) {
            List<LocalAlarmPlanSet.RequestData.Content.ChannelsElement.RulesElement> rules = new ArrayList<>();
            LocalAlarmPlanSet.RequestData.Content.ChannelsElement channelsElement = new LocalAlarmPlanSet.RequestData.Content.ChannelsElement();
            List<TimeSlice> slices = timeSlices.valueAt(i);
            if (slices != null) {
                for (TimeSlice ts : slices) {
                    LocalAlarmPlanSet.RequestData.Content.ChannelsElement.RulesElement rulesElement = new LocalAlarmPlanSet.RequestData.Content.ChannelsElement.RulesElement();
                    rulesElement.period = ts.getPeriod();
                    rulesElement.beginTime = ts.getBeginTime();
                    rulesElement.endTime = ts.getEndTime();
                    rules.add(rulesElement);
                }
            }
            // SparseArray.keyAt walks keys in ascending order, so channels go out sorted by id
            // whatever order they were put in.
            channelsElement.channelId = timeSlices.keyAt(i);
            channelsElement.rules = rules;
            channels.add(channelsElement);
        }
        LocalAlarmPlanSet interfaceRequest = new LocalAlarmPlanSet();
        interfaceRequest.data.deviceId = deviceId;
        interfaceRequest.data.content.channels = channels;
        LocalAlarmPlanSet.Response response = (LocalAlarmPlanSet.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId);
        // Same failure rule as the other calls: a missing response or missing response data
        // becomes BusinessException(9).
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setSimInfo(String deviceId, SIMInfo simInfo, int requestId) throws BusinessException {
        SIMInfoSet interfaceRequest = new SIMInfoSet();
        interfaceRequest.data.deviceId = deviceId;
        interfaceRequest.data.content.apn = simInfo.getApn();
        interfaceRequest.data.content.authMode = simInfo.getAuthMode();
        interfaceRequest.data.content.userName = simInfo.getUserName();
        interfaceRequest.data.content.userPW = simInfo.getUserPW();
        interfaceRequest.data.content.number = simInfo.getNumber();
        SIMInfoSet.Response response = (SIMInfoSet.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setAd2Threshold(String deviceId, AD2ThresholdInfo ad2ThresholdInfo, int requestId) throws BusinessException {
        ThresholdDataSet interfaceRequest = new ThresholdDataSet();
        interfaceRequest.data.deviceId = deviceId;
        interfaceRequest.data.content.type = ad2ThresholdInfo.getType();
        interfaceRequest.data.content.desc.maxValue = ad2ThresholdInfo.getDescInfo().getMaxValue();
        interfaceRequest.data.content.desc.minValue = ad2ThresholdInfo.getDescInfo().getMinValue();
        interfaceRequest.data.content.desc.qualityType = ad2ThresholdInfo.getDescInfo().getQualityType();
        // Only a null response throws here; response data is not checked.
        if (((ThresholdDataSet.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId)) != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Copies the key info and its effect periods into a SetDevKeys request. Only a null response
     * throws; response data is not checked here.
     */
    @Override
    public boolean setSecretKey(String deviceId, SecretKeyInfo secretKeyInfo, int requestId) throws BusinessException {
        SetDevKeys interfaceRequest = new SetDevKeys();
        interfaceRequest.data.deviceId = deviceId;
        // The enum constant's name() is what goes over the wire, so renaming a SecretKeyInfo type
        // constant changes the value the server receives.
        interfaceRequest.data.type = secretKeyInfo.getType().name();
        interfaceRequest.data.keyId = secretKeyInfo.getKeyId();
        interfaceRequest.data.name = secretKeyInfo.getName();
        interfaceRequest.data.effectTime = secretKeyInfo.getEffectTime();
        List<SetDevKeys.RequestData.EffectPeriodElement> effectPeriods = new ArrayList<>();
        for (EffectPeriod ep : secretKeyInfo.getPeriods()) {
            SetDevKeys.RequestData.EffectPeriodElement effectPeriodElement = new SetDevKeys.RequestData.EffectPeriodElement();
            // Same rule as the key type: the period enum's name() is the wire value.
            effectPeriodElement.period = ep.getPeriod().name();
            effectPeriodElement.beginTime = ep.getBeginTime();
            effectPeriodElement.endTime = ep.getEndTime();
            effectPeriods.add(effectPeriodElement);
        }
        interfaceRequest.data.effectPeriod = effectPeriods;
        interfaceRequest.data.bHijackAlarm = secretKeyInfo.isbHijackAlarm();
        interfaceRequest.data.location = secretKeyInfo.getLocation();
        interfaceRequest.data.phone = secretKeyInfo.getPhone();
        if (((SetDevKeys.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId)) != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean setTrackPoint(String deviceId, String channelId, double x, double y, double z, long duration, int requestId) throws BusinessException {
        PtzMove interfaceRequest = new PtzMove();
        interfaceRequest.data.deviceId = deviceId;
        interfaceRequest.data.channelId = channelId + "";
        interfaceRequest.data.vertical = y;
        interfaceRequest.data.horizontal = x;
        interfaceRequest.data.zoom = z;
        interfaceRequest.data.duration = duration;
        PtzMove.Response response = (PtzMove.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean bindDevice(String deviceId, String password, int requestId) throws BusinessException {
        StartPanoScan interfaceRequest = new StartPanoScan();
        interfaceRequest.data.deviceId = deviceId;
        // The password is encrypted with the device id as the second argument, so the same
        // password yields a different secret for each device. The plain password is not put into
        // the request.
        interfaceRequest.data.secretKey = CryptoUtils.encrypt(password, deviceId);
        StartPanoScan.Response response = (StartPanoScan.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean setDeviceOption(String deviceId, String func, int value, int requestId) throws BusinessException {
        SetGear interfaceRequest = new SetGear();
        interfaceRequest.data.deviceId = deviceId;
        interfaceRequest.data.type = func;
        interfaceRequest.data.value = value;
        // Only a null response throws here; response data is not checked.
        if (((SetGear.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId)) != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Sends ObtainDevFreeCloudStrategy. A null response gives false instead of an exception, so
     * callers must check the return value.
     */
    @Override
    public boolean setStrategy(String deviceId, String strategyName, long planId, StrategyInfo.StrategyType strategyType, int requestId) throws BusinessException {
        ObtainDevFreeCloudStrategy request = new ObtainDevFreeCloudStrategy();
        request.data.deviceId = deviceId;
        // strategyName is sent in the channelId field.
        request.data.channelId = strategyName;
        request.data.strategyId = planId;
        List<String> types = new ArrayList<>();
        // The type list always holds exactly one entry, the strategy type's description.
        types.add(strategyType.getDescription());
        request.data.type = types;
        ObtainDevFreeCloudStrategy.Response res = (ObtainDevFreeCloudStrategy.Response) SaasClient.getInstance().requestWithTimeout(request, requestId);
        if (res != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setApGuardPlan(String deviceId, String apId, ApGuardPlanInfo apGuardPlanInfo, int requestId) throws BusinessException {
        SetApPlan interfaceRequest = new SetApPlan();
        interfaceRequest.data.deviceId = deviceId;
        interfaceRequest.data.apId = apId;
        // A null defence area type is sent as "delay".
        interfaceRequest.data.defenceAreaType = apGuardPlanInfo.getDefenceAreaType() == null ? "delay" : apGuardPlanInfo.getDefenceAreaType();
        interfaceRequest.data.enableDelay = apGuardPlanInfo.getEnableDelay();
        List<TimeSlice> timeSlices = apGuardPlanInfo.getRules();
        List<SetApPlan.RequestData.RulesElement> rulesElements = new ArrayList<>();
        for (TimeSlice ts : timeSlices) {
            SetApPlan.RequestData.RulesElement rulesElement = new SetApPlan.RequestData.RulesElement();
            rulesElement.beginTime = ts.getBeginTime();
            rulesElement.endTime = ts.getEndTime();
            rulesElement.period = ts.getPeriod();
            rulesElements.add(rulesElement);
        }
        interfaceRequest.data.rules = rulesElements;
        SetApPlan.Response response = (SetApPlan.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Returns false, not an exception, when the response is null.
     */
    @Override
    public boolean setLinkage(String deviceId, String apId, LinkageInfo linkageInfo, int requestId) throws BusinessException {
        SetApLinkage interfaceRequest = new SetApLinkage();
        interfaceRequest.data.deviceId = deviceId;
        interfaceRequest.data.apId = apId;
        interfaceRequest.data.linkDeviceId = linkageInfo.getLinkDeviceId();
        interfaceRequest.data.linkChannelId = linkageInfo.getLinkChannelId();
        // The boolean is sent as 1 or 0.
        interfaceRequest.data.hasPreset = linkageInfo.isHasPreset() ? 1 : 0;
        if (((SetApLinkage.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId)) != null) {
            return true;
        }
        return false;
    }

    /**
     * A null infoBean returns false without sending anything.
     */
    @Override
    public boolean setAbilityStatus(String deviceId, String channelId, AbilityStatusInfo infoBean, int requestId) throws BusinessException {
        if (infoBean == null) {
            return false;
        }
        AbilityEnableConfig interfaceRequest = new AbilityEnableConfig();
        interfaceRequest.data.deviceId = deviceId;
        // TextUtils.isEmpty is true for both null and "". So either value means a device-level
        // update built from the device map, and any other value means a channel-level update built
        // from the channel array.
        if (TextUtils.isEmpty(channelId)) {
            List<AbilityEnableConfig.RequestData.DeviceElement> deviceElements = new ArrayList<>();
            HashMap<String, String> deviceMap = infoBean.getDeviceMap();
            // A null device map still sends the request, with an empty device list.
            if (deviceMap != null) {
                for (String key : deviceMap.keySet()) {
                    AbilityEnableConfig.RequestData.DeviceElement deviceElement = new AbilityEnableConfig.RequestData.DeviceElement();
                    deviceElement.type = key;
                    deviceElement.enable = deviceMap.get(key);
                    deviceElements.add(deviceElement);
                }
            }
            interfaceRequest.data.device = deviceElements;
        } else {
            List<AbilityEnableConfig.RequestData.ChannelsElement> channelsElements = new ArrayList<>();
            AbilityEnableConfig.RequestData.ChannelsElement channelsElement = new AbilityEnableConfig.RequestData.ChannelsElement();
            SparseArray<HashMap<String, String>> channelArray = infoBean.getChannelArray();
            // The channel array's keys are used as channel ids and each map entry becomes one
            // type/enable pair.
            for (int j = 0; j < channelArray.size(); j++) {
                List<AbilityEnableConfig.RequestData.ChannelsElement.DetailElement> detailElements = new ArrayList<>();
                HashMap<String, String> abilityMap = channelArray.valueAt(j);
                for (String key2 : abilityMap.keySet()) {
                    AbilityEnableConfig.RequestData.ChannelsElement.DetailElement detailElement = new AbilityEnableConfig.RequestData.ChannelsElement.DetailElement();
                    detailElement.type = key2;
                    detailElement.enable = abilityMap.get(key2);
                    detailElements.add(detailElement);
                }
                channelsElement.channelId = channelArray.keyAt(j);
                channelsElement.detail = detailElements;
            }
            channelsElements.add(channelsElement);
            interfaceRequest.data.channels = channelsElements;
        }
        AbilityEnableConfig.Response response = (AbilityEnableConfig.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean modifyDeviceField(String deviceId, String channelId, String contactor, int requestId) throws BusinessException {
        TurnCollection interfaceRequest = new TurnCollection();
        interfaceRequest.data.deviceId = deviceId;
        interfaceRequest.data.channelId = channelId;
        interfaceRequest.data.name = contactor;
        TurnCollection.Response response = (TurnCollection.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public boolean modifyDeviceFieldPair(String deviceId, String channelId, String oldContactor, String newContactor, int requestId) throws BusinessException {
        RenameCollection interfaceRequestBean = new RenameCollection();
        interfaceRequestBean.data.deviceId = deviceId;
        interfaceRequestBean.data.channelId = channelId;
        interfaceRequestBean.data.oldName = oldContactor;
        interfaceRequestBean.data.newName = newContactor;
        RenameCollection.Response response = (RenameCollection.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequestBean, requestId);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Sends TimeZoneConfigByDay. madd is the area index and devName the time zone.
     */
    @Override
    public boolean updateDeviceInfo(String deviceId, String madd, String devName, String basicUrl, String contactor, int requestId) throws BusinessException {
        TimeZoneConfigByDay request = new TimeZoneConfigByDay();
        request.data.deviceId = deviceId;
        request.data.areaIndex = madd;
        request.data.timeZone = devName;
        // The sun begin and end times are sent only when both are non-empty; if either is missing,
        // neither is set.
        if (!(TextUtils.isEmpty(basicUrl) || TextUtils.isEmpty(contactor))) {
            request.data.beginSunTime = basicUrl;
            request.data.endSunTime = contactor;
        }
        TimeZoneConfigByDay.Response response = (TimeZoneConfigByDay.Response) SaasClient.getInstance().requestWithTimeout(request, requestId);
        // Only a null response throws. Any non-null response counts as success even without data.
        if (response == null) {
            throw new BusinessException(9);
        } else if (response != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends SetClientPushConfig. userName goes in as the client push id, module as the language,
     * type as the time format and state as the timezone offset.
     */
    @Override
    public boolean updateDeviceInfoWithFlag(String appKey, String userName, String module, String type, String sound, int state, int requestId) throws BusinessException {
        SetClientPushConfig interfaceRequest = new SetClientPushConfig();
        interfaceRequest.data.appKey = appKey;
        interfaceRequest.data.clientPushId = userName;
        interfaceRequest.data.language = module;
        interfaceRequest.data.timeFormat = type;
        interfaceRequest.data.sound = sound;
        interfaceRequest.data.timezoneOffset = state;
        SetClientPushConfig.Response response = (SetClientPushConfig.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId);
        // Only null is checked here; response data is not inspected.
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Sends UpdateClientPushConfig with the same field mapping as updateDeviceInfoWithFlag, plus
     * pushOpen as the status and pushDevids as the receive-time list.
     */
    @Override
    public boolean updateDeviceConfigList(String appKey, String userName, String module, String type, String sound, int pushOpen, int state, List<String> pushDevids, int requestId) throws BusinessException {
        UpdateClientPushConfig interfaceRequest = new UpdateClientPushConfig();
        interfaceRequest.data.appKey = appKey;
        interfaceRequest.data.clientPushId = userName;
        interfaceRequest.data.language = module;
        interfaceRequest.data.timeFormat = type;
        interfaceRequest.data.sound = sound;
        interfaceRequest.data.status = pushOpen;
        interfaceRequest.data.timezoneOffset = state;
        interfaceRequest.data.receiveTime = pushDevids;
        UpdateClientPushConfig.Response response = (UpdateClientPushConfig.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Sends ModifyAPDevice. madd is the AP id and userCellPhone the AP name. Returns false, not an
     * exception, on a null response.
     */
    @Override
    public boolean setDeviceFlag(String deviceId, String madd, String userCellPhone, boolean isSelected, int requestId) throws BusinessException {
        ModifyAPDevice interfaceRequest = new ModifyAPDevice();
        interfaceRequest.data.deviceId = deviceId;
        interfaceRequest.data.apId = madd;
        interfaceRequest.data.apName = userCellPhone;
        // The flag is sent as the string "yes" or "no", not as a boolean.
        interfaceRequest.data.toDevice = isSelected ? "yes" : "no";
        if (((ModifyAPDevice.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId)) != null) {
            return true;
        }
        return false;
    }

    /**
     * Sends DeleteCollection for the listed names on one channel.
     */
    @Override
    public boolean setDeviceMembers(String deviceId, String channelId, List<String> receivers, int requestId) throws BusinessException {
        DeleteCollection interfaceRequest = new DeleteCollection();
        interfaceRequest.data.deviceId = deviceId;
        interfaceRequest.data.channelId = channelId;
        interfaceRequest.data.names = receivers;
        DeleteCollection.Response response = (DeleteCollection.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Only a null response throws here; response data is not checked.
     */
    @Override
    public boolean setDeviceEnabled(String deviceId, String channelId, boolean enable, int requestId) throws BusinessException {
        SetPushRemindSwitch interfaceRequest = new SetPushRemindSwitch();
        interfaceRequest.data.deviceId = deviceId;
        interfaceRequest.data.channelId = channelId;
        interfaceRequest.data.enable = enable;
        if (((SetPushRemindSwitch.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId)) != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Like setStrategy, a null response gives false rather than an exception.
     */
    @Override
    public boolean setStrategyEnabled(String deviceId, String channelId, boolean open, StrategyInfo.StrategyType strategyType, int requestId) throws BusinessException {
        SetDevCloudStrategyEnable request = new SetDevCloudStrategyEnable();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        // 1 turns the strategy on, 2 turns it off
        request.data.operation = open ? 1 : 2;
        List<String> types = new ArrayList<>();
        // The type list always holds exactly one entry, the strategy type's description.
        types.add(strategyType.getDescription());
        request.data.type = types;
        SetDevCloudStrategyEnable.Response res = (SetDevCloudStrategyEnable.Response) SaasClient.getInstance().requestWithTimeout(request, requestId);
        if (res != null) {
            return true;
        }
        return false;
    }

    /**
     * Sends DeleteCloudRecordByRecordIds. Each record contributes its id and region, in list
     * order. An empty list still sends a request with no records.
     */
    @Override
    public boolean uploadRecords(List<RecordInfo> recordList, String deviceId, String channelId, String sMediaType, int requestId) throws BusinessException {
        DeleteCloudRecordByRecordIds request = new DeleteCloudRecordByRecordIds();
        for (RecordInfo recordInfo : recordList) {
            DeleteCloudRecordByRecordIds.RequestData.RecordsElement recordsElement = new DeleteCloudRecordByRecordIds.RequestData.RecordsElement();
            recordsElement.recordId = recordInfo.getId();
            recordsElement.region = recordInfo.getRegion();
            request.data.records.add(recordsElement);
        }
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.type = sMediaType;
        DeleteCloudRecordByRecordIds.Response res = (DeleteCloudRecordByRecordIds.Response) SaasClient.getInstance().requestWithTimeout(request, requestId);
        if (res == null || res.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Asks for the local-record bitmap of one month and returns it as an array of flags. year and
     * month are passed through unchanged.
     */
    @Override
    public boolean[] getRecordEventFlags(String deviceId, String channelId, int year, int month, RecordInfo.RecordEventType recordEventType, int requestId) throws BusinessException {
        GetLocalRecordBitmap request = new GetLocalRecordBitmap();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.year = year;
        request.data.month = month;
        // A null event type is sent as an empty type string instead of being left out.
        request.data.type = recordEventType == null ? "" : recordEventType.getDescription();
        GetLocalRecordBitmap.Response res = (GetLocalRecordBitmap.Response) SaasClient.getInstance().requestWithTimeout(request, requestId);
        if (res == null || res.data == null) {
            throw new BusinessException(9);
        }
        // The flag array is produced by ApiResponseConverter from the bitmap in the response. A
        // response without data has already thrown above.
        return ApiResponseConverter.parseBooleanBits(res.data.bitmap);
    }

    /**
     * Queries the current storage strategy for every device/channel pair in one batch request,
     * then maps the reply onto CloudStateInfo.
     */
    @Override
    public CloudStateInfo getCloudState(ChannelRequest channelRequest, int requestId) throws BusinessException {
        DeviceCloudCurrentStorageStrategyBatchGet request = new DeviceCloudCurrentStorageStrategyBatchGet();
        for (ChannelRequest.ChannelsBean channelsBean : channelRequest.getChannels()) {
            DeviceCloudCurrentStorageStrategyBatchGet.RequestData.DeviceListElement deviceListElement = new DeviceCloudCurrentStorageStrategyBatchGet.RequestData.DeviceListElement();
            deviceListElement.deviceId = channelsBean.getDeviceId();
            deviceListElement.channelId = channelsBean.getChannelId();
            request.data.deviceList.add(deviceListElement);
        }
        DeviceCloudCurrentStorageStrategyBatchGet.Response res = (DeviceCloudCurrentStorageStrategyBatchGet.Response) SaasClient.getInstance().requestWithTimeout(request, requestId);
        if (res == null || res.data == null) {
            throw new BusinessException(9);
        }
        // The anonymous TypeToken subclass keeps the full target type at runtime for Gson, which a
        // plain class literal would not do for generic types.
        return (CloudStateInfo) ApiResponseConverter.convertViaJson(res.data, new TypeToken<CloudStateInfo>() {
        }.getType());
    }
}
