/*
 * Declares the contract, extending ProviderContract, through which the app reads and changes
 * devices, their channels and accessories, alarm and system messages, recordings, sharing,
 * strategies and user accounts. Results come back as return values rather than through callbacks.
 * Every method except six void ones declares BusinessException for a failed request. Many methods
 * start with a String that names the device (uuid, deviceId or deviceSn) and end with an int named
 * requestId, or timeout in a few. Several return types match other methods' parameters, so a value
 * read by one call can be changed and handed to another: for example, a DHDeviceLite list from
 * getDeviceLiteList can be passed to getDevicesByLite.
 */
package com.mm.android.device.cloud;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.mm.android.devicemodule.devicemanager.entity.SIMInfo;
import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.AD2DataDetailsInfo;
import com.mm.android.mobilecommon.entity.AD2RealtimeDataInfo;
import com.mm.android.mobilecommon.entity.AD2ReportDataInfo;
import com.mm.android.mobilecommon.entity.AD2ThresholdInfo;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.CloudStateInfo;
import com.mm.android.mobilecommon.entity.CloudStorageInfo;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.DeviceDetail;
import com.mm.android.mobilecommon.entity.DeviceMetric;
import com.mm.android.mobilecommon.entity.EventBean;
import com.mm.android.mobilecommon.entity.FamilyMember;
import com.mm.android.mobilecommon.entity.FamilyMemberRequest;
import com.mm.android.mobilecommon.entity.FamilyUploadInfo;
import com.mm.android.mobilecommon.entity.GearInfo;
import com.mm.android.mobilecommon.entity.GenerateSnapKeyParam;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.NiceDayDeviceInfo;
import com.mm.android.mobilecommon.entity.NiceDayVideoInfo;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.QueryParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;
import com.mm.android.mobilecommon.entity.ReportStatisticDataInfo;
import com.mm.android.mobilecommon.entity.ReportStrategyDetailInfo;
import com.mm.android.mobilecommon.entity.ReportStrategyListInfo;
import com.mm.android.mobilecommon.entity.ReportStrategyOrderInfo;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.SignalStrengthInfo;
import com.mm.android.mobilecommon.entity.SirenDurationInfo;
import com.mm.android.mobilecommon.entity.SmartLockSnapKeyInfo;
import com.mm.android.mobilecommon.entity.SmartLockSnapKeyInfos;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.StrategyInfo;
import com.mm.android.mobilecommon.entity.TabListInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.TransferDeviceInfo;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.entity.WebUrlInfo;
import com.mm.android.mobilecommon.entity.advertise.AdvertiseInfo;
import com.mm.android.mobilecommon.entity.alarm.ApAlarmInfo;
import com.mm.android.mobilecommon.entity.alarm.ApLinkageInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddDetail;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo2;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceTypeInfo;
import com.mm.android.mobilecommon.entity.message.ChannelAlarmQuery;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.entity.order.WechatPayOrderInfo;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.share.MyFriendDeviceDetailInfo;
import com.mm.android.mobilecommon.entity.share.ShareFriendInfo;
import com.mm.android.mobilecommon.entity.share.ShareInfo;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.HoverAlarmInfo;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.entity.upgrade.UpgradeInfo2;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.entity.user.AccountCancellationInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniClientLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniImageValidCodeInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member here is implicitly public and abstract. A class implementing this interface must
 * therefore supply a body for each method listed, and also for whatever ProviderContract declares.
 * Adding a method here forces a change in every implementing class.
 */
public interface DeviceCloudService extends ProviderContract {
    /**
     * The returned boolean carries the queried state itself. BusinessException, not a false
     * result, is the failure path this signature declares.
     */
    boolean isSirenEnabled(String uuid, String channel, int requestId) throws BusinessException;

    /**
     * The siren duration is read by device id alone, while setSirenDuration also takes an int
     * channel. The reader and writer therefore do not take matching arguments.
     */
    SirenDurationInfo getSirenDuration(String uuid, int requestId) throws BusinessException;

    /**
     * removeSecretKey takes a String channel, while deleteSecretKey takes a channel and a
     * productId. The two are separate declarations with different parameter lists.
     */
    boolean removeSecretKey(String uuid, String channel, int requestId) throws BusinessException;

    /**
     * Takes only the device id. By contrast, getAd2Thresholds and getAd2RealtimeData narrow their
     * reads with a List<String> of parameter names.
     */
    List<AD2DataDetailsInfo> getAd2DataDetails(String uuid, int requestId) throws BusinessException;

    /**
     * Returns one full DHDevice for one id. For many devices at once, getDevicesByLite takes a
     * list of the lighter DHDeviceLite records instead.
     */
    DHDevice getDeviceById(String uuid, int requestId) throws BusinessException;

    VerifyEncryptInfo verifyEncrypt(String uuid, String channel, int requestId) throws BusinessException;

    /**
     * The result is a bare String, not a parsed entity, so any structure inside it is left for the
     * caller to read.
     */
    String checkDeviceModelImageInfos(String uuid, int requestId) throws BusinessException;

    /**
     * The write side, setMotionRegion, takes a String type rather than a MotionRegionInfo. A
     * region read here cannot be passed back to it as an object.
     */
    MotionRegionInfo getMotionRegion(String uuid, String channel, int requestId) throws BusinessException;

    boolean isShareEnabled(String uuid, String productId, int requestId) throws BusinessException;

    /**
     * getDeviceType returns the same DeviceTypeInfo but takes no requestId. Pick whichever matches
     * the arguments the caller holds.
     */
    DeviceTypeInfo getDeviceTypeById(String uuid, int requestId) throws BusinessException;

    /**
     * Like checkDeviceModelImageInfos, this returns a String. The similarly named
     * getIntroductionInfos returns a typed DeviceAddDetail instead.
     */
    String checkIntroductionInfos(String uuid, String channel, int requestId) throws BusinessException;

    DHNetworkSignal getNetworkSignal(String uuid, int requestId) throws BusinessException;

    WifiStateInfo getWifiStateByChannel(String uuid, int requestId) throws BusinessException;

    /**
     * addType is a free String, so the signature puts no limit on the values accepted. The result
     * type DeviceAddDetail is the same one queryShareByAccount returns.
     */
    DeviceAddDetail getIntroductionInfos(String uuid, String addType, int requestId) throws BusinessException;

    WifiStateInfo getWifiStateV2(String uuid, int requestId) throws BusinessException;

