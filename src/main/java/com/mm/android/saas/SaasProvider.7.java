package com.mm.android.saas;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.telberen.client.api.ag.operate.DeleteAPDevice;
import com.telberen.client.api.ag.operate.GetApEnable;
import com.telberen.client.api.cloud.message.DeleteApAlarmMessage;
import com.telberen.client.api.cloud.message.DeleteApAlarmMessageByTime;
import com.telberen.client.api.cloud.message.DeleteDeviceAlarmMessage;
import com.telberen.client.api.cloud.message.DeleteDeviceAlarmMessageByTime;
import com.telberen.client.api.cloud.record.QueryCompressedRecords;
import com.telberen.client.api.common.service.QueryUpgradeInfo;
import com.telberen.client.api.common.validcode.CheckImageValidCode;
import com.telberen.client.api.common.validcode.CheckValidCode;
import com.telberen.client.api.common.validcode.GetValidCode;
import com.telberen.client.api.device.doorbell.LinkageAdd;
import com.telberen.client.api.device.doorbell.LinkageDelete;
import com.telberen.client.api.device.manager.ChannelPicModify;
import com.telberen.client.api.device.password.PasswordModify;
import com.telberen.client.api.log.event.TouristEventLogReport;
import com.telberen.client.api.log.event.UserEventLogReport;
import com.telberen.client.api.strategy.cloud.GetDevCloudStrategyList;
import com.telberen.client.api.strategy.cloud.GetFreeCloudStrategy;
import com.telberen.client.api.things.ap.ExecuteApUpgrade;
import com.telberen.client.api.things.ap.GetApUpgradeProgress;
import com.telberen.client.api.things.enable.TransferGetEnable;
import com.telberen.client.api.transfer.ability.AlarmInAbilityGet;
import com.telberen.client.api.transfer.airdetect.RealtimeDataGet;
import com.telberen.client.api.transfer.airdetect.ThresholdDataGet;
import com.telberen.client.api.transfer.device.RemoteDeviceUnbind;
import com.telberen.client.api.transfer.doorbell.BellMusicConfig;
import com.telberen.client.api.transfer.doorbell.MusicVolumeSizeConfig;
import com.telberen.client.api.transfer.doorbell.ThirldRingTypeNotify;
import com.telberen.client.api.user.account.Cancellation;
import com.telberen.client.api.user.account.CheckCancellation;
import com.telberen.client.api.user.account.ExportAccountInfo;
import com.telberen.client.api.user.account.Logout;
import com.telberen.client.api.user.info.GetUserInfo;
import com.telberen.client.api.user.info.ModifyUserCountry;
import com.telberen.client.api.user.info.ModifyUserNickname;
import com.mm.android.device.cloud.DeviceCloudService;
import com.mm.android.mobilecommon.entity.AD2RealtimeDataInfo;
import com.mm.android.mobilecommon.entity.AD2ThresholdInfo;
import com.mm.android.mobilecommon.entity.EventBean;
import com.mm.android.mobilecommon.entity.NiceDayVideoInfo;
import com.mm.android.mobilecommon.entity.StrategyInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.entity.upgrade.UpgradeInfo2;
import com.mm.android.mobilecommon.entity.user.AccountCancellationInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter resolves this provider by this exact path string, so changing it breaks every lookup
 * that uses the old path.
 */
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements DeviceCloudService {
    private static final String TAG = "SaasService";

    @Override
    public List<StrategyInfo> getStrategyList(String devId, String channelId, List<String> params, int nTimeout) throws BusinessException {
        // Requests the device cloud strategy list for one channel, filtered by the given type
        // list.
        GetDevCloudStrategyList strategyListApi = new GetDevCloudStrategyList();
        strategyListApi.data.deviceId = devId;
        strategyListApi.data.channelId = channelId;
        strategyListApi.data.type = params;
        GetDevCloudStrategyList.Response res = (GetDevCloudStrategyList.Response) SaasClient.getInstance().requestWithTimeout(strategyListApi, nTimeout);
        if (res != null && res.data != null) {
            return ApiResponseConverter.convertDevCloudStrategies(res);
        } else {
            // Error code 9 is thrown throughout this class whenever the response, or its data
            // where checked, is missing.
            throw new BusinessException(9);
        }
    }

    @Override
    public List<AD2RealtimeDataInfo> getAd2RealtimeData(String devId, List<String> params, int nTimeout) throws BusinessException {
        RealtimeDataGet api = new RealtimeDataGet();
        api.data.deviceId = devId;
        api.data.content.type = params;
        RealtimeDataGet.Response res = (RealtimeDataGet.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        // Only the response itself is null-checked, so a response without data passes res.data to
        // the converter as null.
        if (res != null) {
            return ApiResponseConverter.convertRealtimeData(devId, res.data);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean logoutAccount(UniAccountUniversalInfo accountInfo, int nTimeout) throws BusinessException {
        // Sends a GetValidCode request for the account. The usage goes over as the constant name
        // from getUsage(), so renaming that constant changes the value sent.
        GetValidCode api = new GetValidCode();
        api.data.type = accountInfo.getAccountType().type;
        api.data.account = accountInfo.getAccount();
        api.data.usage = accountInfo.getUsage().name();
        // A non-null response is enough to return true; its data is not read.
        GetValidCode.Response res = (GetValidCode.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean isSwitchOn(String devId, int percent, int nTimeout) throws BusinessException {
        // Sends a MusicVolumeSizeConfig request with the given percent. It returns true only when
        // the response has data, otherwise it throws.
        MusicVolumeSizeConfig api = new MusicVolumeSizeConfig();
        api.data.deviceId = devId;
        api.data.content.percent = percent;
        MusicVolumeSizeConfig.Response res = (MusicVolumeSizeConfig.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean verifyDeviceCode(String deviceId, String apId, String packageUrl, int nTimeout) throws BusinessException {
        // Sends an ExecuteApUpgrade request for the device, AP and package URL. Unlike most
        // methods here, a null response returns false instead of throwing, so callers must handle
        // both outcomes.
        ExecuteApUpgrade api = new ExecuteApUpgrade();
        api.data.deviceId = deviceId;
        api.data.apId = apId;
        api.data.packageUrl = packageUrl;
        ExecuteApUpgrade.Response res = (ExecuteApUpgrade.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean verifyDeviceCodeV2(String deviceId, String apId, String startTime, String endTime, int nTimeout) throws BusinessException {
        // Sends a DeleteApAlarmMessageByTime request for the AP between startTime and endTime. The
        // time strings are passed through unchanged.
        DeleteApAlarmMessageByTime api = new DeleteApAlarmMessageByTime();
        api.data.apId = apId;
        api.data.deviceId = deviceId;
        api.data.beginTime = startTime;
        api.data.endTime = endTime;
        DeleteApAlarmMessageByTime.Response res = (DeleteApAlarmMessageByTime.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean reportEvents(List<EventBean> events, int nTimeout) throws BusinessException {
        UserEventLogReport api = new UserEventLogReport();
        ArrayList<UserEventLogReport.RequestData.LogsElement> list = new ArrayList<>();
        // A null events list throws NullPointerException before any request is made. An empty list
        // still sends a report with an empty logs list.
        for (EventBean bean : events) {
            UserEventLogReport.RequestData.LogsElement log = new UserEventLogReport.RequestData.LogsElement();
            log.id = bean.getId();
            log.name = bean.getName();
            log.object = bean.getObject();
            // The cost fields are sent as text, so sslcost and apicost reach the request as
            // String.valueOf of the getter values.
            log.sslcost = String.valueOf(bean.getSslcost());
            log.apicost = String.valueOf(bean.getApicost());
            log.startTimestamp = bean.getStartTimestamp();
            log.stopTimestamp = bean.getStopTimestamp();
            list.add(log);
        }
        api.data.logs = list;
        UserEventLogReport.Response res = (UserEventLogReport.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public UniUserInfo getCurrentUser(int nTimeout) throws BusinessException {
        // Fetches the current user's info; the response data must be present before conversion.
        GetUserInfo api = new GetUserInfo();
        GetUserInfo.Response res = (GetUserInfo.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null) {
            return ApiResponseConverter.convertUserInfo(res);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public String getAccountToken(UniAccountUniversalInfo uniAccountInfo, int nTimeout) throws BusinessException {
        // Sends a CheckValidCode request with account, code and usage, and returns the accessToken
        // from the response data, which may itself be null.
        CheckValidCode api = new CheckValidCode();
        api.data.type = uniAccountInfo.getAccountType().type;
        api.data.account = uniAccountInfo.getAccount();
        api.data.validCode = uniAccountInfo.getValideCode();
        api.data.usage = uniAccountInfo.getUsage().name();
        CheckValidCode.Response res = (CheckValidCode.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null) {
            return res.data.accessToken;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<NiceDayVideoInfo> getNiceDayVideos(String deviceId, String channelId, int nTimeout) throws BusinessException {
        // Queries compressed records for one device channel. The ids are also passed to the
        // converter to tag the results.
        QueryCompressedRecords api = new QueryCompressedRecords();
        api.data.deviceId = deviceId;
        api.data.channelId = channelId;
        QueryCompressedRecords.Response res = (QueryCompressedRecords.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null) {
            return ApiResponseConverter.convertAlarmRecord(res, deviceId, channelId);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<StrategyInfo> getStrategiesByIds(String devId, String channelId, List<String> params, int nTimeout) throws BusinessException {
        // Requests the free cloud strategy for the channel, with the same inputs as
        // getStrategyList but a different API.
        GetFreeCloudStrategy api = new GetFreeCloudStrategy();
        api.data.deviceId = devId;
        api.data.channelId = channelId;
        api.data.type = params;
        GetFreeCloudStrategy.Response res = (GetFreeCloudStrategy.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null) {
            return ApiResponseConverter.convertFreeCloudStrategies(res);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public List<AD2ThresholdInfo> getAd2Thresholds(String devId, List<String> params, int nTimeout) throws BusinessException {
        ThresholdDataGet api = new ThresholdDataGet();
        api.data.deviceId = devId;
        api.data.content.type = params;
        ThresholdDataGet.Response res = (ThresholdDataGet.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        // As in getAd2RealtimeData, res.data is handed to the converter without its own null
        // check.
        if (res != null) {
            return ApiResponseConverter.convertThresholdData(devId, res.data);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean isDeviceOwner(String clientPushId, int nTimeout) throws BusinessException {
        // Sends a Logout request carrying the client push id. A null response returns false rather
        // than throwing BusinessException.
        Logout api = new Logout();
        api.data.clientPushId = clientPushId;
        Logout.Response res = (Logout.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isFeatureEnabled(String devId, int index, int nTimeout) throws BusinessException {
        // Sends a BellMusicConfig request selecting the given index. Data must be present for
        // true.
        BellMusicConfig api = new BellMusicConfig();
        api.data.deviceId = devId;
        api.data.content.index = index;
        BellMusicConfig.Response res = (BellMusicConfig.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean isDeviceReady(String deviceId, String apId, String type, int nTimeout) throws BusinessException {
        // Queries the AP enable state of the given type. Only the exact value "on" counts as
        // enabled.
        GetApEnable api = new GetApEnable();
        api.data.deviceId = deviceId;
        api.data.apId = apId;
        api.data.type = type;
        GetApEnable.Response res = (GetApEnable.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null) {
            // "on".equals is null-safe, so a null or empty enable value gives false here, while
            // the same case throws in isDeviceMatched.
            return "on".equals(res.data.enable);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean isDeviceReadyV2(String deviceId, String channelId, String startTime, String endTime, int nTimeout) throws BusinessException {
        // Sends a DeleteDeviceAlarmMessageByTime request for the channel over the given time
        // range.
        DeleteDeviceAlarmMessageByTime api = new DeleteDeviceAlarmMessageByTime();
        api.data.beginTime = startTime;
        api.data.endTime = endTime;
        api.data.channelId = channelId;
        api.data.deviceId = deviceId;
        DeleteDeviceAlarmMessageByTime.Response res = (DeleteDeviceAlarmMessageByTime.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean reportJjEvents(List<com.mm.android.mobilecommon.jjevent.bean.EventBean> events, int nTimeout) throws BusinessException {
        UserEventLogReport api = new UserEventLogReport();
        List<UserEventLogReport.RequestData.LogsElement> list = new ArrayList<>();
        // The event type is sent in the id field. A null list fails here, and an empty list sends
        // an empty logs list.
        for (com.mm.android.mobilecommon.jjevent.bean.EventBean bean : events) {
            UserEventLogReport.RequestData.LogsElement log = new UserEventLogReport.RequestData.LogsElement();
            log.id = bean.getType();
            log.startTimestamp = bean.getStartTimestamp();
            log.stopTimestamp = bean.getStopTimestamp();
            // content is assigned only when the bean has non-empty text, so null and "" both leave
            // the log element's content unset.
            if (!TextUtils.isEmpty(bean.getContent())) {
                log.content = bean.getContent();
            }
            list.add(log);
        }
        api.data.logs = list;
        UserEventLogReport.Response res = (UserEventLogReport.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public AccountCancellationInfo getCancellationInfo(int nTimeout) throws BusinessException {
        // Sends CheckCancellation and copies its bind, share and open-platform flags into a new
        // info object.
        CheckCancellation api = new CheckCancellation();
        CheckCancellation.Response res = (CheckCancellation.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null) {
            AccountCancellationInfo info = new AccountCancellationInfo();
            info.setHasBindDev(res.data.bHaveBindDev);
            info.setHasShareDev(res.data.bHaveShareDev);
            info.setOpenPlatformUser(res.data.bOpenUser);
            return info;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public AccountCancellationInfo getCancellationInfoByAccount(UniAccountUniversalInfo uniAccountInfo, int nTimeout) throws BusinessException {
        // Sends a Cancellation request with account type, account and valid code.
        Cancellation api = new Cancellation();
        api.data.type = uniAccountInfo.getAccountType().type;
        api.data.account = uniAccountInfo.getAccount();
        api.data.validCode = uniAccountInfo.getValideCode();
        Cancellation.Response res = (Cancellation.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null) {
            AccountCancellationInfo info = new AccountCancellationInfo();
            // Only the bind and open-platform flags are copied from the Cancellation response;
            // setHasShareDev is not called here, unlike getCancellationInfo.
            info.setHasBindDev(res.data.bHaveBindDev);
            info.setOpenPlatformUser(res.data.bOpenUser);
            return info;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public String getDeviceDetail(String deviceId, String channelId, String pictureData, String picType, int nTimeout) throws BusinessException {
        // Sends a ChannelPicModify request with the picture data and type, and returns the picUrl
        // from the response.
        ChannelPicModify api = new ChannelPicModify();
        api.data.deviceId = deviceId;
        api.data.channelId = channelId;
        api.data.pictureData = pictureData;
        api.data.picType = picType;
        ChannelPicModify.Response res = (ChannelPicModify.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null) {
            return res.data.picUrl;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean hasDevice(String strNickname, int nTimeout) throws BusinessException {
        // Sends a ModifyUserNickname request. A non-null response returns true without reading its
        // data.
        ModifyUserNickname api = new ModifyUserNickname();
        api.data.nickname = strNickname;
        ModifyUserNickname.Response res = (ModifyUserNickname.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean hasChannel(String deviceId, int type, int nTimeout) throws BusinessException {
        // Sends a ThirldRingTypeNotify request with the given type.
        ThirldRingTypeNotify api = new ThirldRingTypeNotify();
        api.data.deviceId = deviceId;
        api.data.content.type = type;
        ThirldRingTypeNotify.Response res = (ThirldRingTypeNotify.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean isDeviceBound(String deviceId, String apId, int nTimeout) throws BusinessException {
        // Sends a DeleteAPDevice request for the device and AP. A null response yields false
        // instead of an exception.
        DeleteAPDevice api = new DeleteAPDevice();
        api.data.deviceId = deviceId;
        api.data.apId = apId;
        DeleteAPDevice.Response res = (DeleteAPDevice.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isDeviceMatched(String deviceId, String channelId, String type, int nTimeout) throws BusinessException {
        TransferGetEnable api = new TransferGetEnable();
        api.data.deviceId = deviceId;
        api.data.channelId = channelId;
        api.data.type = type;
        TransferGetEnable.Response res = (TransferGetEnable.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        // An empty or null enable value is treated as a failed call and throws; only a non-empty
        // value reaches the "on" comparison.
        if (res != null && res.data != null && !TextUtils.isEmpty(res.data.enable)) {
            return "on".equals(res.data.enable);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean hasDeviceIds(String deviceId, String apId, List<Long> alarmIds, int nTimeout) throws BusinessException {
        // Sends a DeleteApAlarmMessage request for the listed alarm ids on the AP.
        DeleteApAlarmMessage api = new DeleteApAlarmMessage();
        api.data.alarmIds = alarmIds;
        api.data.apId = apId;
        api.data.deviceId = deviceId;
        DeleteApAlarmMessage.Response res = (DeleteApAlarmMessage.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean hasDeviceNames(String doorId, List<String> bellIds, int nTimeout) throws BusinessException {
        // Sends a LinkageDelete request unlinking the listed bell ids from the door.
        LinkageDelete api = new LinkageDelete();
        api.data.doorId = doorId;
        api.data.bellIds = bellIds;
        LinkageDelete.Response res = (LinkageDelete.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean hasEvents(List<com.mm.android.mobilecommon.jjevent.bean.EventBean> events, int nTimeout) throws BusinessException {
        TouristEventLogReport api = new TouristEventLogReport();
        List<TouristEventLogReport.RequestData.LogsElement> list = new ArrayList<>();
        // Builds the same log shape as reportJjEvents but sends it as a TouristEventLogReport
        // instead of a UserEventLogReport.
        for (com.mm.android.mobilecommon.jjevent.bean.EventBean bean : events) {
            TouristEventLogReport.RequestData.LogsElement log = new TouristEventLogReport.RequestData.LogsElement();
            log.id = bean.getType();
            log.startTimestamp = bean.getStartTimestamp();
            log.stopTimestamp = bean.getStopTimestamp();
            // Same rule as reportJjEvents: content stays unset unless the bean's text is
            // non-empty.
            if (!TextUtils.isEmpty(bean.getContent())) {
                log.content = bean.getContent();
            }
            list.add(log);
        }
        api.data.logs = list;
        TouristEventLogReport.Response res = (TouristEventLogReport.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public UpgradeInfo2 getCategoryInfo(int nTimeout) throws BusinessException {
        QueryUpgradeInfo api = new QueryUpgradeInfo();
        QueryUpgradeInfo.Response res = (QueryUpgradeInfo.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        // res.data is not null-checked before conversion, so an empty upgrade response reaches
        // convertUpgradeInfo as null.
        if (res != null) {
            return ApiResponseConverter.convertUpgradeInfo(res.data);
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public UpgradeStatusInfo getUpgradeStatusByAccount(String deviceId, String apId, int nTimeout) throws BusinessException {
        // Reads AP upgrade progress and copies version, percent and status into a new
        // UpgradeStatusInfo.
        GetApUpgradeProgress api = new GetApUpgradeProgress();
        api.data.deviceId = deviceId;
        api.data.apId = apId;
        GetApUpgradeProgress.Response res = (GetApUpgradeProgress.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null) {
            UpgradeStatusInfo info = new UpgradeStatusInfo();
            info.setVersion(res.data.version);
            info.setPercent(res.data.percent);
            info.setStatus(res.data.status);
            return info;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean isAccountValid(UniAccountUniversalInfo uniAccountInfo, int nTimeout) throws BusinessException {
        // Sends an ExportAccountInfo request with account type, account and valid code.
        ExportAccountInfo api = new ExportAccountInfo();
        api.data.type = uniAccountInfo.getAccountType().type;
        api.data.account = uniAccountInfo.getAccount();
        api.data.validCode = uniAccountInfo.getValideCode();
        ExportAccountInfo.Response res = (ExportAccountInfo.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean isDeviceValid(String country, int nTimeout) throws BusinessException {
        // Sends a ModifyUserCountry request with the given country.
        ModifyUserCountry api = new ModifyUserCountry();
        api.data.country = country;
        ModifyUserCountry.Response res = (ModifyUserCountry.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean isDeviceValidForChannel(String deviceId, int channelId, int nTimeout) throws BusinessException {
        // Sends a RemoteDeviceUnbind request for the given channel.
        RemoteDeviceUnbind api = new RemoteDeviceUnbind();
        api.data.deviceId = deviceId;
        api.data.content.channelId = channelId;
        RemoteDeviceUnbind.Response res = (RemoteDeviceUnbind.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean isDeviceAuthorized(String codeId, String code, String usage, int nTimeout) throws BusinessException {
        // Sends a CheckImageValidCode request with the code id, code and usage.
        CheckImageValidCode api = new CheckImageValidCode();
        api.data.codeId = codeId;
        api.data.code = code;
        api.data.usage = usage;
        CheckImageValidCode.Response res = (CheckImageValidCode.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean isDeviceAuthorizedV2(String deviceId, String username, String oldPassword, String newPassword, int nTimeout) throws BusinessException {
        // Sends a PasswordModify request with old and new passwords for the device user.
        PasswordModify api = new PasswordModify();
        api.data.deviceId = deviceId;
        api.data.username = username;
        api.data.oldPassword = oldPassword;
        api.data.newPassword = newPassword;
        PasswordModify.Response res = (PasswordModify.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean isDeviceListValid(String deviceId, String channelId, List<Long> alarmIds, int nTimeout) throws BusinessException {
        // Sends a DeleteDeviceAlarmMessage request for the listed alarm ids on the channel.
        DeleteDeviceAlarmMessage api = new DeleteDeviceAlarmMessage();
        api.data.alarmIds = alarmIds;
        api.data.channelId = channelId;
        api.data.deviceId = deviceId;
        DeleteDeviceAlarmMessage.Response res = (DeleteDeviceAlarmMessage.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean isDeviceNamesValid(String doorId, List<String> bellIds, int nTimeout) throws BusinessException {
        // Sends a LinkageAdd request linking the listed bell ids to the door.
        LinkageAdd api = new LinkageAdd();
        api.data.doorId = doorId;
        api.data.bellIds = bellIds;
        LinkageAdd.Response res = (LinkageAdd.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public SparseBooleanArray getChannelSwitchMap(String deviceId, List<Integer> deviceChn, int nTimeout) throws BusinessException {
        // Queries alarm-in ability for the listed channels and converts the result to a
        // SparseBooleanArray keyed by channel.
        AlarmInAbilityGet api = new AlarmInAbilityGet();
        api.data.deviceId = deviceId;
        api.data.content.channels = deviceChn;
        AlarmInAbilityGet.Response res = (AlarmInAbilityGet.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null) {
            return ApiResponseConverter.convertAlarmInAbility(res.data);
        } else {
            throw new BusinessException(9);
        }
    }
}
