package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The value text of a settings row, with a small red dot at its right edge while a red tip (a new
 * firmware, an unread state) is to be shown. The row binding makes room for the dot with a right
 * padding.
 */
public class RedTipTextView extends TextView {

    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean redTipVisible;

    public RedTipTextView(Context context) {
        this(context, null);
    }

    public RedTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tipPaint.setColor(Color.RED);
    }

    public void setRedTipVisible(boolean visible) {
        if (redTipVisible != visible) {
            redTipVisible = visible;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (redTipVisible) {
            float radius = getResources().getDisplayMetrics().density * 3;
            canvas.drawCircle(getWidth() - radius, getHeight() / 2f, radius, tipPaint);
        }
    }
}
