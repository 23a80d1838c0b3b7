// Stand-in for com.dahua.mobile.utility.network.WifiHelper, which can't be had here: the vendor's Wi-Fi utility library; it works
// through Android's WifiManager.
package com.dahua.mobile.utility.network;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiHelper {
	private final WifiManager wifiManager;

	public WifiHelper(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public WifiInfo getConnectionInfo() {
		return wifiManager.getConnectionInfo();
	}

	public boolean startScan() {
		return wifiManager.startScan();
	}

	/** joins the network (an open one when the password is empty) */
	public boolean connectWifi(String ssid, String password) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if (password == null || password.length() == 0) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			config.preSharedKey = "\"" + password + "\"";
		}
		int id = wifiManager.addNetwork(config);
		return id != -1 && wifiManager.enableNetwork(id, true);
	}
}
