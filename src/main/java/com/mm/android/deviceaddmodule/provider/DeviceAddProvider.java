/*
 * Wraps NetSDK device searching behind the DeviceAddView interface and reports results to a
 * MessageHandler as messages with what=1. saveDevice starts a search whose callback posts each
 * found device. updateDevice and isDeviceOnline both stop a search by its handle. bindDevice runs
 * a worker loop that stops the previous search and starts a new one each pass while the network is
 * connected. setLoading configures SDK logging on the provider's worker, and finish stops
 * DeviceAddManager if it is active.
 */
package com.mm.android.deviceaddmodule.provider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.LOG_SET_PRINT_INFO;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.deviceadd.DeviceAddView;
import com.mm.android.deviceaddmodule.control.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.DeviceConnectionHelper;
import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.base.Callback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.mobilecommon.utils.Logger2;

@Route(path = "/DeviceAddModule/provider/DeviceAddProvider")
public class DeviceAddProvider extends BaseProvider implements DeviceAddView {

    @Override
    public long saveDevice(Callback callback) {
        // Throws ClassCastException unless callback is a MessageHandler or null; with a null
        // handler, found devices are simply dropped.
        final MessageHandler handler = (MessageHandler) callback;
        long l = INetSDK.StartSearchDevices(new CB_fSearchDevicesCB() {

            @Override
            public void invoke(DEVICE_NET_INFO_EX deviceNetInfo) {
                if (handler != null) {
                    // Runs on the SDK's callback thread; posting through the handler hands each
                    // DEVICE_NET_INFO_EX to the handler's thread.
                    handler.obtainMessage(1, deviceNetInfo).sendToTarget();
                }
            }
        });

        // A zero handle means the search did not start; it is still returned, so callers must
        // check for it.
        if (l == 0) {
            // Masking clears the top bit so the code logs as non-negative, e.g. 0x80000017 becomes
            // 23.
            Logger2.log("28140", "error： " + (INetSDK.GetLastError()&0x7fffffff));
        }
        return l;
    }

    @Override
    public void finish() {
        if (DeviceAddManager.getInstance().isActive()) {
            DeviceAddManager.getInstance().stop();
        }
    }

    @Override
    public void updateDevice(final long handle, Callback callback) {
        final MessageHandler handler = (MessageHandler) callback;
        HandlerSubscriber o = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // Runs on the provider's worker via submit; the stop result is posted as a Boolean
                // with what=1.
                boolean ret = INetSDK.StopSearchDevices(handle);
                if (handler != null) {
                    handler.obtainMessage(1, ret).sendToTarget();
                }
            }
        };
        getProvider().submit(o);
    }

    @Override
    public void bindDevice(final Callback resultHandler, Callback callback) {
        final MessageHandler handler = (MessageHandler) callback;
        HandlerSubscriber o = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // Restart the device search about once a second while connected, until canceled
                long time = 0l;
                long handle = 0l;
                // handler is dereferenced without a null check, so bindDevice needs a non-null
                // callback; cancellation is seen only once per pass.
                while (!handler.isCanceled()) {
                    time++;
                    if(DeviceConnectionHelper.isConnected(ProviderFactory.getAppProvider().getAppContext())) {
                        if (time % 5l  == 0) {}
                        // The previous search is stopped before a new one starts, so at most one
                        // handle stays open; the first pass skips this because handle starts at 0.
                        if (handle != 0) {
                            isDeviceOnline(handle);
                        }
                        handle = saveDevice(resultHandler);
                        // Every new handle, including 0 on failure, is posted so the receiver can
                        // stop the last one after canceling.
                        handler.obtainMessage(1, handle).sendToTarget();

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        getProvider().submit(o);
    }

    @Override
    public void setLoading(final boolean loading) {
        HandlerSubscriber o = new HandlerSubscriber(null) {
        @Override
        public void execute() throws BusinessException {
            LOG_SET_PRINT_INFO logInfo = new LOG_SET_PRINT_INFO();
            // When loading is false the info keeps its defaults before LogOpen is called.
            if (loading) {
                logInfo.bSetPrintStrategy = true;
                logInfo.nPrintStrategy = 1;
            }
            INetSDK.LogOpen(logInfo);
            }
        };
        getProvider().submit(o);
    }

    @Override
    public String getConfigCachePath() {
        return ProviderFactory.getAppProvider().getAppContext().getCacheDir().getPath();
    }

    @Override
    public boolean isDeviceOnline(long l) {
        return INetSDK.StopSearchDevices(l);
    }
}
