/*
 * Contract for a loading indicator that can be shown and dismissed, made cancelable with a cancel
 * callback, and given its own layout resource; hideProgressDialog only forwards to dismissLoading.
 */
package com.mm.android.mobilecommon.base.dialog;

import android.content.DialogInterface;
import android.support.annotation.LayoutRes;

public interface LoadingView {
    void dismissLoading();

    /** dismissLoading under the name the play pages call. */
    default void hideProgressDialog() {
        dismissLoading();
    }

    void setCancelable(boolean cancelable);

    void setLayoutResource(@LayoutRes int layoutId);

    void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener);

    void showLoading();
}
