package com.mm.android.app;

import com.alibaba.android.arouter.b.a;
import com.mm.android.account.AccountManager;
import com.mm.android.account.ActivityResultHandler;
import com.mm.android.provider.advertise.AdvertiseProvider;
import com.mm.android.provider.channel.ChannelProvider;
import com.mm.android.provider.channel.OldChannelCacheProvider;
import com.mm.android.device.cloud.DeviceCloudService;
import com.mm.android.app.deviceinfo.DeviceInfoService;
import com.mm.android.app.deviceinfo.FunctionConfigProvider;
import com.mm.android.app.deviceinfo.ServerConfigProvider;
import com.mm.android.app.device.ApGuardController;
import com.mm.android.app.device.DeviceListProvider;
import com.mm.android.app.device.DeviceOperator;
import com.mm.android.provider.device.DeviceProvider;
import com.mm.android.app.deviceadd.DeviceAddFlow;
import com.mm.android.app.deviceadd.DeviceAddView;
import com.mm.android.app.device2.ApAccessManager;
import com.mm.android.app.device2.DeviceDatabase;
import com.mm.android.provider.dhdevice.DeviceManager;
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

// Resolves module providers through the router by their route paths.
public class ProviderFactory {

    /**
     * Every getter runs a fresh lookup on each call and nothing is cached here, so hold the result
     * if it is needed repeatedly.
     */
    public static DeviceAddFlow getDeviceAddCustomProvider() {
        // The path must match the provider's registered route exactly, and a mismatch only shows
        // at runtime. A null lookup result passes through the cast as null. A provider of another
        // type throws ClassCastException here.
        return (DeviceAddFlow) a.a().a("/apiModule/provider/DeviceAddCustomProvider").j();
    }

    public static DeviceManager getDHDeviceNetProvider() {
        return (DeviceManager) a.a().a("/DHDeviceModule/provider/DHDeviceNetProvider").j();
    }

    public static DeviceSettingsModel getDHChannelNetProvider() {
        return (DeviceSettingsModel) a.a().a("/DHDeviceModule/provider/DHChannelNetProvider").j();
    }

    public static LinkageManager getDHApNetProvider() {
        return (LinkageManager) a.a().a("/DHDeviceModule/provider/DHApNetProvider").j();
    }

    /**
     * Unlike the neighbouring DH getters, this route lives under apiModule.
     */
    public static ApAccessManager getDHDeviceCustomProvider() {
        return (ApAccessManager) a.a().a("/apiModule/provider/DHDeviceCustomProvider").j();
    }

    public static DeviceDatabase getDeviceCacheManager() {
        return (DeviceDatabase) a.a().a("/DHDeviceModule/provider/DeviceCacheManager").j();
    }

    public static FunctionConfigProvider getFunctionConfigProvider() {
        return (FunctionConfigProvider) a.a().a("/OEMConfigModule/provider/FunctionConfigProvider").j();
    }

    public static ServerConfigProvider getServerConfigProvider() {
        return (ServerConfigProvider) a.a().a("/OEMConfigModule/provider/ServerConfigProvider").j();
    }

    /**
     * Getter names follow the route path, not the returned interface, so trace an implementation
     * by its path.
     */
    public static DeviceInfoService getAppConfigProvider() {
        return (DeviceInfoService) a.a().a("/OEMConfigModule/provider/AppConfigProvider").j();
    }

    public static RecordOperationService getTimeLineProvider() {
        return (RecordOperationService) a.a().a("/TimeLineModule/provider/TimeLineProvider").j();
    }

    public static RecordService getRecordProvider() {
        return (RecordService) a.a().a("/apiModule/provider/RecordProvider").j();
    }

    public static ServerInfoProvider getP2PProvider() {
        return (ServerInfoProvider) a.a().a("/apiModule/provider/P2PProvider").j();
    }

    public static ShareService getShareProvider() {
        return (ShareService) a.a().a("/apiModule/provider/ShareProvider").j();
    }

