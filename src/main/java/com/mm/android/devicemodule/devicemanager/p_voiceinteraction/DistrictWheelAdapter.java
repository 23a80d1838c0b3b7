/*
 * Shows plain district strings on a spinner wheel; each string is its own row text, and an index
 * outside the list yields null.
 */
package com.mm.android.devicemodule.devicemanager.p_voiceinteraction;

import android.content.Context;

import java.util.List;

public class  DistrictWheelAdapter extends ListWheelAdapter<String> {

	public DistrictWheelAdapter(Context context, List<String> items) {
		super(context, items);
	}
	@Override
	public CharSequence getItemText(int index) {
		String item = getItem(index);
		return item == null ? null : item;
	}
}
