/*
 * Asynchronously fetches a device's alarm-push configuration and passes the raw response text to a
 * listener. When the response reports success, the config is also cached and the device's alarm
 * types are updated. The device id in strings[0] is looked up in the local database, and that
 * lookup decides which API call is used.
 */
package com.mm.android.olddevicemodule.push;

import android.os.AsyncTask;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.olddevicemodule.share.helper.DeviceHelper;
import com.mm.android.olddevicemodule.share.helper.PrefsStore;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAlarmPushConfigTask extends AsyncTask<String, Void, String> {

    private AlarmStatusListener listener;

    public GetAlarmPushConfigTask(AlarmStatusListener listener) {
        this.listener = listener;
    }

    protected String getConfig(String... strings) {
        // Returned as is. If JSON parsing fails, the listener gets whatever raw text was read, or
        // the empty string if nothing was read.
        String result2 = "";
        try {
            JSONObject param = new JSONObject();
            // The name combines the prefix with the device id; for example, device id X gives
            // push-X. It is used only for local devices.
            param.put("Name", "push-" + strings[0]);
            Device cameraEntity = DeviceDbManager.getInstance().getDevice(strings[0]);
            Logger2.log("info", "get config;" + param.toString());
            // Non-local devices use the dedicated alarm push config call.
            if (!DeviceHelper.isLocalDevice(cameraEntity)) {
                result2 = Easy4IpComponentApi.instance().GetAlarmPushConfig(strings[0]);
            } else {
                result2 = Easy4IpComponentApi.instance().GetConfigContent(param.toString());
            }
            JSONObject jsONObject = new JSONObject(result2);
            int result = jsONObject.getInt("Result");
            // 20000 is treated as success. Only then is the response stored under the device
            // serial and its Content parsed into alarm types.
            if (result == 20000) {
                PrefsStore.saveAlarmConfig(cameraEntity.getSN(), result2);
                if (jsONObject.has("Content")) {
                    DeviceHelper.parseAlarmTypes(cameraEntity, jsONObject.optString("Content"));
                }
            }
        } catch (JSONException e) {
            // A parse error is only printed, and the method still returns the raw string.
            e.printStackTrace();
        }
        return result2;
    }

    public interface AlarmStatusListener {
        void onResult(String result);
    }

    @Override
    protected void onPostExecute(String config) {
        notifyResult(config);
    }

    protected void notifyResult(String result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        return getConfig(strings);
    }
}
