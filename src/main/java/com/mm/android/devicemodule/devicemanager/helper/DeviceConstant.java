/*
 * Shared string keys, enums and integer codes that the device-settings screens use to pass data
 * through Intent extras and Bundles, name sub-pages and actions, and tag activity requests.
 * DeviceNavigator fills Bundles with ExtraKey values and launches screens with ResultCode values
 * as request codes, so a sender and a receiver match only when both use the same constant.
 * Interface fields here are implicitly public static final compile-time constants, and javac
 * inlines them into callers, so changing a value requires every user to be recompiled.
 */
package com.mm.android.devicemodule.devicemanager.helper;

/**
 * A holder type only: every member is a nested interface or enum, so no instance is ever needed.
 */
public class DeviceConstant {
    /**
     * Bundle and Intent extra keys. Each value repeats its constant name except PASSWORD_TYPE,
     * whose value is the lowercase "password_type", so code that spells a key by hand must use
     * that exact string.
     */
    public interface ExtraKey {
        /**
         * 设备AP模式守护模式数据
         */
        String AP_GUARD_PLAN_INFO                 = "AP_GUARD_PLAN_INFO";
        /**
         * IPC Rtsp是否是旧协议
         */
        String IS_OLD_PROTOCOL                  = "IS_OLD_PROTOCOL";
        /**
         * 是否可以设置时段
         */
        String IS_DISABLE_PERIOD_SETTING        = "IS_DISABLE_PERIOD_SETTING";
        /**
         * 基础设置，获取的报警开关设置结果
         */
        String SET_ALARM_ENABLE_RESULT    = "SET_ALARM_ENABLE_RESULT";
        /**
         * 是否展示底部按钮
         */
        String IS_SHOW_DEFAULT_SETTING_DIALOG    = "IS_SHOW_DEFAULT_SETTING_DIALOG";
        /**门铃的告警动作*/
        String ALARM_SOUND_TYPE           = "ALARM_SOUND_TYPE";
        /**
         * 夏令时时区索引值
         */
        String AREA_INDEX = "AREA_INDEX";
        /**
         * 设备所在城市
         */
        String CITY = "CITY";
        /**
         * SUMMER_TIME_FROM, SUMMER_TIME_TO and SUMMER_TIME_TYPE are plain keys whose strings equal
         * their names. As with every key here, the code that puts the value and the code that
         * reads it must use the same constant.
         */
        String SUMMER_TIME_FROM           = "SUMMER_TIME_FROM";

        String SUMMER_TIME_TO             = "SUMMER_TIME_TO";

        String SUMMER_TIME_TYPE           = "SUMMER_TIME_TYPE";
        /**
         * 设备升级信息
         */
        String UPGRADE_INFO = "UPGRADE_INFO";
        /**
         * 信号强度值
         */
        String CARRIER_SIGNAL_VALUE                    = "CARRIER_SIGNAL_VALUE";
        /**
         * 设置密码页面传入的密码类型，如设置密码，修改密码，忘记密码等
         */
        String PASSWORD_TYPE = "password_type";
        /**
         * 设备的钥匙数据
         */
        String AP_KEY_INFO = "AP_KEY_INFO";
        /**
         * 有效状态的抓拍钥匙数据
         */
        String SNAP_KEY_INFO = "SNAP_KEY_INFO";
        /**
         * 抓拍钥匙查询id
         */
        String SNAP_KEY_INFO_ID = "SNAP_KEY_INFO_ID";
        /**
         * 请求抓拍钥匙信息等待机器抓拍返回的 记录id
         */
        String AP_SNAP_KEY_INFO_RECORD_ID = "AP_SNAP_KEY_INFO_RECORD_ID";
        /**
         * 抓拍钥匙 请求参数
         */
        String SNAP_KEY_REQUEST_PARAM = "SNAP_KEY_REQUEST_PARAM";
        /**
         * 绑定设备的账户信息
         */
        String ACCOUNT_INFO = "ACCOUNT_INFO";
        /**
         * 探测灵敏度
         */
        String DETECTION_SENSITIVITY_LEVEL                    = "DETECTION_SENSITIVITY_LEVEL";
        /**
         * 是否具有手机侦测能力
         */
        String HAS_MOBILE_DETECT_ABILITY                    = "HAS_MOBILE_DETECT_ABILITY";
        /**
         * 设备AP模式 配置信息
         */
        String DHAP_INFO                 = "DHAP_INFO";
        /**
         * A key string equal to its name. Like DHAP_INFO and DHDEVICE_INFO, it only names a Bundle
         * slot and does not check the type of what is stored under it.
         */
        String DHCHANNEL_INFO      = "DHCHANNEL_INFO";
        /**
         * 设备当前链接无线络信息
         */
        String DEVICE_CURRENT_WIFI_INFO = "DEVICE_CURRENT_WIFI_INFO";
        /**
         * 设备的无线网络配置信息
         */
        String DEVICE_WIFI_CONFIG_INFO = "DEVICE_WIFI_CONFIG_INFO";
        /**
         * sd卡能力
         */
        String SDCARD_CAPACITY = "SDCARD_CAPACITY";
        /**
         * 设备名字
         */
        String DEVICE_NAME                    = "DEVICE_NAME";
        /**
         * 巡航配置列表
         */
        String CRUISE_CONFIG_LIST        = "CRUISE_CONFIG_LIST";
        /**
         * activity 返回的对应选中的config list 的 position
         */
        String PERIOD_LIST_POSITION = "PERIOD_LIST_POSITION";
        /**
         * 门铃的铃声列表
         */
        String CHIME_LIST                   = "CHIME_LIST";
        /**
         * 关联部件数据
         */
        String CHIME_ID_LIST                 = "CHIME_ID_LIST";
        /**
         * 设备设置二级界面类型
         */
        String DEVICE_SETTING_SUB_PAGE_TYPE = "DEVICE_SETTING_SUB_PAGE_TYPE";

