// Stand-in for com.company.NetSDK.USER_INFO_NEW, which can't be had here: the camera's native device SDK (NetSDK) device user.
package com.company.NetSDK;

public class USER_INFO_NEW {
	public int dwID;
	public int dwGroupID;
	public char[] name = new char[128];
	public char[] passWord = new char[128];
	public int[] rights = new int[0];
	public char[] memo = new char[32];
}
