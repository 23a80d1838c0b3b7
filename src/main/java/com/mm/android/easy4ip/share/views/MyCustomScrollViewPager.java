package com.mm.android.easy4ip.share.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The main screen's page container. Pages change through the tab bar only: swiping is off unless
 * setScrollable(true) turns it on.
 */
public class MyCustomScrollViewPager extends ViewPager {
    private boolean scrollable = false;

    public MyCustomScrollViewPager(Context context) {
        super(context);
    }

    public MyCustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
