/*
 * Backs an expandable list of device keys, where each DevKeyGroupInfo is a group row and its
 * DevKeyInfo entries are the child rows. The constructor derives one flag from the channel through
 * DeviceUtils.isChannelSeniorConfigurable. That flag, together with each key's manager state,
 * decides both whether a child row shows a trailing arrow and whether it can be selected, so the
 * two stay in step. Rows are recycled through view holders kept in each view's tag, and
 * updateGroups refills the same list instance the adapter reads from.
 */
package com.mm.android.devicemodule.devicemanager.adapter;


import com.mm.android.devicemodule.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.devicemanager.entity.DevKeyGroupInfo;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;

import java.util.List;

public class DevKeyExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Holds the result of DeviceUtils.isChannelSeniorConfigurable for the constructor's channel;
     * it is set once and read by getChildView and isChildSelectable.
     */
    private boolean isSharedChannel = false;

    private Context context;
    /**
     * Kept by reference, so updateGroups changes the caller's list in place; a null list makes
     * getGroupCount report zero groups.
     */
    private List<DevKeyGroupInfo> groupList;

    public DevKeyExpandableAdapter(Context context, List<DevKeyGroupInfo> groupList, DHChannel channel) {
        super();

        this.context = context;
        this.groupList = groupList;
        this.isSharedChannel = DeviceUtils.isChannelSeniorConfigurable(channel);
    }

    /**
     * Returns null rather than throwing for a null list or an out-of-range position, so
     * getGroupView can still bind a blank title with the default password icon.
     */
    public DevKeyGroupInfo getGroupItem(int groupPosition) {
        if (groupList == null || groupPosition < 0 || groupPosition >= groupList.size()) {
            return null;
        }
        return groupList.get(groupPosition);
    }

    /**
     * Only the group list and a null group are guarded; childPosition goes straight to the key
     * list, so callers must keep it below getChildrenCount for that group.
     */
    public DevKeyInfo getChildItem(int groupPosition, int childPosition) {
        if (groupList == null || groupList.get(groupPosition) == null) {
            return null;
        }
        return groupList.get(groupPosition).getDevKeyInfos().get(childPosition);
    }

    /**
     * Copies the new groups into the held list instead of swapping references. Passing the list
     * already held does nothing, because clear() would otherwise empty the source before addAll.
     * If no list was given at construction, nothing is stored. Rows refresh only after
     * notifyDataSetChanged is called.
     */
    public void updateGroups(List<DevKeyGroupInfo> groupList) {
        if (this.groupList != null && this.groupList != groupList) {
            this.groupList.clear();
            this.groupList.addAll(groupList);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_key_list_child, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder)convertView.getTag();
        }

        DevKeyInfo keyInfo = getChildItem(groupPosition, childPosition);
        childViewHolder.titleView.setText(keyInfo != null ? keyInfo.getName():"");
        // A key that is not a hijack alarm, or a null key, gets an empty label rather than keeping
        // the recycled row's old text.
        childViewHolder.hijackView.setText(keyInfo != null ? ( keyInfo.isHijackAlarm() ? context.getText(R.string.device_manager_hijack_key) : "" ) : "");

        // Both branches set the drawable, because a recycled row may still carry the arrow. For
        // example, with the flag true a non-manager key shows the arrow while a manager key does
        // not; with the flag false no row shows it. This matches isChildSelectable.
        if ((keyInfo != null && keyInfo.isManager()) || !isSharedChannel) {
            childViewHolder.subView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            childViewHolder.subView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mobile_common_icon_nextarrow, 0);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if(groupList == null || groupList.get(groupPosition) == null){
            return 0;
        }
        return groupList.get(groupPosition).getDevKeyInfos().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList != null ? groupList.size():0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_key_list_group, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder)convertView.getTag();
        }

        DevKeyGroupInfo groupInfo = getGroupItem(groupPosition);
        groupViewHolder.titleView.setText(groupInfo != null ? groupInfo.getGroupName():"");

        // The password icon is the fallback for a null group and for any group type other than
        // fingerprint or card.
        int groupIcon = R.drawable.key_icon_password;
        if (groupInfo != null) {
            switch (groupInfo.getGroupType()) {
                case fingerPrint:
                    groupIcon = R.drawable.key_icon_fingerprint;
                    break;
                case card:
                    groupIcon = R.drawable.key_icon_card;
                    break;
                default:
                    groupIcon = R.drawable.key_icon_password;
                    break;
            }
        }
        groupViewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(groupIcon, 0, 0, 0);

        return convertView;
    }

    /**
     * Ids come straight from group and child positions, so an id identifies a row only while the
     * list order stays the same.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        DevKeyInfo keyInfo = getChildItem(groupPosition, childPosition);
        // Same rule as the arrow in getChildView: only a non-null, non-manager key on a channel
        // whose flag is set can be selected.
        return keyInfo != null && !keyInfo.isManager() && isSharedChannel;
    }

    /**
     * Cached in the group view's tag, so findViewById runs once per inflated view.
     */
    static class GroupViewHolder {
        TextView titleView;
        public GroupViewHolder(View rootView) {
            titleView = (TextView) rootView.findViewById(R.id.tv_group_title);
        }
    }

    /**
     * Cached in the child view's tag; the three text views are looked up once when the row is
     * inflated.
     */
    static class ChildViewHolder {
        TextView titleView;
        TextView subView;
        TextView hijackView;

        public ChildViewHolder(View rootView) {
            titleView = (TextView) rootView.findViewById(R.id.tv_child_title);
            hijackView = (TextView) rootView.findViewById(R.id.tv_child_hijack);
            subView = (TextView) rootView.findViewById(R.id.tv_sub);
        }
    }

}
