// Stand-in for blankj AndroidUtilCode's DeviceUtils: com.blankj:utilcode 1.30.7 is served, but it is built on androidx
// (ContextCompat of androidx.core, androidx.lifecycle's events), and androidx.core declares the same attributes as the
// support library 28 with other formats, so aapt can't build the resources of both.
package com.blankj.utilcode.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public final class DeviceUtils {
    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getMacAddress() {
        WifiManager wifi = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "";
        }
        WifiInfo info = wifi.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }
}
