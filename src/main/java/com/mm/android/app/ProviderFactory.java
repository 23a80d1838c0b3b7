/*
 * Hands callers module services by route lookup instead of direct construction: nearly every
 * getter builds an ARouter path, calls navigation() and casts the result to the interface the
 * caller expects. Later getters forward to earlier ones under other names, so one route can sit
 * behind two or three names, and a route change moves all of them. getPermissionProvider and
 * getAlarmConfigProvider build small objects here instead, and each of their answers looks up the
 * account or device provider again at call time. The class keeps no fields, so each call starts a
 * fresh lookup and the getters may be called in any order.
 */
package com.mm.android.app;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.account.AccountManager;
import com.mm.android.account.ActivityResultHandler;
import com.mm.android.provider.advertise.AdvertiseProvider;
import com.mm.android.provider.channel.ChannelProvider;
import com.mm.android.app.channel.OldChannelCacheProvider;
import com.mm.android.device.cloud.DeviceCloudService;
import com.mm.android.app.deviceinfo.DeviceInfoService;
import com.mm.android.app.deviceinfo.FunctionConfigProvider;
import com.mm.android.app.deviceinfo.ServerConfigProvider;
import com.mm.android.app.device.ApGuardController;
import com.mm.android.app.device.DeviceListProvider;
import com.mm.android.app.device.DeviceOperator;
import com.mm.android.app.deviceadd.DeviceAddFlow;
import com.mm.android.app.deviceadd.DeviceAddView;
import com.mm.android.app.device2.ApAccessManager;
import com.mm.android.app.device2.DeviceDatabase;
import com.mm.android.app.device2.DeviceSettingsModel;
import com.mm.android.app.device2.LinkageManager;
import com.mm.android.app.message.MessageManager;
import com.mm.android.app.message.PushConfigManager;
import com.mm.android.app.devicecontrol.DeviceControlService;
import com.mm.android.app.accountsetting.AccountSettingsService;
import com.mm.android.app.record.DeviceCacheService;
import com.mm.android.app.record.RecordService;
import com.mm.android.app.cloudrecord.CloudRecordService;
import com.mm.android.app.session.AccountInfoProvider;
import com.mm.android.app.session.AppController;
import com.mm.android.app.session.FuncControlProvider;
import com.mm.android.app.session.ImageDecoderProvider;
import com.mm.android.app.session.RecordController;
import com.mm.android.app.session.ServerInfoProvider;
import com.mm.android.app.share.ShareService;
import com.mm.android.app.feedback.FeedbackReporter;
import com.mm.android.app.recordoperation.RecordOperationService;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;

// Resolves module providers through the router by their route paths.
public class ProviderFactory {

    /**
     * The path must equal the one the implementing class registers with the router; if the object
     * found does not implement DeviceAddFlow, the cast throws ClassCastException here rather than
     * at the caller's first use.
     */
    public static DeviceAddFlow getDeviceAddCustomProvider() {
        return (DeviceAddFlow) ARouter.getInstance().build("/apiModule/provider/DeviceAddCustomProvider").navigation();
    }

    /**
     * Fully qualified because com.mm.android.app.device.DeviceManager, returned by
     * getDeviceProvider, has the same simple name; getDeviceNetProvider and
     * getDeviceAbilityProvider both forward here.
     */
    public static com.mm.android.app.device2.DeviceManager getDHDeviceNetProvider() {
        return (com.mm.android.app.device2.DeviceManager) ARouter.getInstance().build("/DHDeviceModule/provider/DHDeviceNetProvider").navigation();
    }

    public static DeviceSettingsModel getDHChannelNetProvider() {
        return (DeviceSettingsModel) ARouter.getInstance().build("/DHDeviceModule/provider/DHChannelNetProvider").navigation();
    }

    public static LinkageManager getDHApNetProvider() {
        return (LinkageManager) ARouter.getInstance().build("/DHDeviceModule/provider/DHApNetProvider").navigation();
    }

    public static ApAccessManager getDHDeviceCustomProvider() {
        return (ApAccessManager) ARouter.getInstance().build("/apiModule/provider/DHDeviceCustomProvider").navigation();
    }

    /**
     * Also reached through getDeviceCacheProvider and getPasswordProvider, so editing this path
     * changes what all three return.
     */
    public static DeviceDatabase getDeviceCacheManager() {
        return (DeviceDatabase) ARouter.getInstance().build("/DHDeviceModule/provider/DeviceCacheManager").navigation();
    }

    /**
     * This getter and the next two share the /OEMConfigModule/ path prefix and differ only in the
     * last path segment and the cast type.
     */
    public static FunctionConfigProvider getFunctionConfigProvider() {
        return (FunctionConfigProvider) ARouter.getInstance().build("/OEMConfigModule/provider/FunctionConfigProvider").navigation();
    }

