package com.lorreno.lcsdk.login;

import android.os.Handler;

/**
 * One observer of device disconnects; the notice is sent to its handler.
 */
public class LoginObserver {
	private final Handler handler;

	public LoginObserver(Handler handler) {
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}
}
