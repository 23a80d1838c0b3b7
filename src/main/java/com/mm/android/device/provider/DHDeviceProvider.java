/*
 * Answers device-detail queries such as network signal, battery and Wi-Fi state. Each
 * handler-based query reads the cached DHDevice, picks a cloud request by device kind or ability,
 * stores the answer in the device cache and reports to the caller's Handler with what=1. Those
 * queries run as HandlerSubscriber tasks submitted through getProvider() from BaseProvider.
 * Methods that return a value directly, such as the ability switch, share cancel, collection
 * points and snap key generation, call the cloud on the caller's thread with a 15000 timeout and
 * let BusinessException propagate. Several navigation and load methods only forward to lifecycle
 * methods of this class.
 */
package com.mm.android.device.provider;


import com.mm.android.provider.R;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.account.channel.ChannelDeviceConverter;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.device2.ApAccessManager;
import com.mm.android.logic.util.MediaDirs;
import com.mm.android.mobilecommon.base.Callback;
import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.GenerateSnapKeyParam;
import com.mm.android.mobilecommon.entity.SignalStrengthInfo;
import com.mm.android.mobilecommon.entity.SmartLockSnapKeyInfo;
import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;
import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHFitting;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.entity.share.ShareInfo;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.SnapKeyEffectPeriod;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.mobilecommon.webview.CommonWebViewActivity;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with ARouter under this path, so callers obtain the instance by path rather than by
 * class.
 */
@Route(path = "/apiModule/provider/DHDeviceCustomProvider")
public class DHDeviceProvider extends BaseProvider implements ApAccessManager {

    /**
     * Does no setup. Background work goes through getProvider() instead of a task manager held
     * here.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public String getThumbDir() {
        return MediaDirs.getThumbDir();
    }

    @Override
    public String getAutoCoverUrl(@NonNull String deviceSn, @NonNull String channel) {
        // Wraps the channel's local snapshot file path in Universal Image Loader's file scheme so
        // it can be loaded as an image URI.
        return ImageDownloader.Scheme.FILE.wrap(ChannelDeviceConverter.getSnapshotPath(deviceSn, channel));
    }

    @Override
    public void pause() {
    }

    @Override
    public void initialize() {
    }

    /**
     * Reads one enable switch of the device itself, named by type (the device log asks for
     * "LogDebug"), from the cloud; true when it is on.
     */
    @Override
    public boolean isAbilitySwitchOn(String deviceSn, String type) throws BusinessException {
        // Blocks the calling thread for up to the 15000 timeout, so it must not run on the main
        // thread.
        return ProviderFactory.getSaasProvider().isDeviceLinked(deviceSn, "", type, 15000);
    }

    @Override
    public void goHelpActivity(Activity activity) {
        // Opens a web page titled with the common_offline string, at the offline help URL from the
        // app provider.
        activity.startActivity(CommonWebViewActivity.createIntent(activity, activity.getString(R.string.common_offline), ProviderFactory.getAppProvider().getOfflineHelpUrl()));
    }

    @Override
    public void startAccessActivity(Activity context, int requestCode, Bundle data) {
    }

    @Override
    public void showPermissionDialog(Activity activity, int requestCode, String deviceSn, String channelId, boolean flag) {
    }

    @Override
    public int getApCount(String deviceSn, String channelID) throws BusinessException {
        return 0;
    }

