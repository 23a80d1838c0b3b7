package com.mm.android.olddevicemodule.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The device cover image on the settings and device-info pages.
 */
public class MLImageView extends ImageView {

    public MLImageView(Context context) {
        super(context);
    }

    public MLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