        /**
         * 设备详情
         */
        String                      DHDEVICE_INFO = "DHDEVICE_INFO";
        /**
         * 设备是否开启了联网日志上报
         */
        String DEVICE_LOG_ENABLE = "DEVICE_LOG_ENABLE";

        /**
         * 请求结果
         */
        String DEVICE_SETTING_REQUEST_RESULT = "DEVICE_SETTING_REQUEST_RESULT";

        /**
         * 请求结果数据
         */
        String DEVICE_SETTING_RESPONSE_DATA = "DEVICE_SETTING_RESPONSE_DATA";

        /**
         * 时间片序列列表
         */
        String TIME_SLICES_LIST = "TIME_SLICES_LIST";

        /**
         * 时间片序列Map
         */
        String TIME_SLICES_MAP = "TIME_SLICES_MAP";
    }

    /**
     * Action strings whose values equal the constant names, so a handler that compares action
     * strings must compare against these exact values.
     */
    public interface DeviceSettingAction {
        /**
         * 修改设备信息 (比如设备名字，设备位置)
         */
        String MODIFY_DEVICE_INFO = "MODIFY_DEVICE_INFO";

        /**
         * 设备封面
         */
        String DEVICE_COVER_TYPE = "DEVICE_COVER_TYPE";

        /**
         * 设备封面图片链接
         */
        String DEVICE_COVER_PICURL = "DEVICE_COVER_PICURL";
        /**
         * 门铃的声音广播设置
         */
        String DEVICE_SETTING_VOICE_BROADCAST_SETTING = "DEVICE_SETTING_VOICE_BROADCAST_SETTING";
        /**
         * 门铃的白色灯设置
         */
        String DEVICE_SETTING_WHITE_LIGHT_SETTING = "DEVICE_SETTING_WHITE_LIGHT_SETTING";
        /**更新登录用户信息的action**/
        String UPDATE_USER_INFO = "UPDATE_USER_INFO";
    }

    /**
     * 校验操作指令
     */
    public interface VerifyAction {
        /**
         * 登录校验
         */
        String LOGIN = "Login";
        /**
         * 获取手机验证码
         */
        String GET_VALID_CODE_TO_PHONE = "GetValidCodeToPhone";
        /**
         * 获取邮箱验证码
         */
        String GET_VALID_CODE_TO_EMAIL = "GetValidCodeToEmail";
    }

