/*
 * Fetches the on/off state of a list of device-level abilities in the background and reports it to
 * a listener on the main thread. The ability names become a JSON body and go through the same SDK
 * status call that the channel query uses. A successful reply is parsed into a map from ability
 * name to boolean.
 */
package com.mm.android.olddevicemodule.ability;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.HashMap;
import java.util.List;

public class GetDeviceAbilityStatusTask extends AsyncTask<String, Void, Integer> {

    private List<String> abilityList;
    /**
     * This is filled only when the reply code is 20000. For every other code the listener receives
     * null in its place.
     */
    private HashMap<String, Boolean> resultMap;
    private DeviceAbilityListener listener;
    private String deviceId;

    public GetDeviceAbilityStatusTask(DeviceAbilityListener listener, String deviceId, List<String> abilityList) {
        this.listener = listener;
        this.deviceId = deviceId;
        this.abilityList = abilityList;
    }

    protected Integer requestInBackground(String... params) {
        // The list goes straight to the JSON helper, and nothing here checks it for empty or null
        // first.
        String body = DeviceJsonUtility.deviceTypesToJson(abilityList).toString();
        Logger2.log("GetDeviceAbilityStatus", "  makeGetDeviceAbilityStatusBody== " + body);

        String r = Easy4IpComponentApi.instance().GetDeviceAbilityStatus(deviceId, body);

        int resultCode = DeviceJsonUtility.getResultCode(r);
        Logger2.log("GetDeviceAbilityStatus", "GetDeviceAbilityStatus  result->" + r);
        // 20000 means the request succeeded
        if (resultCode == 20000) {
            resultMap = DeviceJsonUtility.parseDeviceEnableMap(r);
            Logger2.log("info", "  resultMap== " + resultMap);
        }
        return resultCode;
    }

    protected void deliverResult(Integer result) {
        super.onPostExecute(result);
        // The device id is returned with the result, so one listener can handle replies for
        // several devices.
        if (listener != null) {
            listener.onDeviceAbilityResult(result, resultMap, deviceId);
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

    public interface DeviceAbilityListener {
        void onDeviceAbilityResult(int result, HashMap<String, Boolean> properties, String deviceId);
    }
}
