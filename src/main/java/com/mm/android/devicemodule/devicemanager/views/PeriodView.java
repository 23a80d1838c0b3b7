/*
 * Shows a row of seven tappable day cells, Monday first, and each cell's selected state mirrors an
 * internal list. A tap goes through toggle, which updates the list, refreshes every cell and then
 * reports the selection in week order to the change listener. setSelectedPeriods replaces the
 * whole selection without calling that listener.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The days of the week a key is valid on, one cell a day; a tap toggles the day. Deselecting the last
 * selected day asks the LastItemCancelListener first, and false keeps it selected.
 */
public class PeriodView extends LinearLayout {

    /**
     * The declaration order is the cell order: ordinal 0 is the first child cell, and refresh
     * relies on this.
     */
    public enum Period {
        Monday,
        Tuesday,
        Wednesday,
        Thursday,
        Friday,
        Saturday,
        Sunday
    }

    public interface LastItemCancelListener {
        boolean onLastItemCancel(Period period);
    }

    public interface PeriodChangeListener {
        void onPeriodChange(List<Period> selectedPeriods);
    }

    private final List<Period> selectedPeriods = new ArrayList<>();
    private LastItemCancelListener lastItemCancelListener;
    private PeriodChangeListener periodChangeListener;

    public PeriodView(Context context) {
        this(context, null);
    }

    public PeriodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (final Period period : Period.values()) {
            TextView cell = new TextView(context);
            // Each label is the first two letters of the constant name, for example "Mo".
            cell.setText(period.name().substring(0, 2));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(period);
                }
            });
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void toggle(Period period) {
        if (selectedPeriods.contains(period)) {
            // The listener is asked only when this day is the only one selected. Without a
            // listener, the last day can be removed and no day is left selected.
            if (selectedPeriods.size() == 1 && lastItemCancelListener != null
                    && !lastItemCancelListener.onLastItemCancel(period)) {
                return;
            }
            selectedPeriods.remove(period);
        } else {
            selectedPeriods.add(period);
        }
        // The cells are refreshed before the listener runs, so it sees the view already updated.
        refresh();
        if (periodChangeListener != null) {
            periodChangeListener.onPeriodChange(getSelectedPeriods());
        }
    }

    public void setLastItemCancelListener(LastItemCancelListener listener) {
        this.lastItemCancelListener = listener;
    }

    public void setPeriodChangeListener(PeriodChangeListener listener) {
        this.periodChangeListener = listener;
    }

    public void setSelectedPeriods(List<Period> periods) {
        selectedPeriods.clear();
        // A null list clears the selection.
        if (periods != null) {
            selectedPeriods.addAll(periods);
        }
        refresh();
    }

    /** In week order, Monday first. */
    public List<Period> getSelectedPeriods() {
        // Builds a new list on each call, so callers can change it without touching the view's
        // state. The order is always Monday to Sunday, whatever order the days were tapped in.
        List<Period> periods = new ArrayList<>();
        for (Period period : Period.values()) {
            if (selectedPeriods.contains(period)) {
                periods.add(period);
            }
        }
        return periods;
    }

    private void refresh() {
        for (Period period : Period.values()) {
            // Assumes the children are exactly the seven cells added in the constructor.
            getChildAt(period.ordinal()).setSelected(selectedPeriods.contains(period));
        }
    }
}