    public static ServerConfigProvider getServerConfigProvider() {
        return (ServerConfigProvider) ARouter.getInstance().build("/OEMConfigModule/provider/ServerConfigProvider").navigation();
    }

    public static DeviceInfoService getAppConfigProvider() {
        return (DeviceInfoService) ARouter.getInstance().build("/OEMConfigModule/provider/AppConfigProvider").navigation();
    }

    /**
     * The time line route's object reaches callers typed as RecordOperationService, so the
     * implementation behind that path must implement this interface for the cast to pass.
     */
    public static RecordOperationService getTimeLineProvider() {
        return (RecordOperationService) ARouter.getInstance().build("/TimeLineModule/provider/TimeLineProvider").navigation();
    }

    public static RecordService getRecordProvider() {
        return (RecordService) ARouter.getInstance().build("/apiModule/provider/RecordProvider").navigation();
    }

    public static ServerInfoProvider getP2PProvider() {
        return (ServerInfoProvider) ARouter.getInstance().build("/apiModule/provider/P2PProvider").navigation();
    }

    /** Whether the signed-in user may manage (e.g. delete) what a page shows: a cloud account, not local mode. */
    public static com.mm.android.app.session.PermissionProvider getPermissionProvider() {
        // A new anonymous object on every call, not a router lookup; it holds no account
        // reference, so its answer follows the login state at the moment canManage runs.
        return new com.mm.android.app.session.PermissionProvider() {
            @Override
            public boolean canManage() {
                AccountManager account = getAccountProvider();
                // All three checks must pass: a null provider, a signed-out user, or a signed-in
                // user in local mode each yield false, and the short-circuit keeps isLoggedIn from
                // running on null.
                return account != null && account.isLoggedIn() && !account.isLocalMode();
            }
        };
    }

    public static ShareService getShareProvider() {
        return (ShareService) ARouter.getInstance().build("/apiModule/provider/ShareProvider").navigation();
    }

    /**
     * Returned as the raw generic type, so callers choose the channel type themselves;
     * getSirenProvider forwards here.
     */
    public static ChannelProvider getChannelProvider() {
        return (ChannelProvider) ARouter.getInstance().build("/apiModule/provider/ChannelProvider").navigation();
    }

    /**
     * The return type is the OldChannelCacheProvider imported from com.mm.android.app.channel, not
     * the same-named interface in com.mm.android.provider.channel.
     */
    public static OldChannelCacheProvider getOldChannelCacheProvider() {
        return (OldChannelCacheProvider) ARouter.getInstance().build("/DHDeviceModule/provider/DHOldChannelCacheProvider").navigation();
    }

    public static AlarmConfigProvider getAlarmConfigProvider() {
        // a doorbell below platform 2 plays no video (PlayModuleUtils.isCompatibleDevice): its alarms carry pictures
        return (deviceId, childId) -> {
            // The device provider is looked up again on every query and its result cast to
            // UniDeviceInfo, so the answer follows whatever the provider returns at that moment.
            UniDeviceInfo device = (UniDeviceInfo) getDeviceProvider().getDevice(deviceId);
            // Worked cases: a DB10 on platform 1 yields "picture"; the same doorbell on platform
            // 2, any other device type, or an id that returns null yields "video"; childId never
            // affects the result.
            return device != null && device.getType() == UniDeviceInfo.DeviceType.DB10 && device.getDevPlatform() < 2
                    ? "picture" : "video";
        };
    }

    /**
     * Fully qualified to keep it apart from device2.DeviceManager; the alarm config lambda calls
     * this on every query.
     */
    public static com.mm.android.app.device.DeviceManager getDeviceProvider() {
        return (com.mm.android.app.device.DeviceManager) ARouter.getInstance().build("/apiModule/provider/DeviceProvider").navigation();
    }

    public static DeviceListProvider getOldDeviceCacheProvider() {
        return (DeviceListProvider) ARouter.getInstance().build("/DHDeviceModule/provider/DHOldDeviceCacheProvider").navigation();
    }

    public static AppController getAppProvider() {
        return (AppController) ARouter.getInstance().build("/commonModule/provider/APPProvider").navigation();
    }

    public static FuncControlProvider getFuncControlProvider() {
        return (FuncControlProvider) ARouter.getInstance().build("/commonModule/provider/FuncControlProvider").navigation();
    }

    public static AccountInfoProvider getUserProvider() {
        return (AccountInfoProvider) ARouter.getInstance().build("/commonModule/provider/UserProvider").navigation();
    }

    /**
     * Also returned by getEventProvider, so usage events and statistics share one implementation.
     */
    public static FeedbackReporter getStatisticsProvider() {
        return (FeedbackReporter) ARouter.getInstance().build("/apiModule/provider/StatisticsProvider").navigation();
    }

