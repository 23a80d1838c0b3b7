/*
 * AsyncTask that connects to the device through P2PManager on a background thread and passes a
 * successful connection to the subclass's doLogin. login reads the device field, and the task's
 * parameters are copied into a String array for doLogin.
 */
package com.mm.android.olddevicemodule.base;

import android.os.AsyncTask;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.p2p.P2PManager;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;

public abstract class P2pLoginTask extends AsyncTask {
    protected Device device;

    protected abstract Integer doLogin(LoginResult2 loginResult2, String... params);

    public P2pLoginTask(){}

    protected Integer login(String... params) {
        LoginResult2 loginResult = P2PManager.getInstance().connectDevice(device);
        // A zero handle means the connection failed, so the connection's errorCode becomes the
        // task result and doLogin is skipped.
        return loginResult.handle == 0L? Integer.valueOf(loginResult.errorCode):this.doLogin(loginResult, params);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Arrays.copyOf with String[].class throws ArrayStoreException if any parameter is not a
        // String.
        return this.login(java.util.Arrays.copyOf(params, params.length, String[].class));
    }
}
