// Stand-in for com.company.NetSDK.SDKDEV_WLAN_DEVICE_LIST_EX, which can't be had here: the camera's native device SDK (NetSDK)
package com.company.NetSDK;

public class SDKDEV_WLAN_DEVICE_LIST_EX {
}
