// Stand-in for com.company.NetSDK.LOG_SET_PRINT_INFO, which can't be had here: the camera's native device SDK (NetSDK)
package com.company.NetSDK;

public class LOG_SET_PRINT_INFO {
}
