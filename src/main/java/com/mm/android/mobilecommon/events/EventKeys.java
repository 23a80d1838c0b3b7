/*
 * Holds the keys for statistics events as public static final String constants, grouped by app
 * area (mine, message, homepage, device, realPlay, playBack, login, discovery and others) and by
 * lettered series whose values start with a code such as A04 or E15. The class has no methods and
 * no mutable state. Each field is a compile-time constant, so Java copies the literal into every
 * class that reads it, and a changed value reaches those classes only when they are recompiled.
 * Many lettered keys repeat an unprefixed key with a prefix added, as realPlay_PTZ and
 * A04_realPlay_PTZ do, and the two are still different strings.
 */
package com.mm.android.mobilecommon.events;

/**
 * 统计事件的key值定义
 */
public class EventKeys {
    /*====================================================1.mine=======================================================*/

    /**
     * mine模块统计参数常量
     * **/
    //关于-获取版本信息
    public static final String mineSettingsAboutValue = "mine_settings_about_valueLorreNo";

    //关于-跳转到用户使用协议
    public static final String mineSettingsAboutServiceAgreement = "mine_settings_about_serviceAgreement";

    //关于-点击热线
    public static final String mineSettingsAboutHotline = "mine_settings_about_hotline";

    //关于-点击邮箱
    public static final String mineSettingsAboutEmail = "mine_settings_about_email";

    //历史
    public static final String mineSettingsHistory = "mine_settings_history";

    //官网
    public static final String mineSettingsOfficialWebsite = "mine_settings_official_website";

    //公众微信
    public static final String mineSettingsWeixinService = "mine_settings_weixin_service";

    //查看图片详情
    public static final String mineMyFilesImageDetail = "mine_myFiles_imageDetail";

    //图片详情分享
    public static final String mineMyFilesImageShare = "mine_myFiles_imageShare";

    //图片详情重命名
    public static final String mineMyFilesImageRename = "mine_myFiles_imageRename";

    //图片详情删除
    public static final String mineMyFilesImageDelete = "mine_myFiles_imageDelete";

    //视频记录详情播放
    public static final String mineMyFilesRecordPlay = "mine_myFiles_record_play";

    //视频记录详情分享
    public static final String mineMyFilesRecordShare = "mine_myFiles_record_share";

    //视频记录详情重命名
    public static final String mineMyFilesRecordRename = "mine_myFiles_record_Rename";

    //视频记录详情删除
    public static final String mineMyFilesRecordDelete = "mine_myFiles_record_Delete";
    //清除缓存
    public static final String mineClearCache = "mine_clear_cache";
       /*==========================================2.message==============================================*/
    /**
     * message模块统计参数常量
     **/
    //报警消息
    public static final String messageAlarmMessage = "message_alarmMessage";

    //推送消息
    public static final String messagePushMessage = "message_pushMessage";

    //系统消息
    public static final String messageSystemMessage = "message_systemMessage";

    //个人消息
    public static final String messagePersonMessage = "message_personMessage";

    //活动消息
    public static final String messageActivityMessage = "message_activityMessage";

    /*====================================================3.homepage=======================================================*/

    /**
     * homepage模块统计参数常量
     **/
    //切换清单/大图浏览模式
    public static final String homepageListModeSwitch = "homepage_listMode_switch";

    //点击免打扰指示小红点
    public static final String homepageDoNotDisturbSwitch = "homepage_doNotDisturb_switch";

    //进直播分享界面
    public static final String homepageLiveShare = "homepage_liveShare";

    //进设备详情界面
    public static final String homepageDeviceDetail = "homepage_deviceDetail";

    //进报警记录界面
    public static final String homepageAlarmRecordQuery = "homepage_alarmRecordQuery";
    /*******************插座统计********************/
    //插座倒计时统计
    public static final String socketPlanCountdownCount = "socket_plan_countdown_count";
    /*====================================================4.device=======================================================*/
    /**
     * device模块统计参数常量
     **/
    //预约云购买界面
    public static final String deviceEnterCloudBuyCard = "device_enter_cloud_buy_card";

    //预约云购买云存储策略
    public static final String deviceBuyCloudStorageStrategy = "device_buy_cloud_storageStrategy";

    //设置wifi
    public static final String deviceDeviceDetailSetWifi = "device_deviceDetail_setWifi";

    //格式化SD卡
    public static final String deviceDeviceDetailInitDeviceSd = "device_deviceDetail_initDeviceSD";

    //关闭呼吸灯
    public static final String deviceDeviceDetailInitBreathLight = "device_deviceDetail_initBreathLight";

    //切换画面
    public static final String deviceDeviceDetailSurfaceChange = "device_deviceDetail_surfaceChange";

    //点击删除设备按钮
    public static final String deviceDeviceDetailDeleteDevice = "device_deviceDetail_deleteDevice";

    //点击空配件展示
    public static final String deviceGatewayEmptyFittings = "device_gateway_emptyFittings";

    //配件设置联动
    public static final String deviceFittingsSetLinkage = "device_fittings_setLinkage";

    //配件开关布撤防
    public static final String deviceFittingsSetDefence = "device_fittings_setDefence";
    /*=================================================== 5.realPlay=======================================================*/
    /**
     * realPlay模块统计参数常量
     **/
    //播放
    public static final String realPlayPlay = "realPlay_play";

    //拍照
    public static final String realPlaySnapshot = "realPlay_snapshot";

    //录像
    public static final String realPlayRecord = "realPlay_record";

    //点击云台按钮
    public static final String realPlayPtz = "realPlay_PTZ";

    //点击对讲
    public static final String realPlayTalk = "realPlay_talk";

    //进报警记录界面
    public static final String realPlayAlarmRecord = "realPlay_alarmRecord";

    //进直播分享界面
    public static final String realPlayLiveShare = "realPlay_liveShare";

