/*
 * Maps the schedule overview contract onto a few calls: loadPeriods loads the guard plan, loadData
 * the accessories, and the enable switch goes to enableAccessories and isApEnabled. The plan from
 * getGuardPlan is the one source for the slice list, the per-day map and the plan type check.
 * Rules saved by the editor are written back into that plan and shown. byPeriod groups any slice
 * list by weekday and is shared with the other overview presenters.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.app.Activity;
import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.contract.ApPeriodContract;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the accessory guard plan presenter: the schedule overview's calls in terms of the plan
 * and the accessory switch.
 */
public abstract class ApBasePresenter<T extends ApPeriodContract.ApPeriodView> extends BasePresenter<T>
        implements ApPeriodContract.ApPeriodPresenter {

    public ApBasePresenter(T view) {
        super(view);
    }

    @Override
    public void handleIntent(Intent intent) {
        // loadFromIntent is empty here; a subclass overrides it to read its own extras.
        loadFromIntent(intent);
    }

    @Override
    public void loadFromIntent(Intent intent) {
    }

    @Override
    public void loadPeriods() {
        loadGuardPlan();
    }

    @Override
    public void loadData() {
        loadAccessories();
    }

    @Override
    public ApGuardPlanInfo getGuardPlanInfo() {
        return getGuardPlan();
    }

    @Override
    public boolean isPlanType(String type) {
        // False while no plan is loaded; case is ignored, and type must not be null because
        // equalsIgnoreCase is called on it.
        return getGuardPlan() != null && type.equalsIgnoreCase(getGuardPlan().getDefenceAreaType());
    }

    @Override
    public void changeEnableState(boolean enabled) {
        enableAccessories(enabled);
    }

    @Override
    public boolean isEnabled() {
        return isApEnabled();
    }

    @Override
    public ArrayList<TimeSlice> getTimeSliceList() {
        // A new list is built on each call, empty when there is no plan or no rules, so callers
        // can change it without touching the plan.
        ArrayList<TimeSlice> slices = new ArrayList<>();
        if (getGuardPlan() != null && getGuardPlan().getRules() != null) {
            slices.addAll(getGuardPlan().getRules());
        }
        return slices;
    }

    @Override
    public HashMap<InterfaceConstant.Period, List<TimeSlice>> getTimeSlicesMap() {
        return byPeriod(getTimeSliceList());
    }

    /** The editor saved the plan (request 204): it shows the saved rules. */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 204 && resultCode == Activity.RESULT_OK && data != null && getGuardPlan() != null) {
            // The editor returns the whole edited list, which replaces the plan's rules rather
            // than being merged into them.
            List<TimeSlice> rules = (List<TimeSlice>) data.getSerializableExtra("TIME_SLICES_LIST");
            if (rules != null) {
                getGuardPlan().setRules(rules);
                showRules(rules);
            }
        }
    }

    /** The plan's rules in the overview; the list can be edited from then on. */
    protected void showRules(List<TimeSlice> rules) {
        T view = viewRef.get();
        // A null list is shown as every day empty.
        view.showPeriods(byPeriod(rules == null ? new ArrayList<TimeSlice>() : rules));
        // Editing is turned on only after the rules are shown.
        view.enableEditing();
    }

    static HashMap<InterfaceConstant.Period, List<TimeSlice>> byPeriod(List<TimeSlice> slices) {
        // Every Period gets a list first, so the view finds an entry for each day even when that
        // day has no slices.
        HashMap<InterfaceConstant.Period, List<TimeSlice>> map = new HashMap<>();
        for (InterfaceConstant.Period period : InterfaceConstant.Period.values()) {
            map.put(period, new ArrayList<TimeSlice>());
        }
        for (TimeSlice slice : slices) {
            for (InterfaceConstant.Period period : InterfaceConstant.Period.values()) {
                // A slice goes under the day whose enum name equals its period string, ignoring
                // case; for example, "monday" goes under Monday. A slice whose period matches no
                // name is left out of the map.
                if (period.name().equalsIgnoreCase(slice.getPeriod())) {
                    map.get(period).add(slice);
                }
            }
        }
        return map;
    }
}
