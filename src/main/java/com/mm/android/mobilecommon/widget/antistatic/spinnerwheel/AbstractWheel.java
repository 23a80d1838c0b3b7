/*
 * Shows a window of rows centred on the current item in a vertical LinearLayout, taking every row
 * from the adapter. Each setter that changes the adapter, row count, cyclic flag or current item
 * calls rebuild(), which throws away every child and builds the rows again. Touches share downY:
 * onInterceptTouchEvent takes over a drag once it passes half a row, so plain taps still reach the
 * row click listeners. onTouchEvent turns the drag distance on release into a whole-row step
 * through setCurrentItem. Change listeners are told only after the new rows are built.
 */
package com.mm.android.mobilecommon.widget.antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: shows the current item in the middle of visibleItems rows. Dragging moves by
 * whole rows, tapping a row above or below selects it. Cyclic wheels wrap around.
 */
public class AbstractWheel extends LinearLayout {
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 3;
    private boolean cyclic;
    private Interpolator interpolator;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private float downY;

    public AbstractWheel(Context context) {
        this(context, null);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.viewAdapter = adapter;
        rebuild();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        rebuild();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int count() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        int count = count();
        if (count == 0) {
            return;
        }
        // An index out of range on a non-cyclic wheel is ignored without notifying anyone.
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into 0..count-1 for negative values as well: with count 5, index -1 gives (−1
            // + 5) % 5 = 4 and index 7 gives 2.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuild();
            // Loops over a copy, so a listener may add or remove listeners during its callback
            // without breaking the loop.
            for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
                l.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addOnWheelChangedListener(OnWheelChangedListener listener) {
        addChangingListener(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private void rebuild() {
        removeAllViews();
        int count = count();
        if (count == 0) {
            return;
        }
        // Rows run from -half to half, so there are 2*half+1 of them: 3 gives 3 rows, but an even
        // 4 also gives 5.
        int half = visibleItems / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = currentItem + offset;
            if (cyclic) {
                index = ((index % count) + count) % count;
            }
            // An index outside the items (non-cyclic edges), or a null view from the adapter,
            // becomes a blank View. This keeps the current item in the middle row.
            View row = (index >= 0 && index < count) ? viewAdapter.getItem(index, null, this) : null;
            if (row == null) {
                row = new View(getContext());
            }
            row.setAlpha(offset == 0 ? 1f : 0.4f);
            // Uses the unwrapped index; setCurrentItem wraps it on a cyclic wheel and ignores it
            // otherwise.
            final int target = currentItem + offset;
            if (offset != 0) {
                row.setOnClickListener(v -> setCurrentItem(target, true));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Records the down position here as well, because once the drag is intercepted
            // onTouchEvent never sees that ACTION_DOWN.
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return Math.abs(ev.getY() - downY) > rowHeight() / 2f;
        }
        return false;
    }

    private int rowHeight() {
        // Clamped to at least 1 row and 1 pixel, so the division in onTouchEvent cannot divide by
        // zero. For example, a height of 300 with 3 rows gives 100.
        int rows = Math.max(1, getChildCount());
        return Math.max(1, getHeight() / rows);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Dragging up is positive and moves to higher indexes: 250 px up with 100 px rows
                // gives Math.round(2.5) = 3 rows.
                int rows = Math.round((downY - event.getY()) / rowHeight());
                if (rows != 0) {
                    setCurrentItem(currentItem + rows, true);
                }
                return true;
            default:
                return true;
        }
    }
}
