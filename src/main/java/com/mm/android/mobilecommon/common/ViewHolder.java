/*
 * Reuses list item views: get inflates the layout only when convertView is null and stores the new
 * holder in the view's tag, while a recycled convertView returns its stored holder. findView
 * caches child lookups by id, so each id normally costs one findViewById per row view. A non-null
 * convertView must have come from get, because its tag is cast straight to ViewHolder.
 */
package com.mm.android.mobilecommon.common;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
    private View rootView;
    private SparseArray<View> views;

    public static ViewHolder get(@LayoutRes int layoutId, View convertView, Context mContext,
            ViewGroup container) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with the container but attachToRoot false keeps its layout params without
            // adding the view to it.
            convertView = LayoutInflater.from(mContext).inflate(layoutId, container, false);
            convertView.setTag(viewHolder);

            viewHolder.rootView = convertView;
            viewHolder.views = new SparseArray<View>();
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return viewHolder;
    }

    public View getRootView() {
        return rootView;
    }

    public View findView(int viewId) {
        View childView = views.get(viewId);
        if (childView == null) {
            childView = rootView.findViewById(viewId);
            views.put(viewId, childView);
        }
        return childView;
    }
}
