/*
 * Holds the shared string keys, action names and integer codes that the app's screens, broadcasts
 * and stored settings use to agree on names, plus a few mutable process-wide flags. Nothing here
 * computes anything: every member is a static field or the nested ConfigKeys interface and
 * AddDeviceStage enum, read directly by other classes. The static final fields set from literals
 * are compile-time constants, so their values are copied into each class that uses them, and
 * changing one needs those classes rebuilt. The fields without final are ordinary static state
 * shared by every reader in the process.
 */
package com.mm.android.mobilecommon.common;

/**
 * Every member of the class is static and it declares no constructor, so the default public one
 * exists; an instance reaches nothing that the class name does not already reach.
 */
public class LCConfiguration {
    /**
     * Fields declared in an interface are implicitly public, static and final, so these five keys
     * are compile-time constants reached through LCConfiguration.ConfigKeys, just like the class
     * fields below; a class implementing the interface would also inherit them.
     */
    public interface ConfigKeys {
        /**
         * Its value is the uppercase IS_MESSAGE_SWITCH_SUPPORT, while messageSwitchSupport further
         * down holds is_message_switch_support; string keys compare case-sensitively, so data
         * written under one is not found under the other.
         */
        String isMessageSwitchSupport = "IS_MESSAGE_SWITCH_SUPPORT";
        String cloudPassword = "CLOUD_PASSWORD";
        String singleImageUrl = "SINGLE_IMAGE_URL";
        /**
         * stream and picture are the two lowercase values in ConfigKeys; a reader must use the
         * same spelling and case to match them.
         */
        String stream = "stream";
        String picture = "picture";
    }

    /**
     * userVerificationParam and userVerificationParamNew are two distinct keys, so a value stored
     * under one is not returned by a lookup with the other.
     */
    public static final String userVerificationParam = "USER_VERIFICATION_PARAMETER";
    public static final String userVerificationParamNew = "USER_VERIFICATION_PARAMETER_NEW";
    // 政策类型
    public static final String policyType = "POLICY_TYPE";

    // 在使用声明
    public static final String registerProtocolUrl = "REGISTERPROTOCOL_URL";

    // 隐私政策
    public static final String privacyPolicyUrl = "PRIVACYPOLICY_URL";

    // 360全景图的壁纸
    public static final String panoramaUrl = "PANORAMA_URL";
    /**
     * isDefaultShowCloud and isDefaultShowImage further down hold different strings and reach
     * different entries.
     */
    public static final String isDefaultShowCloud = "IS_DEFAULT_SHOW_CLOUD";
    /** 图片加载完成的广播 */
    public static final String imageLoadingComplete = "IMAGE_LOADING_COMPLETE";
    /** downloadImage Tmp **/
    public static final String downloadTmp  =  "DownloadTmp";
    /** user verify 10086 **/
    public static final int requestCode10086 = 10086;
    /** camera remove public calendar **/
    public static final String removePublicRecordCalendar = "REMOVE_PUBLIC_RECORD_CALENDAR";
    /**
     * The requestCode fields in this class all have different values, from 100 up to 40002, so a
     * screen comparing a returned code against several of them gets at most one match; each is
     * below 65536, which keeps it within the 16-bit limit FragmentActivity places on request
     * codes.
     */
    public static final int requestCode10087 = 10087;
    /** 二维码分享的过期时间 **/
    public static final String validTime = "VALIDE_TIME";
    /** 密钥分享的密钥信息 **/
    public static final String devKeysKeyInfo = "DEV_KEYS_KEY_INFO";
    /** 删除密钥成功 **/
    public static final String devKeysIsDelete = "DEV_KEYS_IS_DELETE";
    /**
     * requestCode10088 and requestCode10089 continue the 10086 and 10087 run by one each, so a new
     * code added here needs a value not already taken, such as 10090.
     */
    public static final int requestCode10088 = 10088;
    public static final int requestCode10089 = 10089;

    /** 登录是主动刷新 **/
    public static final String loginRefresh = "LOGIN_REFRESH";
    /**
     * userInfo, accountSuit and accountUserInfoMove hold uppercase values, while the lines after
     * them mix lowercase, underscore and camel-case forms; each value has to be copied exactly.
     */
    public static final String userInfo = "USER_INFO";
    public static final String accountSuit = "ACCOUNT_SUIT";
    public static final String accountUserInfoMove = "ACCOUNT_USERINFO_MOVE";
    public static final String restartMainActivity = "restart_mainactivity";
    public static final String clearAllUserCache = "clearAllUserCache";
    public static final String accountCancelFailAndRestart = "accountCancelFailAndRestart";
    public static final String accountInfoExport = "accountInfoExport";
    public static final String deviceSearchLightGuide = "device_search_light_guide";

    public static final String userExperiencePlan = "userExperiencePlan";

    /**
     * The lone semicolon ends an empty constant list, so AddDeviceStage has no values: values()
     * returns an empty array and valueOf throws IllegalArgumentException for any name. It is
     * unrelated to the addDeviceStage string key further down apart from the spelling.
     */
    public enum AddDeviceStage {
        ;
    }

