// Stand-in for com.company.NetSDK.OPR_RIGHT_NEW, which can't be had here: the camera's native device SDK (NetSDK)
package com.company.NetSDK;

public class OPR_RIGHT_NEW {
}