    /**
     * Sub-page identifiers. Each value is the constant name prefixed with "SUB_PAGE_", so none
     * equals an ExtraKey value, even where the names look alike, as with DEVICE_LOG and
     * DEVICE_LOG_ENABLE.
     */
    public interface SubPage {
        /**
         * 智能跟踪
         */
        String SMART_TRACK            = "SUB_PAGE_SMART_TRACK";
        /**
         * 智能定位
         */
        String SMART_LOCATE           = "SUB_PAGE_SMART_LOCATE";
        /**
         * 设备联网日志上报
         */
        String DEVICE_LOG             = "SUB_PAGE_DEVICE_LOG";
        /**
         * 悬停配置
         */
        String HOVERING_ALARM         = "SUB_PAGE_HOVERING_ALARM";
        /**
         * 电量信息
         */
        String DEVICE_ELECTRIC        = "SUB_PAGE_DEVICE_ELECTRIC";
        /**
         * 亮度设置
         */
        String BRIGHTNESS_SETTING     = "SUB_PAGE_BRIGHTNESS_SETTING";
        /**
         * 本地报警
         */
        String LOCAL_ALARM            = "SUB_PAGE_LOCAL_ALARM";
        /**
         * 搜索灯
         */
        String SEARCH_LIGHT_SETTING   = "SUB_PAGE_SEARCH_LIGHT_SETTING";
        /**
         * 联动警笛
         */
        String LINKAGE_SCOUT_SIREN    = "SUB_PAGE_LINKAGE_SCOUT_SIREN";
        /**
         * 场景模式设置
         */
        String SCENE_MODE_SETTING     = "SUB_PAGE_SCENE_MODE_SETTING";
        /**
         * 卡处理
         */
        String DEVICE_CARRIER     = "SUB_PAGE_DEVICE_CARRIER";
    }

    /**
     * 封面类型
     */
    public static enum CoverType {
        /**
         * 快照
         */
        SNAPSHOT,
        /**
         * 拍照
         */
        PHOTOGRAPH,
        /**
         * 从相册中选取
         */
        PHOTOALBUM;
    }
    /**
     * The constant names are lowercase, and name() and valueOf() use them exactly. For example,
     * valueOf("FORMAT") throws IllegalArgumentException, while valueOf("format") succeeds.
     */
    public static enum FormatStatus{
        /**
         * 可以格式化
         */
        format,
        /**
         * 格式化中
         */
        formating,
        /**
         * 已经格式化
         */
        formated
    }
   /**
    * ordinal() gives common=0, work=1 and custom=2, so reordering the constants changes any
    * ordinal that a caller stores or compares.
    */
   public static enum PeriodSettingMode {
        /**
         * 常用模式
         */
        common,
        /**
         * 工作模式
         */
        work,
        /**
         * 自定义模式
         */
        custom
    }
    /**
     * The constants are none, day and week. As with the other lowercase enums, their string form
     * is exactly these names.
     */
    public static enum SummerTimeMode {
        /**
         * 关闭
         */
        none,
        /**
         * 按照日进行开关
         */
        day,
        /**
         * 按照周进行开关
         */
        week
    }

    /**
     * Integer codes used as startActivityForResult request codes.
     * DeviceNavigator.startRelateNewChime launches with CODE_205, so the caller's onActivityResult
     * must test for 205 to pick up that screen's result. Each constant's value equals the number
     * in its name, from 201 to 218.
     */
    public interface ResultCode {
        int CODE_201 = 201;
        int CODE_202 = 202;
        int CODE_203 = 203;
        int CODE_204 = 204;
        int CODE_205 = 205;
        int CODE_206 = 206;
        int CODE_207 = 207;
        int CODE_208 = 208;
        int CODE_209 = 209;
        int CODE_210 = 210;
        int CODE_211 = 211;
        int CODE_212 = 212;
        int CODE_213 = 213;
        int CODE_214 = 214;
        int CODE_215 = 215;
        int CODE_216 = 216;
        int CODE_217 = 217;
        int CODE_218 = 218;
    }
    /**
     * The names are mixed case, unlike FormatStatus, so valueOf needs the exact spelling, such as
     * "ModifyPassword".
     */
    public enum PasswordType {
        /**
         * 设置密码
         */
        SettingPassword,
        /**
         * 修改密码
         */
        ModifyPassword,
        /**
         * 忘记密码
         */
        ForgetPassword
    }

    /**
     * Declares no members, so it carries no constants.
     */
    public interface Placeholder {

    }

    /**
     * Result strings for time-range checks. Each value is "TIME_VALIDITY_" plus the constant name,
     * and the explicit final only restates what interface fields already are.
     */
    public interface TimeValidity{
        /**
         * 有效时间
         */
        final String OK = "TIME_VALIDITY_OK";
        /**
         * 设备工作结束时间小于工作开始时间
         */
        final String END_LESS_THAN_START = "TIME_VALIDITY_END_LESS_THAN_START";
        /**
         * 工作区间过短
         */
        final String END_TOO_LITTLE = "TIME_VALIDITY_END_TOO_LITTLE";
        /**
         * 超出工作结束时间最大值
         */
        final String MAX = "TIME_VALIDITY_MAX";
    }
}
