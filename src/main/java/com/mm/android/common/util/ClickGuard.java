package com.mm.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Click timing guards and two small view helpers.
 */
public class ClickGuard {
    private static final long FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime;
    private static long lastContinuousClickTime;

    /** True when this call comes less than 500 ms after the previous accepted one. */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isFastDoubleClick();
    }

    /** True when this tap follows the previous tap within 500 ms (every tap is recorded). */
    public static synchronized boolean isContinuousClick() {
        long now = System.currentTimeMillis();
        boolean continuous = now - lastContinuousClickTime < FAST_CLICK_INTERVAL;
        lastContinuousClickTime = now;
        return continuous;
    }

    /** The activity's content root (android.R.id.content). */
    public static View getContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