    //切换移动侦测开关
    public static final String realPlayMotionDetectSwitch = "realPlay_motionDetect_switch";

    //进设备详情界面
    public static final String realPlayDeviceSettings = "realPlay_deviceSettings";

    //打开/ 关闭声音开关
    public static final String realPlaySoundSwitch = "realPlay_soundSwitch";

    //流畅/ 高清流切换
    public static final String realPlayStreamSwitch = "realPlay_stream_switch";

    //打开/ 关闭横屏锁定开关
    public static final String realPlayHorizontalScreenLockSwitch = "realPlay_horizontalScreenLock_switch";

    //打开/ 关闭全屏开关
    public static final String realPlayFullScreenSwitch = "realPlay_fullScreen_switch";

    //切换单屏/四屏模式
    public static final String realPlayOneOrFourScreen = "realPlay_One_or_Four_Screen";

    //四屏模式下增加播放器
    public static final String realPlayAddPlayer = "realPlay_add_player";

    //四屏模式下删除播放器
    public static final String realPlayDeletePlayer = "realPlay_delete_player";


     /*===============================================homepage(h)============================================*/
    /**
     * 数据分析更新 - homepage 相关统计参数常量
     **/
    //移动侦测开关
    public static final String homepageMotionDetectSwitch = "homepage_motionDetect_switch";

    //nvr通道列表
    public static final String homepageNvrChannelsList = "homepage_NVR_channelsList";

    //添加设备
    public static final String homepageDeviceAdd = "homepage_device_add";

    //删除被短享设备
    public static final String homepageSharedeviceDelete = "homepage_sharedevice_delete";

    //一键播放
    public static final String homepagePlayall = "homepage_playall";


    //一键播放(nvr，dvr)
    public static final String homepagePlayallNvr = "homepage_playall_nvr";

    //进入黄页
    public static final String homepageEnterChat = "homepage_enter_lechat";

    //进入插座黄页
    public static final String homepageEnterSocket = "homepage_enter_socket";

    //进入空气盒子黄页
    public static final String homepageEnterInductor = "homepage_enter_inductor";

    //进入云简介界面
    public static final String homepageEnterCloudIntro = "homepage_enter_cloud_intro";

    //进入体验云
    public static final String homepageEnterCloudTrail = "homepage_enter_cloud_trail";

    //进入预约云
    public static final String homepageEnterCloudDetail = "homepage_enter_cloud_detail";

    /*===============================================device(d)============================================*/
    /**
     * 数据分析更新 - device 相关统计参数常量
     **/
    //修改头像
    public static final String deviceDeviceDetailSetImage = "device_deviceDetail_setImage";

    //修改名称
    public static final String deviceDeviceDetailSetName = "device_deviceDetail_setName";

    //设备升级
    public static final String deviceDeviceDetailDeviceUpdate = "device_deviceDetail_deviceupdate";

    //设置布防时间
    public static final String deviceDeviceDetailSetAlarmTime = "device_deviceDetail_setAlarmTime";

    //布防时间点击报警记录
    public static final String deviceDeviceDetailAlarmDetail = "device_deviceDetail_alarmDetail";

    //添加被短享设备
    public static final String deviceDeviceDetailShareDetailAdd = "device_deviceDetail_shareDetail_add";

    //删除被短享设备
    public static final String deviceDeviceDetailShareDetailDelete = "device_deviceDetail_shareDetail_delete";

    //清空被短享设备
    public static final String deviceDeviceDetailShareDetailClear = "device_deviceDetail_shareDetail_clear";

    //开通云服务进入购买界面
    public static final String deviceDeviceDetailStorageStrategy = "device_deviceDetail_storageStrategy";

    //点击套餐进入购买云
    public static final String deviceEnterCloudListBuy = "device_enter_cloud_list_buy";

    //进入体验云开通页
    public static final String deviceEnterCloudTrail = "device_enter_cloud_trail";

    //进入已购云开通页
    public static final String deviceEnterCloudMine = "device_enter_cloud_mine";

    //点击服务购买入口
    public static final String deviceEnterCloudServerProvision = "device_enter_cloud_server_provision";

    //使用已购云存储策略
    public static final String deviceUseCloudStorageStrategy = "device_use_cloud_storageStrategy";

    /*===============================================socket(s)============================================*/
    /**
     * 数据分析更新 - socket 相关统计参数常量
     **/
    //切换插座
    public static final String socketSwitchCount = "socket_switch_count";

    /*===============================================login(l)============================================*/
    /**
     * 数据分析更新 - login 相关统计参数常量
     **/
    //登录界面绑定手机
    public static final String loginWeixinBindPhone = "login_weixin_bind_phone";

    /**=======================================device(d 云加密) ========================================**/
    //设备加密状态
    public static final String deviceEncryptionState = "device_encryption_state";

    //密码忘记
    public static final String deviceEncryptionForget = "device_encryption_forget";

    //更改密码
    public static final String deviceEncryptionUpdate = "device_encryption_update";

    //允许云端解码
    public static final String mineSettingsAllowCloudDecode = "mine_settings_allow_cloud_decode";

    //点击商城(我的页面)
    public static final String mineShop = "mine_lorreno_shop";

    //消息推送音乐切换
    public static final String mineSettingsMessagePushSoundType = "mine_settings_messagePush_sound_type";

    //设备调试日志开关
    public static final String deviceDebuglogSwitch = "device_debuglog_switch";

    //与mineSettingsMessagePushSoundType取值相同
    public static final String mineSettingsMessagePushSoundTypeCopy = "mine_settings_messagePush_sound_type";

    //共享视频输入密码界面
    public static final String commonInputPasswordShareVideo = "common_input_password_share_video";

    //加密视频输入密码界面
    public static final String commonInputPasswordUnlockVideo = "common_input_password_unlock_video";


