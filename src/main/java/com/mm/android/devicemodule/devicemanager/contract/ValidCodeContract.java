package com.mm.android.devicemodule.devicemanager.contract;

import android.content.Context;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * Entering a verification code sent to the account's phone or email (snap keys, forgotten stream
 * password): BaseValidCodeFragment and ValidCodePresenter.
 */
public interface ValidCodeContract {

    interface ValidCodeViewContract extends MvpView {
        void showFormattedTip(int resId, String value);

        void showImageValidCode(String url);

        void setOtherWaysEnabled(boolean enable);

        void setOtherWaysVisible(boolean visible);

        void setOtherWaysText(int resId);

        void setValidText(int resId);

        /** A code was sent: the "get code" button counts down. */
        void startCountDown();

        /** The cloud asks for another check before sending a code for this usage. */
        void onValidCodeError(String usage);

        /** The account has neither phone nor email to send a code to. */
        void showNoVerifyWay();

        void updateAppMode(boolean isMainApp);

        // The presenter's names for the members above.

        default void setTipText(int resId, String value) {
            showFormattedTip(resId, value);
        }

        default void setSwitchText(int resId) {
            setOtherWaysText(resId);
        }

        default void setSwitchVisible(boolean visible) {
            setOtherWaysVisible(visible);
        }

        default void setSendButtonText(int resId) {
            setValidText(resId);
        }

        default void dismissProgressDialog() {
            cancelProgressDialog();
        }

        default Context getViewContext() {
            return getHostContext();
        }

        default void showToast(String message) {
            showMessage(message);
        }

        /**
         * The code is verified. The pages take it on under their own names (snap key, accessory
         * snap key, forgotten password); each overrides one link of this chain.
         */
        default void onValidCodeVerified(String validCode) {
            onValidCodeInput(validCode);
        }

        default void onValidCodeInput(String validCode) {
            showWaitingFragment(validCode);
        }

        default void showWaitingFragment(String validCode) {
            onPasswordEntered(validCode);
        }

        default void onPasswordEntered(String validCode) {
        }
    }

    interface SnapKeyVerifyPresenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        void sendValidCode();

        void verifyValidCode(String validCode);

        void switchVerifyWay();

        // The page's names for the members above.

        default void refreshValidCode() {
            sendValidCode();
        }

        default void requestVerify(String validCode) {
            verifyValidCode(validCode);
        }

        default void requestOtherWay() {
            switchVerifyWay();
        }
    }
}
