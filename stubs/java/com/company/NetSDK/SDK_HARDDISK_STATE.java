// Stand-in for com.company.NetSDK.SDK_HARDDISK_STATE, which can't be had here: the camera's native device SDK (NetSDK) disk (SD card) states of a device.
package com.company.NetSDK;

import java.io.Serializable;

public class SDK_HARDDISK_STATE implements Serializable {
	public int dwDiskNum;
	public NET_DEV_DISKSTATE[] stDisks = new NET_DEV_DISKSTATE[32];

	public SDK_HARDDISK_STATE() {
		for (int i = 0; i < stDisks.length; i++) {
			stDisks[i] = new NET_DEV_DISKSTATE();
		}
	}
}
