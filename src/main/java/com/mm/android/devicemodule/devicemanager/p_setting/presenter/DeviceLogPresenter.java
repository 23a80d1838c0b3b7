/*
 * Shows the device debug-log row in device settings. bindDevice decides whether the device
 * supports it and, if so, points the row at the common sub page with request code 213. load asks
 * the model whether debug logging is on, writes open or not-open text into the content and mirrors
 * the state into the row bundle under DEVICE_LOG_ENABLE. When that page returns,
 * handleActivityResult applies the state it reports without a new query. release cancels the
 * pending query and releases the model.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;


import com.mm.android.devicemodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.CommonSubPageActivity;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * When no model has been set, load creates a DeviceRepository and casts it to F, so F must accept
 * that class.
 */
public class DeviceLogPresenter<T extends MvpView, F extends DeviceModel> extends BasePresenter<T> {
    protected DHDevice device;
    protected F model;
    protected BaseHandler logCallback;

    public DeviceLogPresenter(T host, DHDevice dhDevice ) {
        super(host);
        bindDevice(dhDevice);
    }

    public DeviceLogPresenter(T host, DHChannel dhChannel ) {
        super( host );
        if(dhChannel != null){
            // Recorder channels hide the row and are never bound, so device stays null and load
            // does nothing.
            boolean supportEditName = !DeviceUtils.isRecorderDevice(dhChannel.getDhDevice());
            state.setVisible(supportEditName);
            if (supportEditName) {
                bindDevice(dhChannel.getDhDevice());
            }

        }
    }

    @Override
    public void load() {
        if(device != null) {
            if (model == null) {
                model = (F) new DeviceRepository();
            }
                // Cancels any earlier query handler, so only the newest reply updates the row.
                if (logCallback != null) {
                    logCallback.cancel();
                    logCallback = null;
                }
                logCallback = new BaseWeakHandler<T>(hostRef) {
                    @Override
                    public void onMessageReady() {
                        stopLoading();
                    }

                    @Override
                    protected void onBeforeHandle() {
                        startLoading();
                    }

                    @Override
                    protected void processMessage(Message msg) {
                        if(!hostRef.get().isViewAlive()){
                            return;
                        }
                        // On success obj is the Boolean log state. The bundle entry uses
                        // LogEnablePresenter's codes: 101 for open and 100 for closed.
                        if (msg.what == 1) {
                            boolean isOpen = (boolean) msg.obj;
                            state.setContent(isOpen ?
                                    hostRef.get().getHostContext().getString(R.string.device_manager_open) :
                                    hostRef.get().getHostContext().getString(R.string.device_manager_not_open));
                            state.getBundle().putInt("DEVICE_LOG_ENABLE", isOpen ? LogEnablePresenter.STATE_OPEN : LogEnablePresenter.STATE_CLOSED);
                        } else {
                            state.setContent(hostRef.get().getHostContext().getString(R.string.device_manager_load_failed));
                        }
                    }
                };
                model.queryDebugLog(device.getDeviceId(), logCallback);
            }
        }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // resultCode -1 is Activity.RESULT_OK; only that result for request 213 is handled.
        if (requestCode == 213 && resultCode == -1) {
            if (data != null) {
                // A missing extra reads as -1, which matches neither state code, so the content
                // and the bundle stay unchanged.
                int logState = data.getIntExtra("DEVICE_LOG_ENABLE", -1);
                if (logState == LogEnablePresenter.STATE_OPEN) {
                    state.setContent(hostRef.get().getHostContext().getString(R.string.device_manager_open));
                    state.getBundle().putInt("DEVICE_LOG_ENABLE", logState);
                } else if (logState == LogEnablePresenter.STATE_CLOSED) {
                    state.setContent(hostRef.get().getHostContext().getString(R.string.device_manager_not_open));
                    state.getBundle().putInt("DEVICE_LOG_ENABLE", logState);
                }
            }
        }
    }

    protected void bindDevice(DHDevice dhDevice){
        this.device = dhDevice;
        if (this.device != null){
            // The row needs P2P login disabled, a device not reported offline (compared
            // case-insensitively) and the RD ability.
            boolean supportDeviceLog = !DeviceLoginUtil.isP2PEnabled()
                    && !"offline".equalsIgnoreCase(device.getStatus())
                    && device.hasAbility("RD");
            state.setVisible(supportDeviceLog);
            if (supportDeviceLog){
                state.setTitle(hostRef.get().getHostContext().getString(R.string.device_manager_device_log));
                state.setRequestCode(213);
                Bundle data = new Bundle();
                data.putString("DEVICE_SETTING_SUB_PAGE_TYPE","SUB_PAGE_DEVICE_LOG");
                // The whole device object is passed to the sub page as a Serializable extra.
                data.putSerializable("DHDEVICE_INFO",this.device);
                state.setBundle(data);
                state.setTargetActivity(CommonSubPageActivity.class);
                enableSceneTransition();
            }
        }
    }


    @Override
    public void release() {
        if(logCallback != null){
            logCallback.cancel();
            logCallback.removeCallbacksAndMessages(null);
            logCallback = null;
        }
        // The model is released and dropped, so a later load creates a fresh repository.
        if (model != null){
            model.releaseResources();
            model = null;
        }
    }
}
