/*
 * Draws one month as a title row and a 7-column day grid, and turns taps into day or week
 * selections for the listener. The caller feeds it the month through setMonthParams and the
 * selection maps, colours, mode and date bounds through setters. Drawing and hit-testing both
 * derive the grid from firstColumn() and daysInMonth(), so the two stay in step. The selection
 * maps are held by reference; a click only calls the listener and does not change them.
 */
package com.mm.android.mobilecommon.widget.calendar.day;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.mm.android.mobilecommon.widget.calendar.DayKeys;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One month as a grid of days under its title. Days between the minimum and the current date can
 * be tapped: in day mode the day is reported, in week mode its week (first to last day). Selected
 * days and weeks are drawn on their colour.
 */
public class SimpleMonthView extends View {

    public interface OnDayClickListener {
        void onDaySelected(SimpleMonthView view, CalendarDay calendarDay);

        void onWeekSelected(SimpleMonthView view, SelectedDays selectedWeek);
    }

    /**
     * Grid rows start below this many title rows, both when drawing and when hit-testing.
     */
    private static final int TITLE_ROWS = 1;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int year;
    private int month;
    /**
     * A Calendar day-of-week constant that decides which weekday is column 0.
     */
    private int weekStart = Calendar.SUNDAY;
    private boolean modeOfDay = true;
    private Map<String, CalendarDay> selectedDays = new HashMap<>();
    private Map<String, SelectedDays> selectedWeeks = new HashMap<>();
    private Set<Integer> colors;
    private Calendar currentCalendar = Calendar.getInstance();
    private Calendar minCalendar;
    private OnDayClickListener listener;
    private final int rowHeight;

    public SimpleMonthView(Context context, TypedArray attributes) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // Each row is 40 dp; the title row is the same height.
        rowHeight = (int) (40 * density);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void reset() {
        selectedDays = new HashMap<>();
        selectedWeeks = new HashMap<>();
        modeOfDay = true;
    }

    public void setMonthParams(HashMap<String, Integer> params) {
        // A missing key keeps the previous value. requestLayout is needed because a new month can
        // change the number of rows.
        year = params.containsKey("year") ? params.get("year") : year;
        month = params.containsKey("month") ? params.get("month") : month;
        weekStart = params.containsKey("week_start") ? params.get("week_start") : weekStart;
        requestLayout();
    }

    /**
     * Stored by reference, so the caller's later changes to the map show on the next draw.
     */
    public void setSelectedDayList(Map<String, CalendarDay> days) {
        this.selectedDays = days;
    }

    public void setSelectedWeekList(Map<String, SelectedDays> weeks) {
        this.selectedWeeks = weeks;
    }

    public void setSelectedColors(Set<Integer> colors) {
        this.colors = colors;
    }

    public void setModeOfDay(boolean modeOfDay) {
        this.modeOfDay = modeOfDay;
    }

    public void setCurrentCalendar(Calendar calendar) {
        this.currentCalendar = calendar;
    }

