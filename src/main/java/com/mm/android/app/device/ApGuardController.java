/*
 * Declares the operations on an AP guard channel: reading and deleting its linkages, reading and
 * saving its guard plan, adding, modifying, enabling and deleting the guard, and checking and
 * running its upgrade. Every method returns void, so results arrive only through the Handler or
 * ResultCallback passed in. Every method except getLinkageDevices is keyed by a device id and a
 * channel.
 */
package com.mm.android.app.device;

import android.os.Handler;

import com.mm.android.mobilecommon.base.ResultCallback;
import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;

import java.util.List;

/**
 * There are two result styles. Most methods take a Handler, while getApGuardPlan and
 * saveApGuardPlan take a ResultCallback instead.
 */
public interface ApGuardController extends ProviderContract {
    void getApLinkages(String deviceId, String channelId, Handler handler);
    void getApGuardPlan(String deviceId, String channelId, ResultCallback callback);
    void saveApGuardPlan(String deviceId, String channelId, ApGuardPlanInfo plan, ResultCallback callback);
    void deleteApDevice(String deviceId, String channelId, Handler handler);
    void addApDevice(String deviceId, String channelId, String guardId, Handler handler);
    void modifyApDevice(String deviceId, String channel, String guardId, boolean enabled, Handler handler);
    void deleteApLinkages(String deviceId, String channel, List<LinkageInfo> linkages, Handler handler);
    /**
     * This is the only method here without a device id or channel. It works from the linkage list
     * and an int count alone.
     */
    void getLinkageDevices(List<LinkageInfo> linkages, int count, Handler handler);
    void getUpgradeStatus(String deviceId, String channelId, Handler handler);
    void getApEnable(String deviceId, String channelId, String guardId, Handler handler);
    /**
     * Has the same parameter list as modifyApDevice. Only the method name tells them apart.
     */
    void setApEnable(String deviceId, String channel, String guardId, boolean enabled, Handler handler);
    void getApUpgradeInfo(String deviceId, String channelId, Handler handler);
    /**
     * Unlike getApUpgradeInfo, this method also takes a guardId, so the upgrade step is tied to
     * one guard.
     */
    void executeApUpgrade(String deviceId, String channelId, String guardId, Handler handler);
}
