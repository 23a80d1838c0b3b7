/*
 * Holds app-wide constant values in one class: a numeric code, state numbers, device type ids, and
 * three groups of string keys nested as interfaces. Fields declared in the nested interfaces are
 * implicitly public static final, so each key is a compile-time constant. OEMMoudle reads the
 * ConfigKeys through PreferenceStore to decide which server setup to use. The class has no
 * behaviour, and callers never need an instance.
 */
package com.mm.easy4ip.dhcommonlib;

public class CommonConstants {
    public static final int DEFAULT_CODE = 2001;
    /**
     * Unlike DEFAULT_CODE, the STATE_ fields are not final, so they are shared mutable statics
     * rather than compile-time constants. They cannot be used as case labels in a switch, and any
     * assignment to one changes it for every reader.
     */
    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;
    public static int STATE_THREE = 3;

    public static int STATE_FOUR = 4;
    public static int STATE_FIVE = 5;
    public static int STATE_SIX = 6;
    public static int STATE_SEVEN = 7;
    public static int STATE_EIGHT = 8;

    /**
     * Device types of the locally stored Device rows (1 is the doorbell, 4 the NVR, as the
     * converters read them).
     */
    public static final int DEVICE_TYPE_IPC = 0;
    public static final int DEVICE_TYPE_DOORBELL = 1;
    public static final int DEVICE_TYPE_CHIME = 2;
    public static final int DEVICE_TYPE_DOORBELL_WIRED = 3;
    public static final int DEVICE_TYPE_NVR = 4;
    public static final int DEVICE_TYPE_TS = 5;
    /**
     * Values run from 0 to 6 without gaps or repeats, so each stored number maps to exactly one
     * type; reusing a value would make existing rows read as the new type.
     */
    public static final int DEVICE_TYPE_ARC = 6;

    /**
     * The string value, not the constant name, is the key under which a preference is stored, so
     * changing a value leaves anything already saved under the old key unreachable.
     */
    public interface PrefKeys {
        String serviceAddressInfo = "serviceAddressInfo";
        String isRegister = "isRegister";
        String isFirstLogin = "isFirstLogin";
        String devSN = "devSN";
        String channelNum = "channelNum";
        String isLocalPic = "isLocalPic";
        String isFromPlay = "isFromPlay";
    }

    /**
     * OEMMoudle reads these keys from PreferenceStore. isLaunchAppFromTool is a boolean, default
     * false, that gates the other three. serverEnvironment is an int ordinal of
     * OEMMoudle.ServerEnvironment: RELEASE 0, TESTING 1, DEBUG 2, CUSTOM 3. serverRequestMode is
     * an int where 1 means true. entryServer is a "host" or "host:port" string.
     */
    public interface ConfigKeys {
        String isLaunchAppFromTool = "isLaunchAppFromTool";
        String serverEnvironment = "serverEnvironment";
        String isOpeningLog = "isOpeningLog";
        String serverRequestMode = "serverRequestMode";
        String entryServer = "entryServer";
    }

    /**
     * The string value, not the constant name, is what any consumer of these keys sees. A few
     * values differ from their names; for example, devSettingSaveDevNewWifi holds
     * "devSettingSaveDevNewWIFI", so matching must use the value.
     */
    public interface UiEventKeys {
        String meMessageRemindPeriod = "meMessageRemindPeriod";
        String meMessageRemindOpen = "meMessageRemindOpen";
        String meMessageRemindClose = "meMessageRemindClose";
        String meFeedback = "meFeedback";
        String meUserExperienceClose = "meUserExperienceClose";
        String meUserExperienceOpen = "meUserExperienceOpen";
        String meAccountExit = "meAccountExit";
        String meClickNotice = "meClickNotice";
        String meClickNoticeListDetails = "meClickNoticeListDetails";

