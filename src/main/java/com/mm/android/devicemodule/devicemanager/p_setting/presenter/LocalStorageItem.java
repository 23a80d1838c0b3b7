/*
 * Builds the local-storage row of a device settings screen. It decides whether the row shows,
 * labels it, and describes the SD card state from the device's status string. Either constructor
 * screens out one kind of device and then hands the device to loadStorage. loadStorage applies
 * offline, ability and sharing checks, stores the device and, for unshared devices, sets the
 * description, a device_id extra and LocalStorageActivity as the target page. Later, a
 * RecoverEvent carrying the same device id reloads the device from the device cache and recomputes
 * the description, so the stored device field links setup and event handling.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;


import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemanager.contract.DeviceSettingContract;
import com.mm.android.devicemodule.devicemanager.event.RecoverEvent;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.p_localstorage.LocalStorageActivity;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.jjevent.JJEvent;
import com.mm.android.mobilecommon.jjevent.bean.EventBean;

public class LocalStorageItem<T extends DeviceSettingContract.View, F extends DeviceModel> extends BasePresenter<T> {

    /**
     * Set only when loadStorage keeps the row visible and null otherwise, which makes
     * onMessageEvent ignore every RecoverEvent.
     */
    protected DHDevice device;

    public LocalStorageItem(T hostRef, DHChannel channel) {
        super(hostRef);
        // A missing channel or device leaves state untouched, so the row keeps whatever the base
        // class set up.
        if (channel == null || channel.getDhDevice() == null) return;
        // Recorder devices hide the row here; loadStorage can still hide a non-recorder for its
        // own reasons.
        boolean capable = !DeviceUtils.isRecorderDevice(channel.getDhDevice());
        state.setVisible(capable);
        if (capable) loadStorage(channel.getDhDevice());
    }

    public LocalStorageItem(T hostRef, DHDevice device) {
        super(hostRef);
        if (device == null) return;
        // This constructor screens out AGW devices instead of recorders.
        boolean capable = !DeviceUtils.isAgwDevice(device);
        state.setVisible(capable);
        if (capable) loadStorage(device);
    }

    @Override
    public void load() {

    }

    protected void loadStorage(DHDevice device) {
        // The row stays visible only if the status is not "offline" (case ignored), the device
        // reports LocalStorage ability, and it is not both P2P-enabled and shared. For example, an
        // online device with LocalStorage and a shared channel, with P2P off, stays visible but
        // restricted.
        boolean capable = !("offline".equalsIgnoreCase(device.getStatus())
                || !device.hasAbility("LocalStorage")
                || (DeviceLoginUtil.isP2PEnabled() && DeviceUtils.hasSharedChannel(device)));
        state.setVisible(capable);
        if (!capable) return;
        this.device = device;
        state.setName(hostRef.get().getContext().getString(R.string.device_manager_local_storage));
        boolean shared = DeviceUtils.hasSharedChannel(device);
        // A shared device keeps the name but gets no description, extras or target page.
        state.setRestricted(shared);
        if (!shared) {
            String status = device.getSdcardStatus();
            // Statuses are compared to the enum names ignoring case; a null or unknown status
            // matches no branch and leaves the description unset.
            if (DHDevice.SdcardStatus.normal.name().equalsIgnoreCase(status)) {
                state.setDescription(hostRef.get().getContext().getString(R.string.device_manager_normal));
            } else if (DHDevice.SdcardStatus.abnormal.name().equalsIgnoreCase(status)) {
                state.setDescription(hostRef.get().getContext().getString(R.string.device_manager_abnormal));
            } else if (DHDevice.SdcardStatus.empty.name().equalsIgnoreCase(status)) {
                state.setDescription(hostRef.get().getContext().getString(R.string.device_manager_no_storage));
            } else if (DHDevice.SdcardStatus.recovering.name().equalsIgnoreCase(status)) {
                state.setDescription(hostRef.get().getContext().getString(R.string.device_manager_recovering));
            }
            // The id goes under "device_id", the same key onMessageEvent reads from a
            // RecoverEvent's extras.
            Bundle params = new Bundle();
            params.putString("device_id", device.getDeviceId());
            state.setExtras(params);
            state.setTargetActivity(LocalStorageActivity.class);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void openPage(View v) {
        // The event is tracked before the base class opens the target page.
        JJEvent.trackEvent(EventBean.EventType.sd_card2.type);
        super.openPage(v);
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // The base class handles the event first; the rest runs only while the host view is still
        // alive.
        if (hostRef.get() == null || !hostRef.get().isViewAlive()) return;
        if (event instanceof RecoverEvent) {
            String deviceId = ((RecoverEvent) event).getExtras().getString("device_id");
            // Ignores events for other devices, events with an empty id, and events before a
            // device was stored; ids are compared ignoring case.
            if (device == null || TextUtils.isEmpty(deviceId) || !deviceId.equalsIgnoreCase(device.getDeviceId())) return;
            // Refresh the cached device to pick up the new SD card status
            device = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
            // Same status-to-text mapping as loadStorage, applied to the freshly cached device.
            String status = device.getSdcardStatus();
            if (DHDevice.SdcardStatus.normal.name().equalsIgnoreCase(status)) {
                state.setDescription(hostRef.get().getContext().getString(R.string.device_manager_normal));
            } else if (DHDevice.SdcardStatus.abnormal.name().equalsIgnoreCase(status)) {
                state.setDescription(hostRef.get().getContext().getString(R.string.device_manager_abnormal));
            } else if (DHDevice.SdcardStatus.empty.name().equalsIgnoreCase(status)) {
                state.setDescription(hostRef.get().getContext().getString(R.string.device_manager_no_storage));
            } else if (DHDevice.SdcardStatus.recovering.name().equalsIgnoreCase(status)) {
                state.setDescription(hostRef.get().getContext().getString(R.string.device_manager_recovering));
            }
        }
    }
}
