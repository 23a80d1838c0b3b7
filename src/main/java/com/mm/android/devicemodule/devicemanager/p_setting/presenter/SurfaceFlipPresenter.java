/*
 * Drives the image flip switch of one channel. The constructor works out whether the row applies
 * to the channel and, if it does, creates the repository and greys out the row for shared channels
 * without configure permission. load reads the current reverse mode, and a click asks for the
 * opposite mode. Each successful reply updates the checked state and also the overturn status held
 * in the device cache, so anything reading that cache sees Reverse or Normal matching the switch.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;


import com.mm.android.devicemodule.R;
import android.os.Message;
import android.view.View;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemanager.contract.PresenterContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class SurfaceFlipPresenter<T extends PresenterContract.DeviceSettingView,F extends DeviceModel> extends BasePresenter<T> {
    protected F model;

    protected DHChannel channel;

    protected BaseWeakHandler loadCallback;
    protected BaseWeakHandler setCallback;

    public SurfaceFlipPresenter(T pView, DHChannel dhChannel) {
        super(pView);

        this.channel = dhChannel;
        if (this.channel != null) {
            // Enabled only for an online channel that is not shared under P2P login, whose device
            // is not Ihg, not doorbell-named and not K5, and which is not a recorder when P2P
            // login is off.
            this.state.setEnabledFlag(!DeviceUtils.isChannelOffline(channel) && (!DeviceLoginUtil.isP2PEnabled() || !channel.isShared())
                    && !DeviceUtils.isIhgDevice(this.channel.getDhDevice()) && !DeviceUtils.isDoorbellName(this.channel.getDhDevice())
                    && !DeviceUtils.isK5Model(channel.getDhDevice()) && (DeviceLoginUtil.isP2PEnabled()
                    || !DeviceUtils.isRecorderDevice(dhChannel.getDhDevice())));
            if (this.state.isEnabledFlag()) {
                this.state.setTitle(hostRef.get().getHostContext().getString(R.string.device_manager_surface_flip));
                this.state.setTag(hostRef.get().getHostContext().getString(R.string.device_manager_surface_flip_tip));
                model = (F) new DeviceRepository();
                // 共享设备过滤  显示为置灰
                boolean shared = channel.isShared() && !DeviceUtils.isChannelFunctionAllowed(channel, DHDevice.Function.configure.name());
                this.state.setClickable(!shared);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Parent click handling runs first, then the write request is sent.
        super.onClick(view);

        saveFlipState();
    }

    private void saveFlipState() {
        // Handles the reply to a reverse-mode write; the field lets release cancel it.
        setCallback = new BaseWeakHandler<T>(hostRef) {

            @Override
            protected void processMessage(Message msg) {
                if (!hostRef.get().isViewAlive()) {
                    return;
                }

                if (msg.what == 1) {
                    // A reply with what 1 but a false Boolean is treated like a network failure: a
                    // toast is shown and the switch keeps its position.
                    if (!((boolean) msg.obj)) {
                        hostRef.get().showToast(R.string.mobile_common_bec_common_network_unusual);
                        return;
                    }

                    // The request sent the opposite of the current state, so the toggle lands on
                    // the requested value; e.g. unchecked sends true, flips to checked, and the
                    // cache stores Reverse.
                    state.setChecked(!state.isChecked());
                    ProviderFactory.getDeviceCacheManager().updateOverturnStatus(channel.getDeviceId(), channel.getChannelId(),
                            state.isChecked() ? DHChannel.OverturnStatus.Reverse.name() : DHChannel.OverturnStatus.Normal.name());
                } else {
                    hostRef.get().showToast(R.string.mobile_common_bec_common_network_unusual);
                }
            }

            @Override
            protected void onBeforeHandle() {
                startLoading();
            }

            @Override
            public void onMessageReady() {
                stopLoading();
            }
        };
        model.setReverseMode(channel.getDeviceId(), channel.getChannelId(), !state.isChecked(), setCallback);
    }

    @Override
    public void load() {
        // model is null when the row is disabled or after release, so nothing is queried then.
        if (model == null) {
            return;
        }
        loadCallback = new BaseWeakHandler<T>(hostRef) {

            @Override
            protected void processMessage(Message msg) {
                if (!hostRef.get().isViewAlive()) {
                    return;
                }

                if (msg.what == 1) {
                    boolean mirror = (boolean) msg.obj;
                    state.setChecked(mirror);
                    // Repeats the constructor's shared-permission rule, so a successful reload
                    // restores clickability after an earlier failed load set it to false.
                    state.setClickable(!(channel.isShared() && !DeviceUtils.isChannelFunctionAllowed(channel, DHDevice.Function.configure.name())));
                    ProviderFactory.getDeviceCacheManager().updateOverturnStatus(channel.getDeviceId(), channel.getChannelId(),
                            mirror ? DHChannel.OverturnStatus.Reverse.name() : DHChannel.OverturnStatus.Normal.name());
                } else {
                    // On failure the row becomes unclickable, so no write is sent based on an
                    // unknown state.
                    state.setSubtitle(hostRef.get().getHostContext().getString(R.string.device_manager_load_failed));
                    state.setClickable(false);
                }
            }

            @Override
            protected void onBeforeHandle() {
                startLoading();
            }

            @Override
            public void onMessageReady() {
                stopLoading();
            }
        };
        model.queryReverseMode(channel.getDeviceId(), channel.getChannelId(), loadCallback);
    }

    @Override
    public void release() {
        // Frees the repository, then cancels and clears both handlers so no queued reply updates
        // the row.
        if (model != null) {
            model.releaseResources();
            model = null;
        }

        if (loadCallback != null) {
            loadCallback.cancel();
            loadCallback.removeCallbacksAndMessages(null);
            loadCallback = null;
        }

        if (setCallback != null) {
            setCallback.cancel();
            setCallback.removeCallbacksAndMessages(null);
            setCallback = null;
        }
    }
}
