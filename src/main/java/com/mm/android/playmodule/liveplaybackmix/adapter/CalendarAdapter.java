/*
 * Feeds a month calendar to an AdapterView as seven weekday header cells followed by day cells;
 * days with records show a mark icon, and days outside a one-week window are disabled. The
 * constructor and setDate build 42 Schedule entries starting on the Sunday on or before the 1st,
 * and each entry's repeat count doubles as its view type. setSelectedDays then maps a per-day
 * boolean array onto those entries, switching them between the plain and with-record types, and
 * refreshes only when something changed. Adapter positions run seven ahead of the entry list
 * because of the header row.
 */
package com.mm.android.playmodule.liveplaybackmix.adapter;


import com.mm.android.playmodule.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.utils.DisplayUtils;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.playmodule.liveplaybackmix.entity.Schedule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class CalendarAdapter extends BaseAdapter implements View.OnClickListener {

    private final LayoutInflater inflater;
    /**
     * Holds dayCellCount entries once built; the entry at index i is shown at adapter position i +
     * 7.
     */
    private final List<Schedule> dayItems = new ArrayList<>();
    /**
     * Indexed directly by header position 0 to 6, the same columns whose day cells start on
     * Sunday.
     */
    private final String[] weekNames;
    private final Context context;
    /**
     * Month on display; its MONTH field decides which cells show their number and what
     * isInCurrentMonth matches.
     */
    private Calendar currentMonth;
    private OnDayClickListener dayClickListener;
    /**
     * Types 1 and 2 are also stored in each Schedule's repeat count, so getItemViewType can return
     * that count directly.
     */
    private final int viewTypeHeader = 0;
    private final int viewTypeWithRecord = 1;
    private final int viewTypeDay = 2;
    private final int maxCellCount = 49;
    private final int daysPerWeek = 7;
    /**
     * Six rows of seven, enough for any month laid out Sunday first.
     */
    private final int dayCellCount = 42;
    /**
     * Number of cells before the 1st, from 0 when the 1st is a Sunday to 6 when it is a Saturday.
     */
    private int firstDayOffset;
    /**
     * Rows the month spans with Sunday-first weeks and a first week of at least one day; getCount
     * adds one row for the header.
     */
    private int weekCount;
    private final int viewTypeRecordHeader = 1;
    /**
     * One flag per day cell, set to 1 when setSelectedDays marked that cell's date as having
     * records.
     */
    private final int[] selectedDayFlags = new int[dayCellCount];
    /**
     * Captured once when the adapter is built and used to colour the current day.
     */
    private Calendar today;

    /**
     * The given date (or the current time when null) is copied, so later changes to the caller's
     * Calendar do not move the grid.
     */
    public CalendarAdapter(Context context, Calendar date) {
        this.weekNames = context.getResources().getStringArray(R.array.play_module_week_short);
        this.context = context;
        inflater = LayoutInflater.from(context);
        fillDays(date);
    }

    /**
     * Appends to dayItems without clearing, which works because the list is still empty when the
     * constructor calls this.
     */
    private void fillDays(Calendar curDate) {
        Calendar date;
        if (curDate == null) {
            date = Calendar.getInstance();
        } else {
            date = (Calendar) curDate.clone();
        }
        Calendar tmpCal = (Calendar) Calendar.getInstance().clone();
        today = tmpCal;

        currentMonth = (Calendar) date.clone();
        Calendar monthCal = (Calendar) date.clone();
        // The week settings are applied on a copy so WEEK_OF_MONTH counts rows of this grid; a
        // 31-day month starting on a Saturday spans 6 weeks.
        monthCal.setFirstDayOfWeek(Calendar.SUNDAY);
        monthCal.setMinimalDaysInFirstWeek(1);
        weekCount = monthCal.getActualMaximum(Calendar.WEEK_OF_MONTH);

        // Moves to the 1st so the offset below is the weekday of the month's first day.
        date.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), 1);

        firstDayOffset = date.get(Calendar.DAY_OF_WEEK) - 1;

        for (int i = 0; i < dayCellCount; i++) {
            Schedule schedule = new Schedule();
            schedule.setRepeatCount(viewTypeDay);
            Calendar calendar = (Calendar) date.clone();
            // Example: a month whose 1st is a Wednesday gives offset 3, so cells 0 to 2 hold the
            // previous month's last three days and cell 3 holds the 1st.
            calendar.add(Calendar.DATE, i - firstDayOffset);
            schedule.setDate(calendar);
            dayItems.add(schedule);
        }
    }

    public Calendar getCurrentMonth() {
        return currentMonth;
    }

    /**
     * Rebuilds the grid for a new month and clears every record flag, so marks reappear only after
     * setSelectedDays runs again; month uses Calendar's zero-based numbering because it goes
     * straight into Calendar.set.
     */
    public void setDate(int year, int month, int day) {
        dayItems.clear();
        Arrays.fill(selectedDayFlags, 0);
        currentMonth.set(year, month, day);
        Calendar firstDay = (Calendar) currentMonth.clone();
        firstDay.set(Calendar.DATE, 1);

        // The offset comes from the first of the month, so the grid starts on a Sunday.
        firstDayOffset = firstDay.get(Calendar.DAY_OF_WEEK) - 1;

        for (int i = 0; i < dayCellCount; i++) {
            Schedule schedule = new Schedule();
            schedule.setRepeatCount(viewTypeDay);
            Calendar calendar = (Calendar) firstDay.clone();
            calendar.add(Calendar.DATE, i - firstDayOffset);
            schedule.setDate(calendar);
            dayItems.add(schedule);
        }

        // Recomputed after the rebuild so getCount matches the new month.
        Calendar tempCal = (Calendar) currentMonth.clone();
        tempCal.setFirstDayOfWeek(Calendar.SUNDAY);
        tempCal.setMinimalDaysInFirstWeek(1);
        weekCount = tempCal.getActualMaximum(Calendar.WEEK_OF_MONTH);
        notifyDataSetChanged();
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        this.dayClickListener = listener;
    }

    /**
     * days[k] is the flag for day k+1 of currentMonth; cells outside the month are always cleared,
     * and days beyond the array length stay unmarked.
     */
    public void setSelectedDays(boolean[] days) {
        /* 用于更新界面日期的选择*/
        if (days != null) {
            int dateCount = currentMonth.getActualMaximum(Calendar.DATE);
            int updateCount = 0;
            for (int i = 0; i < selectedDayFlags.length; i++) {

                int selected = 0;
                // Example: with offset 3, days[0] maps to cell 3, which getView shows at adapter
                // position 10.
                if (i >= firstDayOffset && i < firstDayOffset + dateCount
                        && days.length - 1 >= i - firstDayOffset && i - firstDayOffset >= 0) {
                    selected = days[i - firstDayOffset] ? 1 : 0;
                }

                // Only cells whose flag changes are counted, so passing an identical array causes
                // no redraw.
                if (selectedDayFlags[i] != selected) {
                    updateCount++;
                    selectedDayFlags[i] = selected;
                    if (dayItems != null && i >= 0 && i <= dayItems.size() - 1) {
                        dayItems.get(i).setRepeatCount(selectedDayFlags[i] == 0 ? viewTypeDay : viewTypeWithRecord); /* 通过RepeatCount来判断类型用于显示图标*/
                    }
                }
            }

            if (updateCount > 0) {
                notifyDataSetChanged();
            }
        }
    }

    public boolean isInCurrentMonth(Calendar day) {
        return day.get(Calendar.MONTH) == currentMonth.get(Calendar.MONTH);
    }

    /**
     * True when no cell is flagged, which includes the state right after setDate.
     */
    public boolean hasNoSelection() {
        if (selectedDayFlags != null) {
            for (int i : selectedDayFlags) {
                if (i == 1) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int getCount() {
        // One header row plus weekCount day rows; a 5-week month gives 42 positions.
        return (weekCount + 1) * 7;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for header positions and for any position with no entry.
        return (dayItems == null || dayItems.size() <= 0 || position - 7 < 0 || position - 7 > dayItems
                .size() - 1) ? null : dayItems
                .get(position - 7);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 6 are headers; other positions return the entry's repeat count, which is
        // viewTypeWithRecord or viewTypeDay.
        return (position - 7 < 0 && position >= 0) ? viewTypeHeader
                : (dayItems == null || dayItems.size() <= 0
                || position - 7 < 0
                || position - 7 > dayItems.size() - 1)
                ? viewTypeHeader : dayItems.get(position - 7).getRepeatCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int viewType = getItemViewType(position);
        CalendarViewHolder holder;
        if (view == null) {
            if (viewType == viewTypeHeader) {
                holder = new CalendarViewHolder();
                view = inflater.inflate(R.layout.play_module_calendar_item_type_1, null);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        DisplayUtils.dpToPx(context, 55.0F)));
                holder.dateText = (TextView) view.findViewById(R.id.txt_weekName);
            } else {
                holder = new CalendarViewHolder();
                view = inflater.inflate(R.layout.play_module_calendar_item_type_with_record, null);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        DisplayUtils.dpToPx(context, 55.0F)));
                holder.rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
                holder.dateText = (TextView) view.findViewById(R.id.txt_dateName);
                holder.recordMark = (ImageView) view.findViewById(R.id.img_pic);
            }
            view.setTag(holder);
        } else {
            holder = (CalendarViewHolder) view.getTag();
        }

        if (viewType == viewTypeHeader) {
            holder.dateText.setText(weekNames[position]);
        } else if (viewType == viewTypeWithRecord || viewType == viewTypeDay) {
            // The position tag lets onClick find out which cell was tapped.
            holder.rootLayout.setTag(R.id.play_module_calendar_item_position, position);
            holder.rootLayout.setOnClickListener(this);

            Calendar date = dayItems.get(position - 7).getDate();
            int tmpDate = date.get(Calendar.DATE);
            // Cells outside TimeUtils.isInOneWeek are disabled, and onClick ignores disabled
            // views.
            boolean inOneWeek = TimeUtils.isInOneWeek(date);
            if (inOneWeek) {
                holder.rootLayout.setEnabled(true);
            } else {
                holder.rootLayout.setEnabled(false);
            }

            // Out-of-month cells keep their slot but hide the number; only those in the first day
            // row (positions 7 to 13) get the top-border background.
            if (date.get(Calendar.MONTH) != currentMonth.get(Calendar.MONTH)) {
                holder.dateText.setVisibility(View.INVISIBLE);
                if (position < 14) {
                    view.setBackgroundResource(R.drawable.play_module_calendar_bg_top);
                } else {
                    view.setBackgroundResource(R.color.play_module_white);
                }
            } else {
                holder.dateText.setVisibility(View.VISIBLE);
                // An in-month cell directly below an out-of-month cell, seven entries back, gets
                // plain white; other in-month cells use the top-border drawable.
                if (position > 13 && dayItems.get(position - 14).getDate().get(Calendar.MONTH) != currentMonth.get(Calendar.MONTH)) {
                    view.setBackgroundResource(R.color.play_module_white);
                } else {
                    view.setBackgroundResource(R.drawable.play_module_calendar_bg_top);
                }
                holder.dateText.setBackgroundResource(0);
                if (viewType == viewTypeWithRecord) {
                    holder.dateText.setTextColor(context.getResources().getColor(R.color.play_module_bg_color_black));

                    holder.recordMark.setImageResource(R.drawable.play_module_videoinquiry_calendar_resultmark);

                } else {
                    holder.dateText.setTextColor(context.getResources().getColor(R.color.play_module_lc_calendar_darkgray));
                    holder.recordMark.setImageResource(0);
                }

                // Today's date overrides the text colour chosen above.
                if (tmpDate == today.get(Calendar.DATE)
                        && date.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                        && date.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                    if (viewType != viewTypeWithRecord) {
                        holder.recordMark.setImageResource(0);
                    }
                    holder.dateText.setTextColor(context.getResources().getColor(R.color.play_module_rec_calendar_day_color));
                }

            }

            // Applied last, so disabled days are grey even when they have records or are today.
            if (!inOneWeek) {
                holder.dateText.setTextColor(context.getResources().getColor(R.color.play_module_lc_calendar_darkgray));
            }
            holder.dateText.setText("" + tmpDate);

        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public void onClick(View v) {
        // Reports the adapter position, which is seven more than the dayItems index, and only for
        // day cells.
        if (dayClickListener != null && v.isEnabled()) {
            int position = (Integer) v.getTag(R.id.play_module_calendar_item_position);
            if (position - 7 >= 0) {
                dayClickListener.onDayClick(position);
            }
        }
    }

    public interface OnDayClickListener {
        public void onDayClick(int position);
    }

    /**
     * Header holders fill only dateText; day holders fill all three fields.
     */
    private static class CalendarViewHolder {
        private TextView dateText;
        private ImageView recordMark;
        private RelativeLayout rootLayout;
    }

}
