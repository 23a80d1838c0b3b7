package com.mm.android.messagemodule.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Pager that holds only the shown page: showing another page destroys the one before, and no
 * neighbouring page is made. Pages change only from code, at the next layout (as a ViewPager's do,
 * so the pages an activity restores are found again).
 */
public class ViewPagerNoCache extends FrameLayout {
    private PagerAdapter adapter;
    private int current = -1;
    private int shown = -1;
    private Object page;

    public ViewPagerNoCache(Context context) {
        super(context);
    }

    public ViewPagerNoCache(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        current = item;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adapter != null && current != shown) {
            adapter.startUpdate(this);
            if (page != null) {
                adapter.destroyItem(this, shown, page);
            }
            shown = current;
            page = adapter.instantiateItem(this, shown);
            adapter.setPrimaryItem(this, shown, page);
            adapter.finishUpdate(this);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("view", super.onSaveInstanceState());
        state.putParcelable("pages", adapter.saveState());
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(((Bundle) state).getParcelable("view"));
        adapter.restoreState(((Bundle) state).getParcelable("pages"), getContext().getClassLoader());
    }
}
