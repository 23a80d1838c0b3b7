/*
 * Email registration variant of the input screen. configure shows the protocol row, hides the
 * country tip and change-method button, and binds one watcher to both the email and password
 * fields. Submit stays disabled until the email passes isEmailValid, the password has at least 8
 * characters and the agreement is ticked.
 */
package com.mm.android.usermodule.register;

import android.text.Editable;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.usermodule.R;

/**
 * Email 注册
 */
public class EmailRegisterFragment extends AccountInputFragment {

    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            setSubmitEnabled(isEmailValid()
                    && isPasswordLengthValid()
                    && isAgreed());
        }
    };

    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Email;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.Register;
    }

    @Override
    public void configure() {
        setTitle(R.string.user_register_register_account);
        setCountryTipVisible(false);
        setChangeMethodVisible(false);
        setProtocolVisible(true);
        setInputHint(R.string.user_register_or_forget_pwd_please_input_email);
        setChangeMethodText(R.string.user_forget_pwd_get_password_by_phone);
        setAccountIcon(R.drawable.user_module_icon_account_email);

        bindEmailInput(textWatcher);
        bindPasswordInput(textWatcher);
        setSubmitEnabled(false);
    }

    @Override
    public void refreshProtocolCheckbox() {
        super.refreshProtocolCheckbox();
        setSubmitEnabled(isEmailValid()
                && isPasswordLengthValid()
                && isAgreed());
    }

}
