/*
 * Binds each channel's name and a text describing its cloud service state into a row of the given
 * layout; the list data and view holders are handled by CommonListAdapter.
 */
package com.mm.android.olddevicemodule.adapter;


import com.mm.android.olddevicemodule.R;
import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.logic.db.Channel;
import com.mm.android.mobilecommon.base.adapter.CommonListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import java.util.List;

public class ChannelStateAdapter extends CommonListAdapter<Channel> {

	private Resources resources;

	public ChannelStateAdapter(int layoutId, List<Channel> data, Context context) {
		super(layoutId, data, context);
		resources = context.getResources();
	}

	@Override
	public void convert(ViewHolder holder, Channel item, int position,ViewGroup parent) {
		TextView name = (TextView) holder.findView(R.id.channel_state_list_item_name);
		TextView state = (TextView) holder.findView(R.id.channel_state_list_item_state);
		name.setText(item.getName());
		// Cloud state 2 shows the normal text, 3 the expired text and 5 the expiring text. Any
		// other value, such as 0 or 4, shows the not-opened text.
		if (item.getCloudState() == 2) {
			state.setText(resources.getString(R.string.device_settings_cloud_normal));
		} else if (item.getCloudState() == 3) {
			state.setText(resources.getString(R.string.device_settings_cloud_expired));
		} else if(item.getCloudState()==5) {
			state.setText(resources.getString(R.string.device_settings_cloud_state_expiring));
		} else {
			state.setText(resources.getString(R.string.device_settings_cloud_not_open));
		}
	}
}
