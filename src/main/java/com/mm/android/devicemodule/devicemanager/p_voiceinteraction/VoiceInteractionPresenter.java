/*
 * Drives the speech interaction switch for one device: it reads the current on/off value through
 * the model, flips it on click, and pushes each confirmed value to the view. Results arrive on two
 * weak handlers, pendingTask for reads and statusTask for writes. Both update the inherited state,
 * then call refreshSettingItems and setSpeechEnableResult on the host. restoreState decides
 * whether a value passed in a bundle is enough or a read is needed, and release cancels both
 * handlers and frees the model.
 */
package com.mm.android.devicemodule.devicemanager.p_voiceinteraction;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.VoiceInteractionContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BasePresenter;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class VoiceInteractionPresenter<T extends VoiceInteractionContract.View, F extends DeviceModel>
        extends BasePresenter<T> {
    /**
     * Created only when a device is given, and set to null by release.
     */
    protected F model;

    protected DHDevice device;

    public VoiceInteractionPresenter(T view, DHDevice device) {
        super(view);
        this.device = device;
        if(this.device != null){
            this.model = (F) new DeviceRepository();
            // Devices with a shared channel get the switch disabled.
            boolean enable = !DeviceUtils.hasSharedChannel(this.device);
            state.setEnabled(enable);
            state.setTitle(hostRef.get().getHostContext().getString(R.string.device_manager_voice_interaction));
            state.setSummary(hostRef.get().getHostContext().getString(R.string.device_manager_voice_interaction_tip));
        }
    }

    /**
     * Holds the current read handler so a new load can cancel a reply still in flight.
     */
    protected BaseHandler pendingTask;

    @Override
    public void load() {
        if(device != null){
            if (pendingTask != null) {
                pendingTask.cancel();
                pendingTask = null;
            }
            pendingTask = new BaseWeakHandler<T>(this.hostRef) {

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
                    // Drops the reply once the view is gone.
                    if (!hostRef.get().isViewAlive()) {
                        return;
                    }
                    if (msg.what == 1) {
                        // 1 means speech interaction is on
                        int checked = (int) msg.obj;
                        state.setChecked(checked == 1);
                        hostRef.get().refreshSettingItems(state.isChecked());
                        hostRef.get().setSpeechEnableResult(state.isChecked());
                    } else {
                        // Any other what value counts as a failed read and only sets an error tip.
                        state.setErrorTip(hostRef.get().getHostContext().getString(R.string.device_manager_load_failed));
                    }
                }
            };

            model.getSpeechState(device.getDeviceId(),"",pendingTask);
        }

    }

    @Override
    public void restoreState(Bundle bundle) {
        // -1 marks the key as absent. For example, a bundle holding 1 checks the switch without a
        // network read, while no key triggers load. Values other than -1, 0 and 1 change nothing.
        int shareEnable = -1;
        if(bundle != null && bundle.containsKey("SPEECH_INTERACTION_ENABLE"))
            shareEnable = bundle.getInt("SPEECH_INTERACTION_ENABLE");
        if (shareEnable == 1) {
            state.setChecked(true);
            hostRef.get().refreshSettingItems(true);
        } else if(shareEnable == 0) {
            state.setChecked(false);
            hostRef.get().refreshSettingItems(false);
        } else if(shareEnable == -1)
        {
            load();
        }
    }

    /**
     * Created in a field initializer, which runs after super(view) returns, so it captures hostRef
     * as it stands then.
     */
    protected BaseHandler statusTask = new BaseWeakHandler<T>(this.hostRef) {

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
            if (!hostRef.get().isViewAlive()) {
                return;
            }
            if (msg.what == 1) {
                // obj is a Boolean success flag; the local value flips only on success, so a
                // failed write leaves the switch where it was.
                boolean isSucess = (boolean) msg.obj;
                if(isSucess) {
                    state.setChecked(!state.isChecked());
                    hostRef.get().refreshSettingItems(state.isChecked());
                    hostRef.get().setSpeechEnableResult(state.isChecked());
                }else {
                    hostRef.get().showToast(R.string.mobile_common_bec_common_network_unusual);
                }
            } else {
                hostRef.get().showToast(R.string.mobile_common_bec_common_network_unusual);
            }
        }
    };
    /**
     * Requests the opposite of the current speech state.
     */
    @Override
    public void onClick(View v) {
        if(device != null){
            // Sends 1 when the switch is off and 0 when it is on; the state changes only when
            // statusTask reports success.
            model.setSpeechState(device.getDeviceId(),"",!state.isChecked()?1:0,statusTask);
        }
    }

    @Override
    public void release() {
        // Cancelling both handlers and clearing their queued messages keeps late replies from
        // reaching a view being torn down. Nothing may call load or onClick after this, since
        // model is null.
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask.removeCallbacksAndMessages(null);
            pendingTask = null;
        }
        if (statusTask != null) {
            statusTask.cancel();
            statusTask.removeCallbacksAndMessages(null);
            statusTask = null;
        }
        if(model != null){
            model.releaseResources();
            model = null;
        }
    }
}
