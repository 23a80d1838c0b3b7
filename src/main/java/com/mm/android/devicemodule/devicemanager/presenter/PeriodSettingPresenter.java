/*
 * Keeps the parent's period editing and saving flow and supplies only the save call. That call
 * writes the rules as the channel's local record plan, and the parent's handler receives the
 * reply.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import com.mm.android.devicemodule.devicemanager.contract.CruisePeriodSettingContract;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

/** Saves the edited local record plan of the channel. */
public class PeriodSettingPresenter<T extends CruisePeriodSettingContract.PeriodSettingView> extends DefencePeriodSettingPresenterImpl<T> {

    public PeriodSettingPresenter(T view) {
        super(view);
    }

    @Override
    protected void requestSave(List<TimeSlice> rules, BaseHandler handler) {
        model.setLocalRecordPlan(deviceId, channelId, rules, handler);
    }
}
