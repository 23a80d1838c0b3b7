package com.mm.android.mobilecommon.utils;

import android.view.View;

/**
 * Enabled state of a group of views.
 */
public class ViewEnableHelper {
    public static void setEnabled(boolean enabled, View... views) {
        ViewUtils.setEnabled(enabled, views);
    }
}
