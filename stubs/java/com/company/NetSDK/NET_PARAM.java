// Stand-in for com.company.NetSDK.NET_PARAM, which can't be had here: the camera's native device SDK (NetSDK)
package com.company.NetSDK;

public class NET_PARAM {
}