    /**
     * Returns the raw ChannelProvider type, so the channel type parameter is unchecked at call
     * sites.
     */
    public static ChannelProvider getChannelProvider() {
        return (ChannelProvider) a.a().a("/apiModule/provider/ChannelProvider").j();
    }

    /**
     * Also a raw type, so getAllChannels and getChannel come back as List and Object unless the
     * caller casts.
     */
    public static OldChannelCacheProvider getOldChannelCacheProvider() {
        return (OldChannelCacheProvider) a.a().a("/DHDeviceModule/provider/DHOldChannelCacheProvider").j();
    }

    public static DeviceProvider getDeviceProvider() {
        return (DeviceProvider) a.a().a("/apiModule/provider/DeviceProvider").j();
    }

    public static DeviceListProvider getOldDeviceCacheProvider() {
        return (DeviceListProvider) a.a().a("/DHDeviceModule/provider/DHOldDeviceCacheProvider").j();
    }

    public static AppController getAppProvider() {
        return (AppController) a.a().a("/commonModule/provider/APPProvider").j();
    }

    public static FuncControlProvider getFuncControlProvider() {
        return (FuncControlProvider) a.a().a("/commonModule/provider/FuncControlProvider").j();
    }

    public static AccountInfoProvider getUserProvider() {
        return (AccountInfoProvider) a.a().a("/commonModule/provider/UserProvider").j();
    }

    public static FeedbackReporter getStatisticsProvider() {
        return (FeedbackReporter) a.a().a("/apiModule/provider/StatisticsProvider").j();
    }

    public static DeviceCloudService getSaasProvider() {
        return (DeviceCloudService) a.a().a("/SaasModule/provider/SaasProvider").j();
    }

    public static AccountManager getAccountProvider() {
        return (AccountManager) a.a().a("/UserModule/provider/AccountProvider").j();
    }

    public static ActivityResultHandler getAccountCustomProvider() {
        return (ActivityResultHandler) a.a().a("/apiModule/provider/AccountCustomProvider").j();
    }

    public static MessageManager getMessageProvider() {
        return (MessageManager) a.a().a("/MessageModule/provider/MessageProvider").j();
    }

    public static PushConfigManager getPushConfigProvider() {
        return (PushConfigManager) a.a().a("/MessageModule/provider/PushConfigProvider").j();
    }

    public static ApGuardController getApProvider() {
        return (ApGuardController) a.a().a("/DeviceModule/provider/ApProvider").j();
    }

    public static CloudRecordService getReportProvider() {
        return (CloudRecordService) a.a().a("/apiModule/provider/ReportProvider").j();
    }

    public static ImageDecoderProvider getDecodeProvider() {
        return (ImageDecoderProvider) a.a().a("/playModule/provider/DecodeProvider").j();
    }

    public static AccountSettingsService getPlayProvider() {
        return (AccountSettingsService) a.a().a("/playModule/provider/PlayProvider").j();
    }

    public static RecordController getCloudRecordDownloadProvider() {
        return (RecordController) a.a().a("/playModule/provider/CloudRecordDownloadProvider").j();
    }

    public static DeviceCacheService getDownloadDbProvider() {
        return (DeviceCacheService) a.a().a("/apiModule/provider/DownloadDbProvider").j();
    }

    public static AdvertiseProvider getAdvertiseProvider() {
        return (AdvertiseProvider) a.a().a("/apiModule/provider/AdvertiseProvider").j();
    }

    public static DeviceControlService getOrderProvider() {
        return (DeviceControlService) a.a().a("/apiModule/provider/OrderProvider").j();
    }

    public static DeviceOperator getDoorLockProvider() {
        return (DeviceOperator) a.a().a("/apiModule/provider/DoorLockProvider").j();
    }

    /**
     * This route is under DeviceAddModule, while getDeviceAddCustomProvider resolves under
     * apiModule.
     */
    public static DeviceAddView getDeviceAddProvider() {
        return (DeviceAddView) a.a().a("/DeviceAddModule/provider/DeviceAddProvider").j();
    }
}