    /** 微信开放平台申请的APPID */
    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";
    /** request_code */
    public static final String requestCode = "request_code";
    /**
     * isIpVisableAction is written in the dotted form used for Android action names, while
     * isIpVisable right after it is a short key; the two strings differ and cannot replace each
     * other.
     */
    public static final String isIpVisableAction = "com.mm.android.lcxw.login.IsIpVisable";
    public static final String isIpVisable = "IsIpVisable";
    /** user verification type*/
    public static final String userVerificationType = "USER_VERIFICATION_TYPE";
    /**user verification type params*/
    public static final String userVerificationParamCountries = "USER_VERIFICATION_PARAMETER_COUNTRYS";
    /**user auto login*/
    public static final String isUserAutoLogin ="IS_USER_AUTO_LOGIN";
    /**user FingerPrintAb */
    public static final String FingerprintAbility ="FingerprintAbility";
    /** user ACCOUNT_COUNTRY */
    public static final String accountCountry ="ACCOUNT_COUNTRY";
    /** user ACCOUNT_COUNTRY_CODE */
    public static final String accountCountryCode ="ACCOUNT_COUNTRY_CODE";
    public static final int requestCode113 = 113;
    /**
     * Declared without final, so it is plain static state rather than a constant: it starts false
     * each time the process starts, any class can assign it, and every reader in the process sees
     * the same field.
     */
    public static boolean isLoggedIn = false;
    /**
     * These two action names are not final, so unlike the literal constants they are not copied
     * into other classes at compile time; each use reads the field, and an assignment changes the
     * value for all later readers.
     */
    public static String updatePhotoAction = "updatePhoto";
    public static String resetPhotoAction = "resetPhoto";
    /**添加设备时的默认品牌设置*/
    public static String defaultBrand = "acmebrand";
    /**
     * Three separate non-final flags that each start true; assigning one leaves the other two
     * unchanged, and all three are true again when a new process starts.
     */
    public static boolean defaultTrue = true;
    public static boolean defaultTrueSecondary = true;
    public static boolean defaultTrueTertiary = true;

    /** 通知 刷新设备列表的ACTION */
    public static String deviceStatusChanged="device_status_changed";
    /** 通知 刷新设备列表的ACTION */
    public static String deviceElectricStatusChanged="device_electric_status_changed";
    /**
     * Starts false in every new process and, being non-final, holds whatever value was last
     * assigned to it while the process runs.
     */
    public static boolean isDebugMode=false;
    /**
     * back2MainDeviceTab and pullDown2Refresh are non-final Strings as well, so their values can
     * also be reassigned at run time.
     */
    public static String back2MainDeviceTab = "back_2_main_device_tab";
    public static String pullDown2Refresh = "pull_down_2_refresh";

    public static final String IS_NEED_ALERT_BIND_EMAIL_DIALOG = "IS_NEED_ALERT_BIND_EMAIL_DIALOG";
    public static final String splash2Main = "splash2Main";

    public static final String showAddBoxTip = "show_add_box_tip";
    /**
     * general is a different key from generalMessageDetail further down; a lookup needs the full
     * string, not a prefix of it.
     */
    public static final String general = "general";
    /** 设备类型*/
    public static final String typeKey="TYPE";
    /**
     * The thirteen device type values from TP1 through TP7 are distinct and uppercase, so an
     * equals comparison matches at most one of them and a lowercase input such as tp1 matches
     * none. A prefix test would not separate them: startsWith with TC5 also accepts TC5S, TP6
     * accepts TP6C and TC6 accepts TC6C.
     */
    public static final String tp1="TP1";
    public static final String tc1="TC1";
    public static final String tk1="TK1";
    public static final String tc3="TC3";
    public static final String tk3="TK3";
    public static final String tc4="TC4";
    public static final String tc5="TC5";
    public static final String tc5s="TC5S";
    public static final String tp6="TP6";
    public static final String tp6c="TP6C";
    public static final String tc6="TC6";
    public static final String tc6c="TC6C";
    public static final String tp7="TP7";
    /** 是否支持人形检测*/
    public static final String deviceIsSupportHumanRecord="DEVICE_IS_SUPPORT_HUMAN_RECORD";

    /** 设备的SNCODE*/
    public static final String deviceSnCode="DEVICE_SNCODE";
    /** 通道在列表中的index*/
    public static final String channelIndex="CHANNEL_INDEX";
    /**
     * Lowercase, unlike the uppercase keys around it, so callers must copy this exact spelling.
     */
    public static final String isShareFrom="issharefrom";
    /** 通道有本地录像权限*/
    public static final String channelHasLocalVideoRecordAuthority="CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY";
    /** 通道有录像权限*/
    public static final String channelHasVideoRecordAuthority="CHANNEL_HAS_VIDEO_RECORD_AUTHORITY";
    /** 通道有云录像权限*/
    public static final String channelHasCloudRecordManageAuthority="CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY";
    /** 录像列表是否加载结束*/
    public static final String isQueryFinished="is_query_finished";
    /** 设备的UUID*/
    public static final String deviceUuid="DEVICE_UUID";
    /** 设备的ID*/
    public static final String deviceId="DEVICE_ID";
    /** 通道的UUID*/
    public static final String channelUuid="CHANNEL_UUID";
    /** 通道的UUID数组*/
    public static final String channelUuidArray="CHANNEL_UUID_ARRAY";
    /** 隐藏标题栏*/
    public static final String isHideTitleAction="IS_HIDE_TITLE_ACTION";
    /**  是否不是来自设备列表*/
    public static final String isNotFromDeviceList="IS_NOT_FROM_DEVICELIST";
    /**  是否是在线视频播放*/
    public static final String isVideoOnline="IS_VIDEO_ONLINE";
    /**  是否是可视对讲界面*/
    public static final String isCorridorCallPreview="IS_CORRIDOR_CALL_PREVIEW";
    /**  是否是媒体播放集合预览界面*/
    public static final String isMediaCallPreview="IS_MEDIA_CALL_PREVIEW";
    /**  是否是视频录像窗口*/
    public static final String isRecordPlayBack="IS_RECORD_PLAY_BACK";
    /**  是否是消息中心窗口*/
    public static final String isMessagePlayBack="IS_MESSAGE_PLAY_BACK";
    /**  是否是本地裁剪文件*/
    public static final String isLocalFilePlayBack="IS_LOCAL_FILE_PLAY_BACK";
    /**  消息信息*/
    public static final String messageInfo="MESSAGE_INFO";
    /**  报警消息列表*/
    public static final String alarmMessageList="ALARM_MESSAGE_LIST";
    /**
     * Its value is in camel case, matching neither the uppercase nor the lowercase pattern of the
     * neighbouring keys.
     */
    public static final String mediaPlayBackRecordItem="MediaPlayBackRecordItem";
    /**
     * message_id differs from messageInfo and messageContent, so each of the three reaches a
     * different stored value.
     */
    public static final String messageId="message_id";
    /** MessageCenter 删除消息 */
    public static final String messageEdit = "edit";
    /** MessageCenter 全选消息 */
    public static final String messageSelectAll = "selectAll";
    /** MessageCenter 消息被推送过的消息 */
    public static final String messagePushAction = "pushAction";
    /** MessageCenter 退出消息中心 */
    public static final String messageExit = "exit";
    /** 视频文件的路径信息*/
    public static final String filePath = "file_path";
    /** 通道名字*/
    public static final String channelName = "CHANNEL_NAME";
    /** 网络连接变化广播*/
    public static final String connectivityChangeAction = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * calendar is a separate key from removePublicRecordCalendar, even though both names mention a
     * calendar.
     */
    public static final String calendar = "calendar";
    /** 设备是否支持手机消息接收开关*/
    public static final String messageSwitchSupport = "is_message_switch_support";
    /** 消息中心设备类型字段*/
    public static final String deviceType = "deviceType";
    /** download image Tmp **/
    public static final String appDownloadTmp  =  "VendorDownloadTmp";

