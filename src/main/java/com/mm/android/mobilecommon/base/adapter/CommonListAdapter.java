/*
 * Base list adapter that fills each row by handing a holder for one fixed layout, plus the item at
 * that position, to the subclass's convert. Items stay in the caller's list by reference.
 * insertItems places batches at the front in arrival order, appendItems adds to the end, and
 * insertIndex tracks the boundary between them.
 */
package com.mm.android.mobilecommon.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mm.android.mobilecommon.common.ViewHolder;

import java.util.List;

public abstract class CommonListAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected int layoutId;
    protected Context context;
    // Position where the next insertItems() batch is placed
    private int insertIndex;

    public CommonListAdapter(int layoutId, List<T> items, Context context) {
        this.items = items;
        this.layoutId = layoutId;
        this.context = context;
        notifyDataSetChanged();
    }

    public abstract void convert(ViewHolder viewHolder, T t, int position, ViewGroup viewGroup);

    public void insertItems(List<T> list) {
        // Example: with insertIndex 0, inserting [a, b] puts a and b first and moves the index to
        // 2; inserting [c] next lands at 2, right after b.
        this.items.addAll(this.insertIndex, list);
        this.insertIndex += list.size();
    }

    public void clearItems() {
        this.items.clear();
        this.insertIndex = 0;
    }

    public void appendItems(List<T> list) {
        if (list != null) {
            this.items.addAll(list);
        }
    }

    public List<T> getItems() {
        return this.items;
    }

    public void removeItems(List<T> list) {
        // Counts matches among the inserted entries before removal so the index stays on the
        // boundary; e.g. index 3 with one of those three entries removed drops to 2.
        for (int k = Math.min(this.insertIndex, this.items.size()) - 1; k >= 0; k--) {
            if (list.contains(this.items.get(k))) {
                this.insertIndex--;
            }
        }
        this.items.removeAll(list);
    }

    public void replaceItems(List<T> list) {
        if (list != this.items) {
            clearItems();
            appendItems(list);
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public T getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = ViewHolder.get(this.layoutId, view, this.context, viewGroup);
        convert(viewHolder, getItem(position), position, viewGroup);
        return viewHolder.getRootView();
    }
}
