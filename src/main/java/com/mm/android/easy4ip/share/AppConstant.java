/*
 * Central holder of shared values for the app: integer codes, flags and timeouts, string keys for
 * Intent extras, cache entries, broadcast actions and analytics events, plus weekday tables and
 * two small enums. It holds no logic; other classes read these fields directly. A value here must
 * match whatever writes or reads the same key elsewhere: SecureImageDownloader reads
 * IntentExtras.devSN from a Bundle, and ForegroundMonitor cancels its notification with
 * notificationIdArc. Several groups reuse the same numbers, so an int alone does not tell which
 * group it came from.
 */
package com.mm.android.easy4ip.share;

import com.mimo.android.aissmarthome.R;

public class AppConstant {
	/**
	 * Two fixed sizes, 64 and 50, declared as compile-time constants, so Java inlines them into
	 * every class that uses them; changing them requires recompiling those callers.
	 */
	public static final int bufferSize64 = 64;
	public static final int bufferSize50 = 50;

	/**
	 * Key strings for a device login success flag and a device password change success flag.
	 * String lookups are exact and case-sensitive, so readers and writers must share this constant
	 * rather than retype the text.
	 */
	public static final String deviceRealLoginSuccessKey = "DeviceRealLoginSuccess";
	public static final String modifyDevicePasswordSuccessKey = "modifyDevicePasswordSuccess";

	/**
	 * Unlike the fields above, this one is not final, so its value of 50 can be reassigned at
	 * runtime and callers read the current value instead of an inlined copy.
	 */
	public static int maxRetryCount = 50;

	/**
	 * Idle is 0 and busy is 1. The same two numbers are reused by stateIdle/stateActive and by
	 * modeOff/modeOn below, so an int alone does not identify which set it belongs to.
	 */
	public static int statusIdle = 0;
	public static int statusBusy = 1;

	/**
	 * Broadcast action names are plain strings, so a sender and a receiver match only when both
	 * use exactly the same text.
	 */
	public static String deviceCoverUpdateAction = "device_cover_update";

	public static String cloudRefreshAction = "cloud_refresh";
	public static String videoDoorHangupAction = "video_door_hangup";

	/**
	 * Three-way mode ordered 0 off, 1 on, 2 auto; modeOff shares its value 0 with statusIdle and
	 * stateIdle.
	 */
	public static int modeOff = 0;
	public static int modeOn = 1;
	public static int modeAuto = 2;

	/**
	 * The short timeout is 5000 ms (5 s) as an int, and the long one is 30000 ms (30 s) declared
	 * long, so arithmetic with it is done in long.
	 */
	public static int timeoutMillis = 5000;
	public static long longTimeoutMillis = 30000;

	/**
	 * Each action name is a distinct string, so one receiver registered for several of them can
	 * tell them apart by the intent's action.
	 */
	public static String pushNewSysMsgAction = "pushNewSysMsg";
	public static String pushNewAdvMsgAction = "pushNewAdvMsg";
	public static String msgTabReadStateKey = "msgTabReadState";
	public static String updatePhotoAction = "updatePhoto";
	public static String devBindSucceedAction = "devBindSucceed";
	public static String apPairSucceedAction = "apPairSucceed";
	public static String hideMenuAction = "hideMenu";

	/**
	 * Three-stage state ordered idle 0, active 1, done 2.
	 */
	public static int stateIdle = 0;
	public static int stateActive = 1;
	public static int stateDone = 2;

	/**
	 * Options start at 1, so neither equals 0.
	 */
	public static int optionOne = 1;
	public static int optionTwo = 2;

	/**
	 * Device type names; Java string comparison is exact, so "MPTZ" and "mptz" are different
	 * types.
	 */
	public static String mptzDeviceType = "MPTZ";
	public static String hardiskDeviceType = "MHardisk";

	public static String authStoreCfgKey = "AuthStoreCfg";

