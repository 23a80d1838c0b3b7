/*
 * Base for an expandable list adapter whose groups sit in one list and whose children a subclass
 * supplies per group. The widget asks for counts, items and views. getGroupView and getChildView
 * each get a holder for the fixed group or child layout, possibly reusing convertView. They pass
 * that holder and the data item to the subclass's convertGroup or convertChild to fill. The
 * group-editing methods change the list without notifying the widget, so callers call
 * notifyDataSetChanged after them.
 */
package com.mm.android.mobilecommon.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.mm.android.mobilecommon.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonExpandableAdapter<T, F> extends BaseExpandableListAdapter {
    protected Context context;
    protected int groupLayoutId;
    protected List<T> groups;
    protected int childLayoutId;

    /**
     * May return null; getChild then yields null and getChildrenCount yields 0, so a null list
     * reads as a group with no children.
     */
    protected abstract List<F> getChildItems(int groupPosition);

    protected abstract void convertChild(ViewHolder viewHolder, F child, int groupPosition, int childPosition, boolean isLastChild, ViewGroup parent);

    protected abstract void convertGroup(ViewHolder viewHolder, T group, int groupPosition, boolean isExpanded, ViewGroup parent);

    public CommonExpandableAdapter(Context context, int groupLayoutId, int childLayoutId) {
        this.context = context;
        this.groupLayoutId = groupLayoutId;
        this.childLayoutId = childLayoutId;
        this.groups = new ArrayList();
    }

    public void appendGroups(List<T> list) {
        if (list != null) {
            this.groups.addAll(list);
        }
    }

    public void clearGroups() {
        this.groups.clear();
    }

    public void removeGroups(List<T> list) {
        // Removes every group equal to one in list; unlike appendGroups there is no null check,
        // and ArrayList.removeAll throws NullPointerException on null.
        this.groups.removeAll(list);
    }

    public List<T> getGroups() {
        // The live list is returned, so edits made through it change what the adapter shows.
        return this.groups;
    }

    public void replaceGroups(List<T> list) {
        // Passing the adapter's own list is skipped, since clearing first would empty the source
        // too and leave no groups.
        if (list != this.groups) {
            clearGroups();
            appendGroups(list);
        }
    }

    @Override
    public F getChild(int groupPosition, int childPosition) {
        List<F> childItems = getChildItems(groupPosition);
        return childItems == null ? null : childItems.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, unique only within one group, which is why hasStableIds returns
        // false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(this.childLayoutId, convertView, this.context, parent);
        convertChild(viewHolder, getChild(groupPosition, childPosition), groupPosition, childPosition, isLastChild, parent);
        return viewHolder.getRootView();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<F> childItems = getChildItems(groupPosition);
        return childItems == null ? 0 : childItems.size();
    }

    @Override
    public T getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(this.groupLayoutId, convertView, this.context, parent);
        convertGroup(viewHolder, getGroup(groupPosition), groupPosition, isExpanded, parent);
        return viewHolder.getRootView();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
