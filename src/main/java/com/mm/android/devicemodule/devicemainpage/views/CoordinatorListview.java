/*
 * An ExpandableListView that takes part in support-library nested scrolling in two roles. As a
 * child, it forwards its dispatch, start, stop and enabled calls to a NestedScrollingChildHelper.
 * As a parent, it records axes in a NestedScrollingParentHelper. When a descendant begins a nested
 * scroll, the list starts its own toward its ancestor, and it stops that scroll when the
 * descendant's scroll ends. It also measures itself at its full content height, so an enclosing
 * container sees all of its rows.
 */
package com.mm.android.devicemodule.devicemainpage.views;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * <pre>
 * 描述：支持嵌套滚动的ExpandableListView
 * </pre>
 */

public class CoordinatorListview extends ExpandableListView implements NestedScrollingChild2, NestedScrollingParent {

    /**
     * Both helpers are created in every constructor, before any of the delegating methods can be
     * called.
     */
    private NestedScrollingChildHelper childHelper;
    private NestedScrollingParentHelper parentHelper;

    public CoordinatorListview(Context context) {
        super(context);
        initHelpers();
    }

    public CoordinatorListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelpers();
    }

    public CoordinatorListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelpers();
    }

    private void initHelpers() {

        childHelper = new NestedScrollingChildHelper(this);
        parentHelper = new NestedScrollingParentHelper(this);

        // On older platforms the child helper stays disabled, and its dispatch and start calls
        // then return false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(true);
        }

    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {

        return this.childHelper.dispatchNestedFling(velocityX, velocityY, consumed);

    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        // The overloads without a type pass 0, the touch type, to the typed versions.
        return this.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, 0);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return this.childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return this.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, 0);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        return this.childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    /**
     * Reports the axes recorded when a descendant's nested scroll was accepted.
     */
    public int getNestedScrollAxes() {
        return this.parentHelper.getNestedScrollAxes();
    }

    public boolean hasNestedScrollingParent() {
        // Checks only for a parent of the touch type.
        return this.childHelper.hasNestedScrollingParent(0);
    }

    public boolean hasNestedScrollingParent(int type) {
        return this.childHelper.hasNestedScrollingParent(type);
    }

    public boolean isNestedScrollingEnabled() {
        return this.childHelper.isNestedScrollingEnabled();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The second pass overrides this one. Its AT_MOST limit is Integer.MAX_VALUE >> 2 because
        // a MeasureSpec keeps its mode in the top two bits, leaving 30 bits for the size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 以最大高度重新测量，使列表完全展开
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public void onNestedScrollAccepted(View child, View target, int axes) {
        this.parentHelper.onNestedScrollAccepted(child, target, axes);
        // Relays a descendant's nested scroll upward by starting this view's own nested scroll, of
        // touch type, with axis flags 2.
        this.startNestedScroll(2);
    }

    public void onStopNestedScroll(View target) {
        // Clears the recorded axes, then ends the relayed touch-type scroll.
        this.parentHelper.onStopNestedScroll(target);
        this.stopNestedScroll();
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        // Routed to the helper, so isNestedScrollingEnabled and the dispatch calls see the same
        // flag.
        this.childHelper.setNestedScrollingEnabled(enabled);
    }

    public boolean startNestedScroll(int axes) {
        return this.startNestedScroll(axes, 0);
    }

    public boolean startNestedScroll(int axes, int type) {
        return this.childHelper.startNestedScroll(axes, type);
    }

    public void stopNestedScroll() {
        this.stopNestedScroll(0);
    }

    public void stopNestedScroll(int type) {
        this.childHelper.stopNestedScroll(type);
    }

}
