package com.mm.android.devicemodule.devicemanager.contract;

import com.mm.android.mobilecommon.base.mvp.Presenter;

/**
 * The device settings page: its view is the host of the row presenters, its presenter holds the
 * device (or channel) the page is about and deletes or removes it.
 */
public interface PresenterContract {

    interface DeviceSettingView extends DeviceSettingContract.View {
        /** The page has nothing left to show (the device was deleted, or its arguments were bad). */
        void onFinishRequested();
    }

    interface DeviceSettingPresenter extends Presenter {
        String getDeviceId();

        /** Reads the device again from the cache, as after returning from a sub page. */
        void refresh();

        /** Deletes the device from the account; deleteCloudRecords also drops its cloud records. */
        void deleteDevice(boolean deleteCloudRecords);

        /** Removes a device shared to this account. */
        void removeDevice();

        boolean hasCloudStorage();
    }
}
