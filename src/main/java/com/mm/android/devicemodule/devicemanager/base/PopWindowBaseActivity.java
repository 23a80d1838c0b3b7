/*
 * Activity base that shows progress as a popup anchored on the view returned by createContentView.
 * It falls back to the MvpActivity progress while no anchor is set, which is the case until
 * initData runs. showProgress dismisses any earlier popup before showing a new one, hideProgress
 * dismisses the current one, and onDestroy dismisses and releases it.
 */
package com.mm.android.devicemodule.devicemanager.base;

import android.view.View;

import com.mm.android.devicemodule.base.widget.BasePopupWindow;
import com.mm.android.devicemodule.devicemanager.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.base.mvp.MvpActivity;
import com.mm.android.mobilecommon.base.mvp.Presenter;

public abstract class PopWindowBaseActivity<T extends Presenter> extends MvpActivity<T>{
    private PopWindowFactory popWindowFactory;
    private BasePopupWindow popupDialog;
    private View anchorView;

    @Override
    public void showProgress() {
        if (anchorView == null) {
            super.showProgress();
        } else {
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
            if (popWindowFactory == null) {
                popWindowFactory = new PopWindowFactory();
            }
            popupDialog = popWindowFactory.showProgressPopWindow(this, anchorView);
        }
    }

    @Override
    public void hideProgress() {
        // Once a popup has been shown, popupDialog stays non-null after it is dismissed, so every
        // later call dismisses the popup and never reaches super.
        if (popupDialog == null) {
            super.hideProgress();
        } else {
            popupDialog.dismiss();
        }
    }

    protected abstract View createContentView();

    /** Whether the progress popup is on screen. */
    protected boolean isLoadingShowing() {
        return popupDialog != null && popupDialog.isShowing();
    }

    @Override
    protected void initData() {
        anchorView = createContentView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupDialog != null){
            popupDialog.dismiss();
            popupDialog = null;
            popWindowFactory = null;
        }
    }
}
