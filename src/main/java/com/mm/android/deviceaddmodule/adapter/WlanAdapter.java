/*
 * Binds Wi-Fi scan results to list rows, showing each SSID with a signal icon. The icon combines a
 * strength level taken from the quality value with a lock variant for networks that are not open.
 */
package com.mm.android.deviceaddmodule.adapter;


import com.mm.android.deviceaddmodule.R;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.entity.WlanInfo;
import com.mm.android.mobilecommon.base.adapter.CommonListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;

import java.util.List;

public class WlanAdapter extends CommonListAdapter<WlanInfo> {


    public WlanAdapter(int layoutResId, List<WlanInfo> data, Context context) {
        super(layoutResId, data, context);
    }

    @Override
    public void convert(ViewHolder viewHolder, WlanInfo data, int position, ViewGroup parent) {
        TextView ssid = (TextView) viewHolder.findView(R.id.wlan_name);
        ImageView signal = (ImageView) viewHolder.findView(R.id.wlan_len);
        ImageView lock = (ImageView) viewHolder.findView(R.id.wlan_mode);
        ssid.setText(data.getWlanSSID());
        // Quality falls into four levels: below 15 gives no bars, 15 to 44 one, 45 to 74 two, and
        // 75 or more three. For example, 50 shows two bars.
        int quality = data.getWlanQuality();
        if (quality < 15) {
            // A network counts as open only when both the auth mode and the encryption algorithm
            // are 0; any other value picks the lock variant of the icon.
            if (data.getWlanAuthMode() == 0 && data.getWlanEncrAlgr() == 0) {
                signal.setImageResource(R.drawable.devicedetail_wifi_nosingal);
            } else {
                signal.setImageResource(R.drawable.devicedetail_wifi_nosingal_lock);
            }
        } else if (quality < 45) {
            if (data.getWlanAuthMode() == 0 && data.getWlanEncrAlgr() == 0) {
                signal.setImageResource(R.drawable.devicedetail_wifi_1singal);
            } else {
                signal.setImageResource(R.drawable.devicedetail_wifi_1singal_lock);
            }
        } else if (quality < 75) {
            if (data.getWlanAuthMode() == 0 && data.getWlanEncrAlgr() == 0) {
                signal.setImageResource(R.drawable.devicedetail_wifi_2singal);
            } else {
                signal.setImageResource(R.drawable.devicedetail_wifi_2singal_lock);
            }
        } else {
            if (data.getWlanAuthMode() == 0 && data.getWlanEncrAlgr() == 0) {
                signal.setImageResource(R.drawable.devicedetail_wifi_3singal);
            } else {
                signal.setImageResource(R.drawable.devicedetail_wifi_3singal_lock);
            }
        }
    }
}
