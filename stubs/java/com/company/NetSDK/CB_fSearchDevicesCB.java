// Stand-in for com.company.NetSDK.CB_fSearchDevicesCB, which can't be had here: the camera's native device SDK (NetSDK)
package com.company.NetSDK;

public interface CB_fSearchDevicesCB {
}
