/*
 * Static helpers that load the native stream libraries and set up logging, hold a process-wide
 * save-stream flag, and send device upgrade requests. Both upgrade calls first ask LoginManager
 * for the device's upgrade port, then pass that port with the handle key and credentials to
 * ClientInterface and return its string result.
 */
package com.lorreno.lcsdk;

import com.lorreno.common.HttpWsseClient.ClientInterface;
import com.lorreno.common.log.Logger;
import com.lorreno.common.login.LoginManager;

public class LCSDK_Utils {
	/**
	 * Plain static field, false by default, shared by all callers in the process.
	 */
	private static boolean saveStreamFlag = false;

	public static boolean getSaveStreamFlag() {
		return saveStreamFlag;
	}

	public static void initSDK() {
		// 装载流播放库
		try {
			// Both loads sit in one try, so if netsdk fails to load, CommonSDK is not attempted.
			System.loadLibrary("netsdk");
			System.loadLibrary("CommonSDK");
		} catch (UnsatisfiedLinkError e) {
			// Hosts without the native libraries (the JVM under Robolectric) run on the SDK's Java stand-ins.
			Logger.e("LCSDK_Utils", "native libraries not loaded: " + e.getMessage());
		}
		Logger.d("LCSDK_Utils", "start load CommonSDK\n");
		// Runs after the load attempt whether or not it succeeded, and sets the log level to 5
		// until setLogLevel is called.
		Logger.setLogLevel(5, "");
	}

	// Query if upgrading
	public static String queryUpgradeProcess(String strHandleKey,
			String strSerNum, String strUserName, String strPassword) {
		int nTargetPort = LoginManager.getInstance().getUpgradePort(
				strSerNum, 9990, 15000);
		return ClientInterface.queryUpgradeProcess(strHandleKey, nTargetPort,
				false, strSerNum, strUserName, strPassword);
	}

	public static void setLogFile(String logPath, int singleFileSize,
			int maxFileNum) {
		Logger.setLogFile(logPath, singleFileSize, maxFileNum);
	}

	public static void setLogLevel(int logLevel) {
		Logger.setLogLevel(logLevel, "");
		// The level goes to both Logger and LoginManager so the two stay in step.
		LoginManager.getInstance().setLogLevel(logLevel);
	}

	public static void setSaveStreamFlag(boolean flag) {
		LCSDK_Utils.saveStreamFlag = flag;
	}

	// Upgrade
	public static String upgradeDevice(String strHandleKey, String strSerNum,
			String strUserName, String strPassword) {
		int nTargetPort = LoginManager.getInstance().getUpgradePort(
				strSerNum, 9990, 15000);
		return ClientInterface.upgradeDevice(strHandleKey, nTargetPort, false,
				strSerNum, strUserName, strPassword);
	}

}