    //进入直播详情
    public static final String discoveryEnterLiveDetail = "discovery_enter_live_detail";

    //进入正在直播列表
    public static final String discoveryEnterLiveBeing = "discovery_enter_live_being";

    //直播分享
    public static final String discoveryLiveShare = "discovery_live_share";

    //点赞
    public static final String discoveryLiveLike = "discovery_live_like";

    //切换视频质量
    public static final String discoveryLiveChangeSource = "discovery_live_change_source";

    //发表评论
    public static final String discoveryLivePublishComment = "discovery_live_publish_comment";

    //长按分享到朋友圈
    public static final String discoveryLiveLongClick = "discovery_live_long_click";

    //声音开关
    public static final String discoveryLiveSoundSwitch = "discovery_live_soundSwitch";

    //流畅/ 高清流切换
    public static final String discoveryLiveStreamSwitch = "discovery_live_stream_switch";

    //打开/ 关闭横屏锁定开关
    public static final String discoveryLiveHorizontalScreenLockSwitch = "discovery_live_horizontalScreenLock_switch";

    //打开/ 关闭全屏开关
    public static final String discoveryLiveFullScreenSwitch = "discovery_live_fullScreen_switch";

    //生成全景图
    public static final String a01RealPlayCreatePanorama = "A01_realPlay_create_panorama";

    //引导转动镜头
    public static final String a02RealPlayTurnPanoramaDir = "A02_realPlay_turn_panorama_dir";

    //全屏切换
    public static final String a03RealPlayFullScreenSwitch = "A03_realPlay_fullScreen_switch";

    /**
     * The value is the realPlayPtz key, realPlay_PTZ, with A04_ in front. The field name
     * lowercases the letter and camel-cases the rest, so A04_realPlay_PTZ becomes a04RealPlayPtz.
     * String comparison in Java is case-sensitive, so the upper-case PTZ must be kept exactly.
     */
    public static final String a04RealPlayPtz = "A04_realPlay_PTZ";
    /**
     * A05_ plus realPlay_record, the value of realPlayRecord. Each field is its own literal, so
     * editing one of the pair leaves the other unchanged.
     */
    public static final String a05RealPlayRecord = "A05_realPlay_record";
    /**
     * A06_ plus realPlay_snapshot, the value of realPlaySnapshot.
     */
    public static final String a06RealPlaySnapshot = "A06_realPlay_snapshot";
    /**
     * A07_ plus realPlay_soundSwitch, matching realPlaySoundSwitch. The camel-cased soundSwitch
     * segment is kept as it is, unlike the underscored stream_switch in the next key.
     */
    public static final String a07RealPlaySoundSwitch = "A07_realPlay_soundSwitch";
    /**
     * A08_ plus realPlay_stream_switch, the value of realPlayStreamSwitch.
     */
    public static final String a08RealPlayStreamSwitch = "A08_realPlay_stream_switch";
    /**
     * No key without a prefix in this class contains switchover_frames, so the lettered string is
     * the only form of this key here.
     */
    public static final String a09RealPlaySwitchoverFrames = "A09_realPlay_switchover_frames";
    /**
     * Differs from the A09 value only by the added doubleClick_ segment and its own prefix, so the
     * two remain separate strings.
     */
    public static final String a10RealPlayDoubleClickSwitchoverFrames = "A10_realPlay_doubleClick_switchover_frames";
    /**
     * A11_ plus realPlay_talk, the value of realPlayTalk. The A series runs from A01 to A13 with
     * no number skipped.
     */
    public static final String a11RealPlayTalk = "A11_realPlay_talk";
    /**
     * The continue_record_list segment appears in no other value in this class.
     */
    public static final String a12RealPlayContinueRecordList = "A12_realPlay_continue_record_list";
    /**
     * Last of the A series. The realPlay_ constants that follow carry no letter prefix.
     */
    public static final String a13RealPlayDeviceShare = "A13_realPlay_device_share";


    /**
     * A realPlay_ key with no lettered copy anywhere in this class.
     */
    public static final String realPlayRefresh = "realPlay_refresh";

    /**
     * Uses the same realPlay_ prefix as the realPlay module keys near the top of the class, though
     * it is declared apart from them.
     */
    public static final String realPlayPageChange = "realPlay_page_change";

    /**
     * The only realPlay_ value containing failed. The device_addDevice_failed_ keys below use the
     * same word under a different prefix.
     */
    public static final String realPlayPlayFailed = "realPlay_play_failed";

    //手电筒开关
    public static final String deviceAddDeviceFlashLightSwitch = "device_addDevice_flashLightSwitch";

    /**
     * One of six consecutive values that start with device_addDevice_, together with the
     * flash-light key just above it.
     */
    public static final String deviceAddDeviceManualInput = "device_addDevice_manualInput";

    /**
     * The three failed_ keys differ only in their tails: try_again_by_lan, restart_by_wlan and
     * try_again_by_wlan. Those tails are all that keeps the three values apart.
     */
    public static final String deviceAddDeviceFailedTryAgainByLan = "device_addDevice_failed_try_again_by_lan";

    /**
     * Same device_addDevice_failed_ stem as its neighbours. Only restart_by_wlan sets it apart.
     */
    public static final String deviceAddDeviceFailedRestartByWlan = "device_addDevice_failed_restart_by_wlan";

    /**
     * Differs from the value two lines above only in its last segment, wlan instead of lan.
     */
    public static final String deviceAddDeviceFailedTryAgainByWlan = "device_addDevice_failed_try_again_by_wlan";

    /**
     * set_cloud_storage is a different string from the storageStrategy values in the device cloud
     * keys.
     */
    public static final String deviceAddDeviceSetCloudStorage = "device_addDevice_set_cloud_storage";

