/*
 * A FrameLayout cell of a split video grid that turns touches into gestures and toggles between
 * filling the container and its own grid slot. It forwards window events through a child event
 * dispatcher. dispatchTouchEvent offers each event to the GestureHandler first. If that handler
 * claims a down, the rest of that touch is swallowed up to the next ACTION_UP. Otherwise the event
 * goes to the long-press timer, the GestureDetector and the child views. maximize and restore only
 * set a pending flag and send WINDOW_MAX or WINDOW_RESUME. The next onSizeChanged sends the
 * matching _END event and clears both flags. setMaximized, restoreNormal and reset do the layout;
 * they read the parent's size, so the parent must be a VideoView and the layout params must be
 * AbsoluteLayout.LayoutParams.
 */
package com.lorreno.videoview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

public abstract class AbstractCellWindow extends FrameLayout implements VideoWindow, GestureHandler.GestureCallback {

    private static final String TAG = "apptest.AbstractCellWin";
    private final GestureHandler listener;
    private final GestureDetector detector;
    private Player player;
    /**
     * Set by maximize() and cleared on the next size change; while set, double clicks are ignored.
     */
    private boolean maxPending = false;
    /**
     * Set by restore() and cleared on the next size change; while set, double clicks are ignored.
     */
    private boolean resumePending = false;
    /**
     * True from a down the GestureHandler claimed until the next ACTION_UP; while true, events
     * skip the long-press timer, the detector and the children.
     */
    private boolean touchHandled = false;
    private View coverView;
    private boolean maximized = false;
    private int winPos;
    /**
     * Raw screen position of the down that started the long-press timer, compared against later
     * moves in isDisableLongPress.
     */
    private float x;
    private float y;
    /**
     * Posts LONG_PRESS_MSG after 450 ms; if it is still queued when it fires, it calls
     * onGestureReset, which is empty here.
     */
    private final Handler longPressHandler = new LongPressHandler(this);
    private static final int LONG_PRESS_MSG = 6;
    /**
     * Zero means no double click has been accepted yet; otherwise it holds the wall-clock time in
     * ms of the last accepted one.
     */
    private long lastDbClickTime = 0;
    private ChildEventDispatcher dispatcher = new ChildEventDispatcher(this);
    /**
     * Static, so every window in the process draws IDs from the same counter.
     */
    private static int mWinIDCreator = 0; // 窗口ID生成器
    /**
     * Runs as a field initializer before the constructor body, so the constructor's log already
     * shows the counter one past this ID.
     */
    private int winID = generateWindowID();

