/*
 * Shows device models in a grid grouped under sticky headers by device type. The grid calls
 * getHeaderId to decide which cells share a header and getHeaderView to draw that header's
 * device-type text. CommonListAdapter calls convert for each cell, which sizes the cell, fills in
 * its name and image, and routes a tap to the OnItemClickListener set through setListener.
 */
package com.mm.android.deviceaddmodule.adapter;


import com.mm.android.deviceaddmodule.R;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.adapter.CommonListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceTypeInfo;
import com.mm.android.mobilecommon.utils.ImageDisplayOptions;
import com.mm.android.mobilecommon.widget.sticky.stickygridheaders.GridHeaderAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DeviceModelAdapter extends CommonListAdapter<DeviceTypeInfo.DeviceModelInfo> implements GridHeaderAdapter {

    /**
     * Null until setListener is called; taps are ignored while it is null.
     */
    private OnItemClickListener listener;

    public DeviceModelAdapter(int layoutId, List<DeviceTypeInfo.DeviceModelInfo> items, Context context) {
        super(layoutId, items, context);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        // Recycles a header view by reusing the holder stored in its tag, so findViewById runs
        // only when a new header is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.header_item_type_choose, null);
            holder = new HeaderViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.textView.setText(getDeviceTypeAt(position));
        return convertView;
    }

    public String getDeviceTypeAt(int position) {
        return items.get(position).getDeviceType();
    }

    /**
     * Caches the header's TextView so a recycled header skips the view lookup.
     */
    class HeaderViewHolder {

        TextView textView;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getHeaderId(int position) {
        String deviceType = items.get(position).getDeviceType();
        Log.i("DeviceModelAdapter", position + deviceType + deviceType.compareTo("ipc"));
        // The header id is the index of the first item with the same device type, so distinct
        // types never share an id. A null device type throws.
        for (int i = 0; i < position; i++) {
            if (deviceType.equals(items.get(i).getDeviceType())) {
                return i;
            }
        }
        // Reached only when no earlier item shares the type, so each group's first item is its own
        // id: for types ipc, ipc, nvr, position 2 returns 2 and position 1 returns 0.
        return position;
    }

    /**
     * 视图的绑定
     */
    @Override
    public void convert(ViewHolder viewHolder, final DeviceTypeInfo.DeviceModelInfo obj, final int position,ViewGroup parent) {
        DeviceTypeInfo.DeviceModelInfo data = getItem(position);
        View view = viewHolder.getRootView();
        ImageView ivIcon = (ImageView) viewHolder.findView(R.id.iv_icon);
        TextView tvName = (TextView) viewHolder.findView(R.id.tv_name);
        //设置子项的宽度固定
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        float scale = context.getResources().getDisplayMetrics().density;
        // Forces a four-column layout by giving every cell a quarter of the screen width, for
        // example 270 px on a 1080 px screen; the params are reset only when they differ.
        int realItemWidth = context.getResources().getDisplayMetrics().widthPixels / 4;
        if (layoutParams.width != realItemWidth) {
            layoutParams.width = realItemWidth;
            view.setLayoutParams(layoutParams);
        }
        if (data != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        // Reports the adapter position captured when the cell was bound, not a
                        // view index.
                        listener.onItemClick(position);
                    }
                }
            });
            tvName.setText(data.getDeviceModelName());
            // Sets a placeholder before the image loads asynchronously, so a recycled cell does
            // not keep showing the previous item's image while the new one loads.
            ivIcon.setImageResource(R.drawable.adddevice_icon_device_default_small);
            ImageLoader.getInstance().displayImage(data.getDeviceImageURI(), ivIcon,
                    ImageDisplayOptions.getDefaultOptions());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

}
