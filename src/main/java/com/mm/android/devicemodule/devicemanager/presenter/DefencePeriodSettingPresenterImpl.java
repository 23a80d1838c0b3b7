/*
 * Saves a channel's edited time slices through the device model and hands them back to the view on
 * success. loadFromIntent must run first, since requestSave sends the deviceId and channelId it
 * reads. saveRules shows progress, builds a one-shot handler and passes it to requestSave, which a
 * subclass can override to send the slices elsewhere. release cancels the last handler and frees
 * the model.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.CruisePeriodSettingContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

/**
 * Saves the edited alarm (defence) schedule of the channel; the saved slices go back to the list.
 */
public class DefencePeriodSettingPresenterImpl<T extends CruisePeriodSettingContract.PeriodSettingView> extends ApGuardBasePresenter<T> {

    protected DeviceModel model = new DeviceRepository();
    protected String deviceId;
    protected String channelId;
    /**
     * Kept so release can cancel the answer of the latest save.
     */
    private BaseHandler saveHandler;

    public DefencePeriodSettingPresenterImpl(T view) {
        super(view);
    }

    @Override
    public void loadFromIntent(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        channelId = intent.getStringExtra("channel_id");
    }

    @Override
    public void saveRules(final List<TimeSlice> rules) {
        viewRef.get().showProgress();
        saveHandler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                T view = viewRef.get();
                // The answer may arrive after the page is gone; the view is then left untouched,
                // progress dialog included.
                if (view == null || !view.isViewAlive()) {
                    return;
                }
                view.hideProgress();
                // Success needs both a what of 1 and an obj of Boolean.TRUE; a null or false obj
                // counts as a failure and shows the toast.
                if (msg.what == 1 && Boolean.TRUE.equals(msg.obj)) {
                    view.returnResult(rules);
                } else {
                    view.showToastInfo(R.string.device_manager_save_failed);
                }
            }
        };
        requestSave(rules, saveHandler);
    }

    /** Saves the channel's alarm plan. */
    protected void requestSave(List<TimeSlice> rules, BaseHandler handler) {
        model.setTimeSchedule(deviceId, channelId, rules, handler);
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