    /** wifi连接 **/
    public static final String wifi = "WIFI";

    /**
     * zeroIndex and zeroFlag both hold 0, oneIndex and oneFlag both hold 1, and staticIp and
     * dynamicIp further down reuse 0 and 1; the int alone cannot show which constant produced it,
     * so compare against the constant that belongs to the field being checked.
     */
    public static final int zeroIndex = 0;
    public static final int oneIndex = 1;
    public static final int zeroFlag = 0;
    public static final int oneFlag = 1;
    /**
     * twoFlag is the largest of these small constants; no index constant holds 2.
     */
    public static final int twoFlag = 2;

    /**
     * videoMsgNoLoginMessage holds videomsg_no_login_message, which differs from both
     * personalNoLoginMessage and videoMessage despite the shared words.
     */
    public static final String personalNoLoginMessage = "personal_no_login_message";
    public static final String videoMessage = "video_message";
    public static final String videoMsgNoLoginMessage = "videomsg_no_login_message";

    /** 系统消息(通知) */
    public final static String systemMessage = "system_message";
    /** 个人消息(分享) */
    public final static String personalMessage = "personal_message";
    /**系统消息(通知)详情 */
    public final static String systemMessageDetail ="system_message_detail";
    /**个人消息(分享)详情*/
    public final static String personalMessageDetail = "personal_message_detail";
    /** 公共处理详情 */
    public final static String generalMessageDetail = "general_message_detail";
    /** 系统消息(通知)推送详情 */
    public final static String systemMessagePush = "system_message_push";
    /** 个人消息(分享)推送详情 */
    public final static String personalMessagePush = "personal_message_push";
    /** 调到webActivity时用的标题key */
    public static final String webTitle = "WEBTITLE";
    /**调到webActivity时用的url key */
    public final static String url= "url";
    /**调到webActivity时用的图片是否是默认图片key */
    public final static String isIconDefault = "IS_ICON_DEFAULT";
    /**调到webActivity时是否支持分享*/
    public final static String isSupportShare = "IS_SUPORT_SHARE";
    /**支付成功*/
    public final static String paySuccess = "pay_success";
    /** 是否获取默认图片*/
    public static final String isDefaultShowImage ="IS_DEFAULT_SHOW_IMAGE";
    public static final String activityScreen = "ACTIVITY_SCREEN";
    /**
     * Both values are fixed literals rather than built from other fields, so changing either means
     * editing this line and rebuilding the classes that read it.
     */
    public static final String wechatAuthScope = "snsapi_userinfo";
    public static final String wechatAuthState = "weixin_lc";
    /**
     * 8001 and 8002 form one pair of codes, separate from the 30001 and 30002 pair just below.
     */
    public static final int requestCode8001 = 8001;
    public static final int requestCode8002 = 8002;
    public static final String cloudStorageNotOpen = "cloud_storage_not_open";
    public static final int requestCode30001 = 30001;
    public static final int requestCode30002 = 30002;
    /**
     * Start and end times are split into separate hour and minute keys, so a reader needs all four
     * to rebuild a period; for example 22 under beginHour, 30 under beginMinute, 6 under endHour
     * and 0 under endMinute give 22:30 to 06:00.
     */
    public static final String beginHour = "BEGIN_HOUR";
    public static final String beginMinute = "BEGIN_MINUTE";
    public static final String endHour = "END_HOUR";
    public static final String endMinute = "END_MINUTE";
    public static final String fromFingerGuide = "FROM_FINGER_GUIDE";
    /**
     * The five common keys each name one part of a generic prompt: icon, title, tips and the left
     * and right button texts.
     */
    public static final String commonIcon = "commonIcon";
    public static final String commonTitle = "commonTitle";
    public static final String commonTips = "commonTips";
    public static final String commonLeftBtnText = "commonLeftBtnText";
    public static final String commonRightBtnText = "commonRightBtnText";
    public static final String k5SecretKey = "K5_SECRECT_KEY";
    public static final String k5PowerEnable = "K5_POWER_ENABLE";
    /**
     * first holds the same string as helpFirst further down, so data stored under one is found
     * under the other; second and third have no such twin, and helpTwo uses two rather than
     * second.
     */
    public static final String first = "first";
    public static final String second = "second";
    public static final String third = "third";
    /**
     * These five fingerprint-related keys are all uppercase and mutually distinct.
     */
    public static final String verifyFingerprint = "VERIFY_FINGERPRINT";
    public static final String tryAgain = "TRY_AGAIN";
    public static final String upToMaximumWrongTimes = "UP_TO_MAXIXUM_WRONG_TIMES";
    public static final String forbidFingerprint = "FORBIT_FINGERPRINT";
    public static final String helpToAct = "HELP_TO_ACT";
    public static final String fpSwitchStatus = "fpSwitchStatus";
    public static final String userModuleNickName = "USER_MODULE_NICK_NAME";
    /**
     * The six appServer keys share the prefix applicationserver.property. followed by an uppercase
     * suffix, so a reader can pick them out by that prefix; each suffix is different.
     */
    public static final String appServerHost = "applicationserver.property.HOST";
    public static final String appServerClientType = "applicationserver.property.CLIENT_TYPE";
    public static final String appServerMacAddress = "applicationserver.property.MAC_ADDRESS";
    public static final String appServerProject = "applicationserver.property.PROJECT";
    public static final String appServerVersionName = "applicationserver.property.VERSION_NAME";
    public static final String appServerAppId = "applicationserver.property.APP_ID";
    /**
     * These four keys all end in _param and differ only in their leading words.
     */
    public static final String deviceParam = "device_param";
    public static final String hubPairParam = "hub_pair_param";
    public static final String hubTypeParam = "hub_type_param";
    public static final String offlineConfigParam = "offline_config_param";

