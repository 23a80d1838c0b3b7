/*
 * Verification-code step for phone registration: reports the Phone account type with Register
 * usage, and setupViews sets the registration title, then calls resetValidCode.
 */
package com.mm.android.usermodule.register;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;

/**
 * 手机号码 注册
 */
public class PhoneRegisterStep extends VerifyCodeView {

    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Phone;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.Register;
    }

    @Override
    public void setupViews() {
        setTitle(R.string.user_register_register_account);
        resetValidCode();
    }

}
