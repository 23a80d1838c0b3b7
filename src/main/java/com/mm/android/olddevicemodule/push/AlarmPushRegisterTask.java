/*
 * Background task that logs in through the base class and then registers the device for Android
 * push and iOS push using the given subscription map. It reports a result code, the operation type
 * and the map to a listener. The string arguments are expected in this order: strings[0] is the
 * base of the registration id, strings[1] the device id and strings[2] the device name.
 */
package com.mm.android.olddevicemodule.push;

import com.company.NetSDK.INetSDK;
import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.base.P2pLoginTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;

import java.util.HashMap;
import java.util.LinkedList;

public class AlarmPushRegisterTask extends P2pLoginTask {

    private AlarmConfigListener listener;
    private int type;
    /**
     * Private copy of the caller's map, so adding or removing keys in the caller's map later does
     * not change what is sent or reported.
     */
    private HashMap<String, LinkedList<Integer>> subscriptions = new HashMap<>();

    public AlarmPushRegisterTask(Device device, AlarmConfigListener listener,
                                 int operationType, HashMap<String, LinkedList<Integer>>
                                         subscriptions) {
        this.listener = listener;
        this.type = operationType;
        this.device = device;
        this.subscriptions.clear();
        this.subscriptions.putAll(subscriptions);
    }

    @Override
    protected Integer doLogin(LoginResult2 loginResult2, String... strings) {
        // Android is registered first. If that fails, iOS is not attempted and the SDK's last
        // error code is returned.
        if (!AlarmPushManager.getInstance().setAndroidPushNotify(loginResult2.handle,
                strings[0] + "_Android", 60 * 60 * 24 * 1000000L, subscriptions, strings[1],
                strings[2])) {
            return INetSDK.GetLastError();
        }
        if (!AlarmPushManager.getInstance().setIosPushNotify(loginResult2.handle,
                strings[0] + "_IOS", 60 * 60 * 24 * 1000000L, subscriptions, strings[1],
                strings[2])) {
            return INetSDK.GetLastError();
        } else {
            // 20000 is returned only when both registrations succeed.
            return 20000;
        }
    }

    public interface AlarmConfigListener {
        void onResult(int result,
                      int operationType,
                      HashMap<String, LinkedList<Integer>> subscriptions);
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((Integer) o);
    }

    protected void notifyResult(Integer result) {
        // The base class's post-processing runs before the listener is called.
        super.onPostExecute(result);
        if (listener != null) {
            listener.onResult(result, type, subscriptions);
        }
    }

}
