/*
 * Binds snap key rows from IApSnapKeyItem: the key text and time, an optional text color, an
 * optional title image and a status image.
 */
package com.mm.android.devicemodule.devicemanager.adapter;


import com.mm.android.devicemodule.R;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.devicemanager.entity.IApSnapKeyItem;
import com.mm.android.mobilecommon.base.adapter.CommonListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;

import java.util.List;

public class ApSnapKeyAdapter extends CommonListAdapter<IApSnapKeyItem> {

    public ApSnapKeyAdapter(List<IApSnapKeyItem> mData, Context mContext) {
        super(R.layout.item_ap_snap_key_list, mData, mContext);
    }

    @Override
    public void convert(ViewHolder helper, IApSnapKeyItem item, int position, ViewGroup parent) {
        TextView snapKeyView = (TextView) helper.findView(R.id.tv_snapkey);
        TextView timeView = (TextView) helper.findView(R.id.tv_time);
        ImageView ivTitle = (ImageView) helper.findView(R.id.iv_title);
        ImageView ivStatus = (ImageView) helper.findView(R.id.iv_status);

        // A null item leaves the reused row's views unchanged.
        if (item != null) {
            snapKeyView.setText(item.getSnapKey());
            timeView.setText(item.getTimeStr(false));
            // A color id of 0 leaves both texts at their current color; any other id is applied to
            // both the key and the time.
            if(item.getStringColorId() != 0){
                snapKeyView.setTextColor(context.getResources().getColor(item.getStringColorId()));
                timeView.setTextColor(context.getResources().getColor(item.getStringColorId()));
            }

            // A title resource of 0 clears the title image. The status image is
            // always set.
            if(item.getTitleResId() != 0) {
                ivTitle.setImageResource(item.getTitleResId());
            } else {
                ivTitle.setImageDrawable(null);
            }
            ivStatus.setImageResource(item.getStatusImgId());
        }
    }

}
