package com.mm.android.app.share;

import android.content.Context;

import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.callback.ActionCallback;

/**
 * Starts device sharing. The two methods differ only in that startDeviceShareWithKey also takes
 * the device serial number. Results arrive through the ActionCallback.
 */
public interface ShareService extends ProviderContract {
    /**
     * 设备分享
     * @param context 上下文
     * @param share 分享类型
     * @param deviceType 设备类型
     * @param deviceId 设备ID
     * @param channelId 通道ID
     * @param callback 回调
     */
    void startDeviceShare(Context context, int share, int deviceType, String deviceId, String channelId, ActionCallback callback);

    /**
     * 设备分享
     * @param context 上下文
     * @param share 分享类型
     * @param deviceType 设备类型
     * @param deviceId 设备ID
     * @param channelId 通道ID
     * @param deviceSN 设备SN
     * @param callback 回调
     */
    void startDeviceShareWithKey(Context context, int share, int deviceType, String deviceId, String channelId, String deviceSN, ActionCallback callback);
}
