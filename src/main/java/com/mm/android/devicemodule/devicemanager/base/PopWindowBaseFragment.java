/*
 * Fragment base that shows progress as a popup anchored on the view createContentView picks out of
 * the root view, and that can ask for confirmation before leaving. onViewCreated creates the
 * factory and sets the anchor before calling super, so the anchor is already in place when the
 * base class handles the new view. While no anchor exists, the inherited progress is used instead.
 * When shouldConfirmExit returns true, back presses are consumed and a dialog offers to finish the
 * activity or to cancel.
 */
package com.mm.android.devicemodule.devicemanager.base;


import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.devicemodule.base.widget.BasePopupWindow;
import com.mm.android.devicemodule.devicemanager.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.base.mvp.MvpFragment;
import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.dialog.CommonDialog;

public abstract class PopWindowBaseFragment<T extends Presenter> extends MvpFragment<T> {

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
            popupDialog = popWindowFactory.showProgressPopWindow(getActivity(), anchorView);
        }
    }

    /**
     * The dialog is built before the attachment check, and showing it is skipped when the fragment
     * is no longer attached to an activity.
     */
    private void showUnsavedDialog(){
        CommonDialog commonDialog = new CommonDialog.Builder(getActivity())
                .setMessage(R.string.device_manager_not_saved_tip)
                .setPositiveButton(R.string.device_manager_exit, new CommonDialog.OnButtonClickListener() {
                      @Override
                      public void onButtonClick(CommonDialog dialog, int which, boolean isDoNotShowPrompt) {
                          if (getActivity() != null){
                              getActivity().finish();
                          }
                      }
                }).setNegativeButton(R.string.common_cancel, null).create();
        if (getActivity() != null) {
            commonDialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    /**
     * The default of false lets back go through. A subclass that returns true makes each back
     * press open the dialog instead.
     */
    protected boolean shouldConfirmExit() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        if (shouldConfirmExit())
        {
            showUnsavedDialog();
            // Returning true reports the back press as handled, so the superclass's back handling
            // is skipped.
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void hideProgress() {
        if (popupDialog == null) {
            super.hideProgress();
        } else {
            popupDialog.dismiss();
        }
    }

    protected abstract View createContentView(View rootView);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This override only passes the call through to MvpFragment.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        popWindowFactory = new PopWindowFactory();
        anchorView = createContentView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The popup is dismissed and the factory dropped together with the view. onViewCreated
        // creates a new factory and anchor if the view is built again.
        super.onDestroyView();
        if (popupDialog != null){
            popupDialog.dismiss();
            popupDialog = null;
            popWindowFactory = null;
        }
    }
}
