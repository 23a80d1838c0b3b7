/*
 * Cycles two notice strings through a ViewFlipper, one TextView per notice, sliding each in and
 * out with the marquee animations at a fixed interval. Styling, interval and animation length are
 * read from XML attributes once, at construction. startNoticeFlipping then rebuilds the children
 * from the stored texts and starts the cycle. The notice setters store the text and, if the
 * matching child already exists, update it in place, so they can be called before or after
 * startNoticeFlipping.
 */
package com.mm.android.playmodule.ui;


import com.mm.android.playmodule.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mm.android.mobilecommon.utils.DisplayUtils;
/**
 * 轮播显示的公告
 */
public class TextCanChangedMarqueeView extends ViewFlipper {

    /**
     * Each constant is both an index into notices and the tag on the matching child view, which is
     * how the setters find it.
     */
    private static final int TAG_FIRST = 0;
    private static final int TAG_SECOND = 1;
    private static final int TAG_THIRD = 2;

    /**
     * Always two entries, so startNoticeFlipping always adds two views and starts flipping.
     */
    private final String[] notices = new String[2];
    /**
     * Set in initAttributes and used to build the child TextViews.
     */
    private Context context;

    /**
     * 循环间隔
     **/
    private int flipInterval = 2000;
    /**
     * 动画时长
     **/
    private int animDuration = 500;
    /**
     * 文字大小
     **/
    private int textSize = 14;
    /**
     * 文字颜色
     **/
    private int textColor = 0xffffffff;
    /**
     * 是否只显示一行，多余的以...表示
     **/
    private boolean singleLine = false;

    /**
     * 文字位置
     **/
    private int gravity = Gravity.CENTER;

    /**
     * Only XML inflation is supported, and this constructor sets up the texts, attributes and
     * animations.
     */
    public TextCanChangedMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    /**
     * The tag is the notice index boxed as an Integer, so findViewWithTag matches it by equals.
     * setTextSize takes sp, which is the unit textSize is stored in.
     */
    private TextView createNoticeView(String text, int tag) {
        TextView tv = new TextView(context);
        tv.setGravity(gravity);
        tv.setText(text);
        tv.setTextColor(textColor);
        tv.setTextSize(textSize);
        tv.setSingleLine(singleLine);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTag(tag);
        return tv;
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        notices[TAG_FIRST] = "";
        notices[TAG_SECOND] = "";

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyle, 0);
        flipInterval = typedArray.getInteger(R.styleable.MarqueeViewStyle_mvInterval, flipInterval);
        // Checked before the duration is used, so the animation XML's own duration stays unless
        // the attribute is set.
        boolean hasDuration = typedArray.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
        singleLine = typedArray.getBoolean(R.styleable.MarqueeViewStyle_mvSingleLine, false);
        animDuration = typedArray.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, animDuration);

        if (typedArray.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
            // getDimension returns pixels, and dividing by scaledDensity turns the value back into
            // sp. Example: 14sp at scaledDensity 2.75 reads 38.5, truncates to 38, and 38/2.75 =
            // 13.8 rounds back to 14.
            textSize = (int) typedArray.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, textSize);
            textSize = Math.round(textSize / getResources().getDisplayMetrics().scaledDensity);
        }
        textColor = typedArray.getColor(R.styleable.MarqueeViewStyle_mvTextColor, textColor);
        // Values 0 and 1 both centre the text, and 2 right-aligns it and centres it vertically.
        // Any other value keeps the CENTER default.
        switch (typedArray.getInt(R.styleable.MarqueeViewStyle_mvGravity, 0)) {
            case 0:
                gravity = Gravity.CENTER;
                break;
            case 1:
                gravity = Gravity.CENTER;
                break;
            case 2:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        typedArray.recycle();

        setFlipInterval(flipInterval);
        Animation animIn = AnimationUtils.loadAnimation(this.context, R.anim.play_module_anim_marquee_in);
        if (hasDuration) {
            animIn.setDuration(animDuration);
        }
        setInAnimation(animIn);

        Animation animOut = AnimationUtils.loadAnimation(this.context, R.anim.play_module_anim_marquee_out);
        if (hasDuration) {
            animOut.setDuration(animDuration);
        }
        setOutAnimation(animOut);
    }

    public void startNoticeFlipping() {
        // Clearing first keeps repeated calls from stacking views. Children are added in index
        // order, so the first notice shows first.
        removeAllViews();

        if (notices == null || notices.length == 0) {
            return;
        }
        for (int i = 0; i < notices.length; i++) {
            addView(createNoticeView(notices[i], i));
        }
        if (notices.length > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
    }

    public String getSecondNotice() {
        return notices.length <= 1 ? "" : notices[1];
    }

    /**
     * 设置第一条公告
     */
    public void setFirstNotice(String notice) {
        // Stored first, so a later startNoticeFlipping uses the new text even when no child exists
        // yet.
        notices[TAG_FIRST] = notice;
        TextView tv = (TextView) findViewWithTag(TAG_FIRST);
        if (tv != null) {
            tv.setText(notice);
        }
    }

    /**
     * 设置第二条公告
     */
    public void setSecondNotice(String notice) {
        // Same pattern as setFirstNotice, for the child tagged TAG_SECOND.
        notices[TAG_SECOND] = notice;
        TextView tv = (TextView) findViewWithTag(TAG_SECOND);
        if (tv != null) {
            tv.setText(notice);
        }
    }

}
