package com.mm.android.easy4ip.share.views.jazzyviewpager;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp to pixel conversion for the pager's outline.
 */
public class DensityUtils {
    public static int dpToPx(Resources res, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }
}