    /**
     * getElectricInfoV2 has exactly the same parameters and return type. The compiler cannot flag
     * a call that picks the wrong one of the two.
     */
    DeviceEletricInfo getDeviceElectric(String uuid, int requestId) throws BusinessException;

    /**
     * The client's local time goes in as a String, not a long. refreshSoundCameraStatus shares
     * this exact parameter list and return type. getSoundCameraStatus returns the same
     * SoundCameraStatusInfo but is keyed by channel instead of time.
     */
    SoundCameraStatusInfo startSiren(String deviceId, String clientLocalTime, int requestId) throws BusinessException;

    /**
     * getLocalRecordParam returns a String for the same uuid and channel pair. The item written
     * here and the value read there are both plain strings.
     */
    boolean setLocalRecordParam(String uuid, String channel, String item, int requestId) throws BusinessException;

    /**
     * Takes a single String, whereas addFamilyMember returns and updateFamilyMember takes a
     * FamilyMember.MembersBean object.
     */
    boolean deleteFamilyMember(String uuid, int requestId) throws BusinessException;

    SoundCameraStatusInfo refreshSoundCameraStatus(String deviceId, String clientLocalTime, int requestId) throws BusinessException;

    /**
     * This setter also takes a productId. getVideoDirection takes only uuid and channel and
     * returns the direction as a String.
     */
    boolean setVideoDirection(String uuid, String channel, String productId, int requestId) throws BusinessException;

    /**
     * itemNames has the same List<String> type that getDefenceSceneModeInfo returns for a uuid and
     * channel. A list read there can be edited and written back through this call.
     */
    boolean setDefenceSceneModeInfo(String uuid, String channel, List<String> itemNames, int requestId) throws BusinessException;

    /**
     * Only a boolean comes back. The upgrade's progress is read separately, through
     * getUpgradeStatus or getUpgradeStatusByDevice, both returning UpgradeStatusInfo.
     */
    boolean executeRemoteUpgrade(String uuid, String channel, String searchType, int requestId) throws BusinessException;

    boolean callDeviceAction(String uuid, String channel, int requestId) throws BusinessException;

    /**
     * wakeUpDevice has the same (String, int) shape. Both return a boolean for the request rather
     * than a device state object.
     */
    boolean sleepDevice(String uuid, int requestId) throws BusinessException;

    /**
     * Takes the same List<ShareInfo> as shareDeviceToUsers. Sharing returns a String, while
     * cancelling returns only a boolean.
     */
    boolean cancelShareToUsers(String uuid, String channel, List<ShareInfo> sharedDeviceList, int requestId) throws BusinessException;

    /**
     * Unlike most methods here, the trailing int is named timeOutMills rather than requestId. The
     * password and accessToken are both plain Strings placed next to each other.
     */
    boolean addSecretKey(String deviceId, String password, String accessToken, int timeOutMills) throws BusinessException;

    boolean unbindUserDevice(String uuid, String channel, int requestId) throws BusinessException;

    boolean logout(String uuid, int requestId) throws BusinessException;

    boolean setMotionRegion(String uuid, String channel, String type, int requestId) throws BusinessException;

    /**
     * Device keys are read by uuid alone. queryApKeys also takes a key String and returns
     * ApKeyInfo entries instead of DevKeyInfo.
     */
    List<DevKeyInfo> queryDevKeys(String uuid, int requestId) throws BusinessException;

    String shareDeviceToUsers(String uuid, String channel, List<ShareInfo> sharedDeviceList, int requestId) throws BusinessException;

    /**
     * The config comes back as one UniPushConfigInfo. updatePushConfig does not take that object
     * back; it takes the name, times, type, repeat and days as separate arguments.
     */
    UniPushConfigInfo queryPushConfig(String uuid, String state, int requestId) throws BusinessException;

    /**
     * This differs from setTimeSliceList only in its second String: productId here, channel there.
     * Both take the List<TimeSlice> type that getTimeSlices returns.
     */
    boolean setTimeSliceListV2(String uuid, String productId, List<TimeSlice> timeSliceList, int requestId) throws BusinessException;

    boolean turnToCollectionPoint(String uuid, String channel, String productId, int requestId) throws BusinessException;

    boolean modifyNickName(String uuid, int requestId) throws BusinessException;

    String queryOrderInfo(String uuid, String channel, int requestId) throws BusinessException;

    FamilyUploadInfo getFamilyUploadInfo(int requestId) throws BusinessException;

    FamilyMember getFamilyMember(int requestId) throws BusinessException;

    /**
     * Declared with exactly the parameters and return type of getDeviceElectric, so nothing in the
     * types separates the two.
     */
    DeviceEletricInfo getElectricInfoV2(String uuid, int requestId) throws BusinessException;

    /**
     * Returns DeviceAddInfo, while addDevice returns the separate type DeviceAddInfo2. Results of
     * the two are not interchangeable.
     */
    DeviceAddInfo getDeviceAddInfo(String uuid, String productId, String channel, int requestId) throws BusinessException;

    /**
     * Returns a structured AddApResult. addApDevice, which takes apType and apModel, returns only
     * a boolean.
     */
    AddApResult addAccessPoint(String uuid, String channel, int requestId) throws BusinessException;

    boolean setTimeSliceList(String uuid, String channel, List<TimeSlice> timeSliceList, int requestId) throws BusinessException;

    /**
     * Takes no device or account argument, only the requestId.
     */
    boolean deleteCondensedRecordsByUser(int requestId) throws BusinessException;

    /**
     * Accessory calls identify the target by two Strings, deviceId then apId. getApUpgradeProgress
     * uses the same pair.
     */
    UpgradeInfo getApUpgradeInfo(String deviceId, String apId, int requestId) throws BusinessException;

    /**
     * The SecretKeyInfo returned here is the type saveSecretKey takes. A key read by this call can
     * be altered and stored back.
     */
    SecretKeyInfo querySecretKey(String uuid, String key, String values, int requestId) throws BusinessException;

    HoverAlarmInfo getHoverAlarm(String uuid, int requestId) throws BusinessException;

    /**
     * Items are removed by a List<String> of identifiers. addCollectionPoint, by contrast, takes a
     * full CollectionPointInfo with an index.
     */
    boolean deleteCollectionPoints(String uuid, String channel, List<String> items, int requestId) throws BusinessException;

    /**
     * deleteLinkage has the same (String, List<String>, int) shape. Swapping the two calls
     * compiles without complaint.
     */
    boolean addLinkage(String uuid, List<String> names, int requestId) throws BusinessException;

