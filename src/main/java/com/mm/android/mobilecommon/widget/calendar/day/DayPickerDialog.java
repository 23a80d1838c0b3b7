/*
 * Bottom-anchored dialog fragment that hosts a DayPickerView, preloads it from its arguments and
 * hands the picker to a listener on close. onCreateView inflates the layout, wires the close
 * button and the picker, then loads either the day selection or the week selection. onViewCreated
 * then sizes the window to full width at the bottom of the screen. The listener receives the
 * picker itself, so it reads the selections from the picker rather than from a returned result.
 */
package com.mm.android.mobilecommon.widget.calendar.day;


import com.mm.android.mobilecommon.R;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;

import java.util.ArrayList;

public class DayPickerDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {
    private DaySelectListener listener;

    public interface DaySelectListener {
        void onDaysSelected(DayPickerView dayPicker);
    }

    public ImageView closeView;
    public DayPickerView dayPicker;

    /**
     * Resets the picker first so that a recreated view starts empty. The day key wins when both
     * keys are present; with neither key, the picker stays reset and its mode unchanged.
     */
    private void loadSelectedDays() {
        dayPicker.reset();
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("KEY_REPORT_DAY")) {
                // Unchecked cast: the argument must hold an ArrayList of CalendarDay.
                ArrayList<CalendarDay> selectedDays = (ArrayList<CalendarDay>) bundle.getSerializable("KEY_REPORT_DAY");
                dayPicker.setSelectedDayList(selectedDays);
                dayPicker.setModeOfDay(true);
            } else if (bundle.containsKey("KEY_REPORT_WEEK")) {
                // Unchecked cast: the argument must hold an ArrayList of SelectedDays.
                ArrayList<SelectedDays> selectedWeeks = (ArrayList<SelectedDays>) bundle.getSerializable("KEY_REPORT_WEEK");
                dayPicker.setSelectedWeekList(selectedWeeks);
                dayPicker.setModeOfDay(false);
            }
        }
    }

    private void bindViews(View view) {
        closeView = (ImageView) view.findViewById(R.id.close_iv);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked(v);
            }
        });
        dayPicker = (DayPickerView) view.findViewById(R.id.daypicker);
    }

    /**
     * The picker is reported and the dialog dismissed only when a listener is set; without one, a
     * close tap does nothing.
     */
    public void onCloseClicked(View view) {
        if (listener != null) {
            listener.onDaysSelected(dayPicker);
            dismiss();
        }
    }

    public void setListener(DaySelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.bottom_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_calendar_select, container, false);
        bindViews(view);
        // Runs after bindViews because it needs dayPicker to be assigned.
        loadSelectedDays();
        return view;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first back-key event dismisses the dialog, and repeats are ignored. Returning
        // false leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismissAllowingStateLoss();
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taps outside the dialog do not close it.
        getDialog().setCanceledOnTouchOutside(false);
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams wl = win.getAttributes();
        // Full width and content height, pinned to the bottom of the screen.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(wl);
    }
}
