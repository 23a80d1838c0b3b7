/*
 * Shows a saved photo or video as a small bordered thumbnail that shrinks toward the lower left of
 * its container once loaded, and reports clicks with the media type. loadThumbnail tags the view
 * as video or image from the file path and sizes it from the container, as a quarter cell or at
 * full size. It then loads the file through Universal Image Loader and, on success, runs
 * startAnimation. The click handler reads that tag and forwards it to the ThumbClickListener,
 * which is parked while the view is detached and restored on reattach.
 */
package com.mm.android.playmodule.ui;


import com.mm.android.playmodule.R;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mm.android.mobilecommon.utils.DisplayUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 视频/图片缩略图控件
 */

public class ThumbImageView extends AppCompatImageView {
    /**
     * Tag values that the click handler reads and passes to onThumbClick.
     */
    public static final int TYPE_VIDEO = 100;
    public static final int TYPE_IMAGE = 101;

    /**
     * Position value for the full-size layout and its own animation path; 0 to 3 are the quarter
     * cells.
     */
    public static final int POSITION_CORNER = 5;

    private ThumbClickListener clickListener;
    /**
     * Holds the listener while the view is detached; onAttachedToWindow restores it.
     */
    private ThumbClickListener detachedClickListener;
    /**
     * The one OnClickListener, kept so it can be registered again after a detach.
     */
    private OnClickListener thumbClickHandler;

    private DisplayImageOptions displayOptions;
    /**
     * Half of the container's size, captured in loadThumbnail and used for both layout and
     * animation.
     */
    private int halfWidth, halfHeight;
    /**
     * From the corridor_mode attribute. In the corner layout it adds a 5dp bottom margin and 5dp
     * top padding.
     */
    private boolean corridorMode = false;

    public ThumbImageView(Context context) {
        super(context, null, 0);
    }

