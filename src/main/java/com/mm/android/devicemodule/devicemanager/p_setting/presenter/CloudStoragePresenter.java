/*
 * Shows the cloud storage status of a channel as a row subtitle. load sends a one-channel query
 * through a DeviceRepository model. The reply handler picks the matching entry and maps its status
 * and expiry to a text. A CloudOpenedEvent from EventBus runs load again. A click logs a
 * statistics event and opens the app's cloud storage strategy page for the channel. The
 * constructor sets the row's enabled flag to false, and release frees both the handler and the
 * model.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;


import com.mm.android.devicemodule.R;
import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.contract.PresenterContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.CloudStorageInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.eventbus.event.CloudOpenedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudStoragePresenter<T extends PresenterContract.DeviceSettingView, F extends DeviceModel> extends BasePresenter<T> {

    protected DHChannel channel;
    protected F model;

    // true when the expiry lies within the next three days
    private boolean isExpiringSoon(long time) {
        // Example: an expiry one day ahead gives a difference of 86400000, which is below the
        // limit and above 0, so the result is true. An expiry already past gives a negative
        // difference, so the result is false.
        return (time - System.currentTimeMillis()) < 259200000 && (time - System.currentTimeMillis()) > 0;
    }

    /**
     * Built by a field initializer, which runs after super(host) has set hostRef, so the weak
     * handler holds the filled reference.
     */
    protected BaseHandler listTask = new BaseWeakHandler<T>(hostRef) {

        @Override
        public void onMessageReady() {
            stopLoading();
        }

        @Override
        protected void onBeforeHandle() {
            startLoading();
        }

        @Override
        protected void processMessage(Message message) {
            if (hostRef.get().isViewAlive()) {
                if (message.what == 1) {
                    List<CloudStorageInfo> cloudStorageInfoList = (List<CloudStorageInfo>) message.obj;
                    // The no-storage text is set first. It stays when the list is null or empty,
                    // when no entry matches this channel, or when the matching entry has a status
                    // other than 0, 1 or 2.
                    state.setSubtitle(hostRef.get().getHostContext().getString(R.string.device_manager_cloud_storage_no_exist));
                    if (null != cloudStorageInfoList &&
                            !cloudStorageInfoList.isEmpty()) {
                        for (CloudStorageInfo cloudStorageInfo : cloudStorageInfoList) {
                            // Device and channel ids are compared ignoring case, and the loop
                            // stops at the first match.
                            if (cloudStorageInfo.getDeviceId().equalsIgnoreCase(channel.getDeviceId()) &&
                                    cloudStorageInfo.getChannelId().equalsIgnoreCase(channel.getChannelId())) {
                                // Status 1 shows the using text, or the about-to-expire text when
                                // isExpiringSoon holds. Status 0 shows the expired text, and
                                // status 2 shows the pause text.
                                if (cloudStorageInfo.getStatus() == 1) {
                                    if (isExpiringSoon(cloudStorageInfo.getExpireTime())) {
                                        state.setSubtitle(hostRef.get().getHostContext().getString(R.string.device_manager_cloud_storage_about_to_expire));
                                    } else {
                                        state.setSubtitle(hostRef.get().getHostContext().getString(R.string.device_manager_cloud_storage_using));
                                    }
                                } else if (cloudStorageInfo.getStatus() == 0) {
                                    state.setSubtitle(hostRef.get().getHostContext().getString(R.string.device_manager_cloud_storage_expired));
                                } else if (cloudStorageInfo.getStatus() == 2) {
                                    state.setSubtitle(hostRef.get().getHostContext().getString(R.string.device_manager_pause));
                                }
                                break;
                            }
                        }
                    }
                } else {
                    state.setSubtitle(hostRef.get().getHostContext().getString(R.string.device_manager_load_failed));
                }
            }
        }
    };

    public CloudStoragePresenter(T host, DHChannel channel) {
        super(host);
        this.channel = channel;
        if (null != this.channel) {
            // The repository is created only for a non-null channel; the unchecked cast assumes F
            // accepts a DeviceRepository.
            model = (F) new DeviceRepository();
            state.setEnabledFlag(false);
        }
    }

    @Override
    public void load() {
        if (null != channel) {
            ChannelRequest channelRequest = new ChannelRequest();
            List<ChannelRequest.ChannelsBean> channels = new ArrayList<>();
            ChannelRequest.ChannelsBean ChannelsBean = new ChannelRequest.ChannelsBean();
            ChannelsBean.setChannelId(channel.getChannelId());
            ChannelsBean.setDeviceId(channel.getDeviceId());
            channels.add(ChannelsBean);
            channelRequest.setChannels(channels);
            model.queryCloudStorage(channelRequest, listTask);
        }
    }

    @Override
    public void release() {
        if (null != listTask) {
            listTask.cancel();
            listTask.removeCallbacksAndMessages(null);
            listTask = null;
        }

        if (null != model) {
            model.releaseResources();
            model = null;
        }
    }

    @Override
    public void onClick(View v) {
        ProviderFactory.getStatisticsProvider().logEvent("device_deviceDetail_storageStrategy", "device_deviceDetail_storageStrategy");
        // The host context is cast to Activity, and 214 is passed as the request code for that
        // page.
        ProviderFactory.getAppProvider().openCloudStorageStrategy((Activity) hostRef.get().getHostContext(), channel.getDeviceId(), channel.getChannelId(), 214);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudStorageOpened(CloudOpenedEvent event) {
        load();
    }
}