        String devSettingSetCoverPhotograph = "devSettingSetCoverPhotograph";
        String devSettingSetCoverAlbum = "devSettingSetCoverAlbum";
        String devSettingSetDevName = "devSettingSetDevName";
        String devSettingSetChannelName = "devSettingSetChannelName";
        String devSettingSetupRegion = "devSettingSetupRegion";
        String devSettingClearRegion = "devSettingClearRegion";
        String devSettingDragRegion = "devSettingDragRegion";
        String devSettingPicRotation = "devSettingPicRotation";
        String devSettingSetTimezone = "devSettingSetTimezone";
        String devSettingOpenDaylightSaveTime = "devSettingOpenDaylightSaveTime";
        String devSettingSetDaylightSaveTime = "devSettingSetDaylightSaveTime";
        String devSettingClickAlarmLocal = "devSettingClickAlarmLocal";
        String devSettingCheckCloudStorage = "devSettingCheckCloudStorage";
        String devSettingOpenDevLocalStorage = "devSettingOpenDevLocalStorage";
        String devSettingFormatDevLocalStorage = "devSettingFormatDevLocalStorary";
        String devSettingSaveCloudStoragePwd = "devSettingSaveCloudStoragyPwd";
        String devSettingOpenCloudStorageNoPwd = "devSettingOpenCloudStoragyNoPwd";
        String devSettingCloseCloudStorageNoPwd = "devSettingCloseCloudStoragyNoPwd";
        String registerClick = "registerClick";
        String devSettingSetDevNewPwd = "devSettingSetDevNewPwd";
        String devSettingAddSharingUser = "devSettingAddSharingUser";
        String devSettingDeleteSharingUser = "devSettingDeleteSharingUser";
        String devSettingClickDevUpgrade = "devSettingClickDevUpgrade";
        String devSettingSaveDevNewWifi = "devSettingSaveDevNewWIFI";
        String devSettingDeleteDev = "devSettingDeleteDev";
        String messageEditDelete = "messageEditDelete";
        String messageEditReaded = "messageEditReaded";
        String messageClickPreview = "messageClickPreview";
        String messagePullStreamTime = "messagePullStreamTime";
        String messagePlaybackTime = "messagePlaybackTime";
        String messageShowMsgDetail = "messageShowMsgDetail";
        String previewClickAudio = "previewClickAudio";
        String previewClickPlayPauseBtn = "previewClickPlayPauseBtn";
        String previewClickRefresh = "previewClickRefresh";
        String previewSwitchSD = "previewSwitchSD";
        String previewSwitchHD = "previewSwitchHD";
        String previewSwitchScreen = "previewSwitchScreen";
        String previewFullScreen = "previewFullScreen";
        String previewCapture = "previewCapture";
        String previewVideoRecord = "previewVideoRecord";
        String previewIntercom = "previewIntercom";
        String previewPTZClick = "previewPTZClick";
        String previewOperatePTZ = "previewOperatePTZ";
        String registerEmailDuration = "registerEmailDuration";
        String registerCodeDuration = "registerCodeDuration";
        String registerClickCodeResend = "registerClickCodeResend";
        String registerPwdDuration = "registerPwdDuration";
        String registerClickLogin = "registerClickLogin";
        String registerClickBack = "registerClickBack";
        String forgetClickPwdClick = "forgetClickPwdClick";
        String forgetAccountDuration = "forgetAccountDuration";
        String forgetCodeDuration = "forgetCodeDuration";
        String forgetClickCodeResend = "forgetClickCodeResend";
        String forgetPwdDuration = "forgetPwdDuration";
        String forgetClickLogin = "forgetClickLogin";
        String forgetClickBack = "forgetClickBack";
        String loginClickPwdVisible = "loginClickPwdVisible";
        String loginClickFacebook = "loginClickFacebook";
        String meEditHeadPortrait = "meEditHeadPortrait";
        String meEditNickname = "meEditNickname";
        String meModifyAccountPwd = "meModifyAccountPwd";
        String meEditCountry = "meEditCountry";
        String meClickLocalVideo = "meClickLocalVideo";
        String meClickLocalPicture = "meClickLocalPicture";
        String meLocalFileAllSelect = "meLocalFileAllSelect";
        String meLocalFileDelete = "meLocalFileDelete";
        String meLocalFileShare = "meLocalFileShare";

    }
}
