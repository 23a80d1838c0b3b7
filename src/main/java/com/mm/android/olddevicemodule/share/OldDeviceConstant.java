/*
 * Collects shared constants: a popup-type enum, extra key strings, numeric result codes, five mode
 * options, storage message strings, two timeouts and string names for alarm and detection
 * settings. The nested interfaces only hold constants, whose fields are implicitly public static
 * final, so they are read as OldDeviceConstant.ExtraKeys.DEV_NAME and the like without any
 * instance.
 */
package com.mm.android.olddevicemodule.share;

public class OldDeviceConstant {

    /**
     * The enum has a single constant, so a switch over it has only one case to handle.
     */
    public enum PopWindowType {
        DevCodePop
    }

    /**
     * Keys are matched as exact strings, so each value, including its case and underscores, must
     * be used unchanged wherever the same key is read back.
     */
    public interface ExtraKeys {
        String SSID_PASSWORD = "ssidPassword";
        String DEV_NAME = "devName";
        String DEV_SN = "devSN";
        String CHANNEL_NAME = "channelName";
        String CHANNEL_NUM = "channelNum";
        String CHANNEL_ID = "channelID";
        String DEVICE = "device";
        String MODIFY_NAME_TYPE = "modifynametype";
        String SELECT_CHANNEL_TYPE = "selectchanneltype";
        String UPGRADE_STATUS = "upgradeStatus";
        String UPGRADE_PERCENT = "upgradePercent";
        String DEVICE_VERSION = "deviecVersion";
        String DEV_DISK_STATE = "devDiskState";
        String WLAN_INFO = "wlanInfo";
        String FROM_TIME = "from_time";
        String TO_TIME = "to_time";
        String MULTI_CHANNEL = "multiChannel";
        String IS_REMIND_REGION_PLAY = "isRemindRegionPlay";
        String DEVICE_TYPE = "deviceType";
        String IS_SETTING_PASSWORD = "IS_SETTING_PASSWORD";
        String IS_FORGET_PASSWORD = "IS_FORGET_PASSWORD";
        String IS_UPDATE_PASSWORD = "IS_UPDATE_PASSWORD";
        String SHARE_USER_LIST = "SHARE_USER_LIST";
    }

    /**
     * Values fall in two bands, 142 to 151 and 200 to 210, and none is defined for 148, 149 or 206
     * to 209. Each name repeats its value, so a new code needs a value not already taken.
     */
    public interface ResultCodes {
        int CODE_142 = 142;
        int CODE_143 = 143;
        int CODE_144 = 144;
        int CODE_145 = 145;
        int CODE_146 = 146;
        int CODE_147 = 147;
        int CODE_150 = 150;
        int CODE_151 = 151;

        int CODE_200 = 200;
        int CODE_201 = 201;
        int CODE_202 = 202;
        int CODE_203 = 203;
        int CODE_204 = 204;
        int CODE_205 = 205;
        int CODE_210 = 210;
    }

    /**
     * Values run from 1 to 5 with no zero, so an unset int field, which is 0, matches none of
     * them.
     */
    public interface ModeOptions {
        int OPTION_ONE = 1;
        int OPTION_TWO = 2;
        int OPTION_THREE = 3;
        int OPTION_FOUR = 4;
        int OPTION_FIVE = 5;
    }

    public interface StorageMessages {
        String STORAGE_NOT_EXIST = "StorageNotExist";
        String STORAGE_LOW_SPACE = "StorageLowSpace";
        String STORAGE_FAILURE = "StorageFailure";
    }

    public static final int SHORT_TIMEOUT = 5000;
    public static final int LONG_TIMEOUT = 10000;

    public static final String HARD_DISK_TAG = "MHardisk";
    public static final String AUTH_STORE_CONFIG = "AuthStoreCfg";
    public static final String MODIFY_PASSWORD_SUCCESS = "modifyDevicePasswordSuccess";
    public static final int MAX_ITEMS = 64;

    /**
     * Because the disabled state is 0, an int field that was never assigned reads as
     * STATE_DISABLED.
     */
    public static final int STATE_DISABLED = 0;
    public static final int STATE_ENABLED = 1;
    public static final String VIDEO_MOTION_KEY = "VideoMotion";
    public static final String ALARM_PIR_KEY = "alarmPIR";
    public static final String MOTION_DETECT_KEY = "motionDetect";
    public static final String ALARM_LOCAL_KEY = "AlarmLocal";
    public static final String HUMAN_DETECT_KEY = "humanDetect";
    /**
     * ALARM_PIR_KEY and ALARM_PIR_TYPE differ only in the case of the first letter, and
     * ALARM_PIR_V2_TYPE adds a suffix. Exact string comparison treats all three as different, so
     * the one that matches the reading side must be used.
     */
    public static final String ALARM_PIR_TYPE = "AlarmPIR";
    public static final String ALARM_PIR_V2_TYPE = "AlarmPIRV2";
    public static final String CHANNEL_UUID_KEY = "channel_uuid";

}
