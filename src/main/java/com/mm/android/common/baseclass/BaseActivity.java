/*
 * Base activity that gives subclasses shared UI helpers: toasts that reuse one Toast, a reusable
 * loading dialog, one- or two-button alert dialogs and soft keyboard control. In onCreate it
 * injects annotated views through ViewInjector and registers with the default EventBus, and
 * onDestroy hides the keyboard and unregisters. onStart and onStop report page start and end to
 * StatisticsReporter under a name built once from the class name. The detached flag, set when the
 * window goes away, changes how dismissLoading behaves.
 */
package com.mm.android.common.baseclass;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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

public class BaseActivity extends Activity {

    private static final String pagePrefix = "page_";
    /**
     * One Toast per activity, created on first use and afterwards given new text, so repeated
     * calls reuse the same instance instead of building a new one each time.
     */
    private Toast toast = null;
    private String pageName = null;
    private CommonProgressDialog loadingDialog = null;
    private CommonAlertDialog dialog;
    /**
     * Set to true in onDetachedFromWindow and never reset; once true, dismissLoading only drops
     * the dialog reference without calling dismiss.
     */
    private boolean detached = false;

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() || (this.getCurrentFocus() != null)) {
            // Uses the window token of the content root, so the call does not depend on which view
            // currently has focus.
            imm.hideSoftInputFromWindow(this.findViewById(android.R.id.content).getWindowToken(), 0);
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
            // The right button is hidden, leaving one button that runs clickListener.
            dialog.setMessage(content).hideRightButton().setLeftButton(buttonText, clickListener).show();
        }
    }

    public void showDialogWithTitle(Activity context, String leftButtonText, String rightButtonText, String content, CommonAlertDialog.ButtonClickListener clickListener) {
        if (context != null) {
            dialog = new CommonAlertDialog(context, R.style.myDialog);
            // Only the right button gets clickListener; the left button is given a null listener.
            dialog.setMessage(content).setAllowCancel(true).setRightButtonWithListener(rightButtonText, clickListener)
                    .setLeftButton(leftButtonText, null)
                    .show();
        }
    }

    public void showToast(final String text) {
        // runOnUiThread lets background threads call this; on the UI thread the runnable runs at
        // once.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(text);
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
                    // Appends the code in parentheses, e.g. text "Failed" with 500 shows
                    // "Failed(500)".
                    toast = Toast.makeText(BaseActivity.this, text + "(" + resultCode + ")", Toast.LENGTH_SHORT);
                } else {
                    toast.setText(text + "(" + resultCode + ")");
                }

                toast.show();
            }
        });
    }

    public void showLoading(String content, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new CommonProgressDialog(this);
            loadingDialog.setLoadingText(content);
            loadingDialog.setCancelable(cancelable);

            // Clears the field whenever this dialog is dismissed, including a user cancel when
            // cancelable, so the next call builds a fresh dialog.
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loadingDialog = null;
                }
            });
        } else {
            // Already visible: the call is ignored, and the showing dialog keeps its old text and
            // cancelable flag.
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

    public void showAlertDialog(Activity context, String leftText, String rightText, String message, CommonAlertDialog.ButtonClickListener listener) {
        if (context != null) {
            dialog = new CommonAlertDialog(context, R.style.myDialog);
            // Both buttons share the same listener here, unlike showDialogWithTitle; each call
            // builds a new dialog and overwrites the dialog field.
            dialog.setMessage(message)
                    .setAllowCancel(true)
                    .setRightButtonWithListener(rightText, listener)
                    .setLeftButton(leftText, listener)
                    .show();
        }
    }

    public boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public void dismissLoading() {
        // After detach the dialog is forgotten rather than dismissed; otherwise a showing dialog
        // is dismissed and cleared, and a hidden one is left as is.
        if (detached) {
            loadingDialog = null;
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public boolean isDetached() {
        return detached;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs during the subclass's call to super.onCreate, binding BindView fields and
        // OnClickEvent methods against the root ClickGuard.getContentView returns at that moment.
        ViewInjector.inject(this, ClickGuard.getContentView(this));
        // EventBus throws when the same instance is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ArgsHolder event) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.hideKeyboard();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Built once, so onStop reports the same name as onStart; getLocalClassName drops the
        // application package, e.g. a class in the app's ui subpackage gives
        // "page_ui.LoginActivity".
        if (pageName == null) {
            pageName = pagePrefix + getLocalClassName();
        }
        StatisticsReporter.onPageStart(this, pageName);
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatisticsReporter.onPageEnd(this, pageName);
    }
}