	/**
	 * Keys for Intent and Bundle extras. Fields in an interface are implicitly public static
	 * final. A sender puts a value under a key and the receiver must read it with the same
	 * constant; IntentExtras.devSN, for example, is read by SecureImageDownloader from the Bundle
	 * passed with an image request.
	 */
	public interface IntentExtras{
		public static final String message                          = "message";
		public static final String wlanInfo                         = "wlanInfo";
		public static final String isEthernet                       = "isEthernet";
		public static final String devBoundUser						= "devBoundUser";
		public static final String notifyMsgType 				    = "notifyMsgType"; //推送通知消息类型
		public static final String fromTime                         = "from_time";
		public static final String toTime                           = "to_time";
		public static final String isAddDev 						= "isAddDev";
		public static final String addDevEventType 					= "addDevEventType";
		public static final String multiChannel                     = "multiChannel";
		public static final String registerCountry                  = "registerCountry";
		public static final String messageAlarm                  	= "messageAlarm";
		/**
		 * These keys share one namespace with the other extras, so putting two values under the
		 * same key in one Intent keeps only the last one.
		 */
		public static final String modifyPasswordType = "modifyPasswordType";
		public static final String channelSN = "channelSN";
		public static final String isLocalPic = "isLocalPic";
		public static final String isFromPlay = "isFromPlay";
		/** 是否来自区域哨兵设置菜单 */
		public static final String isRemindRegionPlay               = "isRemindRegionPlay";
		/**
		 * Six keys used to pass a video recording plan between screens: the plan data, the
		 * selected and the tapped weekday positions, the slices of the selected weekday, the
		 * slices being added or modified, and an overlap flag.
		 */
		public static final String videosPlanSelectedWeekdayPosition= "videosPlanSelectedWeekdayPosition";
		public static final String videosPlanData                   = "videosPlanData";
		public static final String videosPlanSelectedWeekdayClickPosition = "videosPlanSelectedWeekdayClickPosition";
		public static final String videosPlanSelectedWeekdaySlices  = "videosPlanSelectedWeekdaySlices";
		public static final String videosPlanAddModifyWeekdaySlices = "videosPlanAddModifyWeekdaySlices";
		public static final String videosPlanSettingIsOverlap       = "videosPlanSettingIsOverlap";
		public static final String serviceAddressInfo = "serviceAddressInfo";
		/** 判断是否是首次登陆 */
		public static final String isFirstLogin = "isFirstLogin";
		/** 添加设备中的左上角按钮显示状态 */
		public static final String addDevLeftVisibility = "addDevLeftVisibility";
		/** 是否启动推送 */
		public static final String isPushStart = "isPushStart";
		/** 添加设备中右上角按钮显示的状态 */
		public static final String addDevRightVisibility = "addDevRightVisibility";
		/** 添加设备中的标题 */
		public static final String addDeviceTitle	= "addDeviceTitle";
		/** 设备种类 */
		public static final String deviceType		= "deviceType";
		/** 区别是否AP模式*/
		public static final String isAp				= "isAp";
		//修改密码，创建密码，忘记密码 复用
		public static final String isSettingPassword = "IS_SETTING_PASSWORD";
		/**
		 * These three values are upper-case, unlike most keys here. Because extras keys are
		 * case-sensitive, they must be read through these constants and not with a camel-case
		 * spelling.
		 */
		public static final String isForgetPassword = "IS_FORGET_PASSWORD";
		public static final String isUpdatePassword = "IS_UPDATE_PASSWORD";

		public static final String sirenTimeInfo = "sirenTimeInfo";
		public static final String currentSensitiveValue = "currentSensitiveValue";
		public static final String ssidPassword = "ssidPassword";
		public static final String addDevResult = "addDevResult";
		public static final String ssid = "ssid";
		public static final String devName = "devName";
		public static final String devSN = "devSN";
		public static final String apSN = "apSN";
		public static final String channelName = "channelName";
		public static final String channelNum = "channelNum";
		public static final String channelID 	= "channelID";
		public static final String channel = "channel";
		public static final String channels =  "channels";
		public static final String device = "device";
		public static final String previewData = "previewData";
		public static final String logoutMsg                      = "logoutMsg";
		public static final String talk 						  = "talk";
		public static final String talkCallId 						  = "talkCallId";
		public static final String sosAlarm = "sosAlarm";
		public static final String cloudVideoVerifier = "cloudVideoVerifier";
		/**
		 * These values are all lower-case while the field names are camel case; only the value is
		 * matched.
		 */
		public static final String modifyNameType = "modifynametype";
		public static final String selectChannelType = "selectchanneltype";
		public static final String upgradeStatus = "upgradeStatus";
		public static final String upgradePercent = "upgradePercent";
		//保存设备版本号
		public static final String deviceVersion = "deviecVersion";
		public static final String devDiskState = "devDiskState";
		//是否push进入
		public static final String isPush = "isPush";
	}

