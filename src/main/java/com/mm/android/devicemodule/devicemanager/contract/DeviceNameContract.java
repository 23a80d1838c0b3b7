package com.mm.android.devicemodule.devicemanager.contract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * Renaming a device or one of its channels (ModifyDeviceNameActivity).
 */
public interface DeviceNameContract {

    interface View2 extends MvpView {
        /** Shows the name the page was opened with. */
        void displayName(String name);

        /** The new name is saved: the page hands it back and closes. */
        void finishWithResult();
    }

    interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        void dispatchIntentData(Intent intent);

        boolean isChannel();

        void modifyName(String name);
    }
}
