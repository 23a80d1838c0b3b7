package com.mm.android.mobilecommon.entity.wifi;

import java.util.List;
import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * Wi-Fi configuration: an enabled flag and a list of WifiInfo entries, the list stored as passed.
 */
public class WifiConfig extends DataInfo {
    private List<WifiInfo> wifiInfos;
    private boolean enable;

    public List<WifiInfo> getWifiInfos() {
        return wifiInfos;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setWifiInfos(List<WifiInfo> wifiInfos) {
        this.wifiInfos = wifiInfos;
    }

    /**
     * Takes a Boolean that is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setEnable(Boolean enable) {
        this.enable = enable;
    }
}
