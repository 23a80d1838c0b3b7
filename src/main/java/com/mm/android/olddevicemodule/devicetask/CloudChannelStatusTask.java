/*
 * Fetches the cloud storage packages of one device on a background thread, turns each channel
 * entry into a storage status, and writes that status with the remaining days into the device
 * cache. It then reports a code to the listener on the main thread. queryChannelPackages does all
 * the work and returns 20000 on success or -1 on failure, and notifyResult passes that code on.
 * The cast in doInBackground needs an Integer array argument, which
 * TaskDispatcher.queryCloudChannelStatus supplies.
 */
package com.mm.android.olddevicemodule.devicetask;

import android.os.AsyncTask;

import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudChannelStatusTask extends AsyncTask {

    private CloudChannelStatusListener listener;
    private Device device;

    public CloudChannelStatusTask(CloudChannelStatusListener listener, Device device) {
        this.listener = listener;
        this.device = device;
    }

    protected Integer queryChannelPackages(Integer... params) {

        String ret = Easy4IpComponentApi.instance().GetCloudPackage(device.getSN(), 0, "");

        try {
            JSONObject json = new JSONObject(ret);

            // A reply without Result counts as 404, so it takes the -1 branch like any code other
            // than 20000.
            int result = json.optInt("Result", 404);

            if (result != 20000) {
                return -1;
            }

            // Without a Channels array nothing is cached and the method still returns 20000.
            if (json.has("Channels")) {
                JSONArray jChannels = json.getJSONArray("Channels");
                for (int channel = 0; channel < jChannels.length(); channel++) {
                    // Each channel starts as notExist with empty days; the status stays notExist
                    // when Package is missing or is neither an object nor an array.
                    String status = DHChannel.StorageStatus.notExist.name();
                    String days = "";
                    JSONObject jChannel = jChannels.getJSONObject(channel);
                    // A missing ChannelID reads as 0, so such an entry is cached under channel
                    // "0".
                    int channelId = jChannels.getJSONObject(channel).optInt("ChannelID");
                    // A single Package object carries RemainingDays as text: "0" maps to expired,
                    // and anything else maps to using, including the empty string returned when
                    // the key is absent.
                    if (jChannel.optJSONObject("Package") != null) {
                        days = jChannel.optJSONObject("Package").optString("RemainingDays");
                        status = days.equals("0") ? DHChannel.StorageStatus.expired.name() : DHChannel.StorageStatus.using.name();
                    } else if (jChannel.optJSONArray("Package") != null) {
                        List<Integer> arr = new ArrayList<Integer>();
                        JSONArray package_array = jChannel.getJSONArray("Package");

                        for (int i = 0; i < package_array.length(); i++) {
                            // A missing NewCondition reads as 0 and so counts toward expired.
                            int condition = package_array.getJSONObject(i).optInt("NewCondition");
                            arr.add(condition);
                        }

                        // Any 1, 2 or 3 wins over 0: conditions [0, 2] give using, [0] gives
                        // expired, and [5] keeps notExist; days stays empty in this branch.
                        if (arr.contains(1)
                                || arr.contains(2)
                                || arr.contains(3)) {
                            status = DHChannel.StorageStatus.using.name();
                        } else if (arr.contains(0)) {
                            status = DHChannel.StorageStatus.expired.name();
                        }
                    }
                    // The cache is written channel by channel inside the loop, so a JSONException
                    // on a later channel returns -1 but leaves the earlier channels' statuses
                    // stored.
                    ProviderFactory.getDeviceCacheManager().setChannelStorageStatus(device.getSN(), String.valueOf(channelId), status, days);
                }
            }

        } catch (JSONException e) {
            return -1;
        }

        return 20000;
    }

    /**
     * Runs on the main thread from onPostExecute; with a null listener the result is dropped.
     */
    protected void notifyResult(Integer code) {
        if (listener != null) {
            listener.onChannelStatusResult(code);
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return queryChannelPackages((Integer[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((Integer) o);
    }

    public interface CloudChannelStatusListener {
        void onChannelStatusResult(int code);
    }


}
