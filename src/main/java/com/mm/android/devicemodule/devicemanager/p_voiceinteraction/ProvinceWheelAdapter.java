/*
 * Feeds named province entries to a spinner wheel, labelling each row with the province name and
 * returning null for an index outside the list.
 */
package com.mm.android.devicemodule.devicemanager.p_voiceinteraction;

import android.content.Context;

import com.mm.android.devicemodule.devicemanager.entity.NamedItemList;

import java.util.List;

public class ProvinceWheelAdapter extends ListWheelAdapter<NamedItemList> {

	public ProvinceWheelAdapter(Context context, List<NamedItemList> items) {
		super(context, items);
	}

	@Override
	public CharSequence getItemText(int index) {
		NamedItemList item = getItem(index);
		return item != null ? item.getName() : null;
	}
}
