/*
 * Issues a disk control command to a device over a logged-in P2P session and reports the SDK
 * result to the listener. doLogin fills a DISKCTRL_PARAM with index 0, control type 0 and the
 * caller's disk state. It sends the parameter as command 2 with a 20000 timeout and returns 0 on
 * success or the SDK's last error.
 */
package com.mm.android.olddevicemodule.devicetask;

import com.company.NetSDK.DISKCTRL_PARAM;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEV_DISKSTATE;
import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.base.P2pLoginTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;

public class DiskFormatTask extends P2pLoginTask {

    private DiskFormatListener listener;
    private NET_DEV_DISKSTATE diskState;

    public DiskFormatTask(Device device, NET_DEV_DISKSTATE diskState, DiskFormatListener listener) {
        super();
        this.listener = listener;
        this.device = device;
        this.diskState = diskState;
    }

    @Override
    protected Integer doLogin(LoginResult2 loginResult2, String... params) {
        DISKCTRL_PARAM diskctrlParam = new DISKCTRL_PARAM();
        diskctrlParam.nIndex = 0;
        diskctrlParam.ctrlType = 0;
        diskctrlParam.stuDisk = diskState;
        boolean bRet = INetSDK.ControlDevice(loginResult2.handle, 2,
                diskctrlParam, 20000);
        if (!bRet) {
            // Read right after the failed call so that the code belongs to this command.
            int nErr = INetSDK.GetLastError();
            return nErr;
        } else {
            return 0;
        }
    }

    /**
     * Runs on the main thread from onPostExecute; a null listener drops the result.
     */
    protected void notifyResult(Integer code) {
        if (listener != null) {
            listener.onDiskFormatResult(code);
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((Integer) o);
    }


    public interface DiskFormatListener {

        void onDiskFormatResult(int code);

    }


}
