package com.mm.android.app.share;

import android.content.Context;
import android.os.Handler;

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

    /** Creates the channel's public live (CreatePublicLive); expireSeconds 0 ends the share. */
    void setPublicLive(String channelUuid, int channelIndex, long expireSeconds, Handler handler);

    /** Queries the channel's public live (GetPublicLive). */
    void getPublicLive(String channelUuid, int channelIndex, Handler handler);

    /** Changes the time of the channel's public live (UpdatePublicLive). */
    void modifyPublicLive(String channelUuid, String liveToken, int channelIndex, long expireSeconds, Handler handler);

    /** Shares a text (e.g. a snap key) through the system share sheet; anchor is the page it is shared from. */
    default void share(android.app.Activity activity, android.view.View anchor, String text) {
        if (activity == null) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        activity.startActivity(android.content.Intent.createChooser(intent, null));
    }
}
