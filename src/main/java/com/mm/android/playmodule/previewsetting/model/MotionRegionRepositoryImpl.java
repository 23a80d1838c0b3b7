/*
 * Runs motion-region load and save requests against the provider from getSaasProvider as tasks on
 * an RxTaskManager. Each result is posted to the caller's Handler as message what 1: load posts
 * the MotionRegionInfo object, and save posts the Boolean that setMotionRegion returns.
 * releaseResources cancels pending tasks and drops the executor.
 */
package com.mm.android.playmodule.previewsetting.model;

import android.os.Handler;
import android.os.Message;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.mobilecommon.task.RxTaskManager;

public class MotionRegionRepositoryImpl implements MotionRegionRepository {
    /**
     * 15000 ms, passed to both provider calls.
     */
    private static final int TIMEOUT_MS = 1000 * 15;

    private RxTaskManager executor = new RxTaskManager();

    @Override
    public void loadMotionRegion(final String deviceId, final String channelId, Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                MotionRegionInfo data = ProviderFactory.getSaasProvider().getMotionRegion(deviceId, channelId,
                        TIMEOUT_MS);

                // getHandler can return null; the loaded data is then dropped without any message.
                Handler handler = getHandler();
                if (handler != null) {
                    Message msg = handler.obtainMessage(1, data);
                    msg.sendToTarget();
                }
            }
        };

        executor.subscribeTask(task);
    }

    @Override
    public void saveMotionRegion(final String deviceId, final String channelId, final String data, Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean success = ProviderFactory.getSaasProvider().setMotionRegion(deviceId, channelId, data, TIMEOUT_MS);

                // The save result is likewise dropped when no handler is available.
                Handler handler = getHandler();
                if (handler != null) {
                    Message msg = handler.obtainMessage(1, success);
                    msg.sendToTarget();
                }
            }
        };

        executor.subscribeTask(task);
    }

    @Override
    public void releaseResources() {
        // After release executor is null, so load and save must not be called again; a second
        // release does nothing.
        if (executor != null) {
            executor.cancelAll();
            executor = null;
        }
    }
}
