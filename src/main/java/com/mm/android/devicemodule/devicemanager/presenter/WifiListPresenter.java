/*
 * Loads and shows a device's Wi-Fi networks. handleIntent has to run first, because it takes the
 * device and, optionally, the current network from the intent extras, and refreshWifi reads the
 * device ID. refreshWifi asks the model for the Wi-Fi config through a weak handler. It then
 * merges the scanned list into wifiList, which getWifiInfo indexes into, and sends the list, the
 * empty state and the current network to the view. The loading flag is set in onMessageReady and
 * cleared in onBeforeHandle, so a refresh can't start while one is in flight. release cancels the
 * handler and drops the model.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.WifiContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;

import java.util.ArrayList;
import java.util.List;

public class WifiListPresenter<T extends WifiContract.View2, F extends DeviceModel> extends BasePresenter<T> implements WifiContract.Presenter {

    /**
     * This stays null until handleIntent finds a DHDEVICE_INFO extra.
     */
    protected DHDevice device;
    protected CurWifiInfo curWifiInfo;
    /**
     * The same list instance is kept for the presenter's lifetime, and only its contents are
     * replaced on refresh, so positions passed to getWifiInfo match what showWifiList last got.
     */
    protected List<WifiInfo> wifiList;
    protected boolean loading = false;
    protected F model;
    protected BaseHandler loader;

    public WifiListPresenter(T view) {
        super(view);
        createModel();
        wifiList = new ArrayList<>();
    }

    @Override
    public WifiInfo getWifiInfo(int position) {
       // A position at or past the end returns null instead of throwing.
       return position >= wifiList.size() ? null : wifiList.get(position);
    }

    // Drops duplicate SSIDs and the currently connected network, copying its intensity if unknown
    protected List<WifiInfo> mergeWifiList(List<WifiInfo> wifiInfos, CurWifiInfo curWifiInfo) {
        // Example: the scan is "Home", "home" and "Office", and the current network is "Office".
        // The result is just "Home". "home" is dropped as a case-insensitive repeat, and "Office"
        // is skipped. Entries with a null SSID are never seen as repeats or as the current
        // network, so each of them is kept.
        List<WifiInfo> list = new ArrayList<>();
        if (wifiInfos != null && !wifiInfos.isEmpty()) {
            for (WifiInfo wifiInfo : wifiInfos) {
                boolean isRepeat = false;
                for (WifiInfo info : list) {
                    if (null != wifiInfo.getSSID() && wifiInfo.getSSID().equalsIgnoreCase(info.getSSID())) {
                        isRepeat = true;
                        break;
                    }
                }

                if (!isRepeat) {
                    if (curWifiInfo != null && null != wifiInfo.getSSID() && wifiInfo.getSSID().equalsIgnoreCase(curWifiInfo.getSSID())) {
                        // The intensity is copied only while the current one is 0 or below, so the
                        // first matching scan entry with a positive intensity sets it.
                        if (curWifiInfo.getIntensity() <= 0) {
                            curWifiInfo.setIntensity(wifiInfo.getIntensity());
                        }
                        continue;
                    }
                    list.add(wifiInfo);
                }
            }
        }

        return list;
    }

    @Override
    public void refreshWifi() {
        // While a request is in flight, the call is ignored and not queued.
        if (!loading){
            if (loader != null){
                loader.cancel();
                loader = null;
            }
            loader = new BaseWeakHandler<T>(viewRef){
                @Override
                public void onMessageReady() {
                    viewRef.get().showProgress();
                    loading = true;
                }

                @Override
                protected void onBeforeHandle() {
                    viewRef.get().hideProgress();
                    loading = false;
                }

                @Override
                public void processMessage(Message msg) {
                    if (msg.what == 1){
                        Bundle data = msg.getData();
                        WifiConfig wifiConfig = (WifiConfig) data.getSerializable("DEVICE_WIFI_CONFIG_INFO");
                        // The current network from the reply replaces the one from the intent,
                        // even when the reply holds none.
                        curWifiInfo = (CurWifiInfo) data.getSerializable("DEVICE_CURRENT_WIFI_INFO");
                        if (wifiConfig != null && wifiConfig.isEnable()) {
                            List<WifiInfo> wifiInfos = mergeWifiList(wifiConfig.getWifiInfos(), curWifiInfo);
                            wifiList.clear();
                            wifiList.addAll(wifiInfos);
                            viewRef.get().showWifiList(wifiList);
                            // The flag passed here is true when the merged list is empty. The
                            // disabled branch below passes true as well and leaves wifiList as it
                            // was.
                            viewRef.get().showWifiEnabled(wifiList.isEmpty());
                            viewRef.get().showCurrentWifi(curWifiInfo);
                        } else {
                            viewRef.get().showWifiEnabled(true);
                            viewRef.get().showCurrentWifi(curWifiInfo);
                            viewRef.get().showMessage(viewRef.get().getHostContext().getString(R.string.device_manager_wifi_disable));
                        }
                    } else {
                        viewRef.get().showMessage(viewRef.get().getHostContext().getString(R.string.device_manager_get_failed));
                    }
                }
            };
            // The known current network goes along with the query, and the result comes back to
            // loader.
            model.queryWifiConfig(device.getDeviceId(), curWifiInfo, loader);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null && null != intent.getExtras()){
            Bundle bundle = intent.getExtras();
            device = (DHDevice)bundle.getSerializable("DHDEVICE_INFO");
            // The current network is replaced only when the extra is present, so a value that is
            // already set survives an intent without it.
            if (bundle.containsKey("DEVICE_CURRENT_WIFI_INFO")){
                curWifiInfo = (CurWifiInfo) bundle.getSerializable("DEVICE_CURRENT_WIFI_INFO");
            }
        }

        if (device == null){
            viewRef.get().hideProgress();
        }
    }

    @Override
    public CurWifiInfo getCurrentWifi() {
        return curWifiInfo;
    }

    @Override
    public DHDevice getBoundDevice() {
        return device;
    }

    /**
     * This is called from the constructor, so an override in a subclass runs before that
     * subclass's own fields are initialised.
     */
    protected void createModel(){
        model = (F) new DeviceRepository();
    }

    @Override
    public void release() {
        if (loader != null){
            loader.cancel();
            // removeCallbacksAndMessages(null) clears every pending message and callback on this
            // handler, so nothing queued reaches the view after release.
            loader.removeCallbacksAndMessages(null);
            loader = null;
        }
        if (model != null) {
            model.releaseResources();
            model = null;
        }
    }
}
