// Stand-in for com.lorreno.lcsdk.LCSDK_LoginListener, which can't be had here: the vendor's P2P login SDK listener.
package com.lorreno.lcsdk;

public interface LCSDK_LoginListener {
	void onLoginResult(int loginFlag, String notice, int loginErrNo);

	void onNetSDKDisconnect(String deviceId);

	void onP2PLogInfo(String logInfo);
}
