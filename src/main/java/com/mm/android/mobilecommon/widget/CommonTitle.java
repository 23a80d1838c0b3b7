/*
 * Builds a five-item title bar in code and reports clicks by id. The constructor creates and
 * places each child, and one onClick maps the clicked view to an id and passes it to each of two
 * independent listener slots. viewOf maps ids back to views for the id-based visibility and enable
 * setters. Most setters exist under several names that delegate to one implementation: initView
 * for the three-part setup, setTitleRight for the right item and setTitleEnabled for enabling. A
 * change belongs in that target method. Resource id 0 hides an icon or empties the title; the
 * right item hides only when it also has no text.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: left and second-left icons, centre title, right text/icon and second-right icon, and
 * a bottom divider. A click reports the item's id to the listener: 0 left, 1 centre, 2 right,
 * 3 second right, 4 second left.
 */
public class CommonTitle extends RelativeLayout implements View.OnClickListener {
    public static final int ID_LEFT = 0;
    public static final int ID_CENTER = 1;
    public static final int ID_RIGHT = 2;
    public static final int ID_RIGHT_2 = 3;
    public static final int ID_LEFT_2 = 4;

    /**
     * Told of a click with the item's id. Listeners override onTitleClick or one of its other
     * names (onTitleBarAction, onTitleAction, onTitleClicked, onCommonTitleClick); each name
     * hands the click on to the next.
     */
    public interface OnTitleClickListener {
        /**
         * CommonTitle calls only onTitleClick, so an override of a later name is reached only when
         * no earlier name is overridden. A listener that overrides two names must pass the call on
         * from the earlier one through OnTitleClickListener.super.
         */
        default void onTitleClick(int id) {
            onTitleBarAction(id);
        }

        default void onTitleBarAction(int id) {
            onTitleAction(id);
        }

        default void onTitleAction(int id) {
            onTitleClicked(id);
        }

        default void onTitleClicked(int id) {
            onCommonTitleClick(id);
        }

        default void onCommonTitleClick(int id) {
        }
    }

    /**
     * Has one abstract method, unlike OnTitleClickListener, which has none. A lambda given to
     * setOnTitleClickListener therefore resolves to the overload taking this type.
     */
    public interface TitleClickListener {
        void onTitleAction(int id);
    }

    private ImageView iconLeft;
    private ImageView iconLeft2;
    private TextView textCenter;
    private TextView textRight;
    private ImageView iconRight2;
    private View bottomLine;
    /**
     * Two separate slots, filled by the two setOnTitleClickListener overloads. Both can be set at
     * once, and each is told of every click.
     */
    private OnTitleClickListener listener;
    private TitleClickListener actionListener;

    public CommonTitle(Context context) {
        this(context, null);
    }

    public CommonTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = dp(12);
        iconLeft = new ImageView(context);
        // Only iconLeft and textRight get generated ids, because they are the anchors of the
        // RIGHT_OF and LEFT_OF rules below; RelativeLayout rules refer to views by id.
        iconLeft.setId(View.generateViewId());
        iconLeft.setPadding(pad, 0, pad, 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(iconLeft, lp);

        iconLeft2 = new ImageView(context);
        iconLeft2.setPadding(pad, 0, pad, 0);
        // The second icons start GONE and appear only when an icon is set for them or their
        // visibility is changed.
        iconLeft2.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RIGHT_OF, iconLeft.getId());
        addView(iconLeft2, lp);

        textRight = new TextView(context);
        textRight.setId(View.generateViewId());
        textRight.setGravity(Gravity.CENTER);
        textRight.setPadding(pad, 0, pad, 0);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(textRight, lp);

        iconRight2 = new ImageView(context);
        iconRight2.setPadding(pad, 0, pad, 0);
        iconRight2.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(LEFT_OF, textRight.getId());
        addView(iconRight2, lp);

        textCenter = new TextView(context);
        textCenter.setGravity(Gravity.CENTER);
        // The title is centred in the whole bar, whatever side items are shown.
        textCenter.setSingleLine(true);
        textCenter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(textCenter, lp);

        bottomLine = new View(context);
        bottomLine.setBackgroundColor(Color.LTGRAY);
        // One pixel high at every density, lying over the bottom edge of the items.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomLine, lp);

