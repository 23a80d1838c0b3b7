/*
 * Shows a bottom popup with a date picker and a 24-hour time picker for either the start or the
 * end of a period, and reports the chosen value as "MM-dd HH:mm" text to a PeriodChangeListener.
 * The constructor parses both given strings, inflates and configures the pickers, seeds them from
 * the parsed values and builds the PopupWindow, in that order, because each step reads fields the
 * one before sets. The mode fixed at construction picks which half is shown and reported: 1 for
 * the start, 2 for the end. Time-picker changes are reported at once, date changes only on confirm
 * or the next time change, and cancel reports the original string back.
 */
package com.mm.android.olddevicemodule.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mm.android.olddevicemodule.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateTimePeriodPopup implements View.OnClickListener {
    /**
     * Current selection formatted as "MM-dd HH:mm"; seeded in initPickers, updated by the picker
     * listeners and sent by notifyPeriodChanged.
     */
    private String toText;
    private String fromText;

    /**
     * Nulls the window only when it was showing, so the next showPopup builds a fresh one through
     * initPopup around the same contentView; a window that is not showing is left as is.
     */
    public void dismissPopup() {
        if(popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void showPopup(View anchorView) {
        // The field is null here only after dismissPopup; onClick dismisses without clearing it,
        // so that window object is shown again.
        if(popupWindow == null) {
            initPopup();
        }
        if(1 == mode) {
            fromLayout.setVisibility(View.VISIBLE);
            toLayout.setVisibility(View.GONE);
            titleText.setText(activity.getString(R.string.device_settings_summer_time_from));
        } else if(2 == mode) {
            fromLayout.setVisibility(View.GONE);
            toLayout.setVisibility(View.VISIBLE);
            titleText.setText(activity.getString(R.string.device_settings_summer_time_to));
        } else {
            // Any other mode hides both halves and leaves the title text unchanged.
            fromLayout.setVisibility(View.GONE);
            toLayout.setVisibility(View.GONE);
        }
        // Gravity 80 is Gravity.BOTTOM, so the window sits at the bottom of the anchor's window
        // with no offset.
        popupWindow.showAtLocation(anchorView, 80, 0, 0);
    }

    private int toHour;
    private int toMinute;
    private int toMonth;
    private int toDay;
    /**
     * Original strings from the constructor; parsed by parseTimes and sent unchanged by
     * notifyPeriodCancelled.
     */
    private String toTime;
    private String fromTime;
    private int fromHour;
    private int fromMinute;
    private int fromMonth;
    private int fromDay;
    /**
     * 1 shows and reports the start half, 2 the end half; any other value hides both layouts and
     * notifies nothing.
     */
    private int mode;
    private PeriodChangeListener listener;

    public boolean isPopupShowing() {
        // False when no window exists, for example right after dismissPopup.
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

    private Activity activity;
    private PopupWindow popupWindow = null;
    private LayoutInflater inflater = null;
    private View contentView;
    public TextView confirmButton;
    public TextView cancelButton;
    public TextView titleText;
    private LinearLayout fromLayout;
    private LinearLayout toLayout;
    /**
     * Assigned in initViews; initPickers seeds them and attaches the listeners that keep fromText
     * and toText current.
     */
    DatePicker fromDatePicker;
    TimePicker fromTimePicker;
    DatePicker toDatePicker;
    TimePicker toTimePicker;

    public void setListener(PeriodChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Depth-first search for NumberPicker views, used to reach the inner spinners of the date and
     * time pickers. It descends only into LinearLayout children and returns the first non-empty
     * nested result at once, without pickers already gathered at this level or from later
     * siblings; a null group gives an empty list.
     */
    private List<NumberPicker> findNumberPickers(ViewGroup viewGroup){
        List<NumberPicker> npList = new ArrayList<>();
        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                }
                else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPickers((ViewGroup)child);
                    if (result.size() > 0) {
                          return result;
            }
                }
            }
        }
        return npList;
    }

    // 隐藏日期选择器中的年份
    private void hideYearSpinner(DatePicker picker) {
        Class<?> datePickerClass = picker.getClass();
        Field field = null;
        try {
            // From API 21 the framework id "year" is looked up and that view hidden if found, with
            // no reflection; older versions read a private field declared on the picker's own
            // class, whose name differs below API 14. A missing field is printed and ignored,
            // leaving the year visible.
            if (Build.VERSION.SDK_INT >= 21) {
                int id = Resources.getSystem().getIdentifier("year", "id", "android");
                if (id != 0) {
                    View spinner = picker.findViewById(id);
                    if (spinner != null) {
                        spinner.setVisibility(View.GONE);
                    }
                }
                return;
            }
            else if (Build.VERSION.SDK_INT >= 14) {
                field = datePickerClass.getDeclaredField("mYearSpinner");
            }
            else {
                field = datePickerClass.getDeclaredField("mYearPicker");
            }
            if (field != null) {
                field.setAccessible(true);
                View view = (View) field.get(picker);
                view.setVisibility(View.GONE);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    // 为布局中的每个 NumberPicker 设置左右边距
    private void hideSpinners(FrameLayout frameLayout) {
        List<NumberPicker> npList = findNumberPickers(frameLayout);
        for ( NumberPicker np: npList) {
            setPickerMargins(np);
        }
    }

    /**
     * Replaces each picker's layout params with wrap-content size and margins of 10 on the left
     * and right; setMargins takes raw pixels, not dp, and the picker's previous params are
     * dropped.
     */
    private void setPickerMargins(NumberPicker np){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        np.setLayoutParams(params);
    }

    /**
     * Expects "MM-dd HH:mm": "03-15 02:30" gives fromMonth 3, fromDay 15, fromHour 2 and
     * fromMinute 30, with the month still 1-based until initPickers shifts it. A string with no
     * space or a non-numeric part throws out of the constructor.
     */
    private void parseTimes(String fromTimeText, String toTimeText){
        String[] fromParts = fromTimeText.split(" ");
        String[] fromDate = fromParts[0].split("-");
        String[] fromTime = fromParts[1].split(":");
        fromMonth = Integer.parseInt(fromDate[0]);
        fromDay = Integer.parseInt(fromDate[1]);
        fromHour = Integer.parseInt(fromTime[0]);
        fromMinute = Integer.parseInt(fromTime[1]);

        String[] toParts = toTimeText.split(" ");
        String[] toDate = toParts[0].split("-");
        String[] toTime = toParts[1].split(":");
        toMonth = Integer.parseInt(toDate[0]);
        toDay = Integer.parseInt(toDate[1]);
        toHour = Integer.parseInt(toTime[0]);
        toMinute = Integer.parseInt(toTime[1]);
    }

    /**
     * Must run before initPickers and initPopup: it assigns the pickers they seed and the
     * contentView the window wraps, and parses the times they read.
     */
    private void initViews() {
        inflater = activity.getLayoutInflater();
        contentView = inflater.inflate(R.layout.dialog_date_period, null);
        confirmButton = (TextView) contentView.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = (TextView) contentView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        titleText = (TextView) contentView.findViewById(R.id.center);
        fromDatePicker = (DatePicker) contentView.findViewById(R.id.from_date_picker);
        fromTimePicker = (TimePicker) contentView.findViewById(R.id.from_time_picker);
        toDatePicker = (DatePicker) contentView.findViewById(R.id.to_date_picker);
        toTimePicker = (TimePicker) contentView.findViewById(R.id.to_time_picker);
        fromLayout = ((LinearLayout) contentView.findViewById(R.id.from_date_time_Layout));
        toLayout = ((LinearLayout) contentView.findViewById(R.id.to_date_time_Layout));
        // Reads the fromTime and toTime fields, so the constructor stores them before calling
        // initViews.
        parseTimes(fromTime, toTime);
        configurePickers();
    }

    private void configurePickers()
    {
        hideYearSpinner(fromDatePicker);
        hideYearSpinner(toDatePicker);
        // 24-hour view keeps hours in 0 to 23, matching the HH in the parsed and formatted text.
        fromTimePicker.setIs24HourView(true);
        toTimePicker.setIs24HourView(true);
        // The casts hold because DatePicker and TimePicker both extend FrameLayout in the
        // framework.
        hideSpinners((FrameLayout)fromDatePicker);
        hideSpinners((FrameLayout) fromTimePicker);
        hideSpinners((FrameLayout) toDatePicker);
        hideSpinners((FrameLayout) toTimePicker);
    }

    private void initPopup() {
        // Full width, content height; not focusable and not closed by outside touches, so it is
        // closed through confirm, cancel or dismissPopup.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.summer_date_select_animation);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Both from and to must parse even when the mode uses only one of them.
     */
    public DateTimePeriodPopup(Activity activity, String from, String to, int mode) {
        this.activity = activity;
        this.fromTime = from;
        this.toTime = to;
        this.mode = mode;
        initViews();
        initPickers();
        initPopup();
    }

    private void initPickers() {
        // Only the current year is used; its spinner is hidden and the text pattern has no year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        final Date fromDate = new Date();
        // Day 1 is set before the month so the month change cannot overflow: on the 31st,
        // setMonth(3) alone would roll past April's 30 days into May; after setDate(1) the month
        // sticks and setDate(fromDay) then sets the day.
        fromDate.setDate(1);
        // Date months are 0-based, so the parsed 1-based month is shifted down by one, as it is
        // for the DatePicker below.
        fromDate.setMonth(fromMonth-1);
        fromDate.setDate(fromDay);
        fromDate.setHours(fromHour);
        fromDate.setMinutes(fromMinute);
        // Seconds and year come from the current time but the pattern drops them, so "03-15 02:30"
        // comes back as the same text.
        final SimpleDateFormat fromFormat = new SimpleDateFormat("MM-dd HH:mm");
        // Seeding the text means a confirm with no change reports the parsed value reformatted.
        fromText = fromFormat.format(fromDate);
        fromDatePicker.init(year, fromMonth - 1, fromDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Same day-1-first order as above; the listener's year argument is ignored and the
                // text changes without notifying, so a date change reaches the listener only on
                // confirm or the next time change.
                fromDate.setDate(1);
                fromDate.setMonth(monthOfYear);
                fromDate.setDate(dayOfMonth);
                String text = fromFormat.format(fromDate);
                fromText = text;
            }
        });
        fromTimePicker.setCurrentHour(fromHour);
        fromTimePicker.setCurrentMinute(fromMinute);
        fromTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                fromDate.setHours(hourOfDay);
                fromDate.setMinutes(minute);
                String text = fromFormat.format(fromDate);
                fromText = text;
                // Time changes are reported immediately, so the listener sees each step while the
                // popup is open.
                notifyPeriodChanged();
            }
        });

        // Mirrors the start setup for the end half, with its own Date and format captured by its
        // listeners.
        final Date toDate = new Date();
        toDate.setDate(1);
        toDate.setMonth(toMonth-1);
        toDate.setDate(toDay);
        toDate.setHours(toHour);
        toDate.setMinutes(toMinute);
        final SimpleDateFormat toFormat = new SimpleDateFormat("MM-dd HH:mm");
        toText = toFormat.format(toDate);
        toDatePicker.init(year, toMonth - 1, toDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                toDate.setDate(1);
                toDate.setMonth(monthOfYear);
                toDate.setDate(dayOfMonth);
                String text = toFormat.format(toDate);
                toText = text;
            }
        });
        toTimePicker.setCurrentHour(toHour);
        toTimePicker.setCurrentMinute(toMinute);
        toTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                toDate.setHours(hourOfDay);
                toDate.setMinutes(minute);
                String text = toFormat.format(toDate);
                toText = text;
                notifyPeriodChanged();
            }
        });
    }
    /**
     * Sends only the half chosen by mode; with no listener or any other mode nothing is sent.
     */
    private void notifyPeriodChanged() {
        if(mode == 1 && this.listener != null) {
            this.listener.onPeriodSelected(fromText, 1);
        } else if(mode == 2 && this.listener != null) {
            this.listener.onPeriodSelected(toText, 2);
        }
    }

    /**
     * Sends the original constructor string rather than the edited text, so a listener that
     * already got live time changes receives the starting value back.
     */
    private void notifyPeriodCancelled() {
        if (mode == 1 && this.listener != null) {
            this.listener.onPeriodSelected(fromTime, 1);
        } else if (mode == 2 && this.listener != null) {
            this.listener.onPeriodSelected(toTime, 2);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.confirm) {
            // With no listener both buttons only close the window.
            if (this.listener == null) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return;
            }
            // Confirm notifies whether or not the window was showing.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            notifyPeriodChanged();

        } else if (i == R.id.cancel) {
            if (this.listener == null) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return;
            }
            // Cancel reports the original value only if the window was showing at the click.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                this.notifyPeriodCancelled();
            }
        }
    }

    /**
     * Package-private, so only classes in this package can implement it for setListener; value is
     * the formatted selection or, on cancel, the original string, and mode is 1 for start or 2 for
     * end.
     */
    interface PeriodChangeListener {
        void onPeriodSelected(String value, int mode);
    }
}
