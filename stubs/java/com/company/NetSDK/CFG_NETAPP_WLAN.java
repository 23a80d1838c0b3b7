// Stand-in for com.company.NetSDK.CFG_NETAPP_WLAN, which can't be had here: the camera's native device SDK (NetSDK) Wi-Fi config.
package com.company.NetSDK;

public class CFG_NETAPP_WLAN {
	public static class CFG_WLAN_NETWORK {
		public byte[] szIPAddress = new byte[40];
		public byte[] szSubnetMask = new byte[40];
		public byte[] szDefaultGateway = new byte[40];
		public boolean bDhcpEnable = true;
		public byte[][] szDnsServers = new byte[2][40];
	}

	public static class CFG_WLAN_INFO {
		public byte[] szWlanName = new byte[32];
		public boolean bEnable;
		public byte[] szSSID = new byte[36];
		public boolean bConnectEnable;
		public boolean bLinkEnable;
		public int nLinkMode;
		public int nEncryption;
		public int nKeyType;
		public int nKeyID;
		public byte[][] szKeys = new byte[4][32];
		public boolean bKeyFlag;
		public CFG_WLAN_NETWORK stuNetwork = new CFG_WLAN_NETWORK();
	}

	public int nWlanNum = 1;
	public CFG_WLAN_INFO[] stuWlanInfo = {new CFG_WLAN_INFO()};
}
