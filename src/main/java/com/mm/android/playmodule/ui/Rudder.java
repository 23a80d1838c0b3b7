/*
 * Draws an on-screen joystick (a round base, a direction highlight and a knob) and turns touches
 * into Direction values for a RudderListener. A press inside the inner half of the base drags the
 * knob and streams onDirectionChanged. A press on the outer ring picks a direction that is
 * reported once, through onDirectionSelected, on release. A touch point becomes a Direction
 * through angleBetween, radiansToDegrees and directionFromAngle in that order, and
 * directionFromAngle also sets the highlight rotation that onDraw uses. The six bitmaps are static
 * and shared by all instances, counted through liveInstances, and onSizeChanged replaces the
 * default centre and radii with values derived from the view size.
 */
package com.mm.android.playmodule.ui;


import com.mm.android.playmodule.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorreno.videoview.Direction;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.utils.Logger2;
/**
 * 摇杆控件
 */
@SuppressLint("DrawAllocation")
public class Rudder extends View {

    /**
     * These bitmaps are static, so every Rudder shares one decoded copy. init decodes each one
     * only while it is null. recycleBitmaps recycles a set only once no other instance still
     * holds the bitmaps.
     */
    private static int liveInstances;
    /**
     * True from init until the first recycleBitmaps call, so each instance decrements
     * liveInstances at most once, however often recycleBitmaps runs.
     */
    private boolean holdsBitmaps;
    /**
     * Portrait set, used when isLandscapeMode is false.
     */
    private static Bitmap directionDefaultBitmap;
    private static Bitmap directionButtonBitmap;
    private static Bitmap directionUpBitmap;
    /**
     * Landscape set, used by views with the landscape_only attribute.
     */
    private static Bitmap videoDirectionDefaultBitmap;
    private static Bitmap videoDirectionButtonBitmap;
    private static Bitmap videoDirectionUpBitmap;

    /**
     * Centre of the base in view pixels. The 100,100 default holds only until onSizeChanged moves
     * it to the middle of the view, and it is updated in place with set.
     */
    private final Point centerPoint = new Point(100, 100);
    /**
     * Where the knob is drawn. It is reset to a copy of centerPoint on release, on disable and on
     * resize.
     */
    private Point rudderPoint;
    /**
     * pressed decides whether onDraw paints the direction highlight. enabled gates onTouchEvent
     * and is kept in step with View.setEnabled by setRudderEnabled.
     */
    private boolean pressed, enabled = true;
    /**
     * Finger position at ACTION_DOWN. Mode 1 measures drag distance from it, and it is zeroed on
     * release.
     */
    private int touchStartX, touchStartY;
    /**
     * rudderBitmapHalfHeight is half the knob bitmap's height, set in init and used to shrink the
     * base radius. rudder_radius is the knob's drawn half-size, recomputed in onSizeChanged.
     */
    private float rudderBitmapHalfHeight = 60.0F, rudder_radius = 60.0F;
    /**
     * Holds a rotation in degrees, passed straight to canvas.rotate. Up is 0 and each 45-degree
     * step clockwise adds 45, so Right is 90 and Down is 180.
     */
    private float rulerRotateRadians;
    /**
     * Finger offset from the centre at ACTION_DOWN. It is subtracted from later touch positions so
     * the knob keeps its grab point instead of jumping under the finger.
     */
    private int grabOffsetX, grabOffsetY;

    /**
     * 0 means no gesture, 1 means dragging the knob (down inside half the base radius), and 2
     * means pressing the ring (down between half and full radius).
     */
    private int touchMode;
    /**
     * Radius of the base in pixels. Its inner half is the knob's grab zone and the rest is the
     * ring.
     */
    private int circleRadius = 100;
    private RudderListener listener = null;
    /**
     * Set from the landscape_only attribute. It picks the video* bitmap set for drawing and for
     * recycleBitmaps.
     */
    private boolean isLandscapeMode = false;

    /**
     * No attributes are read here, so this instance always uses the portrait bitmap set.
     */
    public Rudder(Context context) {
        super(context);
        init();
    }

    /**
     * init decodes both bitmap sets whatever mode readAttributes picks.
     */
    public Rudder(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init();
    }

