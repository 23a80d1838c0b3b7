/*
 * Thin wrapper that owns one LinkIPC built with the given timeout and forwards closing, listening
 * and smart-config sending to it.
 */
package com.mm.android.lc.smartConfig;

import android.os.Handler;

public class LinkIPCManager {

	/**
	 * Used as Message.what when a packet's serial number matches the one being listened for.
	 */
	public static final int MSG_SERIAL_MATCH = 22345;
	private LinkIPC linkIPC = null;
	
	public LinkIPCManager(int timeout) {
		linkIPC = new LinkIPC(timeout);
	}

	public void close() {
		linkIPC.close();
	}

	public void startListening(String serialNo, Handler h) {
		linkIPC.startListening(serialNo, h);
	}

    public void sendSmartConfig(String ssid, String password, String encryptionType, String devicePwd)
    {
        linkIPC.sendSmartConfig(ssid, password, encryptionType, devicePwd);
    }
}
