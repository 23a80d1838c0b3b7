/*
 * Defines a fixed catalogue of string identifiers for user actions and counters. They are public
 * static final fields of a nested class, so callers refer to them by field name instead of
 * repeating literals. The class has no methods and no mutable state. Every field is a compile-time
 * String constant, so the Java compiler copies its value into each class that reads it, and a
 * changed value reaches a caller only after that caller is recompiled. Renaming a field changes no
 * emitted text, while editing a value changes what every consumer receives.
 */
package com.mm.android.mobilecommon.utils;

/**
 * Acts only as an outer namespace: its sole member is EventKeys, so references read
 * AnalyticsEvents.EventKeys.name. No constructor is declared, so the implicit public one exists,
 * but an instance carries nothing.
 */
public class AnalyticsEvents {
    /**
     * Static nested, so it needs no outer instance, and final, so no subclass can add keys under
     * this type. Every field is reached statically and none needs an instance.
     */
    public static final class EventKeys {
        /**
         * The value keeps mixed casing such as valueLorreNo exactly. String.equals is
         * case-sensitive, so code comparing a received key with these constants must match case.
         */
        public static final String mineSettingsAboutValueLorreNo = "mine_settings_about_valueLorreNo";
        public static final String mineSettingsAboutServiceAgreement = "mine_settings_about_serviceAgreement";
        public static final String mineSettingsAboutHotline = "mine_settings_about_hotline";
        public static final String mineSettingsAboutEmail = "mine_settings_about_email";
        /**
         * The field name is the camelCase of the value here, but nothing checks that link. If the
         * two drift apart, only the value matters to whatever receives it.
         */
        public static final String mineSettingsHistory = "mine_settings_history";
        public static final String mineSettingsOfficialWebsite = "mine_settings_official_website";
        public static final String mineSettingsWeixinService = "mine_settings_weixin_service";
        /**
         * Image keys use myFiles with a capital F and camelCase actions, while the record keys
         * below use snake case. A filter on the prefix mine_myFiles_image therefore does not
         * select mine_myFiles_record_play.
         */
        public static final String mineMyFilesImageDetail = "mine_myFiles_imageDetail";
        public static final String mineMyFilesImageShare = "mine_myFiles_imageShare";
        public static final String mineMyFilesImageRename = "mine_myFiles_imageRename";
        public static final String mineMyFilesImageDelete = "mine_myFiles_imageDelete";
        public static final String mineMyFilesRecordPlay = "mine_myFiles_record_play";
        public static final String mineMyFilesRecordShare = "mine_myFiles_record_share";
        /**
         * Rename and Delete keep a capital after the underscore, as in mine_myFiles_record_Rename,
         * unlike play and share. The field name hides this, so match on the value as written.
         */
        public static final String mineMyFilesRecordRename = "mine_myFiles_record_Rename";
        public static final String mineMyFilesRecordDelete = "mine_myFiles_record_Delete";
        public static final String mineClearCache = "mine_clear_cache";
        /**
         * Each message category is its own literal, so a total over all message events means
         * adding these keys together. Nothing in this class groups them.
         */
        public static final String messageAlarmMessage = "message_alarmMessage";
        public static final String messagePushMessage = "message_pushMessage";
        public static final String messageSystemMessage = "message_systemMessage";
        public static final String messagePersonMessage = "message_personMessage";
        public static final String messageActivityMessage = "message_activityMessage";
        /**
         * Keys ending in _switch name a toggle, but the string carries no on or off state. Any
         * state must travel alongside the key wherever it is sent.
         */
        public static final String homepageListModeSwitch = "homepage_listMode_switch";
        public static final String homepageDoNotDisturbSwitch = "homepage_doNotDisturb_switch";
        /**
         * homepage_liveShare and realPlay_liveShare are distinct strings, and E03 and E04 below
         * repeat them with a prefix. Each of the four is a separate key to any consumer that
         * groups by key.
         */
        public static final String homepageLiveShare = "homepage_liveShare";
        public static final String homepageDeviceDetail = "homepage_deviceDetail";
        public static final String homepageAlarmRecordQuery = "homepage_alarmRecordQuery";
        /**
         * Keys ending in _count, like this one, hold no number themselves. Any counting happens
         * outside this class.
         */
        public static final String socketPlanCountdownCount = "socket_plan_countdown_count";
        public static final String deviceEnterCloudBuyCard = "device_enter_cloud_buy_card";
        public static final String deviceBuyCloudStorageStrategy = "device_buy_cloud_storageStrategy";
        /**
         * deviceDetail keys come in two sets: these plain ones, and E-prefixed ones below such as
         * E15_device_deviceDetail_initDeviceSD. Editing one set leaves the other unchanged.
         */
        public static final String deviceDeviceDetailSetWifi = "device_deviceDetail_setWifi";
        public static final String deviceDeviceDetailInitDeviceSD = "device_deviceDetail_initDeviceSD";
        public static final String deviceDeviceDetailInitBreathLight = "device_deviceDetail_initBreathLight";
        public static final String deviceDeviceDetailSurfaceChange = "device_deviceDetail_surfaceChange";
        public static final String deviceDeviceDetailDeleteDevice = "device_deviceDetail_deleteDevice";
        public static final String deviceGatewayEmptyFittings = "device_gateway_emptyFittings";
        public static final String deviceFittingsSetLinkage = "device_fittings_setLinkage";
        public static final String deviceFittingsSetDefence = "device_fittings_setDefence";
        /**
         * Live-view values all start with realPlay_. realPlay_PTZ keeps PTZ in upper case, so a
         * lower-case lookup will not equal it.
         */
        public static final String realPlayPlay = "realPlay_play";
        public static final String realPlaySnapshot = "realPlay_snapshot";
        public static final String realPlayRecord = "realPlay_record";
        public static final String realPlayPTZ = "realPlay_PTZ";
        public static final String realPlayTalk = "realPlay_talk";
        public static final String realPlayAlarmRecord = "realPlay_alarmRecord";
        public static final String realPlayLiveShare = "realPlay_liveShare";
        public static final String realPlayMotionDetectSwitch = "realPlay_motionDetect_switch";
        public static final String realPlayDeviceSettings = "realPlay_deviceSettings";
        public static final String realPlaySoundSwitch = "realPlay_soundSwitch";
        public static final String realPlayStreamSwitch = "realPlay_stream_switch";
        public static final String realPlayHorizontalScreenLockSwitch = "realPlay_horizontalScreenLock_switch";
        public static final String realPlayFullScreenSwitch = "realPlay_fullScreen_switch";
        /**
         * The value realPlay_One_or_Four_Screen has capitals inside, unlike its neighbours. Copy
         * it through the constant rather than retyping it.
         */
        public static final String realPlayOneOrFourScreen = "realPlay_One_or_Four_Screen";
        public static final String realPlayAddPlayer = "realPlay_add_player";
        public static final String realPlayDeletePlayer = "realPlay_delete_player";
        /**
         * homepage_motionDetect_switch parallels realPlay_motionDetect_switch above and E08 and E9
         * below. Those are four distinct strings for related toggles.
         */
        public static final String homepageMotionDetectSwitch = "homepage_motionDetect_switch";
        public static final String homepageNvrChannelsList = "homepage_NVR_channelsList";
        public static final String homepageDeviceAdd = "homepage_device_add";
        public static final String homepageSharedeviceDelete = "homepage_sharedevice_delete";
        public static final String homepagePlayall = "homepage_playall";
        public static final String homepagePlayallNvr = "homepage_playall_nvr";
        /**
         * The homepage_enter_ family differs only in its last segment. No key is assembled from
         * parts at run time, so a new entry point needs a new constant with its own full literal.
         */
        public static final String homepageEnterLechat = "homepage_enter_lechat";
        public static final String homepageEnterSocket = "homepage_enter_socket";
        public static final String homepageEnterInductor = "homepage_enter_inductor";
        public static final String homepageEnterCloudIntro = "homepage_enter_cloud_intro";
        public static final String homepageEnterCloudTrail = "homepage_enter_cloud_trail";
        public static final String homepageEnterCloudDetail = "homepage_enter_cloud_detail";
        public static final String deviceDeviceDetailSetImage = "device_deviceDetail_setImage";
        public static final String deviceDeviceDetailSetName = "device_deviceDetail_setName";
        /**
         * The value ends in deviceupdate, all lower case, while its neighbours use camelCase such
         * as setAlarmTime. Matching is exact.
         */
        public static final String deviceDeviceDetailDeviceupdate = "device_deviceDetail_deviceupdate";
        public static final String deviceDeviceDetailSetAlarmTime = "device_deviceDetail_setAlarmTime";
        public static final String deviceDeviceDetailAlarmDetail = "device_deviceDetail_alarmDetail";
        public static final String deviceDeviceDetailShareDetailAdd = "device_deviceDetail_shareDetail_add";
        public static final String deviceDeviceDetailShareDetailDelete = "device_deviceDetail_shareDetail_delete";
        public static final String deviceDeviceDetailShareDetailClear = "device_deviceDetail_shareDetail_clear";
        public static final String deviceDeviceDetailStorageStrategy = "device_deviceDetail_storageStrategy";
        /**
         * These device_enter_cloud_ keys have D-prefixed counterparts below, such as
         * D02_device_enter_cloud_list_buy for this one. The two strings never compare equal.
         */
        public static final String deviceEnterCloudListBuy = "device_enter_cloud_list_buy";
        public static final String deviceEnterCloudTrail = "device_enter_cloud_trail";
        public static final String deviceEnterCloudMine = "device_enter_cloud_mine";
        public static final String deviceEnterCloudServerProvision = "device_enter_cloud_server_provision";
        public static final String deviceUseCloudStorageStrategy = "device_use_cloud_storageStrategy";
        public static final String socketSwitchCount = "socket_switch_count";
        /**
         * weixin appears in several values that share no common prefix: login_weixin_bind_phone,
         * login_weixin_goto and I10_common_login_by_weixin. A single prefix filter cannot select
         * all three.
         */
        public static final String loginWeixinBindPhone = "login_weixin_bind_phone";
        public static final String deviceEncryptionState = "device_encryption_state";
        public static final String deviceEncryptionForget = "device_encryption_forget";
        public static final String deviceEncryptionUpdate = "device_encryption_update";
        public static final String mineSettingsAllowCloudDecode = "mine_settings_allow_cloud_decode";
        public static final String mineLorrenoShop = "mine_lorreno_shop";
        /**
         * This value is a prefix of the next one, which only adds _select. So startsWith on
         * mine_settings_messagePush_sound_type is also true for
         * mine_settings_messagePush_sound_type_select.
         */
        public static final String mineSettingsMessagePushSoundType = "mine_settings_messagePush_sound_type";
        public static final String deviceDebuglogSwitch = "device_debuglog_switch";
        public static final String mineSettingsMessagePushSoundTypeSelect = "mine_settings_messagePush_sound_type_select";
        /**
         * The two common_input_password_ keys differ only in their trailing part, share_video or
         * unlock_video.
         */
        public static final String commonInputPasswordShareVideo = "common_input_password_share_video";
        public static final String commonInputPasswordUnlockVideo = "common_input_password_unlock_video";