    @Override
    public void queryNetworkSignal(final String deviceSN, final String channelID, Handler msgHandler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(msgHandler) {
            @Override
            public void execute() throws BusinessException {
                DHDevice dhDevice = ProviderFactory.getDeviceCacheManager().getDevice(deviceSN);
                DHNetworkSignal networkSignal = null;
                // Devices with the SIMCA ability get the full network signal, which is also
                // written to the cache. Other devices get only the intensity of the given channel,
                // which is not cached.
                if (dhDevice.hasAbility("SIMCA")) {
                    networkSignal = ProviderFactory.getSaasProvider().getNetworkSignal(deviceSN, 15000);
                    if(null != networkSignal) {
                        ProviderFactory.getDeviceCacheManager().updateNetworkSignal(deviceSN, networkSignal);
                    }
                } else if (!TextUtils.isEmpty(channelID)) {
                    List<String> channeList = new ArrayList<>();
                    channeList.add(channelID);
                    List<SignalStrengthInfo> signalStrengthInfos = ProviderFactory.getSaasProvider().getSignalStrengths(deviceSN, channeList, 15000);
                    // Only the first entry is read, because a single channel was requested.
                    if(!signalStrengthInfos.isEmpty()) {
                        SignalStrengthInfo signalStrengthInfo = signalStrengthInfos.get(0);
                        networkSignal = new DHNetworkSignal();
                        networkSignal.setIntensity(String.valueOf(signalStrengthInfo.getIntensity()));
                    }
                }

                // The handler is messaged only when a signal was obtained. An empty result sends
                // nothing, so callers cannot rely on a reply.
                if ( null != getHandler() && networkSignal != null) {
                    getHandler().obtainMessage(1, networkSignal).sendToTarget();
                }
            }
        };
        // getHandler() inside the task is checked for null before every message, so a null Handler
        // is allowed.
        getProvider().subscribeTask(subscriber);
    }

    @Override
    public void lockAp(final String deviceSN, final String channelID, final Handler msgHandler) {
    }