    /**
     * Last of the device_addDevice_ group.
     */
    public static final String deviceAddDeviceBox = "device_addDevice_box";

    /**
     * First of three fitting_box_ values: add_friend, delete_friend and start_chat.
     */
    public static final String fittingBoxAddFriend = "fitting_box_add_friend";

    /**
     * Differs from the key above only by delete in place of add.
     */
    public static final String fittingBoxDeleteFriend = "fitting_box_delete_friend";

    /**
     * Closes the fitting_box_ group.
     */
    public static final String fittingBoxStartChat = "fitting_box_start_chat";

    /**
     * Shares the fitting_plug_ prefix with fittingPlugSetTime below. The string stays exactly as
     * written here.
     */
    public static final String fittingPlugOpeation = "fitting_plug_opeation";

    /**
     * Uses the camel-cased setTime segment, while its neighbour uses a lower-case last segment.
     */
    public static final String fittingPlugSetTime = "fitting_plug_setTime";

    /**
     * c01PlayBackClickCalendarQueryRecord holds this same text with C01_ in front. The five
     * playBack_ keys after it also have C-prefixed twins, but in a different order.
     */
    public static final String playBackClickCalendarQueryRecord = "playBack_clickCalendar_queryRecord";

    /**
     * Its twin is C02_playBack_playOrPause.
     */
    public static final String playBackPlayOrPause = "playBack_playOrPause";

    /**
     * Its twin is C03_playBack_playSlider.
     */
    public static final String playBackPlaySlider = "playBack_playSlider";

    /**
     * Declared before playBack_record here, yet its twin carries C06, while the twin of
     * playBack_record carries C04.
     */
    public static final String playBackSnapshot = "playBack_snapshot";

    /**
     * Its twin is C04_playBack_record.
     */
    public static final String playBackRecord = "playBack_record";

    /**
     * Its twin is C05_playBack_shareRecord.
     */
    public static final String playBackShareRecord = "playBack_shareRecord";

    /**
     * A mine_ key declared apart from the mine module group at the top of the class.
     */
    public static final String mineStartDownload = "mine_start_download";

    /**
     * First of four login_ values in this run. The login_weixin_bind_phone key is declared earlier
     * in the class.
     */
    public static final String loginGoto = "login_goto";

    /**
     * Shares the _advertisement ending with the next key. check and slide are what keep the two
     * values apart.
     */
    public static final String loginCheckAdvertisement = "login_check_advertisement";

    /**
     * Pairs with loginCheckAdvertisement; only the slide segment differs.
     */
    public static final String loginSlideAdvertisement = "login_slide_advertisement";

    /**
     * Starts with login_weixin_, the same start as loginWeixinBindPhone, but has a different
     * ending.
     */
    public static final String loginWeixinGoto = "login_weixin_goto";

    /**
     * Ends in _count like the two keys below it. vedioOpenCount differs from this value only by
     * the missing playback_ segment.
     */
    public static final String vedioPlaybackOpenCount = "vedio_playback_open_count";

    /**
     * The vedio spelling is part of the value and must be matched as written.
     */
    public static final String vedioOpenCount = "vedio_open_count";

    /**
     * Uses the same _open_count ending as the two keys above it.
     */
    public static final String talkOpenCount = "talk_open_count";

    /*================================================B==================================================*/

    public static final String b01MessageSeeAlarmMessageList = "B01_message_see_alarm_message_list";
    /**
     * B02 and B03 share see_alarm_message_detail_ and differ only in the source that follows:
     * form_message or form_notification.
     */
    public static final String b02MessageSeeAlarmMessageDetailFormMessage = "B02_message_see_alarm_message_detail_form_message";
    /**
     * The notification variant of the detail key above.
     */
    public static final String b03MessageSeeAlarmMessageDetailFormNotification = "B03_message_see_alarm_message_detail_form_notification";
    /**
     * The only B value with share_.
     */
    public static final String b04MessageShareAlarmMessage = "B04_message_share_alarm_message";
    /**
     * First of four delete keys, B05 to B08. Their last segments, by_swipe, by_edit, detail and
     * list, keep them apart.
     */
    public static final String b05MessageDeleteAlarmMessageBySwipe = "B05_message_delete_alarm_message_by_swipe";
    /**
     * Same stem as B05, with by_edit in place of by_swipe.
     */
    public static final String b06MessageDeleteAlarmMessageByEdit = "B06_message_delete_alarm_message_by_edit";
    /**
     * Ends in detail, with no by_ segment.
     */
    public static final String b07MessageDeleteAlarmMessageDetail = "B07_message_delete_alarm_message_detail";
    /**
     * Ends in list, with no by_ segment.
     */
    public static final String b08MessageDeleteAlarmMessageList = "B08_message_delete_alarm_message_list";
    /**
     * The only B value that marks read state.
     */
    public static final String b09MessageMarkAlarmMessageRead = "B09_message_mark_alarm_message_read";
    /**
     * Uses select_ and all, unlike the delete keys above it.
     */
    public static final String b10MessageSelectAlarmMessageAll = "B10_message_select_alarm_message_all";
    /**
     * The only value in this class with the cover segment.
     */
    public static final String b11MessageSeeAlarmMessageCover = "B11_message_see_alarm_message_cover";
    /**
     * B12 to B14 share message_set_push_ and end in _enable, differing only by message, sound or
     * shake.
     */
    public static final String b12MessageSetPushMessageEnable = "B12_message_set_push_message_enable";
    /**
     * The sound variant of the set_push_ _enable keys.
     */
    public static final String b13MessageSetPushSoundEnable = "B13_message_set_push_sound_enable";
    /**
     * The shake variant of the set_push_ _enable keys.
     */
    public static final String b14MessageSetPushShakeEnable = "B14_message_set_push_shake_enable";
    /**
     * A different string from mine_settings_messagePush_sound_type, which
     * mineSettingsMessagePushSoundType and its copy both hold.
     */
    public static final String b15MessageSetPushSoundType = "B15_message_set_push_sound_type";
    /**
     * B16 to B19 use the meesage segment as written, so a search on the B15 text message_ does not
     * match them.
     */
    public static final String b16MeesageGoToOfficial = "B16_meesage_go_to_lorreno";
    /**
     * Shares the go_to_ stem with B16, B18 and B19.
     */
    public static final String b17MeesageGoToActivity = "B17_meesage_go_to_activity";
    /**
     * The go_to_ key ending in person.
     */
    public static final String b18MeesageGoToPerson = "B18_meesage_go_to_person";
    /**
     * Last of the B series, so the next free number is B20.
     */
    public static final String b19MeesageGoToSystem = "B19_meesage_go_to_system";


