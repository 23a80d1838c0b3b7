package com.mm.android.devicemodule.devicemanager.contract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * Changing the password of a device (ModifyDevicePasswordActivity): old and new password.
 */
public interface PasswordContract {

    interface View2 extends MvpView {
        /** Back, or the page is done: it closes unless a request is still running. */
        void handleBackPress();
    }

    interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        void dispatchIntentData(Intent intent);

        void modifyPassword(String oldPassword, String newPassword);
    }
}
