/*
 * Verification-code step for email password reset: reports the Email account type with
 * ResetPassword usage, and setupViews sets the forgot-password title, then calls resetValidCode.
 */
package com.mm.android.usermodule.register;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;

/**
 * Email 忘记密码
 */
public class ForgetPasswordEmailStep extends VerifyCodeView {

    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Email;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.ResetPassword;
    }

    @Override
    public void setupViews() {
        setTitle(R.string.user_forget_pwd_forget_pwd);
        resetValidCode();
    }

}