    /** 二维码扫描类型 */
    public static final String qr = "QR";
    /**
     * is_qr_code_config is a separate key from qr, which holds the uppercase QR.
     */
    public static final String isQrCodeConfig = "is_qr_code_config";

    /** 来自设备型号等输入界面时的设备型号参数key  */
    public static final String deviceModelNameParam = "device_model_name_param";
    /** 来自向导二维码界面时是否已输入设备型号等参数key  */
    public static final String isDeviceDetailParam = "is_device_detail_param";
    /** 是否来自添加直播分享后的跳转  */
    public static final String isGoLiveShare = "is_go_live_share";
    /** 是否允许log日志开关  */
    public static final String logEnable = "logEnable";
    /**
     * brandKey holds VendorCloud, which differs from appBrand and defaultBrand; of these three
     * only defaultBrand can be reassigned, since it alone is non-final.
     */
    public static final String brandKey = "VendorCloud";
    /** 通用性key：属性当前选中值  */
    public static final String commonCurrentSelectedValue = "commonCurrentSelectedValue";
    /** 取消通用设备绑定品牌成功key  */
    public static final String cancelDevicesSuccess= "cancelDevicesSuccess";
    /** 取消通用设备绑定品牌key  */
    public static final String cancelDevicesSn = "cancelDevicesSn";
    /** 取消通用设备绑定品牌都结束key  */
    public static final String cancelDevicesEnd = "cancelDevicesEnd";
    /** 是否需要开启调试log开关  */
    public static final String isOpeningLog = "is_opening_log";

    /** 首页广告投放  */
    public static final String homeListAdvertiseEventEngine = "HOME_LIST_ADVERTISE_EVENT_ENGINE";
    /** 首页有无分享有礼  */
    public static final String isShowShareStrategy = "IS_SHOW_SHARE_STRATEGY";
    /** 首页分享有礼内容  */
    public static final String shareStrategyDescription = "SHARE_STRATEGY_DESCRIPTION";
    /** 是否支持移动侦测能力  */
    public static final String hasMobileDetectAbility = "has_mobile_detect_ability";


    /** 设备是否存在有新版本  */
    public static final String upgradeInfo = "upgrade_info";
    /** 设备是否存在有新版本错误码  */
    public static final String upgradeInfoErrorCode = "upgrade_info_error_code";

    /**
     * Three short keys grouped together; each is matched as the exact string.
     */
    public static final String storage = "storage";
    public static final String share = "share";
    public static final String numberStat = "numberStat";

    // 微信支付
    public static final String payWechatEventEngine = "pay_wechat_event_engine";
    /**
     * payWechatCode is uppercase while payWechatEventEngine is lowercase; the two are different
     * keys.
     */
    public static final String payWechatCode = "PAY_WECHAT_CODE";

    /** 密钥分享 */
    public static final String keysKeyInfo= "KEYS_KEY_INFO";
    /** 快照密钥分享 */
    public static final String snapKeyInfo= "SNAP_KEY_INFO";
    /** ITEM快照密钥分享 */
    public static final String snapKeyInfoItem= "SNAP_KEY_INFO_ITEM";
    /**INFO快照密钥id */
    public static final String snapKeyInfoId= "SNAP_KEY_INFO_ID";
    /**INFO快照密钥recordId */
    public static final String snapKeyInfoRecordId= "SNAP_KEY_INFO_RECORD_ID";
    /**首页是否是VIP用户 */
    public static final String reportIsVip = "REPORT_IS_VIP";
    /**请求印象密钥参数  */
    public static final String snapKeyRequestParam = "SNAP_KEY_REQUEST_PARAM";
    /**印象密钥分享信息  */
    public static final String snapKeyValidCodeInfo = "SNAP_KEY_VALID_CODE_INFO";
    /**apk的版本更新状态文件  */
    public static final String appVersionUpdate = "APP_VERSION_UPDATE";
    /**APP退出的次数  */
    public static final String appExitCount = "APP_EXIT_COUNT";

    /** Play interface:Linkage tip information screen does not appear for the first time  */
    public static final String linkageVideoPtzTipShown = "media_play_is_linkage_video_ptz_tip_shadow_window_firt_shown";
    /**  In broadcast interface:There is no more hint of sharing deadline */
    public static final String neverRemindLiveShareDeadline = "media_play_is_never_remind_live_share_deadline";
    /**  In the play interface:The pop-up window is no longer reminded of the area selection */
    public static final String remindRegionGuideShown = "media_play_remind_region_guide_shown";
    /**  In broadcast interface:Play device sharing reminder */
    public static final String deviceShareGuide = "device_share_guide";
    /**  In broadcast interface:Fingerprint and password material tips */
    public static final String deviceFingerGuide = "device_finger_guide";

