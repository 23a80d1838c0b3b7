/*
 * Background task that writes a prepared motion configuration to one channel once the base class
 * has logged in to the device. It then reports the outcome code to an optional listener.
 */
package com.mm.android.olddevicemodule.motion;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.base.P2pLoginTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;

public class MotionSetTask extends P2pLoginTask {

    private int channel;
    private CFG_MOTION_INFO motionInfo;
    private MotionSetListener listener;

    public MotionSetTask(Device device, int channel,
                         CFG_MOTION_INFO motionInfo, MotionSetListener listener) {
        this.device = device;
        this.channel = channel;
        this.motionInfo = motionInfo;
        this.listener = listener;
    }

    @Override
    protected Integer doLogin(LoginResult2 loginResult2, String... strings) {
        // 0 means the write succeeded; any other value comes from the failure path of
        // setMotionConfig.
        return MotionConfig.getInstance().setMotionConfig(loginResult2.handle, channel, motionInfo);
    }

    public interface MotionSetListener {
        void onResult(int result);
    }

    protected void notifyResult(Integer result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        // The cast expects the Integer produced by doLogin.
        notifyResult((Integer) o);
    }
}
