// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which is not served by
// Maven Central and can't be had here: a container around a scrollable view that calls its refresh
// listener when pulled past the threshold at the start (or end) of the list, or when
// setRefreshing() is called, until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullToRefresh() {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Labels of one end; the text only, as nothing is drawn for it here. */
    static class LoadingLabels implements ILoadingLayout {
        CharSequence pullLabel;
        CharSequence refreshingLabel;
        CharSequence releaseLabel;

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            this.pullLabel = pullLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            this.refreshingLabel = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            this.releaseLabel = releaseLabel;
        }
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private final LoadingLabels headerLabels = new LoadingLabels();
    private final LoadingLabels footerLabels = new LoadingLabels();
    private float downY;
    private boolean tracking;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        if (includeStart && !includeEnd) {
            return headerLabels;
        } else if (includeEnd && !includeStart) {
            return footerLabels;
        }
        // With neither end asked for, this stub still sets the labels of both ends, while the
        // library's proxy would then reach neither.
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                headerLabels.setPullLabel(pullLabel);
                footerLabels.setPullLabel(pullLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                headerLabels.setRefreshingLabel(refreshingLabel);
                footerLabels.setRefreshingLabel(refreshingLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                headerLabels.setReleaseLabel(releaseLabel);
                footerLabels.setReleaseLabel(releaseLabel);
            }
        };
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh from the start of the list, as a pull-down would. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * doScroll is ignored here: nothing is scrolled into view, unlike the library, which can show
     * the header while it refreshes.
     */
    public final void setRefreshing(boolean doScroll) {
        if (!refreshing) {
            startRefresh(true);
        }
    }

    /**
     * Only clears the flag; unlike the library, there is no header to scroll back and no reset
     * animation.
     */
    public final void onRefreshComplete() {
        refreshing = false;
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private boolean isReadyForPullStart() {
        if (refreshableView instanceof AbsListView) {
            AbsListView list = (AbsListView) refreshableView;
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        return refreshableView.getScrollY() == 0;
    }

    private boolean isReadyForPullEnd() {
        if (refreshableView instanceof AbsListView) {
            AbsListView list = (AbsListView) refreshableView;
            int count = list.getCount();
            return count == 0 || list.getLastVisiblePosition() >= count - 1;
        }
        return !refreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh() || refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                tracking = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (tracking && ((dy > slop && mode.showHeaderLoadingLayout() && isReadyForPullStart())
                        || (dy < -slop && mode.showFooterLoadingLayout() && isReadyForPullEnd()))) {
                    return true;
                }
                break;
            default:
                tracking = false;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh() || refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                tracking = true;
                return true;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    tracking = false;
                    float dy = event.getY() - downY;
                    // pulled further than a fifth of the view: release to refresh
                    float threshold = Math.max(getHeight() / 5f, ViewConfiguration.get(getContext()).getScaledTouchSlop());
                    if (dy > threshold && mode.showHeaderLoadingLayout()) {
                        startRefresh(true);
                    } else if (-dy > threshold && mode.showFooterLoadingLayout()) {
                        startRefresh(false);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                return true;
            // Moves are only consumed: the list is not dragged along with the finger as it is in
            // the library, and the choice to refresh waits for the finger to lift.
            default:
                return tracking;
        }
    }
}
