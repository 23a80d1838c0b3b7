// Stand-in for com.company.NetSDK.NET_MOBILE_PUSH_NOTIFY, which can't be had here: the camera's native device SDK (NetSDK) alarm push subscription of a phone.
package com.company.NetSDK;

public class NET_MOBILE_PUSH_NOTIFY {
	public static class NET_PUSH_SERVER_INFO {
		public byte[] szAddress = new byte[260];
		public int nPort;
	}

	public static class NET_MOBILE_SUBSCRIBE {
		public int nCode;
		public int emSubCode;
		public int nChnNum;
		public int[] nIndexs = new int[64];
	}

	public byte[] szRegisterID = new byte[256];
	public int emServerType;
	public int nPeriodOfValidity;
	public byte[] szAuthServerAddr = new byte[260];
	public int nAuthServerPort;
	public byte[] szPushServerAddr = new byte[260];
	public int nPushServerPort;
	public byte[] szDevName = new byte[64];
	public byte[] szDevID = new byte[64];
	public byte[] szUser = new byte[64];
	public byte[] szPassword = new byte[64];
	public NET_PUSH_SERVER_INFO stuPushServerMain = new NET_PUSH_SERVER_INFO();
	public NET_PUSH_SERVER_INFO stuPushRedirectServer = new NET_PUSH_SERVER_INFO();
	public int nSubScribeMax;
	public NET_MOBILE_SUBSCRIBE[] pstuSubscribes;

	public NET_MOBILE_PUSH_NOTIFY(int subscribeMax) {
		pstuSubscribes = new NET_MOBILE_SUBSCRIBE[subscribeMax];
		for (int i = 0; i < subscribeMax; i++) {
			pstuSubscribes[i] = new NET_MOBILE_SUBSCRIBE();
		}
		nSubScribeMax = subscribeMax;
	}
}
