/*
 * Draws a white 2dp rectangular outline on top of the image, after the ImageView has drawn it.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with a thin white border (the highlighted item of a guide).
 */
public class MLBorderImageView extends ImageView {
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MLBorderImageView(Context context) {
        this(context, null);
    }

    public MLBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half its width keeps it inside the
        // view. At density 3 the stroke is 6px and the rectangle is inset 3px, so the outline
        // covers pixels 0 to 6 from each edge.
        float half = border.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, border);
    }
}
