/*
 * Draws its image through a circular clip. On each pass, onDraw rebuilds a circle path sized to
 * the view, clips the canvas to it, and lets the base ImageView draw inside it.
 */
package com.mm.android.easy4ip.share.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The avatar view of the Me tab: an image shown clipped to a circle.
 */
public class MLImageView extends AppCompatImageView {
    private final Path clip = new Path();

    public MLImageView(Context context) {
        super(context);
    }

    public MLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MLImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // The radius is half the shorter side. For example, a 200×120 view gets a circle of radius
        // 60 centred at (100, 60), which cuts off the left and right edges.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