        /**
         * These discovery_ keys pair with G-series keys below. For example, discovery_live_like
         * and G04_discovery_live_like are separate strings.
         */
        public static final String discoveryEnterLiveDetail = "discovery_enter_live_detail";
        public static final String discoveryEnterLiveBeing = "discovery_enter_live_being";
        public static final String discoveryLiveShare = "discovery_live_share";
        public static final String discoveryLiveLike = "discovery_live_like";
        public static final String discoveryLiveChangeSource = "discovery_live_change_source";
        public static final String discoveryLivePublishComment = "discovery_live_publish_comment";
        public static final String discoveryLiveLongClick = "discovery_live_long_click";

        /**
         * These repeat the realPlay_ toggle suffixes above (soundSwitch, stream_switch,
         * horizontalScreenLock_switch, fullScreen_switch) under the discovery_live_ prefix,
         * spelled the same.
         */
        public static final String discoveryLiveSoundSwitch = "discovery_live_soundSwitch";
        public static final String discoveryLiveStreamSwitch = "discovery_live_stream_switch";
        public static final String discoveryLiveHorizontalScreenLockSwitch = "discovery_live_horizontalScreenLock_switch";
        public static final String discoveryLiveFullScreenSwitch = "discovery_live_fullScreen_switch";
        /**
         * A-series field names begin with a lower-case a and two digits, while the values begin
         * with an upper-case A and the same digits, so a05RealPlayRecord holds
         * A05_realPlay_record. The two-digit form keeps text order numeric: A05 sorts before A10.
         */
        public static final String a01RealPlayCreatePanorama = "A01_realPlay_create_panorama";
        public static final String a02RealPlayTurnPanoramaDir = "A02_realPlay_turn_panorama_dir";
        public static final String a03RealPlayFullScreenSwitch = "A03_realPlay_fullScreen_switch";
        public static final String a04RealPlayPTZ = "A04_realPlay_PTZ";
        public static final String a05RealPlayRecord = "A05_realPlay_record";
        public static final String a06RealPlaySnapshot = "A06_realPlay_snapshot";
        public static final String a07RealPlaySoundSwitch = "A07_realPlay_soundSwitch";
        public static final String a08RealPlayStreamSwitch = "A08_realPlay_stream_switch";
        public static final String a09RealPlaySwitchoverFrames = "A09_realPlay_switchover_frames";
        public static final String a10RealPlayDoubleClickSwitchoverFrames = "A10_realPlay_doubleClick_switchover_frames";
        public static final String a11RealPlayTalk = "A11_realPlay_talk";
        public static final String a12RealPlayContinueRecordList = "A12_realPlay_continue_record_list";
        public static final String a13RealPlayDeviceShare = "A13_realPlay_device_share";
        /**
         * Unprefixed realPlay_ keys resume after the A-series. Their values carry no sequence
         * number, so text sorting places them apart from the A entries.
         */
        public static final String realPlayRefresh = "realPlay_refresh";
        public static final String realPlayPageChange = "realPlay_page_change";
        public static final String realPlayPlayFailed = "realPlay_play_failed";

