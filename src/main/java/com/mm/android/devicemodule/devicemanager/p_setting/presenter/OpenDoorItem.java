/*
 * Presents a switch row for a channel's beOpenedDoor setting. The constructor decides visibility
 * and enabled state, load reads the current switch value, and onClick asks the device to flip it.
 * Both requests go through the device net provider with a BaseWeakHandler that starts loading
 * before handling and stops it when the reply is ready. The checked state changes only after the
 * device confirms, and release cancels both handlers.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;


import com.mm.android.devicemodule.R;
import android.os.Message;
import android.view.View;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemanager.contract.DeviceSettingContract;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class OpenDoorItem<T extends DeviceSettingContract.View> extends BasePresenter<T> {

    protected DHChannel channel;
    protected BaseHandler loadTask;
    protected BaseHandler setTask;

    public OpenDoorItem(T hostRef, DHChannel channel) {
        super(hostRef);
        this.channel = channel;
        if (this.channel == null) return;
        // Hidden when P2P login is enabled, when the channel is offline, or when its device lacks
        // the BeOpenedDoor ability.
        boolean capable = !(DeviceLoginUtil.isP2PEnabled() || DeviceUtils.isChannelOffline(this.channel) || !this.channel.hasAbilityInDevice("BeOpenedDoor"));
        state.setVisible(capable);
        if (!capable) return;
        // A shared channel without the seniorConfigure function is shown but disabled.
        boolean disable = this.channel.isShared() && !DeviceUtils.isChannelFunctionAllowed(this.channel, DHDevice.Function.seniorConfigure.name());
        state.setEnabled(!disable);
        state.setName(this.hostRef.get().getContext().getString(R.string.device_manager_push_open_door_message));
    }

    @Override
    public void load() {
        // Dropping the pending read keeps a late reply from overwriting newer state.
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
                    // Recomputes enabled with the constructor's rule, undoing a disable left by an
                    // earlier failed read.
                    state.setEnabled(!(channel.isShared() && !DeviceUtils.isChannelFunctionAllowed(channel, DHDevice.Function.seniorConfigure.name())));
                }else if(hostRef.get().isViewAlive()){
                    state.setDescription(hostRef.get().getContext().getString(R.string.device_manager_load_failed));
                    // A failed read disables the switch so it cannot be toggled from an unknown
                    // value.
                    state.setEnabled(false);
                }
            }
        };
        ProviderFactory.getDHDeviceNetProvider().getAbilityStatus(channel.getDeviceId(), channel.getChannelId(), DHDevice.AbilitysSwitch.beOpenedDoor.name(),loadTask);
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
                        // On a true reply the local value is flipped, not re-read; a false reply
                        // keeps it and shows a network toast.
                        state.setChecked(!state.isChecked());
                    }else{
                        hostRef.get().showToast(R.string.mobile_common_bec_common_network_unusual);
                    }
                }else{
                    hostRef.get().showToast(R.string.mobile_common_bec_common_network_unusual);
                }
            }
        };
        // Requests the inverse of the shown value; for example, checked true sends false, and a
        // true reply then sets checked to false.
        ProviderFactory.getDHDeviceNetProvider().setAbilityStatus(channel.getDeviceId(), channel.getChannelId(), DHDevice.AbilitysSwitch.beOpenedDoor.name(),!state.isChecked(), setTask);
    }

    @Override
    public void release() {
        // Removing callbacks as well as cancelling drops any messages already queued.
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
