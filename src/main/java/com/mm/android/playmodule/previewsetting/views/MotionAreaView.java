/*
 * Draws a grid of rows by columns cells over the view and lets touch gestures mark or unmark
 * rectangular blocks of cells, or resize the view with a two-finger pinch. Cells live in one flat
 * list in row-major order, so cell (x, y) sits at index y * columns + x, and every method that
 * reads or writes cells by position relies on that layout. onTouchEvent sends each gesture through
 * onTouchDown, which stores and clamps the anchor point, and then through onTouchMove or
 * onTouchUp, which read that anchor and the current mode. Each onTouchUp call writes the covered
 * block into the cells and then reports the whole grid to the listener as a byte matrix, so a
 * listener must be set before touches arrive.
 */
package com.mm.android.playmodule.previewsetting.views;


import com.mm.android.playmodule.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MotionAreaView extends View
{

    /**
     * Namespace used to read the raw layout_width and layout_height values straight from the XML
     * attributes.
     */
    private final static String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    /**
     * Modes chosen through setMode: MODE_SELECT marks cells, MODE_DESELECT unmarks them and
     * MODE_ZOOM resizes the view instead of touching cells.
     */
    public static final int MODE_SELECT = 0;

    public static final int MODE_DESELECT = 1;

    public static final int MODE_ZOOM = 2;

    /**
     * The grid defaults to 18 rows by 22 columns; setGridSize replaces both and rebuilds the
     * cells.
     */
    private int rows = 18;

    private int columns = 22;

    /**
     * Pixel size used for cell geometry and touch clamping. It starts as 250 or the XML value and
     * is replaced by every non-zero onSizeChanged.
     */
    private int width = 250;

    private int height = 250;

    /**
     * Set from the first real size only while width still holds 0 or -1. During a pinch these
     * values are the floor, and five times them is the cap.
     */
    private int minWidth = 0;

    private int minHeight = 0;

    /**
     * Size captured when a pinch starts. Scaling always starts from this size, so repeated move
     * events don't compound the zoom.
     */
    private int originalWidth;

    private int originalHeight;

    private int selectedColor;

    private int draggingColor;

    private int divideLineColor;

    /**
     * Gesture anchor, clamped into the view by onTouchDown and reused by onTouchUp as one corner
     * of the block.
     */
    private float downX;

    private float downY;

    /**
     * Pointer distance when the pinch started. A value of 0 means no pinch is active, and
     * onTouchMove then ignores zoom moves.
     */
    private float initialSpan;

    private float currentSpan;

    private int mode = MODE_SELECT;

    /**
     * Rubber-band rectangle of the current drag. It is drawn only while draggingAnimation is on
     * and is cleared on each down and up.
     */
    private RectF selectionRect;

    private RectF extraRect;

    private List<Area> areas = new ArrayList<Area>();

    /**
     * When true, a move only draws the rubber band and the cells change on ACTION_UP. When false,
     * every move applies the block at once.
     */
    private boolean draggingAnimation;

    private MotionAreaChangedListener motionAreaChangedListener;

    public MotionAreaView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MotionAreaView(Context context, @Nullable AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs, defStyle);

        // Reads the three colours from the MotionAreaView styleable. Any colour not set in XML
        // falls back to the given rgb default.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MotionAreaView);

        selectedColor = a.getColor(
                R.styleable.MotionAreaView_selected_color,
                Color.rgb(255, 0, 0));

        draggingColor = a.getColor(
                R.styleable.MotionAreaView_dragging_selected_color,
                Color.rgb(0, 161, 233));

        divideLineColor = a.getColor(
                R.styleable.MotionAreaView_divide_line_color,
                Color.rgb(255, 255, 255));

        a.recycle();

        // Without attributes, the 250 by 250 defaults stay in place.
        if (attrs != null)
        {
            width = attrs.getAttributeIntValue(ANDROID_NAMESPACE, "layout_width",
                    250);
            height = attrs.getAttributeIntValue(ANDROID_NAMESPACE, "layout_height",
                    250);
        }

        // Builds the cells at once, so the list is full before the first onSizeChanged or
        // setAreas.
        resetAreas();
    }

    /**
     * Returns the straight-line distance between pointers 0 and 1. For example, points (0,0) and
     * (30,40) give 50. With only one pointer, getX(1) throws and the result stays 0, which the
     * zoom code treats as no pinch.
     */
    private float pointerSpan(MotionEvent event)
    {
        float span = 0;
        try
        {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            span = (float) Math.sqrt(x * x + y * y);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        return span;
    }

    /**
     * One grid cell: its bounds and whether it is selected. refreshAreaBounds changes rect in
     * place, so the selection survives resizing.
     */
    private class Area
    {
        private RectF rect;

        private boolean selected = false;

        private Area(RectF rect, boolean selected)
        {
            this.rect = rect;
            this.selected = selected;
        }
    }

    /**
     * Returns the first cell by linear scan. RectF.contains includes left and top but excludes
     * right and bottom, so a point on a shared edge belongs to the cell right of or below it. A
     * point at x == width matches no cell and gives null.
     */
    private Area findAreaAt(float x, float y)
    {
        for (Area area : areas)
        {
            if (area.rect.contains(x, y))
            {
                return area;
            }
        }

        return null;
    }

    /**
     * Lines are drawn at multiples 1..n of the cell size, so the last one lies on the far edge and
     * none lies at 0. For example, width 220 with 22 columns puts vertical lines at 10, 20 ...
     * 220.
     */
    private void drawGrid(Canvas canvas)
    {
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(divideLineColor);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);

        float stepWidth = width / (float) columns;
        float stepHeight = height / (float) rows;

        for (int i = 1; i <= columns; i++)
        {
            float x = stepWidth * i;
            canvas.drawLine(x, 0, x, height, paint);
        }

        for (int i = 1; i <= rows; i++)
        {
            float y = stepHeight * i;
            canvas.drawLine(0, y, width, y, paint);
        }

        paint.setColor(divideLineColor);

        // second pass one pixel further to thicken the grid lines
        for (int i = 1; i <= columns; i++)
        {
            float x = stepWidth * i + 1;
            canvas.drawLine(x, 0, x, height, paint);
        }

        for (int i = 1; i <= rows; i++)
        {
            float y = stepHeight * i + 1;
            canvas.drawLine(0, y, width, y, paint);
        }

        paint.setAlpha(220);
    }

    /**
     * Unselected cells are drawn with alpha 0, so they stay invisible. setColor replaces the alpha
     * too, so a selected cell after an unselected one is opaque again.
     */
    private void drawAreas(Canvas canvas)
    {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        for (Area area : areas)
        {
            if (area.selected)
            {
                paint.setColor(selectedColor);

                canvas.drawRect(area.rect, paint);
            }
            else
            {
                paint.setColor(selectedColor);
                paint.setAlpha(0);
                canvas.drawRect(area.rect, paint);
            }
        }

        // The drag rectangles are drawn after the cells, so they cover them.
        if (draggingAnimation)
        {
            if (selectionRect != null)
            {
                paint.setColor(draggingColor);

                canvas.drawRect(selectionRect, paint);
            }

            if (extraRect != null)
            {
                paint.setColor(draggingColor);

                canvas.drawRect(extraRect, paint);
            }
        }
    }

    /**
     * Each down event, including ACTION_POINTER_DOWN, starts over: it drops any pinch and rubber
     * band and re-anchors at pointer 0.
     */
    private void onTouchDown(MotionEvent event)
    {
        initialSpan = 0;
        currentSpan = 0;

        selectionRect = null;
        extraRect = null;

        downX = event.getX();
        downY = event.getY();

        // Out-of-range coordinates are pulled just inside. For example, x = -5 becomes 1 and x =
        // 260 at width 250 becomes 249. A value exactly 0 or exactly width is left as it is.
        if (downX < 0)
        {
            downX = 1;
        }

        if (downX > width)
        {
            downX = width - 1;
        }

        if (downY < 0)
        {
            downY = 1;
        }

        if (downY > height)
        {
            downY = height - 1;
        }

        switch (mode)
        {
            case MODE_ZOOM:
                initialSpan = 0;
                currentSpan = 0;

                // A pinch can only start once a second finger is down. Usually that happens on the
                // ACTION_POINTER_DOWN pass, which reaches this method again.
                if (event.getPointerCount() > 1)
                {
                    originalWidth = width;
                    originalHeight = height;
                    initialSpan = pointerSpan(event);
                }
                break;

        }
    }

    /**
     * Discards every selection and rebuilds all cells unselected from the current size. Cell sizes
     * are fractional; for example, 250 px over 22 columns gives cells about 11.36 px wide.
     */
    private void resetAreas()
    {
        areas.clear();

        float stepWidth = width / (float) columns;
        float stepHeight = height / (float) rows;

        for (int y = 0; y < rows; y++)
        {
            for (int x = 0; x < columns; x++)
            {
                float startX = x * stepWidth;
                float startY = y * stepHeight;
                float endX = startX + stepWidth;
                float endY = startY + stepHeight;

                RectF rect = new RectF(startX, startY, endX, endY);

                Area area = new Area(rect, false);

                areas.add(area);
            }
        }

        selectionRect = null;

        extraRect = null;

        invalidate();
    }

    /**
     * Move coordinates are clamped the same way as in onTouchDown.
     */
    private void onTouchMove(MotionEvent event)
    {
        float moveX = event.getX();

        float moveY = event.getY();

        if (moveX < 0)
        {
            moveX = 1;
        }

        if (moveX > width)
        {
            moveX = width - 1;
        }

        if (moveY < 0)
        {
            moveY = 1;
        }

        if (moveY > height)
        {
            moveY = height - 1;
        }

        switch (mode)
        {
            case MODE_SELECT:
            case MODE_DESELECT:
                float startX = downX;
                float startY = downY;
                float endX = moveX;
                float endY = moveY;

                // Swaps the corners so left <= right and top <= bottom. For example, anchor
                // (100,80) and move (40,120) give the rectangle (40,80,100,120).
                if (moveX < downX)
                {
                    startX = moveX;
                    endX = downX;
                }

                if (moveY < downY)
                {
                    startY = moveY;
                    endY = downY;
                }

                selectionRect = new RectF(startX, startY, endX, endY);
                break;

            case MODE_ZOOM:
                if (initialSpan == 0)
                {
                    break;
                }

                if (event.getPointerCount() > 1)
                {
                    currentSpan = pointerSpan(event);
                    // Scales the size captured at pinch start by the span ratio. For example,
                    // 300x200 with a span going from 100 to 150 gives 450x300.
                    float zoomFactor = currentSpan / initialSpan;
                    int newWidth = (int) (originalWidth * zoomFactor);
                    int newHeight = (int) (originalHeight * zoomFactor);

                    // If either side would exceed five times its minimum, the whole move is
                    // dropped, including the redraw.
                    if (newWidth < minWidth)
                    {
                        newWidth = minWidth;
                    }

                    if (newHeight < minHeight)
                    {
                        newHeight = minHeight;
                    }

                    // zooming is limited to five times the minimum size
                    if (newWidth > minWidth * 5 || newHeight > minHeight * 5)
                    {
                        return;
                    }

                    // The view is resized through layout params on itself and on its parent. The
                    // cast requires the parent to be a FrameLayout.
                    android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(newWidth, newHeight);
                    setLayoutParams(params);
                    ((FrameLayout)getParent()).setLayoutParams(new android.widget.FrameLayout.LayoutParams(newWidth, newHeight));
                }
                break;
        }

        invalidate();
    }

    /**
     * Moves each existing cell to its new bounds and keeps the selection flags. The nested loop
     * assumes the list still holds rows * columns cells in row-major order.
     */
    private void refreshAreaBounds()
    {
        if (areas.isEmpty())
        {
            resetAreas();
            return;
        }

        float column = width / (float) columns;
        float row = height / (float) rows;

        for (int y = 0; y < rows; y++)
        {
            for (int x = 0; x < columns; x++)
            {
                float left = column * x;
                float top = row * y;
                float right = left + column;
                float bottom = top + row;
                Area area = areas.get(y * columns + x);

                RectF rectF = area.rect;
                rectF.left = left;
                rectF.top = top;
                rectF.right = right;
                rectF.bottom = bottom;
            }
        }
        invalidate();
    }

    /**
     * Here the clamp uses >=, so a point on the right or bottom edge moves to width - 1. That
     * keeps it inside the last cell, because contains excludes the far edge.
     */
    private void onTouchUp(MotionEvent event)
    {
        selectionRect = null;

        extraRect = null;

        float targetX = event.getX();
        float targetY = event.getY();

        if (targetX < 0)
        {
            targetX = 1;
        }

        if (targetX >= width)
        {
            targetX = width - 1;
        }

        if (targetY < 0)
        {
            targetY = 1;
        }

        if (targetY >= height)
        {
            targetY = height - 1;
        }

        switch (mode)
        {
            // Snaps both corners to their cells and spans the union of the two. For example, the
            // anchor in column 2 row 3 and the target in column 5 row 1 mark columns 2..5 of rows
            // 1..3. Cells are only ever set here, so shrinking a drag never unmarks them.
            case MODE_SELECT:
                Area startArea = findAreaAt(downX, downY);
                Area endArea = findAreaAt(targetX, targetY);

                float sx = Math.min(startArea.rect.left, endArea.rect.left);
                float ex = Math.max(startArea.rect.right, endArea.rect.right);
                float sy = Math.min(startArea.rect.top, endArea.rect.top);
                float ey = Math.max(startArea.rect.bottom, endArea.rect.bottom);

                RectF mixedRect = new RectF(sx, sy, ex, ey);

                for (Area area : areas)
                {
                    if (mixedRect.contains(area.rect))
                    {
                        area.selected = true;
                    }
                }

                invalidate();
                break;

            case MODE_DESELECT:
                startArea = findAreaAt(downX, downY);
                endArea = findAreaAt(targetX, targetY);

                sx = Math.min(startArea.rect.left, endArea.rect.left);
                ex = Math.max(startArea.rect.right, endArea.rect.right);
                sy = Math.min(startArea.rect.top, endArea.rect.top);
                ey = Math.max(startArea.rect.bottom, endArea.rect.bottom);

                mixedRect = new RectF(sx, sy, ex, ey);

                for (Area area : areas)
                {
                    if (mixedRect.contains(area.rect))
                    {
                        area.selected = false;
                    }
                }

                invalidate();
                break;
        }

        // The listener is called after every up pass, whatever the mode, with a fresh matrix from
        // getAreas.
        motionAreaChangedListener.onAreasChanged(getAreas());
    }

    /**
     * Flips each cell and redraws without notifying the listener.
     */
    public void invertAreas()
    {
        for (int y = 0; y < rows; y++)
        {
            for (int x = 0; x < columns; x++)
            {
                this.areas.get(y * columns + x).selected = !this.areas.get(y
                        * columns + x).selected;
            }
        }

        invalidate();
    }

    /**
     * Rebuilds the grid for the new dimensions and discards any current selection.
     */
    public void setGridSize(int rows, int columns)
    {
        this.rows = rows;
        this.columns = columns;
        downX = 0;
        downY = 0;
        selectionRect = null;
        extraRect = null;
        resetAreas();
    }

    /**
     * Unmarks every cell and keeps the cell geometry. The listener is not notified.
     */
    public void clearAreas()
    {
        for (int y = 0; y < rows; y++)
        {
            for (int x = 0; x < columns; x++)
            {
                this.areas.get(y * columns + x).selected = false;
            }
        }

        selectionRect = null;
        extraRect = null;
        invalidate();
    }

    /**
     * Builds a new rows by columns matrix: 1 for a selected cell, 0 otherwise.
     */
    public byte[][] getAreas()
    {
        byte[][] validAreas = new byte[rows][columns];
        for (int y = 0; y < validAreas.length; y++)
        {
            for (int x = 0; x < validAreas[y].length; x++)
            {
                if (areas.get(y * columns + x).selected)
                {
                    validAreas[y][x] = 1;
                }
                else
                {
                    validAreas[y][x] = 0;
                }
            }
        }

        return validAreas;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The grid is drawn first, so filled cells are painted over it.
        drawGrid(canvas);

        drawAreas(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Zero sizes are ignored, so the cell geometry never collapses.
        if (w == 0 || h == 0)
        {
            return;
        }

        if (this.width == 0 || this.width == -1)
        {
            this.minWidth = w;
            this.minHeight = h;
        }

        this.width = w;
        this.height = h;

        refreshAreaBounds();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Masking drops the pointer-index bits, so both down variants match the down cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                onTouchDown(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // without the dragging animation the selection is applied while moving
                if (draggingAnimation || mode == MODE_ZOOM)
                {
                    onTouchMove(event);
                }
                else
                {
                    onTouchUp(event);
                }
                break;

            case MotionEvent.ACTION_UP:
                // In instant mode the moves have already applied the block. A tap without movement
                // therefore changes nothing.
                if (draggingAnimation)
                {
                    onTouchUp(event);
                }
                break;
        }

        // Returns true for every event, so the view receives the rest of each gesture.
        return true;
    }

    /**
     * Only non-zero entries set cells; zero entries leave the existing flags as they are. Call
     * clearAreas first to restore an exact pattern. The matrix must fit within rows by columns,
     * because indices use the current column count.
     */
    public void setAreas(byte[][] validAreas)
    {
        for (int y = 0; y < validAreas.length; y++)
        {
            for (int x = 0; x < validAreas[y].length; x++)
            {
                if (validAreas[y][x] != 0)
                {
                    areas.get(y * columns + x).selected = true;
                }
            }
        }

        invalidate();
    }

    public void setDraggingAnimation(boolean draggingAnimation)
    {
        this.draggingAnimation = draggingAnimation;
    }

    /**
     * The value is not checked. A mode other than the three constants makes moves and ups skip all
     * cell and zoom work.
     */
    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public void setMotionAreaChangedListener(MotionAreaChangedListener motionAreaChangedListener)
    {
        this.motionAreaChangedListener = motionAreaChangedListener;
    }

    /**
     * Receives the full selection matrix after each completed up pass.
     */
    public interface MotionAreaChangedListener
    {
        void onAreasChanged(byte[][] areas);
    }

}
