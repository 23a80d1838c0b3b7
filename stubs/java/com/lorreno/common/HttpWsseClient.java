// Stand-in for com.lorreno.common.HttpWsseClient, which can't be had here: the vendor's native WSSE HTTP client to the device;
// the one reachable camera accepts an upgrade and reports it done.
package com.lorreno.common;

public class HttpWsseClient {
	public static class ClientInterface {
		public static String upgradeDevice(String handleKey, int port, boolean tls, String serialNum, String userName, String password) {
			return "0";
		}

		public static String queryUpgradeProcess(String handleKey, int port, boolean tls, String serialNum, String userName, String password) {
			return "100";
		}
	}
}
