/*
 * Holds the route strings that name activities and service providers across the app's modules.
 * Each route joins a module path, a kind prefix and a name. For example, playModulePath +
 * activityPrefix + "SinglePlayActivity" gives "/playModule/activity/SinglePlayActivity". Module
 * paths stay in a private nested interface, so only these route tables see them; callers read the
 * public ActivityRoutes and ProviderRoutes constants.
 */
package com.mm.android.app.route;

public class RouteConstants {

    /**
     * Each prefix ends with a slash, and each module path starts and ends with one. Joined routes
     * therefore never have a doubled or missing separator.
     */
    private static final String activityPrefix = "activity/";
    private static final String providerPrefix = "provider/";
    private static final String fragmentPrefix = "fragment/";
    /**
     * Interface fields are implicitly public static final, and the private modifier on the
     * interface limits these paths to RouteConstants.
     */
    private interface ModuleRoutes {
        String commonModulePath = "/commonModule/";
        String playModulePath = "/playModule/";
        String apiModulePath = "/apiModule/";
        /**
         * Case differs between module paths, as in "/commonModule/" and "/SaasModule/". Routes are
         * plain strings, so any lookup must use the exact spelling.
         */
        String saasModulePath = "/SaasModule/";
        String deviceModulePath = "/DeviceModule/";
        String appModulePath = "/app/";
        String messageModulePath = "/MessageModule/";
        String userModulePath = "/UserModule/";
        String deviceAddModulePath = "/DeviceAddModule/";
        String oemConfigModulePath = "/OEMConfigModule/";
        String timeLineModulePath = "/TimeLineModule/";
        String dhDeviceModulePath = "/DHDeviceModule/";
        String dhOldDevice4Easy4IpModulePath = "/DHOldDevice4Easy4IpModule/";
    }

    /**
     * Every route here is a constant expression under Java rules, so code in other modules that
     * reads one keeps the value it was built with until it is rebuilt.
     */
    public interface ActivityRoutes {
        String singlePlayActivity = ModuleRoutes.playModulePath + activityPrefix + "SinglePlayActivity";
        String mediaPlayActivity = ModuleRoutes.playModulePath + activityPrefix + "MediaPlayActivity";
        String recordManagerActivity = ModuleRoutes.playModulePath + activityPrefix + "RecordManagerActivity";
        String previewSettingActivity = ModuleRoutes.playModulePath + activityPrefix + "PreviewSettingActivity";

        /**
         * User screens all route under "/UserModule/", for example
         * "/UserModule/activity/UserChangeActivity".
         */
        String userLoginActivity = ModuleRoutes.userModulePath + activityPrefix + "UserLoginActivity";
        String userInfoActivity = ModuleRoutes.userModulePath + activityPrefix + "UserInfoActivity";
        String loginFingerprintActivity = ModuleRoutes.userModulePath + activityPrefix + "LoginFingerprintActivity";
        String accountSafetyActivity = ModuleRoutes.userModulePath + activityPrefix + "AccountSafetyActivity";
        String userChangeActivity = ModuleRoutes.userModulePath + activityPrefix+"UserChangeActivity";

        String commonMessageListActivity = ModuleRoutes.messageModulePath + activityPrefix + "CommonMessageListActivity";

        String deviceAddActivity = ModuleRoutes.deviceAddModulePath + activityPrefix + "DeviceAddActivity";
        String mainActivity = ModuleRoutes.appModulePath + activityPrefix + "MainActivity";
        String validateStepActivity = ModuleRoutes.appModulePath + activityPrefix + "ValidateStepActivity";
        String registerOneActivity = ModuleRoutes.appModulePath + activityPrefix +"RegisterOneActivity";

        /**
         * Timeline screens share "/TimeLineModule/activity/", giving for example
         * "/TimeLineModule/activity/MyFamilyActivity".
         */
        String timeLineListActivity = ModuleRoutes.timeLineModulePath + activityPrefix + "TimeLineListActivity";
        String myFamilyActivity = ModuleRoutes.timeLineModulePath + activityPrefix + "MyFamilyActivity";

        String deviceListActivity = ModuleRoutes.dhDeviceModulePath + activityPrefix + "DeviceListActivity";
        /**
         * Both this route and deviceModuleDeviceDetailActivity end in "DeviceDetailActivity". Only
         * the module part, "/DHDeviceModule/" or "/DeviceModule/", tells them apart.
         */
        String dhDeviceDetailActivity = ModuleRoutes.dhDeviceModulePath + activityPrefix + "DeviceDetailActivity";
        String deviceSortActivity = ModuleRoutes.dhDeviceModulePath + activityPrefix + "DeviceSortActivity";
        String deviceSettingActivity = ModuleRoutes.dhDeviceModulePath + activityPrefix + "DeviceSettingActivity";
        String voiceInteractionActivity = ModuleRoutes.dhDeviceModulePath + activityPrefix + "VoiceInteractionActivity";
        String smartCruiseActivity = ModuleRoutes.dhDeviceModulePath + activityPrefix + "SmartCruiseActivity";
        String sosAlarmActivity = ModuleRoutes.dhDeviceModulePath + activityPrefix + "SOSAlarmActivity";
        String videoEncryptionActivity = ModuleRoutes.dhDeviceModulePath + activityPrefix + "VideoEncryptionActivity";

        String deviceModuleDeviceDetailActivity = ModuleRoutes.deviceModulePath + activityPrefix + "DeviceDetailActivity";