    /**
     * friendList uses the ShareFriendInfo type that getShareFriendByAccount returns, so a friend
     * looked up by account can be added to this list.
     */
    boolean unshareDeviceFromFriends(String uuid, String accountToken, List<ShareFriendInfo> friendList, int requestId) throws BusinessException;

    boolean updateDevicePassword(String uuid, String channel, String productId, int requestId) throws BusinessException;

    /**
     * The channel is an int here, as in setSearchLightTime. Most other methods take the channel as
     * a String, so callers must convert to match each signature.
     */
    boolean setSearchLightMode(String uuid, int channel, int requestId) throws BusinessException;

    /**
     * serialNumbers has the List<String> type that getSerialNumbers returns, so that list can be
     * passed straight in.
     */
    List<SignalStrengthInfo> getSignalStrengths(String uuid, List<String> serialNumbers, int requestId) throws BusinessException;

    /**
     * Returns a single String, while getServers returns a List<ServerInfo>. Both take only the
     * requestId.
     */
    String getServerUrl(int requestId) throws BusinessException;

    /**
     * Returns the container type SmartLockSnapKeyInfos. generateSnapKey returns a single
     * SmartLockSnapKeyInfo.
     */
    SmartLockSnapKeyInfos getSnapKeys(String uuid, int requestId) throws BusinessException;

    long getDeviceTime(String uuid, String channel, int requestId) throws BusinessException;

    boolean shareDeviceToFriends(String uuid, String channel, List<ShareFriendInfo> friendList, int requestId) throws BusinessException;

    boolean setSearchLightTime(String uuid, int channel, int requestId) throws BusinessException;

    boolean isDeviceLinked(String uuid, String channel, String productId, int requestId) throws BusinessException;

    boolean cancelDevices(String uuid, String channel, String productId, String platform, int requestId) throws BusinessException;

    /**
     * Returns the List<LinkageInfo> type that deleteApLinkages takes. The same element type is
     * taken singly by setLinkage.
     */
    List<LinkageInfo> getDeviceLinkages(String uuid, String wifiToken, int requestId) throws BusinessException;

    List<WebUrlInfo> getWebUrls(int requestId) throws BusinessException;

    /**
     * The result is the nested type UniUserInfo.UserIcon, not a whole UniUserInfo.
     */
    UniUserInfo.UserIcon modifyUserIcon(String nickName, int requestId) throws BusinessException;

    /**
     * A SparseBooleanArray maps int keys to booleans, and its get(key) returns false for a key
     * that was never put. An absent channel therefore reads the same as a switched-off one.
     * setPirArea takes this same type as its switchMap.
     */
    SparseBooleanArray getChannelSwitchMap(String uuid, List<Integer> channels, int requestId) throws BusinessException;

    /**
     * The channel here is an int, while unbindUserDevice takes it as a String.
     */
    boolean unbindRemoteDevice(String uuid, int channel, int requestId) throws BusinessException;

    boolean modifyCountry(String uuid, int requestId) throws BusinessException;

    /**
     * unbindEmailOrPhone and thirdAccountBindEmailOrPhone take the same UniAccountUniversalInfo.
     * The third-account variant returns a UniUserInfo instead of a boolean.
     */
    boolean bindEmailOrPhone(UniAccountUniversalInfo accountInfo, int requestId) throws BusinessException;

    UpgradeStatusInfo getApUpgradeProgress(String deviceId, String apId, int requestId) throws BusinessException;

    /**
     * Takes only the requestId and returns UpgradeInfo2, a different type from the UpgradeInfo
     * that getUpgradeInfo and getApUpgradeInfo return.
     */
    UpgradeInfo2 queryUpgradeInfo(int requestId) throws BusinessException;

    boolean isDeviceMatched(String uuid, String channel, String name, int requestId) throws BusinessException;

    boolean setApEnable(String uuid, String channel, String name, String platform, int requestId) throws BusinessException;

    /**
     * deleteApAlarmMessages has the same (String, String, List<String>, int) shape. The by-time
     * variants take time fields as Strings instead of an id list.
     */
    boolean deleteChannelAlarmMessages(String uuid, String channel, List<String> ids, int requestId) throws BusinessException;

    boolean setSimContacts(String uuid, List<String> names, int requestId) throws BusinessException;

    /**
     * The parameter type is fully qualified because the simple name EventBean is already bound by
     * the import to the other entity type.
     */
    boolean reportTouristEvents(List<com.mm.android.mobilecommon.jjevent.bean.EventBean> eventBeans, int requestId) throws BusinessException;

    boolean deleteLinkage(String uuid, List<String> names, int requestId) throws BusinessException;

    boolean deleteApAlarmMessages(String uuid, String channel, List<String> ids, int requestId) throws BusinessException;

    /**
     * The channel goes in as an int. queryThirdRingType reads the ring type back as a bare int by
     * uuid alone.
     */
    boolean notifyThirdRingType(String uuid, int channel, int requestId) throws BusinessException;

    boolean openDoor(String uuid, int requestId) throws BusinessException;

    /**
     * All four leading parameters are Strings, so the compiler will not catch a misordered call.
     */
    String modifyChannelPicture(String deviceId, String channelId, String pictureData, String picType, int requestId) throws BusinessException;

    /**
     * getCancellationInfo returns the same AccountCancellationInfo but takes no account argument.
     */
    AccountCancellationInfo getAccountCancellation(UniAccountUniversalInfo accountInfo, int requestId) throws BusinessException;

    AccountCancellationInfo getCancellationInfo(int requestId) throws BusinessException;

    boolean deleteApDevice(String uuid, String channel, int requestId) throws BusinessException;

    boolean checkDeviceSecret(String uuid, String channel, String productId, int requestId) throws BusinessException;

    /**
     * updateDevicePassword takes uuid, channel and productId. This call also takes a platform
     * String, making four Strings in a row.
     */
    boolean modifyDevicePassword(String uuid, String channel, String productId, String platform, int requestId) throws BusinessException;

    boolean checkImageValidCode(String uuid, String channel, String productId, int requestId) throws BusinessException;

    boolean reportJjEvents(List<com.mm.android.mobilecommon.jjevent.bean.EventBean> eventBeanList, int requestId) throws BusinessException;

    boolean setDevStayTime(String uuid, int channel, int requestId) throws BusinessException;

    /**
     * Shares its shape and boolean result with sleepDevice.
     */
    boolean wakeUpDevice(String uuid, int requestId) throws BusinessException;

