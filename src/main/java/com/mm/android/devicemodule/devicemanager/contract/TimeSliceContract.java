package com.mm.android.devicemodule.devicemanager.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

/**
 * What every time slice editor (work mode, common list, custom days) shares: picking a slice's
 * times, checking them, deleting a slice, and handing the edited slices back.
 */
public interface TimeSliceContract {

    interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        /** Checks and applies the picked times: TIME_VALIDITY_OK or the reason they were refused. */
        String checkTimeSlice(int startHour, int startMinute, int endHour, int endMinute);

        boolean isModified();

        List<TimeSlice> getTimeSlices();
    }

    interface View2 extends MvpView {
        void showDeleteMenu(int position);

        void showTimeDialog(int startHour, int startMinute, int endHour, int endMinute);

        boolean isChanged();

        List<TimeSlice> getAllTimeSlices();
    }
}
