/*
 * Decides whether a device must be woken before its settings load. If so, it shows the countdown
 * dialog and listens to the device provider's messages for that device. The device is read once
 * from DeviceRepository in the constructor and may be null, in which case both checks skip the
 * dialog. The WakeUpCallback runs either at once or when the countdown ends. Cancelling the dialog
 * finishes the activity instead, and release stops the dialog, its timer and the handler.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;


import com.mm.android.devicemodule.R;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.Toast;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class WakeUpHelper {

    private Activity activity;
    private DHDevice device;
    private WakeUpCountdownDialog dialog;
    private WakeUpCallback listener;
    /**
     * Set by release so that messages still queued for messageHandler are ignored.
     */
    private boolean cancelled = false;

    public WakeUpHelper(Activity activity, String deviceId){
        this.activity = activity;
        this.device = new DeviceRepository().getDevice(deviceId);
    }

    // The device counts as sleeping if it or its channel "0" reports the sleep status
    private boolean isSleeping(){
        if(device == null){
            return false;
        }else if("sleep".equalsIgnoreCase(device.getStatus())){
            return true;
        }else{
            // This point is reached only when the device status is not sleep. With no cached
            // channel "0", the fallback always returns false.
            DHChannel channel = ProviderFactory.getDeviceCacheManager().getChannel(device.getDeviceId(), "0");
            return channel == null ? "sleep".equalsIgnoreCase(device.getStatus()) : "sleep".equalsIgnoreCase(channel.getStatus());
        }
    }

    private boolean supportsDormant() {
        // A null or offline device never gets the dialog, even when it has the Dormant ability.
        return device == null ? false : !"offline".equalsIgnoreCase(device.getStatus()) && device.hasAbility("Dormant");
    }

    private void showWakeUpDialog() {
        dialog = new WakeUpCountdownDialog(activity, device.getDeviceId());
        // Registering under the device id routes the provider's messages for this device to
        // messageHandler while the countdown is shown.
        ProviderFactory.getDeviceProvider().registerHandler(device.getDeviceId(),messageHandler);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.finish();
            }
        });
        dialog.setFinishListener(new WakeUpCountdownDialog.CountdownFinishListener() {
            @Override
            public void onFinished() {
                // onDone fires only after the full countdown; a successful message does not end it
                // early.
                if (listener != null) {
                    listener.onDone();
                }
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    public void release() {
        cancelled = true;
        // Dismissing cancels the countdown timer, so onDone cannot arrive after release. The
        // listener is cleared only when a dialog exists.
        if (dialog != null) {
            dialog.dismiss();
            dialog.setFinishListener(null);
            dialog.setOnCancelListener(null);
            dialog = null;
            listener = null;
        }

        if (messageHandler != null){
            messageHandler.releaseResources();
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
    }

    public void wakeUp(WakeUpCallback listener) {
        this.listener = listener;
        // Without dormant support the callback runs synchronously, before wakeUp returns.
        if (supportsDormant()) {
            showWakeUpDialog();
        } else{
            if (this.listener != null) {
                this.listener.onDone();
            }
        }
    }

    public void wakeUpIfSleeping(WakeUpCallback listener){
        this.listener = listener;
        if (isSleeping()) {
            showWakeUpDialog();
        } else {
            if(this.listener != null){
                this.listener.onDone();
            }
        }
    }

    public interface WakeUpCallback {
        void onDone();
    }

    private BaseHandler messageHandler = new BaseHandler(){
        @Override
        public void onHandleMessage(Message msg) {
            if(cancelled){
                return;
            }
            // A what of 1 carrying false falls through to default. Any other what also shows the
            // failure toast.
            switch (msg.what){
                case 1:
                    // only a response carrying true counts as a successful wake-up
                    if((boolean)msg.obj){
                        return;
                    }
                default:
                    Toast.makeText(activity, activity.getString(R.string.device_manager_wake_up_failed), Toast.LENGTH_SHORT).show();
                    return;
            }
        }
    };
}
