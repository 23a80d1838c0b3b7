/*
 * Drives the page where a device joins one chosen Wi-Fi network. handleIntent reads the device and
 * the network from the intent extras, and the view supplies the typed password and its encryption
 * switch. A password can be stored in and read back from local preferences under a key built from
 * the SSID. connectWifi sends a connect operation through the model and, on success, shows the
 * network as linked; the pending reply handler is kept in a field.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import com.mm.android.devicemodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.devicemodule.devicemanager.contract.WifiDetailContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.utils.PreferenceStore;

/**
 * Connects the device ("DHDEVICE_INFO") to the network ("WIFI_INFO") with the typed password
 * (WifiOperate). The password can be kept on the phone per network and is offered again.
 */
public class WifiPasswordPresenter<T extends WifiDetailContract.View2, F extends DeviceModel> extends BasePresenter<T>
        implements WifiDetailContract.Presenter {

    protected F model = (F) new DeviceRepository();
    protected DHDevice device;
    protected WifiInfo wifiInfo;
    /** The handler of the cloud answer awaited (a task holds its handler only weakly). */
    private BaseWeakHandler<T> answer;

    public WifiPasswordPresenter(T view) {
        super(view);
    }

    @Override
    public void handleIntent(Intent intent) {
        // A null intent, or one without extras, leaves device and wifiInfo unchanged.
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            device = (DHDevice) extras.getSerializable("DHDEVICE_INFO");
            wifiInfo = (WifiInfo) extras.getSerializable("WIFI_INFO");
        }
    }

    @Override
    public String getSsid() {
        return wifiInfo == null ? "" : wifiInfo.getSSID();
    }

    @Override
    public boolean isWifiEncrypted() {
        // Any auth text other than "OPEN", in any letter case, counts as encrypted, and that
        // includes a null auth.
        return wifiInfo != null && !"OPEN".equalsIgnoreCase(wifiInfo.getAuth());
    }

    /**
     * The key holds one entry per SSID, so two networks with the same name share one stored
     * password.
     */
    private String passwordKey() {
        return "DEVICE_WIFI_PASSWORD_" + getSsid();
    }

    @Override
    public String getWifiPassword() {
        return PreferenceStore.getInstance(viewRef.get().getHostContext()).getString(passwordKey());
    }

    @Override
    public void saveWifi() {
        // Stores whatever the view holds now, replacing any earlier password saved for this SSID.
        PreferenceStore.getInstance(viewRef.get().getHostContext()).putString(passwordKey(), viewRef.get().getPassword());
    }

    @Override
    public void connectWifi() {
        // Whether the typed password is sent depends on the view's isEncrypted, not on
        // isWifiEncrypted.
        final String password = viewRef.get().isEncrypted() ? viewRef.get().getPassword() : "";
        // handleIntent must have set device before this call, because its id is read here.
        model.operateWifi(device.getDeviceId(), getSsid(), "", "connect", password, answer = new BaseWeakHandler<T>(viewRef) {
            @Override
            public void onMessageReady() {
                viewRef.get().showProgress();
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().hideProgress();
            }

            @Override
            protected void processMessage(Message msg) {
                if (msg.what == 1 && (Boolean) msg.obj) {
                    // The linked state shown is built locally from the requested SSID; it is not
                    // read back from the device.
                    CurWifiInfo current = new CurWifiInfo();
                    current.setSSID(getSsid());
                    current.setLinkEnable(true);
                    viewRef.get().showWifiInfo(current);
                } else {
                    viewRef.get().showToastInfo(R.string.device_manager_save_failed);
                }
            }
        });
    }

    @Override
    public void release() {
        super.release();
        model.releaseResources();
    }
}
