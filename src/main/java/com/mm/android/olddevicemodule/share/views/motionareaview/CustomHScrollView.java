/*
 * A plain HorizontalScrollView with only the context-and-attributes constructor, so it is built
 * from a layout.
 */
package com.mm.android.olddevicemodule.share.views.motionareaview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller around the motion-region grid.
 */
public class CustomHScrollView extends HorizontalScrollView {

    public CustomHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
