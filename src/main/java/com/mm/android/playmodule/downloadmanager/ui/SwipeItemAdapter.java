/*
 * Abstract list adapter for rows that swipe open. Each swipe-manager method it implements forwards
 * to a SwipeItemMangerImpl built with this adapter as listener. It also tracks one open row itself
 * through onSwipeOpened and onSwipeClosed, which closeOpenItem and the row click handler use. Its
 * list is split by insertOffset: append inserts each batch at that index and moves it forward, so
 * appended items stay ahead of items added through setItems. getView wires swipe state and the row
 * click, then leaves content to bindView.
 */
package com.mm.android.playmodule.downloadmanager.ui;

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

abstract class SwipeItemAdapter<T> extends BaseAdapter
        implements SwipeStateListener, SwipeRevealListener, SwipeItemMangerImpl.SwipeItemManagerListener {

    private final int layoutResId;

    /**
     * The caller's list is kept, not copied, so every change here also changes it.
     */
    private final List<T> items;

    private final SwipeItemMangerImpl swipeManager = new SwipeItemMangerImpl(this);

    final Context context;

    private ItemClickListener listener;

    private SwipeItemAdapter(int layoutResId, List<T> items, Context context) {
        this.items = items;
        this.layoutResId = layoutResId;
        this.context = context;
        this.notifyDataSetChanged();
    }

    SwipeItemAdapter(int layoutResId, List<T> items, Context context, ItemClickListener listener) {
        this(layoutResId, items, context);
        this.listener = listener;
    }

    private void addAllItems(List<T> items) {
        this.items.addAll(items);
    }

    // 正在打开的区域
    private int openPosition = -1;

    /**
     * Last layout reported open; it is not cleared on close, so it is read only while openPosition
     * is not -1.
     */
    private SwipeLayout openedLayout;

    private boolean hasOpenItem() {
        return openPosition != -1;
    }

    @Override
    public void addSwipeLayout(SwipeLayout layout) {
        swipeManager.addSwipeLayout(layout);
    }

    @Override
    public void removeSwipeLayout(SwipeLayout layout) {
        swipeManager.removeSwipeLayout(layout);
    }

    @Override
    public void setMode(SwipeItemMangerImpl.Mode mode) {
        swipeManager.setMode(mode);
    }

    @Override
    public void openItem(int position) {
        swipeManager.openItem(position);
    }

    @Override
    public void closeItem(int position) {
        swipeManager.closeItem(position);
    }

    @Override
    public void closeItemAnimated(int position) {
        swipeManager.closeItemAnimated(position);
    }

    @Override
    public boolean isOpen(int position) {
        return swipeManager.isOpen(position);
    }

    @Override
    public SwipeItemMangerImpl.Mode getMode() {
        return swipeManager.getMode();
    }

    @Override
    public List<Integer> getOpenPositions() {
        return swipeManager.getOpenPositions();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return swipeManager.getOpenLayouts();
    }

    /**
     * Closing a row other than the tracked one leaves the tracking unchanged.
     */
    @Override
    public void onSwipeClosed(int position, SwipeLayout layout) {
        if (openPosition == position) {
            openPosition = -1;
        }
    }

    @Override
    public void onSwipeOpened(int position, SwipeLayout layout) {
        openPosition = position;
        openedLayout = layout;
    }

    public void setItemListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Removing inside the appended prefix shifts the offset back, e.g. [x, y, a] with offset 2
     * becomes [y, a] with offset 1.
     */
    public void removeItem(int position) {
        items.remove(position);
        if (position < insertOffset) {
            insertOffset--;
        }
    }

    public void removeItems(List<T> items) {
        // The prefix is counted before removal, since removeAll shifts indices; matching uses
        // equals, and every equal item is removed.
        for (int i = insertOffset - 1; i >= 0; i--) {
            if (items.contains(this.items.get(i))) {
                insertOffset--;
            }
        }
        this.items.removeAll(items);
    }

    /**
     * Count of items at the head that came from append, kept between 0 and the list size. Example:
     * setItems [a, b] leaves 0; append [x, y] gives [x, y, a, b] and 2; append [z] gives [x, y, z,
     * a, b] and 3.
     */
    private int insertOffset;

    public void append(List<T> items) {
        this.items.addAll(insertOffset, items);
        insertOffset += items.size();
    }

    public void setItems(List<T> items) {
        // Passing the held list itself is ignored, since clearing first would empty the source
        // before the copy.
        if (items != this.items) {
            clear();
            addAllItems(items);
        }
    }

    public List<T> getItems() {
        return items;
    }

    public void clear() {
        items.clear();
        insertOffset = 0;
    }

    /**
     * 如果有opened item, 返回true. 关闭成功
     */
    public boolean closeOpenItem() {
        boolean opened = hasOpenItem();
        if (opened) {
            // Both the remembered layout and the manager close the row, and tracking is reset here
            // without waiting for onSwipeClosed.
            openedLayout.close();
            swipeManager.closeItemAnimated(openPosition);
            openPosition = -1;
        }
        return opened;
    }

    protected abstract void bindView(ViewHolder holder, T item, int position, ViewGroup parent);

    protected abstract boolean isSwipeEnabled(int position);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New views go through initView, and recycled ones through updateView with the new
        // position.
        if (convertView == null) {
            holder = ViewHolder.get(layoutResId, null, context, parent);
            swipeManager.initView(holder.getRootView(), position);
        } else {
            holder = ViewHolder.get(layoutResId, convertView, context, parent);
            swipeManager.updateView(holder.getRootView(), position);
        }
        final SwipeLayout swipeLayout = (SwipeLayout) holder.getRootView().findViewById(getSwipeLayoutId(position));
        if (swipeLayout != null) {
            boolean swipeEnabled = isSwipeEnabled(position);
            swipeLayout.setSwipeEnabled(isSwipeEnabled(position));
            // A row whose swipe is disabled is closed if the manager still has it open.
            if (!swipeEnabled && swipeManager.isOpen(position)) {
                swipeManager.closeItem(position);
            }
            // The first child is the click target: the listener gets the clicked view's id, event
            // code 0 and the position, then the row closes and tracking resets.
            View clickView = swipeLayout.getChildAt(0);
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemAction(v.getId(), 0, position);
                    }
                    swipeLayout.close();
                    closeItem(position);
                    openPosition = -1;
                }
            });
        }

        // Content is bound last, for every row, new or recycled.
        bindView(holder, getItem(position), position, parent);

        return holder.getRootView();
    }

    /**
     * Receives row clicks; this adapter always passes event code 0.
     */
    public interface ItemClickListener {

        void onItemAction(int viewId, int eventCode, int position);
    }
}
