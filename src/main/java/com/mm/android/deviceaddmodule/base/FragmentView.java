/*
 * Defines the contract a presenter uses to reach its view: context, toasts, the progress dialog,
 * liveness checks and next/back step events.
 */
package com.mm.android.deviceaddmodule.base;

import android.content.Context;

public interface FragmentView<T extends ViewData> {

    Context getActivityContext();

    void showToast(String msg);

    void showToastResId(int resId);

    boolean isViewActive();

    void postNextEvent();

    void postBackEvent();

    Context getContextInfo();

    void showToastInfo(int resId);

    void showToastText(String msg);

    void showProgressDialog();

    void cancelProgressDialog();
}
