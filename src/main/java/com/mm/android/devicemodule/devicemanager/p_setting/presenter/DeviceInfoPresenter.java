/*
 * Builds the header row that opens the device base-info screen for a whole device, an AP or a
 * channel. Each constructor stores the ids, picks a title and packs a bundle whose DATA_TYPE tells
 * the target screen which kind of item it shows, together with request code 206. There is no
 * network work, so load and release are empty. Later edits arrive as MODIFY_DEVICE_INFO message
 * events, which patch the title and the cover picture in place.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.contract.PresenterContract;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo.DeviceBaseInfoActivity;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.EventTypes;

public class DeviceInfoPresenter<T extends PresenterContract.DeviceSettingView> extends BasePresenter<T> {

    protected String deviceId;
    /**
     * Holds the AP id or the channel id; it stays null for a whole device.
     */
    protected String apOrChannelId;

    public DeviceInfoPresenter(T host, DHDevice device) {
        super(host);
        if (device != null) {
            this.deviceId = device.getDeviceId();
            state.setTitle(device.getName());
            Bundle bundle = new Bundle();
            bundle.putString("device_id", device.getDeviceId());
            bundle.putString("DATA_TYPE", "DATA_DEVICE");
            state.setBundle(bundle);
            state.setTargetActivity(DeviceBaseInfoActivity.class);
            state.setRequestCode(206);
        }
    }

    public DeviceInfoPresenter(T host, DHAp ap) {
        super(host);
        if (ap != null) {
            this.deviceId = ap.getDeviceId();
            this.apOrChannelId = ap.getApId();
            // An AP with an empty name is titled by its id instead; for example, name "" and id
            // "3" give the title "3".
            String deviceName = TextUtils.isEmpty(ap.getApName()) ? ap.getApId() : ap.getApName();
            state.setTitle(deviceName);
            Bundle bundle = new Bundle();
            bundle.putString("device_id", ap.getDeviceId());
            bundle.putSerializable("ap_id", ap.getApId());
            bundle.putString("DATA_TYPE", "DATA_AP");
            state.setBundle(bundle);
            state.setTargetActivity(DeviceBaseInfoActivity.class);
            state.setRequestCode(206);

        }
    }

    public DeviceInfoPresenter(T host, DHChannel channel) {
        super(host);
        // A channel without a parent device is ignored, and the row keeps its default state.
        if (channel != null && channel.getDhDevice() != null) {
            this.deviceId = channel.getDeviceId();
            this.apOrChannelId = channel.getChannelId();
            String channelName = !TextUtils.isEmpty(channel.getChannelName())?channel.getChannelName():"";
            // Recorder channels take the channel name as title (an empty string when it is
            // missing); other channels show the parent device's name.
            String deviceName = DeviceUtils.isRecorderDevice(channel.getDhDevice()) ? channelName : channel.getDhDevice().getName();
            state.setTitle(deviceName);
            Bundle bundle = new Bundle();
            bundle.putString("device_id", channel.getDeviceId());
            bundle.putString("channel_id", channel.getChannelId());
            bundle.putString("DATA_TYPE", "DATA_CHANNEL");
            state.setBundle(bundle);
            state.setTargetActivity(DeviceBaseInfoActivity.class);
            state.setRequestCode(206);

            String url = channel.getPicUrl();
            // In auto cover mode the picture URL comes from the custom provider, built from the
            // device and channel ids, and replaces the channel's stored URL.
            if (DHChannel.CoverMode.auto.name().equalsIgnoreCase(channel.getPicType())) {
                url = ProviderFactory.getDHDeviceCustomProvider().getAutoCoverUrl(channel.getDeviceId(), channel.getChannelId());
            }
            state.setImageUrl(url);
        }
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // The base class handles the event first; after that, events are dropped once the host is
        // gone or its view is no longer alive.
        if (hostRef.get() == null || !hostRef.get().isViewAlive()) {
            return;
        }

        if (event instanceof EventTypes.MessageEvent && "MODIFY_DEVICE_INFO".equalsIgnoreCase(event.getCode())) {
                Bundle bundle = ((EventTypes.MessageEvent)event).getBundle();
                if (bundle == null) return;
                // A new cover URL is applied only while the row's image is visible.
                if (state.isImageVisible() && bundle.containsKey("DEVICE_COVER_PICURL")) {
                    String coverPicUrl = bundle.getString("DEVICE_COVER_PICURL");
                    state.setImageUrl(coverPicUrl);
                }
                // CHANNEL_NAME is checked after DEVICE_NAME, so for a recorder device a bundle
                // that carries both ends with the channel name as the title.
                if (bundle.containsKey("DEVICE_NAME")) {
                    String deviceName = bundle.getString("DEVICE_NAME");
                    state.setTitle(deviceName);
                }
                // The recorder check looks the device up in the cache by the stored deviceId, not
                // from the bundle contents.
                if (bundle.containsKey("CHANNEL_NAME") && DeviceUtils.isRecorderDevice(ProviderFactory.getDeviceCacheManager().getDevice(deviceId))) {
                    String channelName = bundle.getString("CHANNEL_NAME");
                    state.setTitle(channelName);
                }
        }

    }

}