	/**
	 * Keys for cached entries. Being in an interface they are implicitly public static final, and
	 * each must stay distinct or two entries would share one slot.
	 */
	public interface CacheKeys {
		public static final String deviceSettingsCache = "deviceSettings";
		public static final String videoFlipState = "videoFlipState";
		public static final String soundLightState = "soundLightState";
		public static final String videoDoorCallCache = "videoDoorCallCache";
		public static final String visibleState = "visibleState";
	}

	/**
	 * Names of tracked user actions; the inline comments give the action each one marks. In every
	 * entry the string equals the field name, so an event can be found by searching for either.
	 */
	public interface TrackingEvents{
		//痕迹点
		public static final String meMessageRemindPeriod                = "meMessageRemindPeriod";
		public static final String meMessageRemindOpen                  = "meMessageRemindOpen";
		public static final String meMessageRemindClose                 = "meMessageRemindClose";
		public static final String meFeedback                           = "meFeedback";
		public static final String meUserExperienceClose                = "meUserExperienceClose";
		public static final String meUserExperienceOpen                 = "meUserExperienceOpen";
		public static final String meAccountExit                        = "meAccountExit";
		public static final String meClickNotice                        = "meClickNotice";
		public static final String meClickNoticeListDetails             = "meClickNoticeListDetails";
		public static final String devSettingSetCoverPhotograph     	= "devSettingSetCoverPhotograph"; // 设置封面—拍摄
		public static final String devSettingSetCoverAlbum     			= "devSettingSetCoverAlbum"; // 设置封面—相册
		public static final String devSettingSetDevName     			= "devSettingSetDevName"; // 设置设备名
		public static final String devSettingSetChannelName     		= "devSettingSetChannelName"; // 设置通道名
		public static final String devSettingSetupRegion       		    = "devSettingSetupRegion"; // 设置区域
		public static final String devSettingClearRegion                = "devSettingClearRegion"; // 清除选择区域
		public static final String devSettingDragRegion                 = "devSettingDragRegion"; // 拖动画面选择区域
		public static final String devSettingPicRotation                = "devSettingPicRotation"; // 画面旋转
		public static final String devSettingSetTimezone            	= "devSettingSetTimezone"; // 设置时区
		public static final String devSettingOpenDaylightSaveTime       = "devSettingOpenDaylightSaveTime";      // 开启夏令时
		public static final String devSettingSetDaylightSaveTime    	= "devSettingSetDaylightSaveTime"; // 设置夏令时
		public static final String devSettingClickAlarmLocal        	= "devSettingClickAlarmLocal";  // 就地提醒
		public static final String devSettingCheckCloudStorage      	= "devSettingCheckCloudStorage"; // 查看云存储详情
		public static final String devSettingOpenDevLocalStorage    	= "devSettingOpenDevLocalStorage"; // 开启设备存储
		public static final String devSettingFormatDevLocalStorary  	= "devSettingFormatDevLocalStorary"; // 格式化设备存储
		public static final String devSettingSaveCloudStoragyPwd    	= "devSettingSaveCloudStoragyPwd"; // 保存云存储密码
		public static final String devSettingOpenCloudStoragyNoPwd  	= "devSettingOpenCloudStoragyNoPwd"; // 开启无密码的云存储
		public static final String devSettingCloseCloudStoragyNoPwd 	= "devSettingCloseCloudStoragyNoPwd"; // 关闭无密码的云存储
		public static final String registerClick                        = "registerClick"; // 注册按钮点击事件
		public static final String previewClickBack                     = "previewClickBack"; // 点击预览页面返回按钮
		public static final String playbackRecording             		= "playbackRecording"; // 设备回放-远程回放
		public static final String playbackSwitchDate             		= "playbackSwitchDate"; // 设备回放-切换日期
		public static final String playbackRefresh             		    = "playbackRefresh"; // 回放界面刷新
		public static final String playbackVideoSwitch             		= "playbackVideoSwitch"; // 回放界面视频开关
		public static final String playbackAudioSwitch             		= "playbackAudioSwitch"; // 回放界面声音开关
		public static final String playbackCalendar             		= "playbackCalendar"; // 回放界面日历
		public static final String playbackDragProgress             	= "playbackDragProgress"; // 回放界面视屏进度条拖动
		public static final String playbackClickProgress             	= "playbackClickProgress"; // 回放界面视屏进度条点击
		public static final String playbackDevRecording	            	= "playbackDevRecording"; // 远程回放中文件列表中的文件的播放状态
		public static final String playbackDragRecordingProgress       	= "playbackDragRecordingProgress"; // 远程回放中文件列表中的进度条设置
		/**
		 * Entries ending in Duration name the time spent on a page, as their inline comments say;
		 * the others name single clicks or switches.
		 */
		public static final String playActivityPageDuration      	= "playActivityPageDuration"; // LiveActivity页面在前台的时间
		public static final String addDeviceClickCenter             	= "addDeviceClickCenter"; // 开始添加按钮
		public static final String addDeviceClickRightCorner        	= "addDeviceClickRightCorner"; // 右上角手动输入添加按钮
		public static final String addDeviceScanCodeDuration        	= "addDeviceScanCodeDuration"; // 扫描二维码页面停留的时间
		public static final String addDeviceManualInputSN           	= "addDeviceManualInputSN"; // 手动输入添加按钮
		public static final String addDeviceSetDeviceWifi           	= "addDeviceSetDeviceWifi"; // 设置设备Wifi按钮点击
		public static final String addDeviceNotSetWifi              	= "addDeviceNotSetWifi"; // 用户未设置设备WiFi就点击下一步
		public static final String addDeviceSetPhoneWifi            	= "addDeviceSetPhoneWifi"; // 选择路由器Wifi按钮
		public static final String addDeviceSetReserveEmail         	= "addDeviceSetReserveEmail"; // 邮箱是否有值
		public static final String addDeviceResetDeviceWifi         	= "addDeviceResetDeviceWifi"; // 重新设置设备按钮
		public static final String addDeviceCancelAdd               	= "addDeviceCancelAdd"; // 输入设备信息界面取消添加按钮
		public static final String addDeviceDevicePwdDuration       	= "addDeviceDevicePwdDuration"; // 输入设备密码页面停留时间
		public static final String addDeviceConfigDeviceNetDuration 	= "addDeviceConfigDeviceNetDuration"; // 配置设备网络页面停留时间
		public static final String addDeviceBindingDuration         	= "addDeviceBindingDuration"; // 正在绑定页面
		public static final String addDeviceSetTimeZone         		= "addDeviceSetTimeZone"; // 设置时区页面
		public static final String devSettingSetDevNewPwd           	= "devSettingSetDevNewPwd"; // 点击设置设备密码修改设备登录密码
		public static final String devSettingAddSharingUser        		= "devSettingAddSharingUser"; // 点击添加分享用户
		public static final String devSettingDeleteSharingUser    		= "devSettingDeleteSharingUser"; // 点击删除分享用户
		public static final String devSettingClickDevUpgrade        	= "devSettingClickDevUpgrade"; // 固件升级
		public static final String devSettingSaveDevNewWIFI        		= "devSettingSaveDevNewWIFI"; // 点击保存设备WiFi
		public static final String devSettingDeleteDev         			= "devSettingDeleteDev"; // 点击删除设备
		public static final String messageEditDelete            		= "messageEditDelete"; // 消息编辑删除
		public static final String messageEditReaded                	= "messageEditReaded"; // 消息已读
		public static final String messageClickPreview              	= "messageClickPreview"; // 消息预览
		public static final String messagePullStreamTime            	= "messagePullStreamTime"; // 消息拉流时长
		public static final String messagePlaybackTime              	= "messagePlaybackTime"; // 消息回放时长
		public static final String messageShowMsgDetail             	= "messageShowMsgDetail"; // 消息详情
		public static final String previewClickAudio                	= "previewClickAudio"; // 打开关闭声音
		public static final String previewClickPlayPauseBtn         	= "previewClickPlayPauseBtn"; // 点击播放/暂停
		public static final String previewClickRefresh              	= "previewClickRefresh"; // 点击刷新
		public static final String previewPTZClick          	        = "previewPTZClick"; // 通道云台控制开关按钮点击
		/**
		 * previewSwitchSD and previewSwitchHD carry the same inline comment but have distinct
		 * values, so the two switches are recorded separately.
		 */
		public static final String previewSwitchSD         	            = "previewSwitchSD"; // 在预览界面切换流畅和高清
		public static final String previewSwitchHD            	        = "previewSwitchHD"; // 在预览界面切换流畅和高清
		public static final String previewSwitchScreen              	= "previewSwitchScreen"; // 切换大小屏状态
		public static final String previewFullScreen                	= "previewFullScreen"; // 点击全屏按钮
		public static final String previewCapture                   	= "previewCapture"; // 点击截图按钮
		public static final String previewVideoRecord               	= "previewVideoRecord"; // 点击录像按钮
		public static final String previewIntercom                  	= "previewIntercom"; // 可视对讲
		public static final String previewOperatePTZ                	= "previewOperatePTZ"; // 点击PTZ按钮
		public static final String previewClickPlayback             	= "previewClickPlayback"; // 点击进入远程回放界面按钮
		public static final String previewClickSetup                	= "previewClickSetup"; // 点击设备功能设置
		public static final String registerEmailDuration            	= "registerEmailDuration"; // 输入邮箱页面停留
		public static final String addDeviceClickSummerTime         	= "addDeviceClickSummerTime"; // 设置夏令时页面，点击选中按钮
		public static final String addDeviceClickDefaultSet         	= "addDeviceClickDefaultSet"; // 时区设置页面，点击默认设置按钮
		public static final String addDeviceCloseTimeZonePage       	= "addDeviceCloseTimeZonePage"; // 时区设置页面，点击关闭按钮
		public static final String addDeivceReminderCancel          	= "addDeivceReminderCancel"; // 点击取消按钮
		public static final String addDeviceReminderConfirm         	= "addDeviceReminderConfirm"; // 点击确定按钮
		public static final String addDeviceClickLivePreview        	= "addDeviceClickLivePreview"; // 在添加完成界面，点击实时预览事件
		public static final String registerCodeDuration            		= "registerCodeDuration"; // 校验验证码页面停留
		public static final String registerClickCodeResend          	= "registerClickCodeResend"; // 点击重新发送
		public static final String registerPwdDuration            		= "registerPwdDuration"; // 设置密码界面停留
		public static final String registerClickLogin         			= "registerClickLogin"; // 点击登录
		public static final String registerClickBack           			= "registerClickBack"; //点击返回按钮
		public static final String forgetClickPwdClick           		= "forgetClickPwdClick"; //点击按钮
		public static final String forgetAccountDuration            	= "forgetAccountDuration"; // 校验邮箱/手机验证码
		public static final String forgetCodeDuration            		= "forgetCodeDuration"; // 校验验证码
		public static final String forgetClickCodeResend          		= "forgetClickCodeResend"; // 再次发送安全验证码
		public static final String forgetPwdDuration            		= "forgetPwdDuration"; // 设置新密码
		public static final String forgetClickLogin            		    = "forgetClickLogin"; // 点击登录
		public static final String forgetClickBack            		    = "forgetClickBack"; //点击返回按钮
		public static final String loginClickPwdVisible       	        = "loginClickPwdVisible"; //点击显示密码
		public static final String loginClickFacebook       	        = "loginClickFacebook"; //Facebook登录
		public static final String meEditHeadPortrait       	        = "meEditHeadPortrait"; //编辑头像
		public static final String meEditNickname       	            = "meEditNickname"; //编辑昵称
		public static final String meModifyAccountPwd       	        = "meModifyAccountPwd"; //修改密码
		public static final String meEditCountry       	                = "meEditCountry"; //选择国家
		public static final String meClickLocalVideo       	            = "meClickLocalVideo"; //本地录像
		public static final String meClickLocalPicture              	= "meClickLocalPicture"; //本地图像
		public static final String meLocalFileAllSelect           	    = "meLocalFileAllSelect"; //全选
		public static final String meLocalFileDelete                    = "meLocalFileDelete"; //删除
		public static final String meLocalFileShare           	        = "meLocalFileShare"; //分享

	}
	/**
	 * Integer event ids fall into two groups, 1xx and 2xx, and each field name repeats its value.
	 * The 1xx list is not in numeric order (118 comes before 113) and skips values such as 148,
	 * while 200 to 209 are contiguous.
	 */
	public interface EventCodes{
		//事件id
		public static final int eventCode100   = 100;
		public static final int eventCode118   = 118;
		public static final int eventCode113   = 113;
		public static final int eventCode142   = 142;
		public static final int eventCode143   = 143;
		public static final int eventCode144   = 144;
		public static final int eventCode145   = 145;
		public static final int eventCode146   = 146;
		public static final int eventCode147   = 147;
		public static final int eventCode149   = 149;
		public static final int eventCode150   = 150;
		public static final int eventCode151   = 151;
		public static final int eventCode152   = 152;
		public static final int eventCode153   = 153;

