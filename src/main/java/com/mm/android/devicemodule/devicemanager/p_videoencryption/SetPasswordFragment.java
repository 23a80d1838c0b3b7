/*
 * The page that sets or changes the video encryption password, built on
 * BaseEncryptionPasswordFragment. The title is chosen from the password_type argument. On submit,
 * the trimmed password is encrypted with the device id through CryptoUtils and passed to the
 * presenter's saveSecretKey together with the type and access token. onPrepare creates that
 * presenter as a PasswordPresenter. onSaveSuccess sets RESULT_OK and finishes the activity, and
 * VideoEncryptionFragment treats that result as encryption now being on.
 */
package com.mm.android.devicemodule.devicemanager.p_videoencryption;


import com.mm.android.devicemodule.R;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.devicemodule.devicemanager.contract.ApSetupContract;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.presenter.PasswordPresenter;
import com.mm.android.mobilecommon.utils.CryptoUtils;

public class SetPasswordFragment<T extends ApSetupContract.Presenter> extends BaseEncryptionPasswordFragment<T> implements ApSetupContract.View2 {

    /**
     * Stores the values under the same keys that initData reads in the base class.
     */
    public static SetPasswordFragment newInstance(String deviceId, String accessToken, String passwordType) {
        SetPasswordFragment fragment = new SetPasswordFragment();
        Bundle args = new Bundle();
        args.putString("device_id", deviceId);
        args.putString("COMMON_ACCESSTOKEN", accessToken);
        args.putString("password_type", passwordType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getTitleResId() {
        int titleResId;
        Bundle args = getArguments();
        // Missing arguments or a missing key give "", which falls through to the set-password
        // title.
        String passwordType = args != null && args.containsKey("password_type") ? args.getString("password_type") : "";
        if (TextUtils.equals(passwordType, DeviceConstant.PasswordType.ModifyPassword.name())) {
            // 修改密码
            titleResId = R.string.device_manager_modify_password;
        } else {
            // 设置密码
            titleResId = R.string.device_manager_set_password;
        }
        return titleResId;
    }

    @Override
    public boolean handleBack() {
        // Uses the same back-stack rule as EncryptionPasswordActivity.onKeyDown and always reports
        // the back press as handled.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
        return true;
    }

    @Override
    public void submit() {
        String deviceId = getDeviceId();
        // Only the encrypted form of the trimmed password goes to the presenter.
        String encryptPassword = CryptoUtils.encryptPassword(getPassword(), deviceId);
        String passwordType = getPasswordType();
        String accessToken = getAccessToken();
        presenter.saveSecretKey(deviceId, encryptPassword, passwordType, accessToken);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the page pauses, so it does not stay open over the next
        // screen.
        hideKeyboard();
    }

    @Override
    public void onSaveSuccess() {
        // When EncryptionPasswordActivity was started for result with request code 0,
        // VideoEncryptionFragment.onActivityResult reads RESULT_OK and turns the switch on.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onDialogDismissed() {
        // The presenter is released when the dialog is dismissed.
        presenter.release();
    }

    @Override
    public void onPrepare() {
        // Unchecked cast: T must be a type that a PasswordPresenter can be assigned to.
        presenter = (T) new PasswordPresenter(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }
}
