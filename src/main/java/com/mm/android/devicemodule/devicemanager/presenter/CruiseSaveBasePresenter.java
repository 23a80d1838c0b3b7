package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.contract.CruisePeriodSettingContract;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

/**
 * Base of the cruise schedule editor presenter: the page's intent goes to readIntent, a save to
 * saveTimeSlices.
 */
public abstract class CruiseSaveBasePresenter<T extends CruisePeriodSettingContract.PeriodSettingView> extends ApGuardBasePresenter<T> {

    public CruiseSaveBasePresenter(T view) {
        super(view);
    }

    @Override
    public void loadFromIntent(Intent intent) {
        readIntent(intent);
    }

    public void readIntent(Intent intent) {
    }

    public abstract void saveTimeSlices(List<TimeSlice> timeSlices);

    @Override
    public void saveRules(List<TimeSlice> rules) {
        saveTimeSlices(rules);
    }
}
