/*
 * A plain ScrollView with only the context-and-attributes constructor, so it is built from a
 * layout.
 */
package com.mm.android.olddevicemodule.share.views.motionareaview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Vertical scroller around the motion-region grid.
 */
public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