    /*====================================================C=======================================================*/
    //PlayBack(C01)
    public static final String c01PlayBackClickCalendarQueryRecord = "C01_playBack_clickCalendar_queryRecord";

    //PlayBack(C02)
    public static final String c02PlayBackPlayOrPause = "C02_playBack_playOrPause";

    //PlayBack(C03)
    public static final String c03PlayBackPlaySlider = "C03_playBack_playSlider";
    //PlayBack(C04)
    public static final String c04PlayBackRecord = "C04_playBack_record";
    //PlayBack(C05)
    public static final String c05PlayBackShareRecord = "C05_playBack_shareRecord";
    //PlayBack(C06)
    public static final String c06PlayBackSnapshot = "C06_playBack_snapshot";

    // 云回放界面切换到录像回放界面
    public static final String c07CloudPlayBack = "C07_CloudPlayBack";
    // 录像回放界面切换到云回放
    public static final String c08FilePlayBack = "C08_FilePlayBack";
    // 录像回放中播放录像文件
    public static final String c09PlayBack = "C09_PlayBack";

    /**
     * C10 to C14 have no unprefixed twins here. Capitals inside the value, as in
     * cloud_Record_Delete, are part of the key.
     */
    public static final String c10CloudRecordDelete = "C10_cloud_Record_Delete";
    /**
     * Has the same stem as C10 and C11, with Download as the last segment.
     */
    public static final String c11CloudRecordDownload = "C11_cloud_Record_Download";
    /**
     * The share variant of the cloud_Record_ keys. C17 adds _List_ to the same text.
     */
    public static final String c12CloudRecordShare = "C12_cloud_Record_Share";
    /**
     * Starts with video_, not cloud_. realPlay_record and playBack_record are separate strings
     * from this one.
     */
    public static final String c13VideoRecord = "C13_video_Record";
    /**
     * The lower-case snapshot differs in case from the capitalised Record in C13.
     */
    public static final String c14VideoSnapshot = "C14_video_snapshot";

    /**
     * List variants of C10 to C12: C15 is the C10 text with _List_ inserted before Delete.
     * Likewise C16 maps to C11 and C17 maps to C12.
     */
    public static final String c15CloudRecordListDelete = "C15_cloud_Record_List_Delete";
    /**
     * The C11 text with _List_ inserted before Download.
     */
    public static final String c16CloudRecordListDownload = "C16_cloud_Record_List_Download";
    /**
     * The C12 text with _List_ inserted before Share.
     */
    public static final String c17CloudRecordListShare = "C17_cloud_Record_List_Share";

    /***********************云服务******************************/

    public static final String d01DeviceDeviceDetailCloudServiceSwitch = "D01_device_DeviceDetail_CloudServiceSwitch";
    /**
     * D02_ plus device_enter_cloud_list_buy, the value of deviceEnterCloudListBuy.
     */
    public static final String d02DeviceEnterCloudListBuy = "D02_device_enter_cloud_list_buy";
    /**
     * D03_ plus device_buy_cloud_storageStrategy, the value of deviceBuyCloudStorageStrategy.
     */
    public static final String d03DeviceBuyCloudStorageStrategy = "D03_device_buy_cloud_storageStrategy";
    /**
     * Starts with homepage_ after the D prefix and has no unprefixed twin in this class.
     */
    public static final String d04HomepageCloudTrailBuyCloudStorageStrategy = "D04_homepage_cloud_trail_buy_cloud_storageStrategy";
    /**
     * Differs from the D04 value only by cloud_intro in place of cloud_trail.
     */
    public static final String d05HomepageCloudIntroBuyCloudStorageStrategy = "D05_homepage_cloud_intro_buy_cloud_storageStrategy";

    /**
     * Also begins with D03_, like d03DeviceBuyCloudStorageStrategy. The rest of the text differs,
     * so the two values are still distinct, but a search on D03 finds both.
     */
    public static final String d03CloudPay = "D03_cloud_Pay";

    /**
     * D7_ plus device_enter_cloud_buy_card, the value of deviceEnterCloudBuyCard. The value has a
     * one-digit number while the field name uses 07, so searching the values for D07 does not find
     * it.
     */
    public static final String d07DeviceEnterCloudBuyCard = "D7_device_enter_cloud_buy_card";
    /**
     * Contains both cloud_intro and trail, unlike D04 and D05, which each have only one of them.
     */
    public static final String d08HomepageCloudIntroTrailCloudStorageStrategy = "D08_homepage_cloud_intro_trail_cloud_storageStrategy";
    /**
     * D09_ plus device_enter_cloud_trail, the value of deviceEnterCloudTrail.
     */
    public static final String d09DeviceEnterCloudTrail = "D09_device_enter_cloud_trail";
    /**
     * Uses use_cloud_trail, while deviceUseCloudStorageStrategy uses use_cloud_storageStrategy, so
     * the two are separate keys.
     */
    public static final String d10DeviceUseCloudTrail = "D10_device_use_cloud_trail";
    /**
     * D11_ plus device_enter_cloud_mine, the value of deviceEnterCloudMine.
     */
    public static final String d11DeviceEnterCloudMine = "D11_device_enter_cloud_mine";


