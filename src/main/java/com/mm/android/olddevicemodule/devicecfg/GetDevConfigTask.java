/*
 * Reads one legacy configuration block for a device channel over a logged-in session and reports
 * it to a listener. The caller supplies the object to fill. doLogin wraps that object as the only
 * item of a ResultList and asks NetSdkConfigManager to read the config using the login handle.
 * onPostExecute then hands back the code together with the same object reference.
 */
package com.mm.android.olddevicemodule.devicecfg;

import com.company.NetSDK.INetSDK;
import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.base.P2pLoginTask;
import com.mm.android.olddevicemodule.entity.DevConfigRequest;
import com.mm.android.olddevicemodule.entity.ResultList;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;

public class GetDevConfigTask extends P2pLoginTask {
    private GetDevConfigTask.GetDevConfigListener listener;
    private int command;
    private int channel;
    /**
     * This is a caller-owned object passed to the SDK call. The listener later receives the same
     * reference, not a copy.
     */
    private Object result;

    public GetDevConfigTask(Device device, int command, int channel, Object result, GetDevConfigTask.GetDevConfigListener listener) {
        this.command = command;
        this.device = device;
        this.channel = channel;
        this.result = result;
        this.listener = listener;
    }

    @Override
    protected Integer doLogin(LoginResult2 result, String... params) {
        DevConfigRequest request = new DevConfigRequest();
        request.channel = this.channel;
        request.command = this.command;
        ResultList results = new ResultList();
        results.items = new Object[]{this.result};
        Integer code;
        if (NetSdkConfigManager.getInstance().getDevConfig(result.handle, request, results)) {
            code = 0;
        } else {
            // On failure the manager had already stored its wait value in count. This line
            // overwrites it with the SDK's last error, so the code returned is that error; success
            // returns 0.
            results.count = INetSDK.GetLastError();
            code = results.count;
        }
        return code;
    }

    protected void deliverResult(Integer result) {
        if (this.listener != null) {
            this.listener.onGetDevConfigResult(result, this.channel, this.result);
        }

    }

    @Override
    protected void onPostExecute(Object result) {
        this.deliverResult((Integer)result);
    }

    public interface GetDevConfigListener {
        void onGetDevConfigResult(int result, int channel, Object data);
    }
}