        /**
         * Among the device-adding keys, the failed_ ones differ only in the final part:
         * try_again_by_lan, restart_by_wlan or try_again_by_wlan.
         */
        public static final String deviceAddDeviceFlashLightSwitch = "device_addDevice_flashLightSwitch";
        public static final String deviceAddDeviceManualInput = "device_addDevice_manualInput";
        public static final String deviceAddDeviceFailedTryAgainByLan = "device_addDevice_failed_try_again_by_lan";
        public static final String deviceAddDeviceFailedRestartByWlan = "device_addDevice_failed_restart_by_wlan";
        public static final String deviceAddDeviceFailedTryAgainByWlan = "device_addDevice_failed_try_again_by_wlan";
        public static final String deviceAddDeviceSetCloudStorage = "device_addDevice_set_cloud_storage";
        public static final String deviceAddDeviceBox = "device_addDevice_box";
        /**
         * fitting_plug_opeation is spelled that way in both the field and the value. Callers get
         * that exact text only by using the constant.
         */
        public static final String fittingBoxAddFriend = "fitting_box_add_friend";
        public static final String fittingBoxDeleteFriend = "fitting_box_delete_friend";
        public static final String fittingBoxStartChat = "fitting_box_start_chat";
        public static final String fittingPlugOpeation = "fitting_plug_opeation";
        public static final String fittingPlugSetTime = "fitting_plug_setTime";
        /**
         * Unprefixed playback keys. C01 to C06 below repeat these stems with a C prefix, for
         * example playBack_snapshot and C06_playBack_snapshot.
         */
        public static final String playBackClickCalendarQueryRecord = "playBack_clickCalendar_queryRecord";
        public static final String playBackPlayOrPause = "playBack_playOrPause";
        public static final String playBackPlaySlider = "playBack_playSlider";
        public static final String playBackSnapshot = "playBack_snapshot";
        public static final String playBackRecord = "playBack_record";
        public static final String playBackShareRecord = "playBack_shareRecord";
        public static final String mineStartDownload = "mine_start_download";
        /**
         * Both login_goto and login_weixin_goto end in _goto, so a suffix test on _goto selects
         * both of them.
         */
        public static final String loginGoto = "login_goto";
        public static final String loginCheckAdvertisement = "login_check_advertisement";
        public static final String loginSlideAdvertisement = "login_slide_advertisement";
        public static final String loginWeixinGoto = "login_weixin_goto";
        /**
         * vedio is the spelling here and in vedio_open_count below, so a search for video_ finds
         * neither.
         */
        public static final String vedioPlaybackOpenCount = "vedio_playback_open_count";
        /**
         * B-series message keys run from B01 to B19, with the same number in the field and the
         * value. Values start with an upper-case B.
         */
        public static final String b01MessageSeeAlarmMessageList = "B01_message_see_alarm_message_list";
        public static final String b02MessageSeeAlarmMessageDetailFormMessage = "B02_message_see_alarm_message_detail_form_message";
        public static final String b03MessageSeeAlarmMessageDetailFormNotification = "B03_message_see_alarm_message_detail_form_notification";
        public static final String b04MessageShareAlarmMessage = "B04_message_share_alarm_message";
        public static final String b05MessageDeleteAlarmMessageBySwipe = "B05_message_delete_alarm_message_by_swipe";
        public static final String b06MessageDeleteAlarmMessageByEdit = "B06_message_delete_alarm_message_by_edit";
        public static final String b07MessageDeleteAlarmMessageDetail = "B07_message_delete_alarm_message_detail";
        public static final String b08MessageDeleteAlarmMessageList = "B08_message_delete_alarm_message_list";
        public static final String b09MessageMarkAlarmMessageRead = "B09_message_mark_alarm_message_read";
        public static final String b10MessageSelectAlarmMessageAll = "B10_message_select_alarm_message_all";
        public static final String b11MessageSeeAlarmMessageCover = "B11_message_see_alarm_message_cover";
        public static final String b12MessageSetPushMessageEnable = "B12_message_set_push_message_enable";
        public static final String b13MessageSetPushSoundEnable = "B13_message_set_push_sound_enable";
        public static final String b14MessageSetPushShakeEnable = "B14_message_set_push_shake_enable";
        public static final String b15MessageSetPushSoundType = "B15_message_set_push_sound_type";
        /**
         * B16 to B19 use meesage in both field names and values. References must keep that
         * spelling, or the field name will not compile.
         */
        public static final String b16MeesageGoToLorreno = "B16_meesage_go_to_lorreno";
        public static final String b17MeesageGoToActivity = "B17_meesage_go_to_activity";
        public static final String b18MeesageGoToPerson = "B18_meesage_go_to_person";
        public static final String b19MeesageGoToSystem = "B19_meesage_go_to_system";

