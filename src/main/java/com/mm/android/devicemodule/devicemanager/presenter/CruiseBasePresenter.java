/*
 * Keeps the cruise's slices in one list that backs the overview. A subclass fills it through
 * saveCruiseList, either from saveCruises when the periods load or from the editor's saved result.
 * Each time the list is replaced, the view gets it grouped by weekday with byPeriod and editing is
 * turned on.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.app.Activity;
import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.contract.CruisePeriodContract;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the cruise schedule overview presenter: the cruise's slices come with the page's intent
 * (readIntent); saveCruises puts them into the overview, saveCruiseList shows a slice list.
 */
public abstract class CruiseBasePresenter<T extends CruisePeriodContract.DefencePeriodListView> extends BasePresenter<T>
        implements CruisePeriodContract.DefencePeriodListPresenter {

    /**
     * getTimeSliceList returns this same list, not a copy.
     */
    private final ArrayList<TimeSlice> timeSlices = new ArrayList<>();

    public CruiseBasePresenter(T view) {
        super(view);
    }

    @Override
    public void handleIntent(Intent intent) {
        readIntent(intent);
    }

    /**
     * Empty by default; a subclass overrides it to read the cruise from its extras.
     */
    public void readIntent(Intent intent) {
    }

    /** Shows the cruise's slices. */
    public abstract void saveCruises();

    @Override
    public void loadPeriods() {
        saveCruises();
    }

    /** The slices to show (a cruise keeps them as objects). */
    protected void saveCruiseList(List<?> slices) {
        // The list is cleared first, so a new list replaces the old one instead of being appended
        // to it.
        timeSlices.clear();
        for (Object slice : slices) {
            // Every element must be a TimeSlice; any other type fails with a ClassCastException.
            timeSlices.add((TimeSlice) slice);
        }
        viewRef.get().showPeriods(getTimeSlicesMap());
        viewRef.get().enableEditing();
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
        // Only a confirmed editor result that carries a list replaces the slices; a cancelled
        // editor leaves them as they are.
        if (requestCode == 204 && resultCode == Activity.RESULT_OK && data != null) {
            List<TimeSlice> saved = (List<TimeSlice>) data.getSerializableExtra("TIME_SLICES_LIST");
            if (saved != null) {
                saveCruiseList(saved);
            }
        }
    }
}
