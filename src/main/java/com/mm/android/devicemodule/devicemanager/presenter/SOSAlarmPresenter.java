/*
 * Drives the SOS alarm page. handleIntent reads the alarm message and fills the page from the
 * cached device and channel; with no message it finishes the page at once, and the later actions
 * rely on messageInfo being set. startAlarm marks the alarm as running and asks the view for a
 * one-minute timeout. Ignoring, opening the preview or a successful disarm ends it. Disarm goes to
 * the model with a weak handler that shows a progress dialog while the answer is awaited.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import com.mm.android.devicemodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.contract.SOSAlarmContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.utils.TimeUtils;

/**
 * One SOS alarm ("MESSAGE_INFO"): shows who raised it and when, ends by itself after a minute,
 * and lets the user ignore it, disarm the gateway (Disarm scene) or watch the camera live.
 */
public class SOSAlarmPresenter<T extends SOSAlarmContract.View, F extends DeviceModel> extends BasePresenter<T>
        implements SOSAlarmContract.Presenter {
    /**
     * 60 * 1000 = 60000 ms, the wait the view is given before the alarm ends.
     */
    private static final int ALARM_TIMEOUT_MS = 60 * 1000;

    protected F model = (F) new DeviceRepository();
    protected UniAlarmMessageInfo messageInfo;
    protected boolean alarming;
    /** The handler of the cloud answer awaited (a task holds its handler only weakly). */
    private BaseWeakHandler<T> answer;

    public SOSAlarmPresenter(T view) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        handleIntent(intent);
    }

    @Override
    public void handleIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        messageInfo = extras == null ? null : (UniAlarmMessageInfo) extras.getSerializable("MESSAGE_INFO");
        if (messageInfo == null) {
            viewRef.get().finishAlarm();
            return;
        }
        DHDevice device = ProviderFactory.getDeviceCacheManager().getDevice(messageInfo.getDeviceId());
        // The cached device's name is preferred; the message's own name is used when the device
        // isn't cached.
        viewRef.get().setTitle(device == null ? messageInfo.getName() : device.getName());
        viewRef.get().setTime(TimeUtils.formatDateTime(messageInfo.getTime()));
        viewRef.get().setInfo(messageInfo.getTitle());
        DHChannel channel = ProviderFactory.getDeviceCacheManager().getChannel(messageInfo.getDeviceId(), messageInfo.getChildId());
        // The live view is offered only when the channel is cached and online.
        viewRef.get().setPreviewEnabled(channel != null && DeviceUtils.isChannelOnline(channel));
    }

    @Override
    public void startAlarm() {
        alarming = true;
        viewRef.get().startTimeout(ALARM_TIMEOUT_MS);
    }

    @Override
    public void stopAlarm() {
        alarming = false;
    }

    @Override
    public void ignoreAlarm(boolean byUser) {
        stopAlarm();
        // With byUser false only the alarming flag clears and the page stays open.
        if (byUser) {
            viewRef.get().finishAlarm();
        }
    }

    @Override
    public void disarm() {
        model.setDisarmScene(messageInfo.getDeviceId(), answer = new BaseWeakHandler<T>(viewRef) {
            @Override
            public void onMessageReady() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            protected void processMessage(Message msg) {
                // Success closes the page; any other what leaves it open with the save-failed
                // toast.
                if (msg.what == 1) {
                    viewRef.get().finishAlarm();
                } else {
                    viewRef.get().showToastInfo(R.string.device_manager_save_failed);
                }
            }
        });
    }

    @Override
    public void goPreview() {
        DHChannel channel = ProviderFactory.getDeviceCacheManager().getChannel(messageInfo.getDeviceId(), messageInfo.getChildId());
        if (channel == null) {
            return;
        }
        Bundle data = new Bundle();
        // Shared channels build the uuid with 1 and owned ones with 4.
        data.putString("CHANNEL_UUID", DeviceUtils.createChannelUuid(channel.getDeviceId(), channel.getChannelId(), channel.isShared() ? 1 : 4));
        data.putBoolean("IS_VIDEO_ONLINE", true);
        // greenChannel makes ARouter skip its interceptors for this navigation.
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(data).greenChannel().navigation();
        // The alarm stops and the page closes once navigation to the player has been started.
        stopAlarm();
        viewRef.get().finishAlarm();
    }

    @Override
    public boolean shouldKeepPage() {
        return false;
    }

    @Override
    public Object getRefreshData() {
        return messageInfo;
    }

    @Override
    public void release() {
        super.release();
        model.releaseResources();
    }
}
