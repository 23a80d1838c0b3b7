/*
 * Holds the week's slices split by Period in daySlices, filled from the "TIME_SLICES_LIST"
 * argument, and edits the day picked with selectPeriod. Adding or editing opens a time dialog.
 * checkTimeSlice then validates the range and either appends a new slice or updates the slice
 * being edited, depending on editingSlice. After each change, the view gets the days that have
 * slices and the current day's list. getTimeSlices joins all days back together in Period order.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemanager.contract.CustomPeriodContract;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager.helper.PasswordFilter;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The custom schedule editor: each weekday has its own slices (at most six); the week bar picks
 * the day being edited, Monday first.
 */
public class CustomPeriodPresenter<T extends CustomPeriodContract.View2> extends BasePresenter<T> implements CustomPeriodContract.Presenter {

    /**
     * EnumMap keeps the days in Period order; the constructor gives each day a list, so get never
     * returns null here.
     */
    private final Map<InterfaceConstant.Period, List<TimeSlice>> daySlices = new EnumMap<>(InterfaceConstant.Period.class);
    private InterfaceConstant.Period currentPeriod = InterfaceConstant.Period.Monday;
    /**
     * Null means the next accepted time adds a new slice; otherwise it is the slice changed in
     * place.
     */
    private TimeSlice editingSlice;
    /**
     * Set by any delete or accepted time, even if the values end up the same as before.
     */
    private boolean modified;

    public CustomPeriodPresenter(T view) {
        super(view);
        for (InterfaceConstant.Period period : InterfaceConstant.Period.values()) {
            daySlices.put(period, new ArrayList<TimeSlice>());
        }
    }

    @Override
    public void handleArguments(Bundle arguments) {
        List<TimeSlice> slices = arguments == null ? null : (List<TimeSlice>) arguments.getSerializable("TIME_SLICES_LIST");
        if (slices != null) {
            for (TimeSlice slice : slices) {
                for (InterfaceConstant.Period period : InterfaceConstant.Period.values()) {
                    // Slices whose period matches no day name, ignoring case, are dropped.
                    if (period.name().equalsIgnoreCase(slice.getPeriod())) {
                        daySlices.get(period).add(slice);
                    }
                }
            }
        }
        showDays();
        viewRef.get().showDaySlices(currentPeriod, daySlices.get(currentPeriod));
    }

    private void showDays() {
        List<InterfaceConstant.Period> days = new ArrayList<>();
        for (InterfaceConstant.Period period : InterfaceConstant.Period.values()) {
            if (!daySlices.get(period).isEmpty()) {
                days.add(period);
            }
        }
        // A day counts as selected when it has at least one slice.
        viewRef.get().showSelectedDays(days);
    }

    @Override
    public void selectPeriod(InterfaceConstant.Period period) {
        currentPeriod = period;
        viewRef.get().showDaySlices(period, daySlices.get(period));
    }

    @Override
    public String addTimeSlice() {
        // Checked before the dialog opens; with six slices on the current day, this returns the
        // limit code and opens nothing.
        if (daySlices.get(currentPeriod).size() >= 6) {
            return "TIME_VALIDITY_MAX";
        }
        // Cleared so that the dialog's result is added as a new slice instead of changing an older
        // one.
        editingSlice = null;
        viewRef.get().showTimeDialog(0, 0, 0, 0);
        return "TIME_VALIDITY_OK";
    }

    @Override
    public void editTimeSlice(int index) {
        // index is a position in the current day's list; editingSlice refers to that same object,
        // so edits land in the list directly.
        editingSlice = daySlices.get(currentPeriod).get(index);
        Calendar begin = PasswordFilter.parseTime(editingSlice.getBeginTime());
        Calendar end = PasswordFilter.parseTime(editingSlice.getEndTime());
        viewRef.get().showTimeDialog(begin.get(Calendar.HOUR_OF_DAY), begin.get(Calendar.MINUTE),
                end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE));
    }

    @Override
    public void deleteTimeSlice(int index) {
        modified = true;
        // Removes by position; if this was the day's last slice, the day drops out of the selected
        // days.
        daySlices.get(currentPeriod).remove(index);
        showDays();
        viewRef.get().showDaySlices(currentPeriod, daySlices.get(currentPeriod));
    }

    @Override
    public String checkTimeSlice(int startHour, int startMinute, int endHour, int endMinute) {
        // Times become minutes from midnight; for example, 8:30 to 8:40 gives 510 and 520.
        int start = startHour * 60 + startMinute;
        int end = endHour * 60 + endMinute;
        if (end <= start) {
            return "TIME_VALIDITY_END_LESS_THAN_START";
        }
        // A span of ten minutes or less is refused: 510 to 520 fails and 510 to 521 passes. An end
        // equal to the start has already failed the check above.
        if (end - start <= 10) {
            return "TIME_VALIDITY_END_TOO_LITTLE";
        }
        modified = true;
        String beginTime = PasswordFilter.formatBeginTime(startHour, startMinute);
        String endTime = PasswordFilter.formatEndTime(endHour, endMinute);
        if (editingSlice == null) {
            // A new slice takes the day's enum name as its period string.
            daySlices.get(currentPeriod).add(new TimeSlice(currentPeriod.name(), beginTime, endTime));
        } else {
            editingSlice.setBeginTime(beginTime);
            editingSlice.setEndTime(endTime);
        }
        showDays();
        viewRef.get().showDaySlices(currentPeriod, daySlices.get(currentPeriod));
        return "TIME_VALIDITY_OK";
    }

    @Override
    public boolean isModified() {
        return modified;
    }

    @Override
    public List<TimeSlice> getTimeSlices() {
        List<TimeSlice> all = new ArrayList<>();
        for (InterfaceConstant.Period period : InterfaceConstant.Period.values()) {
            all.addAll(daySlices.get(period));
        }
        return all;
    }
}
