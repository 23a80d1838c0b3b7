/*
 * Shows a list of values on the wheel base class. A string adapter is rebuilt whenever the list or
 * the unit text changes, and the selected index is kept when it is still valid. Positions are list
 * indices.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel over a list of values; the indicator text (a unit) is shown after each value.
 */
public class WheelPicker<T> extends AbstractWheel {
    private List<T> dataList = new ArrayList<>();
    private String indicatorText = "";

    public WheelPicker(Context context) {
        super(context);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets five visible rows.
        setVisibleItems(5);
    }

    public void setIndicatorText(String text) {
        this.indicatorText = text == null ? "" : text;
        refresh();
    }

    public void setDataList(List<T> dataList) {
        // Keeps the caller's list itself; later changes to it show only after the next setDataList
        // or setIndicatorText call.
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        refresh();
    }

    public List<T> getDataList() {
        return dataList;
    }

    private void refresh() {
        String[] texts = new String[dataList.size()];
        for (int i = 0; i < texts.length; i++) {
            // With values [5, 10] and unit "min" the rows read "5 min" and "10 min"; an empty unit
            // adds no space.
            texts[i] = String.valueOf(dataList.get(i)) + (indicatorText.isEmpty() ? "" : " " + indicatorText);
        }
        int current = getCurrentItem();
        setViewAdapter(new ArrayWheelAdapter<>(getContext(), texts));
        // An index past the new end moves to the last row: index 4 with three values becomes 2. An
        // empty list sets no item.
        if (current < texts.length) {
            setCurrentItem(current);
        } else if (texts.length > 0) {
            setCurrentItem(texts.length - 1);
        }
    }

    public void setCurrentPosition(int position, boolean smooth) {
        setCurrentItem(position, smooth);
    }

    public int getCurrentPosition() {
        return getCurrentItem();
    }
}
