package com.mm.android.devicemodule.devicemainpage.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemainpage.contract.DeviceInfoContract;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.mobilecommon.task.RxTaskManager;

/**
 * Scene mode of a gateway (home / away / disarm), for GatewayModeFragment. The device comes from
 * the intent under "DEVICE_INFO"; the mode in use is the device's scene mode. A change goes to
 * the cloud first and reaches the device cache only when the cloud accepts it.
 */
public class DeviceInfoPresenter<T extends DeviceInfoContract.View2> extends BasePresenter<T> implements DeviceInfoContract.Presenter {

    private DHDevice device;
    private String sceneMode;
    private final RxTaskManager taskManager = new RxTaskManager();
    /** Held here: the task keeps only a weak reference to it. */
    private Handler modeHandler;

    public DeviceInfoPresenter(T view) {
        super(view);
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            device = (DHDevice) intent.getSerializableExtra("DEVICE_INFO");
        }
        if (device != null) {
            // The cache holds the latest mode, the intent only the one the list had.
            DHDevice cached = ProviderFactory.getDeviceCacheManager().getDevice(device.getDeviceId());
            if (cached != null) {
                device = cached;
            }
            sceneMode = device.getSceneMode();
        }
        showSceneMode();
    }

    /**
     * Home and away arm the gateway, so the view asks for confirmation first; its confirm button
     * comes back through setSceneMode.
     */
    @Override
    public void confirmSceneMode(String mode) {
        if (viewRef.get() == null) {
            return;
        }
        viewRef.get().showArmConfirm(mode, viewRef.get().getHostContext().getString(R.string.device_manager_armed));
    }

    @Override
    public void setSceneMode(final String mode) {
        if (device == null) {
            return;
        }
        final String deviceId = device.getDeviceId();
        viewRef.get().showProgress();
        modeHandler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (viewRef.get() == null || !viewRef.get().isViewAlive()) {
                    return;
                }
                viewRef.get().hideProgress();
                if (msg.what == 1) {
                    ProviderFactory.getDeviceCacheManager().setSceneMode(deviceId, mode);
                    sceneMode = mode;
                    device.setSceneMode(mode);
                    showSceneMode();
                } else {
                    viewRef.get().showToast(R.string.common_operate_fail);
                }
            }
        };
        // DefenceSceneModeSet: the gateway takes the mode named by the DHDevice.SceneMode constant.
        taskManager.subscribeTask(new HandlerSubscriber(modeHandler) {
            @Override
            public void execute() throws BusinessException {
                String result = ProviderFactory.getSaasProvider().setDefenceSceneMode(deviceId, mode, 15000);
                Handler target = getHandler();
                if (target != null) {
                    target.obtainMessage(1, result).sendToTarget();
                }
            }
        });
    }

    /**
     * Called when the device changed elsewhere: the device is read again from the cache.
     */
    @Override
    public void reloadDevice(String deviceId) {
        DHDevice cached = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
        if (cached != null) {
            device = cached;
            sceneMode = cached.getSceneMode();
            showSceneMode();
        }
    }

    @Override
    public DHDevice getDevice() {
        return device;
    }

    /**
     * The scene mode in use, handed to the per-channel mode configuration.
     */
    @Override
    public String getSceneMode() {
        return sceneMode;
    }

    private void showSceneMode() {
        T view = viewRef.get();
        if (view == null || device == null) {
            return;
        }
        view.showDeviceName(device.getName());
        view.setHomeSelected(DHDevice.SceneMode.Home.name().equalsIgnoreCase(sceneMode));
        if (DHDevice.SceneMode.Away.name().equalsIgnoreCase(sceneMode)) {
            view.setAwaySelected(true);
        }
        if (DHDevice.SceneMode.Disarm.name().equalsIgnoreCase(sceneMode)) {
            view.setDisarmSelected(true);
        }
        // The per-mode channel settings apply to the armed modes.
        view.setModeSettingVisible(!DHDevice.SceneMode.Disarm.name().equalsIgnoreCase(sceneMode));
    }
}
