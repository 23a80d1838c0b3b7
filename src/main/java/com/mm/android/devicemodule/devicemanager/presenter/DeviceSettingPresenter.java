/*
 * Backs the settings screen of one channel and its device. It restores the device and channel ids
 * from a saved bundle, resolves the channel, and sends switch and channel operations through the
 * network provider. Each operation builds a new weak handler bound to the view that shows progress
 * while the request runs, hides it on reply, and toasts either success or the error mapped from
 * arg1. On success it then refreshes device info or notifies the view. Whether the channel's
 * device is a recorder decides between channel-level and device-level calls. initData must succeed
 * before the other methods, since they read channel and the ids, and release cancels all three
 * handlers.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.DeviceSettingContract3;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.error.ErrorCodes;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;

public class DeviceSettingPresenter<T extends DeviceSettingContract3.View2, F extends DeviceModel> extends PresenterProxy<T, F> implements DeviceSettingContract3.Presenter {

    protected DHChannel channel;
    /**
     * Each handler field is replaced by a fresh handler on every call of its operation and
     * cancelled in release.
     */
    BaseHandler refreshHandler;
    BaseHandler channelHandler;
    BaseHandler deviceHandler;

    /**
     * Used for recorder devices; the channel is addressed by a number parsed with Integer.valueOf,
     * so a non-numeric channel id throws NumberFormatException.
     */
    private void setChannelEnabled(boolean enabled) {
        channelHandler = new BaseWeakHandler<T>(viewRef) {
            @Override
            public void onMessageReady() {
                viewRef.get().showProgress();
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().hideProgress();
            }

            @Override
            protected void handleBusiness(Message message) {
                if (viewRef.get().isViewAlive()) {
                    // Success needs what to be 1 and obj to be true; a false result with what 1
                    // gives no feedback at all, and any other what toasts the error mapped from
                    // arg1.
                    if (message.what == 1) {
                        if ((Boolean) message.obj) {
                            viewRef.get().showToast(R.string.device_manager_key_operate_success);
                            refreshDeviceInfo();
                        }
                    } else {
                        viewRef.get().showToast(ErrorCodes.getErrorResId(message.arg1));
                    }
                }
            }
        };
        ProviderFactory.getDHDeviceNetProvider().setChannelSwitch(deviceId, Integer.valueOf(channel.getChannelId()), channelHandler);
    }

    /**
     * Used for devices that are not recorders; the requested state is passed straight to the
     * device switch call.
     */
    private void setDeviceEnabled(boolean enabled) {
        deviceHandler = new BaseWeakHandler<T>(viewRef) {
            @Override
            public void onMessageReady() {
                viewRef.get().showProgress();
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().hideProgress();
            }

            @Override
            protected void handleBusiness(Message message) {
                if (viewRef.get().isViewAlive()) {
                    if (message.what == 1) {
                        if ((Boolean) message.obj) {
                            viewRef.get().showToast(R.string.device_manager_key_operate_success);
                            refreshDeviceInfo();
                        }
                    } else {
                        viewRef.get().showToast(ErrorCodes.getErrorResId(message.arg1));
                    }
                }
            }
        };
        ProviderFactory.getDHDeviceNetProvider().setDeviceSwitch(deviceId, enabled, deviceHandler);
    }

    public DeviceSettingPresenter(T viewRef) {
        super(viewRef);
    }

    @Override
    public void setSwitch(boolean enabled) {
        // channel is dereferenced here, so initData must have resolved it first.
        if (DeviceUtils.isRecorderDevice(channel.getDhDevice())) {
            setChannelEnabled(enabled);
        } else {
            setDeviceEnabled(enabled);
        }
    }

    @Override
    public boolean isEditable() {
        // Fixed at false, so this screen never allows editing.
        return false;
    }

    @Override
    public boolean initData(final Bundle save) {
        super.initData(save);
        // Without a bundle, the ids and channel keep whatever values they already had.
        if (save != null) {
            deviceId = save.getString("device_id");
            channelId = save.getString("channel_id");
            channel = channelProvider.getChannel(deviceId, channelId);
        }
        // A false result tells the caller the screen cannot be shown, because every operation
        // needs both the channel and its device.
        return channel != null && channel.getDhDevice() != null;
    }

    @Override
    public DHChannel getChannel() {
        return channel;
    }

    @Override
    public void executeChannelOperation() {
        refreshHandler = new BaseWeakHandler<T>(viewRef) {
            @Override
            public void onMessageReady() {
                viewRef.get().showProgress();
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().hideProgress();
            }

            @Override
            protected void handleBusiness(Message message) {
                if (viewRef.get().isViewAlive()) {
                    if (message.what == 1) {
                        if ((Boolean) message.obj) {

                            viewRef.get().showToast(R.string.device_manager_key_operate_success);
                            // After a successful operation, recorder devices only notify the view,
                            // while other devices reload device info.
                            if (DeviceUtils.isRecorderDevice(channel.getDhDevice())) {
                                viewRef.get().onChannelOperated();
                            } else {
                                refreshDeviceInfo();
                            }
                        }
                    } else {
                        viewRef.get().showToast(ErrorCodes.getErrorResId(message.arg1));
                    }
                }
            }
        };
        ProviderFactory.getDHDeviceNetProvider().operateChannel(deviceId, channelId, refreshHandler);
    }

    @Override
    public void wakeUpDormantDevice() {
        if (!TextUtils.isEmpty(deviceId)) {
            // Reads the cached device record, so nothing is sent when the device is not cached or
            // lacks the Dormant ability.
            DHDevice dhDevice = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
            if (null != dhDevice && dhDevice.hasAbility("Dormant")) {
                // No handler is passed, so nothing here reacts to the wake-up result.
                ProviderFactory.getDeviceProvider().wakeUpDevice(deviceId, (Handler) null);
            }
        }
    }

    @Override
    public void release() {
        // The parent releases first; each handler is then cancelled and nulled so that a second
        // release skips it.
        super.release();
        if (channelHandler != null) {
            channelHandler.cancel();
            channelHandler = null;
        }

        if (deviceHandler != null) {
            deviceHandler.cancel();
            deviceHandler = null;
        }

        if (refreshHandler != null) {
            refreshHandler.cancel();
            refreshHandler = null;
        }

    }
}
