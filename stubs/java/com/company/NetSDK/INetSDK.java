// Stand-in for com.company.NetSDK.INetSDK, which can't be had here: the camera's native device SDK (NetSDK)
package com.company.NetSDK;

public class INetSDK {
}
