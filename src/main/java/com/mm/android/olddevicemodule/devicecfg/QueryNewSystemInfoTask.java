/*
 * Asks a device for system information by name over a logged-in session and reports it through a
 * listener. The caller's object becomes the response payload, and NetSdkConfigManager queries the
 * device and parses the reply into it. The listener then gets the code, the channel and that
 * object; NetConfigDispatcher forwards this callback to onSetResult.
 */
package com.mm.android.olddevicemodule.devicecfg;

import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.base.P2pLoginTask;
import com.mm.android.olddevicemodule.entity.ConfigRequest;
import com.mm.android.olddevicemodule.entity.ResponseWrapper;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;

public class QueryNewSystemInfoTask extends P2pLoginTask {
    private int channel;
    private String configName;
    private Object result;
    private QueryNewSystemInfoTask.QueryNewSystemInfoListener listener;

    public QueryNewSystemInfoTask(Device device, int channelId, String configName, Object result, QueryNewSystemInfoTask.QueryNewSystemInfoListener listener) {
        this.channel = channelId;
        this.device = device;
        this.configName = configName;
        this.result = result;
        this.listener = listener;
    }

    @Override
    protected Integer doLogin(LoginResult2 result, String... params) {
        ConfigRequest request = new ConfigRequest();
        request.channel = this.channel;
        request.configString = this.configName;
        ResponseWrapper response = new ResponseWrapper();
        response.payload = this.result;
        Integer code = NetSdkConfigManager.getInstance().queryNewSystemInfo(result.handle, request, response)
                ? Integer.valueOf(0) : Integer.valueOf(response.code);
        return code;
    }

    protected void deliverResult(Integer result) {
        if (this.listener != null) {
            this.listener.onSystemInfoResult(result, this.channel, this.result);
        }

    }

    @Override
    protected void onPostExecute(Object result) {
        this.deliverResult((Integer)result);
    }

    public interface QueryNewSystemInfoListener {
        void onSystemInfoResult(int result, int channel, Object data);
    }
}
