/*
 * Feeds an expandable list with key groups as headers and each group's key items as children,
 * showing only their titles. Group and child rows reuse inflated views through small holders kept
 * in the view tag. Both group and child ids are simply their positions.
 */
package com.mm.android.devicemodule.devicemanager.adapter;


import com.mm.android.devicemodule.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.devicemanager.entity.KeyGroup;
import com.mm.android.devicemodule.devicemanager.entity.KeyItem;

import java.util.List;

public class ApKeyListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * This is the list given to the constructor, not a copy; setGroups clears and refills this
     * same object, so the caller's list changes too.
     */
    private List<KeyGroup> groups;

    public ApKeyListAdapter(Context mContext, List<KeyGroup> childList) {
        this.context = mContext;
        this.groups = childList;
    }

    public KeyItem getChildItem(int groupPosition, int childPosition) {
        // Returns null when the list or the group entry is null; the child lookup itself is left
        // to KeyGroup.
        return groups != null ? (groups.get(groupPosition) != null ? groups.get(groupPosition).getKeyItem(childPosition) : null) : null;
    }

    public KeyGroup getGroupItem(int groupPosition) {
        // Out-of-range positions, including -1, give null instead of throwing.
        return (groups != null && groupPosition>=0 && groupPosition<groups.size()) ? groups.get(groupPosition) : null;
    }

    public void setGroups(List<KeyGroup> groupList) {
        // Passing in the held list itself does nothing, because clearing it first would also empty
        // the source before addAll.
        if (groups != groupList) {
            groups.clear();
            groups.addAll(groupList);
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
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the list's layout parameters are not applied at
            // inflation.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ap_key_list_child, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        KeyItem item = getChildItem(groupPosition, childPosition);
        // A missing item gets an empty title, so the recycled row's old text is not left behind.
        holder.titleView.setText(item != null ? item.getTitle():"");

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Gives 0 when the list or the group entry is null.
        return groups != null ? (groups.get(groupPosition) != null ?
                groups.get(groupPosition).getKeyItemCount() : 0) : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ap_key_list_group, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        KeyGroup item = getGroupItem(groupPosition);
        holder.titleView.setText(item != null ? item.getTitle(): "");

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are positions, so they match the same group only while the list is not
        // reordered.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ChildViewHolder {
        TextView titleView;

        public ChildViewHolder (View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.tv_child_title);
        }

    }

    static class GroupViewHolder {
        TextView titleView;

        public GroupViewHolder (View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.tv_group_title);
        }

    }
}
