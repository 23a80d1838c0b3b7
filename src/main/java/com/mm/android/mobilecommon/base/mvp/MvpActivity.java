/*
 * Activity base for the MVP screens. onCreate runs the setup hooks in a fixed order and onDestroy
 * releases the presenter. The MvpView methods map onto the BaseActivity helpers for progress
 * dialogs, toasts and the destroyed check.
 */
package com.mm.android.mobilecommon.base.mvp;


import com.mm.android.mobilecommon.R;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mm.android.mobilecommon.base.BaseActivity;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public abstract class MvpActivity<T extends Presenter> extends BaseActivity implements MvpView {
    /**
     * Never assigned here; subclasses set it, and a null value is simply skipped on destroy.
     */
    protected T presenter;

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Order: views first, then data, then onPrepare, then listeners, so data setup already has
        // the views in place.
        initView();
        initData();
        onPrepare();
        initListener();
    }

    @Override
    protected void onDestroy() {
        if (this.presenter != null) {
            // The presenter is released before the base class's own teardown runs.
            this.presenter.release();
        }
        super.onDestroy();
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
        return this;
    }

    @Override
    public void showProgress() {
        showProgressDialog(R.layout.mobile_common_progressdialog_layout);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public boolean isViewAlive() {
        return !isActivityDestroyed();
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
