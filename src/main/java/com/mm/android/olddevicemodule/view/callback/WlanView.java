/*
 * Declares a WLAN screen: setting a WlanInfo list, showing or hiding one network, opening a
 * password page for a Device and network, showing a saved password, waiting and loading states,
 * load failure, messages and closing.
 */
package com.mm.android.olddevicemodule.view.callback;

import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.entity.WlanInfo;

import java.util.List;

public interface WlanView {
    void openPasswordPage(Device device, WlanInfo wlanInfo);

    void showNetwork(String title, WlanInfo wlanInfo);

    void showWaiting();

    void hideNetwork();

    void showLoadingView();

    void close();

    void stopLoadingView();

    void showSaved(String password);

    void startLoadingView(String password);

    void showMessage(String message);

    void setWlanList(List<WlanInfo> wlanList);

    void showLoadFailed();
}
