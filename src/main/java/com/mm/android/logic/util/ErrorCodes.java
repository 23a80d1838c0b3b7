/*
 * Maps integer error codes to string resources for display. toErrorResId returns the resource id
 * and getErrorMessage resolves the text through a Context; both run the same switch, except that
 * getErrorMessage also handles ERROR_DEVICE_SLEEPING. Codes that neither switch names, including
 * several constants declared here such as ERROR_CODE_40219, are logged and fall back to the
 * common_connect_failed text. Many codes are matched as raw literals, and several negative codes
 * share a message with a positive one, e.g. -2147483545 and 204.
 */
package com.mm.android.logic.util;

import android.content.Context;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.logic.R;

public class ErrorCodes {
    /**
     * Constants named only by their number have no case in either switch below, so they map to the
     * common_connect_failed fallback.
     */
    public static final int ERROR_CODE_40219 = 40219;
    public static final int ERROR_CODE_40220 = 40220;
    //添加失败，序列号与二维码不匹配
    public static final int ERROR_ADD_DEVICE_SN_NOT_MATCH = 40222;
    public static final int ERROR_CODE_40225 = 40225;

    /**
     * 未激活
     */
    public static final int ERROR_LOGIN_NOT_ACTIVATED = 50010;

    public static final int ERROR_CODE_69217 = 69217;

    public static final int ERROR_CODE_69218 = 69218;

    public static final int ERROR_CODE_60000 = 60000;
    public static final int ERROR_CODE_60001 = 60001;

    public static final int ERROR_GET_CONFIG_FAILED = 60002;
    /**
     * 设备不支持
     */
    public static final int ERROR_DEVICE_NOT_SUPPORTED = 60003;

    /**
     * 获取配置信息失败
     */
    public static final int ERROR_GET_CONFIG_FAILED_60004 = 60004;
    /**
     * 保存配置信息失败
     */
    public static final int ERROR_SAVE_CONFIG_FAILED = 60005;
    /**
     * 获取开关量数量为0
     */
    public static final int ERROR_NO_ALARM_OUT = 60006;

    public static final int ERROR_CODE_60007 = 60007;
    /**
     * Only getErrorMessage maps this code, to device_sleeping; toErrorResId sends it to the
     * common_connect_failed fallback.
     */
    public static final int ERROR_DEVICE_SLEEPING = 13009;
    public static final int ERROR_CODE_13010 = 13010;

    public static final int ERROR_CODE_20000 = 20000;
    public static final int ERROR_ADD_DEVICES_BIND_FAILED = 20400;
    public static final int ERROR_CODE_300003 = 300003;
    //账号或密码错误
    public static final int ERROR_LOGIN_USER_OR_PWD = 40001;

    /**
     * 当前用户已在其它设备上登录
     */
    public static final int ERROR_LOGIN_USER_ELSEWHERE = 40006;

	public static final int ERROR_CODE_40004 = 40004;
    public static final int ERROR_CODE_40007 = 40007;
    public static final int ERROR_CODE_40050 = 40050;
    //此设备已经被绑定
    public static final int ERROR_ADD_DEVICE_BIND_REPEAT = 40108;
    public static final int ERROR_CODE_40111 = 40111;
    //token过期，要重新登录
    public static final int ERROR_LOGIN_INVALID_TOKEN = 40112;
    public static final int ERROR_CODE_40116 = 40116;
    public static final int ERROR_CODE_40206 = 40206;
    public static final int ERROR_CODE_40207 = 40207;
    public static final int ERROR_CODE_40212 = 40212;
    public static final int ERROR_CODE_40213 = 40213;

    public static int toErrorResId(int errorCode) {
        // This starting value is never returned: every case and the default assign resId before
        // the switch ends.
        int resId = R.string.login_timeout;
        switch (errorCode) {
            case ErrorCodes.ERROR_ADD_DEVICES_BIND_FAILED:
                resId = R.string.add_devices_bind_failed;
                break;
            case ErrorCodes.ERROR_LOGIN_USER_OR_PWD:
                resId = R.string.login_user_or_pwd_error;
                break;
            case ErrorCodes.ERROR_LOGIN_USER_ELSEWHERE:
                resId = R.string.login_user_elsewher;
                break;
            case ErrorCodes.ERROR_ADD_DEVICE_BIND_REPEAT:
                resId = R.string.add_devices_bind_repeat;
                break;
            case ErrorCodes.ERROR_ADD_DEVICE_SN_NOT_MATCH:
                resId = R.string.add_devices_sn_not_match_code;
                break;

            case ErrorCodes.ERROR_LOGIN_INVALID_TOKEN:
                resId = R.string.login_user_invalid_token;
                break;
            case ErrorCodes.ERROR_LOGIN_NOT_ACTIVATED:
                resId = R.string.login_user_not_activated;
                break;
            case ErrorCodes.ERROR_DEVICE_NOT_SUPPORTED:
                resId = R.string.login_dev_not_supported;
                break;
            // The two config-read codes, 60004 and 60002, share one message through fall-through.
            case ErrorCodes.ERROR_GET_CONFIG_FAILED_60004:  //获取配置信息失败
            case ErrorCodes.ERROR_GET_CONFIG_FAILED:
                resId = R.string.common_msg_get_cfg_failed;
                break;
            case ErrorCodes.ERROR_SAVE_CONFIG_FAILED:
                resId = R.string.common_msg_save_cfg_failed;
                break;
            case ErrorCodes.ERROR_NO_ALARM_OUT:
                resId = R.string.common_msg_no_alarm_out;
                break;
            // Three adjacent codes share one message through fall-through.
            case 23020:
            case 23021:
            case 23022:
                resId = R.string.user_register_code_invalid;
                break;

            // Login errorcode
            case -2147483545:
            // Each group here joins one or more large negative codes with a small positive code,
            // so either form gets the same message.
            case 204:
                resId = R.string.login_user_logined;
                break;
            case -2147483548:
            case -2147483547:
            case -2147483531:
            case -2147483498:
            case 201:
            case 202:
            case 217:
                resId = R.string.login_user_or_pwd_error;
                break;
            case -2147483624:
                resId = R.string.playback_no_record;
                break;
            case -2147483623:
            case -2147483136:
                resId = R.string.common_msg_no_permission;
                break;
            case -2147483546:
            case -2147483541:
            case 203:
                resId = R.string.login_timeout;
                break;
            case -2147483540:
                resId = R.string.common_connect_failed;
                break;
            case -2147483538:
            case 210:
                resId = R.string.login_out_of_max_con;
                break;
            case -2147483544:
            case 205:
                resId = R.string.device_add_lock_tag;
                break;
            case -2147483543:
            case 206:
                resId = R.string.login_user_in_black_list;
                break;
            case -2147483542:
            case 207:
                resId = R.string.login_system_busy;
                break;
            default:
                // Logs the code as given and then its low 16 bits; e.g. 70000 logs "70000" then
                // "4464" (70000 minus 65536).
                LogHelper.d("errorcode", errorCode + "", null);
                LogHelper.d("errorcode", (0xFFFF &errorCode) + "", null);
                // -1 marks an unknown code and is swapped for common_connect_failed just after the
                // switch.
                resId = -1;
                break;
        }
        if (resId == -1) {
            resId = R.string.common_connect_failed;
        }
        return resId;
    }

