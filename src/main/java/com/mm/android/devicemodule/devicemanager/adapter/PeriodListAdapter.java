/*
 * Lists every InterfaceConstant.Period in declaration order, whatever the map holds. Each row is
 * the constant's name followed by that day's slices, each formatted with TimeSliceAdapter.format,
 * for example "<name>  08:00-12:00  14:00-18:00".
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;
import java.util.Map;

/** The schedule overview: one row per weekday with that day's slices. */
public class PeriodListAdapter extends BaseAdapter {

    private final Context context;
    private Map<InterfaceConstant.Period, List<TimeSlice>> periodMap;

    public PeriodListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not redraw, so the caller must notify the adapter after setting the map.
     */
    public void setPeriodMap(Map<InterfaceConstant.Period, List<TimeSlice>> periodMap) {
        this.periodMap = periodMap;
    }

    @Override
    public int getCount() {
        // The count is fixed by the enum, so with no map the rows still show the day names.
        return InterfaceConstant.Period.values().length;
    }

    @Override
    public InterfaceConstant.Period getItem(int position) {
        return InterfaceConstant.Period.values()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses a plain TextView and reuses convertView only when it is one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        InterfaceConstant.Period period = getItem(position);
        // name() gives the enum constant's identifier, not a localized label.
        StringBuilder text = new StringBuilder(period.name());
        // A null map or a day with no entry leaves the row as the day name alone.
        List<TimeSlice> slices = periodMap == null ? null : periodMap.get(period);
        if (slices != null) {
            for (TimeSlice slice : slices) {
                text.append("  ").append(TimeSliceAdapter.format(slice.getBeginTime()))
                        .append("-").append(TimeSliceAdapter.format(slice.getEndTime()));
            }
        }
        view.setText(text);
        return view;
    }
}
