// Stand-in for com.company.NetSDK.NET_MOBILE_PUSH_NOTIFY, which can't be had here: the camera's native device SDK (NetSDK)
package com.company.NetSDK;

public class NET_MOBILE_PUSH_NOTIFY {
}
