/*
 * Queries a device's hard disk state over a logged-in P2P session using query type 4 and a 5000
 * timeout. The SDK fills the state object created in the constructor. notifyResult passes that
 * object to the listener with 0 or the SDK's last error.
 */
package com.mm.android.olddevicemodule.devicetask;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.base.P2pLoginTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;

public class HarddiskStateTask extends P2pLoginTask {

    private HarddiskStateListener listener;
    private SDK_HARDDISK_STATE state;

    public HarddiskStateTask(Device device, HarddiskStateListener listener) {
        super();
        this.listener = listener;
        this.device = device;
        // Created once per task, filled by QueryDevState in the background, then read on the main
        // thread.
        state = new SDK_HARDDISK_STATE();
    }

    @Override
    protected Integer doLogin(LoginResult2 loginResult2, String... params) {
        boolean queryRet = INetSDK.QueryDevState(loginResult2.handle, 4,
                state, 5000);
        if (!queryRet) {
            return INetSDK.GetLastError();
        } else {
            return 0;
        }
    }

    protected void notifyResult(Integer result) {
        if (listener != null) {
            // The state is passed even when the code is non-zero, in which case it holds whatever
            // the failed query left.
            listener.onHarddiskStateResult(result, state);
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((Integer) o);
    }


    public interface HarddiskStateListener {


        void onHarddiskStateResult(int status, SDK_HARDDISK_STATE state);


    }


}
