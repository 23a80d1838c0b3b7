/*
 * A base screen where the user enters a new video encryption password. initData copies the device
 * id, password type, access token and device UUID out of the fragment arguments. initView limits
 * the field to a fixed character set and 32 characters. After every edit, the title's save action
 * is enabled only when the text is at least 8 characters long. Pressing save hides the keyboard
 * and runs two checks: the PasswordChecker result and a comparison with the device id. Only when
 * both pass is the subclass's submit() called; subclasses also supply the title text and the back
 * behaviour.
 */
package com.mm.android.devicemodule.devicemanager.p_videoencryption;


import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment;
import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.utils.CharacterInputFilter;
import com.mm.android.mobilecommon.utils.PasswordChecker;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;

public abstract class BaseEncryptionPasswordFragment<T extends Presenter> extends PopWindowBaseFragment<T> implements CommonTitle.OnTitleClickListener, ClearEditText.TextChangeListener {

    private CommonTitle title;

    private ClearPasswordEditText passwordEdit;

    private String deviceId;
    private String accessToken;
    private String deviceUuid;

    private String passwordType;

    @Override
    protected void initView(View contentView) {
        passwordEdit = (ClearPasswordEditText) contentView.findViewById(R.id.input_psw_et);
        // The field is created with copying turned off, and this fragment is registered for its
        // text callbacks so the save action can track the input.
        passwordEdit.setCopyAble(false);
        passwordEdit.setTextChangeListener(this);
        // restrict input to letters, digits and common symbols, at most 32 characters
        passwordEdit.setFilters(new InputFilter[] {
                new CharacterInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"),
                new InputFilter.LengthFilter(32)
        });
        // The field takes focus as soon as the view is set up, so the user can type straight away.
        passwordEdit.requestFocus();
    }

    @Override
    protected View createContentView(View contentView) {
        title = (CommonTitle) contentView.findViewById(R.id.title);
        title.initView(R.drawable.mobile_common_title_back,
                R.drawable.selector_common_title_save, getTitleResId());
        title.setOnTitleClickListener(this);
        // Save (title id 2) starts disabled because the field is empty. Only onAfterTextChanged
        // enables it again.
        title.setTitleEnabled(false, 2);
        return title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_encryption_password, container, false);
    }

    @Override
    public void onTitleClick(int id) {
        switch (id) {
            // back button
            case 0:
                handleBack();
                break;
            // save button
            case 2:
                hideKeyboard();
                trySubmit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChanged(EditText editText, CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onBeforeTextChanged(EditText editText, CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onAfterTextChanged(EditText editText, Editable s) {
        // This runs after each edit, so the save state always follows the current length. For
        // example, 7 characters leaves save disabled and 8 enables it.
        title.setTitleEnabled(isPasswordLengthValid(), 2);
    }

    private boolean isPasswordLengthValid() {
        boolean isValid = checkPasswordLength(passwordEdit);
        return isValid;
    }

    /**
     * Counts the raw text, spaces included, while getPassword trims it. So "  abcdef  " (10
     * characters) enables save, but the password that gets checked and submitted is only 6
     * characters long.
     */
    private boolean checkPasswordLength(ClearPasswordEditText editText) {
        int length = editText.getText().toString().length();
        return length >= 8;
    }

    private void trySubmit() {
        boolean isValid = validatePassword();
        if (isValid) {
            submit();
        }
    }

    /**
     * Both checks always run. A password that fails both shows two toasts, and the result is false
     * if either check fails.
     */
    private boolean validatePassword() {
        boolean isValid = true;
        String password = getPassword();
        int result = PasswordChecker.validatePassword(getActivity(), password);
        switch (result) {
            // Only these result codes count as failures. Any other code returned by
            // PasswordChecker goes to default and leaves isValid as it is.
            case 59999:
            case 60002:
            case 60003:
                isValid = false;
                showToast(R.string.device_manager_password_too_simple);
                break;
            case 60005:
                isValid = false;
                showToast(R.string.device_manager_password_too_simple);
                break;
            default:
                break;
        }
        // The trimmed password is compared with the device id taken from the arguments. When
        // deviceId is null, equals returns false and this check passes.
        if (password.equals(deviceId)) {
            isValid = false;
            showToast(R.string.device_manager_password_rule_no_sn);
        }
        return isValid;
    }

    @Override
    protected void initData() {
        // Each key is read only if it is present. A missing key, or missing arguments, leaves the
        // matching field null.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("device_id"))
                deviceId = args.getString("device_id");
            if (args.containsKey("password_type"))
                passwordType = args.getString("password_type");
            if (args.containsKey("COMMON_ACCESSTOKEN")) {
                accessToken = args.getString("COMMON_ACCESSTOKEN");
            }
            if (args.containsKey("DEVICE_UUID")) {
                deviceUuid = args.getString("DEVICE_UUID");
            }
        }
    }

    /**
     * Returns the trimmed text. Both validation and the subclass's submit use this value.
     */
    public String getPassword() {
        return passwordEdit.getText().toString().trim();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public String getPasswordType() {
        return passwordType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * The string resource shown as the title text, passed to CommonTitle in createContentView.
     */
    public abstract int getTitleResId();

    /**
     * Called when the title's back button (id 0) is pressed.
     */
    public abstract boolean handleBack();

    /**
     * Called only after validatePassword returns true.
     */
    public abstract void submit();
}
