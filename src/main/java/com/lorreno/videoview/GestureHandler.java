package com.lorreno.videoview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns the touches of a cell window into window gestures: a two-finger pinch (zoom), a tap
 * (select), a double tap, a one-finger pan of a zoomed picture (translate), a swipe (drag) and a
 * fling. The pinch is read in onTouchEvent, the rest through GestureDetector.
 */
public class GestureHandler extends GestureDetector.SimpleOnGestureListener {

    /**
     * The window side of the gestures.
     */
    public interface GestureCallback {
        /** long press */
        void onGestureReset();

        boolean onDoubleClick();

        /** pinch in progress; scale is relative to the pinch start */
        void onZoom(float scale);

        /** pinch ended, in or out */
        void onZoomType(ZoomType zoomType);

        void onSelect(MotionEvent event);

        /** pan of the picture in progress, at the finger's position */
        boolean onTranslate(float x, float y);

        boolean onDrag(Direction direction);

        boolean onDragStart(Direction direction);

        boolean onDragEnd(Direction direction);

        boolean onZoomBegin();

        boolean onZoomEnd();

        boolean onTouchDown(MotionEvent event);

        void onGestureEnd();

        /** pan of the picture ended */
        boolean onFlingDirection(Direction direction);

        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, Direction direction);

        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, Direction direction, boolean autoFling);

        /** whether one-finger moves pan the picture (electronic zoom is on) */
        boolean isDragging();

        /** starts a pan of the picture; false when the picture cannot be panned */
        boolean isZooming();
    }

    private final GestureCallback callback;
    private final int touchSlop;
    private boolean pinching = false;
    private float pinchStartDistance;
    private float lastScale = 1.0f;
    private boolean translating = false;
    private boolean dragging = false;
    private Direction dragDirection;

    public GestureHandler(Context context, GestureCallback callback) {
        this.callback = callback;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Reads the two-finger pinch. Returns true for the events of a pinch, which the window then
     * keeps away from the other gestures.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_POINTER_DOWN:
            if (event.getPointerCount() == 2 && !pinching) {
                pinching = true;
                pinchStartDistance = distance(event);
                lastScale = 1.0f;
                endTranslate(null);
                callback.onZoomBegin();
                return true;
            }
            return pinching;
        case MotionEvent.ACTION_MOVE:
            if (pinching && event.getPointerCount() >= 2 && pinchStartDistance > 0) {
                lastScale = distance(event) / pinchStartDistance;
                callback.onZoom(lastScale);
                return true;
            }
            return pinching;
        case MotionEvent.ACTION_POINTER_UP:
            if (pinching) {
                pinching = false;
                callback.onZoomType(lastScale >= 1.0f ? ZoomType.ZOOM_IN : ZoomType.ZOOM_OUT);
                callback.onZoomEnd();
                return true;
            }
            return false;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (pinching) {
                pinching = false;
                callback.onZoomType(lastScale >= 1.0f ? ZoomType.ZOOM_IN : ZoomType.ZOOM_OUT);
                callback.onZoomEnd();
            }
            callback.onGestureEnd();
            return false;
        default:
            return false;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        translating = false;
        dragging = false;
        dragDirection = null;
        callback.onTouchDown(e);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        callback.onSelect(e);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return callback.onDoubleClick();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (pinching || e1 == null) {
            return false;
        }
        Direction direction = getDirection(e1, e2);
        if (callback.isDragging()) {
            if (!translating) {
                translating = callback.isZooming();
            }
            if (translating) {
                return callback.onTranslate(e2.getX(), e2.getY());
            }
            return false;
        }
        if (direction != null) {
            if (!dragging) {
                dragging = callback.onDragStart(direction);
            }
            if (dragging) {
                dragDirection = direction;
                callback.onDrag(direction);
            }
        }
        return callback.onScroll(e1, e2, distanceX, distanceY, direction);
    }

    /**
     * Called by the detector for a fling, and by the window with the UP event as both ends for
     * every single-finger UP, which ends a pan or a drag.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        Direction direction = getDirection(e1, e2);
        if (translating) {
            endTranslate(direction);
            return true;
        }
        if (dragging) {
            dragging = false;
            callback.onDragEnd(dragDirection);
        }
        if (e1 == e2) {
            return false;
        }
        return callback.onFling(e1, e2, velocityX, velocityY, direction, false);
    }

    private void endTranslate(Direction direction) {
        if (translating) {
            translating = false;
            callback.onFlingDirection(direction);
        }
    }

    private Direction getDirection(MotionEvent e1, MotionEvent e2) {
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        float ax = Math.abs(dx);
        float ay = Math.abs(dy);
        if (ax < touchSlop && ay < touchSlop) {
            return null;
        }
        if (ax > 2 * ay) {
            return dx > 0 ? Direction.Right : Direction.Left;
        }
        if (ay > 2 * ax) {
            return dy > 0 ? Direction.Down : Direction.Up;
        }
        if (dx > 0) {
            return dy > 0 ? Direction.Right_down : Direction.Right_up;
        }
        return dy > 0 ? Direction.Left_down : Direction.Left_up;
    }

    private static float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
