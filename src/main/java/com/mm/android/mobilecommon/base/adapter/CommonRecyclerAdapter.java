package com.mm.android.mobilecommon.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-layout RecyclerView adapter. The layout id is also the view type.
 */
public abstract class CommonRecyclerAdapter<T> extends android.support.v7.widget.RecyclerView.Adapter {
    protected Context context;
    private int layoutId;
    protected OnItemClickListener itemClickListener;
    protected List<T> items;
    protected RecyclerView recyclerView;

    public interface OnItemClickListener {
        void onItemClick(ViewGroup viewGroup, View view, int i);
    }

    public abstract void convert(CommonViewHolder holder, T t, int i);

    public CommonRecyclerAdapter(RecyclerView recyclerView, int i) {
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        this.layoutId = i;
        this.items = new ArrayList();
    }

    public CommonViewHolder createHolder(ViewGroup viewGroup, int i) {
        // The click listener is handed over when a holder is built. Holders made before
        // setItemClickListener() keep the old value, so set it before the first layout.
        return new CommonViewHolder(this.recyclerView, LayoutInflater.from(this.context).inflate(i, viewGroup, false), this.itemClickListener);
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void bindHolder(CommonViewHolder commonViewHolder, int i) {
        convert(commonViewHolder, getItem(i), i);
    }

    public void setItems(List<T> list) {
        // Null or empty clears the current list in place. Any other list is adopted by reference,
        // not copied.
        if (list == null || list.isEmpty()) {
            this.items.clear();
        } else {
            this.items = list;
        }
        notifyDataSetChanged();
    }

    public T getItem(int i) {
        return this.items.get(i);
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
    public int getItemViewType(int i) {
        // A zero layout id fails here, before any inflation is tried.
        if (this.layoutId != 0) {
            return this.layoutId;
        }
        throw new RuntimeException("no layout id");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((CommonViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // i is the view type, which is the layout id, so it is inflated directly.
        return createHolder(viewGroup, i);
    }
}