    /**
     * Uppercase like most keys here, and distinct from every other value in the class.
     */
    public static final String imageValidCodeDialog = "IMAGE_VALID_CODE_DIALOG";

    /**
     * add_way is lowercase with an underscore, unlike the uppercase keys beside it.
     */
    public static final String addWay = "add_way";
    /** 透明广告跳转URL */
    public static final String shareUrl = "SHARE_URL";
    /** 透明广告透传标题 */
    public static final String shareTitle = "SHARE_TITLE";
    /** 透明广告默认加载地址 */
    public static final String defaultAdvertHost = "www.vendor.example";
    /** 海外注册的错误码 */
    public static final String errorCode = "error_code";
    /** 海外注册的错误描述 */
    public static final String errorDes = "error_des";

    //微信绑定
    public static final String wechatBindRefresh = "WEIXIN_BIND_REFRESH";
    /** 设置 host 的广播 */
    public static final String configurationSetHostAction = "com.android.lc.CONFIGURATION_SET_HOST";
    /** 设置是否开启log */
    public static final String configurationDebugLogAction = "com.android.lc.CONFIGURATION_DEBUG_LOG";
    /** 设置 host 的 key */
    public static final String hostName = "HOST_NAME";

    /** video adv title */
    public static final String advertTitle = "ADVERT_TITLE";
    /** video adv url */
    public static final String advertWebUrl = "ADVERT_WEB_URL";
    /**
     * getCsInfoEventEngine uses the same EVENT_ENGINE suffix as homeListAdvertiseEventEngine and
     * the report engines further down, and differs from each.
     */
    public static final String getCsInfoEventEngine = "GET_CS_INFO_EVENT_ENGINE";
    public static final String continueWaitTime = "CONTINUE_WAIT_TIME";

    /**
     * A key only; it holds no timeout value itself.
     */
    public static final String isConnectNetTimeout = "IS_CONNECT_NET_TIMEOUT";
    /**
     * appBrand is final and inlined into callers, whereas defaultBrand above is non-final and read
     * at run time; they hold different strings.
     */
    public static final String appBrand = "vendor";
    /** 设置 用户输入 的 key */
    public static final String userInputSnCode = "userinputsncode";
    /** 设备序列号 */
    public static final String snCode = "SNCODE";
    /** 设备包信息 的 key */
    public static final String deviceInfoParam = "deviceinfo";
    /** wifi信息 */
    public static final String wifiConfig   = "wifi_config";
    /** 设备是否是添加AP */
    public static final String isAddApDevice = "IS_ADD_AP_DEVICE";
    /**
     * isGoToCodeInput and isGoToRename share the IS_GO_TO_ prefix and differ after it.
     */
    public static final String isGoToCodeInput = "IS_GO_TO_CODE_INPUT";
    /** 是否来自设备重命名界面 */
    public static final String isGoToRename = "IS_GO_TO_RENAME";
    /** wifi ssid */
    public static final String ssid= "SSID";
    /** wifi ssid 密码 */
    public static final String ssidPwd= "SSID_PWD";
    /** 设备引导页logo */
    public static final String logoUrl= "logourl";
    /** 设备引导页cover */
    public static final String coverUrl = "coverurl";
    /** 设备引导页步骤的一个图 */
    public static final String picUrl = "picurl";
    /** 设备引导页步骤的一段标题文字 */
    public static final String caption= "caption";
    /**  更多帮助 */
    public static final String furtherHelp= "furtherHelp";
    /**  重置环节标题 */
    public static final String resetCaption= "reset_caption";
    /**  重置环节图片*/
    public static final String resetPicUrl= "reset_picurl";
    /**  当前添加到第几步*/
    public static final String step= "STEP";
    /**  是否需要5G WIFI提示,是sp的key */
    public static final String isNeed5gWifiTip= "IS_NEED_5G_WIFI_TIP";
    /**  二维码内容的reg code*/
    public static final String regCode= "REGCODE";
    /**  设備基本信息*/
    public static final String deviceInfo= "DEVICE_INFO";
    /**  通道基本信息*/
    public static final String channelInfo= "CHANNEL_INFO";
    /**  设备型号信息*/
    public static final String modelName= "MODEL_NAME";
    /**  设备wifi型号信息*/
    public static final String wifiModel= "WIFI_MODEL";

    /**  设备目录*/
    public static final String deviceCatalog= "DEVICE_CATALOG";
    /**
     * wlan ends with lan, so an endsWith or contains test with lan also accepts wlan; only equals
     * tells them apart.
     */
    public static final String wlan= "wlan";
    public static final String lan= "lan";

