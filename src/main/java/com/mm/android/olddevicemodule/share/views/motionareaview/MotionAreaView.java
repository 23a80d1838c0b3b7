/*
 * Keeps the region as a rows-by-columns byte matrix and draws it as translucent red cells under a
 * translucent white grid, scaled to the view's current size. initGrid has to run first: until then
 * the matrix is empty, so onDraw draws nothing, setAreas and clearAreas change nothing and touches
 * are refused. Touch down and move map the finger to a cell and write 1 or 0 into it according to
 * the mode, redrawing only when the cell changes. getAreas hands out copies of the rows, so later
 * edits don't reach a caller's result.
 */
package com.mm.android.olddevicemodule.share.views.motionareaview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

/**
 * The motion-detection region drawn over the live picture: a grid of rows x columns cells, each
 * 1 (detected) or 0. In mode 0 a touched cell is selected, in mode 1 it is cleared.
 */
public class MotionAreaView extends View {
    private final Paint cellPaint = new Paint();
    private final Paint linePaint = new Paint();
    /**
     * Indexed [row][column]; it stays empty until initGrid.
     */
    private byte[][] areas = new byte[0][0];
    private int mode = 0;
    private ScrollView vScroll;
    private HorizontalScrollView hScroll;
    private View playView;

    public MotionAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cellPaint.setColor(Color.argb(0x66, 0xFF, 0x00, 0x00));
        linePaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
    }

    public void setScrollViews(ScrollView vScroll, HorizontalScrollView hScroll) {
        this.vScroll = vScroll;
        this.hScroll = hScroll;
    }

    public void setPlayView(View playView) {
        this.playView = playView;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Replaces the matrix with a zeroed one and discards earlier cells; zero rows or columns leave
     * the view inert.
     */
    public void initGrid(int rows, int columns) {
        areas = new byte[rows][columns];
        invalidate();
    }

    /**
     * Copies only the overlap of both shapes. With a 3x4 grid and a 5x2 input, rows 0..2 and
     * columns 0..1 are written and the rest keeps its values.
     */
    public void setAreas(byte[][] values) {
        for (int r = 0; r < areas.length && r < values.length; r++) {
            for (int c = 0; c < areas[r].length && c < values[r].length; c++) {
                areas[r][c] = values[r][c];
            }
        }
        invalidate();
    }

    public void restoreAreas(byte[][] values) {
        setAreas(values);
    }

    public void clearAreas() {
        for (byte[] row : areas) {
            for (int c = 0; c < row.length; c++) {
                row[c] = 0;
            }
        }
        invalidate();
    }

    public byte[][] getAreas() {
        byte[][] copy = new byte[areas.length][];
        for (int r = 0; r < areas.length; r++) {
            copy[r] = areas[r].clone();
        }
        return copy;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (areas.length == 0 || areas[0].length == 0) {
            return;
        }
        // Cells stretch to fill the view, so 22 columns on a 660-pixel-wide view give 30-pixel
        // cells.
        float cellW = getWidth() / (float) areas[0].length;
        float cellH = getHeight() / (float) areas.length;
        for (int r = 0; r < areas.length; r++) {
            for (int c = 0; c < areas[r].length; c++) {
                if (areas[r][c] != 0) {
                    canvas.drawRect(c * cellW, r * cellH, (c + 1) * cellW, (r + 1) * cellH, cellPaint);
                }
            }
        }
        // The <= draws one more line than there are rows, which closes the bottom edge; the column
        // loop below closes the right edge the same way.
        for (int r = 0; r <= areas.length; r++) {
            canvas.drawLine(0, r * cellH, getWidth(), r * cellH, linePaint);
        }
        for (int c = 0; c <= areas[0].length; c++) {
            canvas.drawLine(c * cellW, 0, c * cellW, getHeight(), linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets parents take the gesture while there is no grid or no size, and
        // keeps the divisions below from dividing by zero.
        if (areas.length == 0 || areas[0].length == 0 || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Keeps the surrounding scroll views from taking over the drag, so moving a finger
            // paints cells instead of scrolling.
            if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // x maps to a column in proportion to the width. At x = 95 on a 660-pixel view with 22
            // columns, 95*22/660 = 3.17, which is column 3.
            int c = (int) (event.getX() * areas[0].length / getWidth());
            int r = (int) (event.getY() * areas.length / getHeight());
            // A finger dragged outside the view gives a negative or too-large index. That position
            // is skipped, but the event is still consumed.
            if (r >= 0 && r < areas.length && c >= 0 && c < areas[0].length) {
                // Mode 0 writes 1; any other mode writes 0.
                byte value = (byte) (mode == 0 ? 1 : 0);
                if (areas[r][c] != value) {
                    areas[r][c] = value;
                    invalidate();
                }
            }
            return true;
        }
        // Up is claimed so the gesture ends here; other actions, such as cancel, return false.
        return action == MotionEvent.ACTION_UP;
    }
}
