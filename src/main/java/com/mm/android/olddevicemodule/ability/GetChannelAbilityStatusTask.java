/*
 * Checks, on a worker thread, whether abilities are enabled on channels of one device, then
 * reports the outcome to a listener on the main thread. doInBackground turns the channel map into
 * a JSON body, sends it through the SDK status call and parses the reply. onPostExecute then gives
 * the listener the result code, the parsed map and the device id.
 */
package com.mm.android.olddevicemodule.ability;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.HashMap;

public class GetChannelAbilityStatusTask extends AsyncTask<String, Void, Integer> {
    private HashMap<Integer, String> channelMap;
    /**
     * This stays null unless the reply code was 20000, so the listener gets a null map for any
     * other code.
     */
    private HashMap<Integer, Boolean> resultMap;
    private ChannelAbilityListener listener;
    private String deviceId;

    public GetChannelAbilityStatusTask(ChannelAbilityListener listener, String deviceId, HashMap<Integer, String> channelMap) {
        this.listener = listener;
        this.deviceId = deviceId;
        this.channelMap = channelMap;
    }

    protected Integer requestInBackground(String... params) {
        String body = DeviceJsonUtility.channelTypeMapToJson(channelMap).toString();
        Logger2.log("info", "  makeGetChannelAbilityStatusBody== " + body);

        // This is a blocking call that returns the raw reply text, which is why it runs in the
        // background step.
        String r = Easy4IpComponentApi.instance().GetDeviceAbilityStatus(deviceId, body);

        int resultCode = DeviceJsonUtility.getResultCode(r);
        Logger2.log("info", "GetChannelAbilityStatus  r=" + r);
        // 20000 means the request succeeded
        if (resultCode == 20000) {
            resultMap = DeviceJsonUtility.parseChannelEnableMap(r);
            Logger2.log("info", "  resultMap== " + resultMap);
        }
        return resultCode;
    }

    protected void deliverResult(Integer result) {
        super.onPostExecute(result);
        // With no listener, the result is dropped.
        if (listener != null) {
            listener.onChannelAbilityResult(result, resultMap, deviceId);
        }
    }

    @Override
    protected Integer doInBackground(String... strings) {
        return requestInBackground(strings);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        deliverResult(integer);
    }

    public interface ChannelAbilityListener {
        void onChannelAbilityResult(int result, HashMap<Integer, Boolean> abilities, String deviceId);
    }
}