    public static String getErrorMessage(int errorCode, Context context) {
        // A null context gives "" rather than a message, since no string can be resolved without
        // it.
        if (null == context) {
            return "";
        }
        // As in toErrorResId, this start value is always overwritten by the switch.
        int resId = R.string.login_timeout;
        switch (errorCode) {
            case ErrorCodes.ERROR_ADD_DEVICES_BIND_FAILED:
                resId = R.string.add_devices_bind_failed;
                break;
            case ErrorCodes.ERROR_LOGIN_USER_OR_PWD:
                resId = R.string.login_user_or_pwd_error;
                break;
            case ErrorCodes.ERROR_LOGIN_USER_ELSEWHERE:
                resId = R.string.login_user_elsewher;
                break;
            case ErrorCodes.ERROR_ADD_DEVICE_BIND_REPEAT:
                resId = R.string.add_devices_bind_repeat;
                break;
            case ErrorCodes.ERROR_LOGIN_INVALID_TOKEN:
                resId = R.string.login_user_invalid_token;
                break;
            case ErrorCodes.ERROR_LOGIN_NOT_ACTIVATED:
                resId = R.string.login_user_not_activated;
                break;
            case ErrorCodes.ERROR_DEVICE_NOT_SUPPORTED:
                resId = R.string.login_dev_not_supported;
                break;
            case ErrorCodes.ERROR_GET_CONFIG_FAILED_60004:  //获取配置信息失败
            case ErrorCodes.ERROR_GET_CONFIG_FAILED:
                resId = R.string.common_msg_get_cfg_failed;
                break;
            case ErrorCodes.ERROR_SAVE_CONFIG_FAILED:
                resId = R.string.common_msg_save_cfg_failed;
                break;
            case ErrorCodes.ERROR_NO_ALARM_OUT:
                resId = R.string.common_msg_no_alarm_out;
                break;
            case 23020:
            case 23021:
            case 23022:
                resId = R.string.user_register_code_invalid;
                break;
            case ErrorCodes.ERROR_ADD_DEVICE_SN_NOT_MATCH:
                resId = R.string.add_devices_sn_not_match_code;
                break;

            // When adding a code, keep both switches in step; this case is the only one
            // toErrorResId lacks.
            case ErrorCodes.ERROR_DEVICE_SLEEPING:
                resId = R.string.device_sleeping;
                break;
            // Login errorcode
            case -2147483545:
            case 204:
                resId = R.string.login_user_logined;
                break;
            case -2147483548:
            case -2147483547:
            case -2147483531:
            case -2147483498:
            case 201:
            case 202:
            case 217:
                resId = R.string.login_user_or_pwd_error;
                break;
            case -2147483624:
                resId = R.string.playback_no_record;
                break;
            case -2147483623:
            case -2147483136:
                resId = R.string.common_msg_no_permission;
                break;
            case -2147483546:
            case -2147483541:
            case 203:
                resId = R.string.login_timeout;
                break;
            case -2147483540:
                resId = R.string.common_connect_failed;
                break;
            case -2147483538:
            case 210:
                resId = R.string.login_out_of_max_con;
                break;
            case -2147483544:
            case 205:
                resId = R.string.device_add_lock_tag;
                break;
            case -2147483543:
            case 206:
                resId = R.string.login_user_in_black_list;
                break;
            case -2147483542:
            case 207:
                resId = R.string.login_system_busy;
                break;
            default:
                LogHelper.d("errorcode", errorCode + "", null);
                LogHelper.d("errorcode", (0xFFFF &errorCode) + "", null);
                resId = -1;
                break;
        }
        // Same fallback as toErrorResId, but resolved to text here.
        if (resId == -1) {
            return context.getString(R.string.common_connect_failed);
        }
        return context.getString(resId);
    }

}
