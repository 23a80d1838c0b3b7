/*
 * Base RecyclerView adapter for rows of one layout. The layout id is returned as every row's view
 * type, onCreateViewHolder inflates that id into a CommonViewHolder, and onBindViewHolder hands
 * the holder and item to the subclass's convert. The click listener is passed to each holder when
 * it is created.
 */
package com.mm.android.mobilecommon.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonRecyclerAdapter<T> extends android.support.v7.widget.RecyclerView.Adapter {
    protected Context context;
    private int layoutId;
    protected OnItemClickListener itemClickListener;
    protected List<T> items;
    protected RecyclerView recyclerView;

    public interface OnItemClickListener {
        void onItemClick(ViewGroup viewGroup, View view, int position);
    }

    public abstract void convert(CommonViewHolder holder, T t, int position);

    public CommonRecyclerAdapter(RecyclerView recyclerView, int layoutId) {
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        this.layoutId = layoutId;
        this.items = new ArrayList();
    }

    public CommonViewHolder createHolder(ViewGroup viewGroup, int layoutId) {
        // Inflated without attaching to the parent, since RecyclerView attaches the view itself;
        // the listener captured here is the one set at creation, so holders built before a later
        // setItemClickListener call keep the earlier one.
        return new CommonViewHolder(this.recyclerView, LayoutInflater.from(this.context).inflate(layoutId, viewGroup, false), this.itemClickListener);
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void bindHolder(CommonViewHolder commonViewHolder, int position) {
        convert(commonViewHolder, getItem(position), position);
    }

    public void setItems(List<T> list) {
        // A null or empty list clears the current list, which may be one adopted from an earlier
        // call; any other list is adopted by reference, not copied.
        if (list == null || list.isEmpty()) {
            this.items.clear();
        } else {
            this.items = list;
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return this.items.get(position);
    }

    public List<T> getItems() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    // The layout id doubles as the view type and is inflated in onCreateViewHolder
    @Override
    public int getItemViewType(int position) {
        if (this.layoutId != 0) {
            return this.layoutId;
        }
        // A zero layout id is rejected here, before any holder is created for it.
        throw new RuntimeException("no layout id");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((CommonViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view type is the layout id, so it is inflated directly.
        return createHolder(viewGroup, viewType);
    }
}
