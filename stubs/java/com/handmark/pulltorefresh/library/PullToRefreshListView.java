// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which is not served by
// Maven Central and can't be had here: a ListView inside a pull-to-refresh container.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        // As in the library, the pull header is the list's first header row, so item positions
        // start at 1.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * Whether the list's empty view scrolls along with the pull; the empty view is the list's own
     * (ListView.setEmptyView), so it stays in place either way.
     */
    public void setScrollEmptyView(boolean doScroll) {
    }
}
