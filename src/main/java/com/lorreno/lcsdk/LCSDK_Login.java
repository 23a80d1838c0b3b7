package com.lorreno.lcsdk;

import com.lorreno.common.login.LoginManager;
import com.lorreno.lcsdk.login.LoginListener;

/**
 * P2P login of the devices, over the native LoginManager. Device lists and logins are JSON ({Sn, Type, Port, User, Pwd});
 * a login gives the NetSDK handle of the device. A device disconnect is passed to the listener and to the play windows
 * (LoginListener).
 */
public class LCSDK_Login {
	private static final LCSDK_Login INSTANCE = new LCSDK_Login();
	private LCSDK_LoginListener listener;

	private LCSDK_Login() {
		LoginManager.getInstance().setListener(new LCSDK_LoginListener() {
			@Override
			public void onLoginResult(int loginFlag, String notice, int loginErrNo) {
				if (listener != null) {
					listener.onLoginResult(loginFlag, notice, loginErrNo);
				}
			}

			@Override
			public void onNetSDKDisconnect(String deviceId) {
				if (listener != null) {
					listener.onNetSDKDisconnect(deviceId);
				}
				LoginListener.getInstance().notifyDisconnect(deviceId);
			}

			@Override
			public void onP2PLogInfo(String logInfo) {
				if (listener != null) {
					listener.onP2PLogInfo(logInfo);
				}
			}
		});
	}

	public static LCSDK_Login getInstance() {
		return INSTANCE;
	}

	public boolean init(String server, int port, String secondServer, int secondPort, String token, String user, boolean reconnect) {
		return LoginManager.getInstance().init(server, port, secondServer, secondPort, token, user, reconnect);
	}

	public void uninit() {
		LoginManager.getInstance().unInit();
	}

	public void setMaxDeviceNum(int num) {
		LoginManager.getInstance().setMaxDeviceNum(num);
	}

	public void setClientId(String clientId) {
		LoginManager.getInstance().setClientId(clientId);
	}

	public void setListener(LCSDK_LoginListener listener) {
		this.listener = listener;
	}

	public void setSessionInfo(short subType, String serialNum, short tlsPort, String handleKey, String deviceSn) {
		LoginManager.getInstance().setSessionInfo(subType, serialNum, tlsPort, handleKey, deviceSn);
	}

	/** takes the JSON array of {Sn, Type, Port, User, Pwd} */
	public boolean addDevices(String json) {
		return LoginManager.getInstance().addDevices(json);
	}

	public boolean delDevices(String json) {
		return LoginManager.getInstance().delDevices(json);
	}

	public void delAllDevices() {
		LoginManager.getInstance().delAllDevices();
	}

	public void disConnectAll() {
		LoginManager.getInstance().disConnectAll();
	}

	public void reConnectAll() {
		LoginManager.getInstance().reConnectAll();
	}

	/** 0 = the device answers through P2P, -1 = unknown or not reachable */
	public int getDevState(String deviceSn) {
		return LoginManager.getInstance().getDevState(deviceSn);
	}

	public int getErrNo(String deviceSn) {
		return LoginManager.getInstance().getErrNo(deviceSn);
	}

	public String getDevLogInfo(String deviceSn) {
		return LoginManager.getInstance().getDevLogInfo(deviceSn);
	}

	/** logs in to the device {Sn, Type, Port, User, Pwd}; gives the NetSDK handle, or 0 (see getErrNo) */
	public long getNetSDKHandler(String json, int networkStatus, boolean isTls) {
		return LoginManager.getInstance().getNetSDKHandler(json, networkStatus, isTls);
	}
}
