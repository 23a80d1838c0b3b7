// Stand-in for com.company.NetSDK.CB_fSearchDevicesCB, which can't be had here: the camera's native device SDK (NetSDK) LAN search callback.
package com.company.NetSDK;

public interface CB_fSearchDevicesCB {
	void invoke(DEVICE_NET_INFO_EX deviceNetInfo);
}
