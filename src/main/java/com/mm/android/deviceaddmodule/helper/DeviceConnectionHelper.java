/*
 * Static helpers over Android's connectivity services. Two checks read the active network from
 * ConnectivityManager, and one filter strips a string down to printable ASCII.
 */
package com.mm.android.deviceaddmodule.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network checks of the add-device pages.
 */
public class DeviceConnectionHelper {

    /** Keeps only the printable ASCII characters a Wi-Fi password may hold. */
    public static String filterInvalidString(String str) {
        // Drops every character outside 0x20 to 0x7E, so "a\tb" becomes "ab" and accented letters
        // vanish. A null str throws here.
        return str.replaceAll("[^\\x20-\\x7E]", "");
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager or no active network, info stays null and the result is
        // false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only the active network counts, so the result is false while the active network is
        // mobile, even if Wi-Fi is also up.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
