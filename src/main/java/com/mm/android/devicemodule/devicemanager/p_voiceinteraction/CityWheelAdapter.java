/*
 * Feeds a list of named city entries to a spinner wheel, showing each entry's name as its row
 * text, or null when the index falls outside the list.
 */
package com.mm.android.devicemodule.devicemanager.p_voiceinteraction;

import android.content.Context;

import com.mm.android.devicemodule.devicemanager.entity.NamedStringList;

import java.util.List;

public class CityWheelAdapter extends ListWheelAdapter<NamedStringList> {

	public CityWheelAdapter(Context context, List<NamedStringList> items) {
		super(context, items);
	}

	@Override
	public CharSequence getItemText(int index) {
		NamedStringList item = getItem(index);
		return item != null ? item.getName() : null;
	}

}
