/*
 * Binds each access point (DHAp) to a card in a horizontal RecyclerView, and sizes that card from
 * the screen width. CommonRecyclerAdapter calls convert for each position. convert fills in the
 * name, type icon and sharing badge, then shows either an offline label or a coloured status text.
 * selectedIndex is only stored and read back through its getter and setter.
 */
package com.mm.android.devicemodule.devicemainpage.adapter;


import com.mm.android.devicemodule.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.mobilecommon.base.adapter.CommonRecyclerAdapter;
import com.mm.android.mobilecommon.base.adapter.CommonViewHolder;
import com.mm.android.mobilecommon.entity.device.DHAp;

public class ApChildAdapter extends CommonRecyclerAdapter<DHAp> {

    /**
     * Starts at 0 and changes only through setSelectedIndex; nothing drawn in convert depends on
     * it.
     */
    int selectedIndex = 0;

    public ApChildAdapter(RecyclerView parent) {
        super(parent, R.layout.dev_list_ap_child_item);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    public void convert(CommonViewHolder holder, DHAp item, int position) {
        TextView apInfo = (TextView) holder.findViewById(R.id.ap_txt);
        TextView offLineStatus = (TextView) holder.findViewById(R.id.ap_offline_txt);
        TextView apStatus = (TextView) holder.findViewById(R.id.ap_defend_txt);
        ImageView shareState = (ImageView) holder.findViewById(R.id.ap_share_img);
        ImageView apImage = (ImageView) holder.findViewById(R.id.ap_img);

        apInfo.setText(item.getApName());
        apImage.setImageResource(DeviceMainPageHelper.getApIconResId(item.getApType()));
        // The badge is hidden only when the AP is neither shared to this user nor shared to
        // others. When both flags are true, hasSharedToOthers decides the icon on the next branch.
        if (!item.isShared() && !item.hasSharedToOthers()) {
            shareState.setVisibility(View.GONE);
        } else {
            shareState.setVisibility(View.VISIBLE);
            shareState.setImageResource(item.hasSharedToOthers() ? R.drawable.home_icon_parts_share : R.drawable.home_icon_share_in);
        }

        // The AP counts as offline if its parent device status is "offline" (any case) or its own
        // status equals the enum name offline (exact case). getDhDevice() must not return null
        // here.
        if ("offline".equalsIgnoreCase(item.getDhDevice().getStatus()) || DHAp.ApStatus.offline.name().equals(item.getApStatus())) {
            apInfo.setTextColor(context.getResources().getColor(R.color.c42));
            offLineStatus.setVisibility(View.VISIBLE);
            apStatus.setVisibility(View.GONE);
        } else {
            apInfo.setTextColor(context.getResources().getColor(R.color.c40));
            offLineStatus.setVisibility(View.GONE);
            apStatus.setVisibility(View.VISIBLE);
            int resId = DeviceMainPageHelper.getApStatusResId(item);
            // Only the disarmed string gets colour c41; every other status string from the helper
            // uses c10.
            if (resId== R.string.mobile_common_disarmed) {
                apStatus.setTextColor(context.getResources().getColor(R.color.c41));
            } else {
                apStatus.setTextColor(context.getResources().getColor(R.color.c10));
            }
            apStatus.setText(resId);
        }

        int width = context.getResources().getDisplayMetrics().widthPixels;
        float density = context.getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Card width is the screen width minus 39 dp, times 5/12. For example, 1080 px at density
        // 3 gives 1080 - 117 = 963, then 963 * 5 / 12 = 401 px after integer division.
        width = (int) (width - 39 * density);
        width = width * 5 / 12;
        params.width = width;
        // Only the first card gets a left margin, so the row starts inset. Every card gets a right
        // margin, which spaces it from its neighbour.
        if (position == 0) {
            params.leftMargin = (int) (10 * density);
        }
        params.rightMargin = (int) (10 * density);
        // New params are built on every bind, so a recycled view that once held position 0 drops
        // its left margin (default 0) when it shows a later position.
        holder.getRootView().setLayoutParams(params);
    }

}
