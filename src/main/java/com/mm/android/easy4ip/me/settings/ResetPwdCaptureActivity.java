/*
 * Scans a QR code with a ZXing-based ZxingView and uses its text to request a device password
 * reset. A non-empty scan shows loading and hands the text to requestPasswordReset. That method
 * subscribes a task on the RxTaskManager, checks the code's format, calls ResetSecurityCode and
 * parses the JSON reply. The outcome is posted to the UI thread into showResetResult, which
 * dismisses loading and shows either an ExitConfirmDialog with the returned data or a toast chosen
 * by error code. The task manager is created in initViews and cancelled and cleared in onDestroy.
 */
package com.mm.android.easy4ip.me.settings;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.android.ZxingView;
import com.google.zxing.client.android.d;
import com.mimo.android.aissmarthome.R;
import com.mm.android.common.inject.BindView;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.title.TitleClickListener;
import com.mm.android.common.util.StatisticsReporter;
import com.mm.android.mobilecommon.task.RxTaskManager;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class ResetPwdCaptureActivity extends BaseActivity implements d, TitleClickListener {
    /**
     * Compared with the reply's "ErrorCode" field. Any other failure code, including an empty one,
     * gets the generic scan-failed toast.
     */
    private final static String PWD_LIMIT_CODE = "E104";
    private final static String EMAIL_INVALID_CODE = "E901";

    @BindView(viewId = R.id.add_device_capture_title)
    private CommonTitle titleBar;
    @BindView(viewId = R.id.add_device_zxing_view)
    private ZxingView zxingView;
    @BindView(viewId = R.id.add_device_zxing_input)
    private TextView inputView;

    private RxTaskManager presenter;
    private String appKey = "<APP_KEY>";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.device_add_capture);
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    protected void onDestroy() {
        // Both fields are null-checked here. Pending tasks are cancelled, and presenter is cleared
        // so that no later task can be subscribed through it.
        super.onDestroy();
        if (zxingView != null) {
            zxingView.c();
        }
        if (presenter != null) {
            presenter.cancelAll();
            presenter = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        zxingView.b();
    }

    @Override
    protected void onResume() {
        super.onResume();
        zxingView.a();
    }

    /**
     * Called from the scan callback after loading is shown. Every path in the task body ends in
     * showResetResult posted through runOnUiThread, so the view updates happen on the UI thread
     * whichever thread runs the task.
     */
    private void requestPasswordReset(final String code) {
        presenter.subscribeTask(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Logger2.debug("33084", " resetPwdAsync call start");
                // a valid reset code starts with "PRST" and is longer than 14 characters
                if ((TextUtils.isEmpty(code)) || (!(code.startsWith("PRST"))) || (code.length() <= 14)) {
                    ResetPwdCaptureActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty error code is handled by showResetResult as the generic
                            // failure, which also dismisses loading.
                            showResetResult("", "");
                        }
                    });
                    return;
                }

                // The reply comes back as a string and is parsed as JSON below.
                String returnStr = Easy4IpComponentApi.instance().ResetSecurityCode(code, "<RESET_KEY>",
                        1, appKey, 2);

                Logger2.debug("33084", " resetPwdAsync call end");

                try {
                    JSONObject jsonObject = new JSONObject(returnStr);
                    // Missing fields fall back to defaults: no "Success" counts as failure, and a
                    // missing "Data" gives an empty pwdSafety.
                    final boolean isSuccess = jsonObject.optBoolean("Success", false);
                    final String pwdSafety = jsonObject.optString("Data", "");
                    final String errorCode;
                    // On success errorCode becomes the marker "success", which showResetResult
                    // tests for. Otherwise the reply's "ErrorCode", or an empty string, is passed
                    // on.
                    if (isSuccess) {
                        errorCode = "success";
                    } else {
                        errorCode = jsonObject.optString("ErrorCode", "");
                    }
                    ResetPwdCaptureActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showResetResult(errorCode, pwdSafety);
                        }
                    });
                } catch (JSONException e) {
                    // A response that isn't valid JSON prints the stack trace and
                    // shows the generic scan-failed result.
                    e.printStackTrace();
                    ResetPwdCaptureActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showResetResult("", "");
                        }
                    });
                }
            }
        });
    }

    private void initViews() {
        titleBar.setRightVisibility(true);
        titleBar.setRightIcon(R.drawable.common_nav_flashlight_close_selector);
        titleBar.setLeftVisibility(true);
        titleBar.setTitleText(getResources().getString(R.string.me_settings_reset_pwd));
        inputView.setVisibility(View.GONE);
        zxingView.a(this, this);
        zxingView.setHintTextView(R.string.me_reset_device_psw_scanning_hint);
        titleBar.setRightListener(this);
        titleBar.setLeftListener(this);
        // requestPasswordReset dereferences presenter, which is set here and set back to null in
        // onDestroy.
        presenter = new RxTaskManager();
    }

    @Override
    public void a(Result rawResult, Bitmap barcode, float scaleFactor) {
        String qrCode = rawResult.getText();
        Logger2.debug("33084", " handleDecode over");
        if (!(TextUtils.isEmpty(qrCode))) {
            showLoading("", false);
            requestPasswordReset(qrCode);
        }
    }

    public void showResetResult(String errorCode, String pwdSafety) {
        // Loading is dismissed first on every outcome, since each path of requestPasswordReset
        // ends here.
        dismissLoading();
        if ("success".equals(errorCode)) {
            // The returned "Data" value is placed into the localized tip through String.format,
            // and the dialog receives it under "Tip" with "Flag" set to "PwdReset".
            String resetTip = String.format(getResources().getString(R.string.me_settings_reset_pwd_tip), pwdSafety);
            ExitConfirmDialog dialog = new ExitConfirmDialog();
            Bundle bundle = new Bundle();
            bundle.putString("Flag", "PwdReset");
            bundle.putString("Tip", resetTip);
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), "");
            StatisticsReporter.reportEvent(ResetPwdCaptureActivity.this, "devSettingSetDevNewPwd");
        } else {
            if (PWD_LIMIT_CODE.equals(errorCode)) {
                showToast(getString(R.string.me_reset_device_pwd_maximum));
            } else if (EMAIL_INVALID_CODE.equals(errorCode)) {
                showToast(getString(R.string.me_reset_device_pwd_email_invalid));
            } else {
                showToast(getString(R.string.add_devices_scan_code_failed));
            }
            // Only the failure path calls b() on the capture handler, and only when both the view
            // and the handler are non-null.
            if (zxingView != null && zxingView.getCaptureHandler() != null) {
                zxingView.getCaptureHandler().b();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                this.finish();
                break;
            case R.id.title_right:
                // The right icon follows the boolean returned by f(): true selects
                // common_nav_flashlight_selector, false the close variant.
                if (zxingView.getCameraManager().f()) {
                    titleBar.setRightIcon(R.drawable.common_nav_flashlight_selector);
                } else {
                    titleBar.setRightIcon(R.drawable.common_nav_flashlight_close_selector);
                }
                break;
        }
    }
}