        /**
         * The C-series repeats the playBack_ stems above with a number. C07 to C09 switch to forms
         * such as C07_CloudPlayBack, with no underscore after the number.
         */
        public static final String c01PlayBackClickCalendarQueryRecord = "C01_playBack_clickCalendar_queryRecord";
        public static final String c02PlayBackPlayOrPause = "C02_playBack_playOrPause";
        public static final String c03PlayBackPlaySlider = "C03_playBack_playSlider";
        public static final String c04PlayBackRecord = "C04_playBack_record";
        public static final String c05PlayBackShareRecord = "C05_playBack_shareRecord";
        public static final String c06PlayBackSnapshot = "C06_playBack_snapshot";
        public static final String c07CloudPlayBack = "C07_CloudPlayBack";
        public static final String c08FilePlayBack = "C08_FilePlayBack";
        public static final String c09PlayBack = "C09_PlayBack";
        /**
         * C10 to C17 use cloud_Record_ with a capital R. The list variants C15 to C17 insert List_
         * before the action, so C10 and C15 differ only by that segment.
         */
        public static final String c10CloudRecordDelete = "C10_cloud_Record_Delete";
        public static final String c11CloudRecordDownload = "C11_cloud_Record_Download";
        public static final String c12CloudRecordShare = "C12_cloud_Record_Share";
        public static final String c13VideoRecord = "C13_video_Record";
        public static final String c14VideoSnapshot = "C14_video_snapshot";
        public static final String c15CloudRecordListDelete = "C15_cloud_Record_List_Delete";
        public static final String c16CloudRecordListDownload = "C16_cloud_Record_List_Download";
        public static final String c17CloudRecordListShare = "C17_cloud_Record_List_Share";

