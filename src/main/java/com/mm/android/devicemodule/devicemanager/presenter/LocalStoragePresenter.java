/*
 * Runs the local recording page of one channel. It reads the storage and record switches through
 * the network provider, writes a changed switch with setDeviceOption, and opens the schedule list.
 * handleIntent must run first, since the other calls use the ids it sets. Reads and writes share
 * show, which sends localStorageEnable to the video storage row and any other ability to the
 * normal storage row, and updateAbilityState, which marks a row as loading while its request is
 * out. Each handler is kept in tasks so release can cancel pending answers.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.LocalStorageContract;
import com.mm.android.devicemodule.devicemanager.p_localstorage.LocalStoragePeriodListActivity;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel's local recording: the storage and record switches are read from and written to the
 * cloud; the record schedule opens the schedule pages.
 */
public class LocalStoragePresenter<T extends LocalStorageContract.View> extends BasePresenter<T> implements LocalStorageContract.Presenter {

    private String deviceId;
    private String channelId;
    /**
     * From the device cache; when the cache lacks the channel it is null and the video storage row
     * stays hidden.
     */
    private DHChannel channel;
    /**
     * Starts empty and nothing here adds to it, so getStreamTypes returns an empty list; the
     * stream type row is hidden in handleIntent.
     */
    private final List<String> streamTypes = new ArrayList<>();
    /**
     * Holds every read and write handler so release can cancel them.
     */
    private final List<BaseHandler> tasks = new ArrayList<>();

    public LocalStoragePresenter(T view) {
        super(view);
    }

    @Override
    public void handleIntent(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        channelId = intent.getStringExtra("channel_id");
        channel = ProviderFactory.getDeviceCacheManager().getChannel(deviceId, channelId);
        T view = viewRef.get();
        // The video storage switch is shown and read only when this ability check passes; the
        // record switch is read in either case.
        boolean storageSwitch = channel != null && channel.hasAbilityInDevice("LocalStorageEnable");
        view.setVideoStorageLayoutVisible(storageSwitch);
        view.setNormalStorageVisible(true);
        view.setStreamTypeVisible(false);
        if (storageSwitch) {
            load(DHDevice.AbilitysSwitch.localStorageEnable.name());
        }
        load(DHDevice.AbilitysSwitch.localRecord.name());
    }

    private void load(final String ability) {
        // The row stays loading until its answer comes, including a failed one.
        viewRef.get().updateAbilityState(ability, true);
        BaseHandler handler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                T view = viewRef.get();
                if (view == null || !view.isViewAlive()) {
                    return;
                }
                view.updateAbilityState(ability, false);
                // On a failed read the row keeps its previous state and no toast shows, unlike a
                // failed write.
                if (msg.what == 1) {
                    show(ability, (Boolean) msg.obj);
                }
            }
        };
        tasks.add(handler);
        ProviderFactory.getDHDeviceNetProvider().getAbilityStatus(deviceId, channelId, ability, handler);
    }

    private void show(String ability, boolean on) {
        if (DHDevice.AbilitysSwitch.localStorageEnable.name().equals(ability)) {
            viewRef.get().setVideoStorageSelected(on);
        } else {
            viewRef.get().setNormalStorageSelected(on);
        }
    }

    @Override
    public void switchAbility(final String ability, final boolean enable) {
        viewRef.get().updateAbilityState(ability, true);
        BaseHandler handler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                T view = viewRef.get();
                if (view == null || !view.isViewAlive()) {
                    return;
                }
                view.updateAbilityState(ability, false);
                // Needs what 1 and an obj of Boolean.TRUE; otherwise the row keeps its old state
                // and a toast shows.
                if (msg.what == 1 && Boolean.TRUE.equals(msg.obj)) {
                    show(ability, enable);
                } else {
                    view.showToastInfo(R.string.device_manager_operate_failed);
                }
            }
        };
        tasks.add(handler);
        ProviderFactory.getDHDeviceNetProvider().setDeviceOption(deviceId, channelId, ability, enable, handler);
    }

    @Override
    public void switchChannelAbility(String ability, boolean enable) {
        // setDeviceOption sets it on the channel for a device of several channels
        switchAbility(ability, enable);
    }

    @Override
    public DHChannel getDeviceInfo() {
        return channel;
    }

    @Override
    public List<String> getStreamTypes() {
        return streamTypes;
    }

    @Override
    public void onStreamTypeSelected(int position) {
        // Only closes the dialog; the chosen position is not stored.
        viewRef.get().dismissStreamTypeDialog();
    }

    @Override
    public void onTimeScheduleClick() {
        LocalStoragePeriodListActivity.start((Activity) viewRef.get().getContextInfo(), deviceId, channelId, false);
    }

    @Override
    public void onStreamTypeClick() {
        // The dialog opens with position 0 selected.
        viewRef.get().showStreamTypeDialog(0);
    }

    @Override
    public void release() {
        super.release();
        // Cancels every pending read and write. No model is released here, since each request goes
        // through ProviderFactory.
        for (BaseHandler handler : tasks) {
            handler.cancel();
        }
        tasks.clear();
    }
}
