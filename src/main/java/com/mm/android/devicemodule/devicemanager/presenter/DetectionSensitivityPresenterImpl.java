/*
 * Shows the detection sensitivity level a channel opens with and saves a new one.
 * initSensitivityData reads the ids, the starting level and the MobileDetect flag from the intent.
 * loadSensitivity puts them on the view, and saveSensitivity sends the level through the device
 * model and, on success, finishes the page with it. release cancels the pending save and frees the
 * model.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.DetectionSensitivityContract;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * The page opens with the level the defence page holds; a save sends the new level (the motion
 * detect stall) to the channel and closes the page with it.
 */
public class DetectionSensitivityPresenterImpl<T extends DetectionSensitivityContract.DetectionSensitivityView> extends BasePresenter<T>
        implements DetectionSensitivityContract.DetectionSensitivityPresenter {

    protected DeviceModel model = new DeviceRepository();
    private String deviceId;
    private String channelId;
    /**
     * 0 when the intent carries no level; updated only after a successful save.
     */
    private int level;
    /**
     * Chooses the view's max level mode; false when the extra is missing.
     */
    private boolean hasMobileDetect;
    private BaseHandler saveHandler;

    public DetectionSensitivityPresenterImpl(T view) {
        super(view);
    }

    @Override
    public void initSensitivityData(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        channelId = intent.getStringExtra("channel_id");
        level = intent.getIntExtra(DeviceConstant.ExtraKey.DETECTION_SENSITIVITY_LEVEL, 0);
        hasMobileDetect = intent.getBooleanExtra(DeviceConstant.ExtraKey.HAS_MOBILE_DETECT_ABILITY, false);
    }

    @Override
    public void loadSensitivity() {
        T view = viewRef.get();
        // With no view nothing is set, and the content is not made visible.
        if (view == null) {
            return;
        }
        view.setMaxLevelMode(hasMobileDetect);
        view.setLevel(level);
        view.highlightLevel(level);
        view.setContentVisible(true);
    }

    @Override
    public void saveSensitivity(final int newLevel) {
        viewRef.get().showProgress();
        saveHandler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                T view = viewRef.get();
                if (view == null || !view.isViewAlive()) {
                    return;
                }
                view.hideProgress();
                // Needs what 1 and an obj of Boolean.TRUE; on failure level keeps its old value
                // and the page stays open with a toast.
                if (msg.what == 1 && Boolean.TRUE.equals(msg.obj)) {
                    level = newLevel;
                    view.finishWithLevel(newLevel);
                } else {
                    view.showToastInfo(R.string.device_manager_operate_failed);
                }
            }
        };
        // The level goes out as the channel's motion detect stall; the answer comes back on
        // saveHandler.
        model.setMotionDetectStall(deviceId, channelId, newLevel, saveHandler);
    }

    @Override
    public void release() {
        super.release();
        if (saveHandler != null) {
            saveHandler.cancel();
        }
        model.releaseResources();
    }
}
