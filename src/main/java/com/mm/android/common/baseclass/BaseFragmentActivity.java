/*
 * FragmentActivity base offering toast, loading-dialog, alert-dialog and keyboard helpers, plus an
 * optional broadcast receiver described by createIntentFilter. onCreate injects annotated views,
 * registers with EventBus and then registers the receiver; onDestroy hides the keyboard and
 * unregisters both. The detached flag set in onDetachedFromWindow is read by dismissLoading here
 * and by BaseFragment.dismissLoading through isDetached. Page start and end go to
 * StatisticsReporter from onStart and onStop.
 */
package com.mm.android.common.baseclass;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.mm.android.common.R;
import com.mm.android.common.customview.CommonAlertDialog;
import com.mm.android.common.customview.CommonProgressDialog;
import com.mm.android.common.inject.ViewInjector;
import com.mm.android.common.util.ClickGuard;
import com.mm.android.common.util.StatisticsReporter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragmentActivity extends FragmentActivity {

    private static final String pagePrefix = "page_";
    private Toast toast = null;
    private String pageName = null;
    private CommonProgressDialog loadingDialog = null;
    /**
     * Last alert dialog built by any show dialog method; dismissAlertDialog reaches only this one,
     * not one replaced by a later call.
     */
    private CommonAlertDialog dialog;
    /**
     * Becomes true once the window is detached and is never reset.
     */
    private boolean detached = false;
    /**
     * Held so onDestroy unregisters exactly the receiver registered in onCreate; null when
     * createIntentFilter gave no actions.
     */
    private BroadcastReceiver receiver = null;

    private void registerBroadcastReceiver() {
        IntentFilter filter = this.createIntentFilter();
        // A null filter or one with zero actions leaves receiver null, which also makes
        // unregisterBroadcastReceiver a no-op.
        if (filter != null && filter.countActions() > 0) {
            receiver = new ActivityBroadcastDispatcher();
            this.registerReceiver(receiver, filter);
        }
    }

    private void unregisterBroadcastReceiver() {
        if (receiver != null) {
            this.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() || (getCurrentFocus() != null)) {
            imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
        }
    }

    public void showToast(int resId) {
        showToast(this.getString(resId));
    }

    public void showToast(int resId, int length) {
        showToast(this.getString(resId), length);
    }

    public void showLoading(int resId, boolean cancelable) {
        showLoading(getString(resId), cancelable);
    }

    public void showDialog(Activity context, String buttonText, String content, CommonAlertDialog.ButtonClickListener clickListener) {
        if (context != null) {
            dialog = new CommonAlertDialog(context, R.style.myDialog);
            dialog.setMessage(content).hideRightButton().setLeftButton(buttonText, clickListener).show();
        }
    }

    /**
     * Like showDialogWithTitle, but rightButtonId is passed along to setRightButton; the left
     * button has no listener.
     */
    public void showDialogWithOption(Activity context, String leftButtonText, String rightButtonText, String content, int rightButtonId, CommonAlertDialog.ButtonClickListener clickListener) {
        if (context != null) {
            dialog = new CommonAlertDialog(context, R.style.myDialog);
            dialog.setMessage(content).setAllowCancel(true).setRightButton(rightButtonText, rightButtonId, clickListener)
                    .setLeftButton(leftButtonText, null)
                    .show();
        }
    }

    public void showDialogWithTitle(Activity context, String leftButtonText, String rightButtonText, String content, CommonAlertDialog.ButtonClickListener clickListener) {
        if (context != null) {
            dialog = new CommonAlertDialog(context, R.style.myDialog);
            dialog.setMessage(content).setAllowCancel(true).setRightButtonWithListener(rightButtonText, clickListener)
                    .setLeftButton(leftButtonText, null)
                    .show();
        }
    }

    /**
     * Called on the main thread for each broadcast matching createIntentFilter; the default does
     * nothing.
     */
    protected void onReceiveBroadcast(Context context, Intent intent) {
    }

    public void showToast(final String text) {
        // runOnUiThread lets background threads call this; the single Toast is reused and its
        // duration reset to short.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(BaseFragmentActivity.this, text, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(text);
                    toast.setDuration(Toast.LENGTH_SHORT);
                }

                toast.show();
            }
        });
    }

    public void showToast(final String text, final int resultCode) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    // Shows the text followed by the code in parentheses, e.g. "Error" and 7 give
                    // "Error(7)".
                    toast = Toast.makeText(BaseFragmentActivity.this, text + "(" + resultCode + ")", Toast.LENGTH_SHORT);
                } else {
                    toast.setText(text + "(" + resultCode + ")");
                }

                toast.show();
            }
        });
    }

    public void showLoading(String content, boolean cancelable) {
        // Text is set on a newly created dialog and when a hidden dialog
        // is reused.
        if (loadingDialog == null) {
            // No dismiss listener is set, so the instance survives a dismiss from elsewhere and is
            // reshown by the next call.
            loadingDialog = new CommonProgressDialog(this);
            loadingDialog.setLoadingText(content);
            loadingDialog.setCancelable(cancelable);
        } else {//Dialog exists but is not showing, update the loading text
            // Already visible: the new text and cancelable flag are ignored.
            if (loadingDialog.isShowing()) {
                return;
            }
            loadingDialog.setLoadingText(content);
            loadingDialog.setCancelable(cancelable);
        }
        loadingDialog.show();
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    }

    public void dismissLoading() {
        // After detach the dialog is forgotten rather than dismissed.
        if (detached) {
            loadingDialog = null;
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Read by BaseFragment.dismissLoading to choose between dropping and dismissing its loading
     * dialog.
     */
    public boolean isDetached() {
        return detached;
    }

    public void dismissAlertDialog() {
        // Does nothing when no dialog was built or it is already closed; the field keeps its
        // reference either way.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Override to return a filter with at least one action; matching broadcasts go to
     * onReceiveBroadcast until onDestroy.
     */
    protected IntentFilter createIntentFilter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs during the subclass's call to super.onCreate, against the root
        // ClickGuard.getContentView returns at that moment.
        ViewInjector.inject(this, ClickGuard.getContentView(this));
        // EventBus throws when the same instance is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.registerBroadcastReceiver();
    }

    /**
     * Empty main-thread subscriber so EventBus.register accepts subclasses that declare none;
     * override to handle ArgsHolder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ArgsHolder event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.hideKeyboard();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        this.unregisterBroadcastReceiver();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (pageName == null) {
            // Built once, so onStop reports the same name as onStart, e.g. "page_LoginActivity"
            // for a class in the app package.
            pageName = pagePrefix + getLocalClassName();
        }
        StatisticsReporter.onPageStart(this, pageName);
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatisticsReporter.onPageEnd(this, pageName);
    }

    private class ActivityBroadcastDispatcher extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BaseFragmentActivity.this.onReceiveBroadcast(context, intent);
        }

    }
}
