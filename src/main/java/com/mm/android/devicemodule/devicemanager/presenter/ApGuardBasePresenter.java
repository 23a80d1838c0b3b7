/*
 * Routes the editor's calls to two hooks: the page's intent goes to loadFromIntent, and a save
 * goes to the abstract saveRules. Before editing, getInitialMode turns each weekday's slices into
 * text and compares the days to pick the mode.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.contract.CruisePeriodSettingContract;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the schedule editor presenters: the page's intent goes to loadFromIntent, a save to
 * saveRules; the editor opens in the mode the slices fit.
 */
public abstract class ApGuardBasePresenter<T extends CruisePeriodSettingContract.PeriodSettingView> extends BasePresenter<T>
        implements CruisePeriodSettingContract.DefencePeriodSettingPresenter {

    public ApGuardBasePresenter(T view) {
        super(view);
    }

    @Override
    public void handleIntent(Intent intent) {
        loadFromIntent(intent);
    }

    /**
     * Empty by default; a subclass overrides it to read its extras.
     */
    public void loadFromIntent(Intent intent) {
    }

    public abstract void saveRules(List<TimeSlice> rules);

    @Override
    public void saveSettings(List<TimeSlice> timeSlices) {
        saveRules(timeSlices);
    }

    @Override
    public DeviceConstant.PeriodSettingMode getInitialMode(List<TimeSlice> timeSlices) {
        return modeOf(timeSlices);
    }

    /**
     * Every day alike: common; work days alike and the weekend days alike: work; else custom.
     */
    static DeviceConstant.PeriodSettingMode modeOf(List<TimeSlice> timeSlices) {
        // days holds one string per Period in enum order, made of "begin-end," for each slice of
        // that day, or "" for a day with none. Slices are joined in list order, so the same slices
        // in another order count as different.
        List<String> days = new ArrayList<>();
        for (InterfaceConstant.Period period : InterfaceConstant.Period.values()) {
            StringBuilder day = new StringBuilder();
            for (TimeSlice slice : timeSlices) {
                if (period.name().equalsIgnoreCase(slice.getPeriod())) {
                    day.append(slice.getBeginTime()).append('-').append(slice.getEndTime()).append(',');
                }
            }
            days.add(day.toString());
        }
        boolean workdaysAlike = true;
        // The first five Period values are treated as the work days, and the sixth and seventh as
        // the weekend.
        for (int i = 1; i < 5; i++) {
            workdaysAlike &= days.get(i).equals(days.get(0));
        }
        boolean weekendAlike = days.get(5).equals(days.get(6));
        // Example: all seven days "a-b," gives common. Monday to Friday "a-b," with both weekend
        // days "" gives work. Any work day that differs gives custom. An empty list makes every
        // string "", which gives common.
        if (workdaysAlike && weekendAlike && days.get(5).equals(days.get(0))) {
            return DeviceConstant.PeriodSettingMode.common;
        }
        if (workdaysAlike && weekendAlike) {
            return DeviceConstant.PeriodSettingMode.work;
        }
        return DeviceConstant.PeriodSettingMode.custom;
    }
}
