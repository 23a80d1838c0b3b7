/*
 * Extends ViewPager with a page transformer chosen by TransitionEffect and a position-to-object
 * map that the adapter fills. setTransitionEffect installs a transformer that calls transform()
 * for every page on each scroll step. The adapter registers each page through setObjectForPosition
 * or setItemView. findViewFromObject then matches that object against the attached children and
 * returns the page view.
 */
package com.mm.android.mobilecommon.widget.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * A ViewPager with a page transition effect. The adapter records each page's view by position
 * (setObjectForPosition), so the pager can find it again (findViewFromObject).
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard, Tablet, CubeIn, CubeOut, FlipVertical, FlipHorizontal, Stack, ZoomIn, ZoomOut,
        RotateUp, RotateDown, Accordion
    }

    private static final float ZOOM_MAX = 0.5f;
    /**
     * Keyed by page position; holds whatever object the adapter records for that page.
     */
    private final SparseArray<Object> objects = new SparseArray<>();
    private TransitionEffect effect = TransitionEffect.Standard;

    public JazzyViewPager(Context context) {
        this(context, null);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
        // A new transformer is set on each call; pages keep the normal drawing order (false).
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                transform(page, position);
            }
        });
    }

    private void transform(View page, float position) {
        // The offset is clamped to 1, so pages more than one width away scale and fade as if
        // exactly one away. Rotation uses the raw position.
        float abs = Math.min(1f, Math.abs(position));
        switch (effect) {
            case ZoomIn:
            case ZoomOut: {
                // With ZOOM_MAX 0.5 at position 0.5, ZoomIn scales to 0.75 and ZoomOut to 1.25;
                // both fade to alpha 0.75.
                float scale = effect == TransitionEffect.ZoomIn ? 1 - ZOOM_MAX * abs : 1 + ZOOM_MAX * abs;
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(1 - abs * 0.5f);
                break;
            }
            case Stack:
                // A page to the right is moved left by its own scroll offset, so it stays still
                // under the current page as that page slides away.
                page.setTranslationX(position < 0 ? 0 : -page.getWidth() * position);
                break;
            case RotateUp:
            case RotateDown:
                page.setPivotX(page.getWidth() / 2f);
                page.setPivotY(effect == TransitionEffect.RotateDown ? page.getHeight() : 0);
                // Tilts 15 degrees per page width, around the bottom edge for RotateDown or the
                // top edge for RotateUp; position -1 with RotateDown gives -15 degrees.
                page.setRotation((effect == TransitionEffect.RotateDown ? 1 : -1) * 15f * position);
                break;
            default:
                // Standard and every effect not handled above reset all the properties the other
                // cases change, so no leftover scale, fade, rotation or shift stays on a page.
                page.setScaleX(1f);
                page.setScaleY(1f);
                page.setAlpha(1f);
                page.setRotation(0f);
                page.setTranslationX(0f);
                break;
        }
    }

    public void setObjectForPosition(Object obj, int position) {
        // Recording null clears the position.
        if (obj == null) {
            objects.remove(position);
        } else {
            objects.put(position, obj);
        }
    }

    /** The page view recorded for position, unwrapped from its OutlineContainer. */
    public View findViewFromObject(int position) {
        Object o = objects.get(position);
        if (o == null || getAdapter() == null) {
            return null;
        }
        // Checks only the children attached at this moment, using the adapter's own match. A page
        // wrapped in an OutlineContainer is returned as its first child.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (getAdapter().isViewFromObject(v, o)) {
                return v instanceof OutlineContainer ? ((OutlineContainer) v).getChildAt(0) : v;
            }
        }
        // If no attached child matches, the recorded object itself is returned when it is a View.
        return o instanceof View ? (View) o : null;
    }

    public void setItemView(View view, int position) {
        setObjectForPosition(view, position);
    }

    public View getItemView(int position) {
        return findViewFromObject(position);
    }
}
