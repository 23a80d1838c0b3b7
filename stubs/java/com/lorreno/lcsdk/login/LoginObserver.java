// Stand-in for com.lorreno.lcsdk.login.LoginObserver, which can't be had here: the vendor's P2P SDK disconnect observer.
package com.lorreno.lcsdk.login;

import android.os.Handler;

public class LoginObserver {
	private final Handler handler;

	public LoginObserver(Handler handler) {
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}
}
