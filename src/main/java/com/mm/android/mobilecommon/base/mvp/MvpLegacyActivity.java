/*
 * Activity base for the MVP screens built on BaseFragmentActivity. onCreate runs the hooks in its
 * own order and onDestroy releases the presenter. The MvpView methods map onto that base class's
 * loading-layout, dialog, toast and destroyed-check helpers.
 */
package com.mm.android.mobilecommon.base.mvp;


import com.mm.android.mobilecommon.R;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public abstract class MvpLegacyActivity<T extends Presenter> extends BaseFragmentActivity implements MvpView {
    /**
     * Set by subclasses; a null value is skipped on destroy.
     */
    protected T presenter;

    protected abstract void initListener();

    protected abstract void initLayout();

    protected abstract void initViews();

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // onPrepare() runs right after the base onCreate(), before listeners, layout and views are
        // set up.
        onPrepare();
        // Listeners come before layout and views here, unlike MvpActivity, where they come last.
        initListener();
        initLayout();
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (this.presenter != null) {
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
        // Progress uses the shared progress-dialog layout, shown through the base class's
        // loading-layout helper.
        showLoadingLayout(R.layout.mobile_common_progressdialog_layout);
    }

    @Override
    public void hideProgress() {
        dismissDialog();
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
