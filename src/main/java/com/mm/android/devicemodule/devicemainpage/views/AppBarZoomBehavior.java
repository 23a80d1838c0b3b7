/*
 * Stretches the header image of an AppBarLayout when the user drags down past its fully expanded
 * height, then restores it on release. Layout caches the views and base sizes. Touch pre-scrolls
 * add up the pull distance, rescale the image, and push the bar's bottom and the operation row
 * down. When the nested scroll stops, the header either animates or snaps back, depending on the
 * overScroll flag. That flag is set when a nested scroll starts and cleared by a fling with
 * vertical velocity above 100. A large enough pull posts a HEADER_PULL_DOWN event.
 */
package com.mm.android.devicemodule.devicemainpage.views;


import com.mm.android.devicemodule.R;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mm.android.mobilecommon.animation.SimpleAnimatorListener;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 头图缩放的行为动画
 */
public class AppBarZoomBehavior extends AppBarLayout.Behavior {

    /**
     * Pull distance, in pixels, at which the zoom saturates: the scale runs from 1 at no pull to 2
     * at 500 px.
     */
    private static final float MAX_SCROLL_DISTANCE = 500;

    private ImageView headerBg;
    private LinearLayout operationContainer;

    ValueAnimator zoomAnimator;

    /**
     * Downward pull of the current gesture in pixels, capped at MAX_SCROLL_DISTANCE; settleZoom
     * resets it to 0.
     */
    private float repeatedDistancePX;

    /**
     * Base sizes captured at layout: the bar's height is refreshed on every layout, while the
     * image height and operation-row Y are read once, when each view is first found.
     */
    private int headerHeight;
    private int headerBgHeight;
    private float operationTop;

    private float scaleValue;

    private boolean overScroll;

    /**
     * Bar bottom and operation-row Y from the last applyZoom; the release animation interpolates
     * from these back to the base values.
     */
    private int finalBottom;
    private float finalOperationTop;

    private void cacheViews(AppBarLayout layout) {
        // Lets the enlarged image draw outside the bar's bounds instead of being clipped.
        layout.setClipChildren(false);

        headerHeight = layout.getHeight();
        if (headerBg == null) {
            headerBg = (ImageView) layout.findViewById(R.id.dev_header_bg);
            if (headerBg != null) {
                headerBgHeight = headerBg.getHeight();
            }
        }

        if (operationContainer == null) {
            operationContainer = (LinearLayout) layout.findViewById(R.id.operation_container);
            if (operationContainer != null) {
                operationTop = operationContainer.getY();
            }
        }
    }

    /**
     * Context and AttributeSet constructor, the signature CoordinatorLayout uses when a behavior
     * is named in layout XML.
     */
    public AppBarZoomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void applyZoom(AppBarLayout layout, int scrollY) {
        // Pulling down gives a negative dy, so negating it adds to the pull; pushing back gives a
        // positive dy and shrinks it. Only the upper end is capped here, and the scale below
        // floors at 1.
        repeatedDistancePX += -scrollY;
        repeatedDistancePX = Math.min(repeatedDistancePX, MAX_SCROLL_DISTANCE);

        // For example, 250 px of pull gives 250 / 500 + 1 = 1.5, while a pull at or below zero
        // gives 1.
        scaleValue = Math.max(1,(repeatedDistancePX / MAX_SCROLL_DISTANCE) + 1);

        headerBg.setScaleX(scaleValue);
        headerBg.setScaleY(scaleValue);

        // The bar grows by half the extra image height, matching an image scaled about its centre.
        // With a 400 px image at scale 1.5, 400 / 2 * 0.5 = 100 px is added; the halving is
        // integer division.
        finalBottom = headerHeight + (int)(headerBgHeight / 2 * (scaleValue - 1));
        layout.setBottom(finalBottom);

        finalOperationTop = operationTop + headerBgHeight / 2 * (scaleValue - 1);
        operationContainer.setY(finalOperationTop);
    }

    private void settleZoom(AppBarLayout layout) {
        // Copies and then clears the pull so the next gesture starts from zero; nothing happens if
        // this gesture never pulled down.
        float pulledDistancePX = repeatedDistancePX;
        repeatedDistancePX = 0;
        if (pulledDistancePX > 0) {
            // overScroll still true means no fast fling came in, so the header eases back over 220
            // ms; otherwise it snaps back at once.
            if (overScroll) {
                zoomAnimator = ValueAnimator.ofFloat(scaleValue, 1)
                        .setDuration(220);

                zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        headerBg.setScaleX(value);
                        headerBg.setScaleY(value);
                        // The bottom and the operation row move linearly from their zoomed
                        // positions to the base ones as the animation fraction goes from 0 to 1.
                        layout.setBottom((int)(finalBottom - (finalBottom-headerHeight)*animation.getAnimatedFraction()));
                        operationContainer.setY(finalOperationTop - (finalOperationTop-operationTop)*animation.getAnimatedFraction());
                        // Posts only on a frame where the scale equals 1, and only when the bar
                        // had been stretched by more than 150 px.
                        if (value == 1 && (finalBottom - headerHeight) > 150){
                            EventBus.getDefault().post(new DeviceEvent(DeviceEvent.HEADER_PULL_DOWN));
                        }
                    }
                });
                zoomAnimator.addListener(new SimpleAnimatorListener());
                zoomAnimator.start();
            } else {
                headerBg.setScaleX(1);
                headerBg.setScaleY(1);
                layout.setBottom(headerHeight);
                operationContainer.setY(operationTop);
                // Same 150 px stretch threshold as the animated path, checked right after the
                // snap.
                if ((finalBottom - headerHeight) > 150) {
                    EventBus.getDefault().post(new DeviceEvent(DeviceEvent.HEADER_PULL_DOWN));
                }
            }
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        boolean ret = super.onLayoutChild(parent, abl, layoutDirection);
        // Runs after the default layout so the heights and positions it reads are the laid-out
        // ones.
        cacheViews(abl);
        return ret;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Accepts every nested scroll and arms the animated return, which a fast fling can later
        // cancel.
        overScroll = true;
        return true;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // Touch pull-down while the bar is at or beyond full height: zooms without filling
        // consumed, and the default collapse logic is skipped for this step.
        if (headerBg != null && child.getBottom() >= headerHeight && dy < 0 && type == ViewCompat.TYPE_TOUCH) {

            applyZoom(child, dy);
        }
        else if (headerBg != null &&  child.getBottom() > headerHeight  && dy > 0 && type == ViewCompat.TYPE_TOUCH) {
            // Pushing up while still stretched: the bar takes the whole dy, so the list does not
            // scroll until the zoom is undone.
            consumed[1] = dy;
            applyZoom(child, dy);
        } else if (zoomAnimator == null  || !zoomAnimator.isRunning()) {
            // Default AppBarLayout handling is skipped while the return animation runs, so it does
            // not move the bar that the animation is positioning.
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        // Settles the zoom before the default stop handling runs.
        settleZoom(child);
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, float velocityX, float velocityY) {
        return handleNestedFling(coordinatorLayout, abl, target, velocityX, velocityY);
    }

    public boolean handleNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, float velocityX, float velocityY) {
        // A vertical fling faster than 100 makes settleZoom snap back instead of animating.
        if (velocityY > 100) {
            overScroll = false;
        }
        return super.onNestedPreFling(coordinatorLayout, abl, target, velocityX, velocityY);
    }
}
