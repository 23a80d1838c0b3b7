/*
 * Caches an inflated list row and its child views so that a recycled row skips inflation and
 * repeated findViewById calls. obtain either inflates a new row and stores the holder in its tag,
 * or reads the holder back from a recycled view's tag, so a convertView must come from obtain.
 * findView looks each id up once and keeps it in a SparseArray.
 */
package com.mm.android.common.tabs;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {

    public static ViewHolder obtain(int itemLayout, View convertView, Context context, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            View rootView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
            rootView.setTag(holder);
            holder.rootView = rootView;
            holder.views = new SparseArray<View>();
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return holder;
    }

    private View rootView;
    private SparseArray<View> views;

    public View getRootView() {
        return rootView;
    }

    public View findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
