package com.mm.android.devicemodule.devicemanager.contract;

import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

/** The custom editor: a slice list per weekday; the day is picked in a week bar. */
public interface CustomPeriodContract {

    interface View2 extends TimeSliceContract.View2 {
        void showDaySlices(InterfaceConstant.Period period, List<TimeSlice> timeSlices);

        /** The days that have slices. */
        void showSelectedDays(List<InterfaceConstant.Period> periods);
    }

    interface Presenter extends CommonPeriodContract.Presenter {
        void selectPeriod(InterfaceConstant.Period period);
    }
}
