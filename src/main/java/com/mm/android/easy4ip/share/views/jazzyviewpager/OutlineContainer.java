/*
 * Frame layout that draws a stroked rectangle over its children and fades it out as an Animatable.
 * start() records the start time and posts a runnable that, about every 16 ms, recomputes
 * outlineAlpha from the elapsed time and invalidates. dispatchDraw then paints the rectangle with
 * that alpha, and the runnable calls stop() once 500 ms have passed.
 */
package com.mm.android.easy4ip.share.views.jazzyviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.mimo.android.aissmarthome.R;

public class OutlineContainer extends FrameLayout implements Animatable {
    private Paint outlinePaint;
    private static final long DURATION = 500L;
    private static final long FRAME_DELAY = 16L; // ms

    private long startTime;
    /**
     * Guards start(), so a second call while fading neither resets startTime nor posts a second
     * runnable chain.
     */
    private boolean running = false;
    private float outlineAlpha = 1f;

    /**
     * Cubic ease-out, (t-1)^3+1, which maps 0 to 0 and 1 to 1. It is fed 1 - elapsed/500, so alpha
     * leaves 1 slowly and falls fastest as it nears 0.
     */
    private final Interpolator interpolator = new Interpolator() {
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t + 1.0f;
        }
    };

    private final Runnable animationRunnable = new Runnable() {
        public void run() {
            final long curTime = AnimationUtils.currentAnimationTimeMillis();
            final long dur = curTime - startTime;
            if (dur >= DURATION) {
                outlineAlpha = 0f;
                invalidate();
                stop();
            } else {
                // At dur 250 the input is 0.5 and t becomes -0.5, so alpha is -0.125 + 1 = 0.875,
                // painted as 223 out of 255.
                outlineAlpha = interpolator.getInterpolation(1 - dur / (float) DURATION);
                invalidate();
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public OutlineContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public OutlineContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OutlineContainer(Context context) {
        super(context);
        init();
    }

    private void init() {
        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeWidth(DensityUtils.dpToPx(getResources(),2));
        outlinePaint.setColor(getResources().getColor(R.color.holo_blue));
        outlinePaint.setStyle(Paint.Style.STROKE);
        // Children sit 10 dp in while the outline is inset 5 dp, so the stroke lands in the
        // padding band rather than over the content.
        int padding = DensityUtils.dpToPx(getResources(),10);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int inset = DensityUtils.dpToPx(getResources(),5);
        // The colour follows the static outlineColor read from JazzyViewPager. setColor also
        // replaces the paint's alpha, so the fade alpha must be applied after it.
        if (outlinePaint.getColor() != JazzyViewPager.outlineColor) {
            outlinePaint.setColor(JazzyViewPager.outlineColor);
        }
        outlinePaint.setAlpha((int) (outlineAlpha * 255));
        canvas.drawRect(new Rect(inset, inset, getMeasuredWidth() - inset, getMeasuredHeight() - inset), outlinePaint);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Takes effect on the next draw, since nothing here invalidates.
     */
    public void setOutlineAlpha(float alpha) {
        outlineAlpha = alpha;
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            post(animationRunnable);
        }
    }

    @Override
    public void stop() {
        if (running) {
            running = false;
        }
    }
}
