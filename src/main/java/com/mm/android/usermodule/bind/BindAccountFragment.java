/*
 * First step of binding, changing or export-verifying a phone number or email. The fragment reads
 * an encoded type from its arguments and sets up BindAccountView for phone or email input. It
 * keeps submit enabled only while the input passes its check and, when the agreement row is shown,
 * the agreement box is ticked. On submit it asks the account provider for a verification code. On
 * success it hides itself and pushes AccountVerifyFragment with a copy of its arguments plus the
 * submitted account info. accountType and verificationType, set in onAttach, steer every later
 * branch.
 */
package com.mm.android.usermodule.bind;


import com.mm.android.usermodule.R;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BusinessHandler;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.AccountType;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.ErrorMessageHelper;
import com.mm.android.mobilecommon.utils.DisplayUtils;
import com.mm.android.mobilecommon.utils.PasswordVerifier;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.usermodule.base.presenter.BasePresenterFragment;
import com.mm.android.usermodule.helper.AccountChangeHelper;
import com.mm.android.usermodule.widget.ValidCodeDialog;

/**
 * 绑定手机号或邮箱的第一步Fragment
 */
public class BindAccountFragment extends BasePresenterFragment<BindAccountView> implements View.OnClickListener, CommonTitle.OnTitleClickListener {
    /**
     * Minimum length isPhoneValid accepts; the phone filter in BindAccountView also caps input at
     * 11, so in practice only exactly 11 characters pass.
     */
    private static final int MIN_PHONE_LENGTH = 11;
    private AccountType accountType;
    private int verificationType;

