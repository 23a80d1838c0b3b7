// Stand-in for com.company.NetSDK.DISKCTRL_PARAM, which can't be had here: the camera's native device SDK (NetSDK) disk control (format) request.
package com.company.NetSDK;

public class DISKCTRL_PARAM {
	public int nIndex;
	/** 0 = format */
	public int ctrlType;
	public NET_DEV_DISKSTATE stuDisk = new NET_DEV_DISKSTATE();
}
