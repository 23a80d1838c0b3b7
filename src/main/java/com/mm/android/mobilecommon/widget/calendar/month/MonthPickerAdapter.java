/*
 * Shows a scrollable list with one row per calendar year, running from 36 months back up to the
 * current year. Each row is a MonthSelectView that gets its year, the week start, the shared
 * selection map, the colour pool and both calendar bounds. Tapping a month toggles it in a map
 * keyed by DayKeys, which holds at most five entries. Preset months take their highlight colours
 * from a small pool, and each colour leaves the pool once it is used.
 */
package com.mm.android.mobilecommon.widget.calendar.month;


import com.mm.android.mobilecommon.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.mm.android.mobilecommon.widget.calendar.DayKeys;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 描述：多月份选择
 */
public class MonthPickerAdapter extends RecyclerView.Adapter
        implements MonthSelectView.OnDayClickListener {

    /**
     * Both toggleMonth and addSelectedMonths check this limit before inserting, and
     * MonthPickerView refuses a preset list longer than this.
     */
    public static final int MAX_SELECTED_MONTHS = 5;
    /**
     * Calendar.add moves by whole months, so minCalendar lands in the same month three years
     * earlier; the year span is therefore 4 when the adapter is built.
     */
    public static final int MONTHS_BACK = 36/*months*/;
    private final Context context;
    private final TypedArray styleArray;
    private final Calendar minCalendar;
    private final Calendar maxCalendar;
    /**
     * Keyed by DayKeys.getKey, so adding the same month twice keeps one entry; this same map
     * object is passed to every bound view and returned by getSelectedMonths.
     */
    private final Map<String, SelectedMonth> selectedMonths;
    /**
     * Pool of up to three highlight colours shared with every bound view; addSelectedMonths
     * removes each colour it hands out.
     */
    private final Set<Integer> availableColors;


    public MonthPickerAdapter(Context context, TypedArray styleArray) {
        this.styleArray = styleArray;
        this.context = context;
        this.minCalendar = Calendar.getInstance();
        this.minCalendar.add(Calendar.MONTH, -MONTHS_BACK);
        this.maxCalendar = Calendar.getInstance();

        this.selectedMonths = new HashMap<String, SelectedMonth>(MAX_SELECTED_MONTHS);
        this.availableColors = new HashSet<Integer>(3);

        loadColors();
    }

    /**
     * The current and previous month are ignored, a selected month is removed, and a new one is
     * added only while fewer than five are held; unlike addSelectedMonths, no colour is assigned
     * here.
     */
    private void toggleMonth(SelectedMonth month) {

        if (month.isThisMonth() || month.isLastMonth()) {
            return;
        }

        if (selectedMonths.containsKey(DayKeys.getKey(month))) {
            // Month already selected, deselect it
            selectedMonths.remove(DayKeys.getKey(month));
        } else if (selectedMonths.size() < MAX_SELECTED_MONTHS) {
            // Select month
            selectedMonths.put(DayKeys.getKey(month), month);
        }
        // Rebinds every year row so the highlight redraws, even when the cap blocked the insert.
        notifyDataSetChanged();
    }

    /**
     * The set drops duplicates, so two equal configured colours leave fewer than three in the
     * pool.
     */
    private void loadColors() {
        int color1 = this.styleArray.getColor(R.styleable.DayPickerView_colorSelectedBg1, Color.parseColor("#f76163"));
        int color2 = this.styleArray.getColor(R.styleable.DayPickerView_colorSelectedBg2, Color.parseColor("#2e9b95"));
        int color3 = this.styleArray.getColor(R.styleable.DayPickerView_colorSelectedBg3, Color.parseColor("#4ea7f2"));
        availableColors.add(color1);
        availableColors.add(color2);
        availableColors.add(color3);
    }

    public MonthViewHolder createMonthViewHolder(ViewGroup parent, int viewType) {
        MonthSelectView monthView = new MonthSelectView(context, styleArray);
        return new MonthViewHolder(monthView, this);
    }


    public Map<String, SelectedMonth> getSelectedMonths() {
        return selectedMonths;
    }

    @Override
    public void onDaySelected(MonthSelectView view, SelectedMonth selectedMonth) {
        if (selectedMonth == null)
            return;

        toggleMonth(selectedMonth);
    }

    /**
     * Index 0 is the earliest year; with a minimum year of Y-3, index 2 draws Y-1 and index 3
     * draws Y.
     */
    public void bindMonth(MonthViewHolder holder, int index) {

        final MonthSelectView v = holder.monthView;

        final HashMap<String, Integer> drawingParams = new HashMap<>();
        int year = minCalendar.get(Calendar.YEAR) + index;
        // Reset first so a recycled view drops the previous year's drawing state before the new
        // params apply.
        v.reset();

        drawingParams.put("year", year);

        drawingParams.put("week_start", minCalendar.getFirstDayOfWeek());
        v.setMonthParams(drawingParams);
        v.setSelectedMonthList(selectedMonths);
        v.setSelectedColors(availableColors);
        v.setCurrentCalendar(maxCalendar);
        v.setMinCalendar(minCalendar);
        v.invalidate();
    }

    /**
     * Null entries, duplicates and entries past the five-month cap are skipped; unlike
     * toggleMonth, the current and previous month are still stored, only without a colour, and no
     * redraw is requested.
     */
    public void addSelectedMonths(List<SelectedMonth> months) {
        for (SelectedMonth month : months) {
            if (month != null && !selectedMonths.containsKey(DayKeys.getKey(month))
                    && selectedMonths.size() < MAX_SELECTED_MONTHS) {
                // Select month, giving it one of the remaining colors

                if (!month.isThisMonth() && !month.isLastMonth()) {
                    // Takes whichever colour the HashSet iterator yields first, so the pairing is
                    // not fixed by order; removing it keeps two months from sharing a colour, and
                    // once the pool is empty later months stay uncoloured.
                    Iterator<Integer> iterator = availableColors.iterator();
                    if (iterator.hasNext()) {
                        int color = iterator.next();
                        month.setColor(color);
                        iterator.remove();
                    }
                }

                selectedMonths.put(DayKeys.getKey(month), month);
            }
        }

    }

    // One item per year
    @Override
    public int getItemCount() {
        // Inclusive count of calendar years, so a span from Y-3 to Y gives 4 rows.
        return maxCalendar.get(Calendar.YEAR) - minCalendar.get(Calendar.YEAR) + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MonthViewHolder monthHolder = (MonthViewHolder) holder;

        bindMonth(monthHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMonthViewHolder(parent, viewType);
    }

    public static class MonthViewHolder extends RecyclerView.ViewHolder {
        final MonthSelectView monthView;

        public MonthViewHolder(View v, MonthSelectView.OnDayClickListener listener) {
            super(v);
            monthView = (MonthSelectView) v;
            // Each year row fills the list's width and height.
            monthView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            monthView.setClickable(true);
            // Routes taps back to the adapter's onDaySelected, which toggles the month.
            monthView.setOnDayClickListener(listener);
        }
    }
}
