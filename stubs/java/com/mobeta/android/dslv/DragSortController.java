// Stand-in for DragSortListView (com.mobeta.android.dslv, bauerca/drag-sort-listview), which can't be had here
// (not on Maven Central): starts a drag when a row is touched on its drag handle, shows the row
// lifted (in the background colour) while it moves, and drops it on the row under the finger.
package com.mobeta.android.dslv;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Starts a drag only on ACTION_DOWN over the handle, moves the touched row itself by a vertical
 * translation, and on ACTION_UP passes the row under the finger to drop. The library instead draws
 * a bitmap copy of the row as the floating view and shifts the other rows aside while dragging;
 * this stub changes the real row in place and moves nothing else.
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {
    private final DragSortListView listView;
    private int dragHandleId;
    private int backgroundColor;
    private int dragFrom = -1;
    private View dragged;
    private android.graphics.drawable.Drawable savedBackground;

    public DragSortController(DragSortListView listView) {
        this.listView = listView;
    }

    public void setDragHandleId(int id) {
        this.dragHandleId = id;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    private boolean onHandle(View row, int x, int y) {
        if (dragHandleId == 0) {
            return true;
        }
        View handle = row.findViewById(dragHandleId);
        if (handle == null) {
            return false;
        }
        Rect r = new Rect();
        handle.getHitRect(r);
        View parent = (View) handle.getParent();
        while (parent != null && parent != row) {
            r.offset(parent.getLeft(), parent.getTop());
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        return r.contains(x - row.getLeft(), y - row.getTop());
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (!listView.isDragEnabled()) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                int position = listView.pointToPosition(x, y);
                if (position == DragSortListView.INVALID_POSITION) {
                    return false;
                }
                View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
                if (row != null && onHandle(row, x, y)) {
                    dragFrom = position;
                    dragged = onCreateFloatView(position);
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragFrom >= 0 && dragged != null) {
                    dragged.setTranslationY(y - (dragged.getTop() + dragged.getHeight() / 2f));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP: {
                if (dragFrom < 0) {
                    return false;
                }
                int to = listView.pointToPosition(x, y);
                if (to == DragSortListView.INVALID_POSITION) {
                    to = y < 0 ? 0 : listView.getCount() - 1;
                }
                int from = dragFrom;
                endDrag();
                listView.drop(from, to);
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return false;
            default:
                return false;
        }
    }

    private void endDrag() {
        if (dragged != null) {
            onDestroyFloatView(dragged);
        }
        dragged = null;
        dragFrom = -1;
    }

    @Override
    public View onCreateFloatView(int position) {
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row != null) {
            savedBackground = row.getBackground();
            row.setBackgroundColor(backgroundColor);
            row.setAlpha(0.8f);
        }
        return row;
    }

    @Override
    public void onDestroyFloatView(View floatView) {
        floatView.setTranslationY(0);
        floatView.setAlpha(1f);
        floatView.setBackground(savedBackground);
    }
}