		/**
		 * eventCode201 to eventCode203 equal resultCodeFirst to resultCodeThird, so a 202 alone
		 * could be either.
		 */
		public static final int eventCode200   = 200;
		public static final int eventCode201   = 201;
		public static final int eventCode202   = 202;
		public static final int eventCode203   = 203;
		public static final int eventCode204   = 204;
		public static final int eventCode205   = 205;
		public static final int eventCode206   = 206;
		public static final int eventCode207   = 207;
		public static final int eventCode208   = 208;
		public static final int eventCode209   = 209;
	}

	/**
	 * The scale runs from 0 to 100, with steps at 60 and 80. The four values are ascending, so a
	 * level can be bucketed by comparing it with levelLow and then levelMid.
	 */
	public static final int defaultVolume = 0;
	public static final int levelLow = 60;
	public static final int levelMid = 80;
	public static final int levelMax = 100;

	/**
	 * The value "sound-light" uses a hyphen, unlike the camelCase of most keys, and must be
	 * matched exactly as written.
	 */
	public static final String accessoriesKey = "accessories";
	public static final String soundLightModuleKey = "sound-light";
	public static final String alarmKey = "alarm";

	/**
	 * The control active on the preview screen: play, talk or PTZ, with NONE for no control. In
	 * declaration order the ordinals run from 0 to 3.
	 */
	public enum PreviewControlType {
		PLAYACTION,TALKACTION,PTZACTION, NONE;
	}

