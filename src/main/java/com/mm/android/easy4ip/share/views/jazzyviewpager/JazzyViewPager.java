package com.mm.android.easy4ip.share.views.jazzyviewpager;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that animates page changes with a transition effect (Standard, or Stack: the next
 * page slides over the current one, which stays and shrinks) and can fade the leaving page.
 */
public class JazzyViewPager extends ViewPager {
    /** Colour of the outline OutlineContainer draws around a page. */
    public static int outlineColor = Color.WHITE;

    public enum TransitionEffect {
        Standard, Stack
    }

    private TransitionEffect effect = TransitionEffect.Standard;
    private boolean fadeEnabled;

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
        applyTransformer();
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
        applyTransformer();
    }

    private void applyTransformer() {
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (effect == TransitionEffect.Stack && position < 0 && position > -1) {
                    // the leaving page stays in place under the incoming one
                    page.setTranslationX(-position * page.getWidth());
                    float scale = 1f + position * 0.2f;
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                } else {
                    page.setTranslationX(0);
                    page.setScaleX(1f);
                    page.setScaleY(1f);
                }
                page.setAlpha(fadeEnabled && position > -1 && position < 1 ? 1f - Math.abs(position) : 1f);
            }
        });
    }
}
