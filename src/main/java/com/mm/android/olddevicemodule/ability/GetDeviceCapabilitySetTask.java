/*
 * Downloads a device's capability set in the background and reports it to a listener on the main
 * thread. When the channel id is empty, the reply is parsed both into a device-wide capability
 * list and into a per-channel map. For any other id, only the per-channel map is filled.
 */
package com.mm.android.olddevicemodule.ability;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.HashMap;
import java.util.List;

public class GetDeviceCapabilitySetTask extends AsyncTask<String, Void, Integer> {

    private CapabilitySetListener listener;
    private String deviceId, channelId;
    /**
     * This stays null unless the code is 20000 and channelId is exactly the empty string.
     * Otherwise the listener receives null here.
     */
    private List<String> abilityList;
    private HashMap<Integer, List<String>> capabilityMap;

    public GetDeviceCapabilitySetTask(CapabilitySetListener listener, String deviceId, String channelId) {
        this.listener = listener;
        this.deviceId = deviceId;
        this.channelId = channelId;
    }

    protected Integer requestInBackground(String... params) {
        // Appending "" leaves a non-null id unchanged but turns a null id into the text "null".
        // The equality check below still compares the original field, so "".equals(null) is false
        // and device-wide parsing is skipped.
        String result = Easy4IpComponentApi.instance().GetDeviceCapabilitySet(deviceId, channelId + "", "");
        int resultCode = DeviceJsonUtility.getResultCode(result);
        Logger2.log("32752", "GetDeviceCapabilitySet json=" + result);
        // 20000 means the request succeeded
        if (resultCode == 20000) {
            if ("".equals(channelId)) {
                abilityList = DeviceJsonUtility.parseDeviceCsList(result);
            }
            // On success the per-channel map is parsed whatever channelId was.
            capabilityMap = DeviceJsonUtility.parseChannelCsMap(result);
        }
        return resultCode;
    }

    protected void deliverResult(Integer result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onCapabilitySetResult(result, deviceId, abilityList, capabilityMap);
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

    public interface CapabilitySetListener {
        void onCapabilitySetResult(int result, String deviceId, List<String> abilitys, HashMap<Integer, List<String>> channelAbilitys);
    }
}
