// Stand-in for com.dahua.mobile.utility.network.NetworkHelper, which can't be had here: the vendor's network utility library.
package com.dahua.mobile.utility.network;

import android.content.Context;

public class NetworkHelper {
	/** the account a device is logged in with over its own access point (SoftAP) */
	private static final String SOFTAP_LOGIN_NAME = "admin";
	private final Context context;

	public NetworkHelper(Context context) {
		this.context = context;
	}

	public String getLoginName() {
		return SOFTAP_LOGIN_NAME;
	}
}
