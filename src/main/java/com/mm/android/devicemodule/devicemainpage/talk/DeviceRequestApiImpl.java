/*
 * Runs three server queries through the SaaS provider as tasks on one RxTaskManager, all with the
 * same timeout value. Each task posts its result to the caller's Handler as message 1. Before
 * posting, a task reads the handler back from its subscriber and posts nothing when that returns
 * null. cancelAll cancels the tasks held by the manager.
 */
package com.mm.android.devicemodule.devicemainpage.talk;

import android.os.Handler;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.mobilecommon.task.RxTaskManager;

import java.util.List;

public class DeviceRequestApiImpl implements DeviceRequestApi {
    /**
     * The same value is passed as the timeout argument to all three provider calls.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * Created with the instance and never replaced, so cancelAll reaches every task this instance
     * started.
     */
    private RxTaskManager requestQueue = new RxTaskManager();

    @Override
    public void cancelAll() {
        this.requestQueue.cancelAll();
    }

    @Override
    public void queryStringValue(final String deviceId, final String key, Handler callback) {
        this.requestQueue.subscribeTask(new HandlerSubscriber(callback) {
            @Override
            public void execute() throws BusinessException {
                String result = ProviderFactory.getSaasProvider().queryStringValue(deviceId, key, TIMEOUT_MS);
                Handler handler = getHandler();
                if (handler != null) {
                    // Message 1 carries the returned string, which may be null.
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        });
    }

    @Override
    public void shareDevice(final String deviceId, final String account, final List<String> roleIds, Handler callback) {
        this.requestQueue.subscribeTask(new HandlerSubscriber(callback) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ProviderFactory.getSaasProvider().cancelShareToUsers(deviceId, account, roleIds, TIMEOUT_MS);
                Handler handler = getHandler();
                if (handler != null) {
                    // The result is boxed as a Boolean so it can travel as the message object.
                    handler.obtainMessage(1, Boolean.valueOf(result)).sendToTarget();
                }
            }
        });
    }

    @Override
    public void queryStringList(final String deviceId, final String key, Handler callback) {
        this.requestQueue.subscribeTask(new HandlerSubscriber(callback) {
            @Override
            public void execute() throws BusinessException {
                List<String> result = ProviderFactory.getSaasProvider().queryStringList(deviceId, key, TIMEOUT_MS);
                Handler handler = getHandler();
                if (handler != null) {
                    // Message 1 carries the returned list as given by the provider.
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        });
    }
}