	public static final String channelCapacitySetKey = "ChannelCapacitySet";

	/**
	 * Two kinds of pop-up window, one for photos and one for the device cover.
	 */
	public enum PopWindowType{
		PhotoPOP, DeviceCoverPOP;
	}
	/**
	 * Request code 1001 sits next to notificationIdArc, 1002. One is an activity request code and
	 * the other a notification id, so the two values never meet.
	 */
	public static final int requestCodeAddDevice = 1001;
	/**
	 * ForegroundMonitor cancels the notification with id 1002 on the first activity start after
	 * all activities have stopped, unless its screen receiver last found the app in the
	 * foreground.
	 */
	public static final int notificationIdArc = 1002;
	/**
	 * Result codes written in hex: 0xc9, 0xca and 0xcb are 201, 202 and 203, three consecutive
	 * values.
	 */
	public static final int resultCodeFirst = 0xc9;
	public static final int resultCodeSecond = 0xca;
	public static final int resultCodeThird = 0xcb;
	public static final String addArcAction = "ADD_ARC";
	/**
	 * errorCodeMinusOne and errorCodeAltMinusOne are both -1, as is unsetValue below, so these
	 * cannot be told apart by value. errorCodeNone is 0 and errorCodeOne is 1.
	 */
	public static final int errorCodeMinusOne = -1;
	public static final int errorCodeNone = 0;
	public static final int errorCodeOne = 1;
	public static final int errorCodeAltMinusOne = -1;
	/**
	 * Switch state as lower-case text, "on" and "off"; equals comparisons are case-sensitive.
	 */
	public static final String switchOnValue = "on";
	public static final String switchOffValue = "off";
	/**
	 * AP extras use snake_case values, unlike the camelCase keys in IntentExtras such as apSN.
	 */
	public static final String apUuidExtra = "ap_uuid";
	//AP类型设备
	public static final String apDeviceType = "ApDevice";
	public static final String apNameExtra = "ap_name";
	//AP下关联的设备
	public static final String linkDeviceNameExtra = "link_device_name";
	//列表类型
	public static final String resultObjectListExtra = "result_object_list";
	//列表序列
	public static final String resultObjectIndexExtra = "result_objcet_index";
	/**
	 * resultObjectExtra carries a single object, alongside the list and index extras above.
	 */
	public static final String resultObjectExtra = "result_object";

