package com.mm.android.playmodule.alarmrecord.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The pull-to-refresh record grid of the record lists: pull down reloads the day, pull up loads
 * the next page (OnRefreshListener2), around a GridView the lists fill with their day-grouped
 * adapter.
 */
public class PullToRefreshStickyListHeadersGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshStickyListHeadersGridView(Context context) {
        super(context);
    }

    public PullToRefreshStickyListHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new GridView(context);
        gridView.setId(android.R.id.list);
        return gridView;
    }
}
