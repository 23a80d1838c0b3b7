/*
 * Base activity that owns a progress dialog with the common progress layout, created in onCreate
 * and dismissed and dropped in onDestroy, plus a two-button alert helper and toast wrappers. The
 * loading helpers go through showProgressDialog and dismissProgressDialog, which check for a null
 * dialog, so they do nothing before onCreate or after onDestroy.
 */
package com.mm.android.olddevicemodule.base;


import com.mm.android.olddevicemodule.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.mm.android.mobilecommon.base.BaseActivity;
import com.mm.android.olddevicemodule.share.views.AlertDialogBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceBaseActivity extends BaseActivity {
    /**
     * Holds the most recently built alert; each showDialog call replaces it.
     */
    private AlertDialogBuilder alertDialog=null;
    private ProgressDialog mProgressDialog;

    public DeviceBaseActivity() {
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard when the input method is active or a view has focus, using the root
        // content view's window token.
        if(imm.isActive() || this.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(this.findViewById(android.R.id.content).getWindowToken(), 0);
        }

    }

    public void showLoading(int layoutId, boolean cancelable) {
        this.showProgressDialog(0);
    }

    public void showDialog(Activity activity, String leftText, String rightText, String message, AlertDialogBuilder.AlertDialogListener listener){
        // Does nothing for a null activity; the right text is the positive button with the
        // listener, and the left button gets none.
        if((activity != null)) {
            alertDialog = new AlertDialogBuilder(activity, R.style.myDialog);
            alertDialog.setMessage(message).setDismissible(true).setPositiveButton(rightText,listener)
                    .setNegativeButton(leftText,null).show();
        }
    }

    public void showTip(String tip){
        this.showToast(tip);
    }

    public void showLoadingWithMessage(String message, boolean cancelable) {
        this.showProgressDialog(0);
    }

    public void hideLoading() {
        this.dismissProgressDialog();
    }

    public void showTip(int msgId) {
        (this).showToast(msgId);
    }

    public void showErrorTip(int resId, int code) {
        (this).showErrorToast(resId, code);
    }

    @Override
    protected void showProgressDialog(int layoutId) {
        // Shows only when not already showing; show precedes setContentView so the layout replaces
        // the default content, and the dialog is left non-cancelable.
        if(this.mProgressDialog != null && !this.mProgressDialog.isShowing()) {
            this.mProgressDialog.show();
            this.mProgressDialog.setContentView(R.layout.mobile_common_progressdialog_layout);
            this.mProgressDialog.setCancelable(false);
        }

    }

    @Override
    protected void dismissProgressDialog() {
        if(this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            this.mProgressDialog.dismiss();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mProgressDialog = new ProgressDialog(this, R.style.old_device_common_custom_dialog);
        // Touches outside the dialog never close it.
        this.mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden and the dialog dismissed before the reference is dropped, so
        // later calls see null and do nothing.
        this.hideKeyboard();
        this.dismissProgressDialog();
        this.mProgressDialog = null;
    }

    /**
     * Runs on the main thread when EventBus delivers an EventMessage to a registered instance;
     * empty so subclasses can override it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
    }

}
