/*
 * Runs siren, sound-camera status and encryption-key requests for a device off the caller's
 * thread. Each method wraps one SaasProvider call in a HandlerSubscriber, passing 15000 as the
 * call's last argument, and submits it to taskRunner. The returned object is posted as a message
 * with what 1. init must run first, since it creates taskRunner. Every method posts without
 * checking handler, so callers must pass a non-null one.
 */
package com.mm.android.devicemodule.base.devicenet;

import android.content.Context;
import android.os.Handler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.device2.DeviceSettingsModel;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.mobilecommon.task.RxTaskManager;

@Route(path = "/DHDeviceModule/provider/DHChannelNetProvider")
public class ChannelNetProvider implements DeviceSettingsModel {
    /**
     * Created in init and shared by all requests; calls made before init find it null.
     */
    RxTaskManager taskRunner;

    @Override
    public void init(Context context) {
        taskRunner = new RxTaskManager();
    }

    @Override
    public void release() {

    }

    /**
     * Posts the Boolean outcome of stopping the siren, whereas startSiren and querySiren post
     * status objects.
     */
    @Override
    public void stopSiren(final String deviceId, final Handler handler) {
        HandlerSubscriber subscription = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ProviderFactory.getSaasProvider().stopSiren(deviceId, 15000);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
        taskRunner.subscribeTask(subscription);
    }

    /**
     * Takes a channel id, unlike startSiren and querySiren, which pass the client's local time
     * string instead.
     */
    @Override
    public void querySirenLightsStatus(final String deviceId, final String channelId, final Handler handler) {
        HandlerSubscriber subscription = new HandlerSubscriber(handler){
            @Override
            public void execute() throws BusinessException {
                SoundCameraStatusInfo result= ProviderFactory.getSaasProvider().getSoundCameraStatus(deviceId,channelId, 15000);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
        taskRunner.subscribeTask(subscription);

    }

    /**
     * Starts the siren and posts the SoundCameraStatusInfo the server returns, so the caller gets
     * the new state and not just a success flag.
     */
    @Override
    public void startSiren(final String deviceId, final String clientLocalTime, final Handler handler) {
        HandlerSubscriber subscription = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                SoundCameraStatusInfo result = ProviderFactory.getSaasProvider().startSiren(deviceId, clientLocalTime, 15000);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
        taskRunner.subscribeTask(subscription);
    }

    @Override
    public void querySiren(final String deviceId, final String clientLocalTime, final Handler handler) {
        HandlerSubscriber subscription = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // The returned SoundCameraStatusInfo is posted rather than a Boolean.
                SoundCameraStatusInfo result = ProviderFactory.getSaasProvider().refreshSoundCameraStatus(deviceId, clientLocalTime, 15000);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
        taskRunner.subscribeTask(subscription);
    }

    /**
     * Passes the password straight to verifyEncrypt and posts the VerifyEncryptInfo it returns as
     * the message object.
     */
    @Override
    public void verifyEncryptKey(final String deviceId, final String password, final Handler handler) {
        HandlerSubscriber subscription = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {

                VerifyEncryptInfo verifyEncryptInfo = ProviderFactory.getSaasProvider().verifyEncrypt
                        (deviceId, password, 15000);
                handler.obtainMessage(1, verifyEncryptInfo).sendToTarget();
            }
        };
        taskRunner.subscribeTask(subscription);
    }
}
