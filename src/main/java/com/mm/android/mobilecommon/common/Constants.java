/*
 * Interface fields are implicitly public static final and nested types implicitly static, so
 * everything here is a constant.
 */
package com.mm.android.mobilecommon.common;

public interface Constants {
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_PAY_PACKAGE = "Sign=WXPay";

    /**
     * Two naming styles appear, a dotted com.android.lc prefix and an EASY4IP_TOOLS_ACTION prefix.
     */
    public interface ToolsActions {
        public static final String actionConfigSetHost = "com.android.lc.CONFIGURATION_SET_HOST";// 配置服务器地址
        public static final String actionAddressConfig = "EASY4IP_TOOLS_ACTION_ADDRESS_CONFIG";// 服务器地址配置
        public static final String actionClearImageCache = "EASY4IP_TOOLS_ACTION_ClEAR_IMAGE_CACHE";// 清除图片缓存
        public static final String actionDebugLog = "com.android.lc.CONFIGURATION_DEBUG_LOG";// debug日志
        public static final String actionTestFunc = "com.android.lc.TEST_FUNC";
    }

    public interface ServerConfig {
        public static final String serverEnvironment = "serverEnvironment";// 服务器环境
        public static final String serverRequestMode = "serverRequestMode";

        public static final String isLaunchAppFromTool = "isLaunchAppFromTool";// 标记是否从工具跳转启动的应用

        public static final String entryServer = "entryServer";// 入口服务器
    }

    public interface CellularConfig {
        public static final String cellularAllowAlways = "cellular_allow_always";// 是否允许使用流量
    }

    /**
     * Declared without modifiers, yet implicitly public and static; ordinals start at DEV_SHARE=0.
     */
    enum DeviceSettingType {
        DEV_SHARE, DEV_SHARE_RIGHT, DEV_RELATE_BELL, DEV_CLOUD_STORAGE, DEV_CLOUD_UPGRADE, DEV_SDCARD, DEV_ALARM_SUBSCRIBE, DEV_SETTING, DEV_LINKAGE
    }

    enum ChildType {
        AP, CHANNEL
    }
}
