/*
 * Draws a row of DAY_COUNT equal-width day labels ending today, keeps their dates in dateList
 * along with the selected index, and reports taps to one listener. refresh must run before the
 * strip has labels or dates; until then dateList is empty and getSelectedPosition returns -1.
 * getDate is static so a pager can compute a page's date without the view, and it yields the same
 * dates that refresh stores.
 */
package com.mm.android.messagemodule.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Strip of the last DAY_COUNT days, oldest first, today last. Tapping a day selects it and tells
 * the listener its position and date (00:00:00 of that day).
 */
public class MessageDateView extends LinearLayout implements View.OnClickListener {
    public static final int DAY_COUNT = 7;

    public interface OnDayChangeListener {
        void onDateSelected(int position, Date date);
    }

    private final List<Date> dateList = new ArrayList<>();
    private OnDayChangeListener dayChangeListener;
    /**
     * Stays -1 until refresh or a tap sets it.
     */
    private int selectedPosition = -1;

    public MessageDateView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MessageDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDayChangeListener(OnDayChangeListener listener) {
        this.dayChangeListener = listener;
    }

    public List<Date> getDateList() {
        return dateList;
    }

    /**
     * The date of each page of the strip, computed like refresh() does.
     */
    public static Date getDate(int position) {
        // Starts from midnight today and shifts by position - 6: position 6 gives today and
        // position 0 gives six days ago. Calendar.add rolls across month and year ends, so
        // position 0 on the 3rd lands in the previous month.
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // The six-field set leaves the milliseconds untouched, so they are cleared here to make
        // dates of the same day equal.
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, position - (DAY_COUNT - 1));
        return calendar.getTime();
    }

    /**
     * Rebuilds the strip up to today, selects today and returns its position.
     */
    public int refresh() {
        // Clearing both keeps each label's tag equal to its index in dateList.
        dateList.clear();
        removeAllViews();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
        for (int i = 0; i < DAY_COUNT; i++) {
            Date date = getDate(i);
            dateList.add(date);
            TextView dayView = new TextView(getContext());
            dayView.setGravity(Gravity.CENTER);
            dayView.setText(format.format(date));
            dayView.setTag(i);
            dayView.setOnClickListener(this);
            // A width of 0 with weight 1 splits the row evenly among the labels.
            addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Selects today without calling the listener.
        setSelected(DAY_COUNT - 1);
        return selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    protected void setSelected(int position) {
        selectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set in refresh is the label's position.
        int position = (Integer) v.getTag();
        setSelected(position);
        if (dayChangeListener != null) {
            dayChangeListener.onDateSelected(position, dateList.get(position));
        }
    }
}