	public static final String linkageInfoExtra = "linkage_info";
	/**
	 * channelExtra has the value "channel", the same as IntentExtras.channel, so both constants
	 * address the same extra. logTagCode below, 32752, is the number that appears as a literal
	 * string in the log tags of ForegroundMonitor and ImageLoadHelper.
	 */
	public static final String channelExtra = "channel";
	//通道UUID
	public static final String channelUuidExtra = "channel_uuid";
	//log标签常量
	public static final int logTagCode = 32752;

	/**
	 * Keys for device-level and channel-level values and for the video door message.
	 */
	public static final String deviceLevelKey = "deviceLevel";
	public static final String channelLevelKey = "channelLevel";
	public static final String videoDoorMsgKey = "videoDoorMsg";
	/**
	 * 登录
	 */
	public static final String loginAction = "Login";
	/**
	 * Action names for login and for getting a verification code by phone or by email; unlike most
	 * keys here, these values start with an upper-case letter.
	 */
	public static final String validCodeToPhoneAction = "GetValidCodeToPhone";
	public static final String validCodeToEmailAction = "GetValidCodeToEmail";

	/**
	 * The base PIR alarm key and its V2 to V4 variants, formed by appending the version to the
	 * base name, plus the video motion key.
	 */
	public static final String alarmPirKey = "AlarmPIR";
	public static final String alarmPirV2Key = "AlarmPIRV2";
	public static final String alarmPirV3Key = "AlarmPIRV3";
	public static final String alarmPirV4Key = "AlarmPIRV4";
	public static final String videoMotionKey = "VideoMotion";

