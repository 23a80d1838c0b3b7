/*
 * Sends a new device name to the cloud on a background thread and reports the resulting code to
 * the listener. The device ID travels as the first execute argument and the name comes through the
 * constructor. modifyDeviceInfo returns whatever code DeviceJsonUtility extracts from the reply.
 */
package com.mm.android.olddevicemodule.devicetask;

import android.os.AsyncTask;

import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;
import com.mm.easy4IpApi.Easy4IpComponentApi;

public class DeviceNameTask extends AsyncTask {

    private DeviceNameListener listener;
    private String mDeviceName;

    public DeviceNameTask(DeviceNameListener listener, String deviceName) {
        this.listener = listener;
        this.mDeviceName = deviceName;
    }

    protected Integer modifyDeviceInfo(String... params) {
        // Needs at least one String argument, as TaskDispatcher.modifyDeviceName supplies; an
        // empty array throws here.
        String deviceId = params[0];
        String modify = Easy4IpComponentApi.instance().ModifyDeviceInfo(deviceId, this.mDeviceName);
        return DeviceJsonUtility.getResultCode(modify);
    }

    protected void notifyResult(Integer code) {
        if (listener != null) {
            listener.onDeviceNameResult(code);
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The cast needs a String array, so callers must execute with one.
        return modifyDeviceInfo((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((Integer) o);
    }

    public interface DeviceNameListener {

        void onDeviceNameResult(int code);

    }

}
