/*
 * Base for background jobs on one device. It opens a P2P session to device and returns the
 * session's error code when the handle is 0; otherwise it runs the subclass's runWithSession.
 * Subclasses must set device before execute.
 */
package com.mm.android.logic.task;

import android.os.AsyncTask;

import com.mm.android.logic.p2p.P2PManager;
import com.mm.android.logic.db.Device;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;

public abstract class DeviceTask extends AsyncTask<String, Integer, Integer> {
	protected Device device;

	protected abstract Integer runWithSession(LoginResult2 session, String... params);

	protected Integer runTask(String... params) {
		LoginResult2 session = P2PManager.getInstance().connectDevice(this.device);
		if (session.handle == 0) {
			return session.errorCode;
		}

		return runWithSession(session, params);
	}

	@Override
	protected Integer doInBackground(String... params) {
		return runTask(params);
	}
}
