/*
 * Background task that logs in through the base class, then queries the device's IO control state.
 * It tells a listener whether the query succeeded and what state value came back.
 */
package com.mm.android.olddevicemodule.push;

import com.company.NetSDK.INetSDK;
import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.base.P2pLoginTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;

public class QueryIoControlTask extends P2pLoginTask {

    private QueryAlarmConfigListener listener;
    /**
     * Set in doLogin during the background work and read later in notifyResult.
     */
    private boolean ioResult;

    public QueryIoControlTask(Device device, QueryAlarmConfigListener listener) {
        this.device = device;
        this.listener = listener;
    }

    public interface QueryAlarmConfigListener {

        void onResult(boolean ioResult, int result);
    }

    @Override
    protected Integer doLogin(LoginResult2 loginResult2, String... strings) {
        Integer ioState = new Integer(0);
        boolean result = INetSDK.QueryIOControlState(loginResult2.handle, 1, null, ioState, 5000);
        ioResult = result;
        // The task's result is the state value, not a status code. So result in onResult is the IO
        // state, and ioResult says whether the query worked.
        return ioState;
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((Integer) o);
    }

    protected void notifyResult(Integer result) {
        if (listener != null) {
            listener.onResult(ioResult, result);
        }
    }
}
