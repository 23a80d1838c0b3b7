/*
 * Builds its whole view in code: a title, five NumberPickers, and cancel and confirm buttons
 * inside a PopupWindow at the bottom. The constructor fixes English month and weekday names and
 * preloads the pickers from whichever of from or to matches type. Any button click dismisses the
 * popup. Only confirm, with a listener set, assembles the picked values into text in the same form
 * the constructor reads, so a confirmed text can seed a later dialog. The popup isn't focusable
 * and isn't closed by outside touches, so it closes through its buttons or dismissPopup.
 */
package com.mm.android.olddevicemodule.view;


import com.mm.android.olddevicemodule.R;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

/**
 * Week-mode picker of the summer-time page: month, week of the month (1st..5th), weekday, hour
 * and minute, shown at the bottom of the screen. Confirm reports the text as "Mar 2nd Sun 02:00"
 * with the end it edits (SummerTimeActivity.SELECT_FROM or SELECT_TO).
 */
public class WeekPickerDialog implements View.OnClickListener {
    /**
     * Picker labels: a label's index is its picker value, and parsing maps text back through the
     * same array.
     */
    private static final String[] WEEKS = {"1st", "2nd", "3rd", "4th", "5th"};

    public interface OnWeekSelectListener {
        void setTimeTextFromWeekPicker(String time, int type);
    }

    private final Activity activity;
    private final int type;
    private OnWeekSelectListener listener;
    private PopupWindow popupWindow;
    private NumberPicker monthPicker, weekPicker, dayPicker, hourPicker, minutePicker;
    private Button confirmButton, cancelButton;
    private final String[] months;
    private final String[] days;

    public WeekPickerDialog(Activity activity, String from, String to, int type) {
        this.activity = activity;
        this.type = type;
        // Locale.US keeps names such as "Mar" and "Sun" the same in any device language, so a
        // saved text parses the same way everywhere.
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(Locale.US);
        // getShortMonths() ends with an empty thirteenth entry; keep January..December only.
        months = Arrays.copyOf(symbols.getShortMonths(), 12);
        String[] weekdays = symbols.getShortWeekdays();
        // getShortWeekdays() starts with an empty entry; Sunday is index 1.
        days = new String[7];
        System.arraycopy(weekdays, 1, days, 0, 7);
        // Any type other than SELECT_TO edits the from end.
        initViews(type == SummerTimeActivity.SELECT_TO ? to : from);
    }

    public void setListener(OnWeekSelectListener listener) {
        this.listener = listener;
    }

    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Relies on the popup that the constructor builds through initViews.
     */
    public void showPopup(View anchorView) {
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Values run from 0 to length-1 and display values[value], so each picker value is an index
     * into the array it was built from.
     */
    private NumberPicker newPicker(String[] values) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        return picker;
    }

    /**
     * Two-digit labels: numbers(24) gives "00".."23", so an hour picker's value equals its hour.
     */
    private static String[] numbers(int count) {
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = String.format(Locale.US, "%02d", i);
        }
        return values;
    }

    /**
     * The match ignores case. An unknown label falls back to index 0 instead of failing, so "Foo"
     * in the month field selects Jan.
     */
    private static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equalsIgnoreCase(value)) {
                return i;
            }
        }
        return 0;
    }

    private void initViews(String time) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        TextView titleText = new TextView(activity);
        titleText.setText(type == SummerTimeActivity.SELECT_TO ? R.string.device_settings_summer_time_to
                : R.string.device_settings_summer_time_from);
        content.addView(titleText);

        LinearLayout pickers = new LinearLayout(activity);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        monthPicker = newPicker(months);
        weekPicker = newPicker(WEEKS);
        dayPicker = newPicker(days);
        hourPicker = newPicker(numbers(24));
        minutePicker = newPicker(numbers(60));
        pickers.addView(monthPicker);
        pickers.addView(weekPicker);
        pickers.addView(dayPicker);
        pickers.addView(hourPicker);
        pickers.addView(minutePicker);
        content.addView(pickers);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = new Button(activity);
        cancelButton.setText(R.string.common_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = new Button(activity);
        confirmButton.setText(R.string.common_confirm);
        confirmButton.setOnClickListener(this);
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        content.addView(buttons);

        // "Mar 2nd Sun 02:00": an empty or unreadable text starts at Jan 1st Sun 00:00.
        if (!TextUtils.isEmpty(time)) {
            // Splitting on any run of whitespace still yields four parts from "Mar  2nd Sun
            // 02:00". Fewer than four parts leaves every picker at 0.
            String[] parts = time.trim().split("\\s+");
            if (parts.length >= 4) {
                monthPicker.setValue(indexOf(months, parts[0]));
                weekPicker.setValue(indexOf(WEEKS, parts[1]));
                dayPicker.setValue(indexOf(days, parts[2]));
                String[] hm = parts[3].split(":");
                try {
                    // A non-numeric hour or minute, such as "2a:00", throws NumberFormatException.
                    // That resets both to 00, while month, week and day keep the values already
                    // set.
                    hourPicker.setValue(Integer.parseInt(hm[0]));
                    // A time without a colon, such as "7", gives hour 7 and minute 0.
                    minutePicker.setValue(hm.length > 1 ? Integer.parseInt(hm[1]) : 0);
                } catch (RuntimeException e) {
                    hourPicker.setValue(0);
                    minutePicker.setValue(0);
                }
            }
        }

        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
    }

    @Override
    public void onClick(View view) {
        // Dismissing first means both buttons close the popup, and confirm closes it even with no
        // listener.
        dismissPopup();
        if (view == confirmButton && listener != null) {
            // Month 2, week 1, day 0, hour 2 and minute 0 give "Mar 2nd Sun 02:00", the form
            // initViews parses.
            String time = months[monthPicker.getValue()] + " " + WEEKS[weekPicker.getValue()] + " "
                    + days[dayPicker.getValue()] + " "
                    + String.format(Locale.US, "%02d:%02d", hourPicker.getValue(), minutePicker.getValue());
            listener.setTimeTextFromWeekPicker(time, type);
        }
    }
}
