/*
 * Wraps a RecyclerView whose adapter, DayAdapter, holds the selection state; this view only
 * forwards settings and selections to it and redraws. reset() replaces the adapter, so selections
 * held by the old adapter are dropped.
 */
package com.mm.android.mobilecommon.widget.calendar.day;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.mm.android.mobilecommon.R;

import java.util.List;
import java.util.Map;

/**
 * A scrolling list of months (the last 90 days) where days or weeks can be picked.
 */
public class DayPickerView extends RecyclerView {
    private TypedArray typedArray;
    private DayAdapter adapter;

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor the constructor stops here, so no styled attributes, layout manager
        // or adapter are set up.
        if (isInEditMode()) {
            return;
        }
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.DayPickerView);
        setLayoutManager(new LinearLayoutManager(context));
        setVerticalScrollBarEnabled(false);
        // Has to run after typedArray is read, because reset() passes it to the new adapter.
        reset();
    }

    /** A fresh adapter with nothing selected, scrolled to the current month. */
    public void reset() {
        adapter = new DayAdapter(getContext(), typedArray);
        setAdapter(adapter);
        // The adapter's last position is the one shown first.
        scrollToPosition(adapter.getItemCount() - 1);
    }

    public void setModeOfDay(boolean modeOfDay) {
        // notifyDataSetChanged makes every month row redraw in the new mode.
        adapter.setModeOfDay(modeOfDay);
        adapter.notifyDataSetChanged();
    }

    public void setSelectedDayList(List<CalendarDay> days) {
        // A null list is ignored rather than clearing the selection.
        if (days != null) {
            adapter.addDays(days);
            adapter.notifyDataSetChanged();
        }
    }

    public void setSelectedWeekList(List<SelectedDays> weeks) {
        if (weeks != null) {
            adapter.addWeeks(weeks);
            adapter.notifyDataSetChanged();
        }
    }

    public Map<String, CalendarDay> getSelectedDays() {
        return adapter.getSelectedDays();
    }

    public Map<String, SelectedDays> getSelectedWeeks() {
        return adapter.getSelectedWeeks();
    }
}