	/**
	 * "alarmPIR" here and "AlarmPIR" in alarmPirKey differ only in the case of the first letter,
	 * and string comparison treats them as different keys.
	 */
	public static final String alarmPirEventKey = "alarmPIR";
	public static final String motionDetectKey = "motionDetect";
	public static final String humanDetectKey = "humanDetect";
	public static final String alarmLocalKey = "AlarmLocal";

	//主页面
	public static final String mainTabKey = "main";
	public static final String extra1Key = "extra1";
	public static final String isTalkingKey = "isTalking";

	/**
	 * Feature keys whose values start with a lower-case letter, unlike dormantKey and the other
	 * keys below, which start upper-case.
	 */
	public static final String smartTrackKey = "smartTrack";
	public static final String breathingLightKey = "breathingLight";
	public static final String sirenKey = "siren";
	public static final String whiteLightKey = "whiteLight";
	public static final String mobileDetectKey = "mobileDetect";

	/**
	 * The value of wireLessLowPowerKey is "wireLessDevLowPower", which differs from the field
	 * name, so search by value as well to find all its uses.
	 */
	public static final String wireLessLowPowerKey = "wireLessDevLowPower";
	public static final String sensorAbnormalKey = "sensorAbnormal";

	//变倍变焦
	public static final String zoomFocusKey = "ZoomFocus";
	//自动变倍变焦
	public static final String autoZoomFocusKey = "autoZoomFocus";
	public static final String dormantKey = "Dormant";
	public static final String closeCameraKey = "CloseCamera";
	public static final String faceCollectionKey = "FaceCollection";

