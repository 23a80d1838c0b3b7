/*
 * Writes a batch of device-level ability switches in the background and tells a listener on the
 * main thread how it went. The name-to-boolean map is serialized to JSON and sent with the SDK's
 * set call. Only a result code comes back, and the listener also receives the map it was given.
 */
package com.mm.android.olddevicemodule.ability;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.HashMap;

public class SetDeviceAbilityStatusMapTask extends AsyncTask<String, Void, Integer> {

    private SetAbilityStatusMapListener listener;
    private String deviceId;
    /**
     * This map is never changed here. The listener gets this same map back whatever the result
     * code, so it holds the requested values, not values read from the device.
     */
    private HashMap<String, Boolean> abilityMap;

    public SetDeviceAbilityStatusMapTask(SetAbilityStatusMapListener listener, String deviceId, HashMap<String, Boolean> hashMap) {
        this.listener = listener;
        this.deviceId = deviceId;
        this.abilityMap = hashMap;
    }

    protected Integer requestInBackground(String... params) {
        String body = DeviceJsonUtility.deviceEnableToJson(abilityMap).toString();
        Logger2.log("info", "  makeSetDeviceAbilityStatusBody= " + body);

        String r = Easy4IpComponentApi.instance().SetDeviceAbilityStatus(deviceId, body);

        // No code is treated as success here. Interpreting the code, for example the 20000 that
        // the query tasks check, is left to the listener.
        int resultCode = DeviceJsonUtility.getResultCode(r);
        return resultCode;
    }

    protected void deliverResult(Integer result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onSetAbilityMapResult(result, deviceId, abilityMap);
        }
    }

    @Override
    protected Integer doInBackground(String... params) {
        return requestInBackground(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        deliverResult(result);
    }

    public interface SetAbilityStatusMapListener {
        void onSetAbilityMapResult(int result, String deviceId, HashMap<String, Boolean> abilityMap);
    }
}
