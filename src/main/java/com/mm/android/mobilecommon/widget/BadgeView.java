package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count shown on the top right corner of a target view. The target is wrapped in a
 * FrameLayout in its parent, and the badge is laid over it.
 */
public class BadgeView extends TextView {
    private final View target;
    private FrameLayout container;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(100);
        setBackground(bg);
        setVisibility(GONE);
        attach();
    }

    private void attach() {
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        container = new FrameLayout(getContext());
        parent.addView(container, index, lp);
        container.addView(target, new FrameLayout.LayoutParams(lp.width, lp.height));
        FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        container.addView(this, badgeLp);
    }

    /** Moves the badge from the corner by the given pixels (negative moves it outwards). */
    public void setBadgeMargin(int horizontal, int vertical) {
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.setMargins(0, vertical, horizontal, 0);
            setLayoutParams(lp);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
