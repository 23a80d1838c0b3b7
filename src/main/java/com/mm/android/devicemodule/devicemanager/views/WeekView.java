/*
 * Lays out one equal-width cell per Period constant, labelled with the first two characters of its
 * name. A tap only reports the period to the listener; the caller must call setSelectedPeriod and
 * the marked-day methods, each of which redraws every cell through refresh. The selected day shows
 * as the cell's selected state, and days with slices show as its activated state.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The week bar of the custom schedule editor: one cell per weekday; a tapped cell is the day being
 * edited, marked cells are days that have slices.
 */
public class WeekView extends LinearLayout {

    public interface OnPeriodClickListener {
        void onPeriodClick(InterfaceConstant.Period period);
    }

    /**
     * A set, so marking a day twice has no extra effect and unmarking a day that is not marked is
     * harmless.
     */
    private final Set<InterfaceConstant.Period> markedDays = new HashSet<>();
    private InterfaceConstant.Period selectedPeriod;
    private OnPeriodClickListener listener;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (final InterfaceConstant.Period period : InterfaceConstant.Period.values()) {
            TextView cell = new TextView(context);
            cell.setText(period.name().substring(0, 2));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPeriodClick(period);
                    }
                }
            });
            // Cells are added in Period.values() order, which refresh relies on when it looks up a
            // cell by ordinal.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnItemClickListener(OnPeriodClickListener listener) {
        this.listener = listener;
    }

    public void addMarkedDay(InterfaceConstant.Period period) {
        markedDays.add(period);
        refresh();
    }

    public void removeMarkedDay(InterfaceConstant.Period period) {
        markedDays.remove(period);
        refresh();
    }

    /**
     * Replaces all marks with the list; a null list makes addAll throw.
     */
    public void setSelectedDays(List<InterfaceConstant.Period> periods) {
        markedDays.clear();
        markedDays.addAll(periods);
        refresh();
    }

    public void setSelectedPeriod(InterfaceConstant.Period period) {
        selectedPeriod = period;
        refresh();
    }

    private void refresh() {
        for (InterfaceConstant.Period period : InterfaceConstant.Period.values()) {
            View cell = getChildAt(period.ordinal());
            // A null selectedPeriod leaves no cell selected.
            cell.setSelected(period == selectedPeriod);
            cell.setActivated(markedDays.contains(period));
        }
    }
}