        /**
         * Several D-series values reuse older stems with a number added, for example
         * D03_device_buy_cloud_storageStrategy beside device_buy_cloud_storageStrategy.
         */
        public static final String d01DeviceDeviceDetailCloudServiceSwitch = "D01_device_DeviceDetail_CloudServiceSwitch";
        public static final String d02DeviceEnterCloudListBuy = "D02_device_enter_cloud_list_buy";
        public static final String d03DeviceBuyCloudStorageStrategy = "D03_device_buy_cloud_storageStrategy";
        public static final String d04HomepageCloudTrailBuyCloudStorageStrategy = "D04_homepage_cloud_trail_buy_cloud_storageStrategy";
        public static final String d05HomepageCloudIntroBuyCloudStorageStrategy = "D05_homepage_cloud_intro_buy_cloud_storageStrategy";
        public static final String d06CloudPay = "D06_cloud_Pay";
        /**
         * Field d07 holds a value starting D7_, with one digit. Because the character 7 follows 0
         * and 1, this value sorts as text after every D0x and D1x value. Go by the value when
         * matching.
         */
        public static final String d07DeviceEnterCloudBuyCard = "D7_device_enter_cloud_buy_card";
        public static final String d08HomepageCloudIntroTrailCloudStorageStrategy =  "D08_homepage_cloud_intro_trail_cloud_storageStrategy";
        public static final String d09DeviceEnterCloudTrail = "D09_device_enter_cloud_trail";
        public static final String d10DeviceUseCloudTrail = "D10_device_use_cloud_trail";
        public static final String d11DeviceEnterCloudMine = "D11_device_enter_cloud_mine";

