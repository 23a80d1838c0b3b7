package com.lorreno.videoview;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.List;

/**
 * Short view animations of the cell windows: a fade when a window is maximized or restored, a
 * slide when two windows swap, and a slide of every window when the page changes.
 */
public final class WindowAnimator {

    private static final long DURATION = 200;

    private WindowAnimator() {
    }

    /** fades the window in again after its size changes */
    public static void animateWindowRefresh(VideoWindow window) {
        if (!(window instanceof View)) {
            return;
        }
        Animation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(DURATION);
        ((View) window).startAnimation(animation);
    }

    /** slides the window into its (new) cell from its own size away */
    public static void animateTranslateIn(VideoWindow window) {
        if (!(window instanceof View)) {
            return;
        }
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        ((View) window).startAnimation(animation);
    }

    /** slides every shown window in from the right for the next page, from the left for the previous one */
    public static void animatePageSwitchAll(List<VideoWindow> windows, PageChange pageChange) {
        if (windows == null) {
            return;
        }
        float from = pageChange == PageChange.PrePage ? -1.0f : 1.0f;
        for (VideoWindow window : windows) {
            if (!(window instanceof View) || !window.isShown()) {
                continue;
            }
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, from, Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(DURATION);
            ((View) window).startAnimation(animation);
        }
    }
}
