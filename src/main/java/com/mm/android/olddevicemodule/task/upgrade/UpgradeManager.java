/*
 * Lazily created single entry point for firmware upgrades. Version and progress queries each start
 * a new AsyncTask, while startUpgrade goes straight to UpgradeService with the caller's
 * IAppListener.
 */
package com.mm.android.olddevicemodule.task.upgrade;

import com.mm.android.logic.db.Device;
import com.mm.easy4IpApi.IAppListener;

public class UpgradeManager {

	public static UpgradeManager getInstance() {
		if (instance == null) {
			instance = new UpgradeManager();
		}
		return instance;
	}

	private static UpgradeManager instance;

	public UpgradeManager() {
	}

	public void queryVersion(Device device, DeviceVersionTask.VersionListener listener) {
		new DeviceVersionTask(device, listener).execute();
	}

	public void startUpgrade(Device device, String downloadUrl, IAppListener iAppListener) {
		UpgradeService.getInstance().startUpgrade(device, downloadUrl, iAppListener);
	}

	public void queryProgress(UpgradeProgressTask.UpgradeProgressListener listener, String upgradeId) {
		new UpgradeProgressTask(listener, upgradeId).execute();
	}
}
