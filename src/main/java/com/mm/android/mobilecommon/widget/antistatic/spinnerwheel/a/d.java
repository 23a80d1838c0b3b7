package com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.a;

import android.content.Context;

import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.NumericWheelAdapter;

/**
 * Numeric wheel adapter (min..max through a format pattern).
 */
public class d extends NumericWheelAdapter {
    public d(Context context, int minValue, int maxValue, String format) {
        super(context, minValue, maxValue, format);
    }
}