    /**
     * Returns the angle of the vector from frompoint to topoint in radians, in screen coordinates.
     * acos of dx over the length gives 0 to pi, and the sign is flipped when the target lies above
     * (smaller y). So right is 0, left is pi, straight up is -pi/2 and straight down is pi/2.
     */
    private static float angleBetween(Point frompoint, Point topoint) {
        float f1 = topoint.x - frompoint.x;
        float f2 = topoint.y - frompoint.y;
        float angle = (float) Math.acos(f1 / (float) Math.sqrt(f2 * f2 + f1 * f1));
        if (topoint.y < frompoint.y) {
            angle = -angle;
        }
        return angle;
    }

    /**
     * Converts angleBetween's result into counter-clockwise degrees from the right, with up at 90
     * as on a maths plot. Negative (above) values are negated, and the others become 360 minus
     * their degrees. Examples: up (-pi/2) gives 90, down (pi/2) gives 270, left (pi) gives 180,
     * and right (0) gives 360, never 0.
     */
    private int radiansToDegrees(float rads) {
        int degrees = (int) Math.round((rads / Math.PI) * 180.0D);
        if (degrees < 0) {
            degrees = -degrees;
        } else {
            degrees = 180 - degrees + 180;
        }
        return degrees;
    }

    /**
     * Maps degrees from radiansToDegrees onto a Direction and, as a side effect, stores the
     * matching highlight rotation in rulerRotateRadians. The provider's supportsEightDirections
     * result chooses between 90-degree sectors centred on the four axes and 45-degree sectors that
     * add the diagonals. Example: 100 degrees is Up (rotation 0) in both modes, while 60 degrees
     * is Up with four directions but Right_up (rotation 45) with eight.
     */
    private Direction directionFromAngle(int angle) {
        Direction direction = Direction.Left;

        if (!ProviderFactory.getFuncControlProvider().supportsEightDirections()) {
            // Four-direction mode: anything at or below 45 or above 315, including 0 and 360,
            // falls to Right.
            if (angle > 45 && angle <= 315) {
                if (angle > 45 && angle <= 135) {
                    direction = Direction.Up;
                    rulerRotateRadians = 0;
                } else if (angle > 135 && angle <= 225) {
                    direction = Direction.Left;
                    rulerRotateRadians = 270;
                } else if (angle > 225 && angle <= 315) {
                    direction = Direction.Down;
                    rulerRotateRadians = 180;
                }
            } else {
                direction = Direction.Right;
                rulerRotateRadians = 90;
            }
        } else {
            // The sectors are contiguous, so every value from 0 to 360 lands in exactly one
            // branch.
            if ((angle <= 22.5) || (angle > 337.5)) {
                direction = Direction.Right;
                rulerRotateRadians = 90;
            } else if (angle > 22.5 && angle <= 67.5) {
                direction = Direction.Right_up;
                rulerRotateRadians = 45;
            } else if (angle > 67.5 && angle <= 112.5) {
                direction = Direction.Up;
                rulerRotateRadians = 0;
            } else if (angle > 112.5 && angle <= 157.5) {
                direction = Direction.Left_up;
                rulerRotateRadians = 315;
            } else if (angle > 157.5 && angle <= 202.5) {
                direction = Direction.Left;
                rulerRotateRadians = 270;
            } else if (angle > 202.5 && angle <= 247.5) {
                direction = Direction.Left_down;
                rulerRotateRadians = 225;
            } else if (angle > 247.5 && angle <= 292.5) {
                direction = Direction.Down;
                rulerRotateRadians = 180;
            } else if (angle > 292.5 && angle <= 337.5) {
                direction = Direction.Right_down;
                rulerRotateRadians = 135;
            }
        }

        return direction;
    }

    private void readAttributes(Context context, AttributeSet atts) {
        if (atts != null) {
            // The TypedArray is recycled right after this single read, as the framework requires.
            TypedArray arr = context.obtainStyledAttributes(atts, R.styleable.Rudder);
            isLandscapeMode = arr.getBoolean(R.styleable.Rudder_landscape_only, false);
            arr.recycle();
        }
    }