	public static final String linkageVideoSettingFlag = "IS_LINKAGE_VIDEO_SETTINT";


	/**
	 * English weekday names, Monday first.
	 */
	public static final String mondayName = "Monday";
	public static final String tuesdayName = "Tuesday";
	public static final String wednesdayName = "Wednesday";
	public static final String thursdayName = "Thursday";
	public static final String fridayName = "Friday";
	public static final String saturdayName = "Saturday";
	public static final String sundayName = "Sunday";
	/**
	 * Seven names indexed from 0 (Monday) to 6 (Sunday). final fixes only the array reference, so
	 * any code holding it can still change its elements.
	 */
	public static final String[] weekdayNames = {mondayName, tuesdayName, wednesdayName, thursdayName,
			fridayName, saturdayName, sundayName};
	/**
	 * lastWeekdayIndex, 6, is the last valid index of weekdayNames and of weekdayTitleResIds, both
	 * of length 7; enabledFlag is 1.
	 */
	public static final int enabledFlag = 1;
	public static final int lastWeekdayIndex = 6;

	/**
	 * String resource ids for the same seven days in the same Monday-first order, so index i here
	 * and index i in weekdayNames name the same day. Keep the two arrays aligned when editing
	 * either.
	 */
	public static final int[] weekdayTitleResIds = {R.string.videos_plan_duplicate_monday,
			R.string.videos_plan_duplicate_tuesday, R.string.videos_plan_duplicate_wednesday,
			R.string.videos_plan_duplicate_thursday, R.string.videos_plan_duplicate_friday,
			R.string.videos_plan_duplicate_saturday, R.string.videos_plan_duplicate_sunday};

	/**
	 * Two distinct negative values, -1 for unset and -2 for failed. Each differs from the other
	 * and from every non-negative value.
	 */
	public static final int unsetValue = -1;
	public static final int failedValue = -2;

	/**
	 * 指纹事件标识
	 */
	public interface FingerprintEvents{
		/**
		 * Each value equals its field name; for example, iKnow is "iKnow".
		 */
		public static final String dismissDialog = "dismissDialog";
		public static final String openFingerprint = "openFingerprint";
		public static final String settingFingerprint = "settingFingerprint";
		public static final String verifyFingerprint = "verifyFingerprint";
		public static final String cancleVerifyFingerprint = "cancleVerifyFingerprint";
		public static final String closeFingerprint = "closeFingerprint";
		public static final String upTpMaxixumWrongTimes = "upTpMaxixumWrongTimes";
		public static final String tryAgain = "tryAgain";
		public static final String gotoUsePwdLogin = "gotoUsePwdLogin";
		public static final String notOpenFingerprint = "notOpenFingerprint";
		public static final String gotoAccountSafety = "gotoAccountSafety";
		public static final String showSettingAccountTip = "showSettingAccountTip";
		public static final String checkFingerprintEnrolled = "checkFingerprintEnrolled";
		public static final String iKnow = "iKnow";
	}

	/**
	 * Keys for configuring a common dialog: its icon, title and tips, and the texts of its left
	 * and right buttons.
	 */
	public interface CommonDialogKeys{
		public static final String commonIcon                   = "commonIcon";
		public static final String commonTitle                  = "commonTitle";
		public static final String commonTips                   = "commonTips";
		public static final String commonLeftBtnText            = "commonLeftBtnText";
		public static final String commonRightBtnText           = "commonRightBtnText";
	}
}
