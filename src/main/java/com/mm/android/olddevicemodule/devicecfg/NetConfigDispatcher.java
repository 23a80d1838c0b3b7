/*
 * Acts as one listener for several config tasks and forwards each callback to a single app-level
 * NetConfigListener. Callbacks are routed by fixed pairing, not by matching names: config reads go
 * to onGetResult, system info to onSetResult, set results to onSaveResult and IO state to
 * onConfigResult. A listener must be registered through setListener before results arrive, or they
 * are dropped. Only setNewDevConfig starts a task here; the other task types must be given this
 * object as their listener to reach it.
 */
package com.mm.android.olddevicemodule.devicecfg;

import android.annotation.SuppressLint;

import com.mm.android.logic.db.Device;

@SuppressLint("UseValueOf")
public class NetConfigDispatcher implements
        GetNewDevConfigTask.GetNewDevConfigListener,
        GetIoControlStateTask.GetIoControlStateListener,
        QueryNewSystemInfoTask.QueryNewSystemInfoListener,
        SetNewDevConfigTask.SetNewDevConfigListener {

    private static NetConfigDispatcher instance;
    /**
     * Only one listener is held at a time. setListener replaces the previous one, and passing null
     * silences every callback.
     */
    private NetConfigDispatcher.NetConfigListener listener;
    private final int bufferSize = 5 * 1024 * 6;

    public NetConfigDispatcher() {}

    public static NetConfigDispatcher getInstance() {
        if (instance == null) {
            instance = new NetConfigDispatcher();
        }
        return instance;
    }

    @Override
    public void onConfigResult(int result, int channelId, Object command) {
        if (this.listener != null) {
            this.listener.onGetResult(result, channelId, command);
        }
    }

    @Override
    public void onSystemInfoResult(int result, int channelId, Object alarmCaps) {
        if (this.listener != null) {
            this.listener.onSetResult(result, channelId, alarmCaps);
        }
    }

    public void setListener(NetConfigDispatcher.NetConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSetConfigResult(int result, String subcommand) {
        if (this.listener != null) {
            // The config name is dropped, so the listener cannot tell which save has finished.
            this.listener.onSaveResult(result);
        }
    }

    @Override
    public void onIoControlStateResult(int result, int channelId, Object levels) {
        if (this.listener != null) {
            this.listener.onConfigResult(result, channelId, levels);
        }
    }

    public void setNewDevConfig(Device device, int channelId, String command, Object data) {
        // A new task is created per call and given this dispatcher, so its result comes back
        // through onSetConfigResult.
        SetNewDevConfigTask task = new SetNewDevConfigTask(device, channelId, command, data, this);
        task.execute(new String[0]);
    }

    public interface NetConfigListener {

        void onGetResult(int result, int channelId, Object data);

        void onSetResult(int result, int channelId, Object data);

        void onSaveResult(int result);

        void onConfigResult(int result, int channelId, Object data);
    }

}
