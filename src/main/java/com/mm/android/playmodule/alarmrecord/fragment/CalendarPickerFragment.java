/*
 * Builds a white CalendarView in code, capped at the time the view is created. It opens on the
 * "calendar" argument, or on now when that is missing or not a Calendar. A day change clones the
 * initial calendar, sets year, month and day on it and passes it to dispatchDate before close pops
 * the back stack. The picked calendar therefore keeps the initial calendar's time of day and time
 * zone. Back is consumed and closes the same way.
 */
package com.mm.android.playmodule.alarmrecord.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import com.mm.android.mobilecommon.base.BaseFragment;

import java.util.Calendar;

/**
 * Day picker over a record list: opens on the "calendar" argument, days after today can't be
 * picked, and a picked day goes to the listener before the picker closes itself.
 */
public class CalendarPickerFragment extends BaseFragment {

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar);
    }

    private OnDateSelectedListener onDateSelectedListener;

    public static CalendarPickerFragment newInstance(Bundle arguments) {
        CalendarPickerFragment fragment = new CalendarPickerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.onDateSelectedListener = listener;
    }

    protected Calendar getInitialCalendar() {
        Bundle args = getArguments();
        Object value = args == null ? null : args.getSerializable("calendar");
        return value instanceof Calendar ? (Calendar) value : Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.WHITE);
        // Clickable, so taps on empty space stop here and don't reach the views beneath the
        // picker.
        root.setClickable(true);
        CalendarView calendarView = new CalendarView(inflater.getContext());
        calendarView.setMaxDate(System.currentTimeMillis());
        // Jumps to the initial day without animation and centres it.
        calendarView.setDate(getInitialCalendar().getTimeInMillis(), false, true);
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // Cloned so the argument's calendar isn't modified. month is zero-based, as
                // Calendar.set expects, so it passes through unchanged.
                Calendar picked = (Calendar) getInitialCalendar().clone();
                picked.set(year, month, dayOfMonth);
                dispatchDate(picked);
                close();
            }
        });
        root.addView(calendarView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    protected void dispatchDate(Calendar picked) {
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(picked);
        }
    }

    /** The picker was added with a back-stack entry, and closes by popping it. */
    protected void close() {
        // A detached fragment has no manager to pop, so the call is skipped.
        if (getFragmentManager() != null && isAdded()) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public boolean onBackPressed() {
        close();
        // Returns true after closing, so the back press counts as handled here.
        return true;
    }
}