    public ThumbImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads corridor_mode and then applies the common setup.
     */
    public ThumbImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ThumbImageView);
            corridorMode = arr.getBoolean(R.styleable.ThumbImageView_corridor_mode, false);
            arr.recycle();
        }
        setupView();
    }

    private int dpToPx(DisplayMetrics displayMetrics, float dp) {
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    /**
     * @param top      容器控件的顶部位置
     * @param position 0 1
     *                 2 3
     */
    private void startAnimation(int top, ImageView view, int position) {
        // Plays the post-load move. Each quarter cell starts from its own corner of the container,
        // with X at 0 or halfWidth and Y at top or top+halfHeight. All cells end at the same
        // point, left of and below the container's top, shrinking to 8/15 over 600 ms. The corner
        // layout shrinks to 4/15 and ends nearer the top instead. position must be 0 to 3 or
        // POSITION_CORNER.
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(view, "ScaleX", 1f, 1.05f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f);

        scaleUpX.setDuration(700);
        scaleUpY.setDuration(700);

        // ObjectAnimator capitalises the first letter when it looks up the setter, so ScaleX and
        // scaleY both resolve to setScaleX and setScaleY.
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(view, "ScaleX", 1f, 8f / 15);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 8f / 15);

        ObjectAnimator translationX = null;
        ObjectAnimator translationY = null;

        // Example: a 600x400 container gives halfWidth 300 and halfHeight 200, so animX is -70 and
        // animY is about 246.7. The corner case gives -220 and about 146.7.
        float defaultX = 0f, animX = -halfWidth * 7 / 30.0F, animY = halfHeight * 37 / 30.0F;

        switch (position) {
            case 0:
                translationX = ObjectAnimator.ofFloat(view, "X", defaultX, animX);
                translationY = ObjectAnimator.ofFloat(view, "Y", top, top + animY);
                break;
            case 1:
                translationX = ObjectAnimator.ofFloat(view, "X", defaultX + halfWidth, animX);
                translationY = ObjectAnimator.ofFloat(view, "Y", top, top + animY);
                break;
            case 2:
                translationX = ObjectAnimator.ofFloat(view, "X", defaultX, animX);
                translationY = ObjectAnimator.ofFloat(view, "Y", top + halfHeight, top + animY);
                break;
            case 3:
                translationX = ObjectAnimator.ofFloat(view, "X", defaultX + halfWidth, animX);
                translationY = ObjectAnimator.ofFloat(view, "Y", top + halfHeight, top + animY);
                break;
            case POSITION_CORNER:
                animX = -halfWidth * 11 / 15.0F;
                animY = halfHeight * 11 / 15.0F;
                scaleDownX = ObjectAnimator.ofFloat(view, "ScaleX", 1f, 4f / 15);
                scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 4f / 15);
                translationX = ObjectAnimator.ofFloat(view, "X", defaultX, animX);
                translationY = ObjectAnimator.ofFloat(view, "Y", top, top + animY);
                break;
        }

        if (translationX != null) {
            translationX.setDuration(600);
        }
        if (translationY != null) {
            translationY.setDuration(600);
        }

        scaleDownX.setDuration(600);
        scaleDownY.setDuration(600);

        // The two play chains have no ordering between them, so translation and scaling start
        // together, and both run for 600 ms.
        AnimatorSet played = new AnimatorSet();

        played.play(translationX).with(translationY);
        played.play(scaleDownX).with(scaleDownY);
        played.start();
    }

    /**
     * RGB_565 uses two bytes per pixel instead of four and drops alpha. The 1dp padding lets the
     * background show as a border around the image. The tag starts as TYPE_IMAGE, so a click
     * before any load reports an image.
     */
    private void setupView() {
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        setBackgroundResource(R.drawable.play_module_common_bg_orange_shape);

        int padding = DisplayUtils.dpToPx(getContext(), 1);
        setPadding(padding, padding, padding, padding);

        setTag(TYPE_IMAGE);

        thumbClickHandler = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the type that loadThumbnail stored, at click time, so it reflects the last
                // file loaded.
                int type = (int) getTag();

                if (clickListener != null) {
                    clickListener.onThumbClick(type);
                }
            }
        };
        setOnClickListener(thumbClickHandler);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * The container must already be laid out, because its width and height are read now, and a
     * zero-size container gives a zero-size thumbnail. position picks a quarter cell (0 top left
     * to 3 bottom right) or POSITION_CORNER.
     */
    public void loadThumbnail(String filePath, final View container, final int position) {
        // 判断是视频还是图片，并为其设置不同的Tag
        if (filePath.contains("/VIDEO/") || filePath.contains("/video/")) {
            setTag(TYPE_VIDEO);
        } else {
            setTag(TYPE_IMAGE);
        }

        halfHeight = container.getHeight() / 2;
        halfWidth = container.getWidth() / 2;

        /*
            position
            --------
            0 | 1
            --------
            2 | 3
         */
        if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams;

            if (position == POSITION_CORNER) {
                layoutParams = new RelativeLayout.LayoutParams(halfWidth * 2, halfHeight * 2);
                int offset = DisplayUtils.dpToPx(getContext(), 5);
                int padding = DisplayUtils.dpToPx(getContext(), 1);
                // Corridor mode pushes the image down 5dp with top padding and lifts the view 5dp
                // off the bottom.
                if (corridorMode) {
                    layoutParams.bottomMargin = offset;
                    setPadding(padding, offset, padding, padding);
                }
            } else {
                // 其余情况下缩略图为容器的一半大小
                layoutParams = new RelativeLayout.LayoutParams(halfWidth, halfHeight);
            }

            setLayoutParams(layoutParams);
        } else if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams;

            if (position == POSITION_CORNER) {
                layoutParams = new FrameLayout.LayoutParams(halfWidth * 2, halfHeight * 2);
                int offset = DisplayUtils.dpToPx(getContext(), 5);
                int padding = DisplayUtils.dpToPx(getContext(), 1);
                if (corridorMode) {
                    layoutParams.bottomMargin = offset;
                    setPadding(padding, offset, padding, padding);
                }
            } else {
                // 其余情况下缩略图为容器的一半大小
                layoutParams = new FrameLayout.LayoutParams(halfWidth, halfHeight);
            }

            setLayoutParams(layoutParams);
        }
        // An empty path leaves the view resized but starts no image load.
        if (!TextUtils.isEmpty(filePath)) {
            ImageLoader.getInstance().displayImage("file://" + filePath, new ImageViewAware(this), displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String s, View view) {
                    setVisibility(VISIBLE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    setVisibility(VISIBLE);
                    setBackgroundResource(R.drawable.play_module_imageview_bound);
                    // container.getTop() is read when loading completes, not when loadThumbnail is
                    // called.
                    startAnimation(container.getTop(), ThumbImageView.this, position);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    setVisibility(VISIBLE);
                }
            });
        }
    }

    public boolean isThumbVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * A listener set while the view was detached takes priority; otherwise the parked one comes
     * back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (clickListener == null) {
            clickListener = detachedClickListener;
        }
        detachedClickListener = null;
        if (thumbClickHandler != null) {
            setOnClickListener(thumbClickHandler);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Click handling is dropped on detach and restored in onAttachedToWindow.
        detachedClickListener = clickListener;
        clickListener = null;
        setOnClickListener(null);
    }

    /**
     * If this is called while the view is detached, the new listener takes effect at reattach
     * instead of the parked one.
     */
    public void setThumbImageOnClickListener(ThumbClickListener thumbClickListener) {
        clickListener = thumbClickListener;
    }

    /**
     * Receives TYPE_VIDEO or TYPE_IMAGE, as read from the view's tag.
     */
    public interface ThumbClickListener {
        void onThumbClick(int type);
    }
}
