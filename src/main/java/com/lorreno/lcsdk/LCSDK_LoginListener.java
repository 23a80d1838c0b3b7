package com.lorreno.lcsdk;

/**
 * Listener of the P2P login layer.
 */
public interface LCSDK_LoginListener {
	void onLoginResult(int loginFlag, String notice, int loginErrNo);

	void onNetSDKDisconnect(String deviceId);

	void onP2PLogInfo(String logInfo);
}