        /**
         * Many E-series keys repeat plain keys above with a number, for example
         * E01_homepage_alarmRecordQuery beside homepage_alarmRecordQuery.
         */
        public static final String e01HomepageAlarmRecordQuery = "E01_homepage_alarmRecordQuery";
        public static final String e02RealPlayAlarmRecord = "E02_realPlay_alarmRecord";
        public static final String e03HomepageLiveShare = "E03_homepage_liveShare";
        public static final String e04RealPlayLiveShare = "E04_realPlay_liveShare";
        public static final String e05HomepageDeviceDetail = "E05_homepage_deviceDetail";
        public static final String e06RealPlayDeviceSettings = "E06_realPlay_deviceSettings";
        public static final String e07DeviceManageEnterDeviceDeviceDetail = "E07_device_manage_enter_device_deviceDetail";
        public static final String e08HomepageMotionDetectSwitch = "E08_homepage_motionDetect_switch";
        /**
         * Field e09 holds E9_, with one digit. As text it sorts after E10_ through E25_ because 9
         * follows 1 and 2, for the same reason as D7_ above.
         */
        public static final String e09RealPlayMotionDetectSwitch = "E9_realPlay_motionDetect_switch";
        public static final String e10DeviceDeviceDetailRemindSwitch = "E10_device_DeviceDetail_remindSwitch";
        public static final String e11DeviceDebuglogSwitch = "E11_device_debuglog_switch";
        public static final String e12DeviceDeviceDetailSurfaceChange = "E12_device_deviceDetail_surfaceChange";
        public static final String e13DeviceDeviceDetailVersionUpgrade = "E13_device_deviceDetail_version_upgrade";
        public static final String e14DeviceDeviceDetailCloseBreathLight = "E14_device_deviceDetail_close_BreathLight";
        public static final String e15DeviceDeviceDetailInitDeviceSD = "E15_device_deviceDetail_initDeviceSD";
        public static final String e16DeviceDeviceDetailDeleteDevice = "E16_device_deviceDetail_deleteDevice";
        public static final String e17DeviceDeviceDetailSetAlarmTime = "E17_device_deviceDetail_setAlarmTime";
        public static final String e18DeviceDeviceDetailSetRemindSensibility = "E18_device_deviceDetail_setRemindSensibility";
        public static final String e19DeviceDeviceDetailSetImage = "E19_device_deviceDetail_setImage";
        public static final String e20DeviceDeviceDetailSetName = "E20_device_deviceDetail_setName";
        public static final String e21DeviceDeviceDetailShareDetailAdd = "E21_device_deviceDetail_shareDetail_add";
        public static final String e22DeviceDeviceDetailShareDetailDelete = "E22_device_deviceDetail_shareDetail_delete";
        public static final String e23DeviceEncryptionState = "E23_device_encryption_state";
        public static final String e24DeviceEncryptionUpdate = "E24_device_encryption_update";
        public static final String e25DeviceDeviceDetailShare = "E25_device_deviceDetail_share";

        /**
         * The F-series splits into ag and ap groups by the third segment, but F10_device_enter_ap
         * and F11_device_enter_ag put that segment last instead.
         */
        public static final String f01DeviceAgSetSoundAndLightAlarmSwitch = "F01_device_ag_set_sound_and_light_alarm_switch";
        public static final String f02DeviceAgSetVoiceModeByLoud = "F02_device_ag_set_voice_mode_by_loud";
        public static final String f03DeviceAgSetVoiceModeByMute = "F03_device_ag_set_voice_mode_by_mute";
        public static final String f04DeviceAgSetVoiceModeByQuiet = "F04_device_ag_set_voice_mode_by_quiet";
        public static final String f05DeviceAgIgnoreAlarm = "F05_device_ag_ignore_alarm";
        public static final String f06DeviceApDefenceSettings = "F06_device_ap_defence_settings";
        public static final String f07DeviceApDefenceEnable = "F07_device_ap_defence_enable";
        public static final String f08DeviceApUpgrade = "F08_device_ap_upgrade";
        public static final String f09DeviceApLinkage = "F09_device_ap_linkage";
        public static final String f10DeviceEnterAp = "F10_device_enter_ap";
        public static final String f11DeviceEnterAg = "F11_device_enter_ag";

