// Stand-in for com.company.NetSDK.SDKDEV_WLAN_DEVICE_LIST_EX, which can't be had here: the camera's native device SDK (NetSDK) Wi-Fi networks a device sees.
package com.company.NetSDK;

public class SDKDEV_WLAN_DEVICE_LIST_EX {
	public static class SDKDEV_WLAN_DEVICE_EX {
		public byte[] szSSID = new byte[36];
		public byte[] szBSSID = new byte[36];
		public int nRSSIQuality;
		public byte byApConnected;
		public byte byLinkMode;
		public byte byAuthMode;
		public byte byEncrAlgr;
	}

	public byte bWlanDevCount;
	public SDKDEV_WLAN_DEVICE_EX[] lstWlanDev = new SDKDEV_WLAN_DEVICE_EX[128];

	public SDKDEV_WLAN_DEVICE_LIST_EX() {
		for (int i = 0; i < lstWlanDev.length; i++) {
			lstWlanDev[i] = new SDKDEV_WLAN_DEVICE_EX();
		}
	}
}
