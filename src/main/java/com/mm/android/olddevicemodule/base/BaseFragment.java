/*
 * Base activity, extending BaseFragmentActivity, that builds a loading ProgressDialog and
 * optionally registers a broadcast receiver in onCreate, then tears both down in onDestroy. The
 * receiver is created only when createIntentFilter returns a filter with actions, and it forwards
 * broadcasts to onReceiveBroadcast. It also builds two-button AlertDialogBuilder dialogs and wraps
 * toast helpers. The dialog helpers check only whether the dialog is null, so they act between
 * onCreate and onDestroy.
 */
package com.mm.android.olddevicemodule.base;


import com.mm.android.olddevicemodule.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.olddevicemodule.share.views.AlertDialogBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends BaseFragmentActivity {
    /**
     * Holds the most recently built alert; each showDialog or showDialogWithCode call replaces it.
     */
    private AlertDialogBuilder alertDialog;
    private ProgressDialog loadingDialog;
    /**
     * Set only while registered and cleared on unregister, so repeated unregister calls are
     * no-ops.
     */
    private BroadcastReceiver receiver2 = null;

    private void registerLocalReceiver() {
        IntentFilter intentFilter = this.createIntentFilter();
        // An empty filter is treated like null, so no receiver is created.
        if(intentFilter != null && intentFilter.countActions() > 0) {
            this.receiver2 = new FragmentReceiver();
            // Registered on this activity itself, so the matching unregister in onDestroy uses the
            // same context.
            this.registerReceiver(this.receiver2, intentFilter);
        }

    }

    private void unregisterLocalReceiver() {
        if(this.receiver2 != null) {
            this.unregisterReceiver(this.receiver2);
            this.receiver2 = null;
        }

    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard when the input method is active or a view has focus, using the root
        // content view's window token.
        if(imm.isActive() || this.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(this.findViewById(android.R.id.content).getWindowToken(), 0);
        }

    }

    public void showTipResource(int msgId) {
        showToastRes(msgId);
    }

    public void showTipResourceAt(int msgId, int value) {
        showErrorToast(msgId, value);
    }

    public void setIndexEnabled(int index, boolean enable) {
        showLoadingLayout(R.layout.mobile_common_progressdialog_layout);
    }

    public void showDialogWithCode(Activity activity, String leftText, String rightText, String message, int dialogCode, AlertDialogBuilder.AlertDialogListener listener){
        // Does nothing for a null activity. The right text becomes the positive button, with
        // dialogCode handed to setPositiveButtonWithColor along with the listener; the left button
        // gets no listener.
        if((activity != null)) {
            alertDialog = new AlertDialogBuilder(activity, R.style.myDialog);
            alertDialog.setMessage(message).setDismissible(true).setPositiveButtonWithColor(rightText, dialogCode, listener)
                    .setNegativeButton(leftText,null).show();
        }
    }

    public void showDialog(Activity activity, String leftText, String rightText, String message, AlertDialogBuilder.AlertDialogListener listener){
        if((activity != null)) {
            // Same two-button layout as showDialogWithCode, but with a plain positive button.
            alertDialog = new AlertDialogBuilder(activity, R.style.myDialog);
            alertDialog.setMessage(message).setDismissible(true).setPositiveButton(rightText,listener)
                    .setNegativeButton(leftText,null).show();
        }
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
    }

    public void showTip(String tip){
        showToast(tip);
    }

    public void showTipWithCode(String message, int code){
        showToast(message);
    }

    public void showLoadingWithMessage(String message, boolean cancelable) {
        showLoadingLayout(R.layout.mobile_common_progressdialog_layout);
    }

    public void dismissLoading() {
        dismissDialog();
    }

    @Override
    protected void showLoadingLayout(int layoutId) {
        // Shows only when not already showing; show precedes setContentView so the given layout
        // replaces the default content, and the dialog starts non-cancelable.
        if(this.loadingDialog != null && !this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
            this.loadingDialog.setContentView(layoutId);
            this.loadingDialog.setCancelable(false);
        }

    }

    @Override
    protected void setDialogCancelable(boolean cancelable) {
        if(this.loadingDialog != null) {
            this.loadingDialog.setCancelable(cancelable);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before the dialog exists; onDestroy releases both.
        this.registerLocalReceiver();
        this.loadingDialog = new ProgressDialog(this.context, R.style.old_device_common_custom_dialog);
        this.loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order is keyboard, receiver, then dialog. The reference is then dropped so
        // later dialog calls see null and do nothing.
        this.hideKeyboard();
        this.unregisterLocalReceiver();
        this.dismissDialog();
        this.loadingDialog = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
    }

    @Override
    protected IntentFilter createIntentFilter() {
        return null;
    }

    @Override
    protected void dismissDialog() {
        if(this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }

    }

    @Override
    protected void cancelDialog() {
        if(this.loadingDialog != null && this.loadingDialog.isShowing()) {
            // cancel runs any cancel listener before closing, whereas dismissDialog closes
            // silently.
            this.loadingDialog.cancel();
        }

    }

    /**
     * Inner receiver that forwards each broadcast to this activity's onReceiveBroadcast.
     */
    private class FragmentReceiver extends BroadcastReceiver {
        private FragmentReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            BaseFragment.this.onReceiveBroadcast(context, intent);
        }
    }
}
