/*
 * Manages a channel's smart cruise page. handleIntent sets the ids and looks the channel up in the
 * cache, leaving the page when it isn't found. requestCruiseConfig replaces cruiseConfigs with the
 * device's list, and only its first entry is edited, through current(). Each setter changes that
 * entry and calls save, which sends the whole list. save's handler asks for the config again, so
 * the page shows what the device holds even after a failed save; a result for request 204 also
 * reloads.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import com.mm.android.devicemodule.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.contract.SmartCruiseContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the cruise config of the channel ("device_id", "channel_id") and saves each change of the
 * switch, the mode or the stay time as the whole config list. Collection mode needs at least two
 * collection points.
 */
public class SmartCruisePresenter<T extends SmartCruiseContract.View, F extends DeviceModel> extends BasePresenter<T>
        implements SmartCruiseContract.Presenter {
    /**
     * Used by hasEnoughCollections: two names pass, one does not.
     */
    private static final int MIN_COLLECTIONS = 2;

    protected F model = (F) new DeviceRepository();
    protected String deviceId;
    protected String channelId;
    protected DHChannel channel;
    /**
     * Starts empty, so the setters do nothing until a query has returned a non-empty list.
     */
    protected ArrayList<CruiseConfig> cruiseConfigs = new ArrayList<>();
    /** The handler of the cloud answer awaited (a task holds its handler only weakly). */
    private BaseWeakHandler<T> answer;

    public SmartCruisePresenter(T view) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        handleIntent(intent);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            deviceId = intent.getStringExtra("device_id");
            channelId = intent.getStringExtra("channel_id");
            channel = ProviderFactory.getDeviceCacheManager().getChannel(deviceId, channelId);
        }
        // Also reached with a null intent when no channel was found before.
        if (channel == null) {
            viewRef.get().exitPage();
        }
    }

    @Override
    public DHChannel getChannel() {
        return channel;
    }

    private CruiseConfig current() {
        // Null stands for no config read yet; callers check it before editing.
        return cruiseConfigs.isEmpty() ? null : cruiseConfigs.get(0);
    }

    @Override
    public void requestCruiseConfig() {
        model.queryCruiseConfig(deviceId, channelId, answer = new BaseWeakHandler<T>(viewRef) {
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
                // A missing or empty list disables the views and keeps the old cruiseConfigs.
                if (msg.what == 1 && msg.obj != null && !((List) msg.obj).isEmpty()) {
                    cruiseConfigs = new ArrayList<>((List<CruiseConfig>) msg.obj);
                    viewRef.get().refreshCruiseConfig(current());
                } else {
                    viewRef.get().setViewsEnabled(false);
                    viewRef.get().showToastInfo(R.string.device_manager_load_failed);
                }
            }
        });
    }

    @Override
    public ArrayList<CruiseConfig> getCruiseConfigs() {
        return cruiseConfigs;
    }

    @Override
    public int getStayTime() {
        // 0 when no config has been read.
        return current() == null ? 0 : current().getStayTime();
    }

    @Override
    public boolean hasEnoughCollections() {
        List<String> names = current() == null ? null : current().getCurrentCollectionName();
        return names != null && names.size() >= MIN_COLLECTIONS;
    }

    @Override
    public boolean isCollectionCruiseSupported() {
        // The ability counts when either the channel or its device has it.
        return channel != null && (channel.hasAbility("CollectionPoint") || channel.hasAbilityInDevice("CollectionPoint"));
    }

    @Override
    public void setCruiseEnable(boolean enable) {
        if (current() == null) {
            return;
        }
        // A cruise without periods does nothing: the periods are asked for first.
        if (enable && current().getMode() != -1 && (current().getCruises() == null || current().getCruises().isEmpty())) {
            viewRef.get().showSetPeriodTipDialog();
            return;
        }
        // Reached when disabling, when the mode is -1, or when periods exist.
        current().setCruiseEnable(enable);
        save();
    }

    @Override
    public void setCruiseMode(int mode) {
        if (current() == null) {
            return;
        }
        if (mode == 1 && current().getStayTime() < 10) {
            viewRef.get().getDescription();
        }
        current().setMode(mode);
        save();
    }

    @Override
    public void setStayTime(int stayTime) {
        if (current() == null) {
            return;
        }
        current().setStayTime(stayTime);
        save();
    }

    private void save() {
        // Sends the whole list, not only the edited first entry.
        model.setCruiseConfigs(deviceId, channelId, cruiseConfigs, answer = new BaseWeakHandler<T>(viewRef) {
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
                if (msg.what != 1 || msg.obj == null) {
                    viewRef.get().showToastInfo(R.string.device_manager_save_failed);
                }
                // The page shows the config as it now stands on the device.
                requestCruiseConfig();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 204 reloads; any other result leaves the page as it is.
        if (requestCode == 204 && resultCode == Activity.RESULT_OK) {
            requestCruiseConfig();
        }
    }

    @Override
    public void release() {
        super.release();
        model.releaseResources();
    }
}
