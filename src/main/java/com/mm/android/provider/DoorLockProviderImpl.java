/*
 * Carries out door-lock operations by sending open-door and call-action requests for a uuid to the
 * SaaS provider from inside BusinessRunnable subclasses, then posting what 1 with the boolean
 * result to the handler. init and release do nothing.
 */
package com.mm.android.provider;

import android.content.Context;
import android.os.Handler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.device.DeviceOperator;
import com.mm.android.mobilecommon.exception.BusinessException;

@Route(path = "/apiModule/provider/DoorLockProvider")
public class DoorLockProviderImpl implements DeviceOperator {
    public DoorLockProviderImpl() {
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void openDoor(final String uuid, Handler handler) {
        // execute declares BusinessException and has no catch, so a failure is left to
        // BusinessRunnable and no what 1 is posted.
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                // Sends the full uuid rather than a split serial, with 30000 as the last argument
                // where the channel provider passes 15000.
                boolean result = ProviderFactory.getSaasProvider().openDoor(uuid, 30000);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }

            }
        };
    }

    @Override
    public void sendCallAction(final String uuid, final String action, Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                // The call action (answer, hang-up, refuse) is sent with the uuid (CallDevAction).
                // Success is posted as what 1 with the boolean.
                boolean result = ProviderFactory.getSaasProvider().callDeviceAction(uuid, action, 30000);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }

            }
        };
    }

    @Override
    public void release() {
    }

}
