package com.mm.android.devicemodule.devicemanager.contract;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A schedule overview (defence plan, record plan, cruise plan, AP guard plan): the time slices of
 * each weekday, edited in a PeriodSettingActivity.
 */
public interface CruisePeriodContract {

    interface DefencePeriodListView extends MvpView {
        void showPeriods(Map<InterfaceConstant.Period, List<TimeSlice>> timeSlicesMap);

        /** The schedule is loaded: the list and the edit button can be used. */
        void enableEditing();

        void openPeriodEditor();
    }

    interface DefencePeriodListPresenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        void loadPeriods();

        ArrayList<TimeSlice> getTimeSliceList();

        HashMap<InterfaceConstant.Period, List<TimeSlice>> getTimeSlicesMap();

        /** The editor's result (request 204, "TIME_SLICES_LIST"). */
        void handleActivityResult(int requestCode, int resultCode, Intent data);
    }
}