    /****************报警*****************/

    public static final String e01HomepageAlarmRecordQuery = "E01_homepage_alarmRecordQuery";
    /**
     * E02_ plus realPlay_alarmRecord, the value of realPlayAlarmRecord. E01 likewise wraps
     * homepage_alarmRecordQuery.
     */
    public static final String e02RealPlayAlarmRecord = "E02_realPlay_alarmRecord";
    /**
     * E03_ plus homepage_liveShare, the value of homepageLiveShare.
     */
    public static final String e03HomepageLiveShare = "E03_homepage_liveShare";


    /**
     * E04_ plus realPlay_liveShare, the value of realPlayLiveShare.
     */
    public static final String e04RealPlayLiveShare = "E04_realPlay_liveShare";
    /**
     * E05_ plus homepage_deviceDetail, the value of homepageDeviceDetail.
     */
    public static final String e05HomepageDeviceDetail = "E05_homepage_deviceDetail";
    /**
     * E06_ plus realPlay_deviceSettings, the value of realPlayDeviceSettings.
     */
    public static final String e06RealPlayDeviceSettings = "E06_realPlay_deviceSettings";
    /**
     * No unprefixed key holds device_manage_enter_device_deviceDetail.
     */
    public static final String e07DeviceManageEnterDeviceDeviceDetail = "E07_device_manage_enter_device_deviceDetail";
    /**
     * E08_ plus homepage_motionDetect_switch, the value of homepageMotionDetectSwitch.
     */
    public static final String e08HomepageMotionDetectSwitch = "E08_homepage_motionDetect_switch";
    /**
     * The value starts with E9_, one digit, though the field name says e09. Its text after the
     * prefix equals realPlayMotionDetectSwitch.
     */
    public static final String e09RealPlayMotionDetectSwitch = "E9_realPlay_motionDetect_switch";
    /**
     * The remindSwitch segment appears in no unprefixed key.
     */
    public static final String e10DeviceDeviceDetailRemindSwitch = "E10_device_DeviceDetail_remindSwitch";
    /**
     * E11_ plus device_debuglog_switch, the value of deviceDebuglogSwitch.
     */
    public static final String e11DeviceDebuglogSwitch = "E11_device_debuglog_switch";
    /**
     * E12_ plus the value of deviceDeviceDetailSurfaceChange.
     */
    public static final String e12DeviceDeviceDetailSurfaceChange = "E12_device_deviceDetail_surfaceChange";
    /**
     * Ends in version_upgrade, a different string from device_deviceDetail_deviceupdate.
     */
    public static final String e13DeviceDeviceDetailVersionUpgrade = "E13_device_deviceDetail_version_upgrade";
    /**
     * Ends in close_BreathLight, which differs from the initBreathLight ending of
     * deviceDeviceDetailInitBreathLight.
     */
    public static final String e14DeviceDeviceDetailCloseBreathLight = "E14_device_deviceDetail_close_BreathLight";
    /**
     * E15_ plus device_deviceDetail_initDeviceSD. The upper-case SD matches
     * deviceDeviceDetailInitDeviceSd even though that field name lowercases it.
     */
    public static final String e15DeviceDeviceDetailInitDeviceSd = "E15_device_deviceDetail_initDeviceSD";
    /**
     * E16_ plus the value of deviceDeviceDetailDeleteDevice.
     */
    public static final String e16DeviceDeviceDetailDeleteDevice = "E16_device_deviceDetail_deleteDevice";
    /**
     * E17_ plus the value of deviceDeviceDetailSetAlarmTime.
     */
    public static final String e17DeviceDeviceDetailSetAlarmTime = "E17_device_deviceDetail_setAlarmTime";
    /**
     * setRemindSensibility has no unprefixed twin in this class.
     */
    public static final String e18DeviceDeviceDetailSetRemindSensibility = "E18_device_deviceDetail_setRemindSensibility";
    /**
     * E19_ plus device_deviceDetail_setImage.
     */
    public static final String e19DeviceDeviceDetailSetImage = "E19_device_deviceDetail_setImage";
    /**
     * E20_ plus device_deviceDetail_setName.
     */
    public static final String e20DeviceDeviceDetailSetName = "E20_device_deviceDetail_setName";
    /**
     * E21_ plus device_deviceDetail_shareDetail_add. No E key wraps the shareDetail_clear value.
     */
    public static final String e21DeviceDeviceDetailShareDetailAdd = "E21_device_deviceDetail_shareDetail_add";
    /**
     * E22_ plus device_deviceDetail_shareDetail_delete.
     */
    public static final String e22DeviceDeviceDetailShareDetailDelete = "E22_device_deviceDetail_shareDetail_delete";
    /**
     * E23_ plus device_encryption_state, the value of deviceEncryptionState.
     */
    public static final String e23DeviceEncryptionState = "E23_device_encryption_state";
    /**
     * E24_ plus device_encryption_update. device_encryption_forget has no E twin.
     */
    public static final String e24DeviceEncryptionUpdate = "E24_device_encryption_update";
    /**
     * Ends in deviceDetail_share, which is not among the shareDetail_ values above.
     */
    public static final String e25DeviceDeviceDetailShare = "E25_device_deviceDetail_share";