        /**
         * The G-series mirrors discovery_ keys above with a number. G02, for live_history, has no
         * plain counterpart above.
         */
        public static final String g01DiscoveryEnterLiveBeing = "G01_discovery_enter_live_being";
        public static final String g02DiscoveryEnterLiveHistory = "G02_discovery_enter_live_history";
        public static final String g03DiscoveryEnterLiveDetail = "G03_discovery_enter_live_detail";
        public static final String g04DiscoveryLiveLike = "G04_discovery_live_like";
        public static final String g05DiscoveryLivePublishComment = "G05_discovery_live_publish_comment";
        public static final String g06DiscoveryLiveShare = "G06_discovery_live_share";

        /**
         * H-series Picture keys run H01 to H07, and Record keys follow. The Detail and Edit sets
         * both repeat Delete, Export and Share, separated only by that middle word.
         */
        public static final String h01MeMyFilesPictureDetailDelete = "H01_me_MyFiles_PictureDetail_Delete";
        public static final String h02MeMyFilesPictureDetailExport = "H02_me_MyFiles_PictureDetail_Export";
        public static final String h03MeMyFilesPictureDetailRename = "H03_me_MyFiles_PictureDetail_Rename";
        public static final String h04MeMyFilesPictureDetailShare = "H04_me_MyFiles_PictureDetail_Share";
        public static final String h05MeMyFilesPictureEditDelete = "H05_me_MyFiles_PictureEdit_Delete";
        public static final String h06MeMyFilesPictureEditExport = "H06_me_MyFiles_PictureEdit_Export";
        public static final String h07MeMyFilesPictureEditShare = "H07_me_MyFiles_PictureEdit_Share";
        public static final String h08MeMyFilesRecordDetailDelete = "H08_me_MyFiles_RecordDetail_Delete";
        public static final String h09MeMyFilesRecordDetailExport = "H09_me_MyFiles_RecordDetail_Export";
        public static final String h10MeMyFilesRecordDetailRename = "H10_me_MyFiles_RecordDetail_Rename";
        public static final String h11MeMyFilesPictureDetailShare = "H11_me_MyFiles_PictureDetail_Share";
        public static final String h12MeMyFilesRecordEditDelete = "H12_me_MyFiles_RecordEdit_Delete";
        public static final String h13MeMyFilesRecordEditExport = "H13_me_MyFiles_RecordEdit_Export";
        public static final String h14MeMyFilesRecordEditShare = "H14_me_MyFiles_RecordEdit_Share";
        /**
         * H15 has no me_ segment, unlike H16 to H18, so a filter on me_MyShares_ does not select
         * it.
         */
        public static final String h15MySharesClearUp = "H15_MyShares_ClearUp";
        public static final String h16MeMySharesRecordQuery = "H16_me_MyShares_RecordQuery";
        public static final String h17MeMySharesRecordShare = "H17_me_MyShares_RecordShare";
        public static final String h18MeMySharesSwipe2Delete = "H18_me_MyShares_Swipe2Delete";
        /**
         * I-series numbers are fixed inside each literal and nothing derives them, so a new key is
         * numbered by hand.
         */
        public static final String i01CommonSkinAdvert = "I01_common_skin_advert";
        public static final String i02CommonClickAdvert = "I02_common_click_advert";
        public static final String i03CommonShareAdvert = "I03_common_share_advert";
        public static final String i04CommonAddDeviceInputSn = "I04_common_add_device_input_sn";
        public static final String i05CommonCloseCloudDecode = "I05_common_close_cloud_decode";
        public static final String i06CommonOpenDoNotDisturb = "I06_common_open_do_not_disturb";
        public static final String i07CommonChangeDisplayMode = "I07_common_change_display_mode";
        public static final String i08CommonFastPlayAll = "I08_common_fast_play_all";
        public static final String i09CommonForgetPasswordGetValidCode = "I09_common_forget_password_get_valid_code";
        public static final String i10CommonLoginByWeixin = "I10_common_login_by_weixin";
        public static final String i11CommonLoginOut = "I11_common_login_out";
        public static final String i15CommonClearAppCache = "I15_common_clear_app_cache";
        public static final String i16CommonEnterLorrenoShop = "I16_common_enter_lorreno_shop";
        public static final String i17CommonLoginHistory = "I17_common_login_history";
        public static final String i18CommonUpdateUserIcon = "I18_common_update_user_icon";
        public static final String i19CommonUpdateUserName = "I19_common_update_user_name";
        public static final String i20CommonRepairDevice = "I20_common_repair_device";

