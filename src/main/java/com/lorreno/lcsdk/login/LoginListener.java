package com.lorreno.lcsdk.login;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Relays device disconnects to the play windows that play through a device handle.
 */
public class LoginListener {
	private static final LoginListener INSTANCE = new LoginListener();
	private final List<LoginObserver> observers = new ArrayList<>();

	public static LoginListener getInstance() {
		return INSTANCE;
	}

	public synchronized void addObserver(LoginObserver observer) {
		observers.add(observer);
	}

	public synchronized void deleteObserver(LoginObserver observer) {
		observers.remove(observer);
	}

	/** tells every observer that the device is disconnected (msg.obj = the serial) */
	public synchronized void notifyDisconnect(String deviceSn) {
		for (LoginObserver observer : observers) {
			Message.obtain(observer.getHandler(), 0, deviceSn).sendToTarget();
		}
	}
}