        iconLeft.setOnClickListener(this);
        iconLeft2.setOnClickListener(this);
        textCenter.setOnClickListener(this);
        textRight.setOnClickListener(this);
        iconRight2.setOnClickListener(this);
    }

    /** The bar is one bar high (48dp) unless its layout gives it an exact height; its items fill that height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // At density 2.625, dp(48) is 126.5 truncated to 126px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(int v) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 12dp at
        // density 2.625 is 31.5, giving 32.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private View viewOf(int id) {
        switch (id) {
            case ID_LEFT:
                return iconLeft;
            case ID_CENTER:
                return textCenter;
            case ID_RIGHT:
                return textRight;
            case ID_RIGHT_2:
                return iconRight2;
            case ID_LEFT_2:
                return iconLeft2;
            default:
                // Unknown ids give null. The id-based setters then do nothing and isTitleEnabled
                // reports false: id 5 changes nothing and reads as disabled.
                return null;
        }
    }

    @Override
    public void onClick(View v) {
        int id;
        if (v == iconLeft) {
            id = ID_LEFT;
        } else if (v == textCenter) {
            id = ID_CENTER;
        } else if (v == textRight) {
            id = ID_RIGHT;
        } else if (v == iconRight2) {
            id = ID_RIGHT_2;
        } else {
            // Only five views use this listener, so the remaining case is the second left icon.
            id = ID_LEFT_2;
        }
        // The interface listener is told first, then the action listener.
        if (listener != null) {
            listener.onTitleClick(id);
        }
        if (actionListener != null) {
            actionListener.onTitleAction(id);
        }
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    /**
     * A bare null matches both overloads and does not compile, so it must be cast to the listener
     * type to clear that slot. Setting one slot leaves the other as it was.
     */
    public void setOnTitleClickListener(TitleClickListener listener) {
        this.actionListener = listener;
    }

    /** Sets the left icon, the right icon and the centre title (0 hides an icon / leaves the title empty). */
    public void initView(int leftIcon, int rightIcon, int titleRes) {
        setTitleLeft(leftIcon);
        setTitleRight(rightIcon);
        setTitleCenter(titleRes);
    }

    /**
     * This and every three-argument setter down to setLeftIcon pass their arguments unchanged to
     * initView. Each therefore sets the left icon, the right item and the title together.
     */
    public void init(int leftIcon, int rightIcon, int titleRes) {
        initView(leftIcon, rightIcon, titleRes);
    }

    public void initTitle(int leftIcon, int rightIcon, int titleRes) {
        initView(leftIcon, rightIcon, titleRes);
    }

    public void setup(int leftIcon, int rightIcon, int titleRes) {
        initView(leftIcon, rightIcon, titleRes);
    }

    public void setTitleBar(int leftIcon, int rightIcon, int titleRes) {
        initView(leftIcon, rightIcon, titleRes);
    }

    public void setTitleButtons(int leftIcon, int rightIcon, int titleRes) {
        initView(leftIcon, rightIcon, titleRes);
    }

    public void setButtons(int leftIcon, int rightIcon, int titleRes) {
        initView(leftIcon, rightIcon, titleRes);
    }

    public void setIconsAndTitle(int leftIcon, int rightIcon, int titleRes) {
        initView(leftIcon, rightIcon, titleRes);
    }

    public void setTitleContent(int leftIcon, int rightIcon, int titleRes) {
        initView(leftIcon, rightIcon, titleRes);
    }

    public void setTitleResources(int leftIcon, int rightIcon, int titleRes) {
        initView(leftIcon, rightIcon, titleRes);
    }

    public void setTitleIcons(int leftIcon, int rightIcon, int titleRes) {
        initView(leftIcon, rightIcon, titleRes);
    }

    public void setLeftIcon(int leftIcon, int rightIcon, int titleRes) {
        initView(leftIcon, rightIcon, titleRes);
    }

    public void setTitleLeft(int iconId) {
        if (iconId != 0) {
            iconLeft.setImageResource(iconId);
            iconLeft.setVisibility(VISIBLE);
        } else {
            iconLeft.setImageDrawable(null);
            // GONE, unlike INVISIBLE, frees the icon's width in the bar.
            iconLeft.setVisibility(GONE);
        }
    }

    public void setIconLeft(int iconId) {
        setTitleLeft(iconId);
    }

    public void setIconLeft2(int iconId) {
        if (iconId != 0) {
            iconLeft2.setImageResource(iconId);
            iconLeft2.setVisibility(VISIBLE);
        } else {
            iconLeft2.setImageDrawable(null);
            iconLeft2.setVisibility(GONE);
        }
    }

    public void setTitleRight(int iconId) {
        // A text resource (a "confirm" caption) is shown as the right item's text.
        if (iconId != 0 && "string".equals(getResources().getResourceTypeName(iconId))) {
            textRight.setText(iconId);
            textRight.setVisibility(VISIBLE);
        } else if (iconId != 0) {
            // Neither branch clears the other's content, so after a string and then a drawable,
            // both the text and the background show.
            textRight.setBackgroundResource(iconId);
            textRight.setVisibility(VISIBLE);
        } else {
            textRight.setBackground(null);
            // With id 0 the background is removed, but any text keeps the item visible: after
            // setTitleTextRight("Done"), setTitleRight(0) still shows "Done".
            if (textRight.getText().length() == 0) {
                textRight.setVisibility(GONE);
            }
        }
    }

    public void setIconRight(int iconId) {
        setTitleRight(iconId);
    }

    public void setTitleRight2(int iconId) {
        setIconRight2(iconId);
    }

    public View getTextViewRight2() {
        // Returns the second-right icon, an ImageView, typed as View.
        return iconRight2;
    }

    /** Shows or hides one item (by id). */
    public void setItemVisible(boolean visible, int id) {
        View v = viewOf(id);
        if (v != null) {
            v.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setIconRight2(int iconId) {
        if (iconId != 0) {
            iconRight2.setImageResource(iconId);
            iconRight2.setVisibility(VISIBLE);
        } else {
            iconRight2.setImageDrawable(null);
            iconRight2.setVisibility(GONE);
        }
    }

    public void setTitleCenter(int titleRes) {
        if (titleRes != 0) {
            textCenter.setText(titleRes);
        } else {
            // Id 0 is never a valid resource, so the title is emptied directly instead of passing
            // 0 to setText.
            textCenter.setText("");
        }
    }

    public void setTitleCenter(String title) {
        setTitleTextCenter(title);
    }

    public void setTitleTextCenter(String title) {
        textCenter.setText(title);
    }

    public void setTitleTextRight(String text) {
        textRight.setText(text);
        // Shows the right item even when the text is empty.
        textRight.setVisibility(VISIBLE);
    }

    public TextView getTextViewRight() {
        return textRight;
    }

    public void setTextColorCenter(int colorRes) {
        // Takes a colour resource id, not a colour value; getColor resolves it and throws
        // Resources.NotFoundException for an unknown id.
        textCenter.setTextColor(getResources().getColor(colorRes));
    }

    public void setTextColorRight(int colorRes) {
        textRight.setTextColor(getResources().getColor(colorRes));
    }

    public void setTextColorLeft(int colorRes) {
        // Tints the left icon through a colour filter with the resolved colour resource.
        iconLeft.setColorFilter(getResources().getColor(colorRes));
    }

    public void setVisibleLeft(int visibility) {
        iconLeft.setVisibility(visibility);
    }

    public void setVisibleRight(int visibility) {
        // Takes a View visibility constant. Unlike setTitleRight(0), it hides the right item even
        // when that item has text.
        textRight.setVisibility(visibility);
    }

    public void setVisibleRight2(int visibility) {
        iconRight2.setVisibility(visibility);
    }

    public void setVisibleBottom(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    public boolean isIconLeftVisible() {
        // Both INVISIBLE and GONE count as not visible.
        return iconLeft.getVisibility() == VISIBLE;
    }

    /** Enables or disables one item (by id); a disabled item is dimmed and not clickable. */
    public void setTitleEnabled(boolean enabled, int id) {
        View v = viewOf(id);
        if (v != null) {
            v.setEnabled(enabled);
            // A disabled view fires no click listener, so neither listener is told of that id
            // until it is enabled again.
            v.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    public boolean isTitleEnabled(int id) {
        View v = viewOf(id);
        return v != null && v.isEnabled();
    }

    public void setStatus(boolean enabled, int id) {
        // setStatus and every two-argument enable setter below delegate unchanged to
        // setTitleEnabled. setRightEnabled and setRightActionEnabled act on whatever id is given,
        // not only the right item.
        setTitleEnabled(enabled, id);
    }

    public void setButtonEnabled(boolean enabled, int id) {
        setTitleEnabled(enabled, id);
    }

    public void setIconEnable(boolean enabled, int id) {
        setTitleEnabled(enabled, id);
    }

    public void setIconEnabled(boolean enabled, int id) {
        setTitleEnabled(enabled, id);
    }

    public void setItemEnabled(boolean enabled, int id) {
        setTitleEnabled(enabled, id);
    }

    public void setRightEnabled(boolean enabled, int id) {
        setTitleEnabled(enabled, id);
    }

    public void setRightActionEnabled(boolean enabled, int id) {
        setTitleEnabled(enabled, id);
    }
}
