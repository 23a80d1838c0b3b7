package com.mm.android.deviceaddmodule.presenter;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.mm.android.deviceaddmodule.contract.WifiPwdContract;
import com.mm.android.deviceaddmodule.control.DeviceAddManager;
import com.mm.android.mobilecommon.utils.PreferenceStore;

import java.lang.ref.WeakReference;

/**
 * Presenter of the Wi-Fi password page: reads the phone's current network and keeps the password
 * (and whether it was shown) per network name.
 */
public class WifiPwdPresenterImpl implements WifiPwdContract.Presenter {
    private static final String PWD_KEY = "add_device_wifi_pwd_";
    private static final String PWD_VISIBLE_KEY = "add_device_wifi_pwd_visible_";

    WeakReference<WifiPwdContract.View> viewRef;

    public WifiPwdPresenterImpl(WifiPwdContract.View view) {
        viewRef = new WeakReference<>(view);
    }

    private Context getContext() {
        return viewRef.get().getContextInfo();
    }

    @Override
    public String getConfigMode() {
        String mode = DeviceAddManager.getInstance().getDeviceAddInfo().getConfigMode();
        return mode == null ? "" : mode;
    }

    /** The SSID of the network the phone is on, without its quotes; "" when unknown. */
    @Override
    public String getCurWifiName() {
        WifiManager manager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        return info.getSSID().replace("\"", "");
    }

    @Override
    public String getSavedPassword() {
        return PreferenceStore.getInstance(getContext()).getString(PWD_KEY + getCurWifiName());
    }

    @Override
    public boolean isSavedPwdVisible() {
        return PreferenceStore.getInstance(getContext()).getBooleanOrFalse(PWD_VISIBLE_KEY + getCurWifiName());
    }

    /** Whether the device can join a 5 GHz network, from the Wi-Fi bands the cloud lists for it. */
    @Override
    public boolean isSupport5G() {
        String mode = DeviceAddManager.getInstance().getDeviceAddInfo().getWifiTransferMode();
        return mode != null && mode.contains("5");
    }

    /** Keeps the typed password (and whether it was shown) for this network. */
    @Override
    public void saveWifiInfo() {
        String ssid = getCurWifiName();
        String pwd = viewRef.get().getPassword();
        PreferenceStore.getInstance(getContext()).putString(PWD_KEY + ssid, pwd);
        PreferenceStore.getInstance(getContext()).putBoolean(PWD_VISIBLE_KEY + ssid, viewRef.get().isPwdVisible());
    }
}
