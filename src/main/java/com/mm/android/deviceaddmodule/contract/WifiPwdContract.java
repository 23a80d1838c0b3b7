/*
 * The presenter supplies the config mode, the current Wi-Fi name, the saved password and whether
 * it is shown, and 5 GHz support, and saves the entry; the view returns the typed password and its
 * visibility.
 */
package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.base.FragmentView;

/**
 * The Wi-Fi the device is to join (WifiPwdFragment + WifiPwdPresenterImpl).
 */
public interface WifiPwdContract {

    interface Presenter {
        String getConfigMode();

        String getCurWifiName();

        String getSavedPassword();

        boolean isSavedPwdVisible();

        boolean isSupport5G();

        void saveWifiInfo();
    }

    interface View extends FragmentView {
        String getPassword();

        boolean isPwdVisible();
    }
}
