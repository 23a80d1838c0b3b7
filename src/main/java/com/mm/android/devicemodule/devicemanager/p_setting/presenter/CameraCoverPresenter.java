/*
 * Drives the camera cover switch of a channel. The constructor enables the row only for a
 * reachable channel whose device has the CloseCamera ability, and it seeds the checked value from
 * the channel's camera status; restoreState can later override that value from a result bundle.
 * onClick flips the value through the closeCamera ability switch and asks for confirmation before
 * switching on. A successful reply updates the row, the channel object and the device cache
 * together. load does nothing.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;


import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemanager.contract.PresenterContract;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class CameraCoverPresenter<T extends PresenterContract.DeviceSettingView> extends BasePresenter<T> {

    protected BaseHandler cameraTask;
    protected DHChannel channel;

    public CameraCoverPresenter(T host, DHChannel channel) {
        super(host);
        this.channel = channel;
        if (null != this.channel) {
            // A channel counts as reachable only if it is not offline and is not a shared channel
            // while P2P is enabled. For example, a shared channel with P2P on gives a disabled row
            // even if the device has the ability.
            boolean online = !DeviceUtils.isChannelOffline(this.channel) && !(DeviceLoginUtil.isP2PEnabled() && this.channel.isShared());
            boolean enabled = online && channel.hasAbilityInDevice("CloseCamera");
            state.setEnabledFlag(enabled);
            if (enabled) {
                // A channel that is not shared is always clickable; a shared channel is clickable
                // only when the configure function is allowed for it.
                state.setClickable(!channel.isShared() || DeviceUtils.isChannelFunctionAllowed(channel, DHDevice.Function.configure.name()));
                state.setTitle(hostRef.get().getHostContext().getString(R.string.device_manager_camera_cover));
                // Checked means the camera status string equals on, ignoring case; any other or
                // null status starts unchecked.
                state.setChecked(DHChannel.CameraStatus.on.name().equalsIgnoreCase(channel.getCameraStatus()));
            }
        }
    }

    @Override
    public void load() {

    }

    @Override
    public void restoreState(Bundle state) {
        // All three keys and a channel are required. The stored value is applied only when both
        // the device id and the channel id match, ignoring case, so a result for another channel
        // is ignored.
        if (null != state &&
                state.containsKey("DEVICE_SETTING_RESPONSE_DATA") &&
                state.containsKey("channel_id") &&
                state.containsKey("device_id") &&
                null != channel) {
            String channelId = state.getString("channel_id");
            String deviceId = state.getString("device_id");
            if (channel.getDeviceId().equalsIgnoreCase(deviceId) &&
                    channel.getChannelId().equalsIgnoreCase(channelId)) {
                boolean checked = state.getBoolean("DEVICE_SETTING_RESPONSE_DATA");
                // this.state is needed because the Bundle parameter hides the state field.
                this.state.setChecked(checked);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (null != channel) {
            if (null != cameraTask) {
                cameraTask.cancel();
                cameraTask = null;
            }

            final boolean target = !state.isChecked();

            cameraTask = new BaseWeakHandler<T>(hostRef) {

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
                        if (message.what == 1) {
                            boolean succeed = (boolean) message.obj;
                            if (succeed) {
                                state.setChecked(target);
                                // The channel's status string and the device cache are kept in
                                // step with the row: checked true is stored as on, and false as
                                // off.
                                channel.setCameraStatus(target ? DHChannel.CameraStatus.on.name() : DHChannel.CameraStatus.off.name());
                                ProviderFactory.getDeviceCacheManager().updateCameraStatus(channel.getDeviceId(), channel.getChannelId(), channel.getCameraStatus());
                            } else {
                                hostRef.get().showToast(R.string.mobile_common_bec_common_network_unusual);
                            }
                        } else {
                            hostRef.get().showToast(R.string.mobile_common_bec_common_network_unusual);
                        }
                    }
                }
            };

            // switching on asks the user to confirm first
            if (target) {
                // The confirm listener sends true. If the host is not a FragmentActivity, no
                // dialog appears and nothing is sent. Switching off is sent at once with false.
                showConfirmDialog(hostRef.get().getHostContext().getString(R.string.common_hint),
                        hostRef.get().getHostContext().getString(R.string.device_manager_camera_cover_open_tip), new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(CommonDialog dialog, int which, boolean isChecked) {
                                ProviderFactory.getDHDeviceNetProvider().setAbilitySwitchStatus(channel.getDeviceId(), channel.getChannelId(), DHDevice.AbilitysSwitch.closeCamera.name(), true, cameraTask);
                            }
                        });

            } else {
                ProviderFactory.getDHDeviceNetProvider().setAbilitySwitchStatus(channel.getDeviceId(), channel.getChannelId(), DHDevice.AbilitysSwitch.closeCamera.name(), false, cameraTask);
            }
        }
    }

    @Override
    public void release() {
        if (null != cameraTask) {
            cameraTask.cancel();
            cameraTask.removeCallbacksAndMessages(null);
            cameraTask = null;
        }
    }
}
