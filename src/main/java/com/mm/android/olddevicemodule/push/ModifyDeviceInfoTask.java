/*
 * Asynchronously sends new device information, as JSON, to the cloud API for one device id. It
 * reports a simplified outcome of 1 or -1 to a listener, together with the operation type. The
 * request is built only from the device id and JSON given to the constructor.
 */
package com.mm.android.olddevicemodule.push;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONObject;

public class ModifyDeviceInfoTask extends AsyncTask<String, Void, Integer> {

    private DeviceConfigListener listener;
    private JSONObject deviceInfo;
    private String deviceId;
    private int type;

    public ModifyDeviceInfoTask(DeviceConfigListener listener, String deviceId, JSONObject deviceInfo, int operationType) {
        this.listener = listener;
        this.deviceInfo = deviceInfo;
        this.type = operationType;
        this.deviceId = deviceId;
    }

    protected Integer modifyDeviceInfo(String... strings) {
        Logger2.log("32752", "AlarmModifyDeviceInfoTask -> mDeviceInfo=" + deviceInfo.toString());
        String result2 = Easy4IpComponentApi.instance().
                ModifyDeviceInfo(deviceId, deviceInfo.toString());
        Logger2.log("32752", "AlarmModifyDeviceInfoTask  ModifyDeviceInfo result ->=" + result2);
        int errorCode = DeviceJsonUtility.getResultCode(result2);
        // Collapses the API result: 20000 becomes 1 and every other code becomes -1. The original
        // code is visible only in the log line above.
        if (errorCode == 20000) {
            return 1;
        } else {
            return -1;
        }
    }

    public interface DeviceConfigListener {
        void onDeviceInfoModified(int result, int operationType);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        notifyResult(integer);
    }

    /**
     * Unlike most of the other tasks, this does not call super.onPostExecute before notifying.
     */
    protected void notifyResult(Integer result) {
        if (listener != null) {
            listener.onDeviceInfoModified(result, type);
        }
    }

    @Override
    protected Integer doInBackground(String... strings) {
        return modifyDeviceInfo(strings);
    }
}
