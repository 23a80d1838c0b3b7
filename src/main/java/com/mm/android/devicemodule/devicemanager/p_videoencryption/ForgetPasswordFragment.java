/*
 * Reuses BaseValidCodeFragment's verification screen under the forgot-password title. When a key
 * has been entered, it opens the video encryption page, passing the device id from the host
 * activity's intent, the entered key and the ForgetPassword type.
 */
package com.mm.android.devicemodule.devicemanager.p_videoencryption;


import com.mm.android.devicemodule.R;
import android.view.View;

import com.mm.android.devicemodule.devicemanager.base.BaseValidCodeFragment;
import com.mm.android.devicemodule.devicemanager.contract.ValidCodeContract;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;

public class ForgetPasswordFragment<T extends ValidCodeContract.SnapKeyVerifyPresenter> extends BaseValidCodeFragment<T> {

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        setTitle(R.string.device_manager_forgot_password);
    }

    @Override
    public void onPasswordEntered(String pwdKey) {
        // The device id comes from the activity intent, not from the fragment arguments.
        // EncryptionPasswordActivity copies those same extras into the arguments, so both places
        // hold the same value.
        DeviceNavigator.showVideoEncryptionFragment(ForgetPasswordFragment.this,
                getActivity().getIntent().getStringExtra("device_id"), pwdKey,
                DeviceConstant.PasswordType.ForgetPassword.name());
    }
}
