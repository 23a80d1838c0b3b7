package com.mm.android.common.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The common layer's edit text with a clear icon; the same widget as mobilecommon's.
 */
public class ClearEditText extends com.mm.android.mobilecommon.widget.ClearEditText {
    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
