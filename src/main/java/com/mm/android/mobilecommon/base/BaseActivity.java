/*
 * Base Activity that adds slide transitions when starting and finishing, one reused Toast, a
 * ProgressDialog and EventBus registration. onCreate registers with the default EventBus and
 * builds the dialog. onDestroy unregisters, dismisses and drops the dialog, and sets the destroyed
 * flag, so the dialog helpers do nothing outside that span. All toast helpers share one Toast, so
 * a new message replaces the text of the one showing instead of queuing a second toast.
 */
package com.mm.android.mobilecommon.base;


import com.mm.android.mobilecommon.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.utils.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends Activity {

    /**
     * Created on first use by any toast helper; later calls only change its text and duration.
     */
    private Toast toast;
    private ProgressDialog progressDialog;
    private boolean destroyed = false;

    /**
     * Skips the slide animation that the startActivity override adds.
     */
    public void startActivityWithoutTransition(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition must follow the start call to apply to that transition.
        overridePendingTransition(R.anim.mobile_common_slide_in_right,
                R.anim.mobile_common_slide_out_left);
    }

    /**
     * A plain pass-through, so a request for a result gets no slide;
     * startActivityForResultWithTransition adds it.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    public void startActivityForResultWithTransition(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.mobile_common_slide_in_right,
                R.anim.mobile_common_slide_out_left);
    }

    /**
     * Shows the error string followed by msg in brackets; a string "Failed" with msg 12 gives
     * "Failed(12)". Unlike showToast(int), a bad resource id is not caught here.
     */
    public void showErrorToast(int error, int msg) {
        if (toast == null) {
            toast = Toast.makeText(this, getString(error) + "(" + msg + ")", Toast.LENGTH_SHORT);
        } else {
            toast.setText(getString(error) + "(" + msg + ")");
        }
        toast.show();
    }

    /**
     * A missing resource is logged and an empty toast is shown instead of throwing.
     */
    protected void showToast(int message) {
        String msg = "";
        try {
            msg = getString(message);
        } catch (Resources.NotFoundException e) {
            Logger2.log("toast", "resource id not found!!!");
        }
        showToast(msg);
    }

    /**
     * Behaves exactly like showToast(int).
     */
    protected void showToastRes(int resId) {
        String msg = "";
        try {
            msg = getString(resId);
        } catch (Resources.NotFoundException e) {
            Logger2.log("toast", "resource id not found!!!");
        }
        showToast(msg);
    }

    protected void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    protected void showCenteredToast(int message) {
        String msg = "";
        try {
            msg = getString(message);
        } catch (Resources.NotFoundException e) {
            Logger2.log("toast", "resource id not found!!!");
        }
        showCenteredToast(msg);
    }

    /**
     * Centre gravity is applied only when this call creates the Toast. If a showToast call created
     * it first, its existing gravity stays and only the text changes.
     */
    protected void showCenteredToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // Centres the text inside the message TextView of the default toast layout.
            TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
            v.setGravity(Gravity.CENTER);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * Does nothing before onCreate, after onDestroy, or while the dialog is already showing. resId
     * is a layout set after show(), so it replaces the content the ProgressDialog builds when
     * shown.
     */
    protected void showProgressDialog(int resId) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(resId);
        }

    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * True only once onDestroy has run.
     */
    public boolean isActivityDestroyed() {
        return destroyed;
    }

    /**
     * 跳过overridePendingTransition的finish，如动画需要继续执行overridePendingTransition，请勿使用此方法
     */
    public void finishWithoutTransition() {
        super.finish();
    }

    /**
     * Plays the back slide pair, the reverse of the one used by startActivity.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.mobile_common_slide_left_back_in,
                R.anim.mobile_common_slide_right_back_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard is needed because EventBus throws when a subscriber that is already registered
        // registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The dialog exists only between here and onDestroy; the show and dismiss helpers check
        // for null.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Dismisses before the field is cleared, so no showing dialog is left behind.
        dismissProgressDialog();
        destroyed = true;
        progressDialog = null;
    }

    //在此方法里Overriding@Subscribe注解需要存在
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
    }

}
