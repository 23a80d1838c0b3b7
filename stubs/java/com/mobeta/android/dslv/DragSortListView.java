// Stand-in for DragSortListView (com.mobeta.android.dslv, bauerca/drag-sort-listview), which can't be had here
// (not on Maven Central): a ListView whose rows can be dragged to a new place; the
// controller set as its touch listener tracks the drag, and the drop listener is told from and to.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface FloatViewManager {
        View onCreateFloatView(int position);

        void onDestroyFloatView(View floatView);
    }

    private DropListener dropListener;
    private FloatViewManager floatViewManager;
    private boolean dragEnabled = true;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    public void setFloatViewManager(FloatViewManager manager) {
        this.floatViewManager = manager;
    }

    public FloatViewManager getFloatViewManager() {
        return floatViewManager;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /** Ends a drag: a row moved from one position to another is reported to the drop listener. */
    public void drop(int from, int to) {
        if (dropListener != null && from != to && from >= 0 && to >= 0) {
            dropListener.drop(from, to);
        }
    }
}
