/*
 * A City list built on CommonListAdapter with one selected row tracked by index; each row shows
 * the time zone in brackets followed by the city name.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import com.mm.android.devicemodule.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.adapter.CommonListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.utils.CityHelper.City;

import java.util.List;

/**
 * Cities with their time zone, "(GMT+08:00)Beijing"; the selected one is marked.
 */
public class CityListAdapter extends CommonListAdapter<City> {
    /**
     * -1 means nothing is selected.
     */
    private int selectedIndex = -1;

    public CityListAdapter(int layoutResId, List<City> cities, Context context) {
        super(layoutResId, cities, context);
    }

    /**
     * Does not redraw, so the caller must notify the adapter before the check mark moves.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public City getSelectedCity() {
        // An index of -1 or past the end gives null rather than an exception.
        return selectedIndex >= 0 && selectedIndex < getCount() ? getItem(selectedIndex) : null;
    }

    @Override
    public void convert(ViewHolder viewHolder, City city, int position, ViewGroup parent) {
        ((TextView) viewHolder.findView(R.id.select_item_name)).setText("(" + city.getTimeZone() + ")" + city.getName());
        // INVISIBLE keeps the mark's space on unselected rows.
        viewHolder.findView(R.id.select_item_check).setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
    }
}
