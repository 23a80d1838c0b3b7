/*
 * Tracks which list positions are swiped open, independently of which row views currently show
 * them. initialize hooks a row's SwipeLayout, storing a mutable one-element position array as its
 * tag and registering a listener that updates openPositions. The adapter calls updateConvertView
 * when a recycled view is rebound, which rewrites that position and reapplies the stored state.
 * openItem and closeItem change the set directly and then move any view currently showing that
 * position. setMode resets everything.
 */
package com.mm.android.mobilecommon.widget.swipe.implments;

import android.view.View;

import com.mm.android.mobilecommon.widget.swipe.SwipeLayout;
import com.mm.android.mobilecommon.widget.swipe.interfaces.SwipeStateListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps which rows of a list are swiped open, across view recycling. In Single mode opening a row
 * closes the others. The adapter (listener) names the SwipeLayout id of each row and, when it is a
 * SwipeStateListener, is told of every open and close.
 */
public class SwipeItemMangerImpl {

    /**
     * Single keeps at most one position open through the UI callbacks and openItem; Multiple lets
     * any number stay open.
     */
    public enum Mode {
        Single, Multiple
    }

    /** What a swipe adapter offers; adapters override the members they use. */
    public interface SwipeItemManagerListener {
        /**
         * The only member without a default: each row must name the id of its SwipeLayout, looked
         * up with findViewById.
         */
        int getSwipeLayoutId(int position);

        default void addSwipeLayout(SwipeLayout layout) {
        }

        default void removeSwipeLayout(SwipeLayout layout) {
        }

        default void setMode(Mode mode) {
        }

        default Mode getMode() {
            return Mode.Single;
        }

        default void openItem(int position) {
        }

        default void closeItem(int position) {
        }

        default void closeItemAnimated(int position) {
        }

        default boolean isOpen(int position) {
            return false;
        }

        default boolean isItemOpen(int position) {
            return isOpen(position);
        }

        default void unbindItem(int position) {
        }

        default List<Integer> getOpenPositions() {
            return new ArrayList<>();
        }

        default List<SwipeLayout> getOpenLayouts() {
            return new ArrayList<>();
        }
    }

    /**
     * Supplies layout ids and, when it also implements SwipeStateListener, receives open and close
     * notifications.
     */
    private final SwipeItemManagerListener adapter;
    private Mode mode = Mode.Single;
    /**
     * The source of truth for restoring state onto recycled views; holds positions, not views.
     */
    private final Set<Integer> openPositions = new HashSet<>();
    /**
     * Every SwipeLayout ever initialized or added; entries are never removed except by
     * removeSwipeLayout.
     */
    private final Set<SwipeLayout> layouts = new HashSet<>();

    public SwipeItemMangerImpl(SwipeItemManagerListener adapter) {
        this.adapter = adapter;
    }

