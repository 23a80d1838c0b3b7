/*
 * Lets a wheel show a run of consecutive integers, where index 0 is minValue.
 */
package com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters;

import android.content.Context;

import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.a.AbstractWheelTextAdapter;

import java.util.Locale;

/**
 * Wheel adapter over the numbers min..max, shown through a String.format pattern.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    @Override
    public int getItemsCount() {
        // Counts both ends: 0..59 gives 60 items. If maxValue is below minValue the count is zero
        // or negative, and no index passes the range checks.
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            // Locale.US keeps the digits ASCII whatever the device locale. With format "%02d", min
            // 0 and index 5, this gives "05".
            return format != null ? String.format(Locale.US, format, value) : Integer.toString(value);
        }
        return null;
    }
}
