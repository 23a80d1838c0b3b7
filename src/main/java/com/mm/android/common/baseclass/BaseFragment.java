/*
 * Abstract base fragment with the same toast, loading-dialog, alert-dialog and keyboard helpers as
 * the activity bases, routed through the host activity. Subclasses supply their layout through
 * createView, and onCreateView injects annotated fields and click methods into it. onCreate
 * registers an optional broadcast receiver described by createIntentFilter, registers with
 * EventBus and sets up a WeakHandler whose messages reach handleMessage through onMessage;
 * onDestroy undoes each of these. onStart and onStop report page start and end under a name built
 * from the simple class name.
 */
package com.mm.android.common.baseclass;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.mm.android.common.R;
import com.mm.android.common.customview.CommonAlertDialog;
import com.mm.android.common.customview.CommonProgressDialog;
import com.mm.android.common.inject.ViewInjector;
import com.mm.android.common.util.StatisticsReporter;
import com.mm.android.mobilecommon.common.HandlerManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements MessageListener {

    private static final String pagePrefix = "page_";
    /**
     * Messages posted here reach onMessage through a weak reference, so a pending message does not
     * keep the fragment reachable; all queued messages are removed in onDestroy.
     */
    protected WeakHandler messageHandler;
    /**
     * Created afresh in every onCreate and destroyed in onDestroy; wrapHandler depends on it, so
     * it must not be called before the first onCreate, while this is still null.
     */
    protected HandlerManager handlerWrapper;
    private Toast toast = null;
    private String pageName = null;
    private CommonProgressDialog loadingDialog = null;
    private CommonAlertDialog dialog;
    /**
     * Non-null only while a receiver has been created by registerBroadcastReceiver.
     */
    private BroadcastReceiver receiver = null;

    private void registerBroadcastReceiver() {
        IntentFilter filter = this.createIntentFilter();
        // A null filter, or one with zero actions, registers nothing and leaves receiver null.
        if (filter != null && filter.countActions() > 0) {
            receiver = new BroadcastDispatcher();
            if (getActivity() != null) {
                getActivity().registerReceiver(receiver, filter);
            }
        }
    }

    private void unregisterBroadcastReceiver() {
        if (receiver != null) {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(receiver);
            }
            // Cleared so that a repeated call does nothing.
            receiver = null;
        }
    }

    protected Handler wrapHandler(Handler handler) {
        return handlerWrapper.wrap(handler);
    }

    /**
     * Subclasses build and return their root view here; onCreateView then injects into whatever
     * this returns.
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() || (getActivity().getCurrentFocus() != null)) {
            imm.hideSoftInputFromWindow(getActivity().findViewById(android.R.id.content).getWindowToken(), 0);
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

    public void showDialogWithTitle(Activity context, String leftButtonText, String rightButtonText, String content, CommonAlertDialog.ButtonClickListener clickListener) {
        if (context != null) {
            dialog = new CommonAlertDialog(context, R.style.myDialog);
            dialog.setMessage(content)
                    .setAllowCancel(true)
                    .setRightButtonWithListener(rightButtonText, clickListener)
                    .setLeftButton(leftButtonText, null)
                    .show();
        }
    }

    /**
     * Called for each broadcast matching createIntentFilter, on the main thread because the
     * receiver is registered without a Handler; the default does nothing.
     */
    protected void onReceiveBroadcast(Context context, Intent intent) {
    }

    /**
     * Default no-op target for every message passed on by onMessage.
     */
    public void handleMessage(Message msg) {
    }

    public void showToast(final String text) {
        // Without a host activity the toast is dropped silently.
        if (getActivity() != null) {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (toast == null) {
                        toast = Toast.makeText(BaseFragment.this.getActivity(), text, Toast.LENGTH_SHORT);
                    } else {
                        toast.setText(text);
                        toast.setDuration(Toast.LENGTH_SHORT);
                    }

                    toast.show();
                }
            });
        }
    }

    public void showToast(final String text, final int resultCode) {
        if (getActivity() != null) {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (toast == null) {
                        // Shows the text followed by the code in parentheses, e.g. "Error" and 7
                        // give "Error(7)".
                        toast = Toast.makeText(BaseFragment.this.getActivity(), text + "(" + resultCode + ")", Toast.LENGTH_SHORT);
                    } else {
                        toast.setText(text + "(" + resultCode + ")");
                        toast.setDuration(Toast.LENGTH_SHORT);
                    }

                    toast.show();
                }
            });
        }
    }

    public void showLoading(String content, boolean cancelable) {
        // A newly created dialog receives content. Text is also set when an existing,
        // hidden dialog is reused.
        if (loadingDialog == null) {
            // No dismiss listener is set here, so a dialog dismissed elsewhere stays in the field
            // and is shown again by the next call.
            loadingDialog = new CommonProgressDialog(getActivity());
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
        InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            imm.showSoftInput(getActivity().getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Only a default branch exists, so every what value goes to handleMessage.
        switch (msg.what) {
            default:
                handleMessage(msg);
                break;
        }
    }

    public void dismissLoading() {
        // When the host is a BaseFragmentActivity already detached from its window, the reference
        // is dropped without dismiss; any other host, including a plain FragmentActivity, takes
        // the normal dismiss path.
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity && ((BaseFragmentActivity) getActivity()).isDetached()) {
            loadingDialog = null;
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Subclasses return a filter with at least one action to receive broadcasts in
     * onReceiveBroadcast; null means no receiver.
     */
    protected IntentFilter createIntentFilter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so broadcasts keep arriving while
        // the fragment is stopped or its view is destroyed.
        this.registerBroadcastReceiver();

        // EventBus throws when the same instance is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // An existing messageHandler is kept. The HandlerManager below is replaced on every onCreate.
        if (messageHandler == null) {
            messageHandler = new WeakHandler(this);
        }
        handlerWrapper = new HandlerManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newView = createView(inflater, container, savedInstanceState);
        // Injection scans the subclass's declared members against newView, so annotated ids must
        // lie inside this view.
        ViewInjector.inject(this, newView);
        return newView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterBroadcastReceiver();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (messageHandler != null) {
            // A null token removes every pending message and callback, so none reach handleMessage
            // after destroy.
            messageHandler.removeCallbacksAndMessages(null);
        }
        handlerWrapper.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Needs a non-null getActivity, as hideKeyboard gets the input service and content view
        // through it.
        this.hideKeyboard();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pageName == null) {
            // Built once; e.g. a subclass LoginFragment reports "page_LoginFragment" in both
            // onStart and onStop.
            pageName = pagePrefix + this.getClass().getSimpleName();
        }
        StatisticsReporter.onPageStart(getActivity(), pageName);
    }

    @Override
    public void onStop() {
        super.onStop();
        StatisticsReporter.onPageEnd(getActivity(), pageName);
    }

    /**
     * Empty main-thread subscriber so EventBus.register accepts subclasses that declare none;
     * override it to handle ArgsHolder events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ArgsHolder event) {
    }

    /**
     * Inner class so it holds the fragment and can forward each broadcast to onReceiveBroadcast.
     */
    private class BroadcastDispatcher extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BaseFragment.this.onReceiveBroadcast(context, intent);
        }

    }

}