    // SoftAp添加是界面传递的数据
    public static final String softAp = "softAp";
    /**
     * These SoftAp page keys are lowercase, while the addDevice keys that follow are uppercase.
     */
    public static final String isGoWifi = "isgowifi";
    public static final String rightTitle = "righttitle";
    public static final String addDialog = "adddialog";
    public static final String rightTitleResId = "right_title_resid";
    public static final String rightTitleVisibility = "right_title_visibilty";
    /**
     * addDeviceDeviceType differs from deviceType, which holds the camel-case deviceType; the two
     * keys are not interchangeable.
     */
    public static final String addDeviceDeviceType = "ADD_DEVICE_DEVICE_TYPE";
    public static final String addDeviceTypeChooseRightTitleVisibility = "ADD_DEVICE_TYPE_CHOOSE_RIGHT_TITLE_VISIBILTY";
    public static final String addDeviceTypeChooseSetCenterTitle = "ADD_DEVICE_TYPE_CHOOSE_SET_CENTER_TITLE";
    public static final String addArc = "ADD_ARC";
    public static final String deviceNetInfoEx = "DEVICE_NET_INFO_EX";
    public static final String addDeviceInit = "ADD_DEVICE_INIT";
    /**
     * This string key only shares its spelling with the AddDeviceStage enum above; the two are
     * otherwise unrelated.
     */
    public static final String addDeviceStage = "ADD_DEVICE_STAGE";
    // 添加初始化设备的初始密码
    public static final String addDeviceInitPwd = "ADD_DEVICE_INIT_PWD";
    // 添加设备时 Device 的经纬度信息
    public static final String addDeviceLatitude = "ADD_DEVICE_LATITUDE";
    /**
     * Latitude and longitude go under two separate keys, so a position is complete only when both
     * are present.
     */
    public static final String addDeviceLongitude = "ADD_DEVICE_LONGITUDE";
    /** 设备SoftAp登陆句柄 */
    public static final String addDeviceSoftApLoginHandle = "ADD_DEVICE_SOFTE_AP_LOGIN_HANDLE";
    /** 设备ap wifi信息 */
    public static final String addDeviceSoftApWlanInfo = "ADD_DEVICE_SOFTE_AP_WLAN_INFO";
    /**
     * addDeviceSoftApLogin is a prefix of addDeviceSoftApLoginHandle, so only an exact comparison
     * separates the two.
     */
    public static final String addDeviceSoftApLogin = "ADD_DEVICE_SOFTE_AP_LOGIN";

    /** 设置参数的广播 */
    public static final String configurationSetParamsAction = "com.android.lc.common.CONFIGURATION_SET_PARAMS";
    /** 设置 参数 的 key */
    public static final String keyParamsName = "KEY_PARAMS_NAME";
    /**
     * deviceLog is a prefix of deviceLogState, so only an exact comparison keeps them apart.
     */
    public static final String deviceLog = "deviceLog";
    public static final String deviceLogState = "deviceLogState";

    /** 手机记录log */
    public static final String logDebug = "LogDebug";
    /** 本地文件输入 */
    public static final String localFileInput = "LOCAL_FILE_INPUT";
    /** 设备提供收费等级标志 */
    public static final String paasFlag = "PAAS_FLAG";
    /**
     * Uppercase key with no counterpart elsewhere in the class.
     */
    public static final String fittingUuid = "FITTING_UUID";
    /** 设备存储类型 */
    public static final String storageInfo = "STROAGE_INFO";
    /** 设备绑定热点uuid */
    public static final String apUuid = "ap_uuid";
    /**
     * strategy differs from cloudStorageStrategy and from the share strategy keys, despite the
     * shared word.
     */
    public static final String strategy = "strategy";
    /** 是否拍照和录像 */
    public static final String isVideoCapture = "IS_VIDEO_CAPTURE";
    /** 是否是联动 */
    public static final String isLinkageVideoSetting = "IS_LINKAGE_VIDEO_SETTINT";
    /**
     * isDiscoveryDetailBeing and isDiscoveryDetailHistory share the IS_DISCOVERY_DETAIL_ prefix;
     * isRemindRegion differs from remindRegionGuideShown despite the similar name.
     */
    public static final String isDiscoveryDetailBeing = "IS_DISCOVERY_DETAIL_BEING";
    public static final String isDiscoveryDetailHistory = "IS_DISCOVERY_DETAIL_HISTORY";
    public static final String isRemindRegion = "IS_REMIND_REGION";

    /** 界面传递码 */
    public static final int pageRequestCode = 0x7277;

    /** 推送的内容*/
    public static final String messageContent = "MESSAGE_CONTENT";

    /** 推送的时间*/
    public static final String messageNotifyTime = "MESSAGE_NOTIFY_TIME";

    /**
     * shareTag holds Share with a capital S, unlike the lowercase share key above; the two differ.
     */
    public static final  String shareTag = "Share";

    /** 首次进入页面 */
    public static final String pageInit = "INIT";
    /** 分享平台 */
    public static final String sharePlatform = "share_platform";
    /** 图片序号 */
    public static final String imageIndex = "IMAGE_INDEX";
    /** 是否需要弹框 */
    public static final String needShowDialog = "need_show_dialog";

    /**  设备wifi */
    public static final String wifiInfo= "wifiInfo";
    /**  静态IP */
    public static final int staticIp= 0;
    /**  动态IP */
    public static final int dynamicIp= 1;
    /** WIFI key_mode */
    public static final String keyMode= "key_mode";

    /**
     * time and wifiName are camel-case or lowercase while wifiBssid and switchState are uppercase;
     * each must be copied as written.
     */
    public static final String time = "time";
    public static final String wifiName = "wifiName";
    public static final String wifiBssid = "WIFI_BSSID";
    public static final String switchState = "SWITCH_STATE";//状态

    /**
     * cloudStorageStrategy differs from the plain strategy key and from cloudStorageNotOpen.
     */
    public static final String cloudStorageStrategy = "cloudStorageStrategy";
    public static final String usingStorageInfo = "useing_stograge_info";
    /**
     * defaultValue holds the word default as a string, not null, so readers compare against it
     * with equals.
     */
    public static final String defaultValue = "default";

    /**
     * cardNo, alarmSound and channelNum use three different casings; the case is part of each key.
     */
    public static final  String cardNo = "cardNo";
    public static final String alarmSound = "AlarmSound";
    public static final String channelNum = "channelNum";

    /**
     * 100 and 101 are the lowest request codes in the class.
     */
    public static final int requestCode100 = 100;
    public static final int requestCode101 = 101;

