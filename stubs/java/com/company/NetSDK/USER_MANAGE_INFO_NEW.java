// Stand-in for com.company.NetSDK.USER_MANAGE_INFO_NEW, which can't be had here: the camera's native device SDK (NetSDK)
package com.company.NetSDK;

public class USER_MANAGE_INFO_NEW {
}