    /**
     * The List<String> narrows which thresholds are read. setAd2Threshold writes back a single
     * AD2ThresholdInfo at a time.
     */
    List<AD2ThresholdInfo> getAd2Thresholds(String uuid, List<String> parameters, int requestId) throws BusinessException;

    /**
     * getStrategies and getFreeCloudStrategies have the identical parameter list and return type.
     * The compiler cannot tell a call to one from a call to another.
     */
    List<StrategyInfo> getStrategyList(String deviceId, String channelId, List<String> strategyIds, int requestId) throws BusinessException;

    List<NiceDayVideoInfo> getNiceDayVideos(String uuid, String channel, int requestId) throws BusinessException;

    /**
     * Returns the token as a String. resetPassword and sendVerifyCode take an accessToken String
     * as their first argument.
     */
    String getAccountToken(UniAccountUniversalInfo accountInfo, int requestId) throws BusinessException;

    UniUserInfo getUserInfo(int requestId) throws BusinessException;

    /**
     * Four Strings come before requestId, and none of them is a time of type long. This differs
     * from deleteCloudRecordsByTime, which takes long start and end times.
     */
    boolean deleteChannelAlarmMessagesByTime(String uuid, String channel, String productId, String platform, int requestId) throws BusinessException;

    /**
     * setApEnable takes a name and platform where this takes a productId, so the reader and writer
     * do not share argument lists.
     */
    boolean isApEnabled(String uuid, String channel, String productId, int requestId) throws BusinessException;

    /**
     * EventBean here is the imported entity type, not the jjevent one used by reportTouristEvents and
     * reportJjEvents.
     */
    boolean reportEvents(List<EventBean> eventBeans, int requestId) throws BusinessException;

    /**
     * The channel is an int here, while getSirenDuration reads with no channel at all.
     */
    boolean setSirenDuration(String uuid, int channel, int requestId) throws BusinessException;

    boolean forgetPassword(UniAccountUniversalInfo accountInfo, int requestId) throws BusinessException;

    List<AD2RealtimeDataInfo> getAd2RealtimeData(String uuid, List<String> parameters, int requestId) throws BusinessException;

    List<StrategyInfo> getStrategies(String deviceId, String channelId, List<String> strategyIds, int requestId) throws BusinessException;

    /**
     * The list form of the server lookup; getServerUrl returns one String instead.
     */
    List<ServerInfo> getServers(int requestId) throws BusinessException;

    /**
     * The strategy is keyed by a String id. getReportStrategyOrder uses the same id with a long
     * time, a count and an orderType.
     */
    ReportStrategyDetailInfo getReportStrategyDetail(String strategyId, int requestId) throws BusinessException;

    /**
     * setApGuardPlan takes this ApGuardPlanInfo back with the same deviceId and channelId pair.
     */
    ApGuardPlanInfo getApGuardPlan(String deviceId, String channelId, int requestId) throws BusinessException;

    /**
     * deleteCloudRecordsByIds takes the same List<RecordInfo> plus uuid, channel and type. Here
     * the list stands alone.
     */
    boolean deleteRecords(List<RecordInfo> records, int requestId) throws BusinessException;

    /**
     * Four Strings precede requestId; only their order tells them apart. setDeviceTimeZone and
     * updateDeviceTimeZone add a fifth.
     */
    boolean renameCollectionPoint(String uuid, String wifiToken, String vendorTag, String orderType, int requestId) throws BusinessException;

    /**
     * The middle int is named percent and the trailing int timeout, not requestId. getVolume
     * returns the level as an int with the same timeout argument.
     */
    boolean setVolume(String deviceId, int percent, int timeout) throws BusinessException;

    /**
     * Takes only the uuid, while startSiren also takes a client local time String and returns a
     * status object.
     */
    boolean stopSiren(String uuid, int requestId) throws BusinessException;

    boolean unbindEmailOrPhone(UniAccountUniversalInfo accountInfo, int requestId) throws BusinessException;

    /**
     * Channels are int values here, unlike getApWifiState, which takes one int channel and returns
     * a single WifiStateInfo.
     */
    List<WifiStateInfo> getWifiStates(String uuid, List<Integer> channels, int requestId) throws BusinessException;

    List<StrategyInfo> getFreeCloudStrategies(String deviceId, String channelId, List<String> strategyIds, int requestId) throws BusinessException;

    List<UniLinkageMessageInfo> getLinkageMessages(String deviceId, String apId, long alarmId, int requestId) throws BusinessException;

    /**
     * queryRecordList has the same QueryParams argument and List<RecordInfo> result.
     */
    List<RecordInfo> queryDeviceRecords(QueryParams queryParams, int requestId) throws BusinessException;

    List<UniSystemMessageInfo> getSystemDialogMessages(int requestId) throws BusinessException;

    /**
     * createPublicLive, getPublicLive, updatePublicLive and this call all return
     * UniPublicLiveInfo. Create and update also take a long time.
     */
    UniPublicLiveInfo deletePublicLive(String uuid, String channel, int requestId) throws BusinessException;

    RecordInfo getRecordByKey(String uuid, String channel, String recordId, int requestId) throws BusinessException;

    boolean deleteApLinkages(String uuid, String channel, List<LinkageInfo> linkageInfos, int requestId) throws BusinessException;

    boolean setDeviceTimeZone(String uuid, String wifiToken, String vendorTag, String vendorCategory, String name, int requestId) throws BusinessException;

    /**
     * Four Strings in a row: deviceId, apId, apType, apModel. Their order is the only thing that
     * distinguishes them.
     */
    boolean addApDevice(String deviceId, String apId, String apType, String apModel, int requestId) throws BusinessException;

    boolean executeApUpgrade(String uuid, String channel, String productId, int requestId) throws BusinessException;

    /**
     * The gear value is an int, while getGearList returns GearInfo entries selected by a
     * List<String> of keys.
     */
    boolean setGear(String uuid, String channel, int value, int requestId) throws BusinessException;

    /**
     * Takes the DHDeviceLite list that getDeviceLiteList returns and returns full DHDevice
     * entries.
     */
    List<DHDevice> getDevicesByLite(List<DHDeviceLite> deviceLiteList, int requestId) throws BusinessException;

    /**
     * Channels go in as a List<Integer>. getApElectric takes a single int channel for one reading.
     */
    List<DeviceEletricInfo> getElectricList(String uuid, List<Integer> channels, int requestId) throws BusinessException;

