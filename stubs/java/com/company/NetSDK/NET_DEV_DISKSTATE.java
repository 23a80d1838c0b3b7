// Stand-in for com.company.NetSDK.NET_DEV_DISKSTATE, which can't be had here: the camera's native device SDK (NetSDK) state of one disk (SD card).
package com.company.NetSDK;

import java.io.Serializable;

public class NET_DEV_DISKSTATE implements Serializable {
	/** capacity in MB */
	public int dwVolume;
	/** free space in MB */
	public int dwFreeSpace;
	public int dwStatus;
}
