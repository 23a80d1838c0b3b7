/*
 * Asks the cloud API, on a background thread, to upgrade one device from a package URL. The URL is
 * wrapped as {"packageUrl": ...} and sent with the serial number through
 * Easy4IpComponentApi.UpgradeDevice. The reply's result code, or -1, goes to the listener on the
 * UI thread.
 */
package com.mm.android.olddevicemodule.task.upgrade;

import android.os.AsyncTask;

import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeDeviceTask extends AsyncTask<String, Void, Integer> {

	public UpgradeDeviceTask(UpgradeListener listener, String deviceSn, String dataPackageUrl) {
		this.listener = listener;
		this.deviceSn = deviceSn;
		packageUrl = dataPackageUrl;
	}

	private UpgradeListener listener;
	private String packageUrl;
	private String deviceSn;

	/**
	 * The params passed to execute are ignored, because the serial number and package URL both
	 * come from the constructor.
	 */
	protected Integer upgradeDevice(String... params) {
		JSONObject json = new JSONObject();
		// -1 is returned if building the request JSON throws or the reply is null.
		int result = -1;
		try {
			json.put("packageUrl", packageUrl);
			String ret = (Easy4IpComponentApi.instance().UpgradeDevice(deviceSn, json.toString()));
			// A null reply is treated as failure (-1). Any other reply has its code parsed.
			if (ret == null) {
				result = -1;
			} else {
				result = DeviceJsonUtility.getResultCode(ret);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void notifyResult(Integer result) {
		if (listener != null) {
			listener.onUpgraded(result);
		}

	}

	@Override
	protected Integer doInBackground(String... params) {
		return upgradeDevice(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		notifyResult(result);

	}

	public interface UpgradeListener {
		void onUpgraded(int result);
	}
}
