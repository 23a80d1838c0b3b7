/*
 * Drives the auto zoom focus switch row of a channel's settings. The constructor enables the row
 * only when the device reports the ZoomFocus ability. load reads the current switch value from the
 * network provider, and onClick sends the flipped value. Each request replies to its own weak
 * handler. That handler sets the row's loading flag in onBeforeHandle and clears it in
 * onMessageReady, and it writes the result into the shared SettingItemState only while the view is
 * alive. release cancels both handlers.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;


import com.mm.android.devicemodule.R;
import android.os.Message;
import android.view.View;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.contract.DeviceSettingContract2;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class AutoZoomPresenter<T extends DeviceSettingContract2.View2> extends BasePresenter<T> {

    protected DHChannel channel;
    /**
     * autoZoomTask serves load and toggleTask serves onClick. Each is cancelled and dropped before
     * a new one is made, so at most one handler per field is held.
     */
    protected BaseHandler autoZoomTask, toggleTask;

    public AutoZoomPresenter(T host, DHChannel channel) {
        super(host);
        this.channel = channel;
        if (null != this.channel) {
            boolean enable = channel.hasAbilityInDevice("ZoomFocus");
            state.setEnabledFlag(enable);
            if (enable) {
                state.setTitle(hostRef.get().getHostContext().getString(R.string.device_manager_auto_zoom));
            }
        }
    }

    @Override
    public void load() {
        if (null != autoZoomTask) {
            autoZoomTask.cancel();
            autoZoomTask = null;
        }

        autoZoomTask = new BaseWeakHandler<T>(hostRef) {
            @Override
            public void onMessageReady() {
                stopLoading();
            }

            @Override
            protected void onBeforeHandle() {
                startLoading();
            }

            @Override
            protected void processMessage(Message message) {
                if (hostRef.get().isViewAlive()) {
                    // what == 1 carries the switch value as a Boolean in obj. Any other what is a
                    // failed read, which shows the load-failed subtitle and makes the row
                    // unclickable, so a value that was never read cannot be flipped.
                    if (message.what == 1) {
                        boolean checked = (boolean) message.obj;
                        state.setChecked(checked);
                        state.setClickable(true);
                    } else {
                        state.setSubtitle(hostRef.get().getHostContext().getString(R.string.device_manager_load_failed));
                        state.setClickable(false);
                    }
                }
            }
        };
        ProviderFactory.getDHDeviceNetProvider().getAbilitySwitchStatus(channel.getDeviceId(), channel.getChannelId(), DHDevice.AbilitysSwitch.autoZoomFocus.name(), autoZoomTask);
    }

    @Override
    public void onClick(View v) {
        if (null != toggleTask) {
            toggleTask.cancel();
            toggleTask = null;
        }

        // Captured before the request so the reply applies the value that was asked for. For
        // example, an unchecked row asks for true and becomes checked only after a reply reporting
        // success.
        final boolean requested = !state.isChecked();
        toggleTask = new BaseWeakHandler<T>(hostRef) {

            @Override
            public void onMessageReady() {
                stopLoading();
            }

            @Override
            protected void onBeforeHandle() {
                startLoading();
            }

            @Override
            protected void processMessage(Message message) {
                if (hostRef.get().isViewAlive()) {
                    // A reply reporting false and a failed request both leave the row unchanged
                    // and show the network toast.
                    if (message.what == 1) {
                        boolean succeed = (boolean) message.obj;
                        if (succeed) {
                            state.setChecked(requested);
                        } else {
                            hostRef.get().showToast(R.string.mobile_common_bec_common_network_unusual);
                        }
                    } else {
                        hostRef.get().showToast(R.string.mobile_common_bec_common_network_unusual);
                    }
                }
            }
        };
        // This requests the inverse of the current state. On success the row is set to the
        // requested value.
        ProviderFactory.getDHDeviceNetProvider().setAbilitySwitchStatus(channel.getDeviceId(), channel.getChannelId(), DHDevice.AbilitysSwitch.autoZoomFocus.name(), requested, toggleTask);
    }

    @Override
    public void release() {
        if (null != autoZoomTask) {
            autoZoomTask.cancel();
            // removeCallbacksAndMessages(null) clears every pending message and callback of this
            // handler, so no queued reply is handled after release.
            autoZoomTask.removeCallbacksAndMessages(null);
            autoZoomTask = null;
        }

        if (null != toggleTask) {
            toggleTask.cancel();
            toggleTask.removeCallbacksAndMessages(null);
            toggleTask = null;
        }
    }
}
