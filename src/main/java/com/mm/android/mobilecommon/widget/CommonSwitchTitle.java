/*
 * Builds a title bar entirely in code: the constructor creates and places every child of the
 * RelativeLayout and routes all four clickable images to one onClick. That method turns the
 * clicked view into an id constant, updates which switch tab is selected and then tells the single
 * listener. The same ids 0–3 index getTitleView, which setTitleEnabled relies on. The centre title
 * and the switch share the middle, so setSwitchVisible shows exactly one of them. Icons are set
 * after construction through setIcon, where resource id 0 hides the image.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar with a two-way switch in the middle: left icon (id 0), switch tabs (ids 1 and 2),
 * right icon (id 3), an optional centre title shown instead of the switch, and a bottom divider.
 * The tab clicked last is shown selected.
 */
public class CommonSwitchTitle extends RelativeLayout implements View.OnClickListener {
    public static final int ID_LEFT = 0;
    public static final int ID_SWITCH_LEFT = 1;
    public static final int ID_SWITCH_RIGHT = 2;
    public static final int ID_RIGHT = 3;

    public interface OnTitleClickListener {
        void onTitleClick(int id);
    }

    private final ImageView iconLeft;
    private final ImageView iconRight;
    private final ImageView switchLeft;
    private final ImageView switchRight;
    private final LinearLayout switchLayout;
    private final TextView titleCenter;
    private final View bottomDivider;
    private OnTitleClickListener listener;

    public CommonSwitchTitle(Context context) {
        this(context, null);
    }

    public CommonSwitchTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Side padding of 12dp, truncated rather than rounded: at density 2.625 it is 31.5, giving
        // 31px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        iconLeft = new ImageView(context);
        iconLeft.setPadding(pad, 0, pad, 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(iconLeft, lp);

        iconRight = new ImageView(context);
        iconRight.setPadding(pad, 0, pad, 0);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(iconRight, lp);

        switchLayout = new LinearLayout(context);
        switchLeft = new ImageView(context);
        switchRight = new ImageView(context);
        switchLayout.addView(switchLeft);
        switchLayout.addView(switchRight);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(switchLayout, lp);

        titleCenter = new TextView(context);
        titleCenter.setGravity(Gravity.CENTER);
        titleCenter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Starts hidden, so the switch holds the centre until setSwitchVisible(false) is called.
        titleCenter.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleCenter, lp);

        bottomDivider = new View(context);
        bottomDivider.setBackgroundColor(Color.LTGRAY);
        // The divider is one pixel high at every density. Because it is added last, it is drawn
        // over the other children at the bottom edge.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomDivider, lp);

        iconLeft.setOnClickListener(this);
        iconRight.setOnClickListener(this);
        switchLeft.setOnClickListener(this);
        switchRight.setOnClickListener(this);
        // The left tab starts selected, so a tab drawable with a selected state shows it as chosen
        // before any click.
        switchLeft.setSelected(true);
    }

    /** The bar is one bar high (48dp) unless its layout gives it an exact height; its items fill that height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // 48dp rounded to the nearest pixel: at density 2.625 that is 126 + 0.5 = 126.5,
            // giving 126px.
            int bar = (int) (48 * getResources().getDisplayMetrics().density + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(bar, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id;
        if (v == iconLeft) {
            id = ID_LEFT;
        } else if (v == iconRight) {
            id = ID_RIGHT;
        } else {
            // Only the four images above use this listener, so any view reaching this branch is a
            // switch tab. Selection is updated before the listener runs, and also when no listener
            // is set.
            id = v == switchLeft ? ID_SWITCH_LEFT : ID_SWITCH_RIGHT;
            switchLeft.setSelected(v == switchLeft);
            switchRight.setSelected(v == switchRight);
        }
        if (listener != null) {
            listener.onTitleClick(id);
        }
    }

    /** The view of an item by id (0 left, 1 and 2 the switch tabs, 3 right). */
    public View getTitleView(int id) {
        switch (id) {
            case ID_LEFT:
                return iconLeft;
            case ID_SWITCH_LEFT:
                return switchLeft;
            case ID_SWITCH_RIGHT:
                return switchRight;
            // Any id other than 0, 1 or 2, including unknown ones such as 7, falls through to the
            // right icon.
            default:
                return iconRight;
        }
    }

    private static void setIcon(ImageView view, int resId) {
        if (resId != 0) {
            view.setImageResource(resId);
            view.setVisibility(VISIBLE);
        } else {
            view.setImageDrawable(null);
            // INVISIBLE rather than GONE keeps the view's space, so hiding one switch tab leaves
            // the other tab where it was.
            view.setVisibility(INVISIBLE);
        }
    }

    /** Left icon, right icon and the icons of the two switch tabs (0 hides an icon). */
    public void setIcons(int left, int right, int switchLeftIcon, int switchRightIcon) {
        setIcon(iconLeft, left);
        setIcon(iconRight, right);
        setIcon(switchLeft, switchLeftIcon);
        setIcon(switchRight, switchRightIcon);
    }

    public void setIconLeft(int resId) {
        setIcon(iconLeft, resId);
    }

    public void setIconRight(int resId) {
        setIcon(iconRight, resId);
    }

    /**
     * Aliases of setIconLeft and setIconRight; they take drawable resources, not text.
     */
    public void setTitleLeft(int resId) {
        setIconLeft(resId);
    }

    public void setTitleRight(int resId) {
        setIconRight(resId);
    }

    public void setTitleEnabled(boolean enabled, int id) {
        View v = getTitleView(id);
        v.setEnabled(enabled);
        // A disabled view does not fire its click listener, so its id stops reaching onClick; half
        // alpha marks it as dimmed.
        v.setAlpha(enabled ? 1f : 0.5f);
    }

    public void setSwitchVisible(boolean visible) {
        switchLayout.setVisibility(visible ? VISIBLE : GONE);
        titleCenter.setVisibility(visible ? GONE : VISIBLE);
    }

    public void setTitleCenter(int resId) {
        titleCenter.setText(resId);
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE).
     */
    public void setVisibleBottomDivider(int visibility) {
        bottomDivider.setVisibility(visibility);
    }
}
