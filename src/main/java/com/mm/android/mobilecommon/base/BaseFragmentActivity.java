/*
 * Base activity whose onCreate builds a shared progress dialog, registers a broadcast receiver
 * when a subclass supplies a filter, passes itself to ActivityStack, registers with EventBus and
 * creates the HandlerManager. onDestroy undoes each of these steps, so subclasses must call
 * through to super in both methods. One Toast is reused by all toast helpers, and fragment and
 * observer lists are kept under the activity's lock. startActivity, startActivityFromFragment,
 * launchActivityForResult and finish add slide animations; launchActivity, startActivityForResult
 * and finishWithoutAnim do not.
 */
package com.mm.android.mobilecommon.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.common.HandlerManager;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragmentActivity extends FragmentActivity {
    private static final String TAG = "BaseFragmentActivity";
    protected Context context;
    /**
     * Elapsed-realtime stamp of the last click that isRapidClick accepted; rejected clicks never
     * move it.
     */
    private long lastClickTime = 0;
    /**
     * Created by whichever toast helper runs first and only re-texted after that, so a new message
     * replaces the visible one; gravity is set only at creation.
     */
    private Toast toast;
    /**
     * Exists from onCreate until onDestroy nulls it, which is why every dialog helper null-checks
     * it.
     */
    private ProgressDialog progressDialog;
    /**
     * Set in onDetachedFromWindow and never cleared.
     */
    private boolean detached = false;

    /**
     * Both lists hold each entry at most once, because add and remove check contains under the
     * activity lock.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<BaseDialogFragment> observers = new ArrayList<>();
    private boolean destroyed = false;

    private BroadcastReceiver receiver = null;

    /**
     * 交给HandlerManager管理的Handler
     */
    protected Handler wrapHandler(Handler baseHandler) {
        // helper is assigned at the end of onCreate, so calling this earlier throws
        // NullPointerException.
        return helper.register(baseHandler);
    }

    protected HandlerManager helper;

    /**
     * 供子类使用，设置需要接收的广播过滤器
     *
     * @return IntentFilter
     */
    protected IntentFilter createIntentFilter() {
        return null;
    }

    protected void onReceiveBroadcast(Context context, Intent intent) {

    }

    private void registerLocalReceiver() {
        IntentFilter filter = createIntentFilter();
        // With a null filter or one with no actions, receiver stays null and
        // unregisterLocalReceiver does nothing.
        if (filter != null && filter.countActions() > 0) {
            this.receiver = new IntentReceiver();
            registerReceiver(this.receiver, filter);
        }
    }

    private void unregisterLocalReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            // Clearing the field stops a second unregister, which Android rejects with
            // IllegalArgumentException.
            receiver = null;
        }
    }

    /**
     * 检测重复点击
     */
    public Boolean isRapidClick() {
        Boolean result;
        final long SPACE_TIME = 500; //500毫秒
        long currentTime = SystemClock.elapsedRealtime();
        long timeInterval = currentTime - lastClickTime;
        // Taps at 1000, 1300 and 1600 ms: 1000 is accepted, 1300 is 300 ms later and returns true,
        // and 1600 is 600 ms after the last accepted tap, so it returns false.
        if (timeInterval > SPACE_TIME) {
            lastClickTime = currentTime;
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    public void showErrorToast(int stringRes, int error) {
        if (toast == null) {
            // Appends the code in brackets: text "Failed" with error 12 shows "Failed(12)".
            toast = Toast.makeText(context, getString(stringRes) + "(" + error + ")", Toast.LENGTH_SHORT);
        } else {
            toast.setText(getString(stringRes) + "(" + error + ")");
        }
        toast.show();
    }

    /**
     * 启动activity，不带过场动画
     *
     * @param intent
     */
    public void launchActivity(Intent intent) {
        // Calls super directly, skipping this class's startActivity override and its slide
        // animation.
        super.startActivity(intent);
    }

    /**
     * 启动activity，带返回值
     *
     * @param intent
     */
    public void launchActivityForResult(Intent intent, int requestcCode) {
        // The override of startActivityForResult adds no animation, so this method applies it
        // itself.
        super.startActivityForResult(intent, requestcCode);
        overridePendingTransition(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left);
    }

    protected synchronized void addObserver(BaseDialogFragment observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    protected synchronized void addFragment(BaseFragment fragment) {
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
        }
    }

    protected synchronized void removeObserver(BaseDialogFragment observer) {
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    protected synchronized void removeFragment(BaseFragment fragment) {
        if (fragments.contains(fragment)) {
            fragments.remove(fragment);
        }
    }

    protected void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    protected void showCenteredToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // Relies on the default toast view holding a TextView with android.R.id.message.
            TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
            //设置文字居中
            v.setGravity(Gravity.CENTER);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    protected void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void cancelDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    protected void showLoadingLayout(int layoutRid) {
        // Does nothing if the dialog is already showing; the layout is set after show() so it
        // replaces the content the dialog installs when it is first shown.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(layoutRid);
        }
    }

    protected void setDialogCancelable(boolean cancelable) {
        if (progressDialog != null) {
            progressDialog.setCancelable(cancelable);
        }
    }

    protected void showToastRes(int resId) {
        // On a missing resource the message stays empty and an empty toast is still shown.
        String message = "";
        try {
            message = this.getString(resId);
        } catch (Resources.NotFoundException notFoundException) {
            Logger2.log("toast", "resource id not found!!!");
        }
        showToast(message);
    }

    @Override
    public void finish() {
        super.finish();
        // Back-slide animation for every finish; finishWithoutAnim skips it.
        overridePendingTransition(R.anim.mobile_common_slide_left_back_in, R.anim.mobile_common_slide_right_back_out);
    }

    public void finishWithoutAnim() {
        super.finish();
    }

    protected void showCenteredToastRes(int resId) {
        String text = "";
        try {
            text = this.getString((resId));
        } catch (Resources.NotFoundException resourceException) {
            Logger2.log("toast", "resource id not found!!!");
        }
        showCenteredToast(text);
    }

    @SuppressWarnings("unchecked")
    protected final <E extends View> E findViewOf(int viewId) {
        // Returns null when no view has this id.
        E view = null;
        try {
            view = (E) this.findViewById(viewId);
        } catch (ClassCastException classCastException) {
            Logger2.logException("getView", "Cloud not cast view to concrete class.", classCastException);
            throw (classCastException);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        progressDialog = new ProgressDialog(context, R.style.mobile_common_custom_dialog);
        Window window = progressDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.mobile_common_dialog_anima);
        }
        // Touching outside the dialog does not close it; setDialogCancelable decides whether Back
        // does.
        progressDialog.setCanceledOnTouchOutside(false);
        registerLocalReceiver();
        ActivityStack.getInstance().pushActivity(this);
        // Removes the window background drawable.
        getWindow().setBackgroundDrawable(null);
        // EventBus throws when the same object is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Created last, so wrapHandler is only usable once onCreate has finished.
        helper = new HandlerManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set first so isActivityDestroyed and isActivityFinished report true while the rest of
        // the cleanup runs.
        destroyed = true;
        unregisterLocalReceiver();
        dismissDialog();
        // The dialog helpers turn into no-ops from here on.
        progressDialog = null;
        ActivityStack.getInstance().removeActivity(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Releases the handlers that were registered through wrapHandler.
        helper.destroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    public synchronized List<BaseFragment> getFragments2() {
        // Returns the live list, not a copy; the lock guards only this read, not later iteration.
        return fragments;
    }

    public synchronized List<BaseDialogFragment> getObservers() {
        return observers;
    }

    public boolean isDetached() {
        return detached;
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    /** Finishing or already destroyed: late callbacks should leave the page alone. */
    public boolean isActivityFinished() {
        // isFinishing covers the time between finish() and onDestroy; destroyed covers the time
        // after it.
        return isFinishing() || destroyed;
    }

    private class IntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards to onReceiveBroadcast, which subclasses override to handle the actions of
            // their filter.
            onReceiveBroadcast(context, intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // No animation here, unlike launchActivityForResult.
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        super.startActivityFromFragment(fragment, intent, requestCode);
        // Same forward slide as startActivity, for starts coming from fragments.
        overridePendingTransition(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left);
    }
}
