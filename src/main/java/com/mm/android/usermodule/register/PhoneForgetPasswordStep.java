/*
 * Verification-code step for phone password reset: reports the Phone account type with
 * ResetPassword usage, and setupViews sets the forgot-password title, then calls resetValidCode.
 */
package com.mm.android.usermodule.register;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;

/**
 * 手机号码 忘记密码
 */
public class PhoneForgetPasswordStep extends VerifyCodeView {

    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Phone;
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