    /****************AG安防*****************/
    public static final String f01DeviceAgSetSoundAndLightAlarmSwitch = "F01_device_ag_set_sound_and_light_alarm_switch";
    /**
     * F02 to F04 share device_ag_set_voice_mode_by_ and differ only in the last word: loud, mute
     * or quiet.
     */
    public static final String f02DeviceAgSetVoiceModeByLoud = "F02_device_ag_set_voice_mode_by_loud";
    /**
     * The mute variant of the voice-mode keys.
     */
    public static final String f03DeviceAgSetVoiceModeByMute = "F03_device_ag_set_voice_mode_by_mute";
    /**
     * The quiet variant of the voice-mode keys.
     */
    public static final String f04DeviceAgSetVoiceModeByQuiet = "F04_device_ag_set_voice_mode_by_quiet";
    /**
     * The only F value with ignore_alarm.
     */
    public static final String f05DeviceAgIgnoreAlarm = "F05_device_ag_ignore_alarm";

    /**
     * F06 to F09 use device_ap_ where F01 to F05 use device_ag_. The two prefixes differ by one
     * letter.
     */
    public static final String f06DeviceApDefenceSettings = "F06_device_ap_defence_settings";
    /**
     * defence_enable is a different string from the device_fittings_setDefence value.
     */
    public static final String f07DeviceApDefenceEnable = "F07_device_ap_defence_enable";
    /**
     * The only F value ending in upgrade.
     */
    public static final String f08DeviceApUpgrade = "F08_device_ap_upgrade";
    /**
     * Uses device_ap_linkage, not the device_fittings_setLinkage text.
     */
    public static final String f09DeviceApLinkage = "F09_device_ap_linkage";
    /**
     * F10 and F11 share device_enter_ and differ only in ap or ag.
     */
    public static final String f10DeviceEnterAp = "F10_device_enter_ap";
    /**
     * Ends the F series.
     */
    public static final String f11DeviceEnterAg = "F11_device_enter_ag";


    /**
     * G01_ plus discovery_enter_live_being, the value of discoveryEnterLiveBeing.
     */
    public static final String g01DiscoveryEnterLiveBeing = "G01_discovery_enter_live_being";
    /**
     * No unprefixed key holds enter_live_history.
     */
    public static final String g02DiscoveryEnterLiveHistory = "G02_discovery_enter_live_history";
    /**
     * G03_ plus the value of discoveryEnterLiveDetail.
     */
    public static final String g03DiscoveryEnterLiveDetail = "G03_discovery_enter_live_detail";
    /**
     * G04_ plus discovery_live_like.
     */
    public static final String g04DiscoveryLiveLike = "G04_discovery_live_like";
    /**
     * G05_ plus discovery_live_publish_comment.
     */
    public static final String g05DiscoveryLivePublishComment = "G05_discovery_live_publish_comment";
    /**
     * G06_ plus discovery_live_share. The discovery_live_long_click key has no G twin.
     */
    public static final String g06DiscoveryLiveShare = "G06_discovery_live_share";


    /**
     * H01 to H04 share me_MyFiles_PictureDetail_ and end in Delete, Export, Rename or Share.
     */
    public static final String h01MeMyFilesPictureDetailDelete = "H01_me_MyFiles_PictureDetail_Delete";
    /**
     * The Export action has no counterpart among the unprefixed mine_myFiles_ keys.
     */
    public static final String h02MeMyFilesPictureDetailExport = "H02_me_MyFiles_PictureDetail_Export";
    /**
     * The Rename variant of the PictureDetail keys.
     */
    public static final String h03MeMyFilesPictureDetailRename = "H03_me_MyFiles_PictureDetail_Rename";
    /**
     * The Share variant of the PictureDetail keys. H11 repeats the text after the prefix.
     */
    public static final String h04MeMyFilesPictureDetailShare = "H04_me_MyFiles_PictureDetail_Share";
    /**
     * H05 to H07 use PictureEdit in place of PictureDetail and have no Rename variant.
     */
    public static final String h05MeMyFilesPictureEditDelete = "H05_me_MyFiles_PictureEdit_Delete";
    /**
     * The Export variant of the PictureEdit keys.
     */
    public static final String h06MeMyFilesPictureEditExport = "H06_me_MyFiles_PictureEdit_Export";
    /**
     * The Share variant of the PictureEdit keys.
     */
    public static final String h07MeMyFilesPictureEditShare = "H07_me_MyFiles_PictureEdit_Share";
    /**
     * H08 to H10 use RecordDetail, with Delete, Export and Rename.
     */
    public static final String h08MeMyFilesRecordDetailDelete = "H08_me_MyFiles_RecordDetail_Delete";
    /**
     * The Export variant of the RecordDetail keys.
     */
    public static final String h09MeMyFilesRecordDetailExport = "H09_me_MyFiles_RecordDetail_Export";
    /**
     * The Rename variant of the RecordDetail keys.
     */
    public static final String h10MeMyFilesRecordDetailRename = "H10_me_MyFiles_RecordDetail_Rename";
    /**
     * After the prefix, the text equals that of H04, so H11 and H04 differ only in their number.
     */
    public static final String h11MeMyFilesPictureDetailShare = "H11_me_MyFiles_PictureDetail_Share";


    /**
     * H12 to H14 use RecordEdit and end in Delete, Export and Share.
     */
    public static final String h12MeMyFilesRecordEditDelete = "H12_me_MyFiles_RecordEdit_Delete";
    /**
     * The Export variant of the RecordEdit keys.
     */
    public static final String h13MeMyFilesRecordEditExport = "H13_me_MyFiles_RecordEdit_Export";
    /**
     * The Share variant of the RecordEdit keys.
     */
    public static final String h14MeMyFilesRecordEditShare = "H14_me_MyFiles_RecordEdit_Share";
    /**
     * The value has no me_ segment and uses MyShares, while the field name says MyShare.
     */
    public static final String h15MyShareClearUp = "H15_MyShares_ClearUp";
    /**
     * H16 to H18 share me_MyShares_.
     */
    public static final String h16MeMySharesRecordQuery = "H16_me_MyShares_RecordQuery";
    /**
     * Ends in RecordShare, matching the RecordShare segment in the mine_myShares_recordShare
     * value.
     */
    public static final String h17MeMySharesRecordShare = "H17_me_MyShares_RecordShare";
    /**
     * The Swipe2Delete segment contains a digit, and the digit is part of the value.
     */
    public static final String h18MeMySharesSwipe2Delete = "H18_me_MyShares_Swipe2Delete";


