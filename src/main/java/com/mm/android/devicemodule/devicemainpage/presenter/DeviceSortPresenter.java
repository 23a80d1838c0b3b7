/*
 * Lets the user reorder a device list received through an intent, and handleIntent must run before
 * loadData, moveDevice or saveOrder because they all read deviceList. moveDevice edits the list in
 * place and redraws it, and saveOrder stores the ids in list order and then posts ORDER_CHANGED.
 */
package com.mm.android.devicemodule.devicemainpage.presenter;

import android.content.Intent;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemainpage.contract.DevicePagingContract;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the device list passed in by intent and lets the user reorder it. saveOrder persists the
 * resulting order.
 */
public class DeviceSortPresenter<T extends DevicePagingContract.View2> extends BasePresenter<T> implements DevicePagingContract.Presenter {

    List<DHDevice> deviceList;

    public DeviceSortPresenter(T view) {
        super(view);
    }

    @Override
    public void loadData() {
        viewRef.get().showDevices(deviceList);
    }

    @Override
    public void moveDevice(int fromPos, int toPos) {
        // Equal positions return early without enabling save. Otherwise remove-then-insert moves
        // one item, so [A, B, C] moved from 0 to 2 gives [B, C, A].
        if (fromPos == toPos) {
            return;
        }
        DHDevice data = deviceList.get(fromPos);
        deviceList.remove(fromPos);
        deviceList.add(toPos, data);
        viewRef.get().showDevices(deviceList);
        viewRef.get().setSaveEnabled(true);
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // With a null intent, deviceList is left as it was. The extra is expected to hold a
        // serialized list of DHDevice.
        if (intent != null) {
            deviceList = (List<DHDevice>) intent.getSerializableExtra("device_list_param");
        }
    }

    @Override
    public void saveOrder() {
        List<String> uuidList = new ArrayList<>();

        for (DHDevice device : deviceList) {
            uuidList.add(device.getDeviceId());
        }
        // persist the new order as a list of device ids
        ProviderFactory.getDeviceCacheManager().setDeviceOrder(uuidList);
        // Listeners are notified only after the new order has been stored.
        EventBus.getDefault().post(new DeviceEvent(DeviceEvent.ORDER_CHANGED));
    }

    @Override
    public void release() {

    }
}