    List<ApLinkageInfo> getApLinkageInfos(String uuid, String channel, long time, int requestId) throws BusinessException;

    List<UniClientLoginInfo> getClientLoginList(int type, int requestId) throws BusinessException;

    List<AdvertiseInfo> getAdvertises(int requestId) throws BusinessException;

    /**
     * Unlike bindEmailOrPhone, which returns a boolean, this returns a UniUserInfo.
     */
    UniUserInfo thirdAccountBindEmailOrPhone(UniAccountUniversalInfo accountInfo, int requestId) throws BusinessException;

    WifiStateInfo getApWifiState(String uuid, int channel, int requestId) throws BusinessException;

    VideoMessageInfo getVideoMessageByRecord(QueryParams queryParams, int requestId) throws BusinessException;

    VideoMessageInfo getVideoMessage(long messageId, int requestId) throws BusinessException;

    /**
     * Like getDeviceType, this takes no trailing int, though it still declares BusinessException.
     */
    DeviceAddDetail queryShareByAccount(String uuid, String userId) throws BusinessException;

    UniPublicLiveInfo getPublicLive(String uuid, String channel, int requestId) throws BusinessException;

    /**
     * Progress comes back as a bare int. The scan itself is started with startPanoScan, stopped
     * with stopPanoScan, and its picture URL is read with getPanoPictureUrl.
     */
    int getPanoScanProgress(String uuid, int requestId) throws BusinessException;

    /**
     * Year and month are passed as separate ints, with the event type as a
     * RecordInfo.RecordEventType. The result is a plain boolean array.
     */
    boolean[] queryEventRecordFlags(String uuid, String channel, int year, int month, RecordInfo.RecordEventType eventType, int requestId) throws BusinessException;

    boolean deleteVideoMessages(List<Long> deviceIdList, int requestId) throws BusinessException;

    boolean setDeviceIds(String deviceSn, String accessToken, List<Long> deviceIdList, int requestId) throws BusinessException;

    /**
     * The boolean toDevice sits between the name and requestId. The other three leading arguments
     * are Strings.
     */
    boolean modifyApDevice(String deviceId, String apId, String apName, boolean toDevice, int requestId) throws BusinessException;

    boolean updateDeviceTimeZone(String uuid, String wifiToken, String vendorTag, String vendorCategory, String schedule, int requestId) throws BusinessException;

    boolean bindOrderDevice(String uuid, String wifiToken, String vendorCategory, String orderType, int requestId) throws BusinessException;

    boolean deleteSecretKey(String uuid, String channel, String productId, int requestId) throws BusinessException;

    /**
     * The mode is an int. setMotionDetectSensitivity takes an accessToken and an int switchType
     * instead of a channel.
     */
    boolean setMotionDetectStall(String uuid, String channel, int mode, int requestId) throws BusinessException;

    boolean sendValidCode(UniAccountUniversalInfo accountInfo, int requestId) throws BusinessException;

    boolean unbindThirdAccount(UniAccountUniversalInfo.ThirdAccountType accountType, String authToken, int requestId) throws BusinessException;

    /**
     * Returns nothing and declares no exception, so it cannot report a failure to the caller. The
     * same holds for clearSession, setHost, setUserAuth, init and setAppCredentials.
     */
    void setTokenAuth(String accessToken, String username);

    List<DeviceMetric> getZoomFocus(String uuid, List<Integer> channels, int requestId) throws BusinessException;

    /**
     * Four Strings, then two longs for the start and end of the range, then a count.
     * getAlarmMessages adds devicePassword and extraMessage in place of deviceName and cloudId.
     */
    List<UniAlarmMessageInfo> getAlarmMessagesByRange(String deviceSn, String channel, String deviceName, String cloudId, long startTime, long endTime, int count, int requestId) throws BusinessException;

    List<CollectionPointInfo> getCollectionPoints(String deviceSn, String channel, int requestId) throws BusinessException;

    /**
     * Same shape as getCallRecords: a device String, a long time, an int type and an int count, in
     * that order.
     */
    List<UnlockRecordInfo> queryUnlockRecords(String deviceSn, long time, int type, int count, int requestId) throws BusinessException;

    /**
     * getFriendDeviceDetails has the identical parameter list and return type.
     */
    List<MyFriendDeviceDetailInfo> getFriendDeviceList(long userId, int count, boolean refresh, String account, int requestId) throws BusinessException;

    /**
     * getDeviceLiteList takes the same baseId, count, type and account but returns DHDeviceLite
     * entries.
     */
    List<DHDevice> getDeviceList(long baseId, int count, String type, String account, int requestId) throws BusinessException;

    /**
     * getUserPushMessages has the same baseId and count shape, returning push messages instead of
     * system messages.
     */
    List<UniSystemMessageInfo> getSystemMessages(long baseId, int count, int requestId) throws BusinessException;

    List<LinkageInfo> getLinkages(int requestId) throws BusinessException;

    String getPanoPictureUrl(String uuid, int requestId) throws BusinessException;

    /**
     * Only an int type is passed. accountLogin takes latitude and longitude, and thirdAccountLogin
     * takes an account type and authToken; those two return UniLoginInfo rather than UniUserInfo.
     */
    UniUserInfo login(int type, int requestId) throws BusinessException;

    DeviceEletricInfo getApElectric(String uuid, int channel, int requestId) throws BusinessException;

    UniUserPushMessageInfo getUserPushMessageDetail(long messageId, int requestId) throws BusinessException;

    DeviceTypeInfo getDeviceType(String uuid) throws BusinessException;

    UniPublicLiveInfo createPublicLive(String uuid, String channel, long time, int requestId) throws BusinessException;

    RecordInfo getRecord(QueryParams queryParams, int requestId) throws BusinessException;

    /**
     * getCloudStorages takes the same ChannelRequest but returns a list of CloudStorageInfo
     * instead of one CloudStateInfo.
     */
    CloudStateInfo requestChannel(ChannelRequest request, int requestId) throws BusinessException;

    /**
     * The MembersBean returned here is the type updateFamilyMember takes.
     */
    FamilyMember.MembersBean addFamilyMember(FamilyMemberRequest request, int requestId) throws BusinessException;

    /**
     * Start and end times are Strings here, as in getAd2Reports, not the long values that the
     * record and message methods use.
     */
    ReportStatisticDataInfo getReportStatistics(String uuid, String startTime, String endTime, List<String> itemNames, int requestId) throws BusinessException;

