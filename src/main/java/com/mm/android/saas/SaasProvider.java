/*
 * Implements DeviceCloudService by turning each call into one request object of the telberen
 * client API, sending it through the SaasClient singleton's requestWithTimeout, and mapping the
 * reply into the app's entity types. Most methods follow one path: build the request, fill its
 * data fields from the arguments, send it, reject a null reply (and often a null data payload)
 * with BusinessException(9), then copy fields by hand or hand them to ApiResponseConverter. The
 * host, session and credential setters write into SaasClient and TelberenClientEnvironment, which
 * later requests go through. A few methods chain others, such as getDeviceList calling
 * getDeviceLiteList and then getDevicesByLite, and a block of methods at the end forwards to
 * counterparts under other names. DeviceConfigCache serves the lookups that read stored model and
 * introduction data and stores the raw bodies that some requests return.
 */
package com.mm.android.saas;
import android.text.TextUtils;
import android.util.SparseArray;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.TelberenClientEnvironment;
import com.telberen.client.api.ai.face.DelFaceMember;
import com.telberen.client.api.device.doorbell.LinkageByDoorIdGet;
import com.telberen.client.api.device.manager.DeviceOwnerInfoGet;
import com.telberen.client.api.device.manager.DeviceVersionGet;
import com.telberen.client.api.device.manager.RemoteDeviceVersionGet;
import com.telberen.client.api.device.manager.UserDeviceUnbind;
import com.telberen.client.api.device.time.TimeZoneQueryByDay;
import com.telberen.client.api.share.ag.ApBeSharedDel;
import com.telberen.client.api.share.ag.ApBeSharedGet;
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
import java.util.Map;
import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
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
import com.mm.android.mobilecommon.entity.AD2ReportDataInfo;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.CloudStorageInfo;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.GearInfo;
import com.mm.android.mobilecommon.entity.NiceDayDeviceInfo;
import com.mm.android.mobilecommon.entity.QueryParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.ReportStrategyListInfo;
import com.mm.android.mobilecommon.entity.TransferDeviceInfo;
import com.mm.android.mobilecommon.entity.alarm.ApAlarmInfo;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.message.ChannelAlarmQuery;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.entity.share.MyFriendDeviceDetailInfo;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import java.util.HashMap;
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
import com.mm.android.mobilecommon.entity.AD2ThresholdInfo;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.CloudStateInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.StrategyInfo;
import com.mm.android.mobilecommon.entity.things.EffectPeriod;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.mobilecommon.utils.CryptoUtils;
import com.telberen.client.api.ag.operate.AddAPDevice;
import com.telberen.client.api.ag.operate.GetDeviceChnLinkNum;
import com.telberen.client.api.cloud.message.DeleteApAlarmMessage;
import com.telberen.client.api.cloud.message.DeleteVideoMessage;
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
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddDetail;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceTypeInfo;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.telberen.client.api.advertisement.info.GetAdvertisement;
import com.telberen.client.api.ag.operate.DelApLinkages;
import com.telberen.client.api.ag.operate.GetApPlan;
import com.telberen.client.api.ag.operate.SetApEnable;
import com.telberen.client.api.cloud.message.GetApLinkageMessage;
import com.telberen.client.api.cloud.message.GetSystemMessagePop;
import com.telberen.client.api.cloud.record.DeleteCondensedRecordsByRecordIds;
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
import com.telberen.client.api.transfer.alarm.MotionDetectSensitiveSet;
import com.telberen.client.api.transfer.device.SirenTimeSet;
import com.telberen.client.api.transfer.wifi.WifiCurrentInfoForRemoteDevice;
import com.telberen.client.api.user.account.GetLoginHistory;
import com.telberen.client.api.user.account.ThirdAccountBindEmailOrPhone;
import com.telberen.client.api.user.account.UnbindEmailOrPhone;
import com.mm.android.mobilecommon.entity.alarm.ApLinkageInfo;
import com.mm.android.mobilecommon.entity.ReportStrategyDetailInfo;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.advertise.AdvertiseInfo;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.entity.user.UniClientLoginInfo;
import com.mm.android.mobilecommon.utils.Logger2;
import com.telberen.client.api.ag.operate.DeleteAPDevice;
import com.telberen.client.api.ag.operate.GetApEnable;
import com.telberen.client.api.cloud.message.DeleteApAlarmMessageByTime;
import com.telberen.client.api.cloud.message.DeleteDeviceAlarmMessage;
import com.telberen.client.api.cloud.message.DeleteDeviceAlarmMessageByTime;
import com.telberen.client.api.cloud.record.QueryCompressedRecords;
import com.telberen.client.api.common.service.QueryUpgradeInfo;
import com.telberen.client.api.common.validcode.CheckImageValidCode;
import com.telberen.client.api.common.validcode.CheckValidCode;
import com.telberen.client.api.common.validcode.GetValidCode;
import com.telberen.client.api.common.validcode.GetValidCodeByToken;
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
import com.telberen.client.api.user.account.CheckPassword;
import com.telberen.client.api.user.account.CheckPhone;
import com.telberen.client.api.user.account.ResetPassword;
import com.telberen.client.api.user.info.GetUserInfo;
import com.telberen.client.api.user.info.ModifyUserCountry;
import com.telberen.client.api.user.info.ModifyUserNickname;
import com.mm.android.mobilecommon.entity.AD2RealtimeDataInfo;
import com.mm.android.mobilecommon.entity.EventBean;
import com.mm.android.mobilecommon.entity.NiceDayVideoInfo;
import com.mm.android.mobilecommon.entity.upgrade.UpgradeInfo2;
import com.mm.android.mobilecommon.entity.user.AccountCancellationInfo;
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
import com.telberen.client.api.transfer.alarm.AlarmPlanSet;
import com.telberen.client.api.transfer.alarmdevice.AccessorySignalGet;
import com.telberen.client.api.transfer.device.LightTimeSet;
import com.telberen.client.api.transfer.device.SIMContactSet;
import com.telberen.client.api.transfer.device.SearchLightWorkModeSet;
import com.telberen.client.api.transfer.record.LocalRecordPlanSet;
import com.telberen.client.api.user.info.UpdateUserIcon;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.FamilyUploadInfo;
import com.mm.android.mobilecommon.entity.SignalStrengthInfo;
import com.mm.android.mobilecommon.entity.SmartLockSnapKeyInfos;
import com.mm.android.mobilecommon.entity.WebUrlInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.things.HoverAlarmInfo;
import java.util.Collections;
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
import com.telberen.client.api.user.account.ModifyPassword;
import com.telberen.client.api.user.push.GetClientPushConfig;
import com.mm.android.mobilecommon.entity.AD2DataDetailsInfo;
import com.mm.android.mobilecommon.entity.SirenDurationInfo;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.entity.share.ShareInfo;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;

