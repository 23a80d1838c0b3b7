package com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies a wheel with its items.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
