/*
 * Collects a new device password twice, enables the title's save button only while both fields
 * hold text, and on save checks the pair with PasswordChecker and against the device serial before
 * handing off to the subclass's submitPassword. onCreateView wires the title first, then gives
 * both inputs the same character filter and 32-character cap, then reads the serial from the
 * "devSN" argument. Subclasses supply the title text, the back behaviour and the submission, and
 * read the trimmed password and the serial through the public getters.
 */
package com.mm.android.olddevicemodule.view.encryption;


import com.mm.android.olddevicemodule.R;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mm.android.mobilecommon.utils.CharacterInputFilter;
import com.mm.android.mobilecommon.utils.PasswordChecker;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.olddevicemodule.base.AbstractBaseFragment;

public abstract class BaseEncryptionPasswordFragment extends AbstractBaseFragment implements CommonTitle.OnTitleClickListener {
    /**
     * Built in initTitle; the text listener below calls it, so it must exist before any input can
     * fire.
     */
    private CommonTitle title;
    private ClearPasswordEditText newPasswordInput;
    private ClearPasswordEditText confirmPasswordInput;
    /**
     * Keeps this initial value when the arguments carry no "devSN" key, and is compared with the
     * new password in validate.
     */
    private String deviceSerial = "";
    private String passwordHint;
    public abstract int getTitleResId();//标题内容
    public abstract void onBackClicked();//不同的返回操作
    /**
     * Called only from validateAndSubmit, after validate has returned true.
     */
    public abstract void submitPassword();//保存按钮提交不同的操作

    /**
     * One listener is shared by both inputs, so an edit in either field recomputes the save
     * button's state from both fields.
     */
    private ClearEditText.TextChangeListener textChangeListener = new ClearEditText.TextChangeListener() {
        @Override
        public void afterTextChanged(EditText txtEdit, Editable arg0) {
                // 2: right button of the title
                title.setTitleEnabled(isInputFilled(), 2);
        }

        @Override
        public void beforeTextChanged(EditText txtEdit, CharSequence arg0, int arg1,
                                      int arg2, int arg3) {

        }

        @Override
        public void onTextChanged(EditText txtEdit, CharSequence arg0, int arg1, int arg2, int arg3) {

        }
    };


    private void initTitle(View view) {
        title = (CommonTitle) view.findViewById(R.id.title);
        title.initView(R.drawable.common_title_back, R.drawable.pwd_save_selector, getTitleResId());
        title.setOnTitleClickListener(this);
        // Save starts disabled because both fields are empty at creation; only the text listener
        // enables it later.
        title.setTitleEnabled(false, 2);
    }

    private void initPasswordInputs(View view) {
        newPasswordInput = (ClearPasswordEditText) view.findViewById(R.id.et_input_psw);
        newPasswordInput.setCopyAble(false);
        // The pattern lists letters, digits and a set of ASCII symbols inside a negated class and
        // goes to CharacterInputFilter; InputFilter.LengthFilter caps the field at 32 characters.
        newPasswordInput.setFilters(new InputFilter[]{
                new CharacterInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"),
                new InputFilter.LengthFilter(32)});
        newPasswordInput.setTextChangeListener(textChangeListener);
        newPasswordInput.requestFocus();

        confirmPasswordInput = (ClearPasswordEditText) view.findViewById(R.id.et_input_psw_again);
        confirmPasswordInput.setCopyAble(false);
        confirmPasswordInput.setFilters(new InputFilter[]{
                new CharacterInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"),
                new InputFilter.LengthFilter(32)});
        confirmPasswordInput.setTextChangeListener(textChangeListener);
    }

    /**
     * Uses the untrimmed text, so a field holding only spaces still counts as filled and enables
     * Save, while getNewPassword trims it to an empty string before validation.
     */
    private boolean isInputFilled() {
        String newpsw = newPasswordInput.getText().toString();
        String confirmpsw = confirmPasswordInput.getText().toString();
        if (!TextUtils.isEmpty(newpsw) && !TextUtils.isEmpty(confirmpsw)) {
            return true;
        }
        return false;
    }

    private void readDeviceSerial() {
        Bundle arguments = getArguments();
        if (arguments.containsKey("devSN")) {
            deviceSerial = arguments.getString("devSN");
        }
    }

    private boolean validate() {
        boolean isValid = true;
        String pswText = getNewPassword();
        String confirmPswText = getConfirmPassword();
        // Checker codes 59999, 60002 and 60003 all show the length-rule tip, 60001 the mismatch
        // tip and 60005 the too-simple tip; any other code leaves isValid true.
        int result = PasswordChecker.validateConfirm(pswText, confirmPswText, getActivity());
        switch (result) {
            case 59999:
            case 60002:
            case 60003:
                showTipResource(R.string.device_modify_password_rule_length);
                isValid = false;
                break;
            case 60001:
                showTipResource(R.string.me_myprofile_password_different);
                isValid = false;
                break;
            case 60005:
                showTipResource(R.string.old_user_register_or_forget_pwd_pwd_setted_too_simple);
                isValid = false;
                break;
            default:
                break;
        }
        // the password must not be the device serial number
        if (pswText.equals(deviceSerial)) {
            showTipResource(R.string.device_modify_password_rule_no_sn);
            // This check runs after the checker's switch and returns false whatever isValid holds.
            return false;
        }
        return isValid;
    }

    private void validateAndSubmit() {
        if (validate()) {
            submitPassword();
        }
    }

    @Override
    public void onTitleClick(int id) {
        switch (id) {
            case 0: // left button
                onBackClicked();
                break;
            case 2: // right button
                validateAndSubmit();
                break;
            default:
                break;
        }
    }

    public String getNewPassword() {
        // Trimmed, so validate and the subclasses' submission both see the same text without
        // leading or trailing spaces.
        return newPasswordInput.getText().toString().trim();
    }
    public String getConfirmPassword() {
        return confirmPasswordInput.getText().toString().trim();
    }

    public String getDeviceSerial(){
        return deviceSerial;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_old_device_encryption_password, container, false);
        // Title before inputs, because the inputs' listener updates the title's right button.
        initTitle(view);
        initPasswordInputs(view);
        readDeviceSerial();
        return view;
    }
}
