/*
 * Base fragment that owns a loading ProgressDialog and an optional broadcast receiver, both tied
 * to the fragment lifecycle. onCreate registers a receiver only when a subclass's
 * createIntentFilter returns a filter with at least one action, then builds the dialog. onDestroy
 * unregisters the receiver, then dismisses and drops the dialog. The dialog helpers (show,
 * dismiss, cancel, cancel listener, cancelable) all check isDialogAvailable first, so they do
 * nothing before onCreate, after onDestroy or while the host activity is finishing. Each broadcast
 * is forwarded to onReceiveBroadcast for subclasses, and onCreateView delegates to the abstract
 * createView.
 */
package com.mm.android.olddevicemodule.base;


import com.mm.android.olddevicemodule.R;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.mm.android.mobilecommon.base.BaseCommonFragment;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractBaseFragment extends BaseCommonFragment {
    /**
     * Built in onCreate and set to null in onDestroy; outside that span it is null, which
     * isDialogAvailable checks.
     */
    private ProgressDialog loadingDialog;
    /**
     * Non-null only while a receiver is registered, which lets unregisterLocalReceiver skip the
     * unregister call when there is nothing to undo.
     */
    private BroadcastReceiver receiver = null;

    @Override
    protected IntentFilter createIntentFilter() {
        return null;
    }

    private void registerLocalReceiver() {
        IntentFilter intentFilter = this.createIntentFilter();
        // A filter with zero actions is treated like null, so no receiver is created for it.
        if(intentFilter != null && intentFilter.countActions() > 0) {
            this.receiver = new AbstractBaseFragment.AbstractFragmentReceiver();
            // The receiver is registered on the host activity's context rather than on the
            // fragment, so it must be unregistered through the same activity.
            if(this.getActivity() != null) {
                this.getActivity().registerReceiver(this.receiver, intentFilter);
            }
        }

    }

    private void unregisterLocalReceiver() {
        if(this.receiver != null) {
            if(this.getActivity() != null) {
                this.getActivity().unregisterReceiver(this.receiver);
            }

            // Cleared so a second call does nothing.
            this.receiver = null;
        }

    }

    @Override
    public void dismissDialog() {
        // dismiss closes the dialog without invoking the cancel listener, unlike cancelDialog.
        if(this.isDialogAvailable() && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }

    }

    @Override
    public void cancelDialog() {
        if(this.isDialogAvailable() && this.loadingDialog.isShowing()) {
            // cancel runs any listener set through setOnDialogCancelListener and then closes the
            // dialog.
            this.loadingDialog.cancel();
        }

    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
    }

    @Override
    public void setOnDialogCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        if(this.isDialogAvailable()) {
            this.loadingDialog.setOnCancelListener(onCancelListener);
        }

    }

    @Override
    protected Handler obtainHandler(Handler handler) {
        // Delegates to the inherited handlerManager's register and returns whatever it returns.
        return super.handlerManager.register(handler);
    }

    private boolean isDialogAvailable() {
        // False when detached, before onCreate, after onDestroy, or while the activity is
        // finishing; showing a dialog on a finishing activity's window can fail.
        return this.getActivity() != null && !this.getActivity().isFinishing() && this.loadingDialog != null;
    }

    @Override
    public void showLoadingLayout(int layoutId) {
        if(this.isDialogAvailable() && !this.loadingDialog.isShowing()) {
            // show runs first so the dialog's own setup has installed its default content;
            // setContentView afterwards replaces it with the given layout. The dialog starts
            // non-cancelable until setDialogCancelable changes that.
            this.loadingDialog.show();
            this.loadingDialog.setContentView(layoutId);
            this.loadingDialog.setCancelable(false);
        }

    }

    @Override
    public void setDialogCancelable(boolean cancelable) {
        if(this.isDialogAvailable()) {
            this.loadingDialog.setCancelable(cancelable);
        }

    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)this.getActivity().getSystemService(this.getActivity().INPUT_METHOD_SERVICE);
        // Hides the keyboard when the input method is active or a view holds focus, using the root
        // content view's window token.
        if(imm.isActive() || this.getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(this.getActivity().findViewById(android.R.id.content).getWindowToken(), 0);
        }

    }

    public void showTipResource(int msgId) {
        showToastRes(msgId);
    }

    public void showTipResourceAt(int msgId, int value) {
        showToastRes(msgId);
    }

    public void showLoading(int layoutId, boolean cancelable) {
        showLoadingLayout(R.layout.mobile_common_progressdialog_layout);
    }

    public void showTip(String tip){
        showToast(tip);
    }

    public void showLoadingWithMessage(String message, boolean cancelable) {
        showLoadingLayout(R.layout.mobile_common_progressdialog_layout);
    }

    public void dismissLoading() {
        dismissDialog();
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return this.createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before the dialog is built; onDestroy undoes both.
        this.registerLocalReceiver();
        this.loadingDialog = new ProgressDialog(this.getActivity(), R.style.old_device_common_custom_dialog);
        // Touches outside the dialog never close it; only cancel, dismiss or a cancelable back
        // press do.
        this.loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the soft keyboard as the view goes away so it does not stay open over the next
        // screen.
        this.hideKeyboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterLocalReceiver();
        // The dialog is dismissed before the reference is dropped so it does not outlive the
        // fragment's window.
        if(this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        this.loadingDialog = null;
    }

    /**
     * Runs on the main thread when EventBus delivers an EventMessage to a registered instance;
     * empty here so subclasses can override it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
    }

    /**
     * Inner (non-static) receiver so each broadcast can be forwarded to this instance's
     * onReceiveBroadcast.
     */
    private class AbstractFragmentReceiver extends BroadcastReceiver {
        private AbstractFragmentReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AbstractBaseFragment.this.onReceiveBroadcast(context, intent);
        }
    }
}
