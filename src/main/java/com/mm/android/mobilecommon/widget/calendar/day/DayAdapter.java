/*
 * Feeds a RecyclerView with one SimpleMonthView per month, from the month RANGE_DAYS back through
 * the current month, and keeps the selection state that those views draw. Each month view reports
 * taps back to this adapter. The adapter then toggles a day or a week in one of its two keyed
 * maps, each capped at MAX_SELECTED, and rebinds every item so all months redraw from the same
 * maps. Callers can preload selections with addDays or addWeeks, which hand out the configured
 * highlight colors one per entry, and can read results back through the getters.
 */
package com.mm.android.mobilecommon.widget.calendar.day;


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
 * An adapter for a list of {@link SimpleMonthView} items.
 */
public class DayAdapter extends RecyclerView.Adapter implements
        SimpleMonthView.OnDayClickListener {
    /**
     * minCalendar is set this many days before now, and its month becomes item 0.
     */
    public static final int RANGE_DAYS = 90;
    /**
     * Applied separately to the day map and to the week map.
     */
    public static final int MAX_SELECTED = 5;
    public static final int MONTHS_PER_YEAR = 12;

    private final Context context;
    private final TypedArray attributes;
    /**
     * Its month is item 0, and its year anchors the year arithmetic in bindMonthView.
     */
    private final Calendar minCalendar;
    /**
     * Captured once at construction, so the last item is the month that was current when the
     * adapter was built.
     */
    private final Calendar currentCalendar;

    /**
     * Keyed by DayKeys.getDayKey, so each calendar day has at most one entry.
     */
    private final Map<String, CalendarDay> selectedDays;
    /**
     * Keyed by the day key of the week's first day.
     */
    private final Map<String, SelectedDays> selectedWeeks;
    /**
     * Pool of unused highlight colors, holding at most three; equal attribute colors collapse into
     * one. addDays and addWeeks take one color out for each colored entry.
     */
    private final Set<Integer> colors;

    /**
     * Zero-based Calendar.MONTH index of minCalendar.
     */
    private final Integer startMonth;
    private final Integer endMonth;
    private boolean modeOfDay;

    /**
     * The TypedArray is kept and passed to every SimpleMonthView created later, so it must stay
     * readable for as long as the adapter creates views.
     */
    public DayAdapter(Context context, TypedArray typedArray) {
        this.attributes = typedArray;
        this.context = context;
        this.minCalendar = Calendar.getInstance();
        minCalendar.add(Calendar.DAY_OF_MONTH, -1 * RANGE_DAYS);
        this.currentCalendar = Calendar.getInstance();
        this.startMonth = minCalendar.get(Calendar.MONTH);
        this.endMonth = currentCalendar.get(Calendar.MONTH) % MONTHS_PER_YEAR;
        this.selectedDays = new HashMap<>(MAX_SELECTED);
        this.selectedWeeks = new HashMap<>(MAX_SELECTED);
        this.colors = new HashSet<>(3);
        loadAttributes();
    }

    // 日模式，根据点击的CalendarDay切换它的选中状态
    private void toggleDay(CalendarDay calendarDay) {
        // Taps on today or yesterday are ignored, and nothing is redrawn.
        if (calendarDay.isYesterday() || calendarDay.isToday()) {
            return;
        }
        if (selectedDays.containsKey(DayKeys.getDayKey(calendarDay))) {
            selectedDays.remove(DayKeys.getDayKey(calendarDay));
        } else if (selectedDays.size() < MAX_SELECTED) {
            selectedDays.put(DayKeys.getDayKey(calendarDay), calendarDay);
        }
        // Rebinds all months, because every month view draws from the same maps.
        notifyDataSetChanged();
    }

    // 周模式，根据点击的SelectedDays切换它的选中状态
    private void toggleWeek(SelectedDays selectedWeek) {
        // Taps on this week or last week are ignored, the same way today and yesterday are in day
        // mode.
        if (selectedWeek.isThisWeek() || selectedWeek.isLastWeek()) {
            return;
        }
        if (selectedWeeks.containsKey(DayKeys.getDayKey(selectedWeek.getFirst()))) {
            selectedWeeks.remove(DayKeys.getDayKey(selectedWeek.getFirst()));
        } else if (selectedWeeks.size() < MAX_SELECTED) {
            selectedWeeks.put(DayKeys.getDayKey(selectedWeek.getFirst()), selectedWeek);
        }
        notifyDataSetChanged();
    }

    private void loadAttributes() {
        modeOfDay = attributes.getBoolean(R.styleable.DayPickerView_modeOfDay, true);
        // Each color falls back to a fixed default when the attribute is absent; modeOfDay
        // defaults to true.
        int color1 = attributes.getColor(R.styleable.DayPickerView_colorSelectedBg1, Color.parseColor("#f76163"));
        int color2 = attributes.getColor(R.styleable.DayPickerView_colorSelectedBg2, Color.parseColor("#2e9b95"));
        int color3 = attributes.getColor(R.styleable.DayPickerView_colorSelectedBg3, Color.parseColor("#4ea7f2"));

        this.colors.add(color1);
        this.colors.add(color2);
        this.colors.add(color3);
    }

    /**
     * Every item is a SimpleMonthView with this adapter as its click listener.
     */
    public MonthViewHolder createMonthView(ViewGroup parent, int viewType) {
        final SimpleMonthView v = new SimpleMonthView(context, attributes);
        return new MonthViewHolder(v, this);
    }

    /**
     * Returns the adapter's own map, not a copy, so callers see later toggles and their edits
     * affect what is drawn.
     */
    public Map<String, CalendarDay> getSelectedDays() {
        return selectedDays;
    }

    @Override
    public void onDaySelected(SimpleMonthView view, CalendarDay calendarDay) {
        if (calendarDay != null) {
            toggleDay(calendarDay);
        }
    }

    @Override
    public void onWeekSelected(SimpleMonthView view, SelectedDays selectedWeek) {
        if (selectedWeek != null) {
            toggleWeek(selectedWeek);
        }
    }

    public void bindMonthView(MonthViewHolder holder, int position) {
        final SimpleMonthView monthView = holder.monthView;
        final HashMap<String, Integer> drawingParams = new HashMap<>();
        // Example: with startMonth 11, position 1 gives month (11+1)%12 = 0 and year minYear + 0 +
        // 12/12 = minYear + 1, while position 0 gives month 11 in minYear.
        int month = (startMonth + position % MONTHS_PER_YEAR) % MONTHS_PER_YEAR;
        int year = minCalendar.get(Calendar.YEAR) + (position / MONTHS_PER_YEAR) + (startMonth + position % MONTHS_PER_YEAR) / MONTHS_PER_YEAR;
        // Clears whatever an earlier binding left in this recycled view before the new parameters
        // are set.
        monthView.reset();
        drawingParams.put("year", year);
        drawingParams.put("month", month);
        drawingParams.put("week_start", minCalendar.getFirstDayOfWeek());
        monthView.setMonthParams(drawingParams);
        // Passes the adapter's own map and set objects to each view.
        monthView.setSelectedDayList(selectedDays);
        monthView.setSelectedWeekList(selectedWeeks);
        monthView.setSelectedColors(colors);
        monthView.setModeOfDay(modeOfDay);
        monthView.setCurrentCalendar(currentCalendar);
        monthView.setMinCalendar(minCalendar);
        monthView.invalidate();
    }

    /**
     * Null entries, duplicate keys and entries beyond MAX_SELECTED are skipped. Each other day
     * takes one color out of the pool, except today and yesterday, which are stored without a
     * color. Once the pool is empty, further days are stored uncolored. There is no
     * notifyDataSetChanged call here.
     */
    public void addDays(List<CalendarDay> days) {
        for (CalendarDay day : days) {
            if (day != null && !selectedDays.containsKey(DayKeys.getDayKey(day)) && selectedDays.size() < MAX_SELECTED) {
                if (!day.isToday() && !day.isYesterday()) {
                    Iterator<Integer> iterator = colors.iterator();
                    if (iterator.hasNext()) {
                        day.setColor(iterator.next());
                        iterator.remove();
                    }
                }
                selectedDays.put(DayKeys.getDayKey(day), day);
            }
        }
    }

    /**
     * Nothing is redrawn here; the new mode reaches each view at its next bind.
     */
    public void setModeOfDay(boolean modeOfDay) {
        this.modeOfDay = modeOfDay;
    }

    public Map<String, SelectedDays> getSelectedWeeks() {
        return selectedWeeks;
    }

    /**
     * Follows the same rules as addDays, with this week and last week stored uncolored. A taken
     * color is written to both the first and the last day of the week.
     */
    public void addWeeks(List<SelectedDays> weeks) {
        for (SelectedDays week : weeks) {
            if (week != null && !selectedWeeks.containsKey(DayKeys.getDayKey(week.getFirst())) && selectedWeeks.size() < MAX_SELECTED) {
                if (!week.isThisWeek() && !week.isLastWeek()) {
                    Iterator<Integer> iterator = colors.iterator();
                    if (iterator.hasNext()) {
                        week.getFirst().setColor(iterator.next());
                        week.getLast().setColor(week.getFirst().getColor());
                        iterator.remove();
                    }
                }
                selectedWeeks.put(DayKeys.getDayKey(week.getFirst()), week);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts months from startMonth in the first year to endMonth in the last. Example: with
        // min in month 11 and now in month 2 of the next year, yearCount 2 gives 24 - 11 - (12 - 2
        // - 1) = 4 items.
        int yearCount = currentCalendar.get(Calendar.YEAR) - minCalendar.get(Calendar.YEAR) + 1;
        int itemCount = yearCount * MONTHS_PER_YEAR - startMonth - (MONTHS_PER_YEAR - endMonth - 1);
        return itemCount;
    }

    @Override
    public long getItemId(int position) {
        // Each item's id is its position.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMonthView((MonthViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMonthView(parent, viewType);
    }

    public static class MonthViewHolder extends RecyclerView.ViewHolder {
        final SimpleMonthView monthView;

        public MonthViewHolder(View itemView, SimpleMonthView.OnDayClickListener listener) {
            super(itemView);
            // The cast requires the item view to be a SimpleMonthView.
            this.monthView = (SimpleMonthView) itemView;
            this.monthView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            this.monthView.setClickable(true);
            this.monthView.setOnDayClickListener(listener);
        }
    }
}