    /**
     * Any event with two or more pointers drops the pending long press, so a pinch never fires it.
     */
    private void cancelLongPressOnMultiTouch(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            if (!AttributeUtils.isNull(longPressHandler)) {
                if (longPressHandler.hasMessages(LONG_PRESS_MSG)) {
                    longPressHandler.removeMessages(LONG_PRESS_MSG);
                }
            }
        }
    }

    /**
     * Down starts a 450 ms timer and records the position, a move past the threshold cancels it,
     * and up cancels it. The timer therefore fires only if the finger stays within about 17 px of
     * the start for 450 ms.
     */
    private void scheduleLongPress(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

        case MotionEvent.ACTION_MOVE:
            if (!AttributeUtils.isNull(longPressHandler)) {
                if (isDisableLongPress(event)) {
                    if (longPressHandler.hasMessages(LONG_PRESS_MSG)) {
                        longPressHandler.removeMessages(LONG_PRESS_MSG);
                    }
                }
            }
            break;
        case MotionEvent.ACTION_DOWN:
            // When a timer is already queued, its start point and delay are kept rather than
            // restarted.
            if (!longPressHandler.hasMessages(LONG_PRESS_MSG)) {
                Message msg = new Message();
                msg.what = LONG_PRESS_MSG;
                longPressHandler.sendMessageDelayed(msg, 450);
                x = event.getRawX();
                y = event.getRawY();
            }
            break;
        case MotionEvent.ACTION_UP:
            if (!AttributeUtils.isNull(longPressHandler)) {
                if (longPressHandler.hasMessages(LONG_PRESS_MSG)) {
                    longPressHandler.removeMessages(LONG_PRESS_MSG);
                }
            }
            break;
        default:
            break;
        }
    }

    // Moving farther than this squared distance cancels the pending long press
    private boolean isDisableLongPress(MotionEvent event) {
        float deltaX = event.getRawX() - x;
        float deltaY = event.getRawY() - y;
        // For example, deltaX 12 and deltaY 13 give 144 + 169 = 313 > 300, which cancels; 10 and
        // 10 give 200, which keeps the timer.
        return deltaX * deltaX + deltaY * deltaY > 300.0F;
    }

    private int generateWindowID() {
        // Post-increment: the first window gets 0, the next gets 1, and so on.
        int winID = mWinIDCreator;
        mWinIDCreator++;
        return winID;
    }

    /**
     * Only windows created afterwards restart from 0; existing windows keep their IDs.
     */
    static void resetWinIDCounter() {
        mWinIDCreator = 0;
    }

    public AbstractCellWindow(Context context) {
        super(context);
        Logger2.log(TAG, "resetWinID: mWinIDCreator == " + mWinIDCreator + " , mWinID == " + winID);
        listener = new GestureHandler(context, this);
        detector = new GestureDetector(context, listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // The GestureHandler sees every event first, including events later swallowed below.
        boolean result = !AttributeUtils.isNull(listener) ? listener.onTouchEvent(event) : false;
        cancelLongPressOnMultiTouch(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_POINTER_DOWN:
        case MotionEvent.ACTION_DOWN:
            if (result) {
                touchHandled = true;
            }
            break;
        case MotionEvent.ACTION_UP:
            // The claimed touch ends here, so the detector and children never receive this up.
            if (touchHandled) {
                touchHandled = false;
                return true;
            }
            break;
        default:
            break;
        }
        if (!touchHandled) {
            scheduleLongPress(event);
            if (detector != null) {
                detector.onTouchEvent(event);
            }
            // On a single-pointer up, the listener gets a zero-velocity fling with the lifting
            // event passed as both start and end.
            if (!AttributeUtils.isNull(listener) && event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {
                listener.onFling(event, event, 0.0F, 0.0F);
            }
            super.dispatchTouchEvent(event);
        }
        // Always reports the event consumed, so this window keeps receiving the rest of the
        // gesture whatever the children return.
        return true;
    }

    @Override
    public void onGestureReset() {
    }

    @Override
    public boolean onDoubleClick() {
        if (AttributeUtils.isNull(getVideoView())) {
            Logger2.log(TAG, "onDoubleClick returned: getVideoView == null");
        } else if (getVideoView().isFreezeMode()) {
            Logger2.log(TAG, "getVideoView().isFreezeMode() == true");
        } else if (maxPending || resumePending) {
            Logger2.log(TAG, "onDoubleClick: mNotifyMaxFlag == true || mNotifyResumeFlag == true");
        } else {
            long currTime = lastDbClickTime;
            // The very first double click only records its time and then toggles.
            if (currTime == 0) {
                lastDbClickTime = System.currentTimeMillis();
            } else {
                currTime = System.currentTimeMillis();
                if ((currTime - lastDbClickTime) < 1000) {
                    Logger2.log(TAG, "onDBCLick is too quick");
                    return true;
                }
                lastDbClickTime = System.currentTimeMillis();
            }
            WindowAnimator.animateWindowRefresh(this);
            if (isMaximized()) {
                restore();
            } else {
                maximize();
            }
        }
        return true;
    }

    @Override
    public void onZoom(float scale) {
    }

    @Override
    public void onZoomType(ZoomType zoomType) {
    }

    @Override
    public void onSelect(MotionEvent event) {
        dispatchWindowEvents(new EventID[] { EventID.WINDOW_SELECTED });
    }

    @Override
    public boolean onTranslate(float deltaFromX, float deltaFromY) {
        return false;
    }

    @Override
    public boolean onDrag(Direction direction) {
        return false;
    }

    @Override
    public boolean onDragStart(Direction direction) {
        return false;
    }

    @Override
    public boolean onDragEnd(Direction direction) {
        return false;
    }

    @Override
    public void assignPlayer(Player player) {
        this.player = player;
    }

    @Override
    public boolean hasPlayer() {
        return !AttributeUtils.isNull(getPlayer());
    }

    @Override
    public int getWinPos() {
        return winPos;
    }

    @Override
    public void setWinPos(int winPos) {
        this.winPos = winPos;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (maxPending) {
            dispatchWindowEvents(new EventID[] { EventID.WINDOW_MAX_END });
            maxPending = false;
            resumePending = false;
        } else if (resumePending) {
            dispatchWindowEvents(new EventID[] { EventID.WINDOW_RESUME_END });
            resumePending = false;
            maxPending = false;
        }
    }

    @Override
    public Player getPlayer() {
        return player;
    }

    @Override
    public void setPlayer(Player player) {
        this.player = player;
        if (player == null) {
            if (AttributeUtils.isNull(coverView)) {
                Logger2.log(TAG, "setPlayer returned: mCoverView == null");
            } else {
                coverView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isMaximized() {
        return maximized;
    }

    /**
     * 设置视频在窗口中的矩形大小以及位置
     */
    @Override
    public void setWindowRect(Rect rect) {
        // The rect's edges become x, y, width and height; for example, Rect(10, 20, 110, 80) gives
        // x 10, y 20, width 100 and height 60.
        AbsoluteLayout.LayoutParams st = (AbsoluteLayout.LayoutParams) getLayoutParams();
        if (AttributeUtils.isNull(st)) {
            Logger2.log(TAG, "setWindowRect: st == null");

            return;
        }
        //如果设置的窗口矩阵于当前相同则直接返回不进行更新
        if ((st.x == rect.left) && (st.y == rect.top) && (st.width == (rect.right - rect.left)) && (st.height == (rect.bottom - rect.top))) {
            return;
        }
        st.x = rect.left;
        st.y = rect.top;
        st.width = (rect.right - rect.left);
        st.height = (rect.bottom - rect.top);
        setLayoutParams(st);

    }

    @Override
    public void setWindowBorder(String color) {
        int borderSize = 0;
        if ((!isMaximized() && getVideoView().isWithBorder()) || getVideoView().isCorridorMode()) {
            borderSize = 2;
        }
        try {
            int border = Color.parseColor(color);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setStroke(borderSize, border);
            setBackgroundDrawable(drawable);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     *设置窗口为最大化，充满整个容器
     */
    @Override
    public void setMaximized() {
        // Fills the whole container from (0, 0).
        Rect rect = new Rect(0, 0, getVideoView().getWindowWidth(), getVideoView().getWindowHeight());
        maximized = true;
        bringToFront();
        setVisibility(View.VISIBLE);
        setWindowRect(rect);
        Logger2.log(TAG, "maximize: videoRect = " + rect.toString() + "winID = " + getWinID());
        // maximized is already true here, so the border width is 0 unless corridor mode is on.
        setWindowBorder(ColorTheme.maxedColor);
        setPadding(0, 0, 0, 0);
    }

    @Override
    public void maximize() {
        // Does nothing when already maximized; otherwise it only announces the request.
        if (!isMaximized()) {
            maxPending = true;
            dispatchWindowEvents(new EventID[] { EventID.WINDOW_MAX });
        }
    }

    /**
     *窗口从放大状态变为缩小状态
     */
    @Override
    public void restoreNormal() {
        // The container size is passed to SplitWindowLayout, which returns the slot for this
        // window's position.
        Rect rect = new Rect(0, 0, getVideoView().getWindowWidth(), getVideoView().getWindowHeight());
        maximized = false;
        // In freeze mode the current visibility is left alone.
        if (!getVideoView().isFreezeMode()) {
            setVisibility(View.VISIBLE);
        }
        Rect videoRect = SplitWindowLayout.getWindowRect(getWinPos(), rect);
        setWindowRect(videoRect);
        Logger2.log(TAG, "resume: videoRect = " + (videoRect == null ? "" : videoRect.toString() + "winID = " + getWinID()));
        // The 2 px padding keeps content inside the 2 px border drawn by setWindowBorder.
        setPadding(2, 2, 2, 2);
    }

    @Override
    public void reset() {
        // Same slot layout as restoreNormal, but without touching visibility.
        Rect rect = new Rect(0, 0, getVideoView().getWindowWidth(), getVideoView().getWindowHeight());
        maximized = false;
        setWindowRect(SplitWindowLayout.getWindowRect(getWinPos(), rect));
        setPadding(2, 2, 2, 2);
    }

    @Override
    public void restore() {

        // Does nothing unless maximized; otherwise it only announces the request.
        if (isMaximized()) {
            resumePending = true;
            dispatchWindowEvents(new EventID[] { EventID.WINDOW_RESUME });
        }
    }

    protected void dispatchWindowEvents(EventID... eventIDs) {
        // Sends one CellWindowEvent per ID, in the given order, each tagged with this window's ID.
        for (EventID eventID : eventIDs) {
            sendEvent(new CellWindowEvent(eventID, winID));
        }
    }

    @Override
    public boolean dispatchEvent(Event2 event) {
        if (AttributeUtils.isNull(dispatcher)) {
            Logger2.log(TAG, "dispatchEvent returned: mDispatcher == null");
            return true;
        }
        return dispatcher.dispatchEvent(event);
    }

    @Override
    public void sendEvent(Event2 event) {
        if (AttributeUtils.isNull(dispatcher)) {
            Logger2.log(TAG, "sendEvent returned: mDispatcher == null");
        } else {
            dispatcher.sendEvent(event);
        }
    }

    @Override
    public EventDispatcher getParentDispatcher() {
        if (AttributeUtils.isNull(dispatcher)) {
            Logger2.log(TAG, "getParentDispatcher returned: mDispatcher == null");
            return null;
        }
        return dispatcher.getParentDispatcher();
    }

    @Override
    public void setParentDispatcher(EventDispatcher parent) {
        if (AttributeUtils.isNull(dispatcher)) {
            Logger2.log(TAG, "setParentDispatcher returned: mDispatcher == null");
        } else {
            dispatcher.setParentDispatcher(parent);
        }
    }

    @Override
    public void addChildDispatcher(EventDispatcher dispatcher) {
        if (AttributeUtils.isNull(this.dispatcher)) {
            Logger2.log(TAG, "addChildDispatcher returned: mDispatcher == null");
        } else {
            this.dispatcher.addChildDispatcher(dispatcher);
        }
    }

    @Override
    public void removeChildDispatcher(EventDispatcher dispatcher) {
        if (AttributeUtils.isNull(this.dispatcher)) {
            Logger2.log(TAG, "removeChildDispatcher returned: mDispatcher == null");
        } else {
            this.dispatcher.removeChildDispatcher(dispatcher);
        }
    }

    @Override
    public List<EventDispatcher> getChildDispatchers() {
        if (AttributeUtils.isNull(dispatcher)) {
            Logger2.log(TAG, "getChildDispatchers returned: mDispatcher == null");
            return null;
        }
        return dispatcher.getChildDispatchers();
    }

    /**
     * Static and holding the window only weakly, so a queued message does not keep a discarded
     * window alive.
     */
    static class LongPressHandler extends Handler {

        Reference<AbstractCellWindow> managerReferrence;

        LongPressHandler(AbstractCellWindow manager) {
            managerReferrence = new WeakReference<AbstractCellWindow>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LONG_PRESS_MSG) {
                if (!AttributeUtils.isNull(managerReferrence)) {
                    AbstractCellWindow manager = managerReferrence.get();
                    if (manager != null) {
                        manager.onGestureReset();
                    }
                }
            }
        }
    }

    @Override
    public void setItemView(View coverView) {
        // Replaces any previous cover view and stretches the new one to fill the window (-1 is
        // MATCH_PARENT). It is hidden unless freeze mode is on, which requires the VideoView
        // parent to be attached already.
        if (this.coverView != null) {
            removeView(this.coverView);
        }
        coverView.setLayoutParams(new LayoutParams(-1, -1));
        addView(coverView);
        this.coverView = coverView;
        if (!getVideoView().isFreezeMode()) {
            this.coverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWindow() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // INVISIBLE keeps the window's layout space, unlike GONE.
        setVisibility(View.INVISIBLE);
        setWindowBorder(ColorTheme.unselectedColor);
    }

    @Override
    public String toString() {
        return "<mWinID> : " + winID + ";" + "<mWinPos> : " + winPos;
    }

    @Override
    public VideoView getVideoView() {
        // Throws ClassCastException if the parent is not a VideoView, and returns null while
        // detached.
        return ((VideoView) getParent());
    }

    @Override
    public int getWinID() {
        return winID;
    }

    /**
     * The only zoom or touch callback here that returns true; all the others decline.
     */
    @Override
    public boolean onZoomBegin() {
        return true;
    }

    @Override
    public boolean onZoomEnd() {
        return false;
    }

    @Override
    public boolean onTouchDown(MotionEvent event) {
        return false;
    }

    @Override
    public void onGestureEnd() {
    }

    @Override
    public boolean onFlingDirection(Direction direction) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, Direction direction) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, Direction direction, boolean autoFling) {
        return false;
    }
}
