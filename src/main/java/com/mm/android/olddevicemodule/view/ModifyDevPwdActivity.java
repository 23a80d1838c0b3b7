/*
 * Lets the user change a device's password, with the device identified by the "devSN" extra, using
 * old, new and confirm fields. Each field runs input through PasswordInputFilter, is capped at 32
 * characters and re-evaluates the save button on every change, so saving is possible only while
 * all three hold non-blank text. Title-bar taps go to ModifyDevPwdPresenter, which reads the
 * fields and reports back through CredentialView with loading, tips, a confirm dialog, the result
 * area or closing. The back key opens DeviceSettingExitDialog instead of leaving directly.
 */
package com.mm.android.olddevicemodule.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.olddevicemodule.R;
import com.mm.android.olddevicemodule.base.BaseFragment;
import com.mm.android.olddevicemodule.presenter.ModifyDevPwdPresenter;
import com.mm.android.olddevicemodule.share.helper.FormatUtils;
import com.mm.android.olddevicemodule.share.views.title.DeviceCommonTitle;
import com.mm.android.olddevicemodule.view.callback.CredentialView;

public class ModifyDevPwdActivity extends BaseFragment implements CredentialView {

    private DeviceCommonTitle titleBar;
    private ClearPasswordEditText oldPwdEdit;
    private ClearPasswordEditText newPwdEdit;
    private ClearPasswordEditText confirmPwdEdit;
    private LinearLayout wrongLayout;
    private TextView wrongText;
    private LinearLayout resultLayout;
    private TextView resultText;
    private ImageView failButton;
    private ImageView warnButton;
    private ModifyDevPwdPresenter presenter;
    private String devSN;
    private InputMethodManager inputMethodManager;

    /**
     * Looks up every widget in the layout set by onCreate. This must run before initData, which
     * attaches listeners and filters to these views.
     */
    private void initViews() {
        titleBar = (DeviceCommonTitle) findViewById(R.id.device_password_edit_title);
        oldPwdEdit = (ClearPasswordEditText) findViewById(R.id.device_password_edit_old);
        newPwdEdit = (ClearPasswordEditText) findViewById(R.id.device_password_edit_new);
        confirmPwdEdit = (ClearPasswordEditText) findViewById(R.id.device_password_edit_confirm);
        wrongLayout = (LinearLayout) findViewById(R.id.device_password_save_wrong_layout);
        wrongText = (TextView) findViewById(R.id.device_password_save_wrong);
        resultLayout = (LinearLayout) findViewById(R.id.device_password_save_result_layout);
        resultText = (TextView) findViewById(R.id.device_password_save_result);
        failButton = (ImageView) findViewById(R.id.device_password_fail_btn);
        warnButton = (ImageView) findViewById(R.id.device_password_warn_btn);
    }

