// Stand-in for com.lorreno.common.login.LoginManager, which can't be had here: the vendor's native P2P login manager. The devices
// it is given are "reached" from the stand-in device data (StandInDevices, the devices of the data file): each answers on the port
// it is asked for, and a login gives a NetSDK handle (or 0, with the error of getErrNo: 1 = no such device, 201 = wrong password).
package com.lorreno.common.login;

import com.company.NetSDK.StandInDevices;
import com.lorreno.lcsdk.LCSDK_LoginListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoginManager {
	private static final LoginManager INSTANCE = new LoginManager();
	private int logLevel;
	/** serial -> login password given with addDevices */
	private final Map<String, String> devices = new LinkedHashMap<>();
	/** serial -> last login error */
	private final Map<String, Integer> errors = new LinkedHashMap<>();
	/** serial -> session handle key */
	private final Map<String, String> sessions = new LinkedHashMap<>();
	private LCSDK_LoginListener listener;
	private boolean initialized;
	private int maxDeviceNum = 100;
	private String clientId;

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	public int getUpgradePort(String serialNum, int devicePort, int timeout) {
		return devicePort;
	}

	/** the local port through which the device's port is reached, or -1 when the device can't be reached */
	public int getP2PPort(String serialNum, int devicePort, int timeout) {
		return StandInDevices.exists(serialNum) ? devicePort : -1;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public void setListener(LCSDK_LoginListener listener) {
		this.listener = listener;
	}

	public synchronized boolean init(String server, int port, String secondServer, int secondPort, String token, String user,
			boolean reconnect) {
		initialized = true;
		return true;
	}

	public synchronized void unInit() {
		initialized = false;
		devices.clear();
		sessions.clear();
	}

	public void setMaxDeviceNum(int num) {
		maxDeviceNum = num;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public synchronized void setSessionInfo(short subType, String serialNum, short tlsPort, String handleKey, String deviceSn) {
		sessions.put(deviceSn, handleKey);
	}

	/** takes the JSON array of {Sn, Type, Port, User, Pwd} */
	public synchronized boolean addDevices(String json) {
		try {
			JSONArray list = new JSONArray(json);
			for (int i = 0; i < list.length() && devices.size() < maxDeviceNum; i++) {
				JSONObject device = list.getJSONObject(i);
				devices.put(device.getString("Sn"), device.optString("Pwd", null));
			}
		} catch (JSONException e) {
			return false;
		}
		return true;
	}

	public synchronized boolean delDevices(String json) {
		try {
			JSONArray list = new JSONArray(json);
			for (int i = 0; i < list.length(); i++) {
				String sn = list.getJSONObject(i).getString("Sn");
				devices.remove(sn);
				StandInDevices.logout(sn);
			}
		} catch (JSONException e) {
			return false;
		}
		return true;
	}

	public synchronized void delAllDevices() {
		for (String sn : devices.keySet()) {
			StandInDevices.logout(sn);
		}
		devices.clear();
	}

	/** closes every device session; each is reported to the listener as disconnected */
	public void disConnectAll() {
		for (String sn : StandInDevices.loggedIn()) {
			StandInDevices.logout(sn);
			if (listener != null) {
				listener.onNetSDKDisconnect(sn);
			}
		}
	}

	public void reConnectAll() {
	}

	/** 0 = the device answers through P2P, -1 = unknown or not reachable */
	public synchronized int getDevState(String deviceSn) {
		return initialized && StandInDevices.exists(deviceSn) ? 0 : -1;
	}

	public synchronized int getErrNo(String deviceSn) {
		Integer error = errors.get(deviceSn);
		return error == null ? 0 : error;
	}

	public synchronized String getDevLogInfo(String deviceSn) {
		JSONObject info = new JSONObject();
		try {
			Integer channels = StandInDevices.CHANNELS.get(deviceSn);
			info.put("ChanNum", channels == null ? 0 : channels);
			info.put("LeftLogTimes", getErrNo(deviceSn) == 0 ? 5 : 4);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return info.toString();
	}

	/** logs in to the device {Sn, Type, Port, User, Pwd}; gives the NetSDK handle, or 0 (see getErrNo) */
	public long getNetSDKHandler(String json, int networkStatus, boolean isTls) {
		String sn;
		String user;
		String pwd;
		try {
			JSONObject params = new JSONObject(json);
			sn = params.getString("Sn");
			user = params.optString("User", null);
			pwd = params.optString("Pwd", null);
		} catch (JSONException e) {
			return 0;
		}
		long handle = StandInDevices.login(sn, user, pwd);
		synchronized (this) {
			errors.put(sn, handle == 0 ? StandInDevices.getLastError() : 0);
		}
		return handle;
	}
}