    /**
     * I01 to I03 share common_ and end in _advert, differing by skin, click or share.
     */
    public static final String i01CommonSkinAdvert = "I01_common_skin_advert";
    /**
     * The click variant of the advert keys.
     */
    public static final String i02CommonClickAdvert = "I02_common_click_advert";
    /**
     * The share variant of the advert keys.
     */
    public static final String i03CommonShareAdvert = "I03_common_share_advert";
    /**
     * input_sn has no other key in this class.
     */
    public static final String i04CommonAddDeviceInputSn = "I04_common_add_device_input_sn";
    /**
     * The string says close_cloud_decode, while mineSettingsAllowCloudDecode uses
     * allow_cloud_decode.
     */
    public static final String i05CommonCloseCloudDecode = "I05_common_close_cloud_decode";
    /**
     * The do_not_disturb text differs from the doNotDisturb segment in
     * homepage_doNotDisturb_switch.
     */
    public static final String i06CommonOpenDoNotDisturb = "I06_common_open_do_not_disturb";
    /**
     * change_display_mode is a separate string from homepage_listMode_switch.
     */
    public static final String i07CommonChangeDisplayMode = "I07_common_change_display_mode";
    /**
     * fast_play_all differs from the homepage_playall value.
     */
    public static final String i08CommonFastPlayAll = "I08_common_fast_play_all";
    /**
     * Differs from login_forgetPassword_getCode in both text and case.
     */
    public static final String i09CommonForgetPasswordGetValidCode = "I09_common_forget_password_get_valid_code";
    public static final String i10CommonLoginByWeixin = "I10_common_login_by_weixin";
    public static final String i11CommonLoginOut = "I11_common_login_out";
    /**
     * clear_app_cache is a different string from mine_clear_cache.
     */
    public static final String i15CommonClearAppCache = "I15_common_clear_app_cache";
    /**
     * Its text after common_ is close to the mineShop value, but the two strings differ.
     */
    public static final String i16CommonEnterShop = "I16_common_enter_lorreno_shop";
    /**
     * login_history is a separate string from mine_settings_history.
     */
    public static final String i17CommonLoginHistory = "I17_common_login_history";
    /**
     * I18 and I19 share common_update_user_ and differ only in icon or name.
     */
    public static final String i18CommonUpdateUserIcon = "I18_common_update_user_icon";
    /**
     * The name variant of the common_update_user_ keys.
     */
    public static final String i19CommonUpdateUserName = "I19_common_update_user_name";
    public static final String i20CommonRepairDevice = "I20_common_repair_device";
    /**
     * I21 to I25 share common_shop_ and end in more, one, two, three or four.
     */
    public static final String i21CommonShopMore = "I21_common_shop_more";
    /**
     * common_shop_ ending in one.
     */
    public static final String i22CommonShopOne = "I22_common_shop_one";
    /**
     * common_shop_ ending in two.
     */
    public static final String i23CommonShopTwo = "I23_common_shop_two";
    /**
     * common_shop_ ending in three.
     */
    public static final String i24CommonShopThree = "I24_common_shop_three";
    public static final String i25CommonShopFour = "I25_common_shop_four";


    /***************eventobject *********************/

    /**设备有线接入数量**/
    public static final String addDeviceWiredCount = "add_device_wired_count";
    /**自有设备分享数量**/
    public static final String livingShareCount = "living_share_count";
    /**云录像上传统计**/
    public static final String cloudRecoredUploadCount = "cloud_recored_upload_count";
    /**取消分享上传个数计算**/
    public static final String shareUploadCancelCount = "share_upload_cancel_count";
    /**视频详情分享统计计算**/
    public static final String videoListDeviceShareCount = "video_list_device_share_count";
    /**设备选项菜单分享数量统计**/
    public static final String deviceShareCount = "device_share_count";
    /**共享设备管理删除****/
    public static final String deviceManagerDeleteCount = "device_manager_delete_count";
    /**视频详情菜单删除设备****/
    public static final String videoListDeleteDeviceCount = "video_list_delete_device_count";
    /**设备选中菜单意见反馈统计**/
    public static final String feedbackCount = "feedback_count";

    /**设备详情帐号详情次数统计***/
    public static final String accountDetailCount = "account_detail_count";

    /**视频列表切换按钮次数统计***/
    public static final String videoListSwitchCount = "video_list_switch_count";
     /**密码输入界面显示密码按钮点选次数统计***/
    public static final String pswShowSwitchCount = "psw_show_switch_count";


    /**************发送验证码********************/
    /**
     * 忘记密码，获取验证码
     * **/
    public static final String loginForgetPasswordGetCode = "login_forgetPassword_getCode";


    /**
     * 注册，获取验证码
     * **/
    public static final String loginRegisterGetCode = "login_Register_getCode";

    /**======================== 设置 ========================**/
    //设置用户头像
    public static final String mineSetUserImage = "mine_setUserImage";

    //设置用户名
    public static final String mineSetUserName = "mine_setUserName";

    //视频分享记录播放
    public static final String mineMySharesRecordPlay = "mine_myShares_recordPlay";

    //视频分享记录分享
    public static final String mineMySharesRecordShare = "mine_myShares_recordShare";

    //设置修改密码
    public static final String mineSettingsChangePassword = "mine_settings_change_password";

    //设置退出登录
    public static final String mineSettingsLogout = "mine_settings_logout";

    //设置版本更新
    public static final String mineSettingsAboutUpdate = "mine_settings_about_update";

}
