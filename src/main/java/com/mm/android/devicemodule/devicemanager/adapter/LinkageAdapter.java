/*
 * Lists an AP's LinkageInfo entries; each row's name is looked up in the device cache, and swiping
 * is on or off for the whole list depending on whether the AP is online.
 */
package com.mm.android.devicemodule.devicemanager.adapter;


import com.mm.android.devicemodule.R;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;

import java.util.List;

/**
 * An AP's linkage list: each row names the linked camera channel; swiping shows the delete menu
 * (child 0 of the swipe layout), which is offered only while the AP is online.
 */
public class LinkageAdapter extends CommonSwipeAdapter<LinkageInfo> {

    /**
     * Starts as false, so rows cannot be swiped until setApOnline(true) is called.
     */
    private boolean apOnline;

    public LinkageAdapter(int layoutId, List<LinkageInfo> items, Context context, OnChildClickListener listener) {
        super(layoutId, items, context, listener);
    }

    public void setApOnline(boolean apOnline) {
        this.apOnline = apOnline;
        // Redraws so that rows already on screen take up the new swipe state.
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder viewHolder, LinkageInfo info, int position, ViewGroup parent) {
        TextView nameTv = (TextView) viewHolder.findView(R.id.linkage_channel_name);
        // Looks up the linked channel by device id and channel id; if the cache has no such
        // channel, the row shows the linked device id instead.
        DHChannel channel = ProviderFactory.getDeviceCacheManager().getChannel(info.getLinkDeviceId(), info.getLinkChannelId());
        nameTv.setText(channel != null ? channel.getChannelName() : info.getLinkDeviceId());
    }

    @Override
    public boolean isSwipeEnabled(int position) {
        // The same for every position: all rows can be swiped or none can.
        return apOnline;
    }

    @Override
    public int getSwipeLayoutId(int position) {
        return R.id.swipe;
    }
}
