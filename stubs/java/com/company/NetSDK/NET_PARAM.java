// Stand-in for com.company.NetSDK.NET_PARAM, which can't be had here: the camera's native device SDK (NetSDK) network parameters.
package com.company.NetSDK;

public class NET_PARAM {
	public int nWaittime;
	public int nConnectTime;
	public int nConnectTryNum;
	public int nSubConnectSpaceTime;
	public int nGetDevInfoTime;
	public int nConnectBufSize;
	public int nGetConnInfoTime;
	public int byNetType;
}
