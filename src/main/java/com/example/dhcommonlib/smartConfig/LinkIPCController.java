/*
 * Wraps one LinkIPC built with the given timeout and defines the message code the receiver posts
 * when the serial matches.
 */
package com.example.dhcommonlib.smartConfig;

import android.os.Handler;

/**
 * 私有云快连模式，用udp传数据和接收udp回复包
 */
public class LinkIPCController {

	private LinkIPC link = null;
	
	public final static int MSG_SERIAL_MATCHED = 22345;
	
	public LinkIPCController(int soTimeout) {
		this.link = new LinkIPC(soTimeout);
	} 

	public void stop() {
		link.stop();
	}

	public void receiveResponses(String serialNo, Handler handler){
		link.receiveResponses(serialNo, handler);
	}

	public void sendConfig(String wifiName, String wifipwd, String netType, String serialNo){
		// The fourth argument becomes the frame's mac field.
		link.sendConfig(wifiName, wifipwd, netType, serialNo);
	}
}
