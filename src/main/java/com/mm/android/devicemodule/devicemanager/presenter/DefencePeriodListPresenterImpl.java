/*
 * Reads a channel's schedule through the model, using the device and channel ids from the intent,
 * and keeps the slices in a list that backs the overview. loadPeriods shows progress and requests
 * the slices. On reply, the list is replaced and shown grouped by weekday; the editor's saved
 * result replaces it the same way. Subclasses can override requestSlices and slicesOf to read
 * another schedule and turn its reply into slices.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.CruisePeriodContract;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The channel's alarm (defence) schedule: read from the cloud for the overview; the editor saves
 * it and hands the saved slices back.
 */
public class DefencePeriodListPresenterImpl<T extends CruisePeriodContract.DefencePeriodListView> extends BasePresenter<T>
        implements CruisePeriodContract.DefencePeriodListPresenter {

    /**
     * Subclasses can replace it; release frees its resources.
     */
    protected DeviceModel model = new DeviceRepository();
    protected String deviceId;
    protected String channelId;
    /**
     * Read from "IS_DISABLE_PERIOD_SETTING"; when true, the periods are shown but editing is never
     * turned on.
     */
    private boolean editingDisabled;
    private final ArrayList<TimeSlice> timeSlices = new ArrayList<>();
    private BaseHandler loadHandler;

    public DefencePeriodListPresenterImpl(T view) {
        super(view);
    }

    @Override
    public void handleIntent(Intent intent) {
        // intent must not be null here.
        deviceId = intent.getStringExtra("device_id");
        channelId = intent.getStringExtra("channel_id");
        editingDisabled = intent.getBooleanExtra("IS_DISABLE_PERIOD_SETTING", false);
    }

    @Override
    public void loadPeriods() {
        viewRef.get().showProgress();
        // Kept in a field so that release can cancel it.
        loadHandler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                T view = viewRef.get();
                // A reply that arrives after the screen is gone is dropped.
                if (view == null || !view.isViewAlive()) {
                    return;
                }
                view.hideProgress();
                // Success needs what 1 and a result; a null result counts as failure and shows the
                // toast.
                if (msg.what == 1 && msg.obj != null) {
                    showSlices(slicesOf(msg.obj));
                } else {
                    view.showToastInfo(R.string.device_manager_get_failed);
                }
            }
        };
        requestSlices(loadHandler);
    }

    /** Reads the channel's alarm plan. */
    protected void requestSlices(BaseHandler handler) {
        model.queryTimeSlices(deviceId, channelId, handler);
    }

    protected List<TimeSlice> slicesOf(Object result) {
        // The default reply is already a slice list, so it is cast as it is.
        return (List<TimeSlice>) result;
    }

    private void showSlices(List<TimeSlice> slices) {
        // Cleared and then filled, so the list always matches the latest reply and never mixes two
        // replies.
        timeSlices.clear();
        timeSlices.addAll(slices);
        viewRef.get().showPeriods(getTimeSlicesMap());
        if (!editingDisabled) {
            viewRef.get().enableEditing();
        }
    }

    @Override
    public ArrayList<TimeSlice> getTimeSliceList() {
        return timeSlices;
    }

    @Override
    public HashMap<InterfaceConstant.Period, List<TimeSlice>> getTimeSlicesMap() {
        return ApBasePresenter.byPeriod(timeSlices);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed editor result that carries a list replaces the slices.
        if (requestCode == 204 && resultCode == Activity.RESULT_OK && data != null) {
            List<TimeSlice> saved = (List<TimeSlice>) data.getSerializableExtra("TIME_SLICES_LIST");
            if (saved != null) {
                showSlices(saved);
            }
        }
    }

    @Override
    public void release() {
        super.release();
        // Cancels the load handler if a load was started.
        if (loadHandler != null) {
            loadHandler.cancel();
        }
        model.releaseResources();
    }
}
