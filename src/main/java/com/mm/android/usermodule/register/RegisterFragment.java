/*
 * Drives the first step of registration: the user enters an account and a password, the password
 * is checked locally, and a verification code is requested before control passes to the code-entry
 * step. The view class is picked from the USER_VERIFICATION_TYPE argument, and contentView
 * supplies the typed input, the account type and the usage. When the code request succeeds,
 * showNextStep stacks a VerifyCodeFragment over this one and hands it the collected
 * UniAccountUniversalInfo along with the verification arguments. changeMethod swaps in a fresh
 * register screen for the other account category, and initData wires the service-agreement and
 * privacy links into the view.
 */
package com.mm.android.usermodule.register;


import com.mm.android.usermodule.R;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.error.ErrorMessageHelper;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.CryptoUtils;
import com.mm.android.mobilecommon.utils.DisplayUtils;
import com.mm.android.mobilecommon.utils.PasswordVerifier;
import com.mm.android.usermodule.base.presenter.BasePresenterFragment;
import com.mm.android.usermodule.helper.AccountChangeHelper;
import com.mm.android.usermodule.widget.ValidCodeDialog;

/**
 * Presenter half of the screen; the generic AccountInputFragment is the view, and its concrete
 * subclass is resolved at runtime by getViewClass.
 */
public class RegisterFragment extends BasePresenterFragment<AccountInputFragment> implements View.OnClickListener {

    public static Fragment newInstance() {
        return new RegisterFragment();
    }

    /**
     * Hides the keyboard first, then pops this screen when more than one entry is on the back
     * stack; with one or no entries the host activity is finished instead.
     */
    private void goBack() {
        DisplayUtils.hideSoftInput(getActivity());
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Validates the password in two stages before any network call: a format check, then a check
     * against the account name for being too simple. Both failures show the same toast, and only a
     * password that passes both reaches sendValidCode.
     */
    private void submitAccount() {
        DisplayUtils.hideSoftInput(getActivity());
        if (PasswordVerifier.isPasswordValid(contentView.getPasswordInput())) {
            if (!PasswordVerifier.isPasswordTooSimple(contentView.getAccountInput(), contentView.getPasswordInput(), getContext().getApplicationContext())) {
                // The password is stored twice, in plain form and encrypted by CryptoUtils, and
                // this same object is later passed whole to the verify step.
                final UniAccountUniversalInfo info = new UniAccountUniversalInfo();
                info.setAccountType(contentView.getAccountType());
                info.setUsage(contentView.getUsage());
                info.setAccount(contentView.getAccountInput());
                info.setOriginalPassword(contentView.getPasswordInput());
                info.setPassword(CryptoUtils.encryptPassword(contentView.getPasswordInput()));
                // The progress dialog stays up until the callback below dismisses it.
                showProgressDialog(R.layout.user_module_common_progressdialog_layout);
                ProviderFactory.getAccountProvider().sendValidCode(info, new BaseHandler() {
                    @Override
                    public void handleBusiness(Message message) {
                        // The reply can arrive after the fragment is detached; returning here
                        // avoids working with a null activity.
                        if (!isAdded() || getActivity() == null) {
                            return;
                        }
                        dismissProgressDialog();
                        // what == 1 means success; any other value carries a BusinessException in
                        // obj.
                        if (message.what == 1) {
                            showNextStep(info);
                        } else {
                            BusinessException businessException = (BusinessException) message.obj;
                            // Error code 2026 gets its own dialog instead of a toast, keyed by
                            // whether the account is a phone or an email; every other error
                            // becomes a localized toast.
                            if (businessException.errorCode == 2026) {
                                ValidCodeDialog.show(getActivity(), contentView.getAccountType() == UniAccountUniversalInfo.AccountType.Phone ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
                            } else {
                                showToastMessage(ErrorMessageHelper.getErrorMessage(businessException, getActivity()));
                            }
                        }
                    }
                });
            } else {
                showToast(R.string.user_register_or_forget_pwd_pwd_setted_too_simple);
            }
        } else {
            showToast(R.string.user_register_or_forget_pwd_pwd_setted_too_simple);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // App type 1 gets an empty string in place of the privacy policy text; every other type
        // gets the localized text.
        boolean isOsEdition = ProviderFactory.getAppProvider().getAppType() == 1;
        String userAgreementProtocol = getResources().getString(R.string.user_register_service_policy);
        String privacyProtocol = isOsEdition ? "" : getResources().getString(R.string.user_register_privacy_policy);

        // Both spans drop the default link underline and use the shared protocol colour; only
        // their click targets differ.
        ClickableSpan userAgreementClickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View v) {
                ProviderFactory.getAccountCustomProvider().openServiceAgreement(getActivity());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.common_color_protocol_color));
            }
        };

