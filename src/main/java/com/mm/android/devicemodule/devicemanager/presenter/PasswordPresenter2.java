/*
 * Changes the device password through a subscribed task. handleIntent, reached through
 * dispatchIntentData, must set deviceId first. modifyPassword shows progress and builds a weak
 * handler on the view. It then subscribes a task that calls the cloud provider and posts what 1
 * with the boolean result to that handler. The handler hides progress before processing, then
 * toasts success and goes back, or toasts failure.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import com.mm.android.devicemodule.R;
import android.content.Intent;
import android.os.Message;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.contract.PasswordContract;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.mobilecommon.task.RxTaskManager;

/**
 * Changes the password of the device under "device_id" (PasswordModify, with its user name, the old
 * and the new password); on success the cached password follows and the page closes.
 */
public class PasswordPresenter2<T extends PasswordContract.View2> extends BasePresenter<T> implements PasswordContract.Presenter {
    protected String deviceId;
    private final RxTaskManager taskManager = new RxTaskManager();

    public PasswordPresenter2(T view) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        handleIntent(intent);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            deviceId = intent.getStringExtra("device_id");
        }
    }

    @Override
    public void modifyPassword(final String oldPassword, final String newPassword) {
        viewRef.get().showProgress();
        final BaseWeakHandler<T> handler = new BaseWeakHandler<T>(viewRef) {
            @Override
            public void onMessageReady() {
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().hideProgress();
            }

            @Override
            protected void processMessage(Message msg) {
                // The cast unboxes obj; success needs what 1 and a true result, and anything else
                // shows the failure toast.
                if (msg.what == 1 && (Boolean) msg.obj) {
                    viewRef.get().showToastInfo(R.string.device_manager_save_success);
                    viewRef.get().handleBackPress();
                } else {
                    viewRef.get().showToastInfo(R.string.device_manager_save_failed);
                }
            }
        };
        taskManager.subscribeTask(new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                DHDevice device = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
                // Without a cached device the user name falls back to "admin".
                String username = device == null ? "admin" : device.getDeviceUsername();
                boolean result = ProviderFactory.getSaasProvider().modifyDevicePassword(deviceId, username, oldPassword, newPassword, 15000);
                if (result) {
                    // The cached password changes only after the device accepted the new one, so a
                    // failed call leaves the old cached value in place.
                    ProviderFactory.getDeviceCacheManager().saveCloudPassword(deviceId, newPassword);
                }
                handler.obtainMessage(1, result).sendToTarget();
            }
        });
    }

    @Override
    public void release() {
        super.release();
        // Cancels any password task still pending when the page goes away.
        taskManager.cancelAll();
    }
}
