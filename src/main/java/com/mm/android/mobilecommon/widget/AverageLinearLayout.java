/*
 * Lays out children in one row: onMeasure measures each child against the layout's own specs, and
 * onLayout takes equal gaps from the leftover width and centers each child vertically. For
 * example, a 300-pixel-wide layout with no padding and three visible 50-pixel children gets gaps
 * of (300 − 150) / 2 = 75, which places the children at 0, 125 and 250.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AverageLinearLayout extends ViewGroup {


    public AverageLinearLayout(Context context) {
        super(context);
    }

    public AverageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AverageLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Spreads the visible children horizontally with equal gaps; the last child is pinned to the right edge
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int childCount = getChildCount();
        int width_sum = 0;
        // Starts with one gap per pair of neighbouring children and drops one for each child that
        // is not visible, so three children with one GONE leave a single gap.
        int divider_count = childCount - 1;
        for (int i = 0; i < childCount; ++i) {
            View view = getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                width_sum += view.getMeasuredWidth();
            } else {
                --divider_count;
            }
        }
        // With zero or one visible child there is nothing to divide by, so the gap is 0; when the
        // children are wider than the space, the gap turns negative and they overlap.
        int divider = divider_count > 0
                ? (width - getPaddingLeft() - getPaddingRight() - width_sum) / divider_count
                : 0;
        int left = getPaddingLeft();
        for (int i = 0; i < childCount; ++i) {
            View view = getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                int child_width = view.getMeasuredWidth();
                int child_height = view.getMeasuredHeight();
                // Centers within the padded height: a height of 100, no padding and a child of 40
                // give a top of 30.
                int top = getPaddingTop() + (height - getPaddingTop() - getPaddingBottom() - child_height) / 2;
                // Pinning depends on the index, not on visibility: if the last child is hidden,
                // the last visible child is placed from the left like the others.
                if (i != childCount - 1) {
                    view.layout(left, top, left + child_width, top + child_height);
                    left += divider;
                } else {
                    view.layout(width - getPaddingRight() - child_width, top, width - getPaddingRight(), top + child_height);
                }
                left += child_width;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures the children after the layout's own size is set; measureChildren skips GONE
        // children, whose sizes onLayout never reads.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

}
