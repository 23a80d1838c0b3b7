// Stand-in for com.company.NetSDK.AV_CFG_ChannelName, which can't be had here: the camera's native device SDK (NetSDK) channel title config.
package com.company.NetSDK;

public class AV_CFG_ChannelName {
	public int nSerial;
	public byte[] szName = new byte[256];
}
