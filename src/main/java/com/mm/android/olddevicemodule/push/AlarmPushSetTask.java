/*
 * Asynchronously sends an alarm-push configuration request to the cloud API. On completion it
 * reports the parsed result code to a listener, together with the operation type and a copy of the
 * subscription map. The two strings given to execute are passed straight to SetAlarmPushConfig.
 */
package com.mm.android.olddevicemodule.push;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.HashMap;
import java.util.LinkedList;

public class AlarmPushSetTask extends AsyncTask<String, Void, Integer> {

    private ChannelIndexListener listener;
    private HashMap<String, LinkedList<Integer>> subscriptions = new HashMap<>();
    private int type;

    public AlarmPushSetTask(ChannelIndexListener listener, int operationType, HashMap<String,
            LinkedList<Integer>> channelSubscribers) {
        this.listener = listener;
        this.type = operationType;
        // Copied so the listener receives the map's entries as they were when the task was
        // created.
        subscriptions.putAll(channelSubscribers);
    }

    protected Integer sendAlarmPushConfig(String... strings) {
        Logger2.log("info", "cloud request string:" + strings[0]);
        String response = Easy4IpComponentApi.instance().SetAlarmPushConfig(strings[0], strings[1]);
        int result = DeviceJsonUtility.getResultCode(response);
        Logger2.log("info", "result2=" + result);
        // Both branches return the parsed code unchanged, so 20000 and any error code reach the
        // listener the same way.
        if (result != 20000) {
            return result;
        } else {
            return 20000;
        }
    }

    public interface ChannelIndexListener {
        void onPushConfigSet(int result, int operationType,
                             HashMap<String, LinkedList<Integer>> channelSubscribers);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        notifyResult(integer);
    }

    protected void notifyResult(Integer result) {
        // The base class's post-processing runs before the listener is notified.
        super.onPostExecute(result);
        if (listener != null) {
            listener.onPushConfigSet(result, type, subscriptions);
        }
    }

    @Override
    protected Integer doInBackground(String... strings) {
        return sendAlarmPushConfig(strings);
    }
}