@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements DeviceCloudService{

    /**
     * Only queryRecordList writes through this tag, via Logger2.log. It differs from the class
     * name, so log filters have to match the string "SaasService" rather than "SaasProvider".
     */
    private static final String TAG = "SaasService";

    /**
     * Reads the accessory alarm sound of a device. deviceId is the only request field, and the
     * sound string is returned as the server sent it. A null reply or a null data payload throws
     * BusinessException(9), the failure code this class uses for a missing reply.
     */
    @Override
    public String getAlarmSound(String deviceId, int timeout) throws BusinessException {
        GetApAlarmSound getApAlarmSound = new GetApAlarmSound();
        getApAlarmSound.data.deviceId = deviceId;
        GetApAlarmSound.Response response = (GetApAlarmSound.Response) SaasClient.getInstance().requestWithTimeout(getApAlarmSound, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return response.data.sound;
    }

    /**
     * Reads the video direction of one channel. The serial goes into deviceId and the channel id
     * is sent unchanged as a string. The direction string from the reply is returned without
     * mapping, so callers compare it against the server's own values.
     */
    @Override
    public String getVideoDirection(String sn, String channelId, int timeout) throws BusinessException {
        VideoDirectionGet videoDirectionGet = new VideoDirectionGet();
        videoDirectionGet.data.deviceId = sn;
        videoDirectionGet.data.channelId = channelId;
        VideoDirectionGet.Response videoConfig = (VideoDirectionGet.Response) SaasClient.getInstance().requestWithTimeout(videoDirectionGet, timeout);
        if (videoConfig == null || videoConfig.data == null) {
            throw new BusinessException(9);
        }
        return videoConfig.data.direction;
    }

    /**
     * Asks for the owner of a device. The account argument fills the request's channelId field,
     * and ApiResponseConverter.convertDeviceOwner turns the payload into a ShareFriendInfo. A
     * missing reply or payload fails with code 9 before any conversion runs.
     */
    @Override
    public ShareFriendInfo getDeviceOwnerInfo(String sn, String account, int timeout) throws BusinessException {
        DeviceOwnerInfoGet deviceOwnerInfoGet = new DeviceOwnerInfoGet();
        deviceOwnerInfoGet.data.deviceId = sn;
        deviceOwnerInfoGet.data.channelId = account;
        DeviceOwnerInfoGet.Response response = (DeviceOwnerInfoGet.Response) SaasClient.getInstance().requestWithTimeout(deviceOwnerInfoGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertDeviceOwner(response.data);
    }

    // Removes the share of the given accessory
    @Override
    public boolean isShareEnabled(String sn, String id, int timeout) throws BusinessException {
        // Sends an ApBeSharedDel request keyed by the device serial and the accessory id. Unlike
        // most methods here, only the reply object is checked; the data payload is not needed for
        // the method to report success.
        ApBeSharedDel apBeSharedGet = new ApBeSharedDel();
        apBeSharedGet.data.apId = id;
        apBeSharedGet.data.deviceId = sn;
        ApBeSharedDel.Response response = (ApBeSharedDel.Response) SaasClient.getInstance().requestWithTimeout(apBeSharedGet, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }
        return response == null ? false : true;
    }

    // Sets the accessory alarm sound
    @Override
    public boolean setAlarmSound(String deviceId, String id, int timeout) throws BusinessException {
        // The id argument is written into the request's sound field, so it carries the sound value
        // to set rather than an accessory id. Success needs both a reply and a data payload; the
        // result is true in that case and an exception otherwise.
        SetApAlarmSound setApAlarmSound = new SetApAlarmSound();
        setApAlarmSound.data.deviceId = deviceId;
        setApAlarmSound.data.sound = id;
        SetApAlarmSound.Response response = (SetApAlarmSound.Response) SaasClient.getInstance().requestWithTimeout(setApAlarmSound, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    // Reads the depart defence state of an accessory
    @Override
    public String getDepartDefenceState(String sn, String id, int timeout) throws BusinessException {
        // The serial goes into deviceId and the accessory id into accessoryId. The returned string
        // is the reply's type field, passed through unchanged, and a missing reply or payload
        // throws BusinessException(9).
        DepartDefenceStateGet departDefenceStateGet = new DepartDefenceStateGet();
        departDefenceStateGet.data.deviceId = sn;
        departDefenceStateGet.data.accessoryId = id;
        DepartDefenceStateGet.Response response = (DepartDefenceStateGet.Response) SaasClient.getInstance().requestWithTimeout(departDefenceStateGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return response.data.type;
    }

    /**
     * Asks for the device firmware version and any pending upgrade. The current version and the
     * canBeUpgrade flag are copied first; the nested upgradeInfo block is read only when that flag
     * is true, so a reply with canBeUpgrade false and no upgradeInfo still converts without
     * touching it.
     */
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
        // When no upgrade is offered, description, package url and target version stay at the
        // UpgradeInfo defaults; callers should read canBeUpgrade before trusting those three
        // fields.
        if (response.data.canBeUpgrade) {
            upgradeInfo.setUpgradeDescription(response.data.upgradeInfo.description);
            upgradeInfo.setUpgradeUrl(response.data.upgradeInfo.packageUrl);
            upgradeInfo.setUpgradeVersion(response.data.upgradeInfo.version);
        }

        return upgradeInfo;
    }

    /**
     * Polls upgrade progress of a remote device behind a hub. The hub serial goes into deviceId
     * and apId into content.sn, the serial of the remote device being upgraded. Percent and status
     * are copied as sent into a new UpgradeStatusInfo.
     */
    @Override
    public UpgradeStatusInfo getUpgradeStatus(String sn, String apId, int timeout) throws BusinessException {
        RemoteUpgradePercentGet remoteUpgradePercentGet = new RemoteUpgradePercentGet();
        remoteUpgradePercentGet.data.deviceId = sn;
        remoteUpgradePercentGet.data.content.sn = apId;
        RemoteUpgradePercentGet.Response response = (RemoteUpgradePercentGet.Response) SaasClient.getInstance().requestWithTimeout(remoteUpgradePercentGet, timeout);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        UpgradeStatusInfo upgradeStatusInfo = new UpgradeStatusInfo();
        upgradeStatusInfo.setPercent(response.data.percent);
        upgradeStatusInfo.setStatus(response.data.status);
        return upgradeStatusInfo;
    }

    /**
     * Same shape as getUpgradeInfo, but the lookup uses RemoteDeviceVersionGet with the id in
     * accessDeviceId. Upgrade description, url and version are copied only when canBeUpgrade is
     * true, so the nested block may be absent otherwise.
     */
    @Override
    public UpgradeInfo getUpgradeInfoByDevice(String id, int timeout) throws BusinessException {
        RemoteDeviceVersionGet remoteDeviceVersionGet = new RemoteDeviceVersionGet();
        remoteDeviceVersionGet.data.accessDeviceId = id;
        RemoteDeviceVersionGet.Response response = (RemoteDeviceVersionGet.Response) SaasClient.getInstance().requestWithTimeout(remoteDeviceVersionGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        UpgradeInfo upgradeInfo = new UpgradeInfo();
        upgradeInfo.setCurrentVersion(response.data.version);
        upgradeInfo.setCanBeUpgrade(response.data.canBeUpgrade);
        if (response.data.canBeUpgrade) {
            upgradeInfo.setUpgradeDescription(response.data.upgradeInfo.description);
            upgradeInfo.setUpgradeUrl(response.data.upgradeInfo.packageUrl);
            upgradeInfo.setUpgradeVersion(response.data.upgradeInfo.version);
        }

        return upgradeInfo;
    }

    /**
     * Polls the upgrade progress of the device itself rather than of an accessory. Percent and
     * status are copied straight from the reply, and a null reply or payload throws code 9.
     */
    @Override
    public UpgradeStatusInfo getUpgradeStatusByDevice(String sn, int timeout) throws BusinessException {
        UpgradePercentGet upgradePercentGet = new UpgradePercentGet();
        upgradePercentGet.data.deviceId = sn;
        UpgradePercentGet.Response response = (UpgradePercentGet.Response) SaasClient.getInstance().requestWithTimeout(upgradePercentGet, timeout);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        UpgradeStatusInfo upgradeStatusInfo = new UpgradeStatusInfo();
        upgradeStatusInfo.setPercent(response.data.percent);
        upgradeStatusInfo.setStatus(response.data.status);
        return upgradeStatusInfo;
    }

    // Unbinds the device from the user; cloud alarms are always kept
    @Override
    public boolean unbindUserDevice(String sn, String state, int timeout) throws BusinessException {
        // The state argument is sent unchanged as deleteCloudRecords, so the caller decides what
        // happens to cloud recordings; alarms are fixed by the next field. Success requires a
        // reply with a data payload.
        UserDeviceUnbind userDeviceUnbind = new UserDeviceUnbind();
        userDeviceUnbind.data.deviceId = sn;
        userDeviceUnbind.data.deleteCloudRecords = state;
        userDeviceUnbind.data.deleteCloudAlarms = "retain";
        UserDeviceUnbind.Response response = (UserDeviceUnbind.Response) SaasClient.getInstance().requestWithTimeout(userDeviceUnbind, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Reads the alarm plan of one channel, with accessoryId sent as the channelId string. Only a
     * null reply is rejected here; the whole reply, even with a null payload, goes to
     * convertChannelAlarmPlan, which builds the TimeSlice list.
     */
    @Override
    public List<TimeSlice> getTimeSlices(String sn, String accessoryId, int timeout) throws BusinessException {
        ChnAlarmPlanGet chnAlarmPlan = new ChnAlarmPlanGet();
        chnAlarmPlan.data.deviceId = sn;
        chnAlarmPlan.data.channelId = accessoryId;
        ChnAlarmPlanGet.Response response = (ChnAlarmPlanGet.Response) SaasClient.getInstance().requestWithTimeout(chnAlarmPlan, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertChannelAlarmPlan(response);
    }

    /**
     * Reads the local alarm plan for the whole device. convertLocalAlarmPlan turns the reply into
     * a SparseArray of TimeSlice lists, the same shape setTimeSliceMap accepts for writing a plan
     * back.
     */
    @Override
    public SparseArray<List<TimeSlice>> getTimeSliceMap(String sn, int timeout) throws BusinessException {
        LocalAlarmPlanGet localAlarmPlanGet = new LocalAlarmPlanGet();
        localAlarmPlanGet.data.deviceId = sn;
        LocalAlarmPlanGet.Response response = (LocalAlarmPlanGet.Response) SaasClient.getInstance().requestWithTimeout(localAlarmPlanGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertLocalAlarmPlan(response);
    }

    /**
     * Reads the PIR detection radius and zone switches. convertPirArea builds the PIRAreaInfo from
     * the full reply; setPirArea writes the same data back as a radius plus an on/off list per
     * zone.
     */
    @Override
    public PIRAreaInfo getPirArea(String sn, int timeout) throws BusinessException {
        PirRadiusGet pirRadiusGet = new PirRadiusGet();
        pirRadiusGet.data.deviceId = sn;
        PirRadiusGet.Response response = (PirRadiusGet.Response) SaasClient.getInstance().requestWithTimeout(pirRadiusGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertPirArea(response);
    }

    // Reads the third-party ring type of a doorbell
    @Override
    public int queryThirdRingType(String sn, int timeout) throws BusinessException {
        // The ring type comes back as an int and is returned unchanged; notifyThirdRingType sends
        // the same kind of int the other way. A missing reply or payload throws
        // BusinessException(9).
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
        // Sends UpgradeExcute with the package url in content.packageUrl. Only a null reply fails,
        // and the data payload is not checked; isSirenEnabled sends the same request but also
        // needs a payload before it reports true.
        UpgradeExcute upgradeExcute = new UpgradeExcute();
        upgradeExcute.data.deviceId = sn;
        upgradeExcute.data.content.packageUrl = url;
        UpgradeExcute.Response response = (UpgradeExcute.Response) SaasClient.getInstance().requestWithTimeout(upgradeExcute, timeout);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Reads the search light work mode. convertSearchLightWorkMode turns the payload into a
     * ResponseMapInfo; setSearchLightMode writes a mode back by slot index.
     */
    @Override
    public ResponseMapInfo getSearchLightMode(String sn, int timeout) throws BusinessException {
        SearchLightWorkModeGet searchLightWorkModeGet = new SearchLightWorkModeGet();
        searchLightWorkModeGet.data.deviceId = sn;
        SearchLightWorkModeGet.Response response = (SearchLightWorkModeGet.Response) SaasClient.getInstance().requestWithTimeout(searchLightWorkModeGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertSearchLightWorkMode(response.data);
    }

    /**
     * Queries siren and light status, sending the client's local time string. The light flags are
     * true only for the exact string "on", so "ON" or "off" both read as off. The local time is
     * parsed with parseLocalTime, whereas refreshSoundCameraStatus and startSiren use parseTime
     * for the same field.
     */
    @Override
    public SoundCameraStatusInfo getSoundCameraStatus(String sn, String time, int timeout) throws BusinessException {
        SirenLightsStatusQuery sirenLightsStatusQuery = new SirenLightsStatusQuery();
        sirenLightsStatusQuery.data.deviceId = sn;
        sirenLightsStatusQuery.data.content.clientLocalTime = time;
        SirenLightsStatusQuery.Response response = (SirenLightsStatusQuery.Response) SaasClient.getInstance().requestWithTimeout(sirenLightsStatusQuery, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        SoundCameraStatusInfo soundCameraStatusInfo = new SoundCameraStatusInfo();
        soundCameraStatusInfo.setDeviceId(sn);
        soundCameraStatusInfo.setCountDownTime(response.data.time);
        soundCameraStatusInfo.setClientLocalTime(TimeUtils.parseLocalTime(response.data.clientLocalTime));
        soundCameraStatusInfo.setWhiteLightOn("on".equals(response.data.whiteLight));
        soundCameraStatusInfo.setSearchLightOn("on".equals(response.data.searchLight));
        return soundCameraStatusInfo;
    }

    /**
     * Lists the doorbell ring tones. convertRings builds the RingsInfo list from the reply;
     * setBellMusic selects one of them by index.
     */
    @Override
    public List<RingsInfo> getRings(String sn, int timeout) throws BusinessException {
        BellMusicQuery bellMusicQuery = new BellMusicQuery();
        bellMusicQuery.data.deviceId = sn;
        BellMusicQuery.Response response = (BellMusicQuery.Response) SaasClient.getInstance().requestWithTimeout(bellMusicQuery, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertRings(response);
    }

    // Sends a face member deletion request; no parameters are set on it
    @Override
    public boolean deleteFamilyMember(String sn, int timeout) throws BusinessException {
        DelFaceMember delFaceMember = new DelFaceMember();
        DelFaceMember.Response response = (DelFaceMember.Response) SaasClient.getInstance().requestWithTimeout(delFaceMember, timeout);
        // Success needs both a reply and a data payload; the sn argument never reaches the
        // request.
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    @Override
    public DeviceShareInfo getDeviceShareInfo(String sn, String imChannelName, int timeout) throws BusinessException {
        DeviceShareGet deviceShareGet = new DeviceShareGet();
        if(!TextUtils.isEmpty(imChannelName))
            deviceShareGet.data.channelId = imChannelName;
        deviceShareGet.data.deviceId = sn;
        DeviceShareGet.Response response = (DeviceShareGet.Response) SaasClient.getInstance().requestWithTimeout(deviceShareGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertDeviceShare(response.data);
    }

    @Override
    public List<RelateChimeInfo> getRelatedChimes(String doorbellId, int timeout) throws BusinessException {
        LinkageByDoorIdGet linkageByDoorIdGet = new LinkageByDoorIdGet();
        linkageByDoorIdGet.data.doorId = doorbellId;
        LinkageByDoorIdGet.Response response = (LinkageByDoorIdGet.Response) SaasClient.getInstance().requestWithTimeout(linkageByDoorIdGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        Type type = new TypeToken<List<RelateChimeInfo>>(){}.getType();
        List<RelateChimeInfo> relateChimeInfo = (List<RelateChimeInfo>) ApiResponseConverter.convertByJson(response.data.infos, type);
        if (null != relateChimeInfo) {
            for (RelateChimeInfo item : relateChimeInfo) {
                item.setDoorbellId(doorbellId);
            }
        }
        return relateChimeInfo;
    }

    @Override
    public DeviceShareInfo getDeviceShareInfoByChannel(String sn, String userId, int timeout) throws BusinessException {
        // The share list of the device's channel (userId carries the channel id), as the hub's
        // share row asks for it.
        return getDeviceShareInfo(sn, userId, timeout);
    }

    /**
     * Builds a DeviceDetail from the answer of the by-day time-zone query alone, through
     * convertTimeZone; any detail that reply lacks is not filled in here.
     */
    @Override
    public DeviceDetail getDeviceDetail(String sn, int timeout) throws BusinessException {
        TimeZoneQueryByDay timeZoneQueryByDay = new TimeZoneQueryByDay();
        timeZoneQueryByDay.data.deviceId = sn;
        TimeZoneQueryByDay.Response response = (TimeZoneQueryByDay.Response) SaasClient.getInstance().requestWithTimeout(timeZoneQueryByDay, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertTimeZone(response.data);
    }

    /**
     * Reads the Wi-Fi network the device is on. convertCurrentWifi receives the whole reply and
     * builds the CurWifiInfo; a missing reply or payload throws code 9.
     */
    @Override
    public CurWifiInfo getCurrentWifi(String sn, int timeout) throws BusinessException {
        WifiCurrentConnectionInfo wifiCurrentConnectionInfo = new WifiCurrentConnectionInfo();
        wifiCurrentConnectionInfo.data.deviceId = sn;
        WifiCurrentConnectionInfo.Response response = (WifiCurrentConnectionInfo.Response) SaasClient.getInstance().requestWithTimeout(wifiCurrentConnectionInfo, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertCurrentWifi(response);
    }

    /**
     * Reads the Wi-Fi networks the device can see together with its config. convertWifiConfig
     * builds the WifiConfig from the whole reply once the payload is known to be present.
     */
    @Override
    public WifiConfig getWifiConfig(String sn, int timeout) throws BusinessException {
        WifiInfos wifiInfos = new WifiInfos();
        wifiInfos.data.deviceId = sn;
        WifiInfos.Response response = (WifiInfos.Response) SaasClient.getInstance().requestWithTimeout(wifiInfos, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertWifiConfig(response);
    }

    // Sets the device time format
    @Override
    public boolean setTimeFormat(String sn, String state, int timeout) throws BusinessException {
        // The state argument is the time format string, sent unchanged in content.format;
        // getTimeFormat reads the same value back. Success needs both a reply and a payload.
        TimeFormatSet timeFormatSet = new TimeFormatSet();
        timeFormatSet.data.deviceId = sn;
        timeFormatSet.data.content.format = state;
        TimeFormatSet.Response response = (TimeFormatSet.Response) SaasClient.getInstance().requestWithTimeout(timeFormatSet, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Lists the keys of an accessory lock. Each key's type string is matched case-insensitively
     * against the KeyType names, so "PASSWORD" and "password" both map to KeyType.password. A type
     * that matches none of the three names leaves the key's type unset, but the key is still
     * added.
     */
    @Override
    public List<ApKeyInfo> queryApKeys(String sn, String apId, int timeout) throws BusinessException {
        TransferGetApKeys transferGetApKeys = new TransferGetApKeys();
        transferGetApKeys.data.deviceId = sn;
        transferGetApKeys.data.accessoryId = apId;
        TransferGetApKeys.Response response = (TransferGetApKeys.Response) SaasClient.getInstance().requestWithTimeout(transferGetApKeys, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        List<TransferGetApKeys.ResponseData.KeysElement> list = response.data.keys;
        List<ApKeyInfo> apKeyinfos = new ArrayList<ApKeyInfo>();
        for(TransferGetApKeys.ResponseData.KeysElement item : list){
            ApKeyInfo apKeyinfo = new ApKeyInfo();
            apKeyinfo.setKeyId(item.keyId);
            apKeyinfo.setName(item.name);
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
    public int getTransferApElectric(String sn, String apId, int timeout) throws BusinessException {
        // Reads the battery level of an accessory behind the device, with the accessory id in
        // accessoryId. The int is returned as sent; getBatteryLevel forwards here.
        TransferGetApEelectric transferGetApEelectric = new TransferGetApEelectric();
        transferGetApEelectric.data.deviceId = sn;
        transferGetApEelectric.data.accessoryId = apId;
        TransferGetApEelectric.Response response = (TransferGetApEelectric.Response) SaasClient.getInstance().requestWithTimeout(transferGetApEelectric, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        return response.data.electric;
    }

    /**
     * Reads the local record plan of one channel. accessoryId is parsed with Integer.valueOf, so a
     * non-numeric id throws NumberFormatException before any request goes out. The request carries
     * a one-element channel list.
     */
    @Override
    public SparseArray<List<TimeSlice>> getTimeSliceMapByChannel(String sn, String accessoryId, int timeout) throws BusinessException {
        LocalRecordPlanGet localRecordPlanGet = new LocalRecordPlanGet();
        localRecordPlanGet.data.deviceId = sn;
        List<Integer> channels = new ArrayList<Integer>();
        channels.add(Integer.valueOf(accessoryId));
        localRecordPlanGet.data.content.channels = channels;
        LocalRecordPlanGet.Response response = (LocalRecordPlanGet.Response) SaasClient.getInstance().requestWithTimeout(localRecordPlanGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertLocalRecordPlan(response);
    }

    /**
     * Reads the search light on-time setting, converted by convertLightTime into a
     * ResponseMapInfo; setSearchLightTime writes a choice back by slot index.
     */
    @Override
    public ResponseMapInfo getSearchLightTime(String sn, int timeout) throws BusinessException {
        LightTimeGet lightTimeGet = new LightTimeGet();
        lightTimeGet.data.deviceId = sn;
        LightTimeGet.Response response = (LightTimeGet.Response) SaasClient.getInstance().requestWithTimeout(lightTimeGet, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertLightTime(response.data);
    }

    // Formats the device storage and returns the resulting status
    @Override
    public String formatStorage(String sn, int timeout) throws BusinessException {
        // The status string of the reply is returned unchanged; callers compare it against the
        // server's values to learn whether formatting finished.
        StorageFormat storageFormat = new StorageFormat();
        storageFormat.data.deviceId = sn;
        StorageFormat.Response response = (StorageFormat.Response) SaasClient.getInstance().requestWithTimeout(storageFormat, timeout);
        if(response == null || response.data == null){
            throw new BusinessException(9);
        }
        return response.data.status;
    }

    /**
     * Reads the share state of an accessory. The accountId argument is sent as apId, and
     * convertApBeShared builds the ShareFriendInfo from the payload.
     */
    @Override
    public ShareFriendInfo getShareFriendByAccount(String sn, String accountId, int timeout) throws BusinessException {
        ApBeSharedGet apBeSharedGet = new ApBeSharedGet();
        apBeSharedGet.data.deviceId = sn;
        apBeSharedGet.data.apId = accountId;
        ApBeSharedGet.Response response = (ApBeSharedGet.Response) SaasClient.getInstance().requestWithTimeout(apBeSharedGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertApBeShared(response.data);
    }

    // Returns the storage capacity as [total bytes, used bytes]
    @Override
    public List<Long> getStorageCapacity(String sn, int timeout) throws BusinessException {
        StorageCapacityGet storageCapacityGet = new StorageCapacityGet();
        storageCapacityGet.data.deviceId = sn;
        StorageCapacityGet.Response response = (StorageCapacityGet.Response) SaasClient.getInstance().requestWithTimeout(storageCapacityGet, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // Capacity 2 holds both entries; callers index 0 for the total and 1 for the used bytes,
        // so this order must not change.
        List<Long> idList = new ArrayList<Long>(2);
        idList.add(response.data.totalBytes);
        idList.add(response.data.usedBytes);
        return idList;
    }

    // Reads the doorbell music volume percent
    @Override
    public int getVolume(String sn, int timeout) throws BusinessException {
        // The percent field is returned as the reply gave it; setVolume writes a percent back
        // through MusicVolumeSizeConfig.
        MusicVolumeSizeQuery musicVolumeSizeQuery = new MusicVolumeSizeQuery();
        musicVolumeSizeQuery.data.deviceId = sn;
        MusicVolumeSizeQuery.Response response = (MusicVolumeSizeQuery.Response) SaasClient.getInstance().requestWithTimeout(musicVolumeSizeQuery, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return response.data.percent;
    }

    /**
     * Reads the open/closed state of a door sensor accessory and returns the reply's type string
     * unchanged. A missing reply or payload throws BusinessException(9).
     */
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

    /**
     * Lists the doors linked to a bell. The names come from each entry's doorName field; a null
     * infos block yields an empty list rather than an exception.
     */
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
        if (response.data.infos != null) {
            for (LinkageByBellIdGet.ResponseData.InfosElement infosElement : response.data.infos) {
                items.add(infosElement.doorName);
            }
        }
        return items;
    }

    /**
     * Reads the accessory list of one defence scene mode. The list block is converted through a
     * JSON round trip into a List of String; setDefenceSceneModeInfo writes such a list back.
     */
    @Override
    public List<String> getDefenceSceneModeInfo(String deviceId, String type, int timeout) throws BusinessException {
        DefenceSceneModeInfoGet request = new DefenceSceneModeInfoGet();
        request.data.deviceId = deviceId;
        request.data.content.type = type;

        DefenceSceneModeInfoGet.Response response = (DefenceSceneModeInfoGet.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return (List) ApiResponseConverter.convertByJson(response.data.list, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * The format string is returned unchanged, matching what setTimeFormat sends.
     */
    @Override
    public String getTimeFormat(String deviceId, int timeout) throws BusinessException {
        TimeFormatGet request = new TimeFormatGet();
        request.data.deviceId = deviceId;
        TimeFormatGet.Response response = (TimeFormatGet.Response) SaasClient.getInstance()
                .requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return response.data.format;
    }

    /**
     * Switches the defence scene mode and returns the reply's time field, which the server sends
     * with the switch.
     */
    @Override
    public String setDefenceSceneMode(String deviceId, String type, int timeout) throws BusinessException {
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

    /**
     * Reads the SIM alarm contacts in the order the reply lists them. Only the phone of each entry
     * is kept.
     */
    @Override
    public List<String> getSimContacts(String deviceId, int timeout) throws BusinessException {
        SIMContactGet request = new SIMContactGet();
        request.data.deviceId = deviceId;
        SIMContactGet.Response response = (SIMContactGet.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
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

    /**
     * The time is sent as a string in content.time; getAlarmContinueTime reads the same value
     * back. Success needs both a reply and a payload.
     */
    @Override
    public boolean setAlarmContinueTime(String deviceId, String time, int timeout) throws BusinessException {
        AlarmContinueTimeSet request = new AlarmContinueTimeSet();
        request.data.deviceId = deviceId;
        request.data.content.time = time;
        AlarmContinueTimeSet.Response response = (AlarmContinueTimeSet.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Reads the SIM data settings. APN, auth mode, user name, password and number are copied one
     * to one into a new SIMInfo, the same five fields setSimInfo sends.
     */
    @Override
    public SIMInfo getSimInfo(String deviceId, int timeout) throws BusinessException {
        SIMInfoGet request = new SIMInfoGet();
        request.data.deviceId = deviceId;
        SIMInfoGet.Response response = (SIMInfoGet.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        SIMInfo simInfo = new SIMInfo();
        simInfo.setApn(response.data.apn);
        simInfo.setAuthMode(response.data.authMode);
        simInfo.setUserName(response.data.userName);
        simInfo.setUserPW(response.data.userPW);
        simInfo.setNumber(response.data.number);

        return simInfo;
    }

    /**
     * The delay is sent as a string in content.time, the counterpart of getDefenceDelayTime.
     */
    @Override
    public boolean setDefenceDelayTime(String deviceId, String time, int timeout) throws BusinessException {
        DefenceDelayTimeSet request = new DefenceDelayTimeSet();
        request.data.deviceId = deviceId;
        request.data.content.time = time;

        DefenceDelayTimeSet.Response response = (DefenceDelayTimeSet.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Returns the alarm duration string of the reply unchanged.
     */
    @Override
    public String getAlarmContinueTime(String deviceId, int timeout) throws BusinessException {
        AlarmContinueTimeGet request = new AlarmContinueTimeGet();
        request.data.deviceId = deviceId;
        AlarmContinueTimeGet.Response response = (AlarmContinueTimeGet.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return response.data.time;
    }

    /**
     * Reads the record stream type of one channel. The channel id is parsed and added to the
     * request's own content.channels list. A reply with no channels throws code 9, and otherwise
     * only the first entry's streamType is returned.
     */
    @Override
    public String getLocalRecordParam(String deviceId, String channelId, int timeout) throws BusinessException {
        LocalRecordParamGet request = new LocalRecordParamGet();
        request.data.deviceId = deviceId;
        request.data.content.channels.add(Integer.valueOf(channelId));
        LocalRecordParamGet.Response response = (LocalRecordParamGet.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null || response.data.channels == null ||
                response.data.channels.isEmpty()) {
            throw new BusinessException(9);
        }

        return response.data.channels.get(0).streamType;
    }

    /**
     * Returns the defence delay string of the reply unchanged.
     */
    @Override
    public String getDefenceDelayTime(String deviceId, int timeout) throws BusinessException {
        DefenceDelayTimeGet request = new DefenceDelayTimeGet();
        request.data.deviceId = deviceId;

        DefenceDelayTimeGet.Response response = (DefenceDelayTimeGet.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return response.data.time;
    }

    /**
     * Creates a face member repository from the request's name and repository type.
     * convertCreatedMember receives both the reply payload and the sent request, so the returned
     * bean can carry what was sent as well as what came back.
     */
    @Override
    public FamilyMember.MembersBean addFamilyMember(FamilyMemberRequest request, int timeout) throws BusinessException {
        CreateMemberRepository sdkRequest = new CreateMemberRepository();
        sdkRequest.data.name = request.getName();
        sdkRequest.data.repositoryType = request.getRepositoryType();

        CreateMemberRepository.Response response = (CreateMemberRepository.Response) SaasClient.getInstance().requestWithTimeout(sdkRequest, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return ApiResponseConverter.convertCreatedMember(response.data, sdkRequest);
    }

    /**
     * Asks for report statistics of one channel over the given time list and unit. All four inputs
     * are copied into the request as they are; convertReportStatisticData builds the result.
     */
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

        return ApiResponseConverter.convertReportStatisticData(resp);
    }

    /**
     * Creates an order for a report strategy. reportId, strategyId, count and thirdPay are copied
     * as they are; convertReportStrategyOrder turns the reply into the order info.
     */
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

        return ApiResponseConverter.convertReportStrategyOrder(resp);
    }

    /**
     * Creates a temporary smart lock key. The param's valid code is sent as accessToken, and each
     * SnapKeyEffectPeriod becomes one period element with its begin and end times. The result
     * takes the key id, key, name and the reply's utc and local times as creation times.
     */
    @Override
    public SmartLockSnapKeyInfo generateSnapKey(GenerateSnapKeyParam param, int timeout) throws BusinessException {
        GenerateSnapkey request = new GenerateSnapkey();
        request.data.type = param.getType();
        request.data.account = param.getAccount();
        request.data.accessToken = param.getValidCode();
        request.data.deviceId = param.getDeviceId();
        request.data.name = param.getName();
        request.data.number = param.getNumber();
        request.data.effectTime = param.getEffectTime();
        List<SnapKeyEffectPeriod> models = param.getEffectPeriod();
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

        SmartLockSnapKeyInfo snapKeyModel = new SmartLockSnapKeyInfo();
        snapKeyModel.setKeyId(response.data.keyId);
        snapKeyModel.setSnapKey(response.data.key);
        snapKeyModel.setName(response.data.name);
        snapKeyModel.setCreateUtcTime(response.data.utcTime);
        snapKeyModel.setCreateLocalTime(response.data.localTime);

        return snapKeyModel;
    }

    /**
     * Fetches the bottom tab config. A null name array throws code 9 before any request; each name
     * is sent as an iconNameDefault entry. The reply is converted through a JSON round trip into
     * TabListInfo.
     */
    @Override
    public TabListInfo getTabList(String[] tabNames, int timeout) throws BusinessException {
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

        TabListInfo tabListInfo = (TabListInfo) ApiResponseConverter.convertByJson(response.data, new TypeToken<TabListInfo>() {
        }.getType());

        // overlay the server's tab data onto the default tabs with the same default icon name
        List<TabListInfo.TabListBean> tabList0s = TabListInfo.getDefaultTabList();
        // With defaults [home, msg, me] and a server list holding only msg with new icons, the
        // result is the three defaults with msg's name and pictures replaced. Server tabs whose
        // default name matches no default are dropped; an empty or missing server list leaves the
        // converted object as it is.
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
            // The default list replaces the server's list, so the defaults decide order and
            // membership.
            tabListInfo.setTabList(tabList0s);
        }

        return tabListInfo;
    }

    /**
     * Makes a channel's live view public. The page comes from the reply, while publicExpire is set
     * from the publicTime argument rather than read back from the server.
     */
    @Override
    public UniPublicLiveInfo createPublicLive(String deviceId, String channelId, long publicTime, int timeout) throws BusinessException {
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
        uniPublicLiveModel.setPublicExpire(publicTime);

        return uniPublicLiveModel;
    }

    /**
     * Binds a device to the current account, sending coordinates and the device login with the
     * bind code. The caller must know which numbered slot of DeviceAddInfo2 holds which reply
     * field, as laid out below.
     */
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

        // A missing response or missing data is turned into code 9.
        UserDeviceBind.Response response = (UserDeviceBind.Response) SaasClient.getInstance()
                .requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // Slot order: first is the device name, second the bind status, third the user account,
        // fourth the record save days, fifth the stream type and sixth the service days. For
        // example seviceTime "172800" becomes "2", and "100000" becomes "1" because integer
        // division drops the rest.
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

    /**
     * Sets zoom and focus on a channel. The channel id is parsed only after the request has gone
     * out, so a non-numeric id still reaches the device and is then reported as
     * BusinessException(9). The DeviceMetric carries the channel number as count, the reply's
     * zoomFocus as value and the device id as name.
     */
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

    /**
     * Looks up one alarm message by id. Besides the reply and payload, the nested alarm object
     * must be present, or code 9 is thrown before convertAlarmMessage runs.
     */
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

        if (reponse == null || reponse.data == null || reponse.data.alarm == null) {
            throw new BusinessException(9);
        }

        return ApiResponseConverter.convertAlarmMessage(reponse);
    }

    /**
     * Fetches one system message. Id, title, content, image url and link are copied as sent, and
     * the time string is turned into a long with TimeUtils.parseTime.
     */
    @Override
    public UniSystemMessageInfo getSystemMessageDetail(long messageId, int timeout) throws BusinessException {
        GetSystemMessageDetail request = new GetSystemMessageDetail();
        request.data.msgId = messageId;
        GetSystemMessageDetail.Response response =
                (GetSystemMessageDetail.Response) SaasClient.getInstance()
                        .requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        UniSystemMessageInfo message = new UniSystemMessageInfo();
        message.setId(response.data.msgId);
        message.setTitle(response.data.title);
        message.setContent(response.data.content);
        message.setImgURL(response.data.imgUrl);
        message.setURL(response.data.url);
        message.setTime(TimeUtils.parseTime(response.data.time));

        return message;
    }

    /**
     * Creates a WeChat Pay order for an item. The reply's timestamp is turned into a String with
     * String.valueOf, and partnerid is copied into partnerId; the other fields keep their names.
     */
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
        order.setTimestamp(String.valueOf(resp.data.timestamp));

        return order;
    }

    /**
     * Queries ability switches at device level and per channel. Device types and channel entries
     * are appended to the request's own lists. A channels map of {"0": ["motion"]} becomes one
     * element with channelId 0 and type ["motion"]; a non-numeric key throws
     * NumberFormatException.
     */
    @Override
    public AbilityStatusInfo getAbilityStatus(String deviceId, List<String> deviceTypes, Map<String, List<String>> channels, int timeout) throws BusinessException {
        AbilityEnableQuery request = new AbilityEnableQuery();
        request.data.deviceId = deviceId;
        if (deviceTypes != null && !deviceTypes.isEmpty()) {
            for (String str : deviceTypes) {
                AbilityEnableQuery.RequestData.DeviceElement device = new AbilityEnableQuery.RequestData.DeviceElement();
                device.type = str;
                request.data.device.add(device);
            }
        }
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

        // The request is passed along with the reply so the converter can pair each answer with
        // the types that were asked for.
        return ApiResponseConverter.convertAbilityStatus(request, response);
    }

    /**
     * Asks for an image captcha of the given size in pixels. convertImageValidCode builds the
     * result; checkImageValidCode later checks the user's input against its code id.
     */
    @Override
    public UniImageValidCodeInfo getImageValidCode(int imageWidth, int imageHeight, int timeout) throws BusinessException {
        GetImageValidCode request = new GetImageValidCode();
        request.data.width = imageWidth;
        request.data.height = imageHeight;

        GetImageValidCode.Response response = (GetImageValidCode.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return ApiResponseConverter.convertImageValidCode(response);
    }

    /**
     * Gets a session token, sending the GPS position as latitude and longitude. convertToken
     * builds the UniLoginInfo from the whole reply.
     */
    @Override
    public UniLoginInfo accountLogin(double longitude, double latitude, int timeout) throws BusinessException {
		GetToken request = new GetToken();
        request.data.gpsInfo.latitude = latitude;
        request.data.gpsInfo.longitude = longitude;

        GetToken.Response response = (GetToken.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return ApiResponseConverter.convertToken(response);
    }

    /**
     * Logs in through a third-party account. The enum's type string and the auth code are sent,
     * and convertThirdAccountAuth builds the login info.
     */
    @Override
    public UniLoginInfo thirdAccountLogin(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String authCode, int timeout) throws BusinessException {
        ThirdAccountAuth request = new ThirdAccountAuth();
        request.data.type = thirdAccountType.type;
        request.data.authCode = authCode;

        ThirdAccountAuth.Response response = (ThirdAccountAuth.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }

        return ApiResponseConverter.convertThirdAccountAuth(response);
    }

    @Override
    public void init(Context context) {
    }

    /**
     * Hands the given id to SaasClient.setSessionId; nothing else on the client is reset here.
     */
    @Override
    public void clearSession(String sessionId) {
        SaasClient.getInstance().setSessionId(sessionId);
    }

    /**
     * Stores the server address and channel on the shared client, so requests sent afterwards go
     * to this host.
     */
    @Override
    public void setHost(String server, int channel) {
        SaasClient.getInstance().setHost(server, channel);
    }

    /**
     * Stores the user alias and password through SaasClient.setAuth, the same entry setTokenAuth
     * uses after rewriting its token.
     */
    @Override
    public void setUserAuth(String alias, String pwd) {
        SaasClient.getInstance().setAuth(alias, pwd);
    }

    @Override
    public void setAppCredentials(String appId, String secret) {
        // The app's own client id and secret, sent with every later request.
        TelberenClientEnvironment.setClient(appId, secret);
    }

    /**
     * Forwards all eight event fields to SaasClient.configure in the same order; nothing is kept
     * in this class.
     */
    @Override
    public void init(String eventFrom, String userId, String deviceId, String channelId,
                                  String setId, String eventType, int level, String context) {
        SaasClient.getInstance().configure(eventFrom, userId, deviceId, channelId, setId, eventType, level,
                context);
    }

    /**
     * Saves a collection point for a channel. The int named channel is what is passed as the
     * request timeout. The upload flag is sent as bCruise, and the picture url only when it is
     * non-empty. The url the server stored is returned.
     */
    @Override
    public String addCollectionPoint(final String uuid, final String channelId,
                                        final CollectionPointInfo info, int mode, boolean upload, String content,
                                        int channel) throws BusinessException {
        final SetCollection request = new SetCollection();

        request.data.deviceId = uuid;
        request.data.channelId = channelId;
        request.data.name = info.getName();
        request.data.bCruise = upload;
        if (!TextUtils.isEmpty(info.getPicUrl())) {
            request.data.pic = info.getPicUrl();
        }

        SetCollection.Response response = (SetCollection.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response && null != response.data) {
            return response.data.picUrl;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Fetches the latest message of each requested type. Only a null reply fails; the reply goes
     * to convertLatestMessages, which builds the map keyed by string.
     */
    @Override
    public HashMap<String, UniPushCenterMessageInfo> getPushCenterMessages(final List<String> msgTypes, int channel)
            throws BusinessException {
        final GetUserLatestMessage request = new GetUserLatestMessage();

        request.data.msgType = msgTypes;

        final GetUserLatestMessage.Response response = (GetUserLatestMessage.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response) {
            return ApiResponseConverter.convertLatestMessages(response);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Lists devices that have a compressed-video strategy; no request fields are set. The int
     * named channel is the timeout passed to the client.
     */
    @Override
    public List<NiceDayDeviceInfo> getNiceDayDevices(int channel) throws BusinessException {
        final GetCompressedStrategyDeviceList request = new GetCompressedStrategyDeviceList();

        final GetCompressedStrategyDeviceList.Response response = (GetCompressedStrategyDeviceList.Response) SaasClient
                .getInstance().requestWithTimeout(request, channel);
        if (null != response && null != response.data) {
            return ApiResponseConverter.convertNiceDayDevices(response);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Lists report strategies of the given type. Besides the reply and payload, the
     * reportStrategyList block itself must be present, or code 9 is thrown.
     */
    @Override
    public List<ReportStrategyListInfo> getReportStrategyList(int strategyType, int channel) throws BusinessException {
        final GetReportStrategyList request = new GetReportStrategyList();
        request.data.strategyType = strategyType;

        final GetReportStrategyList.Response response = (GetReportStrategyList.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response && null != response.data && null != response.data.reportStrategyList) {
            return ApiResponseConverter.convertReportStrategyList(response);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Pages through user push messages starting at msgId, count at a time. Only a null reply
     * fails; convertUserPushMessages builds the list.
     */
    @Override
    public List<UniUserPushMessageInfo> getUserPushMessages(final long msgId, final int count, int channel)
            throws BusinessException {
        final GetUserPushMessageList request = new GetUserPushMessageList();
        request.data.msgId = msgId;
        request.data.count = count;

        final GetUserPushMessageList.Response response = (GetUserPushMessageList.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response) {
            return ApiResponseConverter.convertUserPushMessages(response);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Pages the bound device list starting at bindId, limit at a time. Only a null reply fails,
     * and its payload is handed to convertDeviceLiteList even when null.
     */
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
            return ApiResponseConverter.convertDeviceLiteList(response.data);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Pages devices the user has shared out. The account argument fills acceptUserId; a missing
     * deviceList block counts as a failure just like a missing reply.
     */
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
        if (null != response && null != response.data && null != response.data.deviceList) {
            return ApiResponseConverter.convertSharedList(response.data);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Pages video messages of one channel, starting at msgId. The uid argument is the device id;
     * only a null reply fails.
     */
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
            return ApiResponseConverter.convertVideoMessages(response);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Builds one device/channel element per ChannelsBean and asks for the current cloud storage
     * strategy of each. requestChannel sends the same request but converts the payload into a
     * single CloudStateInfo instead of a list.
     */
    @Override
    public List<CloudStorageInfo> getCloudStorages(ChannelRequest channelRequest, int channel) throws BusinessException {
        DeviceCloudCurrentStorageStrategyBatchGet request = new DeviceCloudCurrentStorageStrategyBatchGet();
        for (ChannelRequest.ChannelsBean bean : channelRequest.getChannels()) {
            DeviceCloudCurrentStorageStrategyBatchGet.RequestData.DeviceListElement deviceListBean = new DeviceCloudCurrentStorageStrategyBatchGet.RequestData.DeviceListElement();
            deviceListBean.deviceId = bean.getDeviceId();
            deviceListBean.channelId = bean.getChannelId();
            request.data.deviceList.add(deviceListBean);
        }

        DeviceCloudCurrentStorageStrategyBatchGet.Response response = (DeviceCloudCurrentStorageStrategyBatchGet.Response) SaasClient
                .getInstance().requestWithTimeout(request, channel);
        if (null != response && null != response.data) {
            return ApiResponseConverter.convertCloudStorageList(response.data);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Queries local recordings on the device. The record type description is mapped to a server
     * type: DeviceEvent or DeviceDetect to "videomotion", DeviceManual or DeviceNormal to
     * "normal", DeviceHeaderDetect or DeviceHuman to "human", and anything else, including null,
     * to "all".
     */
    @Override
    public List<RecordInfo> queryDeviceRecords(QueryParams queryParams, int channel) throws BusinessException {
        String type = "all";
        if (TextUtils.equals(queryParams.getRecordType(), RecordInfo.RecordEventType.DeviceEvent.getDescription())
                || TextUtils.equals(queryParams.getRecordType(), RecordInfo.RecordEventType.DeviceDetect.getDescription())) {
            type = "videomotion";
        } else if (TextUtils.equals(queryParams.getRecordType(), RecordInfo.RecordEventType.DeviceManual.getDescription())
                || TextUtils.equals(queryParams.getRecordType(), RecordInfo.RecordEventType.DeviceNormal.getDescription())) {
            type = "normal";
        } else if (TextUtils.equals(queryParams.getRecordType(), RecordInfo.RecordEventType.DeviceHeaderDetect.getDescription())
                || TextUtils.equals(queryParams.getRecordType(), RecordInfo.RecordEventType.DeviceHuman.getDescription())) {
            type = "human";
        }

        final GetLocalRecords request = new GetLocalRecords();

        // QueryParams fields are reused here: sourceName is the device, pageNo the channel,
        // endTime the range start, seekTime the range end, orderType the start offset and pageSize
        // the limit. Times are formatted with TimeUtils.formatTime.
        request.data.deviceId = queryParams.getSourceName();
        request.data.channelId = queryParams.getPageNo() + "";
        request.data.type = type;
        request.data.beginTime = TimeUtils.formatTime(queryParams.getEndTime());
        request.data.endTime = TimeUtils.formatTime(queryParams.getSeekTime());
        request.data.start = queryParams.getOrderType() + "";
        request.data.limit = queryParams.getPageSize() + "";

        final GetLocalRecords.Response response = (GetLocalRecords.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response && null != response.data) {
            return ApiResponseConverter.convertLocalRecordList(response.data.records, queryParams);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Pages the call records of a device. msgId is the cursor record id and offset is the
     * time-zone offset the server uses for local times.
     */
    @Override
    public List<CallRecordInfo> getCallRecords(String uuid, long msgId, int count, int offset, int channel)
            throws BusinessException {
        final GetCallRecordList request = new GetCallRecordList();
        request.data.deviceId = uuid;
        request.data.timezoneOffset = offset;
        request.data.callRecordId = msgId;
        request.data.count = count;

        final GetCallRecordList.Response response = (GetCallRecordList.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response && null != response.data) {
            return ApiResponseConverter.convertCallRecords(response);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Pages condensed recordings of a type from recordId, with count sent as a string.
     * convertCondensedRecords turns the records block into RecordInfo entries.
     */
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

    /**
     * Pages alarm messages of one accessory between beginTime and endTime. msgId becomes
     * beginAlarmId; unlike getAlarmMessagesByRange, no end alarm id is sent. convertApAlarms
     * builds ApAlarmInfo entries.
     */
    @Override
    public List<ApAlarmInfo> getCategoryItems(String uid, String apId, String beginTime, String endTime,
                                              long msgId, int count, int channel) throws BusinessException {
        final GetApAlarmMessage request = new GetApAlarmMessage();

        request.data.deviceId = uid;
        request.data.apId = apId;
        request.data.beginTime = beginTime;
        request.data.endTime = endTime;
        request.data.beginAlarmId = msgId;
        request.data.count = count;

        final GetApAlarmMessage.Response response = (GetApAlarmMessage.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response && null != response.data) {
            return ApiResponseConverter.convertApAlarms(response);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Pages alarm messages of a device channel between two times and between minMsgId and
     * maxMsgId. Only a null reply fails; convertDeviceAlarmMessages builds the list.
     */
    @Override
    public List<UniAlarmMessageInfo> getAlarmMessages(final String uid, final String channelId,
                                                      final String beginTime, final String endTime, final long minMsgId, final long maxMsgId,
                                                      final int count, int channel) throws BusinessException {
        final GetDeviceAlarmMessage request = new GetDeviceAlarmMessage();

        request.data.deviceId = uid;
        request.data.channelId = channelId;
        request.data.beginTime = beginTime;
        request.data.endTime = endTime;
        request.data.beginAlarmId = minMsgId;
        request.data.endAlarmId = maxMsgId;
        request.data.count = count;

        final GetDeviceAlarmMessage.Response response = (GetDeviceAlarmMessage.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response) {
            return ApiResponseConverter.convertDeviceAlarmMessages(response);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Asks an air detector for report data of a type and mode between two UTC time strings. Only a
     * null reply fails; the device id is passed to convertAirReportData with the payload.
     */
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
            return ApiResponseConverter.convertAirReportData(uid, response.data);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Reads the current gear values for the given function types; convertGears turns the payload
     * into GearInfo entries.
     */
    @Override
    public List<GearInfo> getGearList(final String uid, final List<String> types, int channel)
            throws BusinessException {
        final GetGear request = new GetGear();

        request.data.deviceId = uid;
        request.data.type = types;

        final GetGear.Response response = (GetGear.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response && null != response.data) {
            return ApiResponseConverter.convertGears(response.data);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Builds one element per query with its device id, channel ids and accessory ids. When
     * includeVideoAlarm is true, "-1" is appended to the list getChannelIds returns before it is
     * sent.
     */
    @Override
    public List<UniChannelLatestMessageInfo> getChannelLatestMessages(final List<ChannelAlarmQuery> alarmQueries,
                                                                      final boolean includeVideoAlarm, int channel) throws BusinessException {
        final GetDeviceLatestAlarmMessage request = new GetDeviceLatestAlarmMessage();

        ArrayList<DeviceListElement> deviceListElements = new ArrayList<DeviceListElement>();
        for (ChannelAlarmQuery query : alarmQueries) {
            final DeviceListElement deviceListElement = new DeviceListElement();

            deviceListElement.deviceId = query.getDeviceId();
            List<String> channelIds = query.getChannelIds();
            if (includeVideoAlarm) {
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
            return ApiResponseConverter.convertLatestAlarmMessages(response);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Makes the linked bells ring for a test. The ring index is sent as a string alongside the
     * bell ids; success needs a reply with a payload.
     */
    @Override
    public boolean testLinkedBellRing(int index, List<String> bellIds, int channel) throws BusinessException {
        LinkedBellTestRing request = new LinkedBellTestRing();

        request.data.index = String.valueOf(index);
        request.data.bellIds = bellIds;
        Log.i("33084", "  linkedBellTestRing start");
        LinkedBellTestRing.Response response = (LinkedBellTestRing.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response && null != response.data) {
            Log.i("33084", "  linkedBellTestRing success");
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Closes an advertisement; a checked box sends "checkedClose", otherwise "close". Only a null
     * reply fails.
     */
    @Override
    public boolean operateAdvertisement(long adId, boolean checked, int channel) throws BusinessException {
        final OperateAdvertisement request = new OperateAdvertisement();
        request.data.advertisementId = adId;
        request.data.operation = checked ? "checkedClose" : "close";

        final OperateAdvertisement.Response response = (OperateAdvertisement.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Only the member's name is copied into the modify request. Success needs both a reply and a
     * payload.
     */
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

    /**
     * Transfers devices to another account, sending the valid code and the account that received
     * it. Cloud alarms are kept; recordings are deleted only when getDeleteCloudRecords is true,
     * otherwise "retain" is sent.
     */
    @Override
    public boolean transferDevice(final TransferDeviceInfo transferDeviceInfo, int channel) throws BusinessException {
        final UserDeviceTransfer request = new UserDeviceTransfer();
        request.data.acceptAccount = transferDeviceInfo.getAcceptAccount();
        request.data.validCode = transferDeviceInfo.getValidCode();
        request.data.deleteCloudAlarms ="retain";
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

    /**
     * Binds an email or phone to the account with the type string, the account and its valid code.
     * Only a null reply fails.
     */
    @Override
    public boolean bindEmailOrPhone(UniAccountUniversalInfo info, int channel) throws BusinessException {
        final BindEmailOrPhone request = new BindEmailOrPhone();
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

    /**
     * Replaces the bound email or phone. The old account's valid code is sent as accessToken, and
     * the new account goes with its own valid code. Only a null reply fails.
     */
    @Override
    public boolean bindAccount(UniAccountUniversalInfo oldInfo, UniAccountUniversalInfo newInfo, int channel)
            throws BusinessException {
        final ExchangeEmailOrPhone request = new ExchangeEmailOrPhone();
        request.data.oldType = oldInfo.getAccountType().type;
        request.data.oldAccount = oldInfo.getAccount();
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

    /**
     * Registers a new account with type, account, valid code, password and country. Only a null
     * reply fails.
     */
    @Override
    public boolean register(UniAccountUniversalInfo info, String country, int channel) throws BusinessException {
        final Register request = new Register();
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

    /**
     * Sets the hover alarm stay time in the unit the server expects; getHoverAlarm reads it back.
     * Only a null reply fails.
     */
    @Override
    public boolean setDevStayTime(String uuid, int stayTime, int channel) throws BusinessException {
        final SetDevStayTime request = new SetDevStayTime();

        request.data.deviceId = uuid;
        request.data.stayTime = stayTime;

        final SetDevStayTime.Response response = (SetDevStayTime.Response) SaasClient.getInstance()
                .requestWithTimeout(request, channel);
        if (null != response) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Turns the PTZ toward a point picked on the panorama picture, given as x and y pixel
     * positions. Success needs both a reply and a payload.
     */
    @Override
    public boolean panoLocationToPtz(String uuid, int panoX, int panoY, int channel)
            throws BusinessException {
        final PanoLocationToPtz request = new PanoLocationToPtz();

        request.data.deviceId = uuid;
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

    /**
     * Writes the PIR radius and zone switches. A SparseBooleanArray of {0: true, 3: false} becomes
     * [{index 0, "on"}, {index 3, "off"}], in the ascending key order SparseBooleanArray keeps.
     */
    @Override
    public boolean setPirArea(final String uuid, final int distance, final SparseBooleanArray sparseArray,
                                      int channel) throws BusinessException {
        final PirRadiusSet request = new PirRadiusSet();
        final List<ShapedEnableElement> shapedEnables = new ArrayList<ShapedEnableElement>();
        for (int i = 0; i < sparseArray.size(); i++) {
            final ShapedEnableElement shapedEnableElement = new ShapedEnableElement();
            shapedEnableElement.index = sparseArray.keyAt(i);
            shapedEnableElement.enable = sparseArray.valueAt(i) ? "on" : "off";
            shapedEnables.add(shapedEnableElement);
        }

        request.data.deviceId = uuid;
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

    /**
     * Turns the alarm input of one channel on or off; a one-element channel list is sent with "on"
     * or "off".
     */
    @Override
    public boolean setAlarmInAbility(String uuid, final int channelId, final boolean state, int channel)
            throws BusinessException {
        final AlarmInAbilitySet request = new AlarmInAbilitySet();
        request.data.deviceId = uuid;
        final List<ChannelsElement> channelsElements = new ArrayList<ChannelsElement>();

        final ChannelsElement element = new ChannelsElement();
        element.channelId = channelId;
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

    /**
     * Deletes cloud recordings of a channel in a time range. Both millisecond times are turned
     * into local time strings with TimeUtils.toLocalTimeString before sending.
     */
    @Override
    public boolean deleteCloudRecordsByTime(String channelId, long beginTime, long endTime, String deviceId, String type, int requestId) throws BusinessException {
        DeleteCloudRecordByTime interfaceRequest = new DeleteCloudRecordByTime();
        interfaceRequest.data.channelId = channelId;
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

    /**
     * Writes the local alarm plan of several channels. Each SparseArray entry becomes one channel
     * element, with its key as channelId; a null slice list still sends that channel with empty
     * rules, which the device may read as clearing it.
     */
    @Override
    public boolean setTimeSliceMap(String deviceId, SparseArray<List<TimeSlice>> timeSlices, int requestId) throws BusinessException {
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
            channelsElement.channelId = timeSlices.keyAt(i);
            channelsElement.rules = rules;
            channels.add(channelsElement);
        }
        LocalAlarmPlanSet interfaceRequest = new LocalAlarmPlanSet();
        interfaceRequest.data.deviceId = deviceId;
        interfaceRequest.data.content.channels = channels;
        LocalAlarmPlanSet.Response response = (LocalAlarmPlanSet.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Writes the SIM data settings, copying the same five fields getSimInfo reads. Success needs
     * both a reply and a payload.
     */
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

    /**
     * Sets an air-quality threshold: type, max, min and quality type are copied from the info.
     * Only a null reply fails.
     */
    @Override
    public boolean setAd2Threshold(String deviceId, AD2ThresholdInfo ad2ThresholdInfo, int requestId) throws BusinessException {
        ThresholdDataSet interfaceRequest = new ThresholdDataSet();
        interfaceRequest.data.deviceId = deviceId;
        interfaceRequest.data.content.type = ad2ThresholdInfo.getType();
        interfaceRequest.data.content.desc.maxValue = ad2ThresholdInfo.getDescInfo().getMaxValue();
        interfaceRequest.data.content.desc.minValue = ad2ThresholdInfo.getDescInfo().getMinValue();
        interfaceRequest.data.content.desc.qualityType = ad2ThresholdInfo.getDescInfo().getQualityType();
        if (((ThresholdDataSet.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId)) != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Saves a lock key. Key type and each period's period are sent as enum names, the effect time
     * as a string, plus the hijack flag, location and phone. Only a null reply fails.
     */
    @Override
    public boolean saveSecretKey(String deviceId, SecretKeyInfo secretKeyInfo, int requestId) throws BusinessException {
        SetDevKeys interfaceRequest = new SetDevKeys();
        interfaceRequest.data.deviceId = deviceId;
        interfaceRequest.data.type = secretKeyInfo.getType().name();
        interfaceRequest.data.keyId = secretKeyInfo.getKeyId();
        interfaceRequest.data.name = secretKeyInfo.getName();
        interfaceRequest.data.effectTime = String.valueOf(secretKeyInfo.getEffectTime());
        List<SetDevKeys.RequestData.EffectPeriodElement> effectPeriods = new ArrayList<>();
        for (EffectPeriod ep : secretKeyInfo.getPeriods()) {
            SetDevKeys.RequestData.EffectPeriodElement effectPeriodElement = new SetDevKeys.RequestData.EffectPeriodElement();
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

    /**
     * Moves the PTZ by x horizontally, y vertically and z in zoom for the given duration. Success
     * needs both a reply and a payload.
     */
    @Override
    public boolean controlPtz(String deviceId, String channelId, double x, double y, double z, long duration, int requestId) throws BusinessException {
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

    /**
     * Starts a panorama scan. The device password is sent encrypted with CryptoUtils.encrypt,
     * using the device id as the second argument.
     */
    @Override
    public boolean startPanoScan(String deviceId, String password, int requestId) throws BusinessException {
        StartPanoScan interfaceRequest = new StartPanoScan();
        interfaceRequest.data.deviceId = deviceId;
        interfaceRequest.data.secretKey = CryptoUtils.encrypt(password, deviceId);
        StartPanoScan.Response response = (StartPanoScan.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Sets a gear value; func is the function type. Only a null reply fails.
     */
    @Override
    public boolean setGear(String deviceId, String func, int value, int requestId) throws BusinessException {
        SetGear interfaceRequest = new SetGear();
        interfaceRequest.data.deviceId = deviceId;
        interfaceRequest.data.type = func;
        interfaceRequest.data.value = value;
        if (((SetGear.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId)) != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Claims a free cloud strategy. The strategyName argument is sent as channelId and the type as
     * a one-element list of its description. A null reply returns false instead of throwing.
     */
    @Override
    public boolean obtainFreeCloudStrategy(String deviceId, String strategyName, long planId, StrategyInfo.StrategyType strategyType, int requestId) throws BusinessException {
        ObtainDevFreeCloudStrategy request = new ObtainDevFreeCloudStrategy();
        request.data.deviceId = deviceId;
        request.data.channelId = strategyName;
        request.data.strategyId = planId;
        List<String> types = new ArrayList<>();
        types.add(strategyType.getDescription());
        request.data.type = types;
        ObtainDevFreeCloudStrategy.Response res = (ObtainDevFreeCloudStrategy.Response) SaasClient.getInstance().requestWithTimeout(request, requestId);
        if (res != null) {
            return true;
        }
        return false;
    }

    /**
     * Writes the guard plan of an accessory. A null defence area type is sent as "delay", and each
     * TimeSlice becomes one rule with its period, begin and end.
     */
    @Override
    public boolean setApGuardPlan(String deviceId, String apId, ApGuardPlanInfo apGuardPlanInfo, int requestId) throws BusinessException {
        SetApPlan interfaceRequest = new SetApPlan();
        interfaceRequest.data.deviceId = deviceId;
        interfaceRequest.data.apId = apId;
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
     * Links an accessory to a device channel, with hasPreset sent as 1 or 0. A null reply returns
     * false instead of throwing; getDeviceLinkages reads the same 1/0 back.
     */
    @Override
    public boolean setLinkage(String deviceId, String apId, LinkageInfo linkageInfo, int requestId) throws BusinessException {
        SetApLinkage interfaceRequest = new SetApLinkage();
        interfaceRequest.data.deviceId = deviceId;
        interfaceRequest.data.apId = apId;
        interfaceRequest.data.linkDeviceId = linkageInfo.getLinkDeviceId();
        interfaceRequest.data.linkChannelId = linkageInfo.getLinkChannelId();
        interfaceRequest.data.hasPreset = linkageInfo.isHasPreset() ? 1 : 0;
        if (((SetApLinkage.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId)) != null) {
            return true;
        }
        return false;
    }

    /**
     * A null info returns false before any request is built.
     */
    @Override
    public boolean setAbilityStatus(String deviceId, String channelId, AbilityStatusInfo infoBean, int requestId) throws BusinessException {
        if (infoBean == null) {
            return false;
        }
        AbilityEnableConfig interfaceRequest = new AbilityEnableConfig();
        interfaceRequest.data.deviceId = deviceId;
        // An empty channel id selects the device-level write from getDeviceMap; any other value
        // selects the per-channel write from getChannelArray, whose keys become the channel ids.
        // The channelId argument itself is not sent.
        if (TextUtils.isEmpty(channelId)) {
            List<AbilityEnableConfig.RequestData.DeviceElement> deviceElements = new ArrayList<>();
            HashMap<String, String> deviceMap = infoBean.getDeviceMap();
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
            SparseArray<HashMap<String, String>> channelArray = infoBean.getChannelArray();
            for (int j = 0; j < channelArray.size(); j++) {
                AbilityEnableConfig.RequestData.ChannelsElement channelsElement = new AbilityEnableConfig.RequestData.ChannelsElement();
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
                channelsElements.add(channelsElement);
            }
            interfaceRequest.data.channels = channelsElements;
        }
        AbilityEnableConfig.Response response = (AbilityEnableConfig.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Turns the PTZ to a saved collection point; the contactor argument is the point's name.
     */
    @Override
    public boolean turnToCollectionPoint(String deviceId, String channelId, String contactor, int requestId) throws BusinessException {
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

    /**
     * Renames a collection point from oldContactor to newContactor on one channel. Success needs
     * both a reply and a payload.
     */
    @Override
    public boolean renameCollectionPoint(String deviceId, String channelId, String oldContactor, String newContactor, int requestId) throws BusinessException {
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
     * Sets the device time zone by day. madd is the area index and devName the time zone; basicUrl
     * and contactor are the daylight-saving begin and end, sent only when both are non-empty.
     */
    @Override
    public boolean setDeviceTimeZone(String deviceId, String madd, String devName, String basicUrl, String contactor, int requestId) throws BusinessException {
        TimeZoneConfigByDay request = new TimeZoneConfigByDay();
        request.data.deviceId = deviceId;
        request.data.areaIndex = madd;
        request.data.timeZone = devName;
        if (!(TextUtils.isEmpty(basicUrl) || TextUtils.isEmpty(contactor))) {
            request.data.beginSunTime = basicUrl;
            request.data.endSunTime = contactor;
        }
        TimeZoneConfigByDay.Response response = (TimeZoneConfigByDay.Response) SaasClient.getInstance().requestWithTimeout(request, requestId);
        if (response == null) {
            throw new BusinessException(9);
        } else if (response != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Registers the client for push. userName is the push id, module the language, type the time
     * format and state the time-zone offset. Only a null reply fails.
     */
    @Override
    public boolean registerPush(String appKey, String userName, String module, String type, String sound, int state, int requestId) throws BusinessException {
        SetClientPushConfig interfaceRequest = new SetClientPushConfig();
        interfaceRequest.data.appKey = appKey;
        interfaceRequest.data.clientPushId = userName;
        interfaceRequest.data.language = module;
        interfaceRequest.data.timeFormat = type;
        interfaceRequest.data.sound = sound;
        interfaceRequest.data.timezoneOffset = state;
        SetClientPushConfig.Response response = (SetClientPushConfig.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Sends UpdateClientPushConfig with the same field mapping as registerPush, plus
     * pushOpen as the status and pushDevids as the receive-time list.
     */
    @Override
    public boolean updatePushConfig(String appKey, String userName, String module, String type, String sound, int pushOpen, int state, List<String> pushDevids, int requestId) throws BusinessException {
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
     * Renames an accessory. madd is the accessory id and userCellPhone its new name; isSelected
     * sends "yes" or "no" in toDevice. A null reply returns false.
     */
    @Override
    public boolean modifyApDevice(String deviceId, String madd, String userCellPhone, boolean isSelected, int requestId) throws BusinessException {
        ModifyAPDevice interfaceRequest = new ModifyAPDevice();
        interfaceRequest.data.deviceId = deviceId;
        interfaceRequest.data.apId = madd;
        interfaceRequest.data.apName = userCellPhone;
        interfaceRequest.data.toDevice = isSelected ? "yes" : "no";
        if (((ModifyAPDevice.Response) SaasClient.getInstance().requestWithTimeout(interfaceRequest, requestId)) != null) {
            return true;
        }
        return false;
    }

    /**
     * Deletes collection points by name from one channel. Success needs both a reply and a
     * payload.
     */
    @Override
    public boolean deleteCollectionPoints(String deviceId, String channelId, List<String> receivers, int requestId) throws BusinessException {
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
     * Writes the push reminder switch of a device or channel. Only a null reply fails;
     * getPushRemindSwitch reads it back.
     */
    @Override
    public boolean setPushRemindSwitch(String deviceId, String channelId, boolean enable, int requestId) throws BusinessException {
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
     * Like obtainFreeCloudStrategy, a null response gives false rather than an exception.
     */
    @Override
    public boolean setStrategyEnabled(String deviceId, String channelId, boolean open, StrategyInfo.StrategyType strategyType, int requestId) throws BusinessException {
        SetDevCloudStrategyEnable request = new SetDevCloudStrategyEnable();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        // 1 turns the strategy on, 2 turns it off
        request.data.operation = open ? 1 : 2;
        List<String> types = new ArrayList<>();
        types.add(strategyType.getDescription());
        request.data.type = types;
        SetDevCloudStrategyEnable.Response res = (SetDevCloudStrategyEnable.Response) SaasClient.getInstance().requestWithTimeout(request, requestId);
        if (res != null) {
            return true;
        }
        return false;
    }

    /**
     * Deletes cloud recordings by id. Each record's id and region go together, so records from a
     * local query must keep their region.
     */
    @Override
    public boolean deleteCloudRecordsByIds(List<RecordInfo> recordList, String deviceId, String channelId, String sMediaType, int requestId) throws BusinessException {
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
     * Asks which days of a month have local recordings. A null event type is sent as "".
     * parseBooleanBits turns the bitmap into one flag per day.
     */
    @Override
    public boolean[] queryRecordFlags(String deviceId, String channelId, int year, int month, RecordInfo.RecordEventType recordEventType, int requestId) throws BusinessException {
        GetLocalRecordBitmap request = new GetLocalRecordBitmap();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.year = year;
        request.data.month = month;
        request.data.type = recordEventType == null ? "" : recordEventType.getDescription();
        GetLocalRecordBitmap.Response res = (GetLocalRecordBitmap.Response) SaasClient.getInstance().requestWithTimeout(request, requestId);
        if (res == null || res.data == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.parseBooleanBits(res.data.bitmap);
    }

    /**
     * Sends the same batch cloud strategy request as getCloudStorages, but converts the payload
     * through a JSON round trip into one CloudStateInfo.
     */
    @Override
    public CloudStateInfo requestChannel(ChannelRequest channelRequest, int requestId) throws BusinessException {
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
        return (CloudStateInfo) ApiResponseConverter.convertByJson(res.data, new TypeToken<CloudStateInfo>() {
        }.getType());
    }

    /**
     * Does not call the server; DeviceConfigCache.loadDeviceType serves the stored model data for
     * the number.
     */
    @Override
    public DeviceTypeInfo getDeviceType(String deviceNo) throws BusinessException {
        return DeviceConfigCache.loadDeviceType(deviceNo);
    }

    /**
     * Reads zoom and focus of several channels. The device id is passed to convertZoomFocus so
     * each DeviceMetric can carry it.
     */
    @Override
    public List<DeviceMetric> getZoomFocus(String deviceId, List<Integer> channels,
                                              int requestCode)
            throws BusinessException {
        GetZoomFocus request = new GetZoomFocus();
        request.data.deviceId = deviceId;
        request.data.channels = channels;

        GetZoomFocus.Response response = (GetZoomFocus.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertZoomFocus(deviceId, response.data);
    }

    @Override
    public RecordInfo getRecord(QueryParams params, int requestCode) throws BusinessException {
        GetRecordByRecordId.Response response;
        // An empty channel id selects the record-id lookup. A non-empty one is sent as the alarm
        // id instead, and its reply is converted as an alarm record.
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
            GetRecordByAlarmId.Response alarmResponse = (GetRecordByAlarmId.Response) SaasClient.getInstance().requestWithTimeout(recordByAlarmId, requestCode);
            RecordInfo alarmRecord = null == alarmResponse ? null : ApiResponseConverter.convertAlarmRecord(alarmResponse, params.getSourceName(), params.getRecordType());
            if (null == alarmRecord) {
                throw new BusinessException(9);
            }
            return alarmRecord;
        }
        // A reply whose recordId is 0 counts as not found and throws code 9, just like a missing
        // reply.
        if (null == response || null == response.data || 0 == response.data.recordId) {
            throw new BusinessException(9);
        }
        RecordInfo info = new RecordInfo();
        info.setChannelIndex(params.getPageNo() + "");
        info.setDeviceSnCode(params.getSourceName());
        info.setBackgroudThumbUrl(response.data.thumbUrl);
        info.setCloudUrl(response.data.recordPath);
        info.setRecordPath(response.data.recordPath);
        info.setEncryptMode(response.data.encryptMode);
        long startTime = TimeUtils.parseLocalTime(response.data.localBeginTime);
        long endTime = TimeUtils.parseLocalTime(response.data.localEndTime);
        info.setStartTime(startTime);
        info.setEndTime(endTime);
        info.setEventType(RecordInfo.RecordEventType.CloudVideoMsg);
        info.setType(RecordInfo.RecordType.PublicCloud);
        // The file name carries the cloud record type code: "1" gives CloudManual, "2"
        // CloudVideoMsg, "1000" CloudAlarmMsg, "1001" CloudHeaderDetect and "2000"
        // CloudTimeRecord; any other value stays CloudAlarmMsg. The earlier CloudVideoMsg event
        // type is overwritten by this result.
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
        info.setId(params.getLastRecordId());
        return info;
    }

    /**
     * Extends a public live view. As in createPublicLive, the page comes from the reply but the
     * expiry is the publicTime argument.
     */
    @Override
    public UniPublicLiveInfo updatePublicLive(String deviceId, String channelId, long publicTime, int requestCode)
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
            publicLiveInfo.setPublicExpire(publicTime);
            return publicLiveInfo;
        }
    }

    /**
     * Fetches one push message; id, title, content, type, channel and device are copied, and the
     * time string goes through TimeUtils.parseTime.
     */
    @Override
    public UniUserPushMessageInfo getUserPushMessageDetail(long msgId, int requestCode) throws BusinessException {
        GetUserPushMessageDetail request = new GetUserPushMessageDetail();
        request.data.msgId = msgId;
        GetUserPushMessageDetail.Response response = (GetUserPushMessageDetail.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response || null == response.data) {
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

    /**
     * Reads the battery of one remote channel by sending a one-element channel list.
     * convertRemoteElectric builds a single DeviceEletricInfo.
     */
    @Override
    public DeviceEletricInfo getApElectric(String deviceId, int channelId, int requestCode) throws BusinessException {
        List<Integer> channels = new ArrayList<>();
        channels.add(channelId);
        GetRemoteDeviceElectric request = new GetRemoteDeviceElectric();
        request.data.deviceId = deviceId;
        request.data.channels = channels;

        GetRemoteDeviceElectric.Response response = (GetRemoteDeviceElectric.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            return ApiResponseConverter.convertRemoteElectric(response.data);
        }
    }

    /**
     * Logs in with the session set up earlier, sending only the time-zone offset. convertLogin
     * builds the user info.
     */
    @Override
    public UniUserInfo login(int timezoneOffset, int requestCode) throws BusinessException {
        Login request = new Login();
        request.data.timezoneOffset = timezoneOffset;
        Login.Response response = (Login.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            return ApiResponseConverter.convertLogin(response);
        }
    }

    /**
     * Returns the url of the device's panorama picture from the reply.
     */
    @Override
    public String getPanoPictureUrl(String deviceId, int requestCode) throws BusinessException {
        GetPanoPictureUrl request = new GetPanoPictureUrl();
        request.data.deviceId = deviceId;
        GetPanoPictureUrl.Response response = (GetPanoPictureUrl.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            return response.data.url;
        }
    }

    /**
     * Lists link counts per device channel. isExceed is true only when num equals maxNum, so 4 of
     * 4 sets it and 3 of 4 does not.
     */
    @Override
    public List<LinkageInfo> getLinkages(int requestCode)
            throws BusinessException {
        GetDeviceChnLinkNum request = new GetDeviceChnLinkNum();
        GetDeviceChnLinkNum.Response response = (GetDeviceChnLinkNum.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        List<GetDeviceChnLinkNum.ResponseData.LinkagesElement> linkages = response.data.linkages;
        List<LinkageInfo> results = new ArrayList<>();
        for (GetDeviceChnLinkNum.ResponseData.LinkagesElement linkage : linkages) {
            LinkageInfo linkageInfo = new LinkageInfo();
            linkageInfo.setLinkDeviceId(linkage.deviceId);
            linkageInfo.setLinkChannelId(linkage.channelId);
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
        // One page of the bound device list, then the details of the devices on it.
        List<DHDeviceLite> deviceLites = getDeviceLiteList(queryCode, queryCount, type, sort, requestCode);
        // An empty page returns a new list at once, and no detail request is sent.
        if (deviceLites.isEmpty()) {
            return new ArrayList<DHDevice>();
        }
        return getDevicesByLite(deviceLites, requestCode);
    }

    /**
     * Pages devices shared with the user, optionally limited to one owner. A missing deviceList
     * block counts as failure.
     */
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
        if (null == response || null == response.data || null == response.data.deviceList) {
            throw new BusinessException(9);
        } else {
            return ApiResponseConverter.convertBeSharedList(response.data);
        }
    }

    /**
     * Pages unlock records of a lock from recordId, with the time-zone offset for local times.
     */
    @Override
    public List<UnlockRecordInfo> queryUnlockRecords(String deviceId, long recordId, int count,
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

    /**
     * Lists the collection points of a channel; each point takes the name and picture url from the
     * reply and the device id that was asked for.
     */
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
        for (GetCollection.ResponseData.CollectionsElement element : response.data.collections) {
            CollectionPointInfo model = new CollectionPointInfo(element.name, element.picUrl, deviceId);
            models.add(model);
        }

        return models;
    }

    /**
     * Pages alarm messages of one accessory between two times and two alarm ids. Only a null reply
     * fails; convertApAlarmMessages builds UniAlarmMessageInfo entries.
     */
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
            return ApiResponseConverter.convertApAlarmMessages(response);
        }
    }

    @Override
    public void release() {

    }

    /**
     * "token/abc" becomes "uuid\abc" and "default/xyz" becomes "default\xyz"; other values pass
     * unchanged. String.replace drops every occurrence, so "token/a/token/b" becomes "uuid\a/b".
     */
    @Override
    public void setTokenAuth(String token, String uuid) {

        // Turns the "token/" and "default/" key prefixes into their backslash forms
        if (token.startsWith("token/")) {
            token = "uuid\\" + token.replace("token/", "");
        } else if (token.startsWith("default/")) {
            token = "default\\" + token.replace("default/", "");
        }

        SaasClient.getInstance().setAuth(token, uuid);
    }

    /**
     * Unbinds a third-party login with its type and auth code. Only a null reply fails.
     */
    @Override
    public boolean unbindThirdAccount(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String authCode, int requestCode)
            throws BusinessException {
        UnbindThirdAccount request = new UnbindThirdAccount();
        request.data.type = thirdAccountType.type;
        request.data.authCode = authCode;
        UnbindThirdAccount.Response response = (UnbindThirdAccount.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response) {
            throw new BusinessException(9);
        } else {
            return true;
        }

    }

    /**
     * Resets a forgotten password with type, account, valid code and new password. Only a null
     * reply fails.
     */
    @Override
    public boolean forgetPassword(UniAccountUniversalInfo uniAccountUniversalInfo, int requestCode)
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

    /**
     * Sets the motion detection level of one channel in content.stall. Only a null reply fails.
     */
    @Override
    public boolean setMotionDetectStall(String deviceId, String channelId, int stall, int requestCode)
            throws BusinessException {
        MotionDetectStallSet request = new MotionDetectStallSet();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.content.stall = stall;
        MotionDetectStallSet.Response response = (MotionDetectStallSet.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    /**
     * Changes the stored device login held by the server. Success needs both a reply and a
     * payload.
     */
    @Override
    public boolean updateDevicePassword(String deviceId, String deviceUsername, String devicePassword, int requestCode)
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

    /**
     * Adds an accessory with its id, type and model. Success needs both a reply and a payload.
     */
    @Override
    public boolean addApDevice(String deviceId, String apId, String apType,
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

    /**
     * Connects the device to a Wi-Fi network with SSID, BSSID, link mode and password. Only a null
     * reply fails.
     */
    @Override
    public boolean operateWifi(String deviceId, String ssid, String bssId, String link,
                                     String password, int requestCode)
            throws BusinessException {
        WifiOperate request = new WifiOperate();
        request.data.deviceId = deviceId;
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

    /**
     * Turns an ability on or off at device or channel level. The channel id is sent only when
     * non-empty, and enable becomes "on" or "off".
     */
    @Override
    public boolean setAbilitySwitch(String deviceId, String channelId, String type,
                                        boolean enable, int requestCode)
            throws BusinessException {
        TransferSetEnable request = new TransferSetEnable();
        request.data.deviceId = deviceId;
        if (!TextUtils.isEmpty(channelId)) {
            request.data.channelId = channelId;
        }
        request.data.type = type;
        request.data.enable = enable ? "on" : "off";
        TransferSetEnable.Response response = (TransferSetEnable.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    /**
     * Deletes alarm messages of an accessory by alarm id; the ids are sent as given. Only a null
     * reply fails.
     */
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

    /**
     * Deletes video messages by id. Only a null reply fails.
     */
    @Override
    public boolean deleteVideoMessages(List<Long> msgIds, int requestCode) throws BusinessException {
        DeleteVideoMessage request = new DeleteVideoMessage();
        request.data.msgIds = msgIds;
        DeleteVideoMessage.Response response = (DeleteVideoMessage.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    /**
     * Cloud counterpart of queryRecordFlags: the bitmap comes from QueryCloudRecordBitmap, and a
     * null event type is sent as "".
     */
    @Override
    public boolean[] queryEventRecordFlags(String deviceId, String channelId, int year,
                                          int month, RecordInfo.RecordEventType eventType,
                                          int requestCode)
            throws BusinessException {
        QueryCloudRecordBitmap request = new QueryCloudRecordBitmap();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.year = year;
        request.data.month = month;
        request.data.type = eventType == null ? "" : eventType.getDescription();
        QueryCloudRecordBitmap.Response response = (QueryCloudRecordBitmap.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            return ApiResponseConverter.parseBooleanBits(response.data.bitmap);
        }
    }

    /**
     * Returns the panorama scan progress percent from the reply.
     */
    @Override
    public int getPanoScanProgress(String deviceId, int requestCode) throws BusinessException {
        GetPanoScanProgress request = new GetPanoScanProgress();
        request.data.deviceId = deviceId;
        GetPanoScanProgress.Response response = (GetPanoScanProgress.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            return response.data.percent;
        }
    }

    /**
     * Removes the public live view; the returned UniPublicLiveInfo is a new object with no fields
     * set.
     */
    @Override
    public UniPublicLiveInfo deletePublicLive(String deviceId, String channelId,
                                                    int requestCode)
            throws BusinessException {
        DelPublicLive request = new DelPublicLive();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        DelPublicLive.Response response = (DelPublicLive.Response) SaasClient.getInstance().requestWithTimeout(request, requestCode);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            UniPublicLiveInfo uniPublicLiveInfo = new UniPublicLiveInfo();
            return uniPublicLiveInfo;
        }

    }

    /**
     * Reads the stored introduction through DeviceConfigCache.loadIntroduction, with channel
     * passed first and section second.
     */
    @Override
    public DeviceAddDetail queryShareByAccount(String section, String channel) throws BusinessException {
        return DeviceConfigCache.loadIntroduction(channel, section);
    }

    /**
     * Queries cloud recordings. sourceName is the device, pageNo the channel, endTime the range
     * start and seekTime the range end, formatted by toTimeString. recordId is sent as -1L;
     * getLastRecordId is only written to the log.
     */
    @Override
    public List<RecordInfo> queryRecordList(QueryParams queryParams, int timeout) throws BusinessException {
        QueryCloudRecords request = new QueryCloudRecords();
        request.data.deviceId = queryParams.getSourceName();
        request.data.channelId = String.valueOf(queryParams.getPageNo());
        request.data.localBeginTime = TimeUtils.toTimeString(queryParams.getEndTime());
        request.data.localEndTime = TimeUtils.toTimeString(queryParams.getSeekTime());
        request.data.recordId = -1L;
        request.data.count = queryParams.getCount();
        request.data.type = queryParams.getRecordType();
        Logger2.log(TAG, "recordId=" + queryParams.getLastRecordId());
        QueryCloudRecords.Response response = (QueryCloudRecords.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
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
        // sent as the alarm id for an alarm-based lookup, whose reply data is copied into the
        // GetRecordByRecordId response type read below.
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
            GetRecordByAlarmId.Response alarmResponse = (GetRecordByAlarmId.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
            if (alarmResponse != null) {
                // The alarm reply is copied into the record-id type through a Gson round trip,
                // matching fields by JSON name; fields missing from the alarm data stay at
                // defaults, and a recordId of 0 then throws below.
                response = new GetRecordByRecordId.Response();
                response.data = new Gson().fromJson(new Gson().toJson(alarmResponse.data), GetRecordByRecordId.ResponseData.class);
            }
        }

        if (response == null || response.data == null || response.data.recordId == 0) {
            throw new BusinessException(9);
        } else {
            VideoMessageInfo messageInfo = new VideoMessageInfo();
            messageInfo.setThumbUrl(response.data.thumbUrl);
            messageInfo.setDeviceSnCode(queryParams.getSourceName());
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

            long startTime = TimeUtils.parseTime(response.data.localBeginTime);
            long endTime = TimeUtils.parseTime(response.data.localEndTime);
            recordInfo.setStartTime(startTime);
            recordInfo.setEndTime(endTime);
            recordInfo.setEventType(RecordInfo.RecordEventType.CloudVideoMsg);
            recordInfo.setType(RecordInfo.RecordType.PublicCloud);
            // 云录像类型编码映射为事件类型
            RecordInfo.RecordEventType type = RecordInfo.RecordEventType.CloudAlarmMsg;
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
            recordInfo.setEventType(type);


            recordInfo.setFileName(response.data.recordPath);
            // The id set from the reply's recordId a few lines up is overwritten here with the
            // local record id, so callers see the id they asked with.
            recordInfo.setId(queryParams.getLastRecordId());//根据本地的recordId赋值

            messageInfo.mRecordInfo = recordInfo;
            messageInfo.setPicUrl(response.data.thumbUrl);
            return messageInfo;
        }
    }


    /**
     * Reads the Wi-Fi state of one remote channel through a one-element channel list;
     * convertRemoteWifiState builds one WifiStateInfo.
     */
    @Override
    public WifiStateInfo getApWifiState(String deviceId, int channelId, int timeout) throws BusinessException {
        List<Integer> channelIds = new ArrayList<>();
        channelIds.add(channelId);
        WifiCurrentInfoForRemoteDevice request = new WifiCurrentInfoForRemoteDevice();
        request.data.deviceId = deviceId;
        request.data.content.channels = channelIds;
        WifiCurrentInfoForRemoteDevice.Response response = (WifiCurrentInfoForRemoteDevice.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        } else {
            WifiStateInfo wifiStateInfo = ApiResponseConverter.convertRemoteWifiState(response.data);
            return wifiStateInfo;
        }
    }

    /**
     * Binds an email or phone to a third-party login account; convertThirdAccountBind returns the
     * updated user info.
     */
    @Override
    public UniUserInfo thirdAccountBindEmailOrPhone(UniAccountUniversalInfo uniAccountUniversalInfo, int timeout) throws BusinessException {
        ThirdAccountBindEmailOrPhone request = new ThirdAccountBindEmailOrPhone();
        request.data.type = uniAccountUniversalInfo.getAccountType().type;
        request.data.account = uniAccountUniversalInfo.getAccount();
        request.data.validCode = uniAccountUniversalInfo.getValideCode();
        ThirdAccountBindEmailOrPhone.Response response = (ThirdAccountBindEmailOrPhone.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        } else {
            UniUserInfo uniUserInfo = ApiResponseConverter.convertThirdAccountBind(response);
            return uniUserInfo;
        }
    }

    /**
     * Fetches the advertisement list with no request fields; convertAdvertisements builds the
     * list.
     */
    @Override
    public List<AdvertiseInfo> getAdvertises(int timeout) throws BusinessException {
        GetAdvertisement request = new GetAdvertisement();
        GetAdvertisement.Response response = (GetAdvertisement.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        } else {
            List<AdvertiseInfo> adList = ApiResponseConverter.convertAdvertisements(response);
            return adList;
        }
    }

    /**
     * Reads the login history, count entries at most; convertLoginHistory builds the list.
     */
    @Override
    public List<UniClientLoginInfo> getClientLoginList(int count, int timeout) throws BusinessException {
        GetLoginHistory request = new GetLoginHistory();
        request.data.count = count;
        GetLoginHistory.Response response = (GetLoginHistory.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        } else {
            List<UniClientLoginInfo> uniClientLoginInfos = ApiResponseConverter.convertLoginHistory(response);
            return uniClientLoginInfos;
        }
    }

    /**
     * Lists the linkage messages of an accessory alarm; logId is sent as alarmId.
     */
    @Override
    public List<ApLinkageInfo> getApLinkageInfos(String deviceId, String apId, long logId, int timeout) throws BusinessException {
        GetApLinkageMessage request = new GetApLinkageMessage();
        request.data.deviceId = deviceId;
        request.data.apId = apId;
        request.data.alarmId = logId;
        GetApLinkageMessage.Response response = (GetApLinkageMessage.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        } else {
            List<ApLinkageInfo> linkageInfoList = ApiResponseConverter.convertApLinkages(response);
            return linkageInfoList;
        }
    }

    /**
     * Reads the battery of several remote channels; convertRemoteElectricList builds one entry per
     * channel in the reply.
     */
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

    /**
     * Asks for full details of the listed devices. Each lite entry becomes one element with its
     * accessory and channel id lists. Only a null reply fails; its payload goes to
     * convertDeviceDetails even when null.
     */
    @Override
    public List<DHDevice> getDevicesByLite(List<DHDeviceLite> deviceList, int timeout) throws BusinessException {
        DeviceDetailsInfoGetByDeviceIds request = new DeviceDetailsInfoGetByDeviceIds();
        List<DeviceDetailsInfoGetByDeviceIds.RequestData.DeviceListElement> elements = new ArrayList<>();
        for (DHDeviceLite deviceLite : deviceList) {
            DeviceDetailsInfoGetByDeviceIds.RequestData.DeviceListElement element = new DeviceDetailsInfoGetByDeviceIds.RequestData.DeviceListElement();
            element.deviceId = deviceLite.getDeviceId();
            element.apList = deviceLite.getApIdList();
            element.channelList = deviceLite.getChannelIdList();
            elements.add(element);
        }
        request.data.deviceList = elements;
        DeviceDetailsInfoGetByDeviceIds.Response response = (DeviceDetailsInfoGetByDeviceIds.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response) {
            throw new BusinessException(9);
        } else {
            List<DHDevice> dhDevices = ApiResponseConverter.convertDeviceDetails(response.data);
            return dhDevices;
        }
    }

    /**
     * Maps a sensitivity step to sensitivity and threshold values: 1 gives 40/20, 2 gives 40/8, 3
     * gives 60/8, 4 gives 70/3 and 5 gives 80/1. Any other step, such as 0 or 6, sends 0 and 0.
     */
    @Override
    public boolean setMotionDetectSensitivity(String deviceId, String apId, int recorderProgress, int timeout) throws BusinessException {
        int sensitive = 0;
        int thresold = 0;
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
        if (null == response) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    /**
     * Checks a device login by name and password. Success needs both a reply and a payload.
     */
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

    /**
     * Sets an accessory ability; type and enable are sent as strings. A null reply returns false
     * instead of throwing.
     */
    @Override
    public boolean setApEnable(String deviceId, String apId, String type, String enable, int timeout) throws BusinessException {
        SetApEnable request = new SetApEnable();
        request.data.deviceId = deviceId;
        request.data.apId = apId;
        request.data.type = type;
        request.data.enable = enable;
        SetApEnable.Response response = (SetApEnable.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sets the device time zone by week. The apId argument is sent as areaIndex, with the time
     * zone and daylight-saving times unchanged.
     */
    @Override
    public boolean updateDeviceTimeZone(String deviceId, String apId, String timeZone, String beginSunTime, String endSunTime, int timeout) throws BusinessException {
        TimeZoneConfigByWeek request = new TimeZoneConfigByWeek();
        request.data.deviceId = deviceId;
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

    /**
     * Removes linkages of an accessory. The strategyId argument is sent as apId; an empty list
     * sends an empty linkage list.
     */
    @Override
    public boolean deleteApLinkages(String deviceId, String strategyId, List<LinkageInfo> linkageInfos, int timeout) throws BusinessException {
        List<DelApLinkages.RequestData.LinkagesElement> linkages = new ArrayList<>();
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
        request.data.apId = strategyId;
        request.data.linkages = linkages;
        DelApLinkages.Response response = (DelApLinkages.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        // As in setApEnable, a null response yields false rather than an exception.
        if (null == response) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Looks up the recording of an alarm. linkId is the alarm id and fileName the record type;
     * convertAlarmRecord builds the RecordInfo.
     */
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
            RecordInfo recordInfo = ApiResponseConverter.convertAlarmRecord(response, deviceId, fileName);
            return recordInfo;
        }
    }

    /**
     * Reads the public live view; unlike create and update, the expiry comes from the reply's
     * publicTime.
     */
    @Override
    public UniPublicLiveInfo getPublicLive(String deviceId, String channelId, int timeout) throws BusinessException {
        GetPublicLive request = new GetPublicLive();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        GetPublicLive.Response response = (GetPublicLive.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            UniPublicLiveInfo uniPublicLiveInfo = new UniPublicLiveInfo();
            uniPublicLiveInfo.setPage(response.data.page);
            uniPublicLiveInfo.setPublicExpire(response.data.publicTime);
            return uniPublicLiveInfo;
        }
    }

    /**
     * Fetches system messages meant to pop up as dialogs; convertSystemPopMessages builds the
     * list.
     */
    @Override
    public List<UniSystemMessageInfo> getSystemDialogMessages(int timeout) throws BusinessException {
        GetSystemMessagePop request = new GetSystemMessagePop();
        GetSystemMessagePop.Response response = (GetSystemMessagePop.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            List<UniSystemMessageInfo> uniSystemMessageInfos = ApiResponseConverter.convertSystemPopMessages(response);
            return uniSystemMessageInfos;
        }
    }

    @Override
    public List<UniLinkageMessageInfo> getLinkageMessages(String deviceId, String apId, long alarmId, int timeout) throws BusinessException {
        GetApLinkageMessage request = new GetApLinkageMessage();
        // Only a null response fails; a null payload still reaches the converter.
        request.data.alarmId = alarmId;
        request.data.apId = apId;
        request.data.deviceId = deviceId;
        GetApLinkageMessage.Response response = (GetApLinkageMessage.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response) {
            throw new BusinessException(9);
        } else {
            List<UniLinkageMessageInfo> uniLinkageMessageInfos = ApiResponseConverter.convertLinkageMessages(response);
            return uniLinkageMessageInfos;
        }
    }

    /**
     * Reads the current cloud strategies of a channel for the given types;
     * convertCurrentCloudStrategies builds the list.
     */
    @Override
    public List<StrategyInfo> getStrategies(String deviceId, String channelId, List<String> queryType, int timeout) throws BusinessException {
        GetDevCurrentCloudStrategy request = new GetDevCurrentCloudStrategy();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.type = queryType;
        GetDevCurrentCloudStrategy.Response response = (GetDevCurrentCloudStrategy.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            List<StrategyInfo> strategyInfos = ApiResponseConverter.convertCurrentCloudStrategies(response);
            return strategyInfos;
        }
    }

    /**
     * Multi-channel form of getApWifiState; convertRemoteWifiStateList builds one entry per
     * channel.
     */
    @Override
    public List<WifiStateInfo> getWifiStates(String deviceId, List<Integer> channels, int timeout) throws BusinessException {
        WifiCurrentInfoForRemoteDevice request = new WifiCurrentInfoForRemoteDevice();
        request.data.deviceId = deviceId;
        request.data.content.channels = channels;
        WifiCurrentInfoForRemoteDevice.Response response = (WifiCurrentInfoForRemoteDevice.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            List<WifiStateInfo> infos = ApiResponseConverter.convertRemoteWifiStateList(response.data);
            return infos;
        }
    }

    /**
     * Unbinds an email or phone with its type, account and valid code. Only a null reply fails.
     */
    @Override
    public boolean unbindEmailOrPhone(UniAccountUniversalInfo targetAccountInfo, int timeout) throws BusinessException {
        UnbindEmailOrPhone request = new UnbindEmailOrPhone();
        request.data.type = targetAccountInfo.getAccountType().type;
        request.data.account = targetAccountInfo.getAccount();
        request.data.validCode = targetAccountInfo.getValideCode();
        UnbindEmailOrPhone.Response response = (UnbindEmailOrPhone.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    /**
     * Stops a panorama scan; success needs both a reply and a payload.
     */
    @Override
    public boolean stopPanoScan(String deviceId, int timeout) throws BusinessException {
        StopPanoScan request = new StopPanoScan();
        request.data.deviceId = deviceId;
        StopPanoScan.Response response = (StopPanoScan.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    /**
     * The int argument is sent as the string index in content.index, choosing the siren duration
     * slot.
     */
    @Override
    public boolean setSirenDuration(String deviceId, int channelId, int timeout) throws BusinessException {
        SirenTimeSet request = new SirenTimeSet();
        request.data.deviceId = deviceId;
        request.data.content.index = String.valueOf(channelId);
        SirenTimeSet.Response response = (SirenTimeSet.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    /**
     * Binds an order to a device channel. uniqueNumber is the order id and the last string is sent
     * as type.
     */
    @Override
    public boolean bindOrderDevice(String uniqueNumber, String deviceId, String channelIndex, String bindCodeTwoDimensionVideo, int timeout) throws BusinessException {
        OrderBindDev request = new OrderBindDev();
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

    /**
     * Deletes condensed recordings by id. A null list sends an empty id list; each id goes through
     * Long.valueOf.
     */
    @Override
    public boolean deleteRecords(List<RecordInfo> recordInfos, int timeout) throws BusinessException {
        DeleteCondensedRecordsByRecordIds request = new DeleteCondensedRecordsByRecordIds();
        List<Long> values = new ArrayList<>();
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

    /**
     * Reads the guard plan of an accessory. Each rule becomes a TimeSlice of period, begin and
     * end, the same shape setApGuardPlan sends back.
     */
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
            for (GetApPlan.ResponseData.RulesElement rulesElement : response.data.rules) {
                TimeSlice timeSlice = new TimeSlice(rulesElement.period, rulesElement.beginTime, rulesElement.endTime);
                timeSlices.add(timeSlice);
            }
            apGuardPlanInfo.setRules(timeSlices);
            apGuardPlanInfo.setEnableDelay(response.data.enableDelay);
            apGuardPlanInfo.setDefenceAreaType(response.data.defenceAreaType);
            return apGuardPlanInfo;
        }
    }

    /**
     * Reads report strategy details; strategyId is sent as reportId.
     */
    @Override
    public ReportStrategyDetailInfo getReportStrategyDetail(String strategyId, int timeout) throws BusinessException {
        GetReportStrategyDetail request = new GetReportStrategyDetail();
        request.data.reportId = strategyId;
        GetReportStrategyDetail.Response response = (GetReportStrategyDetail.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            ReportStrategyDetailInfo detailInfo = ApiResponseConverter.convertReportStrategyDetail(response);
            return detailInfo;
        }
    }

    /**
     * Reads server config, sending an empty type; convertServerConfig builds the ServerInfo list.
     */
    @Override
    public List<ServerInfo> getServers(int timeout) throws BusinessException {
        GetServerConfig request = new GetServerConfig();
        request.data.type = "";
        GetServerConfig.Response response = (GetServerConfig.Response) SaasClient.getInstance().requestWithTimeout(request, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        } else {
            List<ServerInfo> serverInfoList = ApiResponseConverter.convertServerConfig(response.data);
            return serverInfoList;
        }
    }

    /**
     * Lists the cloud strategies a channel can take; convertDevCloudStrategies builds the list.
     */
    @Override
    public List<StrategyInfo> getStrategyList(String devId, String channelId, List<String> params, int nTimeout) throws BusinessException {
        GetDevCloudStrategyList strategyListApi = new GetDevCloudStrategyList();
        strategyListApi.data.deviceId = devId;
        strategyListApi.data.channelId = channelId;
        strategyListApi.data.type = params;
        GetDevCloudStrategyList.Response res = (GetDevCloudStrategyList.Response) SaasClient.getInstance().requestWithTimeout(strategyListApi, nTimeout);
        if (res != null && res.data != null) {
            return ApiResponseConverter.convertDevCloudStrategies(res);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Reads live air-quality data for the given types. Only a null reply fails; the device id goes
     * to convertAirRealtimeData with the payload.
     */
    @Override
    public List<AD2RealtimeDataInfo> getAd2RealtimeData(String devId, List<String> params, int nTimeout) throws BusinessException {
        RealtimeDataGet api = new RealtimeDataGet();
        api.data.deviceId = devId;
        api.data.content.type = params;
        RealtimeDataGet.Response res = (RealtimeDataGet.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return ApiResponseConverter.convertAirRealtimeData(devId, res.data);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Sends a valid code to the account, with the usage sent as its enum name. Only a null reply
     * fails.
     */
    @Override
    public boolean sendValidCode(UniAccountUniversalInfo accountInfo, int nTimeout) throws BusinessException {
        GetValidCode api = new GetValidCode();
        api.data.type = accountInfo.getAccountType().type;
        api.data.account = accountInfo.getAccount();
        api.data.usage = accountInfo.getUsage().name();
        GetValidCode.Response res = (GetValidCode.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Sets the doorbell volume percent in content.percent; getVolume reads it back.
     */
    @Override
    public boolean setVolume(String devId, int percent, int nTimeout) throws BusinessException {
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

    /**
     * Starts an accessory upgrade from the package url. A null reply returns false instead of
     * throwing.
     */
    @Override
    public boolean executeApUpgrade(String deviceId, String apId, String packageUrl, int nTimeout) throws BusinessException {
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

    /**
     * Deletes alarm messages of an accessory between two times. Only a null reply fails.
     */
    @Override
    public boolean deleteApAlarmMessagesByTime(String deviceId, String apId, String startTime, String endTime, int nTimeout) throws BusinessException {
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

    /**
     * Uploads event logs. Each bean's costs are sent as strings through String.valueOf; id, name,
     * object and the two timestamps are copied as they are.
     */
    @Override
    public boolean reportEvents(List<EventBean> events, int nTimeout) throws BusinessException {
        UserEventLogReport api = new UserEventLogReport();
        ArrayList<UserEventLogReport.RequestData.LogsElement> list = new ArrayList<>();
        for (EventBean bean : events) {
            UserEventLogReport.RequestData.LogsElement log = new UserEventLogReport.RequestData.LogsElement();
            log.id = bean.getId();
            log.name = bean.getName();
            log.object = bean.getObject();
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

    /**
     * Reads the user profile; convertUserInfo builds the result.
     */
    @Override
    public UniUserInfo getUserInfo(int nTimeout) throws BusinessException {
        GetUserInfo api = new GetUserInfo();
        GetUserInfo.Response res = (GetUserInfo.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null) {
            return ApiResponseConverter.convertUserInfo(res);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Checks a valid code and returns the access token from the reply; resetPassword and
     * sendVerifyCode take that token.
     */
    @Override
    public String getAccountToken(UniAccountUniversalInfo uniAccountInfo, int nTimeout) throws BusinessException {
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

    /**
     * Lists compressed recordings of a channel; device and channel ids go to the converter along
     * with the reply.
     */
    @Override
    public List<NiceDayVideoInfo> getNiceDayVideos(String deviceId, String channelId, int nTimeout) throws BusinessException {
        QueryCompressedRecords api = new QueryCompressedRecords();
        api.data.deviceId = deviceId;
        api.data.channelId = channelId;
        QueryCompressedRecords.Response res = (QueryCompressedRecords.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null) {
            return ApiResponseConverter.convertCompressedRecords(res, deviceId, channelId);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Lists the free cloud strategies a channel can take; convertFreeCloudStrategies builds the
     * list.
     */
    @Override
    public List<StrategyInfo> getFreeCloudStrategies(String devId, String channelId, List<String> params, int nTimeout) throws BusinessException {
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

    /**
     * Reads air-quality thresholds for the given types. Only a null reply fails; the device id
     * goes to convertAirThresholds.
     */
    @Override
    public List<AD2ThresholdInfo> getAd2Thresholds(String devId, List<String> params, int nTimeout) throws BusinessException {
        ThresholdDataGet api = new ThresholdDataGet();
        api.data.deviceId = devId;
        api.data.content.type = params;
        ThresholdDataGet.Response res = (ThresholdDataGet.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return ApiResponseConverter.convertAirThresholds(devId, res.data);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Logs out and unregisters the push id. A null reply returns false instead of throwing.
     */
    @Override
    public boolean logout(String clientPushId, int nTimeout) throws BusinessException {
        Logout api = new Logout();
        api.data.clientPushId = clientPushId;
        Logout.Response res = (Logout.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Selects a ring tone by index in content.index.
     */
    @Override
    public boolean setBellMusic(String devId, int index, int nTimeout) throws BusinessException {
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

    /**
     * True only when the reply's enable is exactly "on"; any other value gives false.
     */
    @Override
    public boolean isApEnabled(String deviceId, String apId, String type, int nTimeout) throws BusinessException {
        GetApEnable api = new GetApEnable();
        api.data.deviceId = deviceId;
        api.data.apId = apId;
        api.data.type = type;
        GetApEnable.Response res = (GetApEnable.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null) {
            return "on".equals(res.data.enable);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Deletes alarm messages of a channel between two times. Only a null reply fails.
     */
    @Override
    public boolean deleteChannelAlarmMessagesByTime(String deviceId, String channelId, String startTime, String endTime, int nTimeout) throws BusinessException {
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

    /**
     * Uploads event logs of another bean type: type goes into id, the two timestamps are copied,
     * and content is set only when non-empty.
     */
    @Override
    public boolean reportJjEvents(List<com.mm.android.mobilecommon.jjevent.bean.EventBean> events, int nTimeout) throws BusinessException {
        UserEventLogReport api = new UserEventLogReport();
        List<UserEventLogReport.RequestData.LogsElement> list = new ArrayList<>();
        for (com.mm.android.mobilecommon.jjevent.bean.EventBean bean : events) {
            UserEventLogReport.RequestData.LogsElement log = new UserEventLogReport.RequestData.LogsElement();
            log.id = bean.getType();
            log.startTimestamp = bean.getStartTimestamp();
            log.stopTimestamp = bean.getStopTimestamp();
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

    /**
     * Checks whether the account can be cancelled: the bind, share and open-platform flags are
     * copied.
     */
    @Override
    public AccountCancellationInfo getCancellationInfo(int nTimeout) throws BusinessException {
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

    /**
     * Cancels the account with its valid code. Only the bind and open-platform flags are copied
     * from this reply; the share flag stays at its default.
     */
    @Override
    public AccountCancellationInfo getAccountCancellation(UniAccountUniversalInfo uniAccountInfo, int nTimeout) throws BusinessException {
        Cancellation api = new Cancellation();
        api.data.type = uniAccountInfo.getAccountType().type;
        api.data.account = uniAccountInfo.getAccount();
        api.data.validCode = uniAccountInfo.getValideCode();
        Cancellation.Response res = (Cancellation.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null) {
            AccountCancellationInfo info = new AccountCancellationInfo();
            info.setHasBindDev(res.data.bHaveBindDev);
            info.setOpenPlatformUser(res.data.bOpenUser);
            return info;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Uploads a channel picture and returns the url the server stored.
     */
    @Override
    public String modifyChannelPicture(String deviceId, String channelId, String pictureData, String picType, int nTimeout) throws BusinessException {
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

    /**
     * Changes the nickname. Only a null reply fails.
     */
    @Override
    public boolean modifyNickName(String strNickname, int nTimeout) throws BusinessException {
        ModifyUserNickname api = new ModifyUserNickname();
        api.data.nickname = strNickname;
        ModifyUserNickname.Response res = (ModifyUserNickname.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Sends the third-party ring type int in content.type; queryThirdRingType reads it back.
     */
    @Override
    public boolean notifyThirdRingType(String deviceId, int type, int nTimeout) throws BusinessException {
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

    /**
     * Deletes an accessory. A null reply returns false instead of throwing.
     */
    @Override
    public boolean deleteApDevice(String deviceId, String apId, int nTimeout) throws BusinessException {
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

    /**
     * Reads an ability switch. An empty enable value throws code 9; otherwise only "on" gives
     * true. isDeviceLinked sends the same request with an optional channel.
     */
    @Override
    public boolean isDeviceMatched(String deviceId, String channelId, String type, int nTimeout) throws BusinessException {
        TransferGetEnable api = new TransferGetEnable();
        api.data.deviceId = deviceId;
        api.data.channelId = channelId;
        api.data.type = type;
        TransferGetEnable.Response res = (TransferGetEnable.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null && res.data != null && !TextUtils.isEmpty(res.data.enable)) {
            return "on".equals(res.data.enable);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Alarm ids come in as strings and are parsed with Long.valueOf into the request's own list,
     * so a non-numeric id throws NumberFormatException before sending.
     */
    @Override
    public boolean deleteApAlarmMessages(String deviceId, String apId, List<String> alarmIds, int nTimeout) throws BusinessException {
        DeleteApAlarmMessage api = new DeleteApAlarmMessage();
        for (String alarmId : alarmIds) {
            api.data.alarmIds.add(Long.valueOf(alarmId));
        }
        api.data.apId = apId;
        api.data.deviceId = deviceId;
        DeleteApAlarmMessage.Response res = (DeleteApAlarmMessage.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Removes bells from a door linkage; success needs both a reply and a payload.
     */
    @Override
    public boolean deleteLinkage(String doorId, List<String> bellIds, int nTimeout) throws BusinessException {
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

    /**
     * Tourist form of reportJjEvents, built the same way but sent as TouristEventLogReport.
     */
    @Override
    public boolean reportTouristEvents(List<com.mm.android.mobilecommon.jjevent.bean.EventBean> events, int nTimeout) throws BusinessException {
        TouristEventLogReport api = new TouristEventLogReport();
        List<TouristEventLogReport.RequestData.LogsElement> list = new ArrayList<>();
        for (com.mm.android.mobilecommon.jjevent.bean.EventBean bean : events) {
            TouristEventLogReport.RequestData.LogsElement log = new TouristEventLogReport.RequestData.LogsElement();
            log.id = bean.getType();
            log.startTimestamp = bean.getStartTimestamp();
            log.stopTimestamp = bean.getStopTimestamp();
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

    /**
     * Checks for an app upgrade. Only a null reply fails; convertUpgradeInfo receives the payload.
     */
    @Override
    public UpgradeInfo2 queryUpgradeInfo(int nTimeout) throws BusinessException {
        QueryUpgradeInfo api = new QueryUpgradeInfo();
        QueryUpgradeInfo.Response res = (QueryUpgradeInfo.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return ApiResponseConverter.convertUpgradeInfo(res.data);
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Polls accessory upgrade progress; version, percent and status are copied.
     */
    @Override
    public UpgradeStatusInfo getApUpgradeProgress(String deviceId, String apId, int nTimeout) throws BusinessException {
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

    /**
     * Exports account data with the valid code. Only a null reply fails.
     */
    @Override
    public boolean exportAccountInfo(UniAccountUniversalInfo uniAccountInfo, int nTimeout) throws BusinessException {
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
    public boolean verifyPassword(UniAccountUniversalInfo uniAccountInfo, String password, int nTimeout) throws BusinessException {
        // Sends a CheckPassword request with account type, account and the password to check.
        CheckPassword api = new CheckPassword();
        api.data.type = uniAccountInfo.getAccountType().type;
        api.data.account = uniAccountInfo.getAccount();
        api.data.password = password;
        CheckPassword.Response res = (CheckPassword.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean verifyPhone(String phone, int nTimeout) throws BusinessException {
        // Sends a CheckPhone request with the phone.
        CheckPhone api = new CheckPhone();
        api.data.phone = phone;
        CheckPhone.Response res = (CheckPhone.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean resetPassword(String accessToken, String password, String confirmPassword, String account, int nTimeout) throws BusinessException {
        // Sends a ResetPassword request with the account, the new password twice and the access
        // token a CheckValidCode request gave.
        ResetPassword api = new ResetPassword();
        api.data.accessToken = accessToken;
        api.data.account = account;
        api.data.password = password;
        api.data.confirmPassword = confirmPassword;
        ResetPassword.Response res = (ResetPassword.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    @Override
    public boolean sendVerifyCode(String accessToken, int nTimeout) throws BusinessException {
        // Sends a GetValidCodeByToken request with the access token a CheckValidCode request gave.
        GetValidCodeByToken api = new GetValidCodeByToken();
        api.data.accessToken = accessToken;
        GetValidCodeByToken.Response res = (GetValidCodeByToken.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Changes the account country. Only a null reply fails.
     */
    @Override
    public boolean modifyCountry(String country, int nTimeout) throws BusinessException {
        ModifyUserCountry api = new ModifyUserCountry();
        api.data.country = country;
        ModifyUserCountry.Response res = (ModifyUserCountry.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Unbinds a remote channel from a hub, with the channel in content.channelId.
     */
    @Override
    public boolean unbindRemoteDevice(String deviceId, int channelId, int nTimeout) throws BusinessException {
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

    /**
     * Checks an image captcha by code id, code and usage. Only a null reply fails.
     */
    @Override
    public boolean checkImageValidCode(String codeId, String code, String usage, int nTimeout) throws BusinessException {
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

    /**
     * Changes the device login password. Success needs both a reply and a payload.
     */
    @Override
    public boolean modifyDevicePassword(String deviceId, String username, String oldPassword, String newPassword, int nTimeout) throws BusinessException {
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

    /**
     * Channel form of deleteApAlarmMessages: string ids are parsed with Long.valueOf before
     * sending.
     */
    @Override
    public boolean deleteChannelAlarmMessages(String deviceId, String channelId, List<String> alarmIds, int nTimeout) throws BusinessException {
        DeleteDeviceAlarmMessage api = new DeleteDeviceAlarmMessage();
        for (String alarmId : alarmIds) {
            api.data.alarmIds.add(Long.valueOf(alarmId));
        }
        api.data.channelId = channelId;
        api.data.deviceId = deviceId;
        DeleteDeviceAlarmMessage.Response res = (DeleteDeviceAlarmMessage.Response) SaasClient.getInstance().requestWithTimeout(api, nTimeout);
        if (res != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Links bells to a door; success needs both a reply and a payload.
     */
    @Override
    public boolean addLinkage(String doorId, List<String> bellIds, int nTimeout) throws BusinessException {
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

    /**
     * Reads the alarm input switch of several channels; convertAlarmInAbility builds a
     * SparseBooleanArray keyed by channel.
     */
    @Override
    public SparseBooleanArray getChannelSwitchMap(String deviceId, List<Integer> deviceChn, int nTimeout) throws BusinessException {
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

    /**
     * Uploads the user icon; convertUserIcon builds the UserIcon from the reply.
     */
    @Override
    public UniUserInfo.UserIcon modifyUserIcon(String pic, int timeOut) throws BusinessException {
        UpdateUserIcon code = new UpdateUserIcon();
        code.data.pic = pic;
        UpdateUserIcon.Response response = (UpdateUserIcon.Response) SaasClient.getInstance().requestWithTimeout(code, timeOut);
        if (response != null && response.data != null) {
            return ApiResponseConverter.convertUserIcon(response);
        }
        throw new BusinessException(9);
    }

    /**
     * Reads the web page urls; convertH5Pages builds the list.
     */
    @Override
    public List<WebUrlInfo> getWebUrls(int timeOut) throws BusinessException {
        GetH5Pages info = new GetH5Pages();
        GetH5Pages.Response response = (GetH5Pages.Response) SaasClient.getInstance().requestWithTimeout(info, timeOut);
        if (response != null && response.data != null) {
            return ApiResponseConverter.convertH5Pages(response.data);
        }
        throw new BusinessException(9);
    }

    /**
     * Lists the linkages of an accessory. hasPreset is true only when the reply sends 1, the
     * reverse of setLinkage's 1/0 encoding.
     */
    @Override
    public List<LinkageInfo> getDeviceLinkages(String deviceId, String apId, int timeOut) throws BusinessException {
        GetApLinkages getApLinkages = new GetApLinkages();
        getApLinkages.data.deviceId = deviceId;
        getApLinkages.data.apId = apId;
        GetApLinkages.Response response = (GetApLinkages.Response) SaasClient.getInstance().requestWithTimeout(getApLinkages, timeOut);
        if (response != null && response.data != null) {
            List<LinkageInfo> lis = new ArrayList<>();
            for (GetApLinkages.ResponseData.LinkagesElement t : response.data.linkages) {
                LinkageInfo ll = new LinkageInfo();
                ll.setLinkDeviceId(t.linkDeviceId);
                ll.setLinkChannelId(t.linkChannelId);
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

    /**
     * The slot is sent as a string index in content.index.
     */
    @Override
    public boolean setSearchLightMode(String deviceId, int slot, int timeOut) throws BusinessException {
        SearchLightWorkModeSet SearchLightWorkModeSet = new SearchLightWorkModeSet();
        SearchLightWorkModeSet.data.deviceId = deviceId;
        SearchLightWorkModeSet.data.content.index = String.valueOf(slot);
        SearchLightWorkModeSet.Response response = (SearchLightWorkModeSet.Response) SaasClient.getInstance().requestWithTimeout(SearchLightWorkModeSet, timeOut);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);

    }

    /**
     * Reads an ability switch, with the channel sent only when non-empty.
     * ApiResponseConverter.isTransferEnabled decides the result from the reply.
     */
    @Override
    public boolean isDeviceLinked(String deviceId, String channelId, String type, int timeOut) throws BusinessException {
        TransferGetEnable transferGetEnable = new TransferGetEnable();
        transferGetEnable.data.deviceId = deviceId;
        if (!TextUtils.isEmpty(channelId)) {
            transferGetEnable.data.channelId = channelId;
        }
        transferGetEnable.data.type = type;
        TransferGetEnable.Response response = (TransferGetEnable.Response) SaasClient.getInstance().requestWithTimeout(transferGetEnable, timeOut);
        if (response != null && response.data != null) {
            return ApiResponseConverter.isTransferEnabled(response);
        }
        throw new BusinessException(9);

    }

    /**
     * Cancels a device with its valid code and deletes both cloud recordings and alarms.
     */
    @Override
    public boolean cancelDevices(String validCode, String deviceId, String option, String extraOption, int timeOut)
            throws BusinessException {
        UserDeviceCancel userDeviceCancel = new UserDeviceCancel();
        userDeviceCancel.data.validCode = validCode;
        userDeviceCancel.data.deviceId = deviceId;
        userDeviceCancel.data.deleteCloudRecords = "delete";
        userDeviceCancel.data.deleteCloudAlarms = "delete";
        UserDeviceCancel.Response response = (UserDeviceCancel.Response) SaasClient.getInstance().requestWithTimeout(userDeviceCancel, timeOut);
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

    /**
     * Returns the reportId of the GetReportByDeviceId reply as the long.
     */
    @Override
    public long getDeviceTime(String deviceId, String channelId, int timeOut) throws BusinessException {
        GetReportByDeviceId getReportByDeviceId = new GetReportByDeviceId();
        getReportByDeviceId.data.deviceId = deviceId;
        getReportByDeviceId.data.channelId = channelId;
        GetReportByDeviceId.Response response = (GetReportByDeviceId.Response) SaasClient.getInstance().requestWithTimeout(getReportByDeviceId, timeOut);
        if (response != null && response.data != null) {
            return response.data.reportId;
        }
        throw new BusinessException(9);
    }

    /**
     * Lists the temporary keys of a lock. Keys reported "notUsed" come first, then "bUsed" and
     * "failed" keys, both shown as failed. Each group is sorted on its own; a key with any other
     * status is built but left out.
     */
    @Override
    public SmartLockSnapKeyInfos getSnapKeys(String deviceId, int timeOut) throws BusinessException {
        GetSnapkeyList getSnapkeyList = new GetSnapkeyList();
        getSnapkeyList.data.deviceId = deviceId;
        GetSnapkeyList.Response response = (GetSnapkeyList.Response) SaasClient.getInstance().requestWithTimeout(getSnapkeyList, timeOut);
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
                info.setCreateUtcTime(t.createUtcTime);
                info.setCreateLocalTime(t.createLocalTime);
                info.setLocalTime(t.localTime);
                info.setUtcTime(t.utcTime);
            }
            Collections.sort(notUsedKeys);
            Collections.sort(failedKeys);
            infos.addAll(notUsedKeys);
            infos.addAll(failedKeys);
            // With two unused and three failed keys, the count is 2 and the list holds all five,
            // unused first.
            snapKeys.setUnUsedKeyCount(notUsedKeys.size());
            snapKeys.setK5SnapKeyList(infos);
            return snapKeys;
        }
        throw new BusinessException(9);
    }

    /**
     * Asks for square lives with count 4 and returns the raw body text of the reply, not a parsed
     * field.
     */
    @Override
    public String getServerUrl(int timeOut) throws BusinessException {
        GetSquareLives serverUrlToDevice = new GetSquareLives();
        serverUrlToDevice.data.count = 4;
        GetSquareLives.Response response = (GetSquareLives.Response) SaasClient.getInstance().requestWithTimeout(serverUrlToDevice, timeOut);
        if (response != null) {
            return response.getBody();
        }
        throw new BusinessException(9);
    }

    /**
     * Reads the signal strength of the listed accessories; each entry keeps its accessory id and
     * intensity.
     */
    @Override
    public List<SignalStrengthInfo> getSignalStrengths(String deviceId, List<String> accessoryId, int timeOut) throws BusinessException {
        AccessorySignalGet getDeviceSignalStrength = new AccessorySignalGet();
        getDeviceSignalStrength.data.deviceId = deviceId;
        getDeviceSignalStrength.data.content.accessoryId = accessoryId;
        AccessorySignalGet.Response response = (AccessorySignalGet.Response) SaasClient.getInstance().requestWithTimeout(getDeviceSignalStrength, timeOut);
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

    /**
     * The slot is sent as a string index in content.index.
     */
    @Override
    public boolean setSearchLightTime(String deviceId, int slot, int timeOut) throws BusinessException {
        LightTimeSet LightTimeSet = new LightTimeSet();
        LightTimeSet.data.deviceId = deviceId;
        LightTimeSet.data.content.index = String.valueOf(slot);
        LightTimeSet.Response response = (LightTimeSet.Response) SaasClient.getInstance().requestWithTimeout(LightTimeSet, timeOut);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);

    }

    /**
     * Deletes a lock key by type and key id. Only a null reply fails.
     */
    @Override
    public boolean deleteSecretKey(String deviceId, String type, String keyId, int timeOut)
            throws BusinessException {
        DeleteDevKeys deleteDevKeys = new DeleteDevKeys();
        deleteDevKeys.data.deviceId = deviceId;
        deleteDevKeys.data.type = type;
        deleteDevKeys.data.keyId = keyId;
        DeleteDevKeys.Response response = (DeleteDevKeys.Response) SaasClient.getInstance().requestWithTimeout(deleteDevKeys, timeOut);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Writes the share list of an accessory, one element per friend with user id and functions.
     * Only a null reply fails.
     */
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
            // The friend's function bit mask is converted by DeviceUtils.flagsToString into the
            // element's functions field.
            element.functions = DeviceUtils.flagsToString(f.getFunction());
            shareList.add(element);
        }
        apShareListSet.data.shareList = shareList;
        ApShareListSet.Response response = (ApShareListSet.Response) SaasClient.getInstance().requestWithTimeout(apShareListSet, timeOut);
        if (response != null) {
            return response != null;
        }
        throw new BusinessException(9);
    }

    /**
     * Reads the hover alarm stay time; convertHoverAlarm builds the HoverAlarmInfo.
     */
    @Override
    public HoverAlarmInfo getHoverAlarm(String deviceId, int timeOut) throws BusinessException {
        GetDevStayTime getDevStayTime = new GetDevStayTime();
        getDevStayTime.data.deviceId = deviceId;
        GetDevStayTime.Response response = (GetDevStayTime.Response) SaasClient.getInstance().requestWithTimeout(getDevStayTime, timeOut);
        if (response != null && response.data != null) {
            return ApiResponseConverter.convertHoverAlarm(response);
        }
        throw new BusinessException(9);
    }

    /**
     * Reads a lock key's details. Only a null reply fails; type and key id go to convertSecretKey.
     */
    @Override
    public SecretKeyInfo querySecretKey(String deviceId, String type, String keyId, int timeOut)
            throws BusinessException {
        GetSecretKeyDetail getSecretKeyDetail = new GetSecretKeyDetail();
        getSecretKeyDetail.data.deviceId = deviceId;
        getSecretKeyDetail.data.type = type;
        getSecretKeyDetail.data.keyId = keyId;
        GetSecretKeyDetail.Response response = (GetSecretKeyDetail.Response) SaasClient.getInstance().requestWithTimeout(getSecretKeyDetail, timeOut);
        if (response != null) {
            return ApiResponseConverter.convertSecretKey(type, keyId, response);
        }
        throw new BusinessException(9);
    }

    /**
     * Reads accessory upgrade info. canBeUpgrade is derived from compareVersions: "1.2.10" against
     * "1.2.9" is newer, so it becomes false; "1.2" against "1.3" gives true.
     */
    @Override
    public UpgradeInfo getApUpgradeInfo(String deviceId, String apId, int timeOut) throws BusinessException {
        QueryApUpgradeInfo queryApUpgradeInfo = new QueryApUpgradeInfo();
        queryApUpgradeInfo.data.deviceId = deviceId;
        queryApUpgradeInfo.data.apId = apId;
        QueryApUpgradeInfo.Response response = (QueryApUpgradeInfo.Response) SaasClient.getInstance().requestWithTimeout(queryApUpgradeInfo, timeOut);
        if (response != null && response.data != null) {
            UpgradeInfo upgradeInfo = new UpgradeInfo();
            upgradeInfo.setStatus(response.data.apStatus);
            upgradeInfo.setCurrentVersion(response.data.apVersion);
            upgradeInfo.setUpgradeVersion(response.data.upgradeVersion);
            upgradeInfo.setUpgradeDescription(response.data.upgradeDescription);
            upgradeInfo.setUpgradeUrl(response.data.upgradeUrl);
            if (compareVersions(upgradeInfo.getCurrentVersion(), upgradeInfo.getUpgradeVersion()) >= 0) {
                upgradeInfo.setCanBeUpgrade(false);
            } else {
                upgradeInfo.setCanBeUpgrade(true);
            }
            return upgradeInfo;
        }
        throw new BusinessException(9);
    }

    /**
     * Compares dotted versions segment by segment, padding the shorter with "0": "1.2" and "1.2.0"
     * are equal, and "1.10" beats "1.9" numerically. When either segment is not a number, both are
     * compared as strings, so "1.2" against "1.x" compares "2" with "x".
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i] : "0";
            String sb = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(sa), Long.parseLong(sb));
            } catch (NumberFormatException e) {
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Deletes all condensed recordings of the user; success needs both a reply and a payload.
     */
    @Override
    public boolean deleteCondensedRecordsByUser(int timeOut) throws BusinessException {
        DeleteCondensedRecordsByUserId deleteCondensedRecordsByUserId = new DeleteCondensedRecordsByUserId();
        DeleteCondensedRecordsByUserId.Response response = (DeleteCondensedRecordsByUserId.Response) SaasClient.getInstance().requestWithTimeout(deleteCondensedRecordsByUserId, timeOut);
        if (response != null && response.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Removes users from the share list of an accessory. Only a null reply fails.
     */
    @Override
    public boolean deleteApSharedList(String deviceId, String apId, List<String> userIdList, int timeOut)
            throws BusinessException {

        ApSharedListDel apSharedListDel = new ApSharedListDel();
        apSharedListDel.data.deviceId = deviceId;
        apSharedListDel.data.apId = apId;
        apSharedListDel.data.userIdList = userIdList;
        ApSharedListDel.Response response = (ApSharedListDel.Response) SaasClient.getInstance().requestWithTimeout(apSharedListDel, timeOut);
        if (response != null) {
            return response != null;
        }
        throw new BusinessException(9);
    }

    /**
     * Each number's list position becomes its index string: ["123", "", "456"] goes out as index
     * "0", "1" and "2". This pairs with getSimContacts, which fills eight empty slots.
     */
    @Override
    public boolean setSimContacts(String deviceId, List<String> contactNumber, int timeOut)
            throws BusinessException {
        SIMContactSet SIMContactSet = new SIMContactSet();
        SIMContactSet.data.deviceId = deviceId;
        List<SIMContactSet.RequestData.Content.DetailsElement> content = new ArrayList<>();
        for (int i = 0; i < contactNumber.size(); i++) {
            SIMContactSet.RequestData.Content.DetailsElement element = new SIMContactSet.RequestData.Content.DetailsElement();
            element.index = "" + i;
            element.phone = contactNumber.get(i);
            content.add(element);
        }
        SIMContactSet.data.content.details = content;
        SIMContactSet.Response response = (SIMContactSet.Response) SaasClient.getInstance().requestWithTimeout(SIMContactSet, timeOut);
        if (response != null && response.data != null) {
            return true;
        }
        throw new BusinessException(9);

    }

    /**
     * Reads the result of adding an accessory; existence, status, name, type, model, version,
     * enable and IO type are copied.
     */
    @Override
    public AddApResult addAccessPoint(String deviceId, String apId, int timeOut) throws BusinessException {
        GetAddApResult getAddApResult = new GetAddApResult();
        getAddApResult.data.deviceId = deviceId;
        getAddApResult.data.apId = apId;
        GetAddApResult.Response response = (GetAddApResult.Response) SaasClient.getInstance().requestWithTimeout(getAddApResult, timeOut);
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

    /**
     * Reads all face members through a JSON round trip into FamilyMember.
     */
    @Override
    public FamilyMember getFamilyMember(int timeOut) throws BusinessException {
        GetAllFaceMember getAllFaceMember = new GetAllFaceMember();
        GetAllFaceMember.Response response = (GetAllFaceMember.Response) SaasClient.getInstance().requestWithTimeout(getAllFaceMember, timeOut);
        if (response != null && response.data != null) {

            return (FamilyMember) ApiResponseConverter.convertByJson(response.data, new TypeToken<FamilyMember>() {
            }.getType());
        }
        throw new BusinessException(9);
    }

    /**
     * Reads info needed to bind a device. Only a null reply fails; convertDeviceAddInfo receives
     * the payload.
     */
    @Override
    public DeviceAddInfo getDeviceAddInfo(String deviceId, String deviceCodeModel, String deviceModelName, int timeOut)
            throws BusinessException {
        UserDeviceInfoToBindGet userDeviceInfoToBindGet = new UserDeviceInfoToBindGet();
        userDeviceInfoToBindGet.data.deviceId = deviceId;
        userDeviceInfoToBindGet.data.deviceCodeModel = deviceCodeModel;
        userDeviceInfoToBindGet.data.deviceModelName = deviceModelName;
        UserDeviceInfoToBindGet.Response response = (UserDeviceInfoToBindGet.Response) SaasClient.getInstance().requestWithTimeout(userDeviceInfoToBindGet, timeOut);
        if (response != null) {
            return ApiResponseConverter.convertDeviceAddInfo(response.data);
        }
        throw new BusinessException(9);
    }

    /**
     * Reads the device battery; convertDeviceElectric builds the result.
     */
    @Override
    public DeviceEletricInfo getDeviceElectric(String deviceId, int timeOut) throws BusinessException {
        GetDeviceElectric getDeviceElectric = new GetDeviceElectric();
        getDeviceElectric.data.deviceId = deviceId;
        GetDeviceElectric.Response response = (GetDeviceElectric.Response) SaasClient.getInstance().requestWithTimeout(getDeviceElectric, timeOut);
        if (response != null && response.data != null) {
            return ApiResponseConverter.convertDeviceElectric(response);
        }
        throw new BusinessException(9);
    }

    /**
     * Writes the alarm plan of one channel. The channel id is parsed with Integer.valueOf, so a
     * non-numeric id throws before sending.
     */
    @Override
    public boolean setTimeSliceList(String deviceId, String channelId, List<TimeSlice> sliceList, int timeOut) throws BusinessException {
        AlarmPlanSet AlarmPlanSet = new AlarmPlanSet();
        AlarmPlanSet.data.deviceId = deviceId;
        List<AlarmPlanSet.RequestData.Content.ChannelsElement> channels = new ArrayList<>();
        AlarmPlanSet.RequestData.Content.ChannelsElement element = new AlarmPlanSet.RequestData.Content.ChannelsElement();
        List<AlarmPlanSet.RequestData.Content.ChannelsElement.RulesElement> rules = new ArrayList<>();
        for (TimeSlice timeSlice : sliceList) {
            AlarmPlanSet.RequestData.Content.ChannelsElement.RulesElement rulesElement = new AlarmPlanSet.RequestData.Content.ChannelsElement.RulesElement();
            rulesElement.period = timeSlice.getPeriod();
            rulesElement.beginTime = timeSlice.getBeginTime();
            rulesElement.endTime = timeSlice.getEndTime();
            rules.add(rulesElement);
        }
        element.channelId = Integer.valueOf(channelId);
        element.rules = rules;
        channels.add(element);
        AlarmPlanSet.data.content.channels = channels;
        AlarmPlanSet.Response response = (AlarmPlanSet.Response) SaasClient.getInstance().requestWithTimeout(AlarmPlanSet, timeOut);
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

    /**
     * Reads the state of an order. An empty state throws code 9 just like a missing reply.
     */
    @Override
    public String queryOrderInfo(String orderId, String type, int timeOut) throws BusinessException {
        QueryOrderInfoByOrderId queryOrderInfoByOrderId = new QueryOrderInfoByOrderId();
        queryOrderInfoByOrderId.data.orderId = orderId;
        queryOrderInfoByOrderId.data.type = type;
        QueryOrderInfoByOrderId.Response response = (QueryOrderInfoByOrderId.Response) SaasClient.getInstance().requestWithTimeout(queryOrderInfoByOrderId, timeOut);
        if (response != null && response.data != null) {
            if (!TextUtils.isEmpty(response.data.state)) {
                return response.data.state;
            }
        }
        throw new BusinessException(9);
    }

    /**
     * Opens the lock. A null reply returns false instead of throwing.
     */
    @Override
    public boolean openDoor(String deviceId, int timeOut) throws BusinessException {
        OpenDoor openDoor = new OpenDoor();
        openDoor.data.deviceId = deviceId;
        OpenDoor.Response response = (OpenDoor.Response) SaasClient.getInstance().requestWithTimeout(openDoor, timeOut);
        if (response != null) {
            return true;
        }
        return false;
    }

    /**
     * Renames a device or channel, with the channel sent only when non-empty. Only a null reply
     * fails.
     */
    @Override
    public boolean modifyDeviceName(String deviceId, String channelId, String name, int timeOut)
            throws BusinessException {

        DeviceNameModify deviceNameModify = new DeviceNameModify();
        deviceNameModify.data.deviceId = deviceId;
        if (!TextUtils.isEmpty(channelId)) {
            deviceNameModify.data.channelId = channelId;
        }
        deviceNameModify.data.name = name;
        DeviceNameModify.Response response = (DeviceNameModify.Response) SaasClient.getInstance().requestWithTimeout(deviceNameModify, timeOut);
        if (response != null) {
            return response != null;
        }
        throw new BusinessException(9);

    }

    /**
     * Local record form of setTimeSliceList: the same rules go out as LocalRecordPlanSet.
     */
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
        element.channelId = Integer.valueOf(channelId);
        element.rules = rules;
        channels.add(element);
        localRecordPlanSet.data.content.channels = channels;
        LocalRecordPlanSet.Response response = (LocalRecordPlanSet.Response) SaasClient.getInstance().requestWithTimeout(localRecordPlanSet, timeOut);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Reads the push config. Every space in each receive-time entry is removed, so "08:00 - 20:00"
     * becomes "08:00-20:00".
     */
    @Override
    public UniPushConfigInfo queryPushConfig(String appKey, String clientPushToken, int timeOutMills) throws BusinessException {
        GetClientPushConfig request = new GetClientPushConfig();
        request.data.appKey = appKey;
        request.data.clientPushId = clientPushToken;
        GetClientPushConfig.Response response = (GetClientPushConfig.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null && response.data != null) {
            UniPushConfigInfo info = new UniPushConfigInfo();
            info.setStatus(response.data.status);
            info.setLanguage(response.data.language);
            info.setTimeFormat(response.data.timeFormat);
            info.setSound(response.data.sound);
            info.setTimezoneOffset(response.data.timezoneOffset);
            List<String> list = new ArrayList<>();
            for (String str : response.data.receiveTime) {
                str = str.replaceAll(" ", "");
                list.add(str);
            }
            info.setReceiveTime(list);
            return info;
        }
        throw new BusinessException(9);
    }

    /**
     * Shares a device or channel. The channel goes only when non-empty, and each share entry
     * carries account, type and functions. The reply's userId is returned.
     */
    @Override
    public String shareDeviceToUsers(String deviceId, String deviceCode, List<ShareInfo> shareInfoList, int timeOutMills)
            throws BusinessException {
        ShareDeviceAdd request = new ShareDeviceAdd();
        request.data.deviceId = deviceId;
        if (!TextUtils.isEmpty(deviceCode)) {
            request.data.channelId = deviceCode;
        }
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
            return response.data.userId;
        }
        throw new BusinessException(9);
    }

    /**
     * Requests the device's keys and converts the response through convertDevKeys.
     */
    @Override
    public List<DevKeyInfo> queryDevKeys(String deviceId, int timeOutMills) throws BusinessException {
        GetDevKeys request = new GetDevKeys();
        request.data.deviceId = deviceId;
        GetDevKeys.Response response = (GetDevKeys.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null && response.data != null) {
            return ApiResponseConverter.convertDevKeys(response);
        }
        throw new BusinessException(9);
    }

    /**
     * Writes the motion region string of a channel. Only a null reply fails.
     */
    @Override
    public boolean setMotionRegion(String deviceId, String channelId, String region, int timeOutMills) throws BusinessException {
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
     * Wakes the device. Only a null reply fails.
     */
    @Override
    public boolean wakeUpDevice(String deviceId, int timeOutMills) throws BusinessException {
        Wakeup request = new Wakeup();
        request.data.deviceId = deviceId;
        Wakeup.Response response = (Wakeup.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Changes the account password from old to new. Only a null reply fails.
     */
    @Override
    public boolean changePassword(String oldPassword, String newPassword, int timeOutMills) throws BusinessException {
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
     * Adds a stream encryption key; the password argument is sent as secretKey with the access
     * token.
     */
    @Override
    public boolean addSecretKey(String deviceId, String password, String accessToken, int timeOutMills) throws BusinessException {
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
     * Cancels shares, built like shareDeviceToUsers. Only a null reply fails.
     */
    @Override
    public boolean cancelShareToUsers(String deviceId, String deviceCode, List<ShareInfo> shareInfoList, int timeOutMills)
            throws BusinessException {
        ShareDeviceDelete request = new ShareDeviceDelete();
        request.data.deviceId = deviceId;
        if (!TextUtils.isEmpty(deviceCode)) {
            request.data.channelId = deviceCode;
        }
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
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Puts the device to sleep. Only a null reply fails.
     */
    @Override
    public boolean sleepDevice(String deviceId, int timeOutMills) throws BusinessException {
        Sleep request = new Sleep();
        request.data.deviceId = deviceId;
        Sleep.Response response = (Sleep.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Returns false on a null reply rather than throwing.
     */
    @Override
    public boolean callDeviceAction(String deviceId, String action, int timeOutMills) throws BusinessException {
        CallDevAction request = new CallDevAction();
        request.data.deviceId = deviceId;
        request.data.action = action;
        CallDevAction.Response response = (CallDevAction.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        return response != null;
    }

    /**
     * Upgrades a remote device behind the hub, with sn and package url in content.
     */
    @Override
    public boolean executeRemoteUpgrade(String deviceId, String sn, String packageUrl, int timeOutMills)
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
     * Writes the accessory list of a defence scene mode, the counterpart of
     * getDefenceSceneModeInfo.
     */
    @Override
    public boolean setDefenceSceneModeInfo(String deviceId, String deviceMode, List<String> params, int timeOutMills)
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
     * Starts the siren. Only the reply object is checked before its data is read; time and the
     * parsed local time are copied.
     */
    @Override
    public SoundCameraStatusInfo startSiren(String deviceId, String clientLocalTime, int timeOutMills)
            throws BusinessException {
        StartSiren request = new StartSiren();
        request.data.deviceId = deviceId;
        request.data.clientLocalTime = clientLocalTime;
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
     * Stops the siren. Only a null reply fails.
     */
    @Override
    public boolean stopSiren(String deviceId, int timeOutMills) throws BusinessException {
        StopSiren request = new StopSiren();
        request.data.deviceId = deviceId;
        StopSiren.Response response = (StopSiren.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Writes the video direction of a channel, the counterpart of getVideoDirection.
     */
    @Override
    public boolean setVideoDirection(String deviceId, String channelId, String direction, int timeOutMills)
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
     * Re-reads siren status. The white light flag is true only for "on"; the search light flag is
     * not set here.
     */
    @Override
    public SoundCameraStatusInfo refreshSoundCameraStatus(String deviceId, String clientLocalTime, int timeOutMills)
            throws BusinessException {
        QuerySiren request = new QuerySiren();
        request.data.deviceId = deviceId;
        request.data.clientLocalTime = clientLocalTime;
        QuerySiren.Response response = (QuerySiren.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null && response.data != null) {
            SoundCameraStatusInfo info = new SoundCameraStatusInfo();
            info.setDeviceId(deviceId);
            info.setCountDownTime(response.data.time);
            info.setClientLocalTime(TimeUtils.parseTime(response.data.clientLocalTime));
            info.setWhiteLightOn("on".equals(response.data.whiteLight));
            return info;
        }
        throw new BusinessException(9);
    }

    /**
     * Reads the battery held on the server through a JSON round trip into DeviceEletricInfo; only
     * a null reply fails.
     */
    @Override
    public DeviceEletricInfo getElectricInfoV2(String deviceId, int timeOutMills) throws BusinessException {
        GetDeviceElectricFromServer request = new GetDeviceElectricFromServer();
        request.data.deviceId = deviceId;
        GetDeviceElectricFromServer.Response response = (GetDeviceElectricFromServer.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            Type type = new TypeToken<DeviceEletricInfo>() {
            }.getType();
            DeviceEletricInfo info = (DeviceEletricInfo) ApiResponseConverter.convertByJson(response.data, type);
            return info;
        }
        throw new BusinessException(9);
    }

    @Override
    public boolean setLocalRecordParam(String deviceId, String channelId, String localConfigVerifyCode, int timeOutMills)
            throws BusinessException {
        LocalRecordParamSet request = new LocalRecordParamSet();
        request.data.deviceId = deviceId;
        LocalRecordParamSet.RequestData.Content.ChannelsElement channel = new LocalRecordParamSet.RequestData.Content.ChannelsElement();
        channel.channelId = Integer.valueOf(channelId);
        channel.streamType = localConfigVerifyCode;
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
     * Reads the Wi-Fi state held on the server through a JSON round trip; only a null reply fails.
     */
    @Override
    public WifiStateInfo getWifiStateV2(String deviceId, int timeOutMills) throws BusinessException {
        GetDeviceWifiStateFromServer request = new GetDeviceWifiStateFromServer();
        request.data.deviceId = deviceId;
        GetDeviceWifiStateFromServer.Response response = (GetDeviceWifiStateFromServer.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            Type type = new TypeToken<WifiStateInfo>() {
            }.getType();
            WifiStateInfo info = (WifiStateInfo) ApiResponseConverter.convertByJson(response.data, type);
            return info;
        }
        throw new BusinessException(9);
    }

    /**
     * Fetches the device model introductions. The raw body is saved first under the type, language
     * and introductionFileName joined by underscores, then the payload is converted.
     */
    @Override
    public DeviceAddDetail getIntroductionInfos(String language, String type, int timeOutMills) throws BusinessException {
        IntroductionInfosGetByLanguageModel request = new IntroductionInfosGetByLanguageModel();
        request.data.deviceModelName = type;
        request.data.language = language;
        IntroductionInfosGetByLanguageModel.Response response = (IntroductionInfosGetByLanguageModel.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            String fileName = type + "_" + language + "_" + DeviceConfigCache.introductionFileName;
            DeviceConfigCache.saveToCache(response.getBody(), fileName);
            DeviceAddDetail info = ApiResponseConverter.convertIntroductions(response.data);
            return info;
        }
        throw new BusinessException(9);
    }

    /**
     * Reads the current Wi-Fi link and converts its payload through JSON into WifiStateInfo.
     */
    @Override
    public WifiStateInfo getWifiStateByChannel(String deviceId, int timeOutMills) throws BusinessException {
        WifiCurrentConnectionInfo request = new WifiCurrentConnectionInfo();
        request.data.deviceId = deviceId;
        WifiCurrentConnectionInfo.Response response = (WifiCurrentConnectionInfo.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null && response.data != null) {
            Type type = new TypeToken<WifiStateInfo>() {
            }.getType();
            WifiStateInfo info = (WifiStateInfo) ApiResponseConverter.convertByJson(response.data, type);
            return info;
        }
        throw new BusinessException(9);
    }

    /**
     * Reads the SIM signal through a JSON round trip into DHNetworkSignal.
     */
    @Override
    public DHNetworkSignal getNetworkSignal(String deviceId, int timeOutMills) throws BusinessException {
        SIMSignalInfoGet request = new SIMSignalInfoGet();
        request.data.deviceId = deviceId;
        SIMSignalInfoGet.Response response = (SIMSignalInfoGet.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null && response.data != null) {
            Type type = new TypeToken<DHNetworkSignal>() {
            }.getType();
            DHNetworkSignal signal = (DHNetworkSignal) ApiResponseConverter.convertByJson(response.data, type);
            return signal;
        }
        throw new BusinessException(9);
    }

    /**
     * Asks whether introductions changed since updateTime and returns the reply's isUpdated
     * string.
     */
    @Override
    public String checkIntroductionInfos(String type, String updateTime, int timeOutMills) throws BusinessException {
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
     * The version argument is sent as language; the raw body is cached under it plus
     * modelInfoFileName before conversion.
     */
    @Override
    public DeviceTypeInfo getDeviceTypeById(String version, int timeOutMills) throws BusinessException {
        DeviceModelImageInfosGetByLanguage request = new DeviceModelImageInfosGetByLanguage();
        request.data.language = version;
        DeviceModelImageInfosGetByLanguage.Response response = (DeviceModelImageInfosGetByLanguage.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            String fileName = version + "_" + DeviceConfigCache.modelInfoFileName;
            DeviceConfigCache.saveToCache(response.getBody(), fileName);
            DeviceTypeInfo info = ApiResponseConverter.convertDeviceModelImages(response.data, version);
            return info;
        }
        throw new BusinessException(9);
    }

    /**
     * Returns the reply's enable flag; setPushRemindSwitch writes it.
     */
    @Override
    public boolean getPushRemindSwitch(String deviceId, String deviceCode, int timeOutMills) throws BusinessException {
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
     * Reads motion detection params through a JSON round trip into MotionRegionInfo.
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
            MotionRegionInfo info = (MotionRegionInfo) ApiResponseConverter.convertByJson(response.data, type);
            return info;
        }
        throw new BusinessException(9);
    }

    /**
     * Asks whether model images changed since updateTime and returns isUpdated.
     */
    @Override
    public String checkDeviceModelImageInfos(String updateTime, int timeOutMills) throws BusinessException {
        DeviceModelImageInfosCheck request = new DeviceModelImageInfosCheck();
        request.data.updateTime = updateTime;
        DeviceModelImageInfosCheck.Response response = (DeviceModelImageInfosCheck.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            return response.data.isUpdated;
        }
        throw new BusinessException(9);
    }

    /**
     * Checks a stream key; the access token is copied only when the key is valid.
     */
    @Override
    public VerifyEncryptInfo verifyEncrypt(String deviceId, String verifyCode, int timeOutMills) throws BusinessException {
        SecretKeyVerify request = new SecretKeyVerify();
        request.data.deviceId = deviceId;
        request.data.secretKey = verifyCode;
        SecretKeyVerify.Response response = (SecretKeyVerify.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null && response.data != null) {
            VerifyEncryptInfo info = new VerifyEncryptInfo();
            info.setValid(response.data.valid);
            if (response.data.valid) {
                info.setAccessToken(response.data.accessToken);
            }
            return info;
        }

        throw new BusinessException(9);
    }

    /**
     * Fetches device details and converts them with convertDeviceDetail.
     */
    @Override
    public DHDevice getDeviceById(String deviceId, int timeOutMills) throws BusinessException {
        DeviceDetailsInfoGetByDeviceId request = new DeviceDetailsInfoGetByDeviceId();
        request.data.deviceId = deviceId;
        DeviceDetailsInfoGetByDeviceId.Response response = (DeviceDetailsInfoGetByDeviceId.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            DHDevice device = ApiResponseConverter.convertDeviceDetail(response.data);
            return device;
        }
        throw new BusinessException(9);
    }

    /**
     * Reads all air-quality data. Only a null reply fails; the device id goes to
     * convertAirDetectDetails.
     */
    @Override
    public List<AD2DataDetailsInfo> getAd2DataDetails(String deviceId, int timeOutMills) throws BusinessException {
        AllDataGet request = new AllDataGet();
        request.data.deviceId = deviceId;
        AllDataGet.Response response = (AllDataGet.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            List<AD2DataDetailsInfo> info = ApiResponseConverter.convertAirDetectDetails(deviceId, response.data);
            return info;
        }
        throw new BusinessException(9);
    }

    /**
     * Removes the stream key with the access token from verifyEncrypt.
     */
    @Override
    public boolean removeSecretKey(String deviceId, String accessToken, int timeOutMills) throws BusinessException {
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
     * Reads the siren duration. Only a null reply fails; convertSirenTime receives the payload.
     */
    @Override
    public SirenDurationInfo getSirenDuration(String serialNumber, int timeOutMills) throws BusinessException {
        SirenTimeGet request = new SirenTimeGet();
        request.data.deviceId = serialNumber;
        SirenTimeGet.Response response = (SirenTimeGet.Response) SaasClient.getInstance().requestWithTimeout(request, timeOutMills);
        if (response != null) {
            SirenDurationInfo info = ApiResponseConverter.convertSirenTime(response.data);
            return info;
        }
        throw new BusinessException(9);
    }

    /**
     * Sends the same UpgradeExcute request as isRingEnabled, but success needs a payload too.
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

    /**
     * The doorbell's battery info as the server keeps it; the name DHDeviceProvider calls getElectricInfoV2 by.
     */
    @Override
    public DeviceEletricInfo getDoorbellElectric(String deviceId, int timeout) throws BusinessException {
        return getElectricInfoV2(deviceId, timeout);
    }

    /**
     * An accessory's battery level; the name DHDeviceProvider calls getTransferApElectric by.
     */
    @Override
    public int getBatteryLevel(String deviceId, String apId, int timeout) throws BusinessException {
        return getTransferApElectric(deviceId, apId, timeout);
    }

    /**
     * The doorbell's Wi-Fi state as the server keeps it; the name DHDeviceProvider calls getWifiStateV2 by.
     */
    @Override
    public WifiStateInfo getDoorbellWifiState(String deviceId, int timeout) throws BusinessException {
        return getWifiStateV2(deviceId, timeout);
    }

    /**
     * The device's current Wi-Fi connection; the name DHDeviceProvider calls getWifiStateByChannel by.
     */
    @Override
    public WifiStateInfo getDeviceWifiState(String deviceId, int timeout) throws BusinessException {
        return getWifiStateByChannel(deviceId, timeout);
    }

    /**
     * The device's current Wi-Fi connection; the name DeviceProvider calls getWifiStateByChannel by.
     */
    @Override
    public WifiStateInfo getWifiState(String deviceId, int timeout) throws BusinessException {
        return getWifiStateByChannel(deviceId, timeout);
    }

    /**
     * A page of the device's call records; the name KeyRecordRequester calls getCallRecords by.
     */
    @Override
    public List<CallRecordInfo> queryCallRecords(String deviceId, long callRecordId, int count, int timezoneOffset, int timeout) throws BusinessException {
        return getCallRecords(deviceId, callRecordId, count, timezoneOffset, timeout);
    }

    /**
     * The latest alarm message of each queried channel; the name MessageProvider2 calls getChannelLatestMessages by.
     */
    @Override
    public List<UniChannelLatestMessageInfo> getLatestAlarmMessages(List<ChannelAlarmQuery> alarmQueries, boolean isTimeout, int timeout) throws BusinessException {
        return getChannelLatestMessages(alarmQueries, isTimeout, timeout);
    }

    /**
     * Checks the valid code of the account info; the name ForgetPasswordFragment calls getAccountToken by.
     */
    @Override
    public String verifyValidCode(UniAccountUniversalInfo accountInfo, int timeout) throws BusinessException {
        return getAccountToken(accountInfo, timeout);
    }

    /**
     * The device's details from the server; the name DeviceProvider calls getDeviceById by.
     */
    @Override
    public DHDevice getDeviceInfo(String deviceId, int timeout) throws BusinessException {
        return getDeviceById(deviceId, timeout);
    }

    /**
     * Fetches the accessory's linkage list (GetApLinkages); the name ApNetProvider calls by.
     */
    @Override
    public boolean syncLinkage(String deviceId, String apId, int timeout) throws BusinessException {
        // Returns true whenever getDeviceLinkages returns; its failures surface as
        // BusinessException(9).
        return getDeviceLinkages(deviceId, apId, timeout) != null;
    }
}
