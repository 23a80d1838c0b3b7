/*
 * Loading overlay popup that PopWindowFactory shows below an anchor view. It is neither focusable
 * nor closed by touches outside it, and its show and refresh hooks add nothing to the base popup.
 */
package com.mm.android.devicemodule.devicemanager.views.popwindow;

import android.app.Activity;
import android.view.View;

import com.mm.android.devicemodule.base.widget.BasePopupWindow;

public class LoadingPopWindow extends BasePopupWindow
{
    /**
     * Package-private, so only code in this package, such as PopWindowFactory, creates it.
     */
    LoadingPopWindow(View contentView, int width, int height)
    {
        super(contentView, width, height);
        setOutsideTouchable(false);
        setFocusable(false);
    }

    @Override
    public void show(Activity activity)
    {

    }

    @Override
    public void refresh(Activity activity, boolean isPortrait)
    {

    }
}
