// Stand-in for com.company.NetSDK.DEVICE_NET_INFO_EX, which can't be had here: the camera's native device SDK (NetSDK)
package com.company.NetSDK;

public class DEVICE_NET_INFO_EX {
}
