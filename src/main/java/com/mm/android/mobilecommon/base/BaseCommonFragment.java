/*
 * Declares the dialog, broadcast and handler hooks that a fragment must implement, and gives it
 * toasts plus a HandlerManager created in onCreate and destroyed in onDestroy. It registers no
 * receiver itself; subclasses supply createIntentFilter and onReceiveBroadcast and decide how to
 * use them.
 */
package com.mm.android.mobilecommon.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.mm.android.mobilecommon.common.HandlerManager;

/**
 * Base of fragments that bring their own loading dialog and broadcast receiver. Owns a
 * HandlerManager between onCreate and onDestroy.
 */
public abstract class BaseCommonFragment extends Fragment {
    /**
     * Null before onCreate; onDestroy destroys it but does not clear the field.
     */
    protected HandlerManager handlerManager;

    protected abstract IntentFilter createIntentFilter();

    protected abstract void onReceiveBroadcast(Context context, Intent intent);

    public abstract void dismissDialog();

    public abstract void cancelDialog();

    public abstract void setOnDialogCancelListener(DialogInterface.OnCancelListener onCancelListener);

    protected abstract Handler obtainHandler(Handler handler);

    public abstract void showLoadingLayout(int layoutId);

    public abstract void setDialogCancelable(boolean cancelable);

    public void showToast(String message) {
        // No toast is shown once the fragment has no activity. showToastRes makes the same check
        // before it reads the string.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToastRes(int resId) {
        if (getActivity() != null) {
            showToast(getActivity().getString(resId));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlerManager = new HandlerManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerManager != null) {
            handlerManager.destroy();
        }
    }
}
