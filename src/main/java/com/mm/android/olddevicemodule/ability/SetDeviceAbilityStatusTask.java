/*
 * Sets ability switches for one channel of a device in the background and reports the SDK result
 * code to a listener on the main thread. The channel number and the name-to-boolean map are packed
 * into one JSON body, so a single call can change several switches on that channel. The listener
 * receives the code along with the device id, the channel number and the requested map.
 */
package com.mm.android.olddevicemodule.ability;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.HashMap;

public class SetDeviceAbilityStatusTask extends AsyncTask<String, Void, Integer> {

    private SetAbilityStatusListener listener;
    private String deviceId;
    private int channelNo;
    private HashMap<String, Boolean> abilityMap;

    public SetDeviceAbilityStatusTask(SetAbilityStatusListener listener,
                                      String deviceId, int channelNo, HashMap<String, Boolean> abilityMap) {
        this.listener = listener;
        this.deviceId = deviceId;
        this.channelNo = channelNo;
        this.abilityMap = abilityMap;
    }

    protected Integer requestInBackground(String... params) {
        // The channel number goes inside the body, not as a separate SDK argument. This is the
        // only difference from the device-wide map task, which uses the same
        // SetDeviceAbilityStatus call.
        String body = DeviceJsonUtility.channelDetailToJson(channelNo, abilityMap).toString();
        Logger2.log("info", "  makeSetDeviceAbilityStatusBody= " + body);

        String r = Easy4IpComponentApi.instance().SetDeviceAbilityStatus(deviceId, body);

        int resultCode = DeviceJsonUtility.getResultCode(r);
        return resultCode;
    }

    protected void deliverResult(Integer result) {
        super.onPostExecute(result);
        // This is called for success and failure alike. With no listener, the code is simply
        // discarded.
        if (listener != null) {
            listener.onSetAbilityResult(result, deviceId, channelNo, abilityMap);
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

    public interface SetAbilityStatusListener {
        void onSetAbilityResult(int result, String deviceId, int channelNo, HashMap<String, Boolean> abilityMap);
    }
}
