/*
 * Runs standby and command operations for one device. init reads device_id from the bundle and
 * looks the device up in the model. setEnabled and sendCommand each build a weak handler that
 * shows progress, hides it when the reply arrives, and toasts either success (then calls
 * onOperateSuccess) or the error from arg1. deviceId, model and flag are inherited, and release
 * cancels both pending handlers after the parent's release.
 */
package com.mm.android.devicemodule.devicemanager.presenter;


import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.contract.DeviceSettingContract4;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.error.ErrorCodes;

public class DeviceOperatePresenter<T extends DeviceSettingContract4.DeviceOperateViewContract, F extends DeviceModel>
        extends PresenterProxy<T, F> implements DeviceSettingContract4.DeviceOperatePresenterContract {

    /**
     * Stays null when init got no bundle or the model has no device for the id.
     */
    protected DHDevice device;
    /**
     * Latest command handler, kept so release can cancel it.
     */
    BaseHandler pendingTask;
    /**
     * Latest standby handler, kept so release can cancel it.
     */
    BaseHandler operateTask;

    public DeviceOperatePresenter(T view) {
        super(view);
    }

    @Override
    public DHDevice getDevice() {
        return device;
    }

    @Override
    public boolean init(Bundle bundle) {
        super.init(bundle);
        if(bundle != null){
            this.deviceId = bundle.getString("device_id");
            // Precondition: super.init must have set up the model before this lookup.
            this.device = this.model.getDevice(deviceId);
        }
        // A false return means no device was resolved.
        return device != null;
    }

    @Override
    public void setEnabled(boolean isStandby) {
        operateTask = new BaseWeakHandler<T>(viewRef) {
            @Override
            public void onMessageReady() {
                viewRef.get().showProgress();
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().hideProgress();
            }

            @Override
            protected void processMessage(Message msg) {
                // Replies arriving after the view is gone are dropped, after progress is hidden.
                if (viewRef.get().isViewAlive())
                    if (msg.what == 1) {
                        // A success reply whose result is false shows no toast and does not call
                        // onOperateSuccess.
                        if ((Boolean) msg.obj) {
                            viewRef.get().showToast(R.string.device_manager_key_operate_success);
                            onOperateSuccess();
                        }
                    } else {
                        viewRef.get().showToast(ErrorCodes.getErrorResId(msg.arg1));
                    }
            }
        };
        ProviderFactory.getDHDeviceNetProvider().setStandby(deviceId, isStandby, operateTask);
    }

    @Override
    public boolean isTransferable() {
        // Devices handled here are never reported as transferable.
        return false;
    }

    @Override
    public void sendCommand() {
        pendingTask = new BaseWeakHandler<T>(viewRef) {
            @Override
            public void onMessageReady() {
                viewRef.get().showProgress();
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().hideProgress();
            }

            @Override
            protected void processMessage(Message msg) {
                if (viewRef.get().isViewAlive())
                    if (msg.what == 1) {
                        if ((Boolean) msg.obj) {
                            viewRef.get().showToast(R.string.device_manager_key_operate_success);
                            onOperateSuccess();
                        }
                    } else {
                        viewRef.get().showToast(ErrorCodes.getErrorResId(msg.arg1));
                    }
            }
        };
      // The command flag comes from the inherited field, and the reply is handled by pendingTask.
      ProviderFactory.getDHDeviceNetProvider().sendCommand(deviceId, flag, pendingTask);
    }

    @Override
    public void release() {
        // The parent is released first, then the standby and command tasks are cancelled.
        super.release();
        if (operateTask != null) {
            operateTask.cancel();
            operateTask = null;
        }
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
    }

}
