/*
 * Lists channels that can be chosen as linkage targets. Each row hides its top divider if it is
 * first, shows a marker icon when it is the current item or already linked, and is enabled or
 * disabled by a set of LinkageDeviceInfo flags. Only rows that pass every check get a click
 * handler, which forwards the item and its position to the OnLinkageClickListener given to the
 * constructor.
 */
package com.mm.android.devicemodule.devicemanager.adapter;


import com.mm.android.devicemodule.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.adapter.CommonListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;

import java.util.List;

public class LinkageDeviceAdapter extends CommonListAdapter<LinkageDeviceInfo> {

    private OnLinkageClickListener listener;

    public LinkageDeviceAdapter(int layoutResId, List<LinkageDeviceInfo> dataList, Context context,OnLinkageClickListener lis) {
        super(layoutResId, dataList, context);

        this.listener = lis;
    }

    @Override
    public void convert(ViewHolder viewHolder, final LinkageDeviceInfo t, final int position, ViewGroup parent) {
        // The first row has no divider above it; every other row shows one.
        if (position == 0) {
            viewHolder.findView(R.id.cam_line).setVisibility(View.GONE);
        } else {
            viewHolder.findView(R.id.cam_line).setVisibility(View.VISIBLE);
        }

        ImageView iconImageView = (ImageView) viewHolder.findView(R.id.icon);

        // Show the marker icon for the currently selected item or an item that is already linked.
        if(t.isCurrentIndex() || t.isLinkage()){//当前选中或已联动的显示icon标识
            iconImageView.setVisibility(View.VISIBLE);
        } else{
            iconImageView.setVisibility(View.GONE);
        }

        RelativeLayout relativeLayout = (RelativeLayout) viewHolder.findView(R.id.content_layout);
        // The click listener and background are reset first because the row may be recycled from
        // an item that was clickable.
        relativeLayout.setOnClickListener(null);
        relativeLayout.setBackgroundResource(R.drawable.common_list_item_bg_selector);
        // A row is disabled if it is over the linkage limit unless it is the current PTZ channel,
        // is not enabled, is already linked but not current, is current but not PTZ, or is
        // offline. For example, the current PTZ channel that is online and enabled stays clickable
        // even at the limit.
        if(
        ((t.isLinkageMax() && (!t.isCurrentIndex() || !t.isPTZ())) || (!t.isEnable())) //超出联动个数并且不是当前项的PTZ通道都不可选，不可用的也不可选
        || (t.isLinkage() && !t.isCurrentIndex())
        || (t.isCurrentIndex() && !t.isPTZ()) //是当前选项但不是PTZ通道不可选
        || !t.isOnLine() //通道不在线不能选
        ){
            relativeLayout.setEnabled(false);
        }else{
            relativeLayout.setEnabled(true);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onLinkageClick(t,position);
                    }
                }
            });
        }

        // A current non-PTZ item is disabled above but re-enabled here with a plain background, so
        // it looks normal but has no click handler.
        if(t.isCurrentIndex() && !t.isPTZ()){//是当前选项但不是PTZ通道时仍为可用状态，无点击事件
            relativeLayout.setEnabled(true);
            relativeLayout.setBackgroundResource(R.drawable.common_list_item_bg_n);
        }

        TextView channelNameTV = (TextView) viewHolder.findView(R.id.linkage_channel_name);
        channelNameTV.setText(t.getName());
    }

    public interface OnLinkageClickListener{
        public void onLinkageClick(LinkageDeviceInfo info,int postion);
    }
}
