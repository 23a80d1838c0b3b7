/*
 * Inflates the common title layout into itself and wires its left, right and web-close buttons so
 * each tap goes to the matching TitleClickListener set later through the setters. XML attributes
 * read while the view is built set the title text, button backgrounds, button visibility and bar
 * background; the setters change the same views afterward. Touch-downs arriving within 500 ms of
 * the previous one are dropped before they reach any button, using the lastClickTime field shared
 * by all touches on the bar.
 */
package com.mm.android.common.title;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.common.R;

public class CommonTitle extends RelativeLayout implements View.OnClickListener {

    private TitleClickListener leftListener;
    private Button leftButton;
    private TitleClickListener rightListener;
    private Button rightButton;
    private TextView titleView;
    private Button webCloseButton;
    private TitleClickListener webCloseListener;
    private View titleBackground;

    /**
     * Holds the milliseconds of the last touch-down; starting at 0 means the first touch always
     * passes, since the clock is far past 500.
     */
    private double lastClickTime = 0;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated with this view as root so the findViewById calls below find the buttons;
        // without it they would return null and the listener calls after them would throw.
        LayoutInflater.from(context).inflate(R.layout.common_title, this);
        titleView = (TextView)findViewById(R.id.title_center);
        leftButton = (Button)findViewById(R.id.title_left);
        webCloseButton = (Button)findViewById(R.id.title_left_web_close);
        rightButton = (Button)findViewById(R.id.title_right);
        titleBackground = findViewById(R.id.title_background);

        webCloseButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        titleView.setOnClickListener(this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTitle);
        // Only attributes actually set in XML are visited, so any text, background or visibility
        // not named there keeps what the layout gives it.
        int count = ta.getIndexCount();
        for(int i = 0; i < count; i++) {
            int index = ta.getIndex(i);
            if(index == R.styleable.CommonTitle_titleText) {
                titleView.setText(ta.getString(index));
            } else if(index == R.styleable.CommonTitle_left_selector) {
                Drawable dr = ta.getDrawable(index);
                leftButton.setBackground(dr);
            } else if(index == R.styleable.CommonTitle_right_selector) {
                Drawable dr = ta.getDrawable(index);
                rightButton.setBackground(dr);
            } else if(index == R.styleable.CommonTitle_left_selector_visible){
                boolean visible = ta.getBoolean(index, true);
                // False hides with INVISIBLE, not GONE, so the button keeps its space in the bar.
                leftButton.setVisibility(visible? VISIBLE: INVISIBLE);
            } else if(index == R.styleable.CommonTitle_right_selector_visible){
                boolean visible = ta.getBoolean(index, true);
                rightButton.setVisibility(visible? VISIBLE: INVISIBLE);
            } else if(index == R.styleable.CommonTitle_title_background){
                // R.color.mainColor is used only when the attribute holds no resource reference.
                titleBackground.setBackgroundResource(ta.getResourceId(index, R.color.mainColor));
            }
        }
        // Returns the TypedArray to the system pool; it must not be read after this.
        ta.recycle();
    }

    // Swallows a touch-down that follows the previous one within 500 ms.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if ((ev.getActionMasked() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            // lastClickTime is updated on every down, swallowed or not: downs at 1000, 1400 and
            // 1800 ms let only the first through, since each 400 ms gap is measured from the
            // previous down.
            boolean isFastClicks = System.currentTimeMillis() - lastClickTime < 500;
            lastClickTime = System.currentTimeMillis();
            // Returning true without calling super keeps the down from the buttons, so that
            // gesture produces no click.
            return isFastClicks ? true : super.dispatchTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    public int getLeftVisibility(){
        return leftButton.getVisibility();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch checks its listener for null, so a button without a listener does nothing
        // when tapped.
        if(id == R.id.title_left) {
            if(leftListener != null){
                leftListener.onClick(v);
            }
        } else if(id == R.id.title_right) {
            if(rightListener != null){
                rightListener.onClick(v);
            }
        } else if(id == R.id.title_left_web_close) {
            if(webCloseListener != null){
                webCloseListener.onClick(v);
            }
        }
    }

    public void setRightTag(String tag) {
        // Stored under the R.id.flurryId key, so the button's plain tag and other keyed tags are
        // left alone.
        rightButton.setTag(R.id.flurryId, tag);
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setRightIconText(String title) {
        rightButton.setText(title);
    }

    public void setLeftIcon(int resId){
        leftButton.setBackgroundResource(resId);
    }

    public void setRightIcon(int resId){
        rightButton.setBackgroundResource(resId);
    }

    public void setLeftListener(TitleClickListener listener){
        this.leftListener = listener;
    }

    public void setRightListener(TitleClickListener listener){
        this.rightListener = listener;
    }

    public void setWebCloseListener(TitleClickListener listener){
        this.webCloseListener = listener;
    }

    public void setLeftVisibility(boolean visible){
        if(visible){
            leftButton.setVisibility(VISIBLE);
        }else {
            leftButton.setVisibility(INVISIBLE);
        }
    }

    public void setRightEnable(boolean enable) {
        rightButton.setEnabled(enable);
        // Disabling also drops alpha to 0.5 so the button looks inactive; enabling restores full
        // opacity.
        if (enable) {
            rightButton.setAlpha(1f);
        } else {
            rightButton.setAlpha(0.5f);
        }
    }

    public void setRightTextColor(int color) {
        rightButton.setTextColor(color);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setRightText(String string) {
        // The background is cleared so the text shows in place of an icon; setRightIcon puts an
        // icon back.
        rightButton.setBackground(null);
        rightButton.setText(string);
    }

    public void setRightVisibility(boolean visible) {
        if (visible) {
            rightButton.setVisibility(VISIBLE);
        } else {
            rightButton.setVisibility(INVISIBLE);
        }
    }

    public void setWebCloseVisibility(boolean visible) {
        if (visible) {
            webCloseButton.setVisibility(VISIBLE);
        } else {
            webCloseButton.setVisibility(INVISIBLE);
        }
    }

    public void setTitleBackgroundColor(int color){
        titleBackground.setBackgroundColor(color);
    }
}
