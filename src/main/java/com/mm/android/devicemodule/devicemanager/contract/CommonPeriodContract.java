package com.mm.android.devicemodule.devicemanager.contract;

import android.os.Bundle;

import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

/** The common-mode editor: one slice list that holds for every day. */
public interface CommonPeriodContract {

    interface View2 extends TimeSliceContract.View2 {
        void showTimeSlices(List<TimeSlice> timeSlices);
    }

    interface Presenter extends TimeSliceContract.Presenter {
        /** Starts adding a slice: TIME_VALIDITY_MAX when the list is full. */
        String addTimeSlice();

        void editTimeSlice(int index);

        void deleteTimeSlice(int index);

        void handleArguments(Bundle arguments);
    }
}
