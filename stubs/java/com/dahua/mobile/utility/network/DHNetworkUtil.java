// Stand-in for com.dahua.mobile.utility.network.DHNetworkUtil, which can't be had here: the vendor's network utility library; it
// reads the phone's network through Android's ConnectivityManager.
package com.dahua.mobile.utility.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DHNetworkUtil {
	public enum NetworkType {
		NETWORK_NONE, NETWORK_WIFI, NETWORK_MOBILE
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static NetworkType getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return NetworkType.NETWORK_NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.NETWORK_WIFI : NetworkType.NETWORK_MOBILE;
	}
}
