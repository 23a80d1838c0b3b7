/*
 * Fetches a device's version on a background thread and, when one is found, also its current
 * upgrade status and progress. The listener receives the result code with status, progress and
 * version, and any of these three may be null.
 */
package com.mm.android.olddevicemodule.task.upgrade;

import android.os.AsyncTask;

import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.entity.DeviceVersion;

import java.util.ArrayList;
import java.util.List;

public class DeviceVersionTask extends AsyncTask<String, Void, Integer> {


	private String status;
	private String progress;
	private VersionListener listener;
	private Device device;
	private DeviceVersion version;

	public DeviceVersionTask(Device device, VersionListener listener) {
		this.device = device;
		this.listener = listener;
	}

	protected Integer queryVersion(String... params) {
		List<DeviceVersion> versions = new ArrayList<DeviceVersion>();
		int result = UpgradeService.getInstance().fetchVersion(device, versions);
		// Status is queried only after a 20000 code with at least one version, and only the first
		// version in the list is kept.
		if (result == 20000 && versions.size() > 0) {
			version = versions.get(0);
			String[] upgradeStatus = UpgradeService.getInstance().queryUpgradeStatus(device);
			if (upgradeStatus != null && upgradeStatus.length > 0) {
				status = upgradeStatus[0];
				progress = upgradeStatus[1];
			}
			// A missing or empty status turns even a successful version fetch into 60002. This
			// includes the case where queryUpgradeStatus returned null or left its entries null.
			if (status == null || status.length() <= 0) {
				result = 60002;
			}
		}
		return result;
	}

	protected void notifyResult(Integer result) {
		if (listener != null) {
			listener.onVersionResult(result, status, progress, version);
		}
	}

	@Override
	protected Integer doInBackground(String... params) {
		return queryVersion(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		notifyResult(result);
	}

	public interface VersionListener {
		void onVersionResult(int result, String status, String progress, DeviceVersion version);
	}
}
