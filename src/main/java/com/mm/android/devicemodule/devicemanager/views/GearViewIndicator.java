/*
 * Custom view that draws a horizontal row of evenly spaced markers, one per gear name, joined by
 * thin bars, with the marker at checkedPosition in its checked look. onMeasure fixes the height to
 * the larger drawable's diameter and works out the gap between circles. onSizeChanged turns that
 * gap into circleCenterXList and the bar's vertical band, and onDraw paints from those values. A
 * tap released inside a circle sets checkedPosition and notifies OnItemClickListener.
 * OnDrawListener is told when the circle layout may have changed, so a host can place labels
 * against getCircleCenterXList.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.mm.android.devicemodule.R;

import java.util.ArrayList;
import java.util.List;

public class GearViewIndicator extends View {
    /**
     * Vertical center of the markers and the bar, set in onSizeChanged; lineTop and lineBottom
     * bound the bar around it.
     */
    private float centerY;
    private float lineTop;
    private float lineBottom;
    /**
     * 线段高度
     **/
    private float lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics());
    /**
     * 两侧留白
     **/
    private float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, getResources().getDisplayMetrics());
    /**
     * 线段间距
     **/
    private float spacing;
    /**
     * 线段画笔
     **/
    private Paint linePaint;

    /**
     * Both markers get the same square bounds of side 2*maxRadius, so each is drawn at the size of
     * the larger one.
     */
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    /**
     * 圆形半径
     **/
    private float maxRadius;

    private List<String> gearNames;

    /**
     * Circle x centers in pixels, rebuilt in onSizeChanged and handed out by reference through
     * getCircleCenterXList.
     */
    private List<Float> circleCenterXList;
    /**
     * Index of the checked marker; a value outside the list leaves every marker unchecked.
     */
    private int checkedPosition = 0;

    // 点击圆形后的重绘不回调onDrawListener
    private boolean skipCallback;

    private OnDrawListener onDrawListener;
    private OnItemClickListener onItemClickListener;

    public GearViewIndicator(Context context) {
        this(context, null);
    }

    public GearViewIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GearViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        checkedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.device_btn_choose);
        uncheckedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.device_btn_unchoose);

        initDrawing();
    }

    private void initDrawing() {
        gearNames = new ArrayList<>();
        circleCenterXList = new ArrayList<>();

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.c42));
        linePaint.setStyle(Paint.Style.STROKE);
        // The style ends as FILL, so drawRect fills the band between lineTop and lineBottom.
        linePaint.setStrokeWidth(2);
        linePaint.setStyle(Paint.Style.FILL);

        float radius = 0;
        float unCheckedRadius = 0;
        float checkedRadius = 0;
        if (uncheckedDrawable != null) {
            // getIntrinsicWidth()/2 is integer division, so a 45px drawable gives 22; a missing
            // drawable counts as 0.
            unCheckedRadius = uncheckedDrawable.getIntrinsicWidth() / 2;
        }
        if (checkedDrawable != null) {
            checkedRadius = checkedDrawable.getIntrinsicWidth() / 2;
        }
        // maxRadius is the larger half-width, so both markers fit the same bounds.
        if (unCheckedRadius > checkedRadius) {
            radius = unCheckedRadius;
        } else {
            radius = checkedRadius;
        }

        maxRadius = radius;
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public List<Float> getCircleCenterXList() {
        return circleCenterXList;
    }

    public float getPadding() {
        return padding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // skipCallback is set only by a tap, so a redraw after a tap does not make the host
        // rebuild its labels while any other redraw does; resetting it at once makes the next
        // redraw call back again.
        if (!skipCallback && onDrawListener != null) {
            onDrawListener.onIndicatorChanged();
        }
        skipCallback = false;

        // 画线段
        for (int i = 0; i < circleCenterXList.size() - 1; i++) {
            float left = circleCenterXList.get(i);
            float right = circleCenterXList.get(i + 1);

            // Each bar runs from the right edge of one circle to the left edge of the next, so
            // bars stop at the markers.
            canvas.drawRect(left + maxRadius, lineTop, right - maxRadius, lineBottom, linePaint);
        }

        // 画圆
        for (int i = 0; i < circleCenterXList.size(); i++) {
            float circleCenterX = circleCenterXList.get(i);

            // Marker bounds are a square of side 2*maxRadius around the center, truncated to int.
            Rect rect = new Rect((int) (circleCenterX - maxRadius), (int) (centerY - maxRadius), (int) (circleCenterX + maxRadius), (int) (centerY + maxRadius));

            if (checkedPosition == i) {
                checkedDrawable.setBounds(rect);
                checkedDrawable.draw(canvas);
            } else {
                uncheckedDrawable.setBounds(rect);
                uncheckedDrawable.draw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize;
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // The desired height is the marker diameter; any spec other than UNSPECIFIED can only
        // shrink it, never enlarge it.
        int mDesiredHeight = (int) (2 * maxRadius);
        if (heightSpecMode == MeasureSpec.UNSPECIFIED) {
            heightSize = mDesiredHeight;
        } else {
            heightSize = Math.min(mDesiredHeight, MeasureSpec.getSize(heightMeasureSpec));
        }

        // The gap is the width minus both side paddings and all diameters, split over n-1 gaps;
        // width 1000, padding 60, maxRadius 30 and 5 names give (1000-120-300)/4 = 145. With one
        // name or none it is 0.
        spacing = gearNames.size() > 1 ? (widthSize - (2 * padding + gearNames.size() * 2 * maxRadius)) / (gearNames.size() - 1) : 0;

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Uses the new height, so the row sits at the vertical middle.
        centerY = getHeight() * 0.5f;

        lineTop = centerY - (lineWidth / 2);
        lineBottom = centerY + (lineWidth / 2);

        circleCenterXList.clear();
        for (int i = 0; i < gearNames.size(); i++) {
            // Center i = padding + maxRadius + i*(diameter + spacing); with the numbers above this
            // gives 90, 295, 500, 705 and 910, and the last circle ends exactly at width minus
            // padding.
            circleCenterXList.add(padding + maxRadius + i * (2 * maxRadius) + i * (spacing));
        }
        // Circle centers are rebuilt only here, so the host is told to reposition its labels.
        if (onDrawListener != null) {
            onDrawListener.onIndicatorChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
        // Only the release point is tested; the first circle whose center is within maxRadius of
        // it, by straight-line distance, becomes checked.
        case MotionEvent.ACTION_UP:
            for (int i = 0; i < circleCenterXList.size(); i++) {
                if (maxRadius >= Math.sqrt(Math.abs(y - centerY) * Math.abs(y - centerY) + Math.abs(x - circleCenterXList.get(i)) * Math.abs(x - circleCenterXList.get(i)))) {
                    checkedPosition = i;
                    skipCallback = true;
                    invalidate();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(checkedPosition);
                    }
                    break;
                }
            }
            break;
        default:
        }

        // Returning true for every event, ACTION_DOWN included, is what lets the view receive the
        // later ACTION_UP.
        return true;
    }

    public void setCheckedPosition(int checkedPosition) {
        // No range check is made; the redraw runs onDraw with skipCallback false, so the host's
        // labels are rebuilt too.
        this.checkedPosition = checkedPosition;
        invalidate();
    }

    public void setGearNames(List<String> gearNames) {
        if (gearNames != null) {
            // The list is kept by reference; requestLayout makes onMeasure recompute spacing, and
            // the centers follow when onSizeChanged runs.
            this.gearNames = gearNames;
            requestLayout();
        }
    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setPadding(float padding) {
        // No relayout is requested; the new padding is used at the next onMeasure and
        // onSizeChanged.
        this.padding = padding;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnDrawListener {
        void onIndicatorChanged();
    }
}
