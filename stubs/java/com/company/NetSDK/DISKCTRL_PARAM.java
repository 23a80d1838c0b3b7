// Stand-in for com.company.NetSDK.DISKCTRL_PARAM, which can't be had here: the camera's native device SDK (NetSDK)
package com.company.NetSDK;

public class DISKCTRL_PARAM {
}
