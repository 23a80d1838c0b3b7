package com.mm.android.olddevicemodule.view.callback;

import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.entity.WlanInfo;

import java.util.List;

/**
 * connect identifies the target by Device and connectTo by SSID string. Both carry the WlanInfo.
 */
public interface WlanView {
    void connect(Device device, WlanInfo wlanInfo);

    void connectTo(String ssid, WlanInfo wlanInfo);

    void disconnect();

    void onBack();

    void onEmpty();

    void refresh();

    void scan();

    void setKey(String key);

    void setPassword(String password);

    void setSsid(String ssid);

    void setWlanList(List<WlanInfo> wlanList);

    void showDetail();
}