    private void initData() {
        // The serial is the only input taken from the caller, and it is handed straight to the
        // presenter.
        devSN = getIntent().getExtras().getString("devSN");

        presenter = new ModifyDevPwdPresenter(this, this, devSN);

        // Both title-bar buttons report their clicks to the presenter.
        titleBar.setRightIcon(R.drawable.common_save_selector);
        titleBar.setRightListener(presenter);
        titleBar.setLeftListener(presenter);

        inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

        // Each of the three watchers only recomputes the save button. The first uses
        // SimpleTextWatcher to avoid writing the unused before/on callbacks, while the other two
        // implement them empty.
        oldPwdEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSaveEnabled();
            }
        });
        newPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveEnabled();
            }
        });
        confirmPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveEnabled();
            }
        });

        // Filters run in array order: PasswordInputFilter strips characters first, then the
        // 32-character LengthFilter caps what remains. Stripped characters therefore never count
        // toward the cap.
        oldPwdEdit.setFilters(new InputFilter[]{new PasswordInputFilter(), new InputFilter.LengthFilter(32)});
        newPwdEdit.setFilters(new InputFilter[]{new PasswordInputFilter(), new InputFilter.LengthFilter(32)});
        confirmPwdEdit.setFilters(new InputFilter[]{new PasswordInputFilter(), new InputFilter.LengthFilter(32)});

        // Sets the initial state once; with all three fields empty, the save icon starts disabled.
        updateSaveEnabled();
        titleBar.setTitleText(getResources().getString(R.string.device_setting_modify_device_password));
    }

    /**
     * Enables save only when all three fields are non-empty after trimming. For example, old
     * "abc", new "   " and confirm "abc" leaves it disabled, because the new field trims to empty.
     * New and confirm are not compared here.
     */
    private void updateSaveEnabled() {
        String oldPwd = getOldPassword().trim();
        String newPwd = getNewPassword().trim();
        String rePwd = getConfirmPassword().trim();
        if (oldPwd.length() == 0
                || newPwd.length() == 0 || rePwd.length() == 0) {
            titleBar.setRightEnable(false);
        } else {
            titleBar.setRightEnable(true);
        }
    }

    @Override
    public void showResult(int errorCode, String message) {
        wrongLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        failButton.setVisibility(View.GONE);
        warnButton.setVisibility(View.VISIBLE);
        switch (errorCode) {
            case -2147483544:
            case 205:
                resultText.setText(R.string.device_settings_modify_dev_pwd_user_logined);
                break;
            case 60002:
            case 60003:
                resultText.setText(R.string.device_modify_password_rule_length);
                break;
            // Code -1 and unknown codes switch to the fail icon, but only unknown codes append the
            // code. For example, message "Failed" with code 7 shows "Failed(7)".
            case -1:
                failButton.setVisibility(View.VISIBLE);
                warnButton.setVisibility(View.GONE);
                resultText.setText(message);
                break;
            case -2147483623:
                resultText.setText(R.string.common_msg_no_permission);
                break;
            // Codes 0x0 and 40001 show the presenter's message as is and keep the warn icon.
            case 0x0:
                resultText.setText(message);
                break;
            case 60001:
                resultText.setText(R.string.me_myprofile_password_different);
                break;
            case 60004:
                resultText.setText(R.string.device_modify_password_rule_no_sn);
                break;
            case 60005:
                resultText.setText(R.string.old_user_register_or_forget_pwd_pwd_setted_too_simple);
                break;
            case 201:
            case 202:
            case 217:
            case 40002:
            case -2147483548:
            case -2147483531:
            case -2147483498:
                // These codes show the old-password text in the separate wrong area. INVISIBLE
                // rather than GONE keeps the result area's space in the layout.
                resultLayout.setVisibility(View.INVISIBLE);
                wrongLayout.setVisibility(View.VISIBLE);
                wrongText.setText(R.string.device_settings_cloud_oldpwd_error);
                break;
            case 40001:
                resultText.setText(message);
                break;
            default:
                failButton.setVisibility(View.VISIBLE);
                warnButton.setVisibility(View.GONE);
                resultText.setText(message + "(" + errorCode + ")");
        }
    }

    @Override
    public void showLoadingMessage(String message) {
        showLoadingWithMessage(message, false);
    }

    @Override
    public String getOldPassword() {
        // The three getters return raw text without trimming. Only updateSaveEnabled trims, so
        // leading and trailing spaces are passed on unchanged.
        return oldPwdEdit.getEditableText().toString();
    }

    @Override
    public String getNewPassword() {
        return newPwdEdit.getEditableText().toString();
    }

    @Override
    public String getConfirmPassword() {
        return confirmPwdEdit.getEditableText().toString();
    }

    @Override
    public void showMessage(String message) {
        showTip(message);
    }

    @Override
    public void stopLoading() {
        dismissLoading();
    }

    @Override
    public void showSaveConfirm(String msg) {
        // The presenter is passed as the dialog listener, so the cancel or confirm choice goes
        // back to it.
        showDialog(this, getResources().getString(R.string.common_cancel),
                getResources().getString(R.string.common_confirm), msg, presenter);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void hideInput() {
        // hideSoftInputFromWindow needs a window token, so nothing happens when no view has focus
        // or the focused view has no token.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the views are looked up before initData
        // attaches listeners and filters to them.
        setContentView(R.layout.activity_device_setting_modify_password);
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run and leaving is
        // up to DeviceSettingExitDialog. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new DeviceSettingExitDialog().show(getFragmentManager(), "");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces each inserted chunk with the result of FormatUtils.removeInvalidChars on the whole
     * source string. Because the return value is never null, the input is always replaced, even
     * when nothing was removed. For styled input, spans over the first slNum.length() characters
     * of the source are copied onto the filtered text at the same offsets, so the result stays a
     * Spanned like the source.
     */
    private class PasswordInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String slNum = FormatUtils.removeInvalidChars(source.toString());
            CharSequence lastFilter = slNum;
            if (source instanceof Spanned) {
                SpannableString sp = new SpannableString(slNum);
                TextUtils.copySpansFrom((Spanned) source, 0, slNum.length(), null, sp, 0);
                lastFilter = sp;
            } else {
                lastFilter = slNum;
            }
            return lastFilter;
        }
    }
}
