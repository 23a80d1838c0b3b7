// Stand-in for com.company.NetSDK.SDK_HARDDISK_STATE, which can't be had here: the camera's native device SDK (NetSDK)
package com.company.NetSDK;

public class SDK_HARDDISK_STATE {
}