    public static final String isNetworkError = "IS_NETWORK_ERROR";
    public static final String isNoTrialStrategy = "IS_NO_TRAIL_STAREGY";
    /**
     * -1 lies below every index and flag constant here, all of which are 0 or more, so it cannot
     * be mistaken for zeroIndex, oneIndex or any flag value.
     */
    public static final int invalidValue = -1;

    /** 接驳主机名称  */
    public static final String apName = "ap_name";
    /** 接驳主机下的连接设备名称  */
    public static final String linkDeviceName = "link_device_name";

    //---------------- 推送声音设置---------------
    public static final String pushSoundIndex = "push_sound_Index";
    /**
     * pushSoundIndex, pushSoundLength and pushSoundDisplay are three distinct keys, so each must
     * be spelled exactly as written here.
     */
    public static final String pushSoundLength = "pus_sound_length";
    public static final String pushSoundDisplay = "push_sound_display";

    /**
     * resultObject is a prefix of resultObjectList, so only an exact comparison separates those
     * two; resultObjectIndex differs from both.
     */
    public static final String resultObjectList = "result_object_list";
    public static final String resultObjectIndex = "result_objcet_index";
    public static final String resultObject = "result_object";

    /** 联动信息 */
    public static final String linkageInfo = "linkage_info";

    /**在线 **/
    public static final String online = "online";

    /** 已解绑或归还的cancleable notification的id */
    public static final String canceledNotificationId = "canceledNotificationId";
    /**
     * title is a bare lowercase key, separate from webTitle, commonTitle and shareTitle.
     */
    public static final String title = "title";
    public static final String clearHeaderCache = "clear_headercache";
    /**
     * homeHost holds the same string as defaultAdvertHost; they are separate fields, so editing
     * one leaves the other unchanged.
     */
    public static final String homeHost = "www.vendor.example";
    public static final String funcHost = "func.vendor.example";
    public static final String dvlHost = "dvl.vendor.example";
    /**
     * payAlipay and payWechat are lowercase values, separate from the pay_fail and pay_result keys
     * that follow.
     */
    public static final String payAlipay = "alipay";
    public static final String payWechat = "wechat";
    public static final String payFail = "pay_fail";
    public static final String payResult = "pay_result";
    /**
     * Three distinct uppercase keys that share the IS_ and _PASSWORD pattern.
     */
    public static final String isSettingPassword = "IS_SETTING_PASSWORD";
    public static final String isForgetPassword = "IS_FORGET_PASSWORD";
    public static final String isUpdatePassword = "IS_UPDATE_PASSWORD";
    /**
     * A file name rather than a key: it has no directory part, so the file it names depends on the
     * directory a caller resolves it against.
     */
    public static final String lastCheckTimeFile = "lastchecktime.txt";
    public static final String liveSwitch = "Live_Switch";
    public static final String updatePlayTimes = "Update_Play_Times";
    public static final String discoveryActivity = "discovery_activity";
    public static final String discoveryLiveTabIndex = "discovery_live_tab_index";
    public static final String discoveryLiveIndex = "discovery_live_index";
    public static final String commonAccessToken = "COMMON_ACCESSTOKEN";
    public static final String activityId = "ACTIVITY_ID";
    public static final String playLocalVideo = "PLAY_LOCAL_VIDEO";
    /**
     * 20087 is separate from the 10086 to 10089 run despite the shared digits.
     */
    public static final int requestCode20087 = 20087;
    public static final String isAccountExchange = "IS_ACCOUNT_EXCHANGE";
    public static final String bindType = "BIND_TYPE";
    public static final String validatePhoneNumber = "VALIDATE_PHONE_NUMBER";
    public static final String validatePhoneCode = "VALIDATE_PHONE_CODE";
    public static final String isDeleteDeviceData = "IS_DELETE_DEVICE_DATA";
    /** 判断是否有注册手机号码 **/
    public static final String isPhone = "IS_PHONE";
    /**
     * 3000 and 106 are separate from every other code here.
     */
    public static final int requestCode3000 = 3000;
    public static final int requestCode106 = 106;
    /**
     * friendId and friendUserId are separate keys, so a value stored under one is not found
     * through the other.
     */
    public static final String friendInfo = "FRIEND_INFO";
    public static final String friendId = "FRIEND_ID";
    public static final String friendUserId = "FRIEND_USER_ID";
    public static final String remindSensibilityIndex = "REMIND_SENSIBILITY_INDEX";
    public static final String remindSensibilityPosition = "REMIND_SENSIBILITY_POSITION";
    public static final String shareState = "SHARE_STATE";
    public static final String isSpeechInteraction = "IS_SPEECH_INTERACTION";
    public static final String isWeatherSetting = "IS_WEATHER_SETTING";

