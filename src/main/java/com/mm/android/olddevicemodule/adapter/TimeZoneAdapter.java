/*
 * Lists cities, each shown with its time zone, and marks one selected row with a check icon. The
 * selected index starts at 0 and changes only through setSelectedPosition, which does not refresh
 * the list, so the caller must call notifyDataSetChanged for the mark to move.
 */
package com.mm.android.olddevicemodule.adapter;


import com.mm.android.olddevicemodule.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.mobilecommon.utils.CityHelper.City;
import java.util.List;

public class TimeZoneAdapter extends BaseAdapter {

	private Context context;
	private List<City> cities;
	private int selectedPosition = 0;

	public TimeZoneAdapter(Context context, List<City> cities) {
		this.context = context;
		this.cities = cities;
	}
	
	/**
	 * Throws if the list is empty or the stored index is out of range.
	 */
	public City getSelectedCity() {
        return cities.get(selectedPosition);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimeZoneViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_device_setting_timezone, parent,false);
			holder = new TimeZoneViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.time_zone_name);
			holder.check = (ImageView) convertView.findViewById(R.id.time_zone_select);
			convertView.setTag(holder);
		} else {
			holder = (TimeZoneViewHolder) convertView.getTag();
		}
		// For a time zone "Z" and a name "N", the row reads "(Z)N".
		holder.name.setText("(" + cities.get(position).getTimeZone() + ")"+ cities.get(position).getName());
		// Both branches set the visibility on every bind, so a recycled row never carries over a
		// stale check mark.
		if (position == selectedPosition) {
			holder.check.setVisibility(View.VISIBLE);
		} else {
			holder.check.setVisibility(View.GONE);
		}
		return convertView;
	}

	class TimeZoneViewHolder {
		TextView name;
		ImageView check;
	}
}
