/*
 * Drives one settings row for a device's breathing-light switch. The constructors decide
 * visibility and enablement from a device or a channel, and bindDevice records the device id and
 * the title. load reads the current switch value into the row's checked state, and onClick asks
 * the server to flip it. Each network call reports back through a weak handler kept in a field, so
 * a repeated load or click cancels the earlier handler; release cancels both and clears their
 * queued messages. A reply changes the row only while the host view is still alive.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;


import com.mm.android.devicemodule.R;
import android.os.Message;
import android.view.View;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemanager.contract.PresenterContract;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class BreathingLightPresenter<T extends PresenterContract.DeviceSettingView> extends BasePresenter<T> {

    protected String deviceId;
    protected BaseHandler switchCallback;
    protected BaseHandler loadCallback;

    public BreathingLightPresenter(T host, DHChannel channel){
        super(host);
        if (channel != null) {
            // Recorder devices hide the row. For other devices bindDevice recomputes visibility
            // afterwards, so its value is the one that remains.
            boolean near = !DeviceUtils.isRecorderDevice(channel.getDhDevice());
            state.setVisible(near);
            if (near) {
                // The row is enabled when the channel is not shared, or when it is shared but
                // grants the configure function; bindDevice never changes enablement.
                boolean error = !channel.isShared() || DeviceUtils.isChannelFunctionAllowed(channel, DHDevice.Function.configure.name());
                bindDevice(channel.getDhDevice());
                state.setEnabled(error);
            }
        }
    }

    public BreathingLightPresenter(T host, DHDevice dhDevice) {
        super(host);
        if (dhDevice != null) {
            // Devices for which isAgwDevice holds hide the row and are never bound. All others go
            // through bindDevice, whose support check sets the final visibility.
            boolean enable = !DeviceUtils.isAgwDevice(dhDevice);
            state.setVisible(enable);
            if (enable) {
                bindDevice(dhDevice);
            }
        }
    }

    @Override
    public void load() {
        // Cancelling the previous handler first keeps a late reply from an older query from
        // overwriting the row.
        if (loadCallback != null) {
            loadCallback.cancel();
            loadCallback = null;
        }
        loadCallback = new BaseWeakHandler<T>(hostRef) {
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
                if (!hostRef.get().isViewAlive()){
                    return;
                }
                // what == 1 carries the switch value as a Boolean in obj. Any other code shows the
                // failed text and disables the row, so the user cannot toggle an unknown state.
                if (msg.what == 1) {
                    boolean switchOpen = (boolean) msg.obj;
                    state.setChecked(switchOpen);
                } else {
                    state.setContent(hostRef.get().getHostContext().getString(R.string.device_manager_load_failed));
                    state.setEnabled(false);
                }
            }
        };
        ProviderFactory.getDHDeviceNetProvider().queryAbilitySwitch(deviceId, DHDevice.AbilitysSwitch.breathingLight.name(), loadCallback);
    }

    @Override
    public void onClick(View v) {
        if(switchCallback != null){
            switchCallback.cancel();
            switchCallback = null;
        }
        switchCallback = new BaseWeakHandler<T>(hostRef){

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
                if (!hostRef.get().isViewAlive()){
                    return;
                }
                // On success obj tells whether the device accepted the change, and only then is
                // the local checked state flipped (for example false becomes true). A refusal or a
                // failure leaves the switch unchanged and shows a network toast.
                if (msg.what == 1) {
                    boolean flag = (boolean) msg.obj;
                    if (flag) {
                        state.setChecked(!state.isChecked());
                    }else {
                        hostRef.get().showToast(R.string.mobile_common_bec_common_network_unusual);
                    }
                }else {
                    hostRef.get().showToast(R.string.mobile_common_bec_common_network_unusual);
                }
            }
        };
        // The requested value is the opposite of the current checked state, read before any reply
        // arrives.
        ProviderFactory.getDHDeviceNetProvider().setAbilitySwitch(deviceId, DHDevice.AbilitysSwitch.breathingLight.name(), !state.isChecked(), switchCallback);
    }

    protected void bindDevice(DHDevice dhDevice) {
        if (dhDevice != null) {
            // Visible only when the device is not reported offline (compared case-insensitively),
            // lists the BreathingLight ability and, when P2P login is enabled, has no shared
            // channel.
            boolean supportBreathingLight = !"offline".equalsIgnoreCase(dhDevice.getStatus())
                    && dhDevice.hasAbility("BreathingLight")
                    && (!DeviceLoginUtil.isP2PEnabled() || !DeviceUtils.hasSharedChannel(dhDevice));
            state.setVisible(supportBreathingLight);
            if (supportBreathingLight) {
                // deviceId is assigned only for supported devices; it is the id that both network
                // calls send.
                this.deviceId = dhDevice.getDeviceId();
                String name = hostRef.get().getHostContext().getString(R.string.device_manager_device_light);
                state.setTitle(name);
            }
        }
    }

    @Override
    public void release() {
        if (switchCallback != null) {
            switchCallback.cancel();
            // Beyond cancelling, removing every queued callback and message stops a reply that was
            // already posted from reaching the row after release.
            switchCallback.removeCallbacksAndMessages(null);
            switchCallback = null;
        }
        if (loadCallback != null) {
            loadCallback.cancel();
            loadCallback.removeCallbacksAndMessages(null);
            loadCallback = null;
        }
    }

}