    public void setMinCalendar(Calendar calendar) {
        this.minCalendar = calendar;
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    /**
     * This is the column of day 1. With weekStart Sunday (1) and a month starting Wednesday (4),
     * (4−1+7)%7 = 3; with weekStart Monday (2) and a Sunday start, (1−2+7)%7 = 6.
     */
    private int firstColumn() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return (c.get(Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Rounds up to whole weeks: column 6 with 31 days gives (6+31+6)/7 = 6 rows.
     */
    private int rows() {
        return (firstColumn() + daysInMonth() + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowHeight * (rows() + TITLE_ROWS));
    }

    /**
     * The day is tested at noon against the minimum. The maximum is the current calendar moved to
     * 23:00 of its day, so the current date stays selectable. A null bound means that side is
     * open.
     */
    private boolean selectable(CalendarDay day) {
        Calendar c = day.toCalendar();
        c.set(Calendar.HOUR_OF_DAY, 12);
        Calendar max = currentCalendar == null ? null : (Calendar) currentCalendar.clone();
        if (max != null) {
            max.set(Calendar.HOUR_OF_DAY, 23);
        }
        return (minCalendar == null || !c.before(minCalendar)) && (max == null || !c.after(max));
    }

    /**
     * Returns the fill colour, or null when the day is not selected. In day mode this comes from
     * the day's key. In week mode it comes from the first stored week whose range holds the day
     * (both ends included, since all are midnights), using the colour of its first day. A colour
     * of 0 falls back to gray.
     */
    private Integer colorOf(CalendarDay day) {
        CalendarDay selected = selectedDays == null ? null : selectedDays.get(DayKeys.getDayKey(day));
        if (modeOfDay && selected != null) {
            return selected.getColor() != 0 ? selected.getColor() : Color.GRAY;
        }
        if (!modeOfDay && selectedWeeks != null) {
            Calendar c = day.toCalendar();
            for (SelectedDays week : selectedWeeks.values()) {
                if (!c.before(week.getFirst().toCalendar()) && !c.after(week.getLast().toCalendar())) {
                    return week.getFirst().getColor() != 0 ? week.getFirst().getColor() : Color.GRAY;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        textPaint.setColor(Color.BLACK);
        // Month is zero-based, so 1 is added for display; for example year 2024, month 0 shows
        // "2024-01".
        canvas.drawText(String.format(Locale.getDefault(), "%04d-%02d", year, month + 1), getWidth() / 2f, rowHeight * 0.65f, textPaint);
        int column = firstColumn();
        int row = TITLE_ROWS;
        for (int d = 1; d <= daysInMonth(); d++) {
            CalendarDay day = new CalendarDay(year, month, d);
            float cx = cell * column + cell / 2;
            float cy = rowHeight * row + rowHeight / 2f;
            Integer color = colorOf(day);
            if (color != null) {
                selectedPaint.setColor(color);
                canvas.drawCircle(cx, cy, Math.min(cell, rowHeight) * 0.4f, selectedPaint);
            }
            // Days outside the bounds are light gray whether selected or not; selected days draw
            // white on their circle.
            textPaint.setColor(selectable(day) ? (color != null ? Color.WHITE : Color.BLACK) : Color.LTGRAY);
            // Moving the baseline down by a third of the text size roughly centres the digits
            // vertically in the cell.
            canvas.drawText(String.valueOf(d), cx, cy + textPaint.getTextSize() / 3, textPaint);
            if (++column == 7) {
                column = 0;
                row++;
            }
        }
    }

    /** The day under a point, or null. */
    public CalendarDay getDayFromLocation(float x, float y) {
        // For example, with width 700 (cell 100), rowHeight 120 and firstColumn 3, a tap at (250,
        // 300) gives row 2−1 = 1, column 2, so d = 7+2−3+1 = 7.
        int row = (int) (y / rowHeight) - TITLE_ROWS;
        int column = (int) (x / (getWidth() / 7f));
        if (row < 0 || column < 0 || column > 6) {
            return null;
        }
        int d = row * 7 + column - firstColumn() + 1;
        // This catches both the blank cells before day 1 and taps below the last row.
        if (d < 1 || d > daysInMonth()) {
            return null;
        }
        return new CalendarDay(year, month, d);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is acted on; returning true for every event keeps the view receiving
        // the gesture until ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            CalendarDay day = getDayFromLocation(event.getX(), event.getY());
            if (day != null && selectable(day) && listener != null) {
                if (modeOfDay) {
                    listener.onDaySelected(this, day);
                } else {
                    Calendar c = day.toCalendar();
                    // Steps back to the week's start day. With weekStart Sunday and a tap on
                    // Wednesday the 10th, the offset is 3, so the week is the 7th to the 13th.
                    // Calendar.add carries this across month edges, and the days of the week are
                    // not checked against the bounds.
                    int offset = (c.get(Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
                    c.add(Calendar.DAY_OF_MONTH, -offset);
                    CalendarDay first = new CalendarDay(c);
                    c.add(Calendar.DAY_OF_MONTH, 6);
                    listener.onWeekSelected(this, new SelectedDays(first, new CalendarDay(c)));
                }
            }
        }
        return true;
    }
}