        ClickableSpan privacyProtocolClickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View v) {
                ProviderFactory.getAccountCustomProvider().openPrivacyPolicy(getActivity());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.common_color_protocol_color));
            }
        };

        contentView.setProtocolLinks(userAgreementProtocol, privacyProtocol, userAgreementClickableSpan, privacyProtocolClickableSpan);
    }

    /**
     * Runs only after the code request succeeds. Copies the verification type and countries
     * arguments from this fragment's own arguments, defaulting to 0 and an empty string, and adds
     * the account info under USER_VERIFICATION_PARAMETER, which VerifyCodeFragment reads in its
     * initData.
     */
    public void showNextStep(UniAccountUniversalInfo userInfo) {
        Fragment fragment = VerifyCodeFragment.newInstance();
        int verificationType = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        String validSource = getArguments().getString("USER_VERIFICATION_PARAMETER_COUNTRYS", "");
        Bundle arguments = new Bundle();
        arguments.putInt("USER_VERIFICATION_TYPE", verificationType);
        arguments.putSerializable("USER_VERIFICATION_PARAMETER", userInfo);
        arguments.putString("USER_VERIFICATION_PARAMETER_COUNTRYS", validSource);
        fragment.setArguments(arguments);

        // This fragment is hidden rather than replaced, so its typed input survives, and the
        // transaction goes on the back stack so that back removes the verify step and reveals this
        // screen again. commitAllowingStateLoss lets the commit go through even when it runs from
        // the network callback after the state has been saved.
        getFragmentManager().beginTransaction().setCustomAnimations(
                R.anim.user_module_slide_in_right,
                R.anim.user_module_slide_out_left,
                R.anim.user_module_slide_left_back_in,
                R.anim.user_module_slide_right_back_out)
                .hide(RegisterFragment.this)
                .add(R.id.comment, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Routes the four clickable ids to onClick below.
        contentView.setOnClickListeners(this,
                R.id.submit_button,
                R.id.protocol,
                R.id.change_method,
                R.id.title_back);
    }

    @Override
    public Class<? extends AccountInputFragment> getViewClass() {
        // The view is chosen from the verification type argument; a missing argument counts as 0.
        int verificationType = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        return AccountInputFragment.getFragmentClassFor(verificationType);
    }

    /**
     * Builds a new register screen whose verification type is passed through
     * AccountChangeHelper.switchCategory, with the countries argument carried over unchanged.
     */
    public void changeMethod() {
        Fragment fragment = RegisterFragment.newInstance();
        int verificationType = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        Bundle arguments = new Bundle();
        arguments.putInt("USER_VERIFICATION_TYPE", AccountChangeHelper.switchCategory(verificationType));
        arguments.putString("USER_VERIFICATION_PARAMETER_COUNTRYS", getArguments().getString("USER_VERIFICATION_PARAMETER_COUNTRYS", ""));
        fragment.setArguments(arguments);
        // Replace without addToBackStack: the current screen is discarded, so back does not return
        // to the previous method.
        getFragmentManager().beginTransaction().replace(R.id.comment, fragment).commitAllowingStateLoss();
    }

    public void navigateToRegisterOne() {
        ARouter.getInstance().build("/app/activity/RegisterOneActivity").navigation();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_button) {
            submitAccount();
        } else if (id == R.id.protocol) {
            // The protocol row is forwarded to the view's refreshProtocolCheckbox; the links
            // themselves are handled by the spans set up in initData.
            contentView.refreshProtocolCheckbox();
        } else if (id == R.id.change_method) {
            changeMethod();
        } else if (id == R.id.title_back) {
            goBack();
        }
    }

}
