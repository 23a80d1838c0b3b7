// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which is not served by
// Maven Central and can't be had here: an ExpandableListView inside a pull-to-refresh container.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView listView = new ExpandableListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }
}
