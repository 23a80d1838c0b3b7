package com.mm.android.mobilecommon.widget.sticky.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * An adapter whose items are grouped under headers: items with the same header id share one
 * header view.
 */
public interface GridHeaderAdapter extends ListAdapter {
    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
