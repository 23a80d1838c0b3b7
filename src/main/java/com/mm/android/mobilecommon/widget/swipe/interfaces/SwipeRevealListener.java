package com.mm.android.mobilecommon.widget.swipe.interfaces;

import com.mm.android.mobilecommon.widget.swipe.SwipeLayout;

/**
 * Told while a row's hidden part is being revealed (fraction 0..1).
 */
public interface SwipeRevealListener {
    default void onReveal(SwipeLayout layout, float fraction) {
    }
}
