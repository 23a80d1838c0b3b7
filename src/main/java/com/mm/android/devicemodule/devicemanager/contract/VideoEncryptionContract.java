package com.mm.android.devicemodule.devicemanager.contract;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * The video encryption page (custom stream password): a switch, and modify/forgot items shown while
 * it is on. The presenter verifies the current password before a change and reports back here.
 */
public interface VideoEncryptionContract {

    interface View extends MvpView {
        /** The switch shows custom encryption on or off. */
        void setSwitchChecked(boolean checked);

        void setLoadingVisible(boolean visible);

        /** Tip for a safe-mode (locked) device before a password is set. */
        void showEncryptionNvrTip();

        /** Tip for a channel with a public live before a password is set. */
        void showIpcTip();

        /** Opens the password page with no result expected (forgot password). */
        void openPasswordPage(Bundle args);

        /** Opens the password page; a RESULT_OK turns the switch on. */
        void openPasswordPageForResult(Bundle args);

        void showImageValidCodeDialog(String deviceId);

        /** Asks for the current password. */
        void showLoading();

        void onVerifyResult(boolean success, String pwd);

        void showPasswordError(String errMsg);
    }

    interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        boolean isPasswordSet();

        boolean shouldShowTip();

        void enableEncryption();

        void disableEncryption();

        void modifyPassword();

        void resetPassword();

        void startSetPassword(String type, String accessToken);

        void verifyPassword(String password);

        void onVerifySuccess(String password);
    }
}
