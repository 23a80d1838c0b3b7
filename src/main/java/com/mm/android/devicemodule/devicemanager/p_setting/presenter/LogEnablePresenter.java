/*
 * Drives the debug-log switch on the log sub page. The constructor takes a state code from the
 * caller and creates the repository. load either applies that code directly to the checked state
 * or, when the code is neither constant, queries the device. onClick asks the device to take the
 * opposite of the checked state; when the device accepts, the switch and logState flip together,
 * so getLogState reports the last applied value. release cancels both handlers and releases the
 * model.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;


import com.mm.android.devicemodule.R;
import android.os.Message;
import android.view.View;

import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class LogEnablePresenter<T extends MvpView, F extends DeviceModel> extends BasePresenter<T> {
    protected DHDevice device;
    /**
     * These codes are shared with DeviceLogPresenter's bundle entry and result extra; any other
     * value, such as -1, means unknown.
     */
    public static int STATE_OPEN = 101;
    public static int STATE_CLOSED = 100;

    protected F model;
    protected BaseHandler loadCallback;
    protected BaseHandler switchCallback;
    /**
     * Starts as the caller's code and is updated after each successful query or confirmed switch.
     */
    protected int logState;

    public LogEnablePresenter(T host, DHDevice dhDevice, int logState) {
        super(host);
        this.device = dhDevice;
        if (this.device != null) {
            // The switch is enabled only for devices without a shared channel; it is not hidden
            // either way.
            boolean supportDeviceLog = !DeviceUtils.hasSharedChannel(device);
            state.setEnabled(supportDeviceLog);
            // The model is created here only for a non-null device, and onClick checks device
            // before using it.
            model = (F) new DeviceRepository();
            this.logState = logState;
            String name = hostRef.get().getHostContext().getString(R.string.device_manager_device_log);
            state.setTitle(name);
        }
    }

    @Override
    public void load() {
        // A known state from the caller skips the network query; the row is then loaded at once.
        if (logState == LogEnablePresenter.STATE_OPEN) {
            state.setChecked(true);
            startLoading();
        } else if (logState == LogEnablePresenter.STATE_CLOSED) {
            state.setChecked(false);
            startLoading();
        } else {
            // Reached for any other code, for example the -1 default of the result extra; a
            // previous query handler is cancelled first.
            if (loadCallback != null) {
                loadCallback.cancel();
                loadCallback = null;
            }
            loadCallback = new BaseWeakHandler<T>(hostRef) {
                @Override
                public void onMessageReady() {
                    stopLoading();
                }

                @Override
                protected void onBeforeHandle() {
                    startLoading();
                }

                @Override
                protected void processMessage(Message msg) {
                    if(!hostRef.get().isViewAlive()){
                        return;
                    }
                    if (msg.what == 1) {
                        boolean isOpen = (boolean) msg.obj;
                        state.setChecked(isOpen);
                        // Recording the code as well keeps getLogState in step with the switch.
                        logState = isOpen ? STATE_OPEN : STATE_CLOSED;
                    } else {
                        state.setContent(hostRef.get().getHostContext().getString(R.string.device_manager_load_failed));
                        // On failure the switch is disabled so the user cannot toggle an unknown
                        // state.
                        state.setEnabled(false);
                    }
                }
            };
            model.queryDebugLog(device.getDeviceId(), loadCallback);
        }
    }


    @Override
    public void onClick(View v) {
        if (this.device != null) {
            if(switchCallback != null){
                switchCallback.cancel();
                switchCallback = null;
            }
            switchCallback = new BaseWeakHandler<T>(hostRef) {
                @Override
                public void onMessageReady() {
                    stopLoading();
                }

                @Override
                protected void onBeforeHandle() {
                    startLoading();
                }

                @Override
                protected void processMessage(Message msg) {
                    if (!hostRef.get().isViewAlive()){
                        return;
                    }
                    if (msg.what == 1) {
                        boolean flag = (boolean) msg.obj;
                        if (flag) {
                            state.setChecked(!state.isChecked());
                            // logState is taken after the flip; for example, checked true becomes
                            // false, which gives STATE_CLOSED (100).
                            logState = state.isChecked() ? STATE_OPEN : STATE_CLOSED;
                        } else {
                            hostRef.get().showToast(R.string.mobile_common_bec_common_network_unusual);
                        }
                    } else {
                        hostRef.get().showToast(R.string.mobile_common_bec_common_network_unusual);
                    }
                }
            };
            // The requested value is the negation of the current checked state, read before the
            // reply.
            model.setDebugLog(device.getDeviceId(), !state.isChecked(), switchCallback);
        }
    }

    /**
     * Returns the code last applied; until load or a click changes it, this is the constructor's
     * value.
     */
    public int getLogState() {
        return logState;
    }

    @Override
    public void release() {
        // Removing queued callbacks and messages as well as cancelling stops a posted reply from
        // touching the row after release.
        if(switchCallback != null){
            switchCallback.cancel();
            switchCallback.removeCallbacksAndMessages(null);
            switchCallback = null;
        }
        if(loadCallback != null){
            loadCallback.cancel();
            loadCallback.removeCallbacksAndMessages(null);
            loadCallback = null;
        }
        if (model != null){
            model.releaseResources();
            model = null;
        }
    }
}
