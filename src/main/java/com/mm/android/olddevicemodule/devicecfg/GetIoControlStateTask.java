/*
 * Queries IO control state on a device over a logged-in session and reports a result code to a
 * listener. The channel value and the caller's argument array are packed into a PageResult as
 * count and items. That PageResult is passed to NetSdkConfigManager with the login handle, and the
 * listener gets the code plus the original channel and array.
 */
package com.mm.android.olddevicemodule.devicecfg;

import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.base.P2pLoginTask;
import com.mm.android.olddevicemodule.entity.ChannelLevels;
import com.mm.android.olddevicemodule.entity.PageResult;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;

public class GetIoControlStateTask extends P2pLoginTask {
    private int channel;
    private Object[] args;
    private GetIoControlStateTask.GetIoControlStateListener listener;

    public GetIoControlStateTask(Device device, int channel, Object[] args, GetIoControlStateTask.GetIoControlStateListener listener) {
        this.device = device;
        this.channel = channel;
        this.args = args;
        this.listener = listener;
    }

    @Override
    protected Integer doLogin(LoginResult2 result, String... params) {
        PageResult request = new PageResult();
        request.count = this.channel;
        request.items = this.args;
        ChannelLevels response = new ChannelLevels();
        // On failure the manager writes the SDK's last error into response.channel, which becomes
        // the code. On success the manager fills level and sensitivity in response, but only 0 is
        // returned and those values are not passed on.
        Integer code = NetSdkConfigManager.getInstance().queryIoControlState(result.handle, request, response)
                ? Integer.valueOf(0) : Integer.valueOf(response.channel);
        return code;
    }

    protected void deliverResult(Integer result) {
        if (this.listener != null) {
            this.listener.onIoControlStateResult(result, this.channel, this.args);
        }

    }

    @Override
    protected void onPostExecute(Object result) {
        this.deliverResult((Integer)result);
    }

    public interface GetIoControlStateListener {
        void onIoControlStateResult(int result, int channel, Object data);
    }
}