    /**
     * Copies the arguments rather than editing them, so this fragment's own bundle stays untouched
     * when the next step's entry is added.
     */
    private void showNextStep(UniAccountUniversalInfo info) {
        DisplayUtils.hideSoftInput(getActivity());
        Bundle thisArguments = getArguments();
        Bundle arguments = new Bundle(thisArguments);
        // In change mode (type 5) the new account goes under a separate key, so the next step
        // still finds the current account under USER_VERIFICATION_PARAMETER.
        if (verificationType == 5) {
            arguments.putSerializable("USER_VERIFICATION_PARAMETER_NEW", info);
        } else {
            arguments.putSerializable("USER_VERIFICATION_PARAMETER", info);
        }

        Fragment fragment = AccountVerifyFragment.newInstance();
        fragment.setArguments(arguments);
        // Hiding instead of replacing, plus the back stack entry, lets a back press pop the verify
        // step and show this fragment again with its input intact. commitAllowingStateLoss keeps
        // the commit from throwing when the code response arrives after state was saved.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.user_module_slide_in_right, R.anim.user_module_slide_out_left, R.anim.user_module_slide_left_back_in, R.anim.user_module_slide_right_back_out)
                .hide(this)
                .add(R.id.comment, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    public static Fragment newInstance() {
        return new BindAccountFragment();
    }

    private void setupPhoneMode() {
        accountView.setTitle(R.string.user_account_info_bind_phone_number);
        accountView.setCountryTipVisible(true);
        accountView.setAccountHint(R.string.user_register_or_forget_pwd_please_input_phone);
        // Re-evaluates submit on each edit; example: 11 digits typed with the agreement row
        // visible but unticked leaves the button disabled.
        accountView.setPhoneInputWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                boolean isValid = isPhoneValid();
                boolean enable;

                if (accountView.isProtocolVisible()) {
                    enable = isValid && isProtocolChecked();
                } else {
                    enable = isValid;
                }

                accountView.setSubmitEnabled(enable);
            }
        });
        accountView.setAccountIcon(R.drawable.user_module_icon_account_phone);
    }

    private void setupEmailMode() {
        accountView.setTitle(R.string.user_account_info_bind_email_address);
        accountView.setCountryTipVisible(false);
        accountView.setAccountHint(R.string.user_register_or_forget_pwd_please_input_email);
        // Same enable rule as the phone watcher, with the email pattern check in place of the
        // length check.
        accountView.setEmailInputWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                boolean isValid = isEmailValid();
                boolean enable;

                if (accountView.isProtocolVisible()) {
                    enable = isValid && isProtocolChecked();
                } else {
                    enable = isValid;
                }
                accountView.setSubmitEnabled(enable);
            }
        });
        accountView.setAccountIcon(R.drawable.user_module_icon_account_email);
    }

    /**
     * Blocks submit only in change mode (type 5). It compares the trimmed input with the account
     * passed in under USER_VERIFICATION_PARAMETER, shows a toast matching the account type and
     * returns true on a match. Every other mode returns false.
     */
    private boolean isSameAsCurrentAccount() {
        if (verificationType == 5) {
            Bundle arguments = getArguments();
            if (arguments == null) {
                return false;
            }

            UniAccountUniversalInfo info = (UniAccountUniversalInfo) arguments.getSerializable("USER_VERIFICATION_PARAMETER");
            if (info.getAccount().equals(accountView.getAccountInput())) {
                if (accountType == UniAccountUniversalInfo.AccountType.Phone) {
                    showToastRes(R.string.user_account_info_the_same_phone_number);
                } else if (accountType == UniAccountUniversalInfo.AccountType.Email) {
                    showToastRes(R.string.user_account_info_the_same_email_address);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void setupViews() {
        accountView.setSubmitEnabled(false);
        // The agreement row appears only for types 2 and 3. The branches below may still hide it
        // or retitle the page, so they must stay after the mode setup.
        accountView.setProtocolVisible(verificationType == 3 || verificationType == 2);
        if (accountType == UniAccountUniversalInfo.AccountType.Phone) {
            setupPhoneMode();
        } else {
            setupEmailMode();
        }

        // Runs after setupPhoneMode or setupEmailMode, so these titles override the bind title
        // those set.
        if (verificationType == 5) {
            accountView.setTitle(R.string.user_account_info_change_account);
            accountView.setProtocolVisible(false);
        } else if (verificationType == 7) {
            accountView.setTitle(R.string.user_account_apply_export);
            accountView.setSubmitText(R.string.common_button_next_step);
        }

        // When the app type is 1 the privacy text is passed as empty, so setProtocolText adds only
        // the service agreement link.
        boolean priPolicy = ProviderFactory.getAppProvider().getAppType() == 1;
        accountView.setProtocolText(
                getResources().getString(R.string.user_register_service_policy),
                priPolicy ? "" : getResources().getString(R.string.user_register_privacy_policy),

                new ClickableSpan() {
                    @Override
                    public void onClick(View v) {
                        ProviderFactory.getAccountCustomProvider().openServiceAgreement(getActivity());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Keeps the span's default paint, then removes the link underline and
                        // applies the protocol colour.
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(getResources().getColor(R.color.common_color_protocol_color));
                    }
                },
                new ClickableSpan() {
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
                }
                );
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Submit and the agreement checkbox both route to onClick, which tells them apart by view
        // id.
        accountView.setOnClickListener(this, R.id.submit_button, R.id.protocol);
        accountView.setTitleClickListener(this);
    }

    @Override
    public void onTitleClick(int type) {
        // Back arrow: more than one back stack entry means a later step sits above the first one
        // the activity added, so it pops. With one entry left, popping would empty the container,
        // so the activity finishes instead.
        switch (type) {
            case CommonTitle.ID_LEFT:
            DisplayUtils.hideSoftInput(this.getActivity());
            if (this.getFragmentManager().getBackStackEntryCount() > 1) {
                this.getFragmentManager().popBackStack();
            } else {
                this.getActivity().finish();
            }
            default:
        }
    }

    @Override
    protected Class<BindAccountView> getPresenterClass() {
        return BindAccountView.class;
    }

    public boolean isEmailValid() {
        return PasswordVerifier.isValidEmail(accountView.getAccountInput());
    }

    public boolean isPhoneValid() {
        // Counts only characters of the trimmed input; which characters can be typed is left to
        // the input filter.
        return accountView.getAccountInput().length() >= MIN_PHONE_LENGTH;
    }


    public boolean isProtocolChecked() {
        return accountView.isProtocolChecked();
    }

    /*
     * 提交输入的手机号或邮箱，成功后进入验证码步骤
     */
    public void submit() {
        // A duplicate account in change mode returns before any request or loading layout.
        if (isSameAsCurrentAccount()) {
            return;
        }

        final UniAccountUniversalInfo accountInfo = new UniAccountUniversalInfo();

        accountInfo.setAccountType(accountType);

        // Usage defaults to BindAccount; type 5 maps to ChangeAccount and type 7 to
        // ExportAccountInfo, and any other type keeps the default.
        UniAccountUniversalInfo.Usage usage = UniAccountUniversalInfo.Usage.BindAccount;
        if (verificationType == 5) {
            usage = UniAccountUniversalInfo.Usage.ChangeAccount;
        } else if (this.verificationType == 7) {
            usage = UniAccountUniversalInfo.Usage.ExportAccountInfo;
        }

        accountInfo.setUsage(usage);
        accountInfo.setAccount(accountView.getAccountInput());

        // The loading layout stays up until the callback calls dismissDialog.
        showLoadingLayout(R.layout.user_module_common_progressdialog_layout);
        ProviderFactory.getAccountProvider().requestValidCode(accountInfo, new BusinessHandler() {
            @Override
            public void processMessage(Message msg) {
                // The reply can arrive after the user has left; returning here skips dismissDialog
                // and all UI work on a detached fragment.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissDialog();
                // what == 1 is the success path; any other value is treated as failure, and obj
                // must then hold a BusinessException.
                if (msg.what == 1) {
                    showNextStep(accountInfo);
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    // Error code 2026 shows ValidCodeDialog, tagged for phone or email by
                    // accountType, instead of a toast. All other errors show the helper's message.
                    if (exception.errorCode == 2026) {
                        ValidCodeDialog.show(getActivity(), accountType == AccountType.Phone ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
                    } else {
                        showToast(ErrorMessageHelper.getErrorMessage(exception, getActivity()));
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments must be present here; the activity sets them on the first fragment and
        // showNextStep copies them forward. AccountChangeHelper splits the one integer into an
        // account kind (0 gives phone, anything else email) and the verification type read by
        // setupViews and submit.
        int parameter = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        if (AccountChangeHelper.getAccountKind(parameter) == 0) {
            accountType = AccountType.Phone;
        } else {
            accountType = AccountType.Email;
        }
        verificationType = AccountChangeHelper.getVerificationType(parameter);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.submit_button) {
            submit();
        } else if (viewId == R.id.protocol) {
            // Flips the tick first so the re-check below sees the new state. The branch then
            // applies the same enable rule as the text watchers for the current account type.
            accountView.toggleProtocolChecked();
            boolean enable;

            if (accountType == AccountType.Phone) {
                boolean isValid = isPhoneValid();
                if (accountView.isProtocolVisible()) {
                    enable = isValid && isProtocolChecked();
                } else {
                    enable = isValid;
                }
                accountView.setSubmitEnabled(enable);
            } else {
                boolean isValid = isEmailValid();
                if (accountView.isProtocolVisible()) {
                    enable = isValid && isProtocolChecked();
                } else {
                    enable = isValid;
                }
                accountView.setSubmitEnabled(enable);
            }
        }
    }
}
