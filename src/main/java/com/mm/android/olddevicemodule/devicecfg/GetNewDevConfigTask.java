/*
 * Reads a named configuration from a device channel using the SDK's string-keyed call and reports
 * it through a listener. The caller's object is set as the response payload. NetSdkConfigManager
 * fetches the raw text and parses it into that payload, and the listener then receives the code,
 * the channel and the same object.
 */
package com.mm.android.olddevicemodule.devicecfg;

import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.base.P2pLoginTask;
import com.mm.android.olddevicemodule.entity.ConfigRequest;
import com.mm.android.olddevicemodule.entity.ResponseWrapper;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;

public class GetNewDevConfigTask extends P2pLoginTask {
    private int channel;
    private String configString;
    private Object result;
    private GetNewDevConfigTask.GetNewDevConfigListener listener;

    public GetNewDevConfigTask(Device device, int channelId, String command, Object result, GetNewDevConfigTask.GetNewDevConfigListener listener) {
        this.channel = channelId;
        this.device = device;
        this.configString = command;
        this.result = result;
        this.listener = listener;
    }

    @Override
    protected Integer doLogin(LoginResult2 result, String... params) {
        ConfigRequest request = new ConfigRequest();
        request.channel = this.channel;
        request.configString = this.configString;
        ResponseWrapper response = new ResponseWrapper();
        response.payload = this.result;
        // The code is 0 when both fetch and parse succeed. It is the SDK's last error when the
        // fetch failed, or -1 when only the parse failed.
        Integer code = NetSdkConfigManager.getInstance().getNewDevConfig(result.handle, request, response)
                ? Integer.valueOf(0) : Integer.valueOf(response.code);
        return code;
    }

    protected void deliverResult(Integer result) {
        if (this.listener != null) {
            this.listener.onConfigResult(result, this.channel, this.result);
        }

    }

    @Override
    protected void onPostExecute(Object result) {
        this.deliverResult((Integer)result);
    }

    public interface GetNewDevConfigListener {
        void onConfigResult(int result, int channel, Object data);
    }
}
