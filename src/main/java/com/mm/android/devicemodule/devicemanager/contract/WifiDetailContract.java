/*
 * MVP contract for one Wi-Fi network's detail page: the view shows the current network and
 * supplies the password and encryption flag as entered, and the presenter saves the network or
 * connects to it.
 */
package com.mm.android.devicemodule.devicemanager.contract;

import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;

public interface WifiDetailContract {

    public interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        /**
         * 获取wifi名
         */
        public String getSsid();

        public void saveWifi();

        public void connectWifi();

        /**
         * 获取WiFi加密
         */
        public boolean isWifiEncrypted();

        public String getWifiPassword();
    }

    public interface View2 extends com.mm.android.mobilecommon.base.mvp.MvpView {

        public void showWifiInfo(CurWifiInfo wifiInfo);

        /**
         * The password as typed in the view, as distinct from the presenter's getWifiPassword.
         */
        public String getPassword();

        public boolean isEncrypted();

    }

    /** The name the password page implements View2 by. */
    public interface View extends View2 {
    }

}
