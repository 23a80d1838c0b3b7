package com.mm.android.app.device2;

import android.os.Handler;

import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.LinkageInfo;

import java.util.List;

/**
 * Every member returns void and takes a Handler, so nothing comes back from the call itself; any
 * outcome has to reach the caller through that Handler.
 */
public interface LinkageManager extends ProviderContract {
    void enableLinkage(String deviceId, String channelId, Handler handler);
    void saveLinkages(String deviceId, String channelId, List<LinkageInfo> linkages, Handler handler);
    void setLinkageEnabled(String deviceId, String channelId, boolean enabled, Handler handler);
    void deleteLinkage(String deviceId, String channelId, Handler handler);
    void disableLinkage(String deviceId, String channelId, Handler handler);
    void saveLinkage(String deviceId, String channelId, LinkageInfo linkageInfo, Handler handler);
    /**
     * This is the only member here not keyed by deviceId and channelId. The list passed in is all
     * that identifies which linkages are affected.
     */
    void reorderLinkages(List<LinkageInfo> linkages, int priority, Handler handler);
    void fetchLinkageList(String deviceId, String channelId, Handler handler);
}
