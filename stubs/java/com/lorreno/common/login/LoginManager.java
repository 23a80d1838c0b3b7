// Stand-in for com.lorreno.common.login.LoginManager, which can't be had here: the vendor's native P2P login manager; the one
// reachable camera answers on the port it is asked for.
package com.lorreno.common.login;

public class LoginManager {
	private static final LoginManager INSTANCE = new LoginManager();
	private int logLevel;

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	public int getUpgradePort(String serialNum, int devicePort, int timeout) {
		return devicePort;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}
}
