/*
 * Stores per-user camera switch states as booleans in PreferenceStore, under the keys that key()
 * builds.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;

import com.mm.android.app.ProviderFactory;

/**
 * Remembers, per user, whether a camera channel is switched on.
 */
public class CameraStatusUtils {
    /**
     * For user u1, device dev9 and channel 0 this gives camera_status_u1_dev9_0; a null part
     * appears as the text null.
     */
    public static String key(String deviceId, int channel, String userId) {
        return "camera_status_" + userId + "_" + deviceId + "_" + channel;
    }

    public static void saveCameraStatus(String deviceId, int channel, boolean enable, String userId) {
        Context context = ProviderFactory.getAppProvider().getAppContext();
        PreferenceStore.getInstance(context).putBoolean(key(deviceId, channel, userId), enable);
    }
}
