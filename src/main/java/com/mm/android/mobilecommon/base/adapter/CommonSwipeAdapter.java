/*
 * Base ListView adapter whose rows can be swiped open to reveal an action. getView gets a holder
 * for one fixed layout and registers a new row with the swipe manager or re-points a recycled one
 * to its new position. It then turns swiping on or off for that position, wires the revealed
 * action's click and lets the subclass fill the row through convert. Open and close callbacks keep
 * openedPosition and openedLayout on the most recently opened row, so closeOpenItem can shut it.
 * Item lists work as in the plain list adapter, with inserted batches kept ahead of appended items
 * by insertIndex.
 */
package com.mm.android.mobilecommon.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.widget.swipe.SwipeLayout;
import com.mm.android.mobilecommon.widget.swipe.implments.SwipeItemMangerImpl;
import com.mm.android.mobilecommon.widget.swipe.interfaces.SwipeRevealListener;
import com.mm.android.mobilecommon.widget.swipe.interfaces.SwipeStateListener;

import java.util.List;

public abstract class CommonSwipeAdapter<T> extends BaseAdapter implements SwipeStateListener, SwipeRevealListener, SwipeItemMangerImpl.SwipeItemManagerListener {
    /**
     * Boundary between items placed by insertItems at the front and those added at the end;
     * clearItems resets it to 0.
     */
    private int insertIndex;
    private SwipeLayout openedLayout;
    protected Context context;
    private int layoutId;
    private OnChildClickListener listener;
    /**
     * -1 means no row is recorded as open; hasOpenedItem tests exactly this.
     */
    private int openedPosition = -1;
    protected List<T> items;
    /**
     * Built with this adapter as its host; the mode, open, close and layout-registration overrides
     * below forward to it.
     */
    protected SwipeItemMangerImpl swipeManager = new SwipeItemMangerImpl(this);

    public interface OnChildClickListener {
        void onChildClick(int viewId, int index, int position);
    }

    public abstract void convert(ViewHolder viewHolder, T t, int position, ViewGroup viewGroup);

    public abstract boolean isSwipeEnabled(int position);

    public CommonSwipeAdapter(int layoutId, List<T> list, Context context) {
        this.items = list;
        this.layoutId = layoutId;
        this.context = context;
        notifyDataSetChanged();
    }

    public CommonSwipeAdapter(int layoutId, List<T> items, Context context, OnChildClickListener listener) {
        this(layoutId, items, context);
        this.listener = listener;
    }

    private boolean hasOpenedItem() {
        return this.openedPosition != -1;
    }

    @Override
    public void onLayoutClosed(int position, SwipeLayout swipeLayout) {
        // Only the recorded row clears the record, so a different row closing does not forget the
        // one still open.
        if (this.openedPosition == position) {
            this.openedPosition = -1;
        }
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMode(SwipeItemMangerImpl.Mode mode) {
        this.swipeManager.setMode(mode);
    }

    @Override
    public void addSwipeLayout(SwipeLayout swipeLayout) {
        this.swipeManager.addSwipeLayout(swipeLayout);
    }

    public void insertItems(List<T> list) {
        this.items.addAll(this.insertIndex, list);
        // Example: with insertIndex 1, inserting [x, y] puts them at positions 1 and 2 and moves
        // the index to 3.
        this.insertIndex += list.size();
    }

    @Override
    public void onLayoutOpened(int position, SwipeLayout swipeLayout) {
        this.openedPosition = position;
        this.openedLayout = swipeLayout;
    }

    @Override
    public void removeSwipeLayout(SwipeLayout swipeLayout) {
        this.swipeManager.removeSwipeLayout(swipeLayout);
    }

    public void appendItems(List<T> list) {
        // No null check here, unlike the plain list adapter, so a null list reaches addAll
        // directly.
        this.items.addAll(list);
    }

    public void removeItems(List<T> list) {
        // Before removal, counts matching entries inside the inserted range so insertIndex still
        // marks the boundary afterwards.
        for (int k = Math.min(this.insertIndex, this.items.size()) - 1; k >= 0; k--) {
            if (list.contains(this.items.get(k))) {
                this.insertIndex--;
            }
        }
        this.items.removeAll(list);
    }

    @Override
    public void unbindItem(int position) {
        this.swipeManager.unbindItem(position);
    }

    public void replaceItems(List<T> list) {
        if (list != this.items) {
            clearItems();
            appendItems(list);
        }
    }

    @Override
    public void openItem(int position) {
        this.swipeManager.openItem(position);
    }

    @Override
    public List<Integer> getOpenPositions() {
        return this.swipeManager.getOpenPositions();
    }

    @Override
    public void closeItem(int position) {
        this.swipeManager.closeItem(position);
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return this.swipeManager.getOpenLayouts();
    }

    @Override
    public boolean isItemOpen(int position) {
        return this.swipeManager.isItemOpen(position);
    }

    @Override
    public int getCount() {
        // A null list reads as empty.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public T getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        View rowView;
        ViewHolder viewHolder;
        // A null view is a new row and is registered with the swipe manager; a recycled row is
        // re-pointed at its new position instead.
        if (view == null) {
            viewHolder = ViewHolder.get(this.layoutId, view, this.context, viewGroup);
            this.swipeManager.initialize(viewHolder.getRootView(), position);
        } else {
            viewHolder = ViewHolder.get(this.layoutId, view, this.context, viewGroup);
            this.swipeManager.updateConvertView(viewHolder.getRootView(), position);
        }
        rowView = viewHolder.getRootView();
        final SwipeLayout swipeLayout = (SwipeLayout) rowView.findViewById(getSwipeLayoutId(position));
        if (swipeLayout != null) {
            boolean enabled = isSwipeEnabled(position);
            swipeLayout.setSwipeEnabled(isSwipeEnabled(position));
            // A row that is open but no longer swipeable is closed so it does not stay revealed.
            if (!enabled && this.swipeManager.isItemOpen(position)) {
                this.swipeManager.closeItem(position);
            }
            // Clicks on child 0 (the action behind the row) report index 0 and the row position, then close the row
            // and drop the opened-position record.
            swipeLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonSwipeAdapter.this.listener != null) {
                        CommonSwipeAdapter.this.listener.onChildClick(view.getId(), 0, position);
                    }
                    swipeLayout.close();
                    CommonSwipeAdapter.this.closeItem(position);
                    CommonSwipeAdapter.this.openedPosition = -1;
                }
            });
        }
        // convert runs after the swipe setup, so anything it sets on the row is applied last.
        convert(viewHolder, getItem(position), position, viewGroup);
        return rowView;
    }

    @Override
    public SwipeItemMangerImpl.Mode getMode() {
        return this.swipeManager.getMode();
    }

    public void removeItem(int position) {
        this.items.remove(position);
        // Example: with insertIndex 3, removing position 1 leaves two inserted items, so the index
        // drops to 2; removing position 5 leaves it alone.
        if (position < this.insertIndex) {
            this.insertIndex--;
        }
    }

    public void clearItems() {
        this.items.clear();
        this.insertIndex = 0;
    }

    public List<T> getItems() {
        return this.items;
    }

    public boolean closeOpenItem() {
        // Returns whether a row was recorded as open; when one was, closes its layout, tells the
        // swipe manager and clears the record.
        boolean opened = hasOpenedItem();
        if (opened) {
            this.openedLayout.close();
            this.swipeManager.closeItem(this.openedPosition);
            this.openedPosition = -1;
        }
        return opened;
    }
}
