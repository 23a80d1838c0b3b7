/*
 * Activity base on MvpLegacyActivity that shows progress as a popup anchored on the view returned
 * by createContentView, which initViews stores. Without an anchor it uses the inherited progress
 * display. An exception while showing the popup is caught and printed. Back presses can be
 * intercepted so that a confirmation dialog decides whether the activity finishes.
 */
package com.mm.android.devicemodule.devicemanager.base;


import com.mm.android.devicemodule.R;
import android.view.View;

import com.mm.android.devicemodule.base.widget.BasePopupWindow;
import com.mm.android.devicemodule.devicemanager.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.base.mvp.MvpLegacyActivity;
import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.dialog.CommonDialog;

public abstract class PopWindowBaseMvpActivity<T extends Presenter> extends MvpLegacyActivity<T> {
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
            // If showing throws, popupDialog keeps its earlier, already dismissed value, or stays
            // null. hideProgress then dismisses that old popup or falls back to super.
            try {
                popupDialog = popWindowFactory.showProgressPopWindow(this, anchorView);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void showUnsavedDialog(){
        new CommonDialog.Builder(this)
                .setMessage(R.string.device_manager_not_saved_tip)
                .setPositiveButton(R.string.device_manager_exit, new CommonDialog.OnButtonClickListener() {
                      @Override
                      public void onButtonClick(CommonDialog dialog, int which, boolean isDoNotShowPrompt) {
                          // Choosing exit finishes this activity directly, while cancel only
                          // closes the dialog.
                          finish();
                      }
                }).setNegativeButton(R.string.common_cancel, null)
                .create().show(getSupportFragmentManager(), "");
    }

    /**
     * The default of false lets back go through. A subclass returning true routes every back press
     * to the confirmation dialog.
     */
    protected boolean shouldConfirmExit() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (shouldConfirmExit())
        {
            showUnsavedDialog();
            // Returning before super keeps the activity open while the dialog is on screen.
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void hideProgress() {
        if (popupDialog == null) {
            super.hideProgress();
        } else {
            popupDialog.dismiss();
        }
    }

    protected abstract View createContentView();

    @Override
    protected void initViews() {
        anchorView = createContentView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the popup and factory on destroy means no window stays attached to a finished
        // activity.
        if (popupDialog != null){
            popupDialog.dismiss();
            popupDialog = null;
            popWindowFactory = null;
        }
    }
}
