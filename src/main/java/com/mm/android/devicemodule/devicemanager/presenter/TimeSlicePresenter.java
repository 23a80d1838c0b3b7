/*
 * Edits two lists of daily time slices and expands them back into a per-day list: the Monday list
 * stands for every non-weekend day and the Saturday list for Saturday and Sunday. handleIntent
 * must run first, because it creates both lists from the TIME_SLICES_LIST extra and shows them.
 * checkValidity opens the time dialog for a new slice and editSlice opens it for an existing one.
 * checkTimeSlice then validates the chosen times and either appends a new slice or updates the one
 * being edited, with editingSlice and editingMonday carrying that choice between these calls.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemanager.contract.WorkModeContract;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager.helper.PasswordFilter;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class TimeSlicePresenter<T extends WorkModeContract.WorkModeView> extends BasePresenter<T> implements WorkModeContract.WorkModePresenterApi {

    protected List<TimeSlice> mondaySlices;
    protected List<TimeSlice> saturdaySlices;

    /**
     * addingMonday is the list chosen by checkValidity for a new slice; editingMonday is the list
     * that editingSlice belongs to.
     */
    private boolean addingMonday, editingMonday;
    protected TimeSlice editingSlice;
    /**
     * Set by an accepted add or edit and by deleteSlice; nothing here clears it.
     */
    private boolean modified;

    public TimeSlicePresenter(T view) {
        super(view);
    }

    @Override
    public String checkTimeSlice(int start_h, int start_m, int end_h, int end_m) {
        String temp = "TIME_VALIDITY_OK";
        // Times become minutes from midnight: 08:00 to 08:10 gives 480 and 490, a gap of 10, which
        // is rejected, while 08:00 to 08:11 passes.
        int one = start_h * 60 + start_m;
        int two = end_h * 60 + end_m;
        if (two <= one) {
            temp = "TIME_VALIDITY_END_LESS_THAN_START";
            return temp;
        }
        if (two - one <= 10) {
            temp = "TIME_VALIDITY_END_TOO_LITTLE";
            return temp;
        }
        // Only a valid range marks the slices as modified.
        modified = true;
        String beginTime = PasswordFilter.formatBeginTime(start_h, start_m);
        String endTime = PasswordFilter.formatEndTime(end_h, end_m);
        if (editingSlice == null) {//新增
            // A new slice takes the list picked by checkValidity and stays as editingSlice, so a
            // further call without checkValidity or editSlice edits it instead of adding another.
            editingMonday = addingMonday;
            if (addingMonday) {
                editingSlice = new TimeSlice(InterfaceConstant.Period.Monday.name(), beginTime, endTime);
                mondaySlices.add(editingSlice);
            } else {
                editingSlice = new TimeSlice(InterfaceConstant.Period.Saturday.name(), beginTime, endTime);
                saturdaySlices.add(editingSlice);
            }
            if (addingMonday) {
                viewRef.get().setWorkdayPeriods(mondaySlices);
            } else {
                viewRef.get().setWeekendPeriods(saturdaySlices);
            }
        } else {//编辑
            editingSlice.setBeginTime(beginTime);
            editingSlice.setEndTime(endTime);
            if (editingMonday) {
                viewRef.get().setWorkdayPeriods(mondaySlices);
            } else {
                viewRef.get().setWeekendPeriods(saturdaySlices);
            }
        }
        return temp;
    }

    @Override
    public String checkValidity(boolean isMonday) {
        if (isMonday) {
            // Each list holds at most 6 slices; a full list returns TIME_VALIDITY_MAX without
            // opening the dialog.
            if (mondaySlices.size() >= 6) {
                return "TIME_VALIDITY_MAX";
            }
        } else {
            if (saturdaySlices.size() >= 6) {
                return "TIME_VALIDITY_MAX";
            }
        }
        // Clearing editingSlice makes the next checkTimeSlice add a slice rather than edit one.
        editingSlice = null;
        addingMonday = isMonday;
        int c_h = 0;
        int c_m = 0;
        int end_hour = 0;
        int end_minut = 0;
        // The dialog for a new slice opens at 00:00 to 00:00.
        viewRef.get().showTimeDialog(c_h, c_m, end_hour, end_minut);
        return "TIME_VALIDITY_OK";
    }

    @Override
    public void handleIntent(Bundle bundle) {
        List<TimeSlice> timeSlices = null;
        if (bundle != null) {
            timeSlices = (List<TimeSlice>) bundle.getSerializable("TIME_SLICES_LIST");
        }

        // New lists are built on each call, so the extra's list itself is not changed, though its
        // TimeSlice objects are shared; an absent extra gives two empty lists.
        mondaySlices = new ArrayList<TimeSlice>();
        saturdaySlices = new ArrayList<TimeSlice>();

        if (timeSlices != null) {
            Iterator<TimeSlice> iterator = timeSlices.iterator();
            while (iterator.hasNext()) {
                TimeSlice t = (TimeSlice) iterator.next();
                // Slices whose period is neither Monday nor Saturday, ignoring case, are dropped;
                // getTimeSlices rebuilds the other days from these two lists.
                if (InterfaceConstant.Period.Monday.name().equalsIgnoreCase(t.getPeriod())) {
                    mondaySlices.add(t);
                }
                if (InterfaceConstant.Period.Saturday.name().equalsIgnoreCase(t.getPeriod())) {
                    saturdaySlices.add(t);
                }
            }
        }
        viewRef.get().setWorkdayPeriods(mondaySlices);
        viewRef.get().setWeekendPeriods(saturdaySlices);
    }

    @Override
    public void editSlice(boolean isMonday, int position) {
        editingMonday = isMonday;
        if (editingMonday) {
            // position must be a valid index in the chosen list, or get throws.
            editingSlice = (TimeSlice) mondaySlices.get(position);
        } else {
            editingSlice = (TimeSlice) saturdaySlices.get(position);
        }
        Calendar begin = PasswordFilter.parseTime(editingSlice.getBeginTime());
        Calendar end = PasswordFilter.parseTime(editingSlice.getEndTime());
        // 11 and 12 are the Calendar field numbers for HOUR_OF_DAY and MINUTE.
        viewRef.get().showTimeDialog(begin.get(11),
                begin.get(12),
                end.get(11),
                end.get(12));
    }

    @Override
    public boolean isModified() {
        return modified;
    }

    @Override
    public List<TimeSlice> getTimeSlices() {
        List<TimeSlice> slices = new ArrayList<TimeSlice>();
        // Weekend days copy the Saturday slices, every other day copies the Monday slices
        for (InterfaceConstant.Period period : InterfaceConstant.Period.values()) {
            List<TimeSlice> tempSlices = new ArrayList<TimeSlice>();
            if (period == InterfaceConstant.Period.Saturday || period == InterfaceConstant.Period.Sunday) {
                for (TimeSlice timeSlice : saturdaySlices) {
                    // setPeriod is applied to the clone() results rather than to the stored
                    // slices.
                    TimeSlice clone = timeSlice.clone();
                    tempSlices.add(clone);
                }
            } else {
                for (TimeSlice timeSlice : mondaySlices) {
                    TimeSlice clone = timeSlice.clone();
                    tempSlices.add(clone);
                }
            }
            for (TimeSlice tempslice : tempSlices) {
                tempslice.setPeriod(period.name());
            }
            slices.addAll(tempSlices);
        }
        return slices;
    }

    @Override
    public void deleteSlice(boolean isMonday, int position) {
        //此功能为通用有效时间段删除块，修改slices内容，需作出记录
        modified = true;
        if (isMonday) {
            mondaySlices.remove(position);
            viewRef.get().setWorkdayPeriods(mondaySlices);
        } else {
            saturdaySlices.remove(position);
            viewRef.get().setWeekendPeriods(saturdaySlices);
        }
    }

    /**
     * Holds no handlers or model, so there is nothing to free.
     */
    @Override
    public void release() {
    }


}