    ReportStrategyOrderInfo getReportStrategyOrder(String strategyId, long time, int count, String orderType, int requestId) throws BusinessException;

    SmartLockSnapKeyInfo generateSnapKey(GenerateSnapKeyParam param, int requestId) throws BusinessException;

    /**
     * Tabs are passed as a String array, not a List.
     */
    TabListInfo getTabList(String[] tabs, int requestId) throws BusinessException;

    UniPublicLiveInfo updatePublicLive(String uuid, String channel, long time, int requestId) throws BusinessException;

    /**
     * Seven Strings precede requestId. The compiler accepts any permutation of them, so a call
     * must keep the declared order.
     */
    DeviceAddInfo2 addDevice(String uuid, String productId, String channel, String model, String type, String platform, String extra, int requestId) throws BusinessException;

    /**
     * The value is a double and the result is one DeviceMetric. getZoomFocus reads a list of them
     * for a List<Integer> of channels.
     */
    DeviceMetric setZoomFocus(String uuid, String channel, String type, double value, int requestId) throws BusinessException;

    /**
     * The alarm is picked by a long alarmId together with device, channel and a String type.
     */
    UniAlarmMessageInfo getAlarmMessage(String uuid, String channel, long alarmId, String type, int requestId) throws BusinessException;

    UniSystemMessageInfo getSystemMessageDetail(long messageId, int requestId) throws BusinessException;

    WechatPayOrderInfo getWechatPayOrder(long orderId, String productId, int count, int requestId) throws BusinessException;

    /**
     * Abilities come as a device-level List<String> plus a Map from String to List<String>.
     * setAbilityStatus takes back an AbilityStatusInfo.
     */
    AbilityStatusInfo getAbilityStatus(String uuid, List<String> abilities, Map<String, List<String>> channelAbilities, int requestId) throws BusinessException;

    /**
     * Width and height are plain ints; nothing in the signature bounds them.
     */
    UniImageValidCodeInfo getImageValidCode(int width, int height, int requestId) throws BusinessException;

    /**
     * Latitude and longitude are doubles in that order. Swapping them still compiles.
     */
    UniLoginInfo accountLogin(double latitude, double longitude, int requestId) throws BusinessException;

    UniLoginInfo thirdAccountLogin(UniAccountUniversalInfo.ThirdAccountType accountType, String authToken, int requestId) throws BusinessException;

    /**
     * The int index and boolean isUpdate sit between the CollectionPointInfo and the name.
     */
    String addCollectionPoint(String uuid, String channel, CollectionPointInfo collectionPointInfo, int index, boolean isUpdate, String name, int requestId) throws BusinessException;

    /**
     * The result is declared as a concrete HashMap keyed by String, not as a Map.
     */
    HashMap<String, UniPushCenterMessageInfo> getPushCenterMessages(List<String> types, int requestId) throws BusinessException;

    List<NiceDayDeviceInfo> getNiceDayDevices(int requestId) throws BusinessException;

    List<ReportStrategyListInfo> getReportStrategyList(int type, int requestId) throws BusinessException;

    List<UniUserPushMessageInfo> getUserPushMessages(long baseId, int count, int requestId) throws BusinessException;

    List<DHDeviceLite> getDeviceLiteList(long baseId, int count, String type, String account, int requestId) throws BusinessException;

    List<MyFriendDeviceDetailInfo> getFriendDeviceDetails(long userId, int count, boolean refresh, String account, int requestId) throws BusinessException;

    /**
     * baseId comes first and count comes after uuid and channel, an order that differs from
     * getSystemMessages and getUserPushMessages.
     */
    List<VideoMessageInfo> getVideoMessages(long baseId, String uuid, String channel, int count, int requestId) throws BusinessException;

    List<CloudStorageInfo> getCloudStorages(ChannelRequest request, int requestId) throws BusinessException;

    List<RecordInfo> queryRecordList(QueryParams queryParams, int requestId) throws BusinessException;

    List<CallRecordInfo> getCallRecords(String deviceSn, long time, int type, int count, int requestId) throws BusinessException;

    List<RecordInfo> getRecordsByTime(String deviceSn, long time, String channel, int requestId) throws BusinessException;

    /**
     * Shares its first four Strings with getAlarmMessages, but takes only a start time and a
     * count, with no end time.
     */
    List<ApAlarmInfo> getCategoryItems(String deviceSn, String channel, String devicePassword, String extraMessage, long startTime, int count, int requestId) throws BusinessException;

    List<UniAlarmMessageInfo> getAlarmMessages(String deviceSn, String channel, String devicePassword, String extraMessage, long startTime, long endTime, int count, int requestId) throws BusinessException;

    List<AD2ReportDataInfo> getAd2Reports(String uuid, String chargingUuid, String sensorUuid, String startTime, String endTime, String type, int requestId) throws BusinessException;

    List<GearInfo> getGearList(String uuid, List<String> keys, int requestId) throws BusinessException;

    /**
     * The boolean isTimeout sits before requestId, next to the list of ChannelAlarmQuery entries.
     */
    List<UniChannelLatestMessageInfo> getChannelLatestMessages(List<ChannelAlarmQuery> channelAlarmQueries, boolean isTimeout, int requestId) throws BusinessException;

    void clearSession(String accountToken);

    void setHost(String accountToken, int channels);

    void setUserAuth(String userId, String alias);

    /**
     * Seven Strings and one int, state, make up the arguments; only their declared order tells the
     * Strings apart.
     */
    void init(String uuid, String channel, String name, String type, String model, String version, int state, String extra);

    /**
     * patternType is an int and processIdList a List<String>. No device argument is taken.
     */
    boolean testLinkedBellRing(int patternType, List<String> processIdList, int requestId) throws BusinessException;

    /**
     * A long message id and a boolean read flag are passed.
     */
    boolean operateAdvertisement(long messageId, boolean read, int requestId) throws BusinessException;

    boolean updateFamilyMember(FamilyMember.MembersBean membersBean, int requestId) throws BusinessException;

    boolean transferDevice(TransferDeviceInfo transferDeviceInfo, int requestId) throws BusinessException;

    boolean exportAccountInfo(UniAccountUniversalInfo accountInfo, int requestId) throws BusinessException;

    /**
     * Checks the password of the account.
     */
    boolean verifyPassword(UniAccountUniversalInfo accountInfo, String password, int requestId) throws BusinessException;

    /**
     * Checks that the phone is not bound to an account yet.
     */
    boolean verifyPhone(String phone, int requestId) throws BusinessException;

