/*
 * Draws a timeline of maxHours hours starting at startDate, with tick labels, coloured segments
 * and a thumb fixed at the view centre, and turns touches into a selected time. The horizontal
 * layout lives in contentWidth, leftOffset and rightOffset. baseWidth, baseLeft and baseRight hold
 * a snapshot that each drag or pinch is measured against. Progress, in seconds after startDate, is
 * derived as (thumbX - leftOffset) / baseWidth * maxSeconds. Dragging slides the content under the
 * thumb and pinching rescales it around the thumb. Lifting a dragging finger schedules
 * DelayedSeekTask to report the time after SEEK_DELAY_MS, unless a new touch cancels it first.
 */
package com.mm.android.playmodule.liveplaybackmix;


import com.mm.android.playmodule.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mm.android.playmodule.liveplaybackmix.entity.Segment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class DateSeekBar extends View {
    /**
     * touchMode returns to MODE_NONE after every release, so move events without an active down do
     * nothing.
     */
    public static final int MODE_NONE = 0;
    public static final float DEFAULT_ZOOM_FACTOR = 6;
    private static final int MODE_SCROLL_STATE = 1;
    private static final int MODE_IDLE = 0;
    private static final int MODE_SINGLE_TOUCH = 1;
    private static final int MODE_MULTI_TOUCH = 2;
    /**
     * A touch down within this delay cancels the pending report, so several quick drags produce a
     * single onTimeSelected.
     */
    private static final int SEEK_DELAY_MS = 800;
    /**
     * These two are static, so the max_time read by any instance is shared by every DateSeekBar;
     * with the default of 24 hours, maxSeconds is 86400.
     */
    private static int maxHours = 24;
    private static int maxSeconds = maxHours * 60 * 60;
    private final int maxScale = 50;
    private int scaleTextColor;
    private int dateTextColor;
    private int thumbColor;
    private int backgroundColor;
    private int fillColor;
    private ArrayList<Segment> clipRects;
    private OnSeekBarChangeListener seekBarChangeListener;
    private int touchMode = MODE_NONE;
    private float progress = 0;
    private float scale = 1;
    /**
     * clampOffsets keeps the content's left edge at or before this x and its right edge at or
     * after viewWidth minus it, so the centred thumb stays over the content.
     */
    private float halfViewWidth;
    /**
     * Drags and zooms start from this snapshot rather than from the live values, so each move
     * event applies the whole offset since touch down.
     */
    private float baseWidth = 0;
    private float baseLeft = 0;
    private float baseRight = 0;
    private float viewWidth = 0;
    private float viewHeight = 0;
    /**
     * lastDistance stays 0 until the first pinch move, which is why that move divides by
     * startDistance instead.
     */
    private float startDistance = 0;
    private float lastDistance = 0;

    private float contentWidth = 0;
    private float leftOffset = 0;
    private float rightOffset = 0;
    private float thumbX = 0;
    /**
     * recordPinchStart sets this to thumbX, so pinches zoom around the thumb rather than around
     * the fingers.
     */
    private float pinchCenterY = 0;
    private float pinchStartX = 0;

    private boolean canTouch = true;
    private float touchDownX = 0;
    private float touchDownY = 0;
    private Timer timer = null;
    private TimerTask seekTask = null;
    private Date startDate;
    private Date endDate;
    private float scaleTextSize = spToPx(12);
    private float dateTextSize = spToPx(14);
    private int winIndex;

    public DateSeekBar(Context context) {
        this(context, null);
    }

    public DateSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public DateSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Adds progress seconds to startDate and prints the clock time in the default time zone. With
     * startDate at midnight, 43200 gives 12:00:00 and 90061 gives 01:01:01 on the following day.
     */
    private String formatTime(float progress) {
        long startTime = startDate.getTime() / 1000;
        long timeNow = startTime + (long) progress;
        Date curTime = new Date(timeNow * 1000);
        return String.format(Locale.US, "%02d:%02d:%02d",
                curTime.getHours(), curTime.getMinutes(), curTime.getSeconds());
    }

    /**
     * Moves the content by diffX from the touch-down snapshot but stops at the limits. For
     * example, with baseLeft 0, halfViewWidth 500 and a 700-pixel drag to the right, diffX becomes
     * 500 and leftOffset 500, so progress reaches 0.
     */
    private void moveContent(float diffX, float diffY) {
        float leftF = baseLeft + diffX;
        float rightF = baseRight + diffX;

        if (leftF > halfViewWidth) {
            leftOffset = halfViewWidth;
            diffX = leftOffset - baseLeft;
        } else if (rightF < viewWidth - halfViewWidth) {
            rightOffset = viewWidth - halfViewWidth;
            diffX = rightOffset - baseRight;
        }

        leftOffset = baseLeft + diffX;
        rightOffset = baseRight + diffX;
        clampOffsets();
        invalidate();
    }

    // Scales the content around pivotX, never narrower than the view.
    private void applyZoom(float factor, float pivotX, float pivotY) {
        // With baseWidth 1000, viewWidth 1000 and pivot 500, factor 0.5 is raised to 1 and the
        // edges stay at 0 and 1000. Factor 2 gives edges -500 and 1500 and a width of 2000, so the
        // time under the pivot is unchanged.
        if (baseWidth * factor < viewWidth) {
            float minFactor = viewWidth / baseWidth;
            contentWidth = viewWidth;
            leftOffset = pivotX - (pivotX - baseLeft) * minFactor;
            rightOffset = pivotX + (baseRight - pivotX) * minFactor;
        } else {
            contentWidth = baseWidth * factor;
            leftOffset = pivotX - (pivotX - baseLeft) * factor;
            rightOffset = pivotX + (baseRight - pivotX) * factor;
        }
    }

    /**
     * Reads colours, text sizes and max_time, falling back to the defaults shown. It then starts
     * the thumb at the middle of the range (43200 s for 24 hours) and sets startDate to now, which
     * also derives endDate.
     */
    private void readAttributes(Context context, AttributeSet attributes) {
        TypedArray a = context.obtainStyledAttributes(attributes, R.styleable.TimeBar);
        backgroundColor = a.getColor(R.styleable.TimeBar_background_color, 0xffffffff);
        fillColor = a.getColor(R.styleable.TimeBar_fill_color, 0xff00ff00);
        scaleTextSize = a.getDimension(R.styleable.TimeBar_scale_text_size, spToPx(12));
        scaleTextColor = a.getColor(R.styleable.TimeBar_scale_text_color, 0xff888888);
        dateTextSize = a.getDimension(R.styleable.TimeBar_date_text_size, spToPx(14));
        dateTextColor = a.getColor(R.styleable.TimeBar_date_text_color, 0xff888888);
        thumbColor = a.getColor(R.styleable.TimeBar_thumb_color, 0xff1b81dc);
        maxHours = a.getInt(R.styleable.TimeBar_max_time, 24);
        a.recycle();
        maxSeconds = maxHours * 60 * 60;
        progress = maxSeconds / 2;
        setStartDate(new Date());
    }

    private void drawBackground(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        // The fill reaches half a view beyond each content edge, so the strip left uncovered when
        // the content is dragged to a limit is still painted.
        float backLeft = leftOffset - halfViewWidth;
        canvas.drawRect(backLeft, 0, rightOffset + halfViewWidth, viewHeight, paint);
    }

    /**
     * Draws a tick tickLen long from the top edge and a matching one from the bottom edge. A
     * non-empty label is centred on tickX, with its baseline one text height plus tickLen below
     * the top.
     */
    private void drawTick(Canvas canvas, Paint paint, float tickLen, float tickX, String value) {
        if (tickX < 0 || tickX > viewWidth) {
            return;
        }

        float valueWidth = 0;
        int valueHeight = 0;
        if (!TextUtils.isEmpty(value)) {
            valueWidth = paint.measureText(value);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            valueHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        }

        canvas.drawLine(tickX, 0, tickX, tickLen, paint);
        canvas.drawLine(tickX, viewHeight, tickX, viewHeight - tickLen, paint);
        if (!TextUtils.isEmpty(value)) {
            canvas.drawText(value, tickX - valueWidth / 2f, valueHeight + tickLen, paint);
        }
    }

    private void recordPinchStart(MotionEvent event) {
        // Pivoting on the thumb keeps the time under the thumb fixed while scaling.
        pinchStartX = thumbX;
        pinchCenterY = event.getY(0) + event.getY(1);
        pinchCenterY = pinchCenterY / 2;
    }

    private float pointerDistance(MotionEvent event) {
        float distanceX = event.getX(0) - event.getX(1);
        float distanceY = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
    }

    /**
     * maxSeconds / (maxHours / 24) is 86400 for any nonzero maxHours. So progress under one day
     * shows startDate and anything later shows endDate; on a 48-hour bar, 90000 shows the next
     * day.
     */
    private String formatDate(float progress) {
        Date date = progress < maxSeconds / (maxHours / 24.0f) ? startDate : endDate;
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    private void drawClipRects(Canvas canvas) {
        if (clipRects == null || clipRects.size() <= 0) {
            return;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        for (Segment clip : clipRects) {
            // Segment times are seconds from startDate, mapped to pixels the same way as progress.
            // With contentWidth 2000, leftOffset -500 and startTime 3600, clipStart is 2000 * 3600
            // / 86400 - 500, about -417.
            float clipStart = contentWidth * clip.startTime / maxSeconds + leftOffset;
            float clipEnd = contentWidth * clip.endTime / maxSeconds + leftOffset;
            // A level of -1 selects fillColor; any other level is itself used as the colour.
            paint.setColor(clip.level == -1 ? fillColor : clip.level);

            // Segments narrower than one pixel are widened to one, so short ones stay visible when
            // zoomed out.
            if (Math.abs(clipEnd - clipStart) < 1) {
                clipEnd = clipStart + 1;
            }

            if (clipEnd <= 0 || clipStart >= viewWidth) {
                continue;
            }

            canvas.drawRect(clipStart, 0, clipEnd, viewHeight, paint);
        }
    }

    private int dpToPx(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Visits every minute i of the range and draws a tick only where the current scale band asks
     * for one. Below 2.4 it labels every 6 hours with short ticks hourly. Below 4 it draws hourly
     * ticks labelled on even hours, with short ticks every 10 minutes. Below 12 it labels every
     * hour. Below 24 it labels every 30 minutes with short ticks every 5. From 24 on it labels
     * every 10 minutes with short ticks every 2.
     */
    private void drawScale(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(scaleTextColor);
        paint.setTextAlign(Paint.Align.LEFT);
        // Pixels per minute: contentWidth over the range in minutes, for example 2000 / 1440,
        // about 1.39 for 24 hours.
        float min30Width = contentWidth / (maxHours * 60);
        paint.setTextSize(scaleTextSize);
        float tickLen = dpToPx(8);

        // The loop includes i = maxHours * 60, so the end of the range gets a tick too. Label
        // hours count from the range start and run past 23 on bars longer than a day.
        for (int i = 0; i <= maxHours * 60; i++) {
            float tickX = i * min30Width + leftOffset;
            if (tickX < 0 || tickX > viewWidth) {
                continue;
            }

            if (scale >= 1 && scale < 2.4) {
                if (i % 360 == 0) {
                    drawTick(canvas, paint, tickLen, tickX, String.format(Locale.US,
                            "%02d:%02d", i / 60, 0));
                } else if (i % 60 == 0) {
                    drawTick(canvas, paint, tickLen / 2f, tickX, null);
                }
            }

            if (scale >= 2.4 && scale < 4) {
                if (i % 60 == 0) {
                    String value = null;
                    if ((i / 60) % 2 == 0) {
                        value = String.format(Locale.US, "%02d:%02d", i / 60, 0);
                    }
                    drawTick(canvas, paint, tickLen, tickX, value);
                } else if (i % 10 == 0) {
                    drawTick(canvas, paint, tickLen / 2f, tickX, null);
                }
            }

            if (scale >= 4 && scale < 12) {
                if (i % 60 == 0) {
                    drawTick(canvas, paint, tickLen, tickX, String.format(Locale.US,
                            "%02d:%02d", i / 60, 0));
                } else if (i % 10 == 0) {
                    drawTick(canvas, paint, tickLen / 2f, tickX, null);
                }
            }

            if (scale >= 12 && scale < 24) {
                if (i % 30 == 0) {
                    drawTick(canvas, paint, tickLen, tickX, String.format(Locale.US,
                            "%02d:%02d", i / 60, (i / 30) % 2 * 30));
                } else if (i % 5 == 0) {
                    drawTick(canvas, paint, tickLen / 2f, tickX, null);
                }
            }

            if (scale >= 24) {
                if (i % 10 == 0) {
                    drawTick(canvas, paint, tickLen, tickX, String.format(Locale.US,
                            "%02d:%02d", i / 60, i % 60));
                } else if (i % 2 == 0) {
                    drawTick(canvas, paint, tickLen / 2f, tickX, null);
                }
            }
        }
    }

    private int spToPx(float spValue) {
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Used after every layout change. Content narrower than the view is reset to fill it exactly
     * from x 0, then each edge is kept on its side of the centre limit.
     */
    private void clampOffsets() {
        if (contentWidth < viewWidth) {
            contentWidth = viewWidth;
            leftOffset = 0;
            rightOffset = contentWidth - leftOffset;
        }

        if (leftOffset > halfViewWidth) {
            leftOffset = halfViewWidth;
        }

        if (rightOffset < viewWidth - halfViewWidth) {
            rightOffset = viewWidth - halfViewWidth;
        }
    }

    /**
     * Draws a vertical line at thumbX with a downward triangle at the top and an upward one at the
     * bottom, each arrowWidth wide; the line ends at the triangles' tips.
     */
    private void drawThumb(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(thumbColor);
        paint.setAntiAlias(true);
        float arrowWidth = dpToPx(11);
        float halfArrowHeight = dpToPx(5);
        paint.setStrokeWidth(0);
        canvas.drawLine(thumbX, halfArrowHeight, thumbX, viewHeight - halfArrowHeight, paint);

        Path path = new Path();
        path.moveTo(thumbX - arrowWidth / 2, 0);
        path.lineTo(thumbX + arrowWidth / 2, 0);
        path.lineTo(thumbX, halfArrowHeight);
        path.close();
        canvas.drawPath(path, paint);
        path.moveTo(thumbX - arrowWidth / 2, viewHeight);
        path.lineTo(thumbX, viewHeight - halfArrowHeight);
        path.lineTo(thumbX + arrowWidth / 2, viewHeight);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Multiplies scale by the factor applyZoom has already applied and clamps it to 1..maxScale.
     * It then makes the zoomed layout the new base for the next drag or zoom.
     */
    private void commitScale(float factor) {
        scale = scale * factor;
        if (scale > maxScale) scale = maxScale;
        else if (scale < 1) scale = 1;

        if (leftOffset > halfViewWidth) {
            leftOffset = halfViewWidth;
        }

        if (rightOffset < viewWidth - halfViewWidth) {
            rightOffset = viewWidth - halfViewWidth;
        }

        baseWidth = contentWidth;
        baseLeft = leftOffset;
        baseRight = rightOffset;
        clampOffsets();
    }

    /**
     * Writes the thumb's clock time to its right and its date to its left, each 14 dp away and
     * vertically centred.
     */
    private void drawDateLabels(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(dateTextColor);
        paint.setTextSize(dateTextSize);
        float padding = dpToPx(14);
        String startDateText = formatDate(progress);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int startDateHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        float startDateCenterY = viewHeight / 2f + startDateHeight / 2;
        float startDateWidth = paint.measureText(startDateText);
        canvas.drawText(formatTime(progress), thumbX + padding, startDateCenterY, paint);
        canvas.drawText(formatDate(progress), thumbX - startDateWidth - padding, startDateCenterY, paint);
    }

    private void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    /**
     * After this, a drag release schedules nothing, because the listener is null.
     */
    public void release() {
        seekBarChangeListener = null;
        if (seekTask != null) {
            seekTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        seekTask = null;
    }

    public void clearClipRects() {
        if (clipRects == null || clipRects.size() == 0) {
            return;
        }

        clipRects = null;
        invalidate();
    }

    /**
     * Zooms back to scale 1 around pinchStartX, moves the middle of the range under the thumb,
     * re-enables touch and drops segments and gesture state. A pending seek report is left in
     * place.
     */
    public void resetView() {
        setScale(1);
        setProgress(maxSeconds / 2);
        setCanTouch(true);
        clipRects = null;
        touchDownX = 0;
        touchDownY = 0;
        pinchStartX = 0;
        pinchCenterY = 0;
        startDistance = 0;
        lastDistance = 0;
        touchMode = MODE_NONE;
    }

    public int getClipRectCounts() {
        return clipRects == null ? 0 : clipRects.size();
    }

    public float getCurScale() {
        return scale;
    }

    /**
     * Seconds since the epoch, whereas getStartTime and getEndTime return milliseconds.
     */
    public long getCurTime() {
        return startDate.getTime() / 1000 + (long) progress;
    }

    /**
     * For a 24-hour bar, endDate equals startDate, so this matches getStartTime.
     */
    public long getEndTime() {
        return endDate.getTime();
    }

    public float getProgress() {
        return progress;
    }

    public Date getStartDate() {
        return startDate;
    }

    public long getStartTime() {
        return startDate.getTime();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);
        drawClipRects(canvas);
        drawScale(canvas);
        drawThumb(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;

        // On the first layout the content exactly fills the view and the thumb sits at its centre.
        // On later resizes every x is scaled by w / oldw, which keeps the same time under the
        // thumb. For example, 1000 to 1500 pixels turns leftOffset -500 into -750 and thumbX 500
        // into 750.
        if (contentWidth == 0) {
            contentWidth = w;
            leftOffset = 0;
            rightOffset = contentWidth;
            halfViewWidth = contentWidth / 2;
            thumbX = contentWidth / 2;
        } else {
            contentWidth = contentWidth * w / oldw;
            leftOffset = leftOffset * w / oldw;
            rightOffset = rightOffset * w / oldw;
            halfViewWidth = halfViewWidth * w / oldw;
            thumbX = thumbX * w / oldw;
        }

        // The resulting layout becomes the base for the next gesture, and the zoom pivot moves to
        // the middle of the content width.
        baseLeft = leftOffset;
        baseRight = rightOffset;
        baseWidth = contentWidth;
        pinchStartX = baseWidth / 2;
        pinchCenterY = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch) {
            return true;
        }

        // x is kept within 0..baseWidth, and diffX is measured from the touch-down position, so a
        // drag is absolute rather than incremental.
        float x = event.getX();
        float y = event.getY();
        if (x < 0) x = 0;
        if (x > baseWidth) x = baseWidth;
        float diffX = x - touchDownX;
        float diffY = y - touchDownY;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                setPressed(true);
                if (scale < 1.0f) {
                    scale = 1.0f;
                }

                if (event.getPointerCount() <= 1) {
                    touchMode = MODE_SINGLE_TOUCH;
                } else {
                    touchMode = MODE_MULTI_TOUCH;
                }

                if (touchMode == MODE_SINGLE_TOUCH) {
                    // Cancelling a report still waiting from the previous release lets only the
                    // latest release reach onTimeSelected.
                    if (seekTask != null) {
                        seekTask.cancel();
                        seekTask = null;
                    }
                    // With thumbX 500, leftOffset -100 and baseWidth 1000, this gives 600 / 1000 *
                    // 86400 = 51840 seconds.
                    progress = (thumbX - leftOffset) / baseWidth * maxSeconds;
                    touchDownX = event.getX();
                    touchDownY = event.getY();

                    if (seekBarChangeListener != null) {
                        seekBarChangeListener.onTouchStart(this, x, viewHeight);
                    }

                } else if (touchMode == MODE_MULTI_TOUCH) {
                    baseLeft = leftOffset;
                    baseRight = rightOffset;
                    startDistance = pointerDistance(event);
                    recordPinchStart(event);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any lifting pointer ends the gesture, including one finger of a pinch. The live
                // layout becomes the base, progress is recomputed from the clamped offsets and
                // touchMode is reset, so the remaining finger's moves are ignored until a new
                // down.
                lastDistance = 0;
                baseWidth = contentWidth;
                baseLeft = leftOffset;
                baseRight = rightOffset;
                clampOffsets();
                progress = (thumbX - leftOffset) / baseWidth * maxSeconds;
                invalidate();

                if (touchMode == MODE_SINGLE_TOUCH && seekBarChangeListener != null) {
                    // onTimeSelected receives seconds since the epoch, while onProgressChanged
                    // below receives milliseconds.
                    long tempCurTime = (long) progress + startDate.getTime() / 1000;
                    if (seekTask == null) {
                        seekTask = new DelayedSeekTask(seekBarChangeListener, this, tempCurTime, winIndex);
                    } else {
                        seekTask.cancel();
                        seekTask = null;
                        seekTask = new DelayedSeekTask(seekBarChangeListener, this, tempCurTime, winIndex);
                    }

                    if (timer == null) {
                        timer = new Timer();
                    }

                    // The task runs on the Timer's thread after SEEK_DELAY_MS and posts its work
                    // back to the UI thread.
                    timer.schedule(seekTask, SEEK_DELAY_MS);

                    long tempTime = (long) progress * 1000 + startDate.getTime();
                    if (seekBarChangeListener != null) {
                        seekBarChangeListener.onProgressChanged(this, tempTime, x, viewHeight);
                    }
                }

                if (touchMode == MODE_MULTI_TOUCH) {
                    if (seekBarChangeListener != null) {
                        setPressed(false);
                        seekBarChangeListener.onScaleEnd(this, scale);
                    }
                }

                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onTouchEnd(this);
                }

                touchMode = MODE_NONE;
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchMode == MODE_SINGLE_TOUCH) {
                    moveContent(diffX, diffY);
                    progress = (thumbX - leftOffset) / baseWidth * maxSeconds;
                    long tempTime = (long) progress * 1000 + startDate.getTime();

                    if (seekBarChangeListener != null) {
                        seekBarChangeListener.onProgressChanged(this, tempTime, x, viewHeight);
                    }
                } else if (touchMode == MODE_MULTI_TOUCH) {
                    float distance = pointerDistance(event);
                    float factor;
                    // The first move compares with the starting distance and later ones with the
                    // previous move, so each factor applies to the current scale. Fingers going
                    // from 100 to 150 to 180 pixels give factors 1.5 and then 1.2, ending at scale
                    // 1.8.
                    if (lastDistance == 0) {
                        factor = distance / startDistance;
                    } else {
                        factor = distance / lastDistance;
                    }

                    lastDistance = distance;
                    setScale(factor * scale);
                    if (seekBarChangeListener != null) {
                        seekBarChangeListener.onScale(this);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setBackGroundColor(int backGroundColor) {
        backgroundColor = backGroundColor;
    }

    /**
     * New segments are appended to any already set, so replacing them needs clearClipRects first;
     * the combined list is then sorted by kind.
     */
    public void setClipRects(ArrayList<Segment> bgClips) {
        if (clipRects == null) {
            clipRects = new ArrayList<>();
        }

        clipRects.addAll(bgClips);
        ClipRectComparator comp = new ClipRectComparator();
        Collections.sort(clipRects, comp);
        invalidate();
    }

    public void setDateTextColor(int dateTextColor) {
        this.dateTextColor = dateTextColor;
    }

    public void setDateTextSize(int dateSize) {
        dateTextSize = dateSize;
    }

    public void setFillColoe(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener mOnSeekBarChangeListener) {
        this.seekBarChangeListener = mOnSeekBarChangeListener;
    }

    public void setOrientation(int mode) {

    }

    /**
     * Puts progressF seconds under the thumb. With thumbX 500, baseWidth 1000 and maxSeconds
     * 86400, 21600 gives leftOffset 250 and rightOffset 1250. Negative values become 0.
     */
    public void setProgress(float progressF) {
        if (progressF < 0) {
            progressF = 0;
        }

        progress = progressF;
        leftOffset = thumbX - progressF / maxSeconds * baseWidth;
        rightOffset = leftOffset + contentWidth;
        baseLeft = leftOffset;
        baseRight = rightOffset;
        clampOffsets();
        invalidate();
    }

    /**
     * The clamped target is applied as a ratio of the current scale around pinchStartX; going from
     * scale 2 to 6 zooms by 3.
     */
    public void setScale(float scaleIn) {
        float scaleF;
        if (scaleIn < 1.f) {
            scaleF = 1.f;
        } else if (scaleIn > maxScale) {
            scaleF = maxScale;
        } else {
            scaleF = scaleIn;
        }

        float factor = scaleF / scale;
        applyZoom(factor, pinchStartX, 0);
        commitScale(factor);
        invalidate();
    }

    public void setScaleTextColrt(int scaleTextColor) {
        this.scaleTextColor = scaleTextColor;
    }

    public void setScaleTextSize(int scaleSize) {
        scaleTextSize = scaleSize;
    }

    /**
     * endDate is start plus maxHours / 24 - 1 days, using integer division: 24 hours gives start
     * itself and 48 gives the next day.
     */
    public void setStartDate(Date start) {
        startDate = start;
        int dateNum = maxHours / 24;
        int add = dateNum - 1;
        Calendar endTime = Calendar.getInstance();
        endTime.setTime(start);
        endTime.add(Calendar.DATE, add);
        endDate = endTime.getTime();
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
    }

    public void setWinIndex(int winIndex) {
        this.winIndex = winIndex;
    }

    public interface OnSeekBarChangeListener {
        void onTimeSelected(DateSeekBar seekBar, long currentTime, int winIndex);

        void onTouchStart(DateSeekBar seekBar, float x, float viewHeight);

        void onProgressChanged(DateSeekBar seekBar, long currentTime, float touchX, float viewHeight);

        void onTouchEnd(DateSeekBar seekBar);

        void onScale(DateSeekBar seekBar);

        void onScaleEnd(DateSeekBar seekBar, float scale);
    }

    // Reports the selected time on the UI thread once the delay has passed.
    private class DelayedSeekTask extends TimerTask {
        private final OnSeekBarChangeListener listener;
        private final DateSeekBar seekBar;
        private final long seekTime;
        private final int winIndex;

        public DelayedSeekTask(OnSeekBarChangeListener listener, DateSeekBar seekBar, long seekTime, int winIndex) {
            this.listener = listener;
            this.seekBar = seekBar;
            this.seekTime = seekTime;
            this.winIndex = winIndex;
        }

        @Override
        public void run() {
            // post moves the work to the view's UI thread; the listener, time and winIndex used
            // are those captured when the task was scheduled.
            post(new Runnable() {
                @Override
                public void run() {
                    DateSeekBar.this.setPressed(false);

                    if (listener != null)
                        listener.onTimeSelected(seekBar, seekTime, winIndex);
                }
            });
        }
    }

    /**
     * Sorts segments by ascending kind, subtracting one kind from the other.
     */
    public static class ClipRectComparator implements Comparator<Object> {
        public int compareByStart(Segment mClipRect,
                                  Segment mClipRect2) {
            return mClipRect.kind - mClipRect2.kind;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareByStart((Segment) o1, (Segment) o2);
        }
    }
}
