package com.mm.android.mobilecommon.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.mm.android.mobilecommon.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level adapter: groups of T live here, and the children of F for each group come from
 * getChildItems().
 */
public abstract class CommonExpandableAdapter<T, F> extends BaseExpandableListAdapter {
    protected Context context;
    protected int groupLayoutId;
    protected List<T> groups;
    protected int childLayoutId;

    /**
     * May return null, which is treated as a group with no children.
     */
    protected abstract List<F> getChildItems(int i);

    protected abstract void convertChild(ViewHolder viewHolder, F f, int i, int i2, boolean z, ViewGroup viewGroup);

    protected abstract void convertGroup(ViewHolder viewHolder, T t, int i, boolean z, ViewGroup viewGroup);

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
        this.groups.removeAll(list);
    }

    public List<T> getGroups() {
        return this.groups;
    }

    public void replaceGroups(List<T> list) {
        // Skipped for the adapter's own list, which clearGroups() would otherwise empty before the
        // append.
        if (list != this.groups) {
            clearGroups();
            appendGroups(list);
        }
    }

    @Override
    public F getChild(int i, int i2) {
        List<F> childItems = getChildItems(i);
        // With no child list, the child is null rather than an exception.
        return childItems == null ? null : childItems.get(i2);
    }

    @Override
    public long getChildId(int i, int i2) {
        // Child ids are only the index inside the group, so different groups share ids.
        // hasStableIds() returns false to match this.
        return (long) i2;
    }

    @Override
    public View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = ViewHolder.get(this.childLayoutId, view, this.context, viewGroup);
        convertChild(viewHolder, getChild(i, i2), i, i2, z, viewGroup);
        return viewHolder.getRootView();
    }

    @Override
    public int getChildrenCount(int i) {
        List<F> childItems = getChildItems(i);
        return childItems == null ? 0 : childItems.size();
    }

    @Override
    public T getGroup(int i) {
        return this.groups.get(i);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int i) {
        // The id is the position, so it changes whenever groups are added or removed ahead of it.
        return (long) i;
    }

    @Override
    public View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = ViewHolder.get(this.groupLayoutId, view, this.context, viewGroup);
        convertGroup(viewHolder, getGroup(i), i, z, viewGroup);
        return viewHolder.getRootView();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i2) {
        return true;
    }
}
