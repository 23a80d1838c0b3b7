/*
 * Declares linkage and alarm operations; every method returns void and takes a Handler last, so
 * results reach the caller only through that Handler.
 */
package com.mm.android.app.device2;

import android.os.Handler;

import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.LinkageInfo;

import java.util.List;

public interface LinkageManager extends ProviderContract {
    void getLinkages(String deviceId, String channelId, Handler handler);
    void deleteLinkages(String deviceId, String channelId, List<LinkageInfo> linkages, Handler handler);
    void setAlarmEnabled(String deviceId, String channelId, boolean enabled, Handler handler);
    void deleteApDevice(String deviceId, String channelId, Handler handler);
    void unbindRemoteDevice(String deviceId, String channelId, Handler handler);
    void setLinkage(String deviceId, String channelId, LinkageInfo linkageInfo, Handler handler);
    /**
     * Unlike the others, this takes no device or channel; it takes the linkage list and an int
     * priority.
     */
    void getLinkageDevices(List<LinkageInfo> linkages, int priority, Handler handler);
    void fetchLinkageList(String deviceId, String channelId, Handler handler);
}
