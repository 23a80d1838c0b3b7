// Stand-in for com.company.NetSDK.USER_MANAGE_INFO_NEW, which can't be had here: the camera's native device SDK (NetSDK) users and rights of a device.
package com.company.NetSDK;

public class USER_MANAGE_INFO_NEW {
	public OPR_RIGHT_NEW[] rightList = new OPR_RIGHT_NEW[0];
	public USER_INFO_NEW[] userList = new USER_INFO_NEW[0];
}
