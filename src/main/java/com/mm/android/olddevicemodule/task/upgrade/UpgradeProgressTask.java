/*
 * Polls the progress of one upgrade by its id on a background thread. It parses version, status
 * and percent from the API's JSON reply and passes them, with the result code, to the listener on
 * the UI thread.
 */
package com.mm.android.olddevicemodule.task.upgrade;

import android.os.AsyncTask;

import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeProgressTask extends AsyncTask<String, Void, Integer> {

	private UpgradeProgressListener listener;
	private String upgradeId;
	private String version;
	private String status;
	private String percent;

	public UpgradeProgressTask(UpgradeProgressListener listener, String upgradeId) {
		this.listener = listener;
		this.upgradeId = upgradeId;
	}

	protected Integer queryProgress(String... params) {
		String result = Easy4IpComponentApi.instance().QueryUpgradeProcess(upgradeId, "");
		int code = DeviceJsonUtility.getResultCode(result);
		// The three fields are read only for a 20000 code and stay null otherwise. In a parsed
		// reply, optString gives "" for a missing key. A JSON parse failure leaves the fields
		// null, but the code is still returned.
		if (code == 20000) {
			try {
				JSONObject object = new JSONObject(result);
				version = object.optString("version");
				status = object.optString("status");
				percent = object.optString("percent");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return code;
	}

	protected void notifyResult(Integer result) {
		if (listener != null) {
			listener.onProgressResult(result, version, status, percent);
		}
	}

	@Override
	protected Integer doInBackground(String... params) {
		return queryProgress(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		notifyResult(result);
	}

	public interface UpgradeProgressListener {

		void onProgressResult(int resultCode, String version, String status, String percent);
	}
}
