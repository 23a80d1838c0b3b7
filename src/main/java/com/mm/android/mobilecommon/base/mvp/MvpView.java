/*
 * Contract a presenter uses to drive its screen: the host context, progress, toasts and messages,
 * a liveness check, and event and dialog callbacks. Each default method only forwards to one of
 * the abstract ones under another name, so an implementation supplies the abstract methods alone.
 */
package com.mm.android.mobilecommon.base.mvp;

import android.content.Context;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public interface MvpView {
    Context getHostContext();

    default Context getContext() {
        return getHostContext();
    }

    void hideProgress();

    boolean isViewAlive();

    void onDialogDismissed();

    void onMessageEvent(BaseEvent baseEvent);

    void onPrepare();

    void showMessage(String str);

    default void showMessage(int resId) {
        showToast(resId);
    }

    void showProgress();

    void showToast(int resId);

    default void showProgressDialog() {
        showProgress();
    }

    default void cancelProgressDialog() {
        hideProgress();
    }

    default boolean isViewActive() {
        return isViewAlive();
    }

    default void showToastInfo(int resId) {
        showToast(resId);
    }

    default void showToastInfo(String message) {
        showMessage(message);
    }

    default Context getContextInfo() {
        return getHostContext();
    }
}
