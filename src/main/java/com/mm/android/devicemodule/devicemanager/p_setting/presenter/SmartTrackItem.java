/*
 * Switch row for a channel's smartTrack setting, following the same read-then-toggle pattern
 * through the device net provider. Each confirmed value is also pushed to the host view through
 * updateAutoZoom. The constructor sets enabled from whether the channel is senior-configurable and
 * sets the name, without touching visibility. load reads the current value, onClick requests the
 * inverse and flips local state on success, and release cancels both handlers.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;


import com.mm.android.devicemodule.R;
import android.os.Message;
import android.view.View;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.contract.DeviceSettingContract2;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class SmartTrackItem<T extends DeviceSettingContract2.View2> extends BasePresenter<T> {

    protected DHChannel channel;
    protected BaseHandler loadTask;
    protected BaseHandler setTask;

    public SmartTrackItem(T hostRef, DHChannel channel) {
        super(hostRef);
        this.channel = channel;
        if (this.channel == null) return;
        // Channels that are not senior-configurable stay visible but disabled; a null channel
        // returns before the name is set.
        boolean capable = DeviceUtils.isChannelSeniorConfigurable(this.channel);
        state.setEnabled(capable);

        state.setName(this.hostRef.get().getContext().getString(R.string.device_manager_smart_track));
    }

    @Override
    public void load() {
        // Cancelling the old read keeps a late reply from overwriting newer state.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
        loadTask = new BaseWeakHandler<T>(hostRef) {
            @Override
            public void onMessageReady(){
                stopLoading();
            }

            @Override
            protected void onBeforeHandle() {
                startLoading();
            }

            @Override
            protected void processMessage(Message msg) {
                if (hostRef.get().isViewAlive() && msg.what == 1) {
                    boolean open = (boolean) msg.obj;
                    state.setChecked(open);
                    // The host view gets the loaded value so its auto-zoom matches the switch.
                    hostRef.get().updateAutoZoom(open);
                }else if(hostRef.get().isViewAlive()){
                    state.setDescription(hostRef.get().getContext().getString(R.string.device_manager_load_failed));
                    // A failed read disables the switch.
                    state.setEnabled(false);
                }
            }
        };
        ProviderFactory.getDHDeviceNetProvider().getAbilityStatus(channel.getDeviceId(), channel.getChannelId(), DHDevice.AbilitysSwitch.smartTrack.name(),loadTask);
    }

    @Override
    public void onClick(View v) {
        if(setTask != null){
            setTask.cancel();
            setTask = null;
        }
        setTask = new BaseWeakHandler<T>(hostRef) {
            @Override
            public void onMessageReady(){
                stopLoading();
            }

            @Override
            protected void onBeforeHandle() {
                startLoading();
            }

            @Override
            protected void processMessage(Message msg) {
                if(!hostRef.get().isViewAlive())return;
                if(msg.what == 1){
                    if((boolean) msg.obj){
                        // The flip comes first because updateAutoZoom is given the state read
                        // after it.
                        state.setChecked(!state.isChecked());
                        hostRef.get().updateAutoZoom(state.isChecked());
                    }else{
                        hostRef.get().showToast(R.string.mobile_common_bec_common_network_unusual);
                    }
                }else{
                    hostRef.get().showToast(R.string.mobile_common_bec_common_network_unusual);
                }
            }
        };
        // Sends the inverse of the shown value; for example, unchecked sends true.
        ProviderFactory.getDHDeviceNetProvider().setAbilityStatus(channel.getDeviceId(), channel.getChannelId(), DHDevice.AbilitysSwitch.smartTrack.name(),!state.isChecked(), setTask);
    }

    @Override
    public void release() {
        // Both handlers are cancelled and their queued messages removed.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask.removeCallbacksAndMessages(null);
            loadTask = null;
        }
        if (setTask != null) {
            setTask.cancel();
            setTask.removeCallbacksAndMessages(null);
            setTask = null;
        }
    }
}
