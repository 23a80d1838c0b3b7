/*
 * Binds Wi-Fi scan results to list rows, showing each network's SSID and a signal icon chosen from
 * its intensity level, with a lock variant for any network whose auth is not "OPEN".
 */
package com.mm.android.devicemodule.devicemanager.adapter;


import com.mm.android.devicemodule.R;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.adapter.CommonListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;

import java.util.List;

public class WifiListAdapter extends CommonListAdapter<WifiInfo> {


	public WifiListAdapter(int layoutResId, List<WifiInfo> dataList, Context context) {
		super(layoutResId, dataList, context);
	}

	@Override
	public void convert(ViewHolder viewHolder, WifiInfo t, int position, ViewGroup parent) {
		TextView ssidTextView = (TextView) viewHolder.findView(R.id.wifi_ssid);
		ImageView signalImageView = (ImageView) viewHolder.findView(R.id.wifi_quality_icon);

		ssidTextView.setText(t.getSSID());
		int level = t.getIntensity();
		// Intensity maps to icons as below 2 for no signal, 2 for one bar, 3 for two bars, and 4
		// or more for three bars. For example, intensity 3 with auth "WPA2" gives the two-bar lock
		// icon.
		if (level < 2) {
			// Only auth equal to "OPEN" (any case) gets the unlocked icon; a null or other auth
			// value gets the lock variant.
			signalImageView.setImageResource("OPEN".equalsIgnoreCase(t.getAuth()) ? R.drawable.devicedetail_wifi_nosingal : R.drawable.devicedetail_wifi_nosingal_lock);
		} else if (level < 3) {
			signalImageView.setImageResource("OPEN".equalsIgnoreCase(t.getAuth()) ? R.drawable.devicedetail_wifi_1singal : R.drawable.devicedetail_wifi_1singal_lock);
		} else if (level < 4) {
			signalImageView.setImageResource("OPEN".equalsIgnoreCase(t.getAuth()) ? R.drawable.devicedetail_wifi_2singal : R.drawable.devicedetail_wifi_2singal_lock);
		} else {
			signalImageView.setImageResource("OPEN".equalsIgnoreCase(t.getAuth()) ? R.drawable.devicedetail_wifi_3singal : R.drawable.devicedetail_wifi_3singal_lock);
		}
	}
}