    /**
     * Sets a new password on the account, authorised by the access token a checked valid code gave.
     */
    boolean resetPassword(String accessToken, String password, String confirmPassword, String account, int requestId) throws BusinessException;

    /**
     * Sends a new valid code to the signed-in account, authorised by the access token a checked valid code gave.
     */
    boolean sendVerifyCode(String accessToken, int requestId) throws BusinessException;

    /**
     * The old and new accounts share one type, so swapping the two arguments still compiles.
     */
    boolean bindAccount(UniAccountUniversalInfo oldAccountInfo, UniAccountUniversalInfo newAccountInfo, int requestId) throws BusinessException;

    boolean register(UniAccountUniversalInfo accountInfo, String id, int requestId) throws BusinessException;

    boolean setBellMusic(String uuid, int channel, int requestId) throws BusinessException;

    boolean panoLocationToPtz(String uuid, int channel, int value, int requestId) throws BusinessException;

    /**
     * switchMap has the same SparseBooleanArray type that getChannelSwitchMap returns.
     */
    boolean setPirArea(String uuid, int channel, SparseBooleanArray switchMap, int requestId) throws BusinessException;

    boolean setAlarmInAbility(String uuid, int channel, boolean enable, int requestId) throws BusinessException;

    /**
     * Times are longs here, unlike deleteChannelAlarmMessagesByTime, which takes only Strings.
     */
    boolean deleteCloudRecordsByTime(String uuid, long startTime, long endTime, String channel, String type, int requestId) throws BusinessException;

    /**
     * getTimeSliceMap and getTimeSliceMapByChannel return this same SparseArray<List<TimeSlice>>
     * type. SparseArray.get returns null for an int key that was never put.
     */
    boolean setTimeSliceMap(String uuid, SparseArray<List<TimeSlice>> timeSliceMap, int requestId) throws BusinessException;

    boolean setSimInfo(String uuid, SIMInfo simInfo, int requestId) throws BusinessException;

    boolean setAd2Threshold(String uuid, AD2ThresholdInfo thresholdInfo, int requestId) throws BusinessException;

    boolean saveSecretKey(String uuid, SecretKeyInfo secretKeyInfo, int requestId) throws BusinessException;

    /**
     * The three doubles come in the order latitude, longitude, altitude, followed by a long time.
     */
    boolean controlPtz(String uuid, String address, double latitude, double longitude, double altitude, long time, int requestId) throws BusinessException;

    boolean startPanoScan(String uuid, String channel, int requestId) throws BusinessException;

    boolean setMotionDetectSensitivity(String deviceSn, String accessToken, int switchType, int requestId) throws BusinessException;

    /**
     * setStrategyEnabled takes the same StrategyInfo.StrategyType, with a boolean in place of the
     * long time.
     */
    boolean obtainFreeCloudStrategy(String deviceId, String channelId, long time, StrategyInfo.StrategyType strategyType, int requestId) throws BusinessException;

    boolean setApGuardPlan(String deviceId, String channelId, ApGuardPlanInfo apGuardPlanInfo, int requestId) throws BusinessException;

    boolean setLinkage(String deviceId, String channelId, LinkageInfo linkageInfo, int requestId) throws BusinessException;

    boolean setAbilityStatus(String deviceId, String channelId, AbilityStatusInfo abilityStatusInfo, int requestId) throws BusinessException;

    /**
     * Three Strings precede requestId, in the order itemName, channel, itemDescription.
     */
    boolean modifyDeviceName(String itemName, String channel, String itemDescription, int requestId) throws BusinessException;

    boolean deleteApAlarmMessagesByTime(String deviceSn, String wifiToken, String vendor, String value, int requestId) throws BusinessException;

    boolean operateWifi(String uuid, String wifiToken, String vendorTag, String vendorCategory, String platform, int requestId) throws BusinessException;

    /**
     * This takes the same leading Strings as operateWifi, plus an int type before requestId.
     */
    boolean registerPush(String uuid, String wifiToken, String vendorTag, String vendorCategory, String platform, int type, int requestId) throws BusinessException;

    /**
     * Two String times, two ints (type then repeat) and a List<String> of days follow the uuid,
     * channel and name.
     */
    boolean updatePushConfig(String uuid, String channel, String name, String startTime, String endTime, int type, int repeat, List<String> days, int requestId) throws BusinessException;

    boolean setAbilitySwitch(String uuid, String wifiToken, String vendorTag, boolean enable, int requestId) throws BusinessException;

    boolean deleteApSharedList(String uuid, String channel, List<String> items, int requestId) throws BusinessException;

    /**
     * getPushRemindSwitch reads the same uuid and channel pair back as a boolean.
     */
    boolean setPushRemindSwitch(String uuid, String channel, boolean enable, int requestId) throws BusinessException;

    boolean setStrategyEnabled(String deviceId, String channelId, boolean enable, StrategyInfo.StrategyType strategyType, int requestId) throws BusinessException;

    boolean deleteCloudRecordsByIds(List<RecordInfo> records, String uuid, String channel, String type, int requestId) throws BusinessException;

    /**
     * This has the same parameters and return type as queryEventRecordFlags.
     */
    boolean[] queryRecordFlags(String uuid, String channel, int year, int month, RecordInfo.RecordEventType eventType, int requestId) throws BusinessException;

    /**
     * The result is a String rather than a boolean.
     */
    String formatStorage(String uuid, int requestId) throws BusinessException;

    String getVideoDirection(String uuid, String channel, int requestId) throws BusinessException;

    String getAlarmSound(String uuid, int requestId) throws BusinessException;

    /**
     * The setter takes a channel, while getTimeFormat reads by uuid alone and returns a String.
     */
    boolean setTimeFormat(String uuid, String channel, int requestId) throws BusinessException;

    SIMInfo getSimInfo(String uuid, int requestId) throws BusinessException;

    boolean getPushRemindSwitch(String uuid, String channel, int requestId) throws BusinessException;

    List<String> getSerialNumbers(String deviceSn, int requestId) throws BusinessException;

    String getDoorSensorState(String uuid, String channel, int requestId) throws BusinessException;

    String getAlarmContinueTime(String uuid, int requestId) throws BusinessException;

    List<String> getDefenceSceneModeInfo(String uuid, String channel, int requestId) throws BusinessException;

    List<String> getSimContacts(String uuid, int requestId) throws BusinessException;

    String setDefenceSceneMode(String deviceId, String type, int requestId) throws BusinessException;

