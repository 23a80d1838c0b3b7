/*
 * Uploads an image for a device on a background thread. The first byte array passed to execute is
 * sent, with its length, through Easy4IpComponentApi.UpdateDeviceImage. DeviceJsonUtility parses
 * the reply's result code, and the listener receives it on the UI thread.
 */
package com.mm.android.olddevicemodule.devicetask;

import android.os.AsyncTask;

import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;

public class UpdateImageTask extends AsyncTask<byte[], Void, Integer> {

	public UpdateImageTask(ImageUpdateListener listener, String deviceSn) {
		this.listener = listener;
		this.deviceSn = deviceSn;
	}

	ImageUpdateListener listener;
	String deviceSn;

	protected Integer uploadImage(byte[]... params) {
		// Only params[0] is read, so execute must be given at least one array.
		String data = Easy4IpComponentApi.instance().UpdateDeviceImage(deviceSn, params[0], params[0].length);
		return DeviceJsonUtility.getResultCode(data);
	}

	protected void notifyResult(Integer result) {
		super.onPostExecute(result);
		listener.onImageUpdated(result);
	}

	@Override
	protected Integer doInBackground(byte[]... params) {
		return uploadImage(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		notifyResult(result);

	}

	public interface ImageUpdateListener {

		void onImageUpdated(int result);
	}
}