        /**
         * The shop keys I22 to I25 spell the position as a word, one to four, not a digit. I21
         * ends in more instead.
         */
        public static final String i21CommonShopMore = "I21_common_shop_more";
        public static final String i22CommonShopOne = "I22_common_shop_one";
        public static final String i23CommonShopTwo = "I23_common_shop_two";
        public static final String i24CommonShopThree = "I24_common_shop_three";
        public static final String i25CommonShopFour = "I25_common_shop_four";
        /**
         * The J-series device-add keys: J05 to J08 share the stem
         * device_connecting_router_timeout_ and differ only in the last segment, TP1, TP1S, common
         * or G1.
         */
        public static final String j01DeviceAdd = "J01_device_add";
        public static final String j02DeviceAddReturn = "J02_device_add_return";
        public static final String j03DeviceAddSucceed = "J03_device_add_succeed";
        public static final String j04DeviceConnectingRouterNumber = "J04_device_connecting_router_number";
        public static final String j05DeviceConnectingRouterTimeoutTP1 = "J05_device_connecting_router_timeout_TP1";
        /**
         * The value ending TP1S contains TP1. An endsWith test on _TP1 matches J05 only, while a
         * contains test on timeout_TP1 matches both J05 and J06.
         */
        public static final String j06DeviceConnectingRouterTimeoutTP1S = "J06_device_connecting_router_timeout_TP1S";
        public static final String j07DeviceConnectingRouterTimeoutCommon = "J07_device_connecting_router_timeout_common";
        public static final String j08DeviceConnectingRouterTimeoutG1 = "J08_device_connecting_router_timeout_G1";
        public static final String j09DeviceConnectingPlatformNumber = "J09_device_connecting_platform_number";
        public static final String j10DeviceConnectingPlatformTimeout = "J10_device_connecting_platform_timeout";
        public static final String j11DeviceInitializingNumber = "J11_device_initializing_number";
        public static final String j12DeviceInitializingSubmit = "J12_device_initializing_submit";
        public static final String j13DeviceConnectingWirelessWired = "J13_device_connecting_wireless_wired";
        public static final String j14DeviceConnectingWiredWireless = "J14_device_connecting_wired_wireless";

        /**
         * These counter keys are lower snake case with no series prefix.
         * cloud_recored_upload_count keeps that spelling in both the field and the value.
         */
        public static final String addDeviceWiredCount = "add_device_wired_count";
        public static final String livingShareCount = "living_share_count";
        public static final String cloudRecoredUploadCount = "cloud_recored_upload_count";
        public static final String shareUploadCancelCount = "share_upload_cancel_count";
        public static final String videoListDeviceShareCount = "video_list_device_share_count";
        public static final String deviceShareCount = "device_share_count";
        public static final String deviceManagerDeleteCount = "device_manager_delete_count";
        public static final String videoListDeleteDeviceCount = "video_list_delete_device_count";
        public static final String feedbackCount = "feedback_count";
        public static final String accountDetailCount = "account_detail_count";
        public static final String videoListSwitchCount = "video_list_switch_count";
        public static final String pswShowSwitchCount = "psw_show_switch_count";

        /**
         * login_Register_getCode has a capital R, unlike login_forgetPassword_getCode. Exact
         * matching must respect that.
         */
        public static final String loginForgetPasswordGetCode = "login_forgetPassword_getCode";
        public static final String loginRegisterGetCode = "login_Register_getCode";
        public static final String mineSetUserImage = "mine_setUserImage";
        public static final String mineSetUserName = "mine_setUserName";


        /**
         * mine_myShares_ keys use camelCase actions such as recordPlay, unlike
         * mine_myFiles_record_play above, so one prefix pattern cannot serve both.
         */
        public static final String mineMySharesRecordPlay = "mine_myShares_recordPlay";
        public static final String mineMySharesRecordShare = "mine_myShares_recordShare";
        public static final String mineSettingsChangePassword = "mine_settings_change_password";

        /**
         * These extend the mine_settings_ keys near the top of the class. Keys group by value
         * prefix, not by their place in the file.
         */
        public static final String mineSettingsLogout = "mine_settings_logout";
        public static final String mineSettingsAboutUpdate = "mine_settings_about_update";

        /**
         * Both counters end in _open_count. vedio keeps the spelling shared with
         * vedio_playback_open_count above.
         */
        public static final String talkOpenCount = "talk_open_count";
        public static final String vedioOpenCount = "vedio_open_count";




    }
}
