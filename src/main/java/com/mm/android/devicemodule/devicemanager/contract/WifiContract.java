/*
 * MVP contract for a device's Wi-Fi page: the presenter refreshes and serves the current network,
 * listed networks by position and the bound device, while the view shows them and whether Wi-Fi is
 * enabled.
 */
package com.mm.android.devicemodule.devicemanager.contract;

import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;

import java.util.List;

public interface WifiContract {

    public interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        public CurWifiInfo getCurrentWifi();

        WifiInfo getWifiInfo(int position);

        void refreshWifi();

        public DHDevice getBoundDevice();
    }

    public interface View2 extends com.mm.android.mobilecommon.base.mvp.MvpView {
        public void showCurrentWifi(CurWifiInfo wifiInfo);

        void showWifiList(List<WifiInfo> wifiInfo);

        void showWifiEnabled(boolean enable);
    }

}
