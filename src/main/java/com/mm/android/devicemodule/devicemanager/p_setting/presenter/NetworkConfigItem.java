/*
 * Builds the network-configuration row: visibility and enabled state come from online status, WLAN
 * ability and channel sharing, and the row then shows the device's current Wi-Fi SSID.
 * loadNetworkConfig runs from either constructor and sets the device, the online flag, a
 * DeviceRepository model and a DHDEVICE_INFO extra. load, for online devices only, queries Wi-Fi
 * info through a handler that writes the result into the same extras. openPage forwards those
 * extras to DeviceWifiListActivity under request code 209, and handleActivityResult reads updated
 * Wi-Fi info back under that code; offline devices go to the add-device flow through ARouter
 * instead. release cancels the handler and frees the model.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;


import com.mm.android.devicemodule.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemanager.contract.DeviceSettingContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.devicemodule.devicemanager.p_networkconfig.DeviceWifiListActivity;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;

import java.io.Serializable;

public class NetworkConfigItem<T extends DeviceSettingContract.View, F extends DeviceModel> extends BasePresenter<T> {

    /**
     * Computed in loadNetworkConfig; it gates load and picks the branch in openPage.
     */
    protected boolean online;
    /**
     * Handler of the latest Wi-Fi query; each load replaces it and release clears it.
     */
    protected BaseHandler task;
    protected F model;
    protected DHDevice device;

    public NetworkConfigItem(T hostRef, DHChannel channel) {
        super(hostRef);
        if (channel == null) return;
        // Recorder devices hide the row and skip loadNetworkConfig.
        boolean capable = !DeviceUtils.isRecorderDevice(channel.getDhDevice());
        state.setVisible(capable);
        if(capable)loadNetworkConfig(channel.getDhDevice());
    }

    public NetworkConfigItem(T hostRef, DHDevice device) {
        super(hostRef);
        // No recorder check on this path; loadNetworkConfig itself returns early for a null
        // device.
        loadNetworkConfig(device);
    }

    @Override
    public void load() {
        // Offline devices skip the query, so the row keeps its name with no SSID.
        if(!online)return;
        // Cancelling the previous handler stops a stale reply from overwriting a newer one.
        if (task != null) {
            task.cancel();
            task = null;
        }
        task = new BaseWeakHandler<T>(hostRef) {
            @Override
            public void onMessageReady(){
                stopLoading();
            }

            @Override
            protected void onBeforeHandle() {
                startLoading();
            }

            @Override
            protected void processMessage(Message msg) {
                // A what of 1 carries a CurWifiInfo, whose SSID is shown only when isLinkEnable is
                // true; any other what shows the load-failed text.
                if (hostRef.get().isViewAlive() && msg.what == 1) {
                    CurWifiInfo wifiInfo = (CurWifiInfo) msg.obj;
                    // Stored in the extras so openPage forwards it to the Wi-Fi list screen.
                    state.getExtras().putSerializable("DEVICE_CURRENT_WIFI_INFO", wifiInfo);
                    if (wifiInfo.isLinkEnable()) {
                        state.setDescription(wifiInfo.getSSID());
                    }
                }else if(hostRef.get().isViewAlive()){
                    state.setDescription(hostRef.get().getContext().getString(R.string.device_manager_load_failed));
                }
            }
        };
        model.queryWifiInfo(device.getDeviceId(), task);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 209 matches the request code used in openPage; a cancelled result or one without data
        // leaves the row unchanged.
        if (requestCode == 209 && resultCode == Activity.RESULT_OK && data != null) {
            CurWifiInfo wifiInfo = (CurWifiInfo) data.getSerializableExtra("DEVICE_CURRENT_WIFI_INFO");
            if (wifiInfo != null) {
                state.getExtras().putSerializable("DEVICE_CURRENT_WIFI_INFO", wifiInfo);
                if (wifiInfo.isLinkEnable()) {
                    state.setDescription(wifiInfo.getSSID());
                }
            }
        }
    }

    protected void loadNetworkConfig(DHDevice device) {
        // The field is assigned before the null check, so a null device clears it.
        this.device = device;
        if(device == null)return;
        online = !"offline".equalsIgnoreCase(this.device.getStatus());
        // Hidden when P2P login is on and the device is shared, or when an online device lacks
        // WLAN. For example, an offline unshared device without WLAN, with P2P off, stays visible.
        boolean capable = !((DeviceLoginUtil.isP2PEnabled() && DeviceUtils.hasSharedChannel(this.device))
                || (online && !this.device.hasAbility("WLAN")));
        state.setVisible(capable);
        if (!capable) return;
        // With P2P off, a shared device stays visible but is disabled if online and restricted if
        // offline.
        if (!DeviceLoginUtil.isP2PEnabled() && DeviceUtils.hasSharedChannel(this.device)) {
            if (online) {
                state.setEnabled(false);
            } else {
                state.setRestricted(true);
            }
        }
        state.setName(hostRef.get().getContext().getString(R.string.device_manager_network_config));
        // The model is created only on the visible path, and release frees it.
        model = (F) new DeviceRepository();
        Bundle params = new Bundle();
        // This bundle replaces earlier extras; load and handleActivityResult later add the Wi-Fi
        // info into it.
        params.putSerializable("DHDEVICE_INFO", this.device);
        state.setExtras(params);
        state.setShowArrow(true);
    }

    @Override
    public void release() {
        if (task != null) {
            task.cancel();
            task.removeCallbacksAndMessages(null);
            task = null;
        }
        if (model != null) {
            model.releaseResources();
            model = null;
        }
    }

    @Override
    public void openPage(View v) {
        ProviderFactory.getStatisticsProvider().onEvent("device_deviceDetail_setWifi","device_deviceDetail_setWifi");
        // Online devices open the Wi-Fi list for a result; offline ones open the add-device flow
        // with the offline-config flag set.
        if(online){
            Intent intent = new Intent(hostRef.get().getContext(), DeviceWifiListActivity.class);
            intent.putExtras(state.getExtras());
            ((Activity) hostRef.get().getContext()).startActivityForResult(intent, 209);
        }else{
            // Offline devices are sent to the add-device flow to configure the network again
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/DeviceAddModule/activity/DeviceAddActivity")
                    .withString("device_model_name_param", device.getDeviceModel())
                    .withSerializable("device_param", (Serializable) device.getDeviceId())
                    .withBoolean("offline_config_param", true).navigation();
        }
    }
}
