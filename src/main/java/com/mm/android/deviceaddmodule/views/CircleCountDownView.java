/*
 * A main-thread Handler runs the tick runnable once a second while running is true. startCountDown
 * resets leftTime, notifies the listener and schedules the first tick. Each tick decrements
 * leftTime, redraws, and either reschedules or stops and reports the finish at zero. onDraw
 * derives every arc from leftTime, countdownTime and middleTime.
 */
package com.mm.android.deviceaddmodule.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle that counts down the seconds left, with a mark at the middle (query) time.
 */
public class CircleCountDownView extends View {

    /**
     * onCountDownStart defaults to doing nothing, so implementers need only onCountDownFinish.
     */
    public interface CountDownListener {
        default void onCountDownStart() {
        }

        void onCountDownFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int countdownTime = 60;
    /**
     * Zero, or any value not strictly below countdownTime, draws no mark.
     */
    private int middleTime;
    private int leftTime;
    private boolean running;
    private CountDownListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Guards against a tick that arrives after stopCountDown.
            if (!running) {
                return;
            }
            leftTime--;
            invalidate();
            // With countdownTime 3, ticks at 1 s, 2 s and 3 s leave 2, 1 and 0, and the finish
            // fires on the third.
            if (leftTime <= 0) {
                running = false;
                if (listener != null) {
                    listener.onCountDownFinish();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CircleCountDownView(Context context) {
        this(context, null);
    }

    public CircleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Also resets leftTime so the full ring shows. While running, the countdown continues from the
     * new value.
     */
    public void setCountdownTime(int seconds) {
        this.countdownTime = seconds;
        this.leftTime = seconds;
        invalidate();
    }

    public void setMiddleTime(int seconds) {
        this.middleTime = seconds;
        invalidate();
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void startCountDown() {
        // Removes any pending tick so that a restart cannot run two tick chains at once.
        handler.removeCallbacks(tick);
        leftTime = countdownTime;
        running = true;
        if (listener != null) {
            listener.onCountDownStart();
        }
        // The first decrement comes after one second, so the full time is shown first.
        handler.postDelayed(tick, 1000);
    }

    public void stopCountDown() {
        running = false;
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Skips drawing before layout and avoids dividing by a zero countdownTime.
        if (size <= 0 || countdownTime <= 0) {
            return;
        }
        // The 6 px inset matches the stroke width, keeping the ring inside the view.
        oval.set(6, 6, size - 6, size - 6);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.BLUE);
        // Sweeps clockwise from 12 o'clock; 15 s left of 60 gives a 90° arc.
        canvas.drawArc(oval, -90, 360f * leftTime / countdownTime, false, paint);
        if (middleTime > 0 && middleTime < countdownTime) {
            paint.setColor(Color.GRAY);
            // A 2° tick; middleTime 20 of 60 puts it at -90 + 120 = 30°.
            canvas.drawArc(oval, -90 + 360f * middleTime / countdownTime, 2, false, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 4);
        // Shifting the baseline by size/10 roughly centres the text vertically.
        canvas.drawText(leftTime + "s", size / 2, size / 2 + size / 10, paint);
    }
}