    //语音交互
    public static final String speechInteractionEnable = "SPEECH_INTERACTION_ENABLE";
    /**
     * keysGroupPosition and keysChildPosition form a pair, separate from snapKeysPosition and
     * snapKeysResetPosition.
     */
    public static final String keysGroupPosition = "KEYS_GROUP_POSITION";
    public static final String keysChildPosition = "KEYS_CHILD_POSITION";
    public static final String snapKeysPosition = "SNAP_KEYS_POSITION";
    public static final String isSnapKeysReset = "IS_SNAP_KEYS_RESET";
    public static final String snapKeysObtainAccount = "SNAP_KEYS_OBTAIN_ACCOUNT";
    public static final String snapKeysObtainValidCode = "SNAP_KEYS_OBTAIN_VALICODE";
    public static final String snapKeysResetPosition = "SNAP_KEYS_RESET_POSITION";
    /**
     * leftShareCount and allowShareCount are two keys for two different counts; neither is derived
     * from the other here.
     */
    public static final String leftShareCount = "LEFT_SHARE_COUNT";
    public static final String allowShareCount = "ALLOW_SHARE_COUNT";
    public static final String deviceShareList = "DEVICE_SHARE_LIST";
    public static final String remindEnable = "REMIND_EANBLE";
    public static final String deviceShareFriend = "DEVICE_SHARE_FRIEND";
    public static final String friendListChange = "FRIEND_LIST_CHANGE";
    public static final String sharedType = "SHARED_TYPE";
    public static final String friendAddMessageTip = "FRIEND_ADD_MESSAGE_TIP";
    public static final String enable = "enable";
    public static final String friendDeviceInfo = "FRIEND_DEVICE_INFO";
    public static final String friendNickname = "FRIEND_NICKNAME";
    public static final String friendOperable = "FRIEND_OPERABLE";
    public static final String resourceAdaptation = "RESOURCE_ADAPTATION";
    public static final String mergeDatabase = "MERGE_DATABASE";
    public static final String addDeviceGuideSlideAnimation = "ADD_DEVICE_GUIDE_SLIDE_ANIMATION";
    public static final String deviceUnbindApplyId = "DEVICE_UNBIND_APPLYID";
    public static final String stayTime = "STAY_TIME";
    public static final String dataList = "DATA_LIST";
    /**
     * The codes 2001, 2002 and 2005 leave 2003 and 2004 unused in this class, and 1420 sits apart
     * from them.
     */
    public static final int requestCode2001 = 2001;
    public static final int requestCode2002 = 2002;
    public static final int requestCode2005 = 2005;
    public static final int requestCode1420 = 1420;

    // 设备添加帮助信息
    public static final String helpFirst = "first";
    /**
     * helpTwo holds two, while the matching second key above holds second; the help pair and the
     * ordinal keys do not line up.
     */
    public static final String helpTwo = "two";
    public static final String closeDialogActivity = "closeDialogActivity";

    // 报表数据
    public static final String keyReportDay = "KEY_REPORT_DAY";
    /**
     * The day, week and month report keys share the KEY_REPORT_ prefix and differ in their last
     * word.
     */
    public static final String keyReportWeek = "KEY_REPORT_WEEK";
    public static final String keyReportMonth = "KEY_REPORT_MONTH";
    public static final String reportId = "REPORT_ID";
    public static final String reportData = "REPORT_DATA";
    /**
     * 200 is separate from the 2001 to 2005 codes above.
     */
    public static final int requestCode200 = 200;
    /**
     * The request and response engine keys form a pair and differ only in their first word.
     */
    public static final String requestDataEventEngine = "REQUEST_DATA_EVENT_ENGINE";
    public static final String responseDataEventEngine = "RESPONSE_DATA_EVENT_ENGINE";
    public static final String reportUnit = "REPORT_UNIT";
    public static final String reportTimeList = "REPORT_TIME_LIST";
    public static final String dataSync = "DATA_SYNC";
    public static final String isUserRegister = "IS_USER_REGISTER";
    public static final String sirenDurationInfo = "sirenDurationInfo";
    public static final String sirenDurationCurrentValue = "sirenDurationCurrentValue";
    public static final String uploadUrl = "UPLOAD_URL";
    public static final String imagePath = "IMAGE_PATH";
    public static final String dataJson = "DATA_JSON";
    public static final String dataResponse = "DATA_RESPONSE";
    /**
     * deviceIdKey holds the lowercase device_id and deviceId holds DEVICE_ID; case matters, so
     * they name different entries.
     */
    public static final String deviceIdKey = "device_id";
    public static final String channelId = "channel_id";
    public static final String mode = "mode";
    public static final String apId = "ap_id";
    public static final String dataType = "DATA_TYPE";
    public static final String dataDevice = "DATA_DEVICE";
    public static final String dataAp = "DATA_AP";
    public static final String dataChannel = "DATA_CHANNEL";
    public static final String apParentId = "ap_parent_id";
    public static final String commonSourceInfo = "commonSourceInfo";
    /**当前选中时间*/
    public static final String commonCurrentSelectedIndex = "commonCurrentSelectedIndex";
    /**时间选择dialog标题*/
    public static final String commonSelectDialogTitle = "commonSelectDialogTitle";
    /**时间选择dialog描述*/
    public static final String commonSelectDialogDescription = "commonSelectDialogDescription";

    /**
     * apType differs from apId and apParentId above; each is its own key.
     */
    public static final String apType = "apType";
    public static final String msgPushTime = "msg_push_time";
    /**
     * The hex literals equal 40001 and 40002 in decimal, matching the names, and do not overlap
     * the 30001 and 30002 pair.
     */
    public static final int requestCode40001 = 0x9C41;
    public static final int requestCode40002 = 0x9C42;

    public static final String shareNumber = "share_number";
    public static final String deviceName = "DEVICE_NAME";
    public static final String isDeleteDeviceBackMainPage = "IS_DELETE_DEVICE_BACK_MAIN_PAGE";
    public static final String deviceEncryptParam = "deviceEncryptParam";
    public static final String alarmRemindCloseNoPush = "ALARM_REMIND_CLOSE_NO_PUSH";
    public static final String motionDetectCloseNoMessage = "MOTION_DETECT_CLOSE_NO_MESSAGE";
    /**
     * loginNeedToRefresh differs from loginRefresh, so a value stored under one is not found under
     * the other.
     */
    public final static String loginNeedToRefresh= "LOGIN_NEED_TO_REFRESH";
    /** 添加设备的SN*/
    public static final String devSn = "devSN";

    /**
     * Uppercase key with no counterpart elsewhere in the class.
     */
    public static final String deviceSettingTypeParam = "DEVICE_SETTING_TYPE_PARAM";

    /**
     * Holds the exact text Android's Wi-Fi APIs report when a network name cannot be read, angle
     * brackets included, so comparing an SSID with equals against it detects that case.
     */
    public static final String unknownSsid = "<unknown ssid>";
    /**SOS消息处理标志*/
    public static final String isSosMsgDealt = "IS_S0S_MSG_DEALT";

}
