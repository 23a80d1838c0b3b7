// Stand-in for com.company.NetSDK.CFG_NETAPP_WLAN, which can't be had here: the camera's native device SDK (NetSDK)
package com.company.NetSDK;

public class CFG_NETAPP_WLAN {
}
