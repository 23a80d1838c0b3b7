/*
 * Fills a two-level expandable list: each ApGroup row shows its name, and each child row shows one
 * DHAp as a CommonItem with an optional on/off switch. Child rows come from the group's getAps
 * list, so a child position indexes that group's AP list. A tap on a switch flips that row's
 * switch at once, then reports the child position and the new state to the listener given to
 * setSwitchListener. With no listener set, taps do nothing.
 */
package com.mm.android.devicemodule.devicemainpage.adapter;


import com.mm.android.devicemodule.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.devicemodule.devicemainpage.p_detail.entity.ApGroup;
import com.mm.android.devicemodule.devicemanager.views.CommonItem;
import com.mm.android.mobilecommon.base.adapter.CommonExpandableAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.device.DHAp;

import java.util.List;

public class ApModeAdapter
        extends CommonExpandableAdapter<ApGroup, DHAp> {

    /**
     * Null until setSwitchListener is called. Each click handler reads this field at tap time, so
     * a listener set after rows were bound still gets taps.
     */
    private ApSwitchListener switchListener;

    public ApModeAdapter(Context context, int groupType, int childType) {
        super(context, groupType, childType);
    }

    @Override
    protected List<DHAp> getChildItems(int groupPosition) {
        return groups.get(groupPosition).getAps();
    }

    public void setSwitchListener(ApSwitchListener apSwitchListener) {
        this.switchListener = apSwitchListener;
    }

    @Override
    protected void convertGroup(ViewHolder viewHolder, ApGroup group, final int groupPosition, boolean isExpanded, ViewGroup viewGroup) {
        ((TextView) viewHolder.findView(R.id.group_name)).setText(group.getName());
    }

    @Override
    protected void convertChild(ViewHolder viewHolder, final DHAp ap, int groupPosition, final int childPosition, boolean isLastChild, ViewGroup viewGroup) {
        boolean showBottomLine = true;
        final CommonItem commonItem = (CommonItem) viewHolder.findView(R.id.mode_ap_switch);
        // APs that can only be armed get no switch
        boolean showSwitch = !ap.hasAbility("OnlyArmed");
        commonItem.setTitle(ap.getApName());
        commonItem.setSwitchVisible(showSwitch);
        commonItem.setLoadingVisible(false);
        commonItem.setSubVisible(false);
        if (showSwitch) {
            // The switch is on only when the AP's enable string equals the name of ApEnable.on,
            // ignoring case. Any other value, including null, sets it off.
            commonItem.setSwitchSelected(DHAp.ApEnable.on.name().equalsIgnoreCase(ap.getApEnable()));
        }
        // The last child of each group hides its bottom divider.
        if (isLastChild) {
            showBottomLine = false;
        }
        commonItem.setBottomLineVisible(showBottomLine);
        // Rows are recycled, so every bind sets a new listener that captures this row's CommonItem
        // and childPosition.
        commonItem.setOnSwitchClickListener(new CommonItem.OnCommonSwitchClickListener() {
            @Override
            public void onCommonSwitchClick(View view) {
                if (switchListener != null) {
                    // The switch flips before the callback, so the listener receives the new
                    // state. The group position is not passed, so the listener gets only the index
                    // within the group.
                    boolean selected = !commonItem.isSwitchSelected();
                    commonItem.setSwitchSelected(selected);
                    switchListener.onApSwitchChanged(childPosition, selected);
                }
            }
        });
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows can't be selected as list items; the only interaction is through the switch.
        return false;
    }

    public interface ApSwitchListener {
        /**
         * position is the child index within its group; enabled is the switch state after the tap.
         */
        void onApSwitchChanged(int position, boolean enabled);
    }
}