    /**
     * Clears positions first, so the onClose callbacks fired by the unanimated closes remove
     * positions that are already gone.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        openPositions.clear();
        for (SwipeLayout l : new ArrayList<>(layouts)) {
            l.close(false);
        }
    }

    public Mode getMode() {
        return mode;
    }

    private SwipeLayout findLayout(View row, int position) {
        View v = row.findViewById(adapter.getSwipeLayoutId(position));
        return v instanceof SwipeLayout ? (SwipeLayout) v : null;
    }

    /** A new row view: hooks its SwipeLayout to this manager. */
    public void initialize(View row, int position) {
        final SwipeLayout layout = findLayout(row, position);
        if (layout == null) {
            return;
        }
        // An int[] rather than an Integer so updateConvertView can change the position in place
        // and the listener below, bound once, reads the current value.
        final int[] pos = {position};
        layout.setTag(pos);
        layout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onOpen(SwipeLayout l) {
                int p = ((int[]) l.getTag())[0];
                // Closing the others is animated, and each close fires their onClose, which
                // removes their positions; the clear afterwards also drops positions whose views
                // are off screen.
                if (mode == Mode.Single) {
                    for (SwipeLayout other : new ArrayList<>(layouts)) {
                        if (other != l && other.isOpen()) {
                            other.close();
                        }
                    }
                    openPositions.clear();
                }
                openPositions.add(p);
                if (adapter instanceof SwipeStateListener) {
                    ((SwipeStateListener) adapter).onLayoutOpened(p, l);
                    ((SwipeStateListener) adapter).onSwipeOpened(p, l);
                }
            }

            @Override
            public void onClose(SwipeLayout l) {
                int p = ((int[]) l.getTag())[0];
                openPositions.remove(p);
                if (adapter instanceof SwipeStateListener) {
                    ((SwipeStateListener) adapter).onLayoutClosed(p, l);
                    ((SwipeStateListener) adapter).onSwipeClosed(p, l);
                }
            }
        });
        layouts.add(layout);
        // A brand-new layout is closed, so close(false) fires nothing, while open(false) fires
        // onOpen and runs the Single-mode closing.
        apply(layout, position);
    }

    public void initView(View row, int position) {
        initialize(row, position);
    }

    /** A recycled row view now shows position: its open state follows that position. */
    public void updateConvertView(View row, int position) {
        SwipeLayout layout = findLayout(row, position);
        if (layout == null) {
            return;
        }
        // A tag of another type means this view was never initialized, so it is hooked up now
        // instead of being rebound.
        if (layout.getTag() instanceof int[]) {
            ((int[]) layout.getTag())[0] = position;
            apply(layout, position);
        } else {
            initialize(row, position);
        }
    }

    public void updateView(View row, int position) {
        updateConvertView(row, position);
    }

    /**
     * open(false) or close(false) snaps without animation and fires callbacks only when the view's
     * own flag flips. Example: a view last open at position 2, rebound to closed position 5, fires
     * onClose for position 5, which is already absent.
     */
    private void apply(SwipeLayout layout, int position) {
        if (openPositions.contains(position)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
    }

    public void addSwipeLayout(SwipeLayout layout) {
        layouts.add(layout);
    }

    public void removeSwipeLayout(SwipeLayout layout) {
        layouts.remove(layout);
    }

    /**
     * Linear search over all layouts; returns the first whose tag points at position, or null when
     * that position is off screen.
     */
    private SwipeLayout layoutAt(int position) {
        for (SwipeLayout l : layouts) {
            if (l.getTag() instanceof int[] && ((int[]) l.getTag())[0] == position) {
                return l;
            }
        }
        return null;
    }

    /**
     * When a view shows the position, its open(false) fires onOpen, which in Single mode also
     * closes other open views and clears then re-adds the position.
     */
    public void openItem(int position) {
        if (mode == Mode.Single) {
            openPositions.clear();
        }
        openPositions.add(position);
        SwipeLayout l = layoutAt(position);
        if (l != null) {
            l.open(false);
        }
    }

    public void closeItem(int position) {
        // Set has only remove(Object), so the int is boxed and removed by value.
        openPositions.remove(position);
        SwipeLayout l = layoutAt(position);
        if (l != null) {
            l.close(false);
        }
    }

    public void closeItemAnimated(int position) {
        openPositions.remove(position);
        SwipeLayout l = layoutAt(position);
        if (l != null) {
            l.close(true);
        }
    }

    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    public boolean isItemOpen(int position) {
        return isOpen(position);
    }

    /** The row at position is no longer shown: it is forgotten as open. */
    public void unbindItem(int position) {
        openPositions.remove(position);
    }

    /**
     * A copy in no defined order, since the backing set is a HashSet.
     */
    public List<Integer> getOpenPositions() {
        return new ArrayList<>(openPositions);
    }

    /**
     * Reads each view's own flag rather than openPositions, so it reports only views on screen.
     */
    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> open = new ArrayList<>();
        for (SwipeLayout l : layouts) {
            if (l.isOpen()) {
                open.add(l);
            }
        }
        return open;
    }
}
