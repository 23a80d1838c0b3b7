/*
 * Base for popup windows that are focusable and close on an outside touch, which the transparent
 * background makes possible. The window resizes with the soft keyboard. Subclasses must implement
 * show and refresh, while onShow is an optional hook that does nothing by default.
 */
package com.mm.android.devicemodule.base.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {
    protected BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        setFocusable(true);
        // 允许点击外部消失
        setOutsideTouchable(true);
        // 设置bing这个是用来监听点击menu以外的地方，同时不会影响按钮的点击事件
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 不设置  压着  输入法
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 窗口显示，这时候可以设置获取某个视图的的宽或者高，画展示效果时调用
     */
    public void onShow(Activity context, boolean isLandscape) {

    }

    /**
     * 窗口显示，这时候可以设置获取某个视图的的宽或者高
     */
    public abstract void show(Activity context);

    /**
     * 窗口显示，这时候可以设置获取某个视图的的宽或者高，画展示效果时调用
     */
    public abstract void refresh(Activity context, boolean isLandscape);
}
