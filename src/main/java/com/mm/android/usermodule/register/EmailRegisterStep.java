/*
 * Verification-code step for email registration: reports the Email account type with Register
 * usage, and setupViews sets the registration title, then calls resetValidCode.
 */
package com.mm.android.usermodule.register;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;

/**
 * Email 注册
 */
public class EmailRegisterStep extends VerifyCodeView {

    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Email;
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