    String getTimeFormat(String uuid, int requestId) throws BusinessException;

    boolean stopPanoScan(String uuid, int requestId) throws BusinessException;

    String getLocalRecordParam(String uuid, String channel, int requestId) throws BusinessException;

    boolean setDefenceDelayTime(String deviceSn, String channel, int requestId) throws BusinessException;

    DeviceDetail getDeviceDetail(String uuid, int requestId) throws BusinessException;

    /**
     * The trailing int is named timeout, as in setVolume and getVolume, and not requestId.
     */
    boolean setAlarmSound(String deviceId, String soundType, int timeout) throws BusinessException;

    /**
     * Takes a key String and returns a ResponseMapInfo, as getSearchLightTime does. The matching
     * setters take an int channel.
     */
    ResponseMapInfo getSearchLightMode(String key, int requestId) throws BusinessException;

    List<ApKeyInfo> queryApKeys(String uuid, String key, int requestId) throws BusinessException;

    ResponseMapInfo getSearchLightTime(String deviceSn, int requestId) throws BusinessException;

    SparseArray<List<TimeSlice>> getTimeSliceMapByChannel(String deviceId, String channelId, int requestId) throws BusinessException;

    SparseArray<List<TimeSlice>> getTimeSliceMap(String deviceSn, int requestId) throws BusinessException;

    /**
     * Returns a PIRAreaInfo, while setPirArea takes a SparseBooleanArray, so the value read here
     * is not the type written back.
     */
    PIRAreaInfo getPirArea(String deviceSn, int requestId) throws BusinessException;

    int getTransferApElectric(String deviceId, String apId, int requestId) throws BusinessException;

    SoundCameraStatusInfo getSoundCameraStatus(String uuid, String channel, int requestId) throws BusinessException;

    int queryThirdRingType(String uuid, int requestId) throws BusinessException;

    boolean isRingEnabled(String ring, String channel, int requestId) throws BusinessException;

    List<RingsInfo> getRings(String deviceSn, int requestId) throws BusinessException;

    boolean setAlarmContinueTime(String deviceSn, String channel, int requestId) throws BusinessException;

    List<RelateChimeInfo> getRelatedChimes(String deviceSn, int requestId) throws BusinessException;

    ShareFriendInfo getShareFriendByAccount(String accountToken, String mail, int requestId) throws BusinessException;

    int getVolume(String deviceId, int timeout) throws BusinessException;

    String getDefenceDelayTime(String channelId, int requestId) throws BusinessException;

    ShareFriendInfo getDeviceOwnerInfo(String channelId, String startDate, int requestId) throws BusinessException;

    WifiConfig getWifiConfig(String uuid, int requestId) throws BusinessException;

    DeviceShareInfo getDeviceShareInfoByChannel(String uuid, String channel, int requestId) throws BusinessException;

    CurWifiInfo getCurrentWifi(String uuid, int requestId) throws BusinessException;

    DeviceShareInfo getDeviceShareInfo(String uuid, String channel, int requestId) throws BusinessException;

    /**
     * The capacities come back as a List<Long>.
     */
    List<Long> getStorageCapacity(String uuid, int requestId) throws BusinessException;

    String getDepartDefenceState(String uuid, String channel, int requestId) throws BusinessException;

    /**
     * Takes no account or device argument; the trailing int is named timeOutMills.
     */
    boolean changePassword(String oldPassword, String newPassword, int timeOutMills) throws BusinessException;

    UpgradeStatusInfo getUpgradeStatusByDevice(String uuid, int requestId) throws BusinessException;

    List<TimeSlice> getTimeSlices(String uuid, String channel, int requestId) throws BusinessException;

    UpgradeInfo getUpgradeInfo(String uuid, int requestId) throws BusinessException;

    /**
     * The channel variant of getUpgradeStatusByDevice, which takes the uuid alone and returns the
     * same UpgradeStatusInfo.
     */
    UpgradeStatusInfo getUpgradeStatus(String uuid, String channel, int requestId) throws BusinessException;

    UpgradeInfo getUpgradeInfoByDevice(String uuid, int requestId) throws BusinessException;

    /**
     * Sets the app's client id and secret for the cloud requests.
     */
    void setAppCredentials(String appId, String secret);

    /**
     * The doorbell's battery info as the server keeps it; the name DHDeviceProvider calls getElectricInfoV2 by.
     */
    DeviceEletricInfo getDoorbellElectric(String deviceId, int timeout) throws BusinessException;

    /**
     * An accessory's battery level; the name DHDeviceProvider calls getTransferApElectric by.
     */
    int getBatteryLevel(String deviceId, String apId, int timeout) throws BusinessException;

    /**
     * The doorbell's Wi-Fi state as the server keeps it; the name DHDeviceProvider calls getWifiStateV2 by.
     */
    WifiStateInfo getDoorbellWifiState(String deviceId, int timeout) throws BusinessException;

    /**
     * The device's current Wi-Fi connection; the name DHDeviceProvider calls getWifiStateByChannel by.
     */
    WifiStateInfo getDeviceWifiState(String deviceId, int timeout) throws BusinessException;

    /**
     * The device's current Wi-Fi connection; the name DeviceProvider calls getWifiStateByChannel by.
     */
    WifiStateInfo getWifiState(String deviceId, int timeout) throws BusinessException;

    /**
     * A page of the device's call records; the name KeyRecordRequester calls getCallRecords by.
     */
    List<CallRecordInfo> queryCallRecords(String deviceId, long callRecordId, int count, int timezoneOffset, int timeout) throws BusinessException;

    /**
     * The latest alarm message of each queried channel; the name MessageProvider2 calls getChannelLatestMessages by.
     */
    List<UniChannelLatestMessageInfo> getLatestAlarmMessages(List<ChannelAlarmQuery> alarmQueries, boolean isTimeout, int timeout) throws BusinessException;

    /**
     * Checks the valid code of the account info; the name ForgetPasswordFragment calls getAccountToken by.
     */
    String verifyValidCode(UniAccountUniversalInfo accountInfo, int timeout) throws BusinessException;

    /**
     * The device's details from the server; the name DeviceProvider calls getDeviceById by.
     */
    DHDevice getDeviceInfo(String deviceId, int timeout) throws BusinessException;

    /**
     * Fetches the accessory's linkage list from the cloud; true when the cloud answered. The name ApNetProvider calls by.
     */
    boolean syncLinkage(String deviceId, String apId, int timeout) throws BusinessException;
}