    @Override
    public void queryElectricInfo(final String deviceSN, final String channID, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                DeviceEletricInfo eletricInfo = null;
                DHDevice dbDevice = ProviderFactory.getDeviceCacheManager().getDevice(deviceSN);
                // The first matching branch wins: base station, then doorbell, then the Electric
                // ability. For a base station, channID must parse as an int and the battery is
                // stored on the channel. The other two branches store it on the device.
                if (DeviceUtils.isBaseStation(dbDevice)) {
                    eletricInfo = ProviderFactory.getSaasProvider().getApElectric(deviceSN, Integer.parseInt(channID), 15000);
                    if (eletricInfo != null) {
                        ProviderFactory.getDeviceCacheManager().updateChannelElectric(deviceSN, channID, eletricInfo.getType(), eletricInfo.getElectric(), eletricInfo.getAlkElec(), eletricInfo.getLitElec());
                    }
                } else if (DeviceUtils.isDoorbellName(dbDevice)) {
                    eletricInfo = ProviderFactory.getSaasProvider().getDoorbellElectric(deviceSN, 15000);
                    if (eletricInfo != null) {
                        ProviderFactory.getDeviceCacheManager().updateDeviceElectric(deviceSN, eletricInfo.getType(), eletricInfo.getElectric(), eletricInfo.getAlkElec(), eletricInfo.getLitElec());
                    }
                } else if (dbDevice.hasAbility("Electric")) {
                    eletricInfo = ProviderFactory.getSaasProvider().getDeviceElectric(deviceSN, 15000);
                    if (eletricInfo != null) {
                        ProviderFactory.getDeviceCacheManager().updateDeviceElectric(deviceSN, eletricInfo.getType(), eletricInfo.getElectric(), eletricInfo.getAlkElec(), eletricInfo.getLitElec());
                    }
                }
                // Unlike the other queries, a missing result sends what=2 with null obj, so with a
                // handler the caller also hears back when no battery data was found.
                if (getHandler() != null && eletricInfo != null) {
                    getHandler().obtainMessage(1, eletricInfo).sendToTarget();
                } else if (getHandler() != null) {
                    getHandler().obtainMessage(2, null).sendToTarget();
                }

            }
        };
        getProvider().subscribeTask(subscriber);
    }

    @Override
    public void queryApElectricInfo(final String deviceSN, final String channID, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // The cloud battery level becomes a DeviceEletricInfo of type "battery", converted
                // to a decimal string. It is not written to the cache.
                DeviceEletricInfo eletric = new DeviceEletricInfo();
                eletric.setType("battery");
                eletric.setElectric(String.valueOf(ProviderFactory.getSaasProvider().getBatteryLevel(deviceSN, channID, 15000)));
                // DEVICE_ELECTRIC_UPDATED carrying device_id is posted before the handler is
                // messaged, on every successful read.
                DeviceEvent event = new DeviceEvent(DeviceEvent.DEVICE_ELECTRIC_UPDATED);
                Bundle args = new Bundle();
                args.putString("device_id", deviceSN);
                event.setExtras(args);
                EventBus.getDefault().post(event);
                if (null != getHandler()) {
                    getHandler().obtainMessage(1, eletric).sendToTarget();
                }
            }
        };
        getProvider().subscribeTask(subscriber);
    }

    @Override
    public void refreshApKeys(final String deviceSN, String channID, final Handler handler) {
    }

    @Override
    public String getSessionId() throws BusinessException {
        return null;
    }

    @Override
    public List<ApUnlockRecordInfo> getUnlockRecords(String devSn, String apID, long offset, int limit) {
        return null;
    }

    @Override
    public boolean addApKey(String deviceSN, String channID, ApKeyInfo apKeyInfo) {
        return false;
    }

    @Override
    public void queryWifiStateInfo(final String deviceSN, final String channID, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                DHDevice device = ProviderFactory.getDeviceCacheManager().getDevice(deviceSN);
                WifiStateInfo s = null;
                // Base stations query by channel, with channID parsed as an int, and update the
                // channel's Wi-Fi info. Other devices are checked in order: doorbell, wired
                // doorbell, then the WIFI ability. Both doorbell kinds and the ability path except
                // the first use the device-level request.
                if(DeviceUtils.isBaseStation(device)){
                    s = ProviderFactory.getSaasProvider().getApWifiState(deviceSN, Integer.parseInt(channID), 15000);
                    if(s != null){
                        // linkEnable true is stored as "exist" and false as "noExist". Intensity
                        // is stored as its decimal string.
                        ProviderFactory.getDeviceCacheManager().updateChannelWifiInfo(deviceSN, channID, s.isLinkEnable() ? "exist" : "noExist", s.getSSID(), String.valueOf(s.getIntensity()));
                    }
                } else {
                    if(DeviceUtils.isDoorbellName(device)) {
                        s = ProviderFactory.getSaasProvider().getDoorbellWifiState(deviceSN, 15000);
                    } else if(DeviceUtils.isWiredDoorbellName(device)) {
                        s = ProviderFactory.getSaasProvider().getDeviceWifiState(deviceSN, 15000);
                    } else  if(device.hasAbility("WIFI")) {
                        s = ProviderFactory.getSaasProvider().getDeviceWifiState(deviceSN, 15000);
                    }
                    if(s != null){
                        // A device matching none of the three checks leaves s null, so the cache
                        // is untouched and the handler gets no message.
                        ProviderFactory.getDeviceCacheManager().updateDeviceWifiState(deviceSN, s.isLinkEnable() ? "exist" : "noExist", s.getSSID(), String.valueOf(s.getIntensity()));
                    }
                }
                if (null != getHandler() && s != null) {
                    getHandler().obtainMessage(1, s).sendToTarget();
                }
            }
        };
        getProvider().subscribeTask(subscriber);
    }

    @Override
    public boolean checkPermission(String deviceSN, String channID, int authType) {
        return false;
    }

    @Override
    public boolean configureApKey(String deviceSn, String channID, String keyName, String keyValue, String keyDesc) throws BusinessException {
        return false;
    }

    @Override
    public boolean saveCruiseConfigs(String deviceSN, String channID, List<CruiseConfig> cruiseConfigs) {
        return false;
    }

    @Override
    public boolean isApSupported(String deviceSN) throws BusinessException {
        return false;
    }

    @Override
    public boolean isKeyExpired(String deviceSn, String keyID) throws BusinessException {
        return false;
    }

    /**
     * The names of the channel's collection points (the stops of a collection cruise), from the
     * cloud.
     */
    @Override
    public List<String> getCollectionPointNames(String deviceSN, String channID) throws BusinessException {
        List<String> names = new ArrayList<>();
        // Keeps the order the cloud returns. An empty result gives an empty list.
        for (CollectionPointInfo point : ProviderFactory.getSaasProvider().getCollectionPoints(deviceSN, channID, 15000)) {
            names.add(point.getName());
        }
        return names;
    }

    @Override
    public List<CruiseConfig> getCruiseConfigs(String deviceSN, String channID) {
        return null;
    }

    @Override
    public boolean cancelShareToSelf(String deviceSN, String channID) throws BusinessException {
        // Removes the device's share to the current user's id (empty functions) and returns the
        // result.
        List<ShareInfo> sharePersonList = new ArrayList<>();
        ShareInfo info = new ShareInfo();
        info.setAccountType("userId");
        info.setAccount(String.valueOf(ProviderFactory.getAccountProvider().getUserId()));
        info.setFunctions("");
        sharePersonList.add(info);
        // Runs on the caller's thread and returns the cloud call's boolean result unchanged.
        return ProviderFactory.getSaasProvider().cancelShareToUsers(deviceSN, "", sharePersonList, 15000);
    }

    /**
     * Turns one enable switch of the device itself, named by type (the device log sets
     * "LogDebug"), on or off in the cloud; true when done.
     */
    @Override
    public boolean setAbilitySwitch(String deviceSN, String type, boolean enable) throws BusinessException {
        // Runs on the caller's thread with a 15000 timeout. Any failure the cloud reports arrives
        // as BusinessException.
        return ProviderFactory.getSaasProvider().setAbilitySwitch(deviceSN, "", type, enable, 15000);
    }

    @Override
    public List<ApSnapKeyInfo> getSnapKeys(String deviceSN, String channID, long offset, int limit) {
        return null;
    }

    @Override
    public ApSnapKeyInfo captureSnapKey(String deviceSN, String DeviceChannel, String keyID, String eventType) {
        return null;
    }

    /**
     * The lock's snap key request (GenerateSnapkey), for the gateway deviceSN: the request names a device, not an
     * accessory, so apId goes nowhere. The new key is unused.
     */
    @Override
    public ApSnapKeyInfo obtainApSnapKey(String account, String validCode, String deviceSN, String apId) throws BusinessException {
        GenerateSnapKeyParam param = new GenerateSnapKeyParam();
        param.setAccount(account);
        param.setValidCode(validCode);
        param.setDeviceId(deviceSN);
        // An empty effect-period list is sent with the request.
        param.setEffectPeriod(new ArrayList<SnapKeyEffectPeriod>());
        SmartLockSnapKeyInfo generated = ProviderFactory.getSaasProvider().generateSnapKey(param, 15000);
        ApSnapKeyInfo snapKey = new ApSnapKeyInfo();
        snapKey.setSnapKey(generated.getSnapKey());
        // The key id arrives as text and is parsed to a long. A non-numeric id throws
        // NumberFormatException.
        snapKey.setSnapKeyRecordId(Long.parseLong(generated.getKeyId()));
        snapKey.setStatus(ApSnapKeyInfo.SnapKeyStatus.Unused);
        return snapKey;
    }

    @Override
    public List<DHFitting> getFittings(String deviceSN) {
        return null;
    }

    @Override
    public void attachListener(Callback listener) {

    }

    @Override
    public void registerHandler(Handler handler) {
    }

    @Override
    public void detachListener(Callback listener) {

    }

    @Override
    public void reset() {

    }

    @Override
    public boolean removeApKey(String deviceSn, String channelId, String keyId) {
        return false;
    }

    @Override
    public void showKeyPopup(Context context, View anchor, String key) {

    }

    @Override
    public void clearCache() {

    }

    @Override
    public void setExtras(Bundle savedInstanceState) {

    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void stopService() throws BusinessException {

    }

    @Override
    public boolean syncChannel(String deviceId, String channelId) {
        // No cloud request syncs a single channel.
        return false;
    }

    /**
     * This and the go, load and request methods below do nothing but call initialize, pause,
     * registerHandler, startAccessActivity or setExtras of this class.
     */
    @Override
    public void goPluginActivity() {
        initialize();
    }

    @Override
    public void goSensorActivity() {
        pause();
    }

    @Override
    public void loadCustomDevices(Handler handler) {
        registerHandler(handler);
    }

    @Override
    public void startDefenceSettingActivity(Activity activity, int requestCode, Bundle bundle) {
        startAccessActivity(activity, requestCode, bundle);
    }

    @Override
    public void goShareRightActivity(Bundle extras) {
        setExtras(extras);
    }

    @Override
    public void goShareDetail(Bundle extras) {
        setExtras(extras);
    }

    @Override
    public void requestCurrentDevice(Handler handler) {
        registerHandler(handler);
    }
}
