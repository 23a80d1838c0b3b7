/*
 * Draws one year as a title row above a 4×3 grid of months, and reports taps on months inside the
 * bounds to the listener as a new SelectedMonth. The year comes from setMonthParams; the selection
 * map, colours and bounds come from setters and are kept by reference. Drawing and hit-testing
 * share the same row height and three columns.
 */
package com.mm.android.mobilecommon.widget.calendar.month;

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
import java.util.Map;
import java.util.Set;

/**
 * One year as a grid of its twelve months (4 rows of 3) under the year. Months between the
 * minimum and the current date can be tapped; selected months are drawn on their colour.
 */
public class MonthSelectView extends View {

    public interface OnDayClickListener {
        void onDaySelected(MonthSelectView view, SelectedMonth selectedMonth);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rowHeight;
    private int year;
    private Map<String, SelectedMonth> selectedMonths = new HashMap<>();
    private Set<Integer> colors;
    private Calendar currentCalendar = Calendar.getInstance();
    private Calendar minCalendar;
    private OnDayClickListener listener;

    public MonthSelectView(Context context, TypedArray attributes) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // Each of the five rows (title plus four rows of months) is 48 dp high.
        rowHeight = (int) (48 * density);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void reset() {
        selectedMonths = new HashMap<>();
    }

    public void setMonthParams(HashMap<String, Integer> params) {
        // Only the "year" key is read; any other key is ignored.
        if (params.containsKey("year")) {
            year = params.get("year");
        }
    }

    public void setSelectedMonthList(Map<String, SelectedMonth> months) {
        this.selectedMonths = months;
    }

    public void setSelectedColors(Set<Integer> colors) {
        this.colors = colors;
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowHeight * 5);
    }

    private boolean selectable(int month) {
        int value = year * 12 + month;
        // Maps a year and month to one number, so the bounds are compared month by month and days
        // are ignored. For example, 2023/11 gives 24287 and 2024/0 gives 24288.
        boolean afterMin = minCalendar == null || value >= minCalendar.get(Calendar.YEAR) * 12 + minCalendar.get(Calendar.MONTH);
        boolean beforeMax = currentCalendar == null || value <= currentCalendar.get(Calendar.YEAR) * 12 + currentCalendar.get(Calendar.MONTH);
        return afterMin && beforeMax;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 3f;
        textPaint.setColor(Color.BLACK);
        canvas.drawText(String.valueOf(year), getWidth() / 2f, rowHeight * 0.6f, textPaint);
        for (int m = 0; m < 12; m++) {
            // Month m sits in column m%3 and grid row m/3, below the title row. For example, m = 7
            // gives column 1 and row 1+2 = 3.
            float cx = cell * (m % 3) + cell / 2;
            float cy = rowHeight * (1 + m / 3) + rowHeight / 2f;
            // Looks up the month through DayKeys.getKey, so the caller's map has to use the same
            // "year-month" keys.
            SelectedMonth selected = selectedMonths == null ? null : selectedMonths.get(DayKeys.getKey(new SelectedMonth(year, m)));
            if (selected != null) {
                selectedPaint.setColor(selected.getColor() != 0 ? selected.getColor() : Color.GRAY);
                canvas.drawCircle(cx, cy, rowHeight * 0.4f, selectedPaint);
            }
            textPaint.setColor(selectable(m) ? (selected != null ? Color.WHITE : Color.BLACK) : Color.LTGRAY);
            canvas.drawText(String.valueOf(m + 1), cx, cy + textPaint.getTextSize() / 3, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The title row becomes -1, and the checks below reject it.
            int row = (int) (event.getY() / rowHeight) - 1;
            int column = (int) (event.getX() / (getWidth() / 3f));
            if (row >= 0 && row < 4 && column >= 0 && column < 3) {
                int month = row * 3 + column;
                if (selectable(month) && listener != null) {
                    // The reported month has colour 0; the receiver decides how it is marked.
                    listener.onDaySelected(this, new SelectedMonth(year, month));
                }
            }
        }
        return true;
    }
}
