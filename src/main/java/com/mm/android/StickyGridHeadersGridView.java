package com.mm.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of the local files screens. The items come grouped by date from their adapter; whether the
 * group headers are laid out inside the grid's padding is kept here.
 */
public class StickyGridHeadersGridView extends GridView {

    private boolean headersIgnorePadding;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHeadersIgnorePadding(boolean headersIgnorePadding) {
        this.headersIgnorePadding = headersIgnorePadding;
    }

    public boolean isHeadersIgnorePadding() {
        return headersIgnorePadding;
    }
}
