/*
 * Gives fragments a shared toast, a loading dialog, an optional broadcast receiver, EventBus
 * registration and a HandlerManager, all set up in onCreate and torn down in onDestroy. From
 * attach to detach it is also registered with a hosting BaseFragmentActivity. The toast methods
 * route through showToast(String) into toast(String), the show-loading methods into
 * showProgressDialog(int), and the hide-loading methods into dismissProgressDialog. The receiver
 * exists only when createIntentFilter returns a filter with at least one action and an activity is
 * present at onCreate.
 */
package com.mm.android.mobilecommon.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.common.HandlerManager;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.utils.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base fragment of the mobilecommon stack: the shared toast and loading dialog, an optional
 * broadcast receiver, EventBus registration, handlers managed by HandlerManager, and registration
 * with a host BaseFragmentActivity.
 */
public class BaseFragment extends Fragment {
    private Toast toast;
    private ProgressDialog progressDialog;
    /**
     * Set by the dialog's cancel listener and reset each time the dialog is shown again.
     */
    private boolean canceled;
    private BroadcastReceiver receiver;
    /**
     * Created in onCreate; wrapHandler must not run before then, while this is still null.
     */
    protected HandlerManager helper;

    /** Subclasses return the actions they want to receive while created. */
    protected IntentFilter createIntentFilter() {
        return null;
    }

    protected void onReceiveBroadcast(Context context, Intent intent) {
        // Forwards to onReceive by default, so a subclass may override either method.
        onReceive(context, intent);
    }

    /** The broadcast hook under the name the add-device pages override. */
    protected void onReceive(Context context, Intent intent) {
    }

    /** A handler handed to HandlerManager, which drops its messages once the fragment is destroyed. */
    protected Handler wrapHandler(Handler handler) {
        return helper.register(handler);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers only when the host is a BaseFragmentActivity. onDetach removes it before
        // calling super, while getActivity still returns the host.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).addFragment(this);
        }
    }

    @Override
    public void onDetach() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).removeFragment(this);
        }
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new HandlerManager();
        IntentFilter filter = createIntentFilter();
        // Needs an attached activity at onCreate; a fragment created without one never receives
        // broadcasts.
        if (filter != null && filter.countActions() > 0 && getActivity() != null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onReceiveBroadcast(context, intent);
                }
            };
            // Registered on the activity, so onDestroy unregisters through the same activity; if
            // the activity is gone by then, the receiver reference is simply dropped.
            getActivity().registerReceiver(receiver, filter);
        }
        // The isRegistered check avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(receiver);
            }
            receiver = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissProgressDialog();
        // Cleared after dismissing, so the fragment holds no dialog tied to the activity.
        progressDialog = null;
        if (helper != null) {
            helper.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
    }

    /** Back key from the host; true when the fragment handled it. */
    public boolean onBackPressed() {
        return false;
    }

    public boolean onBackPressed2() {
        return onBackPressed();
    }

    /**
     * onBackPressed2 and handleBack both answer with onBackPressed, so only that method needs
     * overriding.
     */
    public boolean handleBack() {
        return onBackPressed();
    }

    public boolean isFragmentActive() {
        // False before attach, after detach, and while the fragment is being removed.
        return getActivity() != null && isAdded() && !isDetached() && !isRemoving();
    }

    /** Shows the message (subclasses' showToast(String) may call this). */
    public void toast(String message) {
        // Dropped once the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // One Toast is reused, so a new message replaces the text on screen instead of queuing
        // another toast.
        if (toast == null) {
            toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public void toast(int resId) {
        showToastRes(resId);
    }

    public void toastRes(int resId) {
        showToastRes(resId);
    }

    public void showErrorMessage(String message) {
        showToast(message);
    }

    public void showToastText(String message) {
        showToast(message);
    }

    public void showToastResId(int resId) {
        showToastRes(resId);
    }

    /** The name the device pages call showToast(String) by. */
    public void showToastMessage(String message) {
        showToast(message);
    }

    public void showToast(String message) {
        toast(message);
    }

    public void showToast(int resId) {
        showToastRes(resId);
    }

    public void showToastRes(int resId) {
        if (getActivity() == null) {
            return;
        }
        // A missing resource is logged and shows a toast with empty text.
        String message = "";
        try {
            message = getActivity().getString(resId);
        } catch (Resources.NotFoundException e) {
            Logger2.log("toast", "resource id not found!!!");
        }
        showToast(message);
    }

    /**
     * The layout used by the loading methods that take no layout; setProgressLayout changes it.
     */
    private int progressLayoutId = R.layout.mobile_common_progressdialog_layout;

    /** Shows the loading dialog with the given content layout. */
    public void showProgressDialog(int layoutId) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Created once and reused. Touching outside does not cancel it, while the back key follows
        // setCancelable.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity(), R.style.mobile_common_custom_dialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    canceled = true;
                }
            });
        }
        // A call while the dialog is showing neither resets canceled nor swaps the layout, so a
        // new layoutId takes effect only the next time the dialog is shown.
        if (!progressDialog.isShowing()) {
            canceled = false;
            progressDialog.show();
            // Set after show() so the layout replaces the view the dialog builds when shown.
            progressDialog.setContentView(layoutId);
        }
    }

    public void showProgressDialog() {
        showProgressDialog(progressLayoutId);
    }

    public void showLoadingLayout(int layoutId) {
        showProgressDialog(layoutId);
    }

    /** Sets the content layout of the loading dialog shown later. */
    public void setProgressLayout(int layoutId) {
        progressLayoutId = layoutId;
    }

    public void setProgressDialogLayout(int layoutId) {
        setProgressLayout(layoutId);
    }

    public void showProgressDialog(boolean cancelable) {
        showProgressDialog(progressLayoutId);
        // Cancelable is applied after showing, and only if a dialog exists; with a finishing
        // activity nothing happens.
        setProgressDialogCancelable(cancelable);
    }

    public void startLoading() {
        showProgressDialog(progressLayoutId);
    }

    public void stopLoading() {
        dismissProgressDialog();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void dismissDialog() {
        dismissProgressDialog();
    }

    public void hideProgressDialog() {
        dismissProgressDialog();
    }

    protected void dismissLoading() {
        dismissProgressDialog();
    }

    public void setProgressDialogCancelable(boolean cancelable) {
        // Does nothing before the dialog is first created.
        if (progressDialog != null) {
            progressDialog.setCancelable(cancelable);
        }
    }

    /** Also tells listener when the user cancels the loading dialog now shown. */
    public void setProgressDialogCancelListener(final DialogInterface.OnCancelListener listener) {
        // Replaces the listener set at creation but still sets canceled. With no dialog yet, the
        // listener is dropped, and a dialog created later does not get it.
        if (progressDialog != null) {
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    canceled = true;
                    if (listener != null) {
                        listener.onCancel(dialog);
                    }
                }
            });
        }
    }

    /** True when the user canceled the loading dialog last shown. */
    public boolean isCanceled() {
        return canceled;
    }
}
