/*
 * Draws the highlight for one guide step. The target view is captured into a bitmap and shown in a
 * thumbnail view placed at the target's coordinates with the same size, then scaled up from
 * nothing over half a second. When that animation ends, a tip text is laid out just above the
 * highlight, matching its width, and made visible. The layout keeps one bitmap and one reusable
 * animator at a time: release cancels the animator and recycles the bitmap, and showGuide recycles
 * the old bitmap before capturing a new one.
 */
package com.mm.android.devicemodule.devicemanager.views.guideview;


import com.mm.android.devicemodule.R;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.widget.MLBorderImageView;

public class GuidanceLayout extends FrameLayout
{

    private  View       guideView;
    private  TextView   tipText;
    /**
     * Snapshot of the current target, owned by this layout and recycled when replaced or released.
     */
    private  Bitmap     targetBitmap;
    /**
     * Highlight bounds in this layout's coordinates, set by showGuide and read by updateTipLayout
     * after the animation.
     */
    private  Rect       targetRect = new Rect();

    private  AnimatorSet showAnimator;

    public GuidanceLayout(@NonNull Context context)
    {
        super(context);
        init(context);
    }

    public GuidanceLayout(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public GuidanceLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Bitmap captureView(@NonNull View view)
    {
        int width = view.getWidth();
        int height = view.getHeight();
        // A view that has not been laid out reports 0 by 0, so it is measured with no size limits
        // to get its natural size before the bitmap is allocated.
        if(width + height == 0)
        {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
        }

        Bitmap viewBitmap =  Bitmap.createBitmap(width
                ,height
                , Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(viewBitmap));
        return viewBitmap;
    }

    /**
     * Runs when the scale animation ends. The tip takes the target's width and its own last
     * laid-out height. Its top margin is the target top minus that height minus 30, e.g. a target
     * top of 400 and a tip height of 60 give a margin of 310, leaving a 30 px gap. Views added in
     * init use FrameLayout.LayoutParams, which are margin params, so the margins apply.
     */
    private void updateTipLayout()
    {
        tipText.setAlpha(1);

        ViewGroup.LayoutParams params = tipText.getLayoutParams();
        params.width = targetRect.width();
        params.height= tipText.getHeight();
        if(params instanceof MarginLayoutParams)
        {
            ((MarginLayoutParams) params).leftMargin = targetRect.left;
            ((MarginLayoutParams) params).topMargin  = targetRect.top - tipText.getHeight() - 30;
        }
        tipText.setLayoutParams(params);
    }

    /**
     * Cancelling an animator also delivers its end callback, so listeners are removed first to
     * keep the tip from being laid out after release.
     */
    public void release()
    {
        if(showAnimator != null)
        {
            showAnimator.removeAllListeners();
            showAnimator.cancel();
            showAnimator = null;
        }

        if(targetBitmap != null)
        {
            targetBitmap.recycle();
            targetBitmap = null;
        }
    }

    public void init(Context context)
    {
        // The tip starts fully transparent and stays hidden until the first highlight animation
        // completes.
        tipText = new TextView(context);
        tipText.setAlpha(0);
        tipText.setTextColor(getResources().getColor(R.color.c43));
        tipText.setTextSize(20);
        tipText.setGravity(Gravity.CENTER);
        addView(tipText,new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The inflated layout must contain an MLBorderImageView with id view_thumb; showGuide
        // casts that view to this type.
        guideView = inflate(context,R.layout.widget_guide_layout,null);
        addView(guideView,new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // 禁用target View的Click 中断事件响应链条
        guideView.findViewById(R.id.view_thumb).setClickable(false);
    }

    /**
     * x and y are the target's top-left corner in this layout's coordinates; content becomes the
     * tip text.
     */
    public void showGuide(@NonNull View targetView,String content,int x,int y)
    {
        if(targetBitmap != null)
        {
            targetBitmap.recycle();
            targetBitmap = null;
        }

        targetBitmap = captureView(targetView);
        if(targetBitmap == null)
            return;

        // 提前隐藏提示文字
        tipText.setAlpha(0);

        // 保存高亮区域坐标
        targetRect.set(x, y, x + targetBitmap.getWidth(), y + targetBitmap.getHeight());

        // 更新显示的高亮区域位置
        ViewGroup.LayoutParams params = guideView.getLayoutParams();
        // The highlight takes the bitmap's size, so with x 40, y 228 and a 200 by 80 capture,
        // targetRect is (40, 228, 240, 308) and guideView sits there at 200 by 80.
        params.width = targetRect.width();
        params.height= targetRect.height();
        if(params instanceof MarginLayoutParams)
        {
            ((MarginLayoutParams) params).leftMargin = targetRect.left;
            ((MarginLayoutParams) params).topMargin  = targetRect.top ;
        }
        guideView.setLayoutParams(params);

        // 更新高亮区域显示的图片内容
        MLBorderImageView imageView = (MLBorderImageView) guideView.findViewById(R.id.view_thumb);
        imageView.setImageBitmap(targetBitmap);

        tipText.setText(content);

        // The animator set is built once and reused for every later step, so its single listener
        // calls updateTipLayout at each end; start replays both scales from 0.
        if(showAnimator == null)
        {
            showAnimator = new AnimatorSet();

            Animator widthAnimator  = ObjectAnimator.ofFloat(guideView,View.SCALE_X,0,1);
            Animator heightAnimator = ObjectAnimator.ofFloat(guideView,View.SCALE_Y,0,1);

            showAnimator.setDuration(500);
            showAnimator.setInterpolator(new DecelerateInterpolator());
            showAnimator.play(widthAnimator).with(heightAnimator);
            showAnimator.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animator)
                {

                }

                @Override
                public void onAnimationEnd(Animator animator)
                {
                    updateTipLayout();
                }

                @Override
                public void onAnimationCancel(Animator animator)
                {

                }

                @Override
                public void onAnimationRepeat(Animator animator)
                {

                }
            });
        }
        showAnimator.start();
    }

    /**
     * Setting a click listener makes guideView clickable, so taps on the highlight are then
     * consumed there instead of reaching the dialog.
     */
    public void setTargetClickListener(View.OnClickListener listener)
    {
        guideView.setOnClickListener(listener);
    }
}
