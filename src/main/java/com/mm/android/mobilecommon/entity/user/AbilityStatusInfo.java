/*
 * Holds string key-value maps: one for the device and one per channel, the channel maps keyed by
 * int in a SparseArray.
 */
package com.mm.android.mobilecommon.entity.user;

import android.util.SparseArray;
import java.util.HashMap;
import com.mm.android.mobilecommon.entity.DataInfo;

public class AbilityStatusInfo extends DataInfo {
    /**
     * SparseArray maps int keys without boxing; get returns null for a channel that has no entry.
     */
    private SparseArray<HashMap<String,String>> channelArray;
    private HashMap<String,String> deviceMap;

    public SparseArray<HashMap<String,String>> getChannelArray() {
        return channelArray;
    }

    public HashMap<String,String> getDeviceMap() {
        return deviceMap;
    }

    public void setChannelArray(SparseArray<HashMap<String,String>> channelArray) {
        this.channelArray = channelArray;
    }

    public void setDeviceMap(HashMap<String,String> deviceMap) {
        this.deviceMap = deviceMap;
    }
}
