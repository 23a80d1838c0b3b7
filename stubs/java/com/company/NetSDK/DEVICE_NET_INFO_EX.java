// Stand-in for com.company.NetSDK.DEVICE_NET_INFO_EX, which can't be had here: the camera's native device SDK (NetSDK) device found by a LAN search.
package com.company.NetSDK;

import java.io.Serializable;

public class DEVICE_NET_INFO_EX implements Serializable {
	public int iIPVersion;
	public byte[] szIP = new byte[64];
	public int nPort;
	public byte[] szSerialNo = new byte[48];
	public byte[] szDeviceType = new byte[32];
	public byte[] szMac = new byte[40];
	/** bit 0-1: 0 old device, 1 not initialized, 2 initialized */
	public byte byInitStatus;
	public byte bySpecialAbility;
}
