/*
 * List adapter for reordering devices. It starts with an empty list, shows only each device's name
 * per row, and swapItems exchanges two entries of the backing list and then redraws the whole
 * list.
 */
package com.mm.android.devicemodule.devicemainpage.adapter;


import com.mm.android.devicemodule.R;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.adapter.CommonListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.ArrayList;
import java.util.Collections;

public class DeviceSortAdapter extends CommonListAdapter<DHDevice> {
    public DeviceSortAdapter(Context context) {
        super(R.layout.dev_sort_item, new ArrayList<DHDevice>(), context);
    }

    public void swapItems(int from, int to) {
        // Collections.swap throws IndexOutOfBoundsException if either index is outside the list.
        // Equal indices leave the order unchanged but still trigger a redraw.
        Collections.swap(items, from, to);
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, DHDevice item, int position, ViewGroup parent) {
        TextView name = (TextView) holder.findView(R.id.device_name);
        name.setText(item.getName());
    }
}
