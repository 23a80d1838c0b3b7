/*
 * An ArrayAdapter over TimeSlice using the platform's simple_list_item_1 rows, with each row's
 * text replaced by a "begin - end" range. The static format method is shared with
 * PeriodListAdapter so both lists print times the same way.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.devicemanager.helper.PasswordFilter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The rows of a time slice editor: each slice as "08:00 - 18:00". */
public class TimeSliceAdapter extends ArrayAdapter<TimeSlice> {

    public TimeSliceAdapter(List<TimeSlice> slices, Context context) {
        super(context, android.R.layout.simple_list_item_1, slices);
    }

    /**
     * ArrayAdapter.clear and addAll notify the list themselves by default, so these need no extra
     * redraw.
     */
    public void clearData() {
        clear();
    }

    public void addData(List<TimeSlice> slices) {
        // A null list is ignored rather than passed to addAll.
        if (slices != null) {
            addAll(slices);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // simple_list_item_1's root is a TextView, so this cast holds.
        TextView view = (TextView) super.getView(position, convertView, parent);
        TimeSlice slice = getItem(position);
        view.setText(format(slice.getBeginTime()) + " - " + format(slice.getEndTime()));
        return view;
    }

    /**
     * Parses with PasswordFilter.parseTime and prints the 24-hour hour and the minute, two digits
     * each, with the US locale so the digits are ASCII; a time of 8:05 gives "08:05", and seconds
     * are dropped.
     */
    static String format(String sliceTime) {
        Calendar time = PasswordFilter.parseTime(sliceTime);
        return String.format(Locale.US, "%02d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
    }
}
