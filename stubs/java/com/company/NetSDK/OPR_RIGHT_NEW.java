// Stand-in for com.company.NetSDK.OPR_RIGHT_NEW, which can't be had here: the camera's native device SDK (NetSDK) user right.
package com.company.NetSDK;

public class OPR_RIGHT_NEW {
	public int dwID;
	public char[] name = new char[32];
	public char[] memo = new char[32];
}
