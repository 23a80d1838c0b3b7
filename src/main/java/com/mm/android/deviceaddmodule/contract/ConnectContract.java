/*
 * Splits the wait for the device to come online, and the bind that follows, between a presenter
 * and the View2 page. The presenter marks config as started, polls, binds, and can stop or
 * interrupt its status queries. The view shows the countdown and step times and moves to the page
 * that matches each outcome.
 */
package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.base.FragmentView;

/**
 * The wait for the device to reach the cloud, then the bind (CloudProcessFragment + WifiConfigPresenter).
 */
public interface ConnectContract {

    interface Presenter {
        void markConfigStarted();

        void pollDeviceOnline();

        void bindDevice();

        boolean isWifiOfflineMode();

        void stopConfig();

        void interruptQueryStatus();
    }

    interface View2 extends FragmentView {
        void setCountDownTime(int totalTime);

        void setMiddleTime(int stepTime);

        void onConfigStarted();

        void startBindDevice();

        void goBindSuccessPage();

        void goDeviceBoundByOthersPage();

        void goDeviceBindFailedPage();

        void goErrorTipPage(int resultCode);

        void goWifiErrorPage();

        void goRegCodePage();

        void goDevLoginPage();

        void goDevInitPage();

        void onConnectTimeout();

        void finishPage();
    }
}