    /**
     * Registers this instance in liveInstances and decodes any shared bitmap that is still null.
     * The first instance, or the first after a full recycle, pays the decode cost and later ones
     * reuse the bitmaps. rudderBitmapHalfHeight is always taken from the portrait knob bitmap, so
     * that bitmap must decode here.
     */
    private void init() {
        Logger2.debug("RUDDER", "init: ");
        setBackgroundColor(Color.TRANSPARENT);
        setKeepScreenOn(true);
        enabled = true;

        Paint p = new Paint();
        p.setColor(Color.GREEN);
        p.setAntiAlias(true);
        rudderPoint = new Point(centerPoint);

        setFocusable(true);
        setFocusableInTouchMode(true);
        // Balanced by the holdsBitmaps guard in recycleBitmaps.
        liveInstances++;
        holdsBitmaps = true;

        if (directionDefaultBitmap == null) {
            directionDefaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.play_module_cloudstage_direction_default);
        }

        if (directionUpBitmap == null) {
            directionUpBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.play_module_cloudstage_direction_up);
        }

        if (directionButtonBitmap == null) {
            directionButtonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.play_module_cloudstage_direction_button);
        }

        if (videoDirectionDefaultBitmap == null) {
            videoDirectionDefaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.play_module_video_cloudstage_direction_default);
        }

        if (videoDirectionUpBitmap == null) {
            videoDirectionUpBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.play_module_video_cloudstage_direction_up);
        }

        if (videoDirectionButtonBitmap == null) {
            videoDirectionButtonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.play_module_video_cloudstage_direction_button);
        }

        // The integer height is divided by 2.0, so an odd height keeps its half pixel; for
        // example, 121 gives 60.5.
        rudderBitmapHalfHeight = (float) (directionButtonBitmap.getHeight() / 2.0);

    }

    /**
     * 释放该界面的资源
     */
    public void recycleBitmaps() {
        Logger2.debug("RUDDER", "unit: ");
        // Once no other instance holds the bitmaps, recycles the set for this instance's mode.
        // Then drops the listener.
        if (holdsBitmaps) {
            holdsBitmaps = false;
            liveInstances--;
        }
        // Only the set for this instance's mode is considered. The other set stays decoded even
        // when the count reaches zero.
        Bitmap dDefBmp = isLandscapeMode ? videoDirectionDefaultBitmap : directionDefaultBitmap;
        Bitmap dUpBmp = isLandscapeMode ? videoDirectionUpBitmap : directionUpBitmap;
        Bitmap dButtonBmp = isLandscapeMode ? videoDirectionButtonBitmap : directionButtonBitmap;

        // Each field is nulled after recycling, so the next init decodes it afresh and onDraw's
        // null check skips drawing meanwhile.
        if (dDefBmp != null && liveInstances == 0) {
            dDefBmp.recycle();
            if (isLandscapeMode) {
                dDefBmp = videoDirectionDefaultBitmap = null;
            } else {
                dDefBmp = directionDefaultBitmap = null;
            }
        }
        if (dUpBmp != null && liveInstances == 0) {
            dUpBmp.recycle();
            if (isLandscapeMode) {
                dUpBmp = videoDirectionUpBitmap = null;
            } else {
                dUpBmp = directionUpBitmap = null;
            }
        }
        if (dButtonBmp != null && liveInstances == 0) {
            dButtonBmp.recycle();
            if (isLandscapeMode) {
                dButtonBmp = videoDirectionButtonBitmap = null;
            } else {
                dButtonBmp = directionButtonBitmap = null;
            }
        }

        if (listener != null) {
            listener = null;
        }
    }

    /**
     * Disabling while enabled cancels any gesture. The knob recentres, the highlight clears, and
     * the listener gets onDirectionChanged(null) and then onTouchUp, just as on a release.
     * Enabling, or disabling twice, only updates state and alpha, which is half when disabled.
     */
    public void setRudderEnabled(boolean enabled) {
        if (this.enabled && !enabled) {
            pressed = false;
            touchMode = 0;
            rudderPoint = new Point(centerPoint);
            invalidate();
            if (listener != null) {
                listener.onDirectionChanged(null);
                listener.onTouchUp();
            }
        }

        setEnabled(enabled);
        setAlpha(enabled ? 1.0F : 0.5F);
        this.enabled = enabled;
    }

    /**
     * Nothing is drawn unless the mode's base bitmap is present and not recycled. The base and
     * highlight are scaled into a square of side 2*circleRadius around centerPoint. The highlight
     * is the single up image rotated about the centre by rulerRotateRadians degrees, so one image
     * serves every direction. The knob is scaled into a square of side 2*rudder_radius around
     * rudderPoint, in untranslated view coordinates.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap defBmp = isLandscapeMode ? videoDirectionDefaultBitmap : directionDefaultBitmap;
        if (defBmp != null && !defBmp.isRecycled()) {
            try {
                canvas.save();
                canvas.translate(centerPoint.x, centerPoint.y);
                // Smooths the bitmaps as they are scaled to the radius.
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                        Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                canvas.drawBitmap(defBmp, new Rect(0, 0, defBmp.getWidth(), defBmp.getHeight()), new RectF(-circleRadius, -circleRadius, circleRadius, circleRadius), paint);
                canvas.restore();

                if (pressed) {
                    Bitmap upBmp = isLandscapeMode ? videoDirectionUpBitmap : directionUpBitmap;
                    canvas.save();
                    canvas.translate(centerPoint.x, centerPoint.y);
                    canvas.rotate(rulerRotateRadians);
                    canvas.drawBitmap(upBmp, new Rect(0, 0, upBmp.getWidth(), upBmp.getHeight()), new RectF(-circleRadius, -circleRadius, circleRadius, circleRadius), paint);
                    canvas.restore();
                }

                Bitmap buttonBmp = isLandscapeMode ? videoDirectionButtonBitmap : directionButtonBitmap;
                canvas.drawBitmap(buttonBmp, new Rect(0, 0, buttonBmp.getWidth(), buttonBmp.getHeight()), new RectF(rudderPoint.x - rudder_radius, rudderPoint.y - rudder_radius, rudderPoint.x + rudder_radius, rudderPoint.y + rudder_radius), paint);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Derives the geometry from the new size. The base radius is half the shorter side minus half
     * of rudderBitmapHalfHeight, and the knob radius is 17/40 of that in integer arithmetic.
     * Example: a 400x300 view with a 120-pixel knob bitmap gives circleRadius 150 - 30 = 120 and
     * rudder_radius 120*17/40 = 51, centred at 200,150.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        int backCenterCircleRadius = Math.min(width, height);
        circleRadius = (int) (backCenterCircleRadius / 2 - rudderBitmapHalfHeight / 2.0F);
        rudder_radius = circleRadius * 17 / 40;

        centerPoint.set(width / 2, height / 2);
        rudderPoint.set(width / 2, height / 2);
        postInvalidate();
    }

    /**
     * Always returns true, so the view keeps receiving the rest of each gesture, even while
     * disabled or when the press misses the base. With circleRadius 120, a down within 60 pixels
     * of the centre starts mode 1, one from 60 to 120 starts mode 2, and one farther out starts
     * nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled) {
            int distanceFromCenter = (int) Math.sqrt(Math.pow(centerPoint.x - event.getX(), 2) + Math.pow(centerPoint.y - event.getY(), 2));
            // Masking with 0xFF drops the pointer index bits, matching getActionMasked. Only the
            // codes for down, up, move and cancel are handled.
            switch (event.getAction() & 0xFF) {
                default:
                    break;

                case 1: // ACTION_UP
                case 3: // ACTION_CANCEL
                    // A mode 1 release reports no direction, because the direction was already
                    // streamed during the drag.
                    if (touchMode == 1) {
                        pressed = false;
                        rudderPoint = new Point(centerPoint);
                        if (listener != null) {
                            listener.onDirectionChanged(null);
                            listener.onTouchUp();
                        }
                    } else if (touchMode == 2) {
                        pressed = false;
                        Direction direction = directionFromAngle(radiansToDegrees(angleBetween(centerPoint, new Point((int) event.getX(), (int) event.getY()))));
                        rudderPoint = new Point(centerPoint);
                        if (listener != null) {
                            listener.onDirectionSelected(direction);
                            listener.onTouchUp();
                        }
                    }
                    // Clearing touchMode means an UP or MOVE without a new DOWN does nothing.
                    touchStartX = 0;
                    touchStartY = 0;
                    touchMode = 0;
                    invalidate();
                    break;

                case 0: // ACTION_DOWN
                    if (distanceFromCenter < circleRadius / 2) {
                        // 如果在摇杆内，则
                        if (listener != null) {
                            listener.onTouchDown();
                        }
                        touchMode = 1;
                        touchStartX = (int) event.getX();
                        touchStartY = (int) event.getY();
                        grabOffsetX = touchStartX - centerPoint.x;
                        grabOffsetY = touchStartY - centerPoint.y;
                    } else {
                        if (distanceFromCenter >= circleRadius / 2 && distanceFromCenter <= circleRadius) {
                            // 点在摇杆和摇杆基座之间，则
                            if (listener != null) {
                                listener.onTouchDown();
                            }
                            touchMode = 2;
                            pressed = true;
                            touchStartX = (int) event.getX();
                            touchStartY = (int) event.getY();
                            grabOffsetX = touchStartX - centerPoint.x;
                            grabOffsetY = touchStartY - centerPoint.y;
                            // The result is discarded. The call runs only to set
                            // rulerRotateRadians, so the highlight points at the pressed sector.
                            directionFromAngle(radiansToDegrees(angleBetween(centerPoint, new Point((int) event.getX(), (int) event.getY()))));
                        }
                    }
                    invalidate();
                    break;

                case 2: // ACTION_MOVE
                    if (touchMode == 1) {
                        // Drag distance is measured from the down point, not from the centre.
                        int dist = (int) Math.sqrt(Math.pow(touchStartX - event.getX(), 2) + Math.pow(touchStartY - event.getY(), 2D));
                        // Within circleRadius - rudder_radius/2 the knob follows the finger.
                        // Beyond it, the knob is pinned on a circle of that radius along the
                        // finger's angle. Example: with 120 and 51 the limit is 94.5 and the
                        // pinned radius is 94.
                        if (dist <= circleRadius - rudder_radius / 2.0F) {
                            rudderPoint.set((int) event.getX() - grabOffsetX, (int) event.getY() - grabOffsetY);
                        } else {
                            int radiusRange = (int) (circleRadius - rudder_radius / 2.0F);
                            float touchAngle = angleBetween(centerPoint, new Point((int) event.getX() - (touchStartX - centerPoint.x), (int) event.getY() - (touchStartY - centerPoint.y)));
                            rudderPoint = new Point(centerPoint.x + (int) (radiusRange * Math.cos(touchAngle)), centerPoint.y + (int) (radiusRange * Math.sin(touchAngle)));
                        }
                        // The reported direction uses the finger position corrected by the grab
                        // offset, relative to the centre.
                        Direction direction = directionFromAngle(radiansToDegrees(angleBetween(centerPoint, new Point((int) event.getX() - grabOffsetX, (int) event.getY() - grabOffsetY))));
                        // A drag shorter than half the base radius counts as centred, with no
                        // highlight and a null direction. Longer drags report the direction on
                        // every move, repeated values included.
                        if (dist < circleRadius / 2) {
                            pressed = false;
                            if (listener != null) {
                                listener.onDirectionChanged(null);
                            }
                        } else {
                            pressed = true;
                            if (listener != null) {
                                listener.onDirectionChanged(direction);
                            }
                        }
                    } else if (touchMode == 2 && listener != null) {
                        // Mode 2 moves never notify the listener. They only show the highlight
                        // while the finger is on the ring and re-aim it, and this branch runs only
                        // when a listener is set.
                        if (distanceFromCenter < circleRadius / 2 || distanceFromCenter > circleRadius) {
                            pressed = false;
                        } else {
                            pressed = true;
                            directionFromAngle(radiansToDegrees(angleBetween(centerPoint, new Point((int) event.getX(), (int) event.getY()))));
                        }
                    }
                    invalidate();
                    break;
            }

        }

        return true;
    }

    /**
     * recycleBitmaps clears this again.
     */
    public void setRudderListener(RudderListener l) {
        listener = l;
    }

    /**
     * Callbacks from onTouchEvent and setRudderEnabled. onTouchDown fires only for presses on the
     * base. onTouchUp ends each such gesture and also fires whenever the view goes from enabled to
     * disabled. onDirectionChanged streams knob directions, with null meaning centred or released,
     * while onDirectionSelected fires once when a ring press is lifted.
     */
    public interface RudderListener {
        public abstract void onDirectionChanged(Direction direction);

        public abstract void onDirectionSelected(Direction direction);

        public abstract void onTouchUp();

        public abstract void onTouchDown();
    }
}