    /**
     * getPushService forwards here, so push and Saas callers share this route.
     */
    public static DeviceCloudService getSaasProvider() {
        return (DeviceCloudService) ARouter.getInstance().build("/SaasModule/provider/SaasProvider").navigation();
    }

    /**
     * Read by the permission check on each canManage call rather than held.
     */
    public static AccountManager getAccountProvider() {
        return (AccountManager) ARouter.getInstance().build("/UserModule/provider/AccountProvider").navigation();
    }

    public static ActivityResultHandler getAccountCustomProvider() {
        return (ActivityResultHandler) ARouter.getInstance().build("/apiModule/provider/AccountCustomProvider").navigation();
    }

    /**
     * getAlarmMessageProvider forwards here, so alarm messages and general messages share this
     * implementation.
     */
    public static MessageManager getMessageProvider() {
        return (MessageManager) ARouter.getInstance().build("/MessageModule/provider/MessageProvider").navigation();
    }

    public static PushConfigManager getPushConfigProvider() {
        return (PushConfigManager) ARouter.getInstance().build("/MessageModule/provider/PushConfigProvider").navigation();
    }

    public static ApGuardController getApProvider() {
        return (ApGuardController) ARouter.getInstance().build("/DeviceModule/provider/ApProvider").navigation();
    }

    public static CloudRecordService getReportProvider() {
        return (CloudRecordService) ARouter.getInstance().build("/apiModule/provider/ReportProvider").navigation();
    }

    /**
     * This getter and getPlayProvider resolve under the /playModule/ prefix, as does
     * getCloudRecordDownloadProvider.
     */
    public static ImageDecoderProvider getDecodeProvider() {
        return (ImageDecoderProvider) ARouter.getInstance().build("/playModule/provider/DecodeProvider").navigation();
    }

    public static AccountSettingsService getPlayProvider() {
        return (AccountSettingsService) ARouter.getInstance().build("/playModule/provider/PlayProvider").navigation();
    }

    /**
     * The record download tasks, served by the cloud record download provider.
     */
    public static RecordController getDownloadProvider() {
        return getCloudRecordDownloadProvider();
    }

    /**
     * The siren of a sound camera is switched and polled through the channel provider.
     */
    public static ChannelProvider getSirenProvider() {
        return getChannelProvider();
    }

    /**
     * Usage events go to the statistics provider.
     */
    public static FeedbackReporter getEventProvider() {
        return getStatisticsProvider();
    }

    /**
     * Target of getDownloadProvider, so both names reach the same route.
     */
    public static RecordController getCloudRecordDownloadProvider() {
        return (RecordController) ARouter.getInstance().build("/playModule/provider/CloudRecordDownloadProvider").navigation();
    }

    public static DeviceCacheService getDownloadDbProvider() {
        return (DeviceCacheService) ARouter.getInstance().build("/apiModule/provider/DownloadDbProvider").navigation();
    }

    public static AdvertiseProvider getAdvertiseProvider() {
        return (AdvertiseProvider) ARouter.getInstance().build("/apiModule/provider/AdvertiseProvider").navigation();
    }

    public static DeviceControlService getOrderProvider() {
        return (DeviceControlService) ARouter.getInstance().build("/apiModule/provider/OrderProvider").navigation();
    }

    public static DeviceOperator getDoorLockProvider() {
        return (DeviceOperator) ARouter.getInstance().build("/apiModule/provider/DoorLockProvider").navigation();
    }

    /**
     * getTransferProvider forwards here.
     */
    public static DeviceAddView getDeviceAddProvider() {
        return (DeviceAddView) ARouter.getInstance().build("/DeviceAddModule/provider/DeviceAddProvider").navigation();
    }

    // Other names callers use for the providers above.

    /** The device transfer is started through the device add provider. */
    public static DeviceAddView getTransferProvider() {
        return getDeviceAddProvider();
    }

    public static MessageManager getAlarmMessageProvider() {
        return getMessageProvider();
    }

    /**
     * Same route as getDeviceCacheManager and getPasswordProvider.
     */
    public static DeviceDatabase getDeviceCacheProvider() {
        return getDeviceCacheManager();
    }

    /**
     * Resolves to the device cache manager route, the same object path as getDeviceCacheProvider.
     */
    public static DeviceDatabase getPasswordProvider() {
        return getDeviceCacheManager();
    }

    public static com.mm.android.app.device2.DeviceManager getDeviceNetProvider() {
        return getDHDeviceNetProvider();
    }

    /**
     * Both getDeviceNetProvider and this name forward to getDHDeviceNetProvider.
     */
    public static com.mm.android.app.device2.DeviceManager getDeviceAbilityProvider() {
        return getDHDeviceNetProvider();
    }

    /**
     * Forwards to getSaasProvider, so push service callers get the Saas route's object.
     */
    public static DeviceCloudService getPushService() {
        return getSaasProvider();
    }
}
