/*
 * Binds each scanned Wi-Fi network's SSID, a lock icon and a signal-strength icon into a row
 * through CommonListAdapter.
 */
package com.mm.android.olddevicemodule.adapter;


import com.mm.android.olddevicemodule.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.adapter.CommonListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.olddevicemodule.entity.WlanInfo;

import java.util.List;

public class WlanInfoAdapter extends CommonListAdapter<WlanInfo> {

	public WlanInfoAdapter(int layoutId, List<WlanInfo> data, Context context) {
		super(layoutId, data, context);
	}

	@Override
	public void convert(ViewHolder holder, WlanInfo item, int position,ViewGroup parent) {
		TextView name = (TextView) holder.findView(R.id.wlan_name);
		ImageView level = (ImageView) holder.findView(R.id.wlan_len);
		ImageView safe = (ImageView) holder.findView(R.id.wlan_mode);
		name.setText(item.getWlanSSID());
		int len = item.getWlanQuality();
		// The lock icon is hidden only when both the auth mode and the encryption algorithm are 0;
		// INVISIBLE keeps its space in the layout.
		if (item.getWlanAuthMode() == 0 && item.getWlanEncrAlgr() == 0)
			safe.setVisibility(View.INVISIBLE);
		else 
			safe.setVisibility(View.VISIBLE);
		// A quality of 20 picks the wifi2 drawable, 50 picks wifi1, and 75 or more picks the plain
		// wifi drawable.
		if (len < 35) {
			level.setImageResource(R.drawable.device_body_wifi_list_wifi2_n);
		} else if (len < 75) {
			level.setImageResource(R.drawable.device_body_wifi_list_wifi1_n);
		} else {
			level.setImageResource(R.drawable.device_body_wifi_list_wifi_n);
		}
	}
}
