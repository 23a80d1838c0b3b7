package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.base.FragmentView;

/**
 * Logging in to the device with its password during the add (DeviceLoginFragment + DeviceLoginPresenter).
 */
public interface DeviceLoginContract {

    interface Presenter {
        void login();
    }

    interface View extends FragmentView {
        String getDevicePassword();

        void goWifiConfigPage();

        void goDevInitPage();

        void goBindSuccessPage();

        void goBindByOtherPage();

        void goRegCodePage();

        void goErrorTipPage(int resultCode);

        void quitAddFlow();
    }
}
