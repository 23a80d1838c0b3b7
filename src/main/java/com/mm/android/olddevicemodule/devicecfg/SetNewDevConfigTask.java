/*
 * Writes a named configuration to a device channel over a logged-in session and reports only a
 * result code. The channel, config name and caller's data object are packed into a
 * PaasDeviceState, which NetSdkConfigManager serializes and sends. Any error comes back in the
 * channelId field of a ChannelAlarmSet. NetConfigDispatcher starts this task and receives its
 * callback.
 */
package com.mm.android.olddevicemodule.devicecfg;

import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.base.P2pLoginTask;
import com.mm.android.olddevicemodule.entity.ChannelAlarmSet;
import com.mm.android.olddevicemodule.entity.PaasDeviceState;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;

public class SetNewDevConfigTask extends P2pLoginTask {
    private SetNewDevConfigTask.SetNewDevConfigListener listener;
    private int channel;
    private String configString;
    private Object data;

    public SetNewDevConfigTask(Device device, int channel, String configString, Object data, SetNewDevConfigTask.SetNewDevConfigListener listener) {
        this.channel = channel;
        this.device = device;
        this.configString = configString;
        this.data = data;
        this.listener = listener;
    }

    @Override
    protected Integer doLogin(LoginResult2 result, String... params) {
        // channelType carries the channel number here, and the manager passes it to the SDK as the
        // channel argument.
        PaasDeviceState state = new PaasDeviceState();
        state.channelType = this.channel;
        state.name = this.configString;
        state.extra = this.data;
        ChannelAlarmSet alarmSet = new ChannelAlarmSet();
        Integer code = NetSdkConfigManager.getInstance().setNewDevConfig(result.handle, state, alarmSet)
                ? Integer.valueOf(0) : Integer.valueOf(alarmSet.channelId);
        return code;
    }

    protected void deliverResult(Integer result) {
        if (this.listener != null) {
            // Called on every outcome. A result of 0 means the set succeeded.
            this.listener.onSetConfigResult(result, this.configString);
        }

    }

    @Override
    protected void onPostExecute(Object result) {
        this.deliverResult((Integer)result);
    }

    public interface SetNewDevConfigListener {
        void onSetConfigResult(int result, String configString);
    }
}
