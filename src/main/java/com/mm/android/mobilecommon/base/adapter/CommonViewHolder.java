/*
 * RecyclerView row holder that reports clicks on its root view to an optional listener with the
 * holder's current adapter position. It caches child views by id so repeated lookups skip the
 * view-tree search.
 */
package com.mm.android.mobilecommon.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class CommonViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
    RecyclerView recyclerView;
    View rootView;
    private SparseArray<View> viewCache;

    public CommonViewHolder(RecyclerView recyclerView, View view, final CommonRecyclerAdapter.OnItemClickListener onItemClickListener) {
        super(view);
        this.recyclerView = recyclerView;
        this.rootView = view;
        this.viewCache = new SparseArray();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is attached to the root, so this check passes for the root's own
                // clicks.
                if (view.getId() == CommonViewHolder.this.rootView.getId()) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(CommonViewHolder.this.recyclerView, rootView, CommonViewHolder.this.getAdapterPosition());
                    }
                }
            }
        });
    }

    public View getRootView() {
        return this.rootView;
    }

    public <T extends View> T findViewById(int id) {
        View view = this.viewCache.get(id);
        // A null result is stored but still reads as a miss, so an id absent from the layout is
        // searched again on each call.
        if (view == null) {
            view = this.rootView.findViewById(id);
            this.viewCache.put(id, view);
        }
        return (T) view;
    }
}
