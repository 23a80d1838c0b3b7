package com.mm.android.mobilecommon.widget.swipe.interfaces;

import com.mm.android.mobilecommon.widget.swipe.SwipeLayout;

/**
 * Told when the swipe layout of a row opens or closes (both name pairs are called).
 */
public interface SwipeStateListener {
    default void onLayoutOpened(int position, SwipeLayout layout) {
    }

    default void onLayoutClosed(int position, SwipeLayout layout) {
    }

    default void onSwipeOpened(int position, SwipeLayout layout) {
    }

    default void onSwipeClosed(int position, SwipeLayout layout) {
    }
}
