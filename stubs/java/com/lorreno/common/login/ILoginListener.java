// Stand-in for com.lorreno.common.login.ILoginListener, which can't be had here: the callbacks of the vendor's native P2P login
// manager (LoginManager).
package com.lorreno.common.login;

public interface ILoginListener {
	void onLoginResult(int loginFlag, String notice, int loginErrNo);

	void onNetSDKDisconnect(String deviceId);

	void onP2PLogInfo(String logInfo);
}
