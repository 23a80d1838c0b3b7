/*
 * Background task that runs after the base class logs in to the device. It reads the device's IO
 * control state and the channel's motion configuration, then passes both to a listener together
 * with the login result. doLogin stores its outputs in fields, and notifyResult reads those fields
 * later, so the listener sees whatever doLogin left behind.
 */
package com.mm.android.olddevicemodule.motion;

import android.annotation.SuppressLint;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.base.P2pLoginTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;

@SuppressLint("UseValueOf")
public class MotionQueryTask extends P2pLoginTask {

    private CFG_MOTION_INFO motionInfo;
    private Integer ioState;
    private int channel;
    private MotionQueryListener listener;
    private LoginResult2 loginInfo;

    public MotionQueryTask(Device device, int channel, MotionQueryListener listener) {
        this.device = device;
        this.channel = channel;
        this.listener = listener;
        motionInfo = new CFG_MOTION_INFO();
        ioState = new Integer(0);
    }

    @Override
    protected Integer doLogin(LoginResult2 loginResult2, String... strings) {
        // Kept so the listener receives the login result, including its handle.
        loginInfo = loginResult2;
        boolean result = INetSDK.QueryIOControlState(loginResult2.handle, 2, null, ioState, 5000);
        if (!result) {
            // A failed state query reports 0 to the listener.
            ioState = 0;
        }
        // This code (0 on success) arrives as the result argument of onResult.
        return MotionConfig.getInstance().queryMotionConfig(loginResult2.handle, channel, motionInfo);
    }

    public interface MotionQueryListener {
        void onResult(int result, LoginResult2 loginInfo, int ioStatus, CFG_MOTION_INFO motionInfo);
    }

    protected void notifyResult(Integer result) {
        if (listener != null) {
            listener.onResult(result, loginInfo, ioState, motionInfo);
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((Integer) o);
    }
}
