package com.mm.android.devicemodule.devicemanager.contract;

import android.os.Bundle;

import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

/** The work-mode editor: one slice list for the work days, one for the weekend. */
public interface WorkModeContract {

    interface WorkModeView extends TimeSliceContract.View2 {
        void setWorkdayPeriods(List<TimeSlice> timeSlices);

        void setWeekendPeriods(List<TimeSlice> timeSlices);
    }

    interface WorkModePresenterApi extends TimeSliceContract.Presenter {
        /** Starts adding a slice to the work days (true) or the weekend: TIME_VALIDITY_MAX when full. */
        String checkValidity(boolean workday);

        void editSlice(boolean workday, int position);

        void deleteSlice(boolean workday, int position);

        void handleIntent(Bundle arguments);
    }
}
