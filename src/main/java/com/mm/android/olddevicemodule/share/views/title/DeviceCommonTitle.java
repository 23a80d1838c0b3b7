/*
 * Builds a title bar from an inflated layout that holds a centre text view, left, right and
 * web-close buttons and a background view, then applies the XML attributes given for the text,
 * button backgrounds, button visibility and bar colour. Clicks on the buttons and on the title
 * text all come to this view's onClick, which routes each one by view id to the listener the host
 * has set. A click whose id matches no branch, or whose listener is null, is dropped. Each touch
 * passes through dispatchTouchEvent first, where a press that comes too soon after the previous
 * one is consumed before any child sees it. The setters change the child views directly and can be
 * called at any time after construction.
 */
package com.mm.android.olddevicemodule.share.views.title;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.olddevicemodule.R;

public class DeviceCommonTitle extends RelativeLayout implements View.OnClickListener {

    private Button leftButton, rightButton;
    private TextView titleView;
    private View titleBackground;
    /**
     * Time in milliseconds of the most recent ACTION_DOWN, whether that press was passed on or
     * swallowed. It starts at 0, so the first press is always far enough from it to pass.
     */
    private double lastTouchTime = 0;
    private Button webCloseButton;
    /**
     * Any of the three listeners may stay null, because onClick checks each one before calling it.
     */
    private OnLeftClickListener leftListener;
    private OnLeftClickListener rightListener;
    private OnLeftClickListener webCloseListener;

    @TargetApi(16)
    public DeviceCommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as the root attaches the layout's children here, which is why
        // the findViewById calls below work right away.
        inflater.inflate(R.layout.widget_old_device_title, this);
        titleView = (TextView) findViewById(R.id.title_center);
        leftButton = (Button) findViewById(R.id.title_left);
        webCloseButton = (Button) findViewById(R.id.title_left_web_close);
        rightButton = (Button) findViewById(R.id.title_right);
        titleBackground = (View) findViewById(R.id.title_background);
        webCloseButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        titleView.setOnClickListener(this);

        // getIndexCount and getIndex visit only the attributes the XML actually sets, so an unset
        // attribute leaves the layout's own value in place.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DeviceCommonTitle);
        int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = array.getIndex(i);
            if (index == R.styleable.DeviceCommonTitle_titleText) {
                String text = array.getString(index);
                titleView.setText(text);
            } else if (index == R.styleable.DeviceCommonTitle_left_selector) {
                Drawable drawable = array.getDrawable(index);
                leftButton.setBackground(drawable);
            } else if (index == R.styleable.DeviceCommonTitle_right_selector) {
                Drawable drawable = array.getDrawable(index);
                rightButton.setBackground(drawable);
            } else if (index == R.styleable.DeviceCommonTitle_left_selector_visible) {
                boolean visible = array.getBoolean(index, true);
                // Hiding uses INVISIBLE rather than GONE, so the button keeps its space in the
                // layout.
                leftButton.setVisibility(visible ? VISIBLE : INVISIBLE);
            } else if (index == R.styleable.DeviceCommonTitle_right_selector_visible) {
                boolean visible = array.getBoolean(index, true);
                rightButton.setVisibility(visible ? VISIBLE : INVISIBLE);
            } else if (index == R.styleable.DeviceCommonTitle_title_background) {
                int resourceId = array.getResourceId(index, R.color.common_theme_color);
                titleBackground.setBackgroundResource(resourceId);
            }
        }
        // The TypedArray goes back to the system here and must not be read after this line.
        array.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getActionMasked already strips the pointer index, so the extra mask leaves the value
        // unchanged.
        switch (ev.getActionMasked() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // a second press within 500 ms is swallowed
            final double mLastTouchTime = System.currentTimeMillis() - lastTouchTime;
            final boolean mDoubleClick = mLastTouchTime < 500 ? true : false;

            lastTouchTime = System.currentTimeMillis();
            // Returning true consumes the down event without calling super, so no child button
            // receives that press.
            return mDoubleClick ? true : super.dispatchTouchEvent(ev);
        default:
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getLeftVisibility() {
        return leftButton.getVisibility();
    }

    @Override
    public void onClick(View v) {
        // The three buttons share this handler, so the view id is the only thing that tells which
        // listener should get the click.
        int id = v.getId();
        if (id == R.id.title_left) {
            if (leftListener != null) {
                leftListener.onClick(v);
            }
        } else if (id == R.id.title_right) {
            if (rightListener != null) {
                rightListener.onClick(v);
            }
        } else if (id == R.id.title_left_web_close) {
            if (webCloseListener != null) {
                webCloseListener.onClick(v);
            }
        }
    }

    public void setLeftIcon(int id) {
        leftButton.setBackgroundResource(id);
    }

    public void setLeftListener(OnLeftClickListener listener) {
        this.leftListener = listener;
    }

    public void setLeftVisibility(boolean isVisible) {
        if (isVisible) {
            leftButton.setVisibility(VISIBLE);
        } else {
            leftButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * A disabled right button stays visible but is drawn at half opacity.
     */
    public void setRightEnable(boolean isEnabled) {
        rightButton.setEnabled(isEnabled);
        if (isEnabled) {
            rightButton.setAlpha(1f);
        } else {
            rightButton.setAlpha(0.5f);
        }
    }

    public void setRightIcon(int id) {
        rightButton.setBackgroundResource(id);
    }

    public void setRightIconText(String text) {
        rightButton.setText(text);
    }

    public void setRightListener(OnLeftClickListener listener) {
        this.rightListener = listener;
    }

    @TargetApi(16)
    public void setRightText(String text) {
        // Clearing the background lets the text show without the icon; a later setRightIcon puts a
        // background back.
        rightButton.setBackground(null);
        rightButton.setText(text);
    }

    public void setRightTextColor(int color) {
        rightButton.setTextColor(color);
    }

    public void setRightVisibility(boolean isVisible) {
        if (isVisible) {
            rightButton.setVisibility(VISIBLE);
        } else {
            rightButton.setVisibility(INVISIBLE);
        }
    }

    public void setTitleBackgroundColor(int color) {
        titleBackground.setBackgroundColor(color);
    }

    public void setTitleText(String text) {
        // This null check does not cover the other setters, which assume the inflated layout
        // supplied every child.
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void setWebCloseListener(OnLeftClickListener listener) {
        this.webCloseListener = listener;
    }

    public void setWebCloseVisibility(boolean isVisible) {
        if (isVisible) {
            webCloseButton.setVisibility(VISIBLE);
        } else {
            webCloseButton.setVisibility(INVISIBLE);
        }
    }

}
