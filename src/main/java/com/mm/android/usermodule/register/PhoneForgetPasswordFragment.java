/*
 * Phone password-reset variant of the input screen. It shows the country tip and a button to
 * switch to email reset, hides the protocol row, and uses the phone keyboard and length limit from
 * bindPhoneInput. One shared watcher enables submit once the phone entry reaches 11 characters and
 * the password 8; no agreement is needed.
 */
package com.mm.android.usermodule.register;

import android.text.Editable;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.usermodule.R;

/**
 * 手机号码 忘记密码
 */
public class PhoneForgetPasswordFragment extends AccountInputFragment {

    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            setSubmitEnabled(isPhoneLengthValid() && isPasswordLengthValid());
        }
    };

    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Phone;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.ResetPassword;
    }

    @Override
    public void configure() {
        setTitle(R.string.user_forget_pwd_forget_pwd);
        setCountryTipVisible(true);
        setChangeMethodVisible(true);
        setProtocolVisible(false);
        setInputHint(R.string.user_register_or_forget_pwd_please_input_phone);
        setChangeMethodText(R.string.user_forget_pwd_get_password_by_email);
        setAccountIcon(R.drawable.user_module_icon_account_phone);

        bindPhoneInput(textWatcher);
        bindPasswordInput(textWatcher);
        setSubmitEnabled(false);
    }

}
