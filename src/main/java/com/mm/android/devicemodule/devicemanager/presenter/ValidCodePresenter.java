/*
 * Runs the verification-code step for an account: it sends a code to the account's phone or email,
 * then submits the code the user typed and hands the verified result to the view. handleIntent
 * must run first, since it loads the protocol flag and the account object that later calls change
 * and send. In the forget-password flow it also picks phone or email from what is bound, and
 * switchVerifyWay can then flip between them. Sending and verifying each build a weak handler
 * bound to the view that shows a progress dialog and routes errors to a toast or to
 * onValidCodeError. release drops the model and cancels both handlers.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.ValidCodeContract;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.error.ErrorMessageHelper;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.PasswordVerifier;

public class ValidCodePresenter<T extends ValidCodeContract.ValidCodeViewContract, F extends DeviceModel> extends BasePresenter<T>
        implements ValidCodeContract.SnapKeyVerifyPresenter {
    /**
     * Read from the IS_OLD_PROTOCOL extra, default false, and passed unchanged to both model
     * calls.
     */
    protected boolean isOldProtocol;
    /**
     * Shared account object: handleIntent loads it, setAccountFor rewrites its address and type,
     * and verifyValidCode stores the typed code on it before sending.
     */
    protected UniAccountUniversalInfo account;
    protected F model;
    /**
     * True means the phone is the current target; it starts true only when the app type is 0 and
     * is overwritten by handleIntent in the forget-password flow.
     */
    boolean phoneToggle = ProviderFactory.getAppProvider().getAppType() == 0 ? true : false;
    /**
     * phone and email are filled only in the forget-password branch of handleIntent, and
     * switchVerifyWay reads them from there.
     */
    String phone;
    String email;
    BaseHandler validCodeHandler;
    BaseHandler verifyHandler;

    /**
     * Points the shared account at the stored phone or email and sets the matching type; account
     * must be non-null.
     */
    private void setAccountFor(boolean isPhone) {
        if (isPhone) {
            account.setAccount(phone);
            account.setAccountType(UniAccountUniversalInfo.AccountType.Phone);
        } else {
            account.setAccount(email);
            account.setAccountType(UniAccountUniversalInfo.AccountType.Email);
        }
    }

    public ValidCodePresenter(T viewRef) {
        super(viewRef);
        // F is erased, so this cast does not fail here even if a subclass declares a narrower F.
        this.model = (F) new DeviceRepository();
    }

    @Override
    public void sendValidCode() {
        validCodeHandler = new BaseWeakHandler<T>(viewRef) {
            @Override
            public void onMessageReady() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().dismissProgressDialog();
            }

            @Override
            protected void handleBusiness(Message message) {
                if (viewRef.get().isViewActive()) {
                    if (message.what == 1) {
                        // A successful send starts the resend countdown.
                        viewRef.get().startCountDown();
                    } else {
                        BusinessException businessException = (BusinessException) message.obj;
                        // Error 2026 goes to onValidCodeError with a key chosen by the account's
                        // current type, for example GetValidCodeToPhone for a phone account; every
                        // other error becomes a toast.
                        if (businessException.errorCode == 2026) {
                            viewRef.get().onValidCodeError(account.getAccountType() == UniAccountUniversalInfo.AccountType.Phone ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
                        } else {
                            String errorInfo = ErrorMessageHelper.getErrorMessage(businessException, viewRef.get().getViewContext());
                            viewRef.get().showToast(errorInfo);
                        }
                    }
                }
            }
        };
        // With no account, the handler is built but no request is sent, so it never receives a
        // reply.
        if (null != account) {
            // The send request goes through model.unbindAccount with the protocol flag and the
            // current account.
            model.unbindAccount(isOldProtocol, account, validCodeHandler);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            isOldProtocol = intent.getBooleanExtra("IS_OLD_PROTOCOL", false);
            account = (UniAccountUniversalInfo) intent.getSerializableExtra("ACCOUNT_INFO");

            String type = intent.getStringExtra("password_type");
            // The type is compared case-insensitively with the ForgetPassword name; a missing or
            // different type takes the else branch.
            if (DeviceConstant.PasswordType.ForgetPassword.name().equalsIgnoreCase(type)) {
                if (null != account) {
                    boolean phoneEnabled = ProviderFactory.getAccountProvider().isPhoneBound();
                    boolean emailEnabled = ProviderFactory.getAccountProvider().isEmailBound();
                    phone = ProviderFactory.getAccountProvider().getPhoneNumber();
                    email = ProviderFactory.getAccountProvider().getEmail();

                    // 手机 邮箱 都可以
                    if (phoneEnabled && emailEnabled) {
                        viewRef.get().setTipText(R.string.device_manager_captcha_sent_to_phone, PasswordVerifier.formatPhone
                                (phone));
                        viewRef.get().setSwitchText(R.string.device_manager_find_by_email);
                        viewRef.get().setSwitchVisible(true);
                        setAccountFor(true);
                        phoneToggle = true;
                    } else if (phoneEnabled) {
                        viewRef.get().setTipText(R.string.device_manager_captcha_sent_to_phone, PasswordVerifier.formatPhone(phone));
                        viewRef.get().setSwitchText(R.string.device_manager_find_by_email);
                        viewRef.get().setSwitchVisible(false);
                        setAccountFor(true);
                        phoneToggle = true;
                    } else if (emailEnabled) {
                        viewRef.get().setTipText(R.string.device_manager_captcha_sent_to_email, PasswordVerifier.formatEmail(email));
                        viewRef.get().setSwitchText(R.string.device_manager_find_by_phone);
                        viewRef.get().setSwitchVisible(false);
                        setAccountFor(false);
                        phoneToggle = false;
                    } else {
                        // With neither way bound, the account is left as loaded and phoneToggle
                        // keeps its initial value.
                        viewRef.get().showNoVerifyWay();
                    }
                    viewRef.get().setSendButtonText(R.string.device_manager_send_captcha);
                    // The double negation passes true exactly when the app type is 0.
                    viewRef.get().updateAppMode(!(ProviderFactory.getAppProvider().getAppType() != 0));

                }
            } else {
                // Outside the forget-password flow, the countdown starts at once and the tip shows
                // the formatted address for the account's type; an account of another type gets no
                // tip text.
                if (account != null && account.getAccount() != null) {
                    viewRef.get().startCountDown();
                    if (account.getAccountType() == UniAccountUniversalInfo.AccountType.Email) {
                        viewRef.get().setTipText(R.string.device_manager_captcha_sent_to_email, (PasswordVerifier.formatEmail(account.getAccount())));
                    } else if (account.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
                        viewRef.get().setTipText(R.string.device_manager_captcha_sent_to_phone, (PasswordVerifier.formatPhone(account.getAccount())));
                    }
                }
            }
        }
    }

    @Override
    public void verifyValidCode(String validCode) {
        verifyHandler = new BaseWeakHandler<T>(viewRef) {

            @Override
            public void onMessageReady() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().dismissProgressDialog();
            }

            @Override
            protected void handleBusiness(Message message) {
                if (viewRef.get().isViewActive()) {
                    if (message.what == 1) {
                        String retValidCode = (String) message.obj;
                        viewRef.get().onValidCodeVerified(retValidCode);
                    } else {
                        BusinessException businessException = (BusinessException) message.obj;
                        int errorCode = businessException.errorCode;
                        // Only these five codes give any feedback; any other failure shows no
                        // message here.
                        if (errorCode == 23020 || errorCode == 23021 || errorCode == 23022 || errorCode == 2025 || errorCode == 2026) {
                            if (businessException.errorCode == 2026) {
                                viewRef.get().onValidCodeError(account.getAccountType() == UniAccountUniversalInfo.AccountType.Phone ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
                            } else {
                                String errorInfo2 = ErrorMessageHelper.getErrorMessage(businessException, viewRef.get().getViewContext());
                                viewRef.get().showToast(errorInfo2);
                            }
                        }
                    }
                }
            }
        };
        if (null != account) {
            // The typed code is stored on the shared account so the request carries it.
            account.setValideCode(validCode);
            model.requestValidCode(isOldProtocol, account, verifyHandler);
        }
    }


    @Override
    public void switchVerifyWay() {
        // Example: while the phone is the target (phoneToggle true), this moves the tip, the
        // switch label and the account to email, and the flip below sets phoneToggle to false.
        if (phoneToggle) {
            viewRef.get().setTipText(R.string.device_manager_captcha_sent_to_email, PasswordVerifier.formatEmail(email));
            viewRef.get().setSwitchText(R.string.device_manager_find_by_phone);
            setAccountFor(false);
        } else {
            viewRef.get().setTipText(R.string.device_manager_captcha_sent_to_phone, PasswordVerifier.formatPhone(phone));
            viewRef.get().setSwitchText(R.string.device_manager_find_by_email);
            setAccountFor(true);
        }
        phoneToggle = !phoneToggle;
        viewRef.get().setSendButtonText(R.string.device_manager_send_captcha);
    }

    @Override
    public void release() {
        // The null checks let release run more than once; the model is released first, then both
        // handlers are cancelled.
        if (model != null) {
            model.releaseResources();
            model = null;
        }

        if (validCodeHandler != null) {
            validCodeHandler.cancel();
            validCodeHandler = null;
        }

        if (verifyHandler != null) {
            verifyHandler.cancel();
            verifyHandler = null;
        }
    }
}