        /**
         * This route sits under the app module: "/app/activity/MyCloudWebViewActivity".
         */
        String myCloudWebViewActivity = ModuleRoutes.appModulePath + activityPrefix+"MyCloudWebViewActivity";
    }

    /**
     * Provider routes use the "provider/" prefix, so a provider and an activity of one module
     * never share a route even with equal names.
     */
    public interface ProviderRoutes {
        String playProvider = ModuleRoutes.playModulePath + providerPrefix + "PlayProvider";
        String cloudRecordDownloadProvider = ModuleRoutes.playModulePath + providerPrefix + "CloudRecordDownloadProvider";
        String doorLockProvider = ModuleRoutes.apiModulePath + providerPrefix + "DoorLockProvider";
        String advertiseProvider = ModuleRoutes.apiModulePath + providerPrefix + "AdvertiseProvider";
        String orderProvider = ModuleRoutes.apiModulePath + providerPrefix + "OrderProvider";

        String functionConfigProvider = ModuleRoutes.oemConfigModulePath + providerPrefix + "FunctionConfigProvider";
        String serverConfigProvider = ModuleRoutes.oemConfigModulePath + providerPrefix + "ServerConfigProvider";
        String appConfigProvider = ModuleRoutes.oemConfigModulePath + providerPrefix + "AppConfigProvider";
        String timeLineProvider = ModuleRoutes.timeLineModulePath + providerPrefix + "TimeLineProvider";

        /**
         * The provider prefix applies even though this name ends in Manager, giving
         * "/DHDeviceModule/provider/DeviceCacheManager".
         */
        String dhDeviceCacheManager = ModuleRoutes.dhDeviceModulePath + providerPrefix + "DeviceCacheManager";

        /**
         * Note the all-capitals "APPProvider" in "/commonModule/provider/APPProvider"; the string
         * must match exactly.
         */
        String appProvider = ModuleRoutes.commonModulePath + providerPrefix + "APPProvider";
        String userProvider = ModuleRoutes.commonModulePath + providerPrefix + "UserProvider";
        String funcControlProvider = ModuleRoutes.commonModulePath + providerPrefix + "FuncControlProvider";

        /**
         * Device, channel, download, record and other data providers route through "/apiModule/",
         * not through a device module.
         */
        String deviceProvider = ModuleRoutes.apiModulePath + providerPrefix + "DeviceProvider";
        String channelProvider = ModuleRoutes.apiModulePath + providerPrefix + "ChannelProvider";
        String downloadDbProvider = ModuleRoutes.apiModulePath + providerPrefix + "DownloadDbProvider";
        String recordProvider = ModuleRoutes.apiModulePath + providerPrefix + "RecordProvider";
        String p2pProvider = ModuleRoutes.apiModulePath + providerPrefix + "P2PProvider";
        String shareProvider = ModuleRoutes.apiModulePath + providerPrefix + "ShareProvider";
        String statisticsProvider = ModuleRoutes.apiModulePath + providerPrefix + "StatisticsProvider";
        String reportProvider = ModuleRoutes.apiModulePath + providerPrefix + "ReportProvider";

        String accountProvider = ModuleRoutes.userModulePath + providerPrefix + "AccountProvider";

        String messageProvider = ModuleRoutes.messageModulePath + providerPrefix + "MessageProvider";

        String accountCustomProvider = ModuleRoutes.apiModulePath + providerPrefix + "AccountCustomProvider";

        String pushConfigProvider = ModuleRoutes.messageModulePath + providerPrefix + "PushConfigProvider";
        String deviceAddCustomProvider = ModuleRoutes.apiModulePath + providerPrefix + "DeviceAddCustomProvider";
        String deviceAddProvider = ModuleRoutes.deviceAddModulePath + providerPrefix + "DeviceAddProvider";
        String dhDeviceNetProvider = ModuleRoutes.dhDeviceModulePath + providerPrefix + "DHDeviceNetProvider";
        String dhChannelNetProvider = ModuleRoutes.dhDeviceModulePath + providerPrefix + "DHChannelNetProvider";
        String dhApNetProvider = ModuleRoutes.dhDeviceModulePath + providerPrefix + "DHApNetProvider";

        String dhDeviceCustomProvider = ModuleRoutes.apiModulePath + providerPrefix + "DHDeviceCustomProvider";

        /**
         * Both old-device cache routes sit under "/DHDeviceModule/", giving for example
         * "/DHDeviceModule/provider/DHOldDeviceCacheProvider".
         */
        String dhOldDeviceCacheProvider = ModuleRoutes.dhDeviceModulePath + providerPrefix + "DHOldDeviceCacheProvider";

        String dhOldChannelCacheProvider = ModuleRoutes.dhDeviceModulePath + providerPrefix + "DHOldChannelCacheProvider";

        /**
         * The Saas route carries the capitalised module path, giving
         * "/SaasModule/provider/SaasProvider".
         */
        String saasProvider = ModuleRoutes.saasModulePath + providerPrefix + "SaasProvider";
        String apProvider = ModuleRoutes.deviceModulePath + providerPrefix + "ApProvider";
        /**
         * The decode provider belongs to the play module, giving
         * "/playModule/provider/DecodeProvider".
         */
        String decodeProvider = ModuleRoutes.playModulePath + providerPrefix + "DecodeProvider";
    }
}
