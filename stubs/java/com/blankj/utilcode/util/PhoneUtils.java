// Stand-in for blankj AndroidUtilCode's PhoneUtils: com.blankj:utilcode 1.30.7 is served, but it is built on androidx
// (ContextCompat of androidx.core, androidx.lifecycle's events), and androidx.core declares the same attributes as the
// support library 28 with other formats, so aapt can't build the resources of both.
package com.blankj.utilcode.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public final class PhoneUtils {
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        try {
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }
}
