/*
 * Fragment base for the MVP screens, tied to the lifetime of the fragment's view rather than the
 * fragment itself. Setup hooks run once the view exists. When the view is destroyed, the fragment
 * records that, hides the soft keyboard and releases the presenter. viewDestroyed, the host
 * activity and the added state together decide isViewAlive, which presenters can check before
 * touching the screen.
 */
package com.mm.android.mobilecommon.base.mvp;


import com.mm.android.mobilecommon.R;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public abstract class MvpFragment<T extends Presenter> extends BaseFragment implements MvpView {
    protected T presenter;
    protected boolean viewDestroyed;

    protected abstract void initData();

    protected abstract void initView(View view);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Reset here because a fragment can get a new view after an earlier one was destroyed.
        this.viewDestroyed = false;
        initView(view);
        onPrepare();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewDestroyed = true;
        hideKeyboard();
        if (this.presenter != null) {
            this.presenter.release();
        }
    }

    public void hideKeyboard() {
        if (getActivity() != null) {
            // "input_method" is the system service name for the InputMethodManager.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService("input_method");
            if (inputMethodManager.isActive() || getActivity().getCurrentFocus() != null) {
                // Hides using the window token of the activity's content view, so no particular
                // focused view is needed.
                inputMethodManager.hideSoftInputFromWindow(getActivity().findViewById(android.R.id.content).getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onMessageEvent(BaseEvent baseEvent) {
    }

    @Override
    public void onDialogDismissed() {
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public Context getHostContext() {
        return getActivity();
    }

    @Override
    public void showProgress() {
        showProgressDialog(R.layout.mobile_common_progressdialog_layout);
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    @Override
    public boolean isViewAlive() {
        // Alive only when the view has not been destroyed, an activity is attached and the
        // fragment is added.
        return (this.viewDestroyed || getActivity() == null || !isAdded()) ? false : true;
    }

    @Override
    public void showMessage(String str) {
        showToast(str);
    }

    @Override
    public void showToast(int resId) {
        showToastRes(resId);
    }
}
