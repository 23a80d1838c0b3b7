/*
 * Email password-reset variant of the input screen, with no protocol row and no country tip. One
 * watcher on both fields enables submit once the account field is non-blank and the password has
 * at least 8 characters; the email format is not checked here.
 */
package com.mm.android.usermodule.register;

import android.text.Editable;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.usermodule.R;

/**
 * Email 忘记密码
 */
public class ForgetPasswordEmailFragment extends AccountInputFragment {

    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            setSubmitEnabled(hasAccountInput() && isPasswordLengthValid());
        }
    };

    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Email;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.ResetPassword;
    }

    @Override
    public void configure() {
        setTitle(R.string.user_forget_pwd_forget_pwd);
        setCountryTipVisible(false);
        // The switch to phone reset is offered only when the app type is not 1.
        setChangeMethodVisible(ProviderFactory.getAppProvider().getAppType() != 1);
        setProtocolVisible(false);
        setInputHint(R.string.user_register_or_forget_pwd_please_input_email);
        setChangeMethodText(R.string.user_forget_pwd_get_password_by_phone);
        setAccountIcon(R.drawable.user_module_icon_account_email);

        // Applies the same 64-character and character filters as bindEmailInput.
        bindAccountInput(textWatcher);
        bindPasswordInput(textWatcher);
        setSubmitEnabled(false);
    }
}
