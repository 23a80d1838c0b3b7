/*
 * An image view that clips its drawable to a circle or a rounded rectangle and strokes a border
 * over it, or draws like a plain ImageView when the shape type is 0. onDraw turns the drawable
 * into a bitmap and draws the shape as a mask in an offscreen layer. It then scales the bitmap to
 * the view size and composites it with SRC_IN so pixels survive only inside the mask, and finally
 * strokes the border on top. The border color changes to the selected or normal color on
 * setSelected, and on setPressed while unselected; every change invalidates the view. Defaults are
 * a 6 px border, radius 16 and the rounded rectangle, and XML attributes can override each of
 * them.
 */
package com.mm.android.playmodule.ui;


import com.mm.android.playmodule.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class MLBorderImageView extends AppCompatImageView {
    /**
     * RGB_565 has no alpha channel, so bitmaps rendered here from drawables other than
     * BitmapDrawable come out opaque.
     */
    private static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.RGB_565;

    // 圆形
    private static final int SHAPE_CIRCLE = 1;
    /**
     * 控件宽度
     */
    private int viewWidth;
    /**
     * 控件高度
     */
    private int viewHeight;
    /**
     * 控件边框颜色
     */
    private int borderColor;

    /**
     * 边框宽度
     */
    private int borderWidth;
    /**
     * 普通状态下边框的颜色
     */
    private int normalBorderColor;
    /**
     * 选择状态下边框的颜色
     */
    private int selectedBorderColor;
    // 圆角半径
    private int radius;
    // 形状：0为原图，1为圆形，2为圆角矩形
    private int shapeType;

    public MLBorderImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MLBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MLBorderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * A BitmapDrawable hands back its own bitmap. A ColorDrawable is rendered into 1x1. Any other
     * drawable uses its intrinsic size, falling back to the view size when that is 0 or less. On
     * OutOfMemoryError it returns null and onDraw draws nothing.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        try {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                bitmap = bitmapDrawable.getBitmap();
            } else {
                if (drawable instanceof ColorDrawable) {
                    bitmap = Bitmap.createBitmap(1, 1, DEFAULT_CONFIG);
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth(),
                            drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight(),
                            DEFAULT_CONFIG);
                }
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 初始化属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Defaults used when no attributes are given or an attribute is absent.
        borderWidth = 6;
        borderColor = 0xddffffff;
        radius = 16;
        shapeType = 2;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MLBorderImageView);
            borderColor = a.getColor(R.styleable.MLBorderImageView_border_color, borderColor);
            // The normal and selected colors default to the border color only inside this branch;
            // without attributes they stay 0.
            normalBorderColor = a.getColor(R.styleable.MLBorderImageView_border_color_normal, borderColor);
            selectedBorderColor = a.getColor(R.styleable.MLBorderImageView_border_color_selected, borderColor);
            borderWidth = a.getDimensionPixelOffset(R.styleable.MLBorderImageView_border_width, borderWidth);
            radius = a.getDimensionPixelOffset(R.styleable.MLBorderImageView_radius, radius);
            shapeType = a.getInteger(R.styleable.MLBorderImageView_shape_type, shapeType);
            a.recycle();
        }

        setClickable(true);
        setDrawingCacheEnabled(true);

        // Ensures onDraw is called so the custom mask and border are drawn.
        setWillNotDraw(false);

    }

    /**
     * 绘制边框
     *
     * @param canvas
     */
    private void drawBorder(Canvas canvas) {
        // A border width of zero or less draws no border.
        if (borderWidth > 0) {
            Paint paint = new Paint();
            paint.setStrokeWidth(borderWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setAntiAlias(true);
            if (shapeType == SHAPE_CIRCLE) {
                // The radius subtracts the stroke width so the stroke, which is centered on the
                // path, ends at the view edge. For example, width 100 with border 6 gives radius
                // 47, and the outer edge lands at 50. Only the width is used, so a non-square view
                // gets a circle sized by its width.
                canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth - borderWidth) / 2, paint);
            } else if (shapeType == 2) {
                // Inset by half the stroke so its outer edge meets the bounds, e.g. border 6
                // insets 3 px on each side.
                RectF oval = new RectF(borderWidth / 2, borderWidth / 2, getWidth() - borderWidth / 2, getHeight() - borderWidth / 2);
                canvas.drawRoundRect(oval, radius, radius, paint);
            }
        }
    }

    /**
     * 绘制显示图片
     *
     * @param canvas 画布
     */
    private void drawImage(Canvas canvas, Bitmap bitmap) {
        // 初始化绘图画笔
        Paint paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setAntiAlias(true);
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        // The offscreen layer makes SRC_IN composite against the mask alone rather than against
        // whatever the canvas already holds.
        canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        if (shapeType == SHAPE_CIRCLE) {
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - 1, paint);
        } else if (shapeType == 2) {
            RectF oval = new RectF(1, 1, getWidth() - 1, getHeight() - 1);
            canvas.drawRoundRect(oval, radius + 1, radius + 1, paint);
        }
        // Set after the mask is drawn, so the mask draws normally and only the bitmap drawn next
        // is clipped.
        paint.setXfermode(porterDuffXfermode);

        // Each axis is scaled separately to fill the view, so the aspect ratio is not kept. A
        // 200x100 bitmap in a 100x100 view scales by 0.5 and 1.0.
        float widthScale = getWidth() * 1.0f / bitmap.getWidth();
        float heightScale = getHeight() * 1.0f / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, heightScale);

        Bitmap sBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        // 按形状裁切图片
        canvas.drawBitmap(sBitmap, 0, 0, paint);

        // Merges the masked layer into the view canvas before onDraw strokes the border.
        canvas.restore();

        // createBitmap can return the source itself when nothing changes, so only a new copy is
        // recycled and the drawable's own bitmap stays usable.
        if (sBitmap != bitmap) {
            sBitmap.recycle();
        }
    }

    private void setBorderColor(boolean isSelected) {
        // Takes effect on the next draw through invalidate.
        if (isSelected) {
            borderColor = selectedBorderColor;
        } else {
            borderColor = normalBorderColor;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Shape 0 skips the mask and the border entirely; other values go through the custom path.
        if (shapeType == 0) {
            super.onDraw(canvas);
        } else {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return;
            }

            // A zero size is skipped because the scale factors and the fallback bitmap size are
            // derived from it.
            if (0 == getWidth() || 0 == getHeight()) {
                return;
            }
            Bitmap b = drawableToBitmap(drawable);
            if (b == null) {
                return;
            }
            drawImage(canvas, b);
            drawBorder(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for the circle and the layer bounds; the rounded rectangle reads getWidth and
        // getHeight directly.
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Presses change the border only while the view is unselected, so a selected view keeps
        // its selected color through presses.
        if (!isSelected()) {
            setBorderColor(pressed);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Unlike setPressed this always updates, so deselecting returns the border to the normal
        // color.
        setBorderColor(selected);
    }


}
