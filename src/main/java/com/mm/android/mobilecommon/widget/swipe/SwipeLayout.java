/*
 * Turns a FrameLayout into a swipeable list row whose last child slides left by up to the width of
 * child 0. onInterceptTouchEvent records the down point and decides when to take the gesture.
 * onTouchEvent then follows the finger and, on release, settles the row through open() or close().
 * Those two methods are the only places the open flag changes and listeners are told. onLayout
 * pins child 0 to the right edge, drawChild hides it while the front sits at 0, and a tap on a
 * closed row is passed to the enclosing AdapterView as an item click.
 */
package com.mm.android.mobilecommon.widget.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that slides open to the left: the last child is the front (surface) view, child 0 the
 * actions behind it on the right, drawn only while the front is moved aside. Dragging left past half
 * the actions' width opens it, right closes it.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Called once per state change, not per frame: open() and close() fire only when the open flag
     * actually flips.
     */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    /**
     * Iterated over a copy, so a listener may add or remove listeners from inside its callback
     * without breaking the loop.
     */
    private final List<SwipeListener> listeners = new ArrayList<>();
    private boolean swipeEnabled = true;
    private boolean open;
    /**
     * Down point of the current gesture, shared by onInterceptTouchEvent and onTouchEvent;
     * onTouchEvent resets only downX, so downY keeps the value recorded at interception.
     */
    private float downX;
    private float downY;
    private boolean dragging;
    /**
     * Platform distance a finger may move before the movement counts as a drag or stops counting
     * as a tap.
     */
    private final int touchSlop;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * The last child is the topmost one FrameLayout draws, which is why it serves as the front;
     * with no children this is null and every caller skips the movement.
     */
    private View surface() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    /**
     * With fewer than two children there is nothing to reveal and the slide range collapses to 0,
     * so the row can never move.
     */
    private int revealWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    public void open() {
        open(true);
    }

    /**
     * The flag and callbacks change at once even when animated, so isOpen() is already true while
     * the 200 ms slide is still running.
     */
    public void open(boolean animated) {
        View s = surface();
        if (s != null) {
            if (animated) {
                s.animate().translationX(-revealWidth()).setDuration(200).start();
            } else {
                s.setTranslationX(-revealWidth());
            }
        }
        if (!open) {
            open = true;
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onOpen(this);
            }
        }
    }

    public void close() {
        close(true);
    }

    public void close(boolean animated) {
        View s = surface();
        if (s != null) {
            if (animated) {
                s.animate().translationX(0).setDuration(200).start();
            } else {
                s.setTranslationX(0);
            }
        }
        if (open) {
            open = false;
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onClose(this);
            }
        }
    }

    /**
     * FrameLayout first lays every child out at the left; child 0 is then moved flush to the right
     * edge at full height. The coordinates are relative to this view, hence right - left.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View back = getChildAt(0);
            int w = back.getMeasuredWidth();
            back.layout(right - left - w, 0, right - left, bottom - top);
        }
    }

    /**
     * getChildCount() > 1 guarantees surface() is non-null here; any non-zero offset, even during
     * a drag, makes the actions visible.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Closed, the actions are not drawn: only the front shows, whatever its background.
        if (getChildCount() > 1 && child == getChildAt(0) && surface().getTranslationX() == 0) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While closed the actions behind the row are covered, so a touch goes to the row itself,
        // unless it lands on a button of the front view; the row takes that over once it becomes a drag.
        if (!open && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            // Taking the gesture here sends the whole sequence to onTouchEvent, where the tap
            // check and drag run; a clickable child under the finger instead keeps its own click.
            // This branch runs before the swipeEnabled check.
            return !clickableAt(surface(), ev.getX() + getScrollX(), ev.getY() + getScrollY());
        }
        if (!swipeEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The movement counts as a drag only when it is horizontal: beyond the slop and
                // larger than the vertical movement, so vertical list scrolling is left alone.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Stops the list and other ancestors from stealing the rest of the gesture for
                    // scrolling once the row has claimed it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        View s = surface();
        switch (ev.getActionMasked()) {
            // Returning true here is what makes the rest of the gesture arrive at this view.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (s != null) {
                    // Movement is measured from where the front rested at the down point and
                    // clamped to [-revealWidth, 0]. Example: width 120, open, finger 50 right
                    // gives -120 + 50 = -70.
                    float base = open ? -revealWidth() : 0;
                    float x = Math.max(-revealWidth(), Math.min(0, base + ev.getX() - downX));
                    s.setTranslationX(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap on a closed row is the list's item click.
                if (!open && Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
                    performItemClick();
                }
            // ACTION_UP falls through to here after the tap check, so both release and cancel
            // settle the row.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Opens when more than half the width is uncovered. Example with width 120: at -70
                // the uncovered part is 70 > 60, so it opens; at -40 it is 40, so it closes.
                if (s != null && -s.getTranslationX() > revealWidth() / 2f) {
                    open();
                } else {
                    close();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * x and y are in the coordinate space of view's parent; getX and getY include translation, so
     * a slid front is hit where it is drawn.
     */
    private static boolean clickableAt(View view, float x, float y) {
        if (view == null || view.getVisibility() != View.VISIBLE || x < view.getX() || y < view.getY()
                || x >= view.getX() + view.getWidth() || y >= view.getY() + view.getHeight()) {
            return false;
        }
        if (view.isClickable() || view.isLongClickable()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                // Converts the point into the group's own space by removing its offset and adding
                // its scroll, then tries children from the topmost drawn downward.
                if (clickableAt(group.getChildAt(i), x - view.getX() + group.getScrollX(), y - view.getY() + group.getScrollY())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks up until the parent is an AdapterView, so row ends as that list's direct child, which
     * is what getPositionForView expects; if no AdapterView is found, nothing happens.
     */
    private void performItemClick() {
        View row = this;
        ViewParent parent = getParent();
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(row);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        }
    }
}
