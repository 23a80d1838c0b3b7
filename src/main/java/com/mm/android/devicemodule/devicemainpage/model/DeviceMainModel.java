/*
 * Declares the data operations behind the device main page. These cover cached device lists,
 * loading and refreshing devices, per-user preferences for the list tab and the push tip, push
 * configuration, public live sharing and closing the camera. Every method that takes a Handler
 * returns void, so its result can only arrive through that Handler. Extending Releasable lets the
 * owner free resources when the page ends.
 */
package com.mm.android.devicemodule.devicemainpage.model;

import android.os.Handler;

import com.mm.android.mobilecommon.base.mvp.Releasable;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;

import java.util.List;

public interface DeviceMainModel extends Releasable {
    void clearDeviceCache();

    void setPushConfig(int pushType, String value, Handler callback);

    List<DHDeviceLite> getCachedDeviceLites();

    List<DHDevice> getAllDevices();

    List<DHDevice> getOnlineDevices();

    List<String> getDeviceIds();

    List<DHDevice> getUnboundDevices();

    /**
     * Stored per signed-in user. The implementation returns 0 when this user has no stored value.
     */
    int getTabPosition();

    void loadAllDeviceLites(Handler listener);

    List<DHDeviceLite> loadDeviceLites(boolean flag);

    void refreshDevices(List<DHDeviceLite> liteList, Handler callback);

    void getPushConfig(Handler handler);

    void updatePublicLive(String serial, String liveToken, int channelId, long publicTime, Handler handler);

    void setCloseCamera(String serial, String channelId, boolean closed, Handler handler);

    /**
     * Sets a per-user flag that isPushTipMuted reads.
     */
    void mutePushTip();

    void setFilterFlags(boolean filterOnline, boolean onlyOwner);

    void deletePublicLive(String serial, int channelId, int value, Handler handler);

    void getPublicLive(String serial, int channelId, Handler handler);

    void createPublicLive(String serial, int channelId, long publicTime, Handler handler);

    void setTabPosition(int pos);

    boolean isPushTipMuted();

    List<DHDevice> toDevices(List<DHDeviceLite> liteList);
}
