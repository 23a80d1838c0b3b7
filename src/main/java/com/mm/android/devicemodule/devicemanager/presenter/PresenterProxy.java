/*
 * Base presenter for device setting pages. initData fills the device and channel ids from a bundle
 * and reports whether a device id is present; init, parseArguments and initArguments all lead to
 * it, and refresh feeds the current ids back through init. Deletes go to the device net provider
 * with a handler from createDeleteHandler. That handler is kept in a field so release can cancel
 * it. hasCloudStorage asks the cache, channel first and device second.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.os.Bundle;
import android.os.Message;

import com.mm.android.app.ProviderFactory;
import com.mm.android.app.device2.DeviceDatabase;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.PresenterContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.error.ErrorCodes;

/**
 * Base of the device settings page presenters. It keeps the ids of the device (and channel) the
 * page shows, reads them from the page arguments ("device_id", "channel_id"), and deletes or
 * removes the device; after a delete the page is closed.
 */
public class PresenterProxy<T extends PresenterContract.DeviceSettingView, F extends DeviceModel> extends BasePresenter<T>
        implements PresenterContract.DeviceSettingPresenter {

    protected String deviceId;
    protected String channelId;
    /** The flag sendCommand passes with the device id. */
    protected boolean flag;
    protected DeviceDatabase channelProvider = ProviderFactory.getDeviceCacheManager();
    protected F model = (F) new DeviceRepository();
    private BaseWeakHandler<T> deleteHandler;

    public PresenterProxy(T view) {
        super(view);
    }

    public boolean initData(Bundle bundle) {
        // A null bundle keeps the earlier ids, so the result then depends on what was set before.
        if (bundle != null) {
            deviceId = bundle.getString("device_id");
            channelId = bundle.getString("channel_id");
        }
        // Only the device id decides the result; channelId may stay null.
        return deviceId != null;
    }

    public boolean init(Bundle bundle) {
        return initData(bundle);
    }

    public boolean parseArguments(Bundle arguments) {
        return initData(arguments);
    }

    public boolean initArguments(Bundle arguments) {
        return init(arguments);
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void refresh() {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("channel_id", channelId);
        // Rebuilds a bundle from the current ids and runs it through init, so a subclass that
        // overrides init reloads with the same ids.
        init(bundle);
    }

    /**
     * The device changed on the cloud side (switched, operated): the cached copy is read again.
     */
    protected void refreshDeviceInfo() {
        refresh();
    }

    protected void onOperateSuccess() {
        refreshDeviceInfo();
    }

    @Override
    public void deleteDevice(boolean deleteCloudRecords) {
        ProviderFactory.getDHDeviceNetProvider().deleteDevice(deviceId, deleteCloudRecords, createDeleteHandler());
    }

    @Override
    public void removeDevice() {
        // Uses deleteSharedDevice with both ids, unlike deleteDevice, which sends only the device
        // id.
        ProviderFactory.getDHDeviceNetProvider().deleteSharedDevice(deviceId, channelId, createDeleteHandler());
    }

    @Override
    public boolean hasCloudStorage() {
        // The channel's ability wins; the device's own ability is checked only when the cache has
        // no such channel.
        DHChannel channel = channelProvider.getChannel(deviceId, channelId);
        if (channel != null) {
            return channel.hasAbilityInDevice("CloudStorage");
        }
        DHDevice device = channelProvider.getDevice(deviceId);
        return device != null && device.hasAbility("CloudStorage");
    }

    protected BaseWeakHandler<T> createDeleteHandler() {
        deleteHandler = new BaseWeakHandler<T>(viewRef) {
            @Override
            public void onMessageReady() {
                viewRef.get().showProgress();
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().hideProgress();
            }

            @Override
            protected void processMessage(Message msg) {
                // A what of 1 with false shows nothing; only other codes toast, using the text
                // mapped from arg1.
                if (msg.what == 1 && (Boolean) msg.obj) {
                    viewRef.get().showToast(R.string.device_manager_key_operate_success);
                    viewRef.get().onFinishRequested();
                } else if (msg.what != 1) {
                    viewRef.get().showToast(ErrorCodes.getErrorResId(msg.arg1));
                }
            }
        };
        return deleteHandler;
    }

    @Override
    public void release() {
        super.release();
        if (deleteHandler != null) {
            deleteHandler.cancel();
            // Cleared after cancel, so a second release skips it.
            deleteHandler = null;
        }
        model.releaseResources();
    }
}
