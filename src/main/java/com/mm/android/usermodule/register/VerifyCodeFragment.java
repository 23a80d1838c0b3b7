/*
 * Handles the second step of registration or password reset: the user enters the verification code
 * sent to the account collected earlier, and the code and account info are submitted to the
 * account provider. initData reads the UniAccountUniversalInfo from the
 * USER_VERIFICATION_PARAMETER argument into userInfo, which every later request updates and sends.
 * submit picks register or resetPassword from the view's usage. Both share handleError for
 * failures and finishWithResult on success, which returns userInfo to the calling activity. The
 * resend control in the code input calls sendValidCode through the ValidCodeClickListener
 * interface.
 */
package com.mm.android.usermodule.register;


import com.mm.android.usermodule.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.View;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.error.ErrorMessageHelper;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DisplayUtils;
import com.mm.android.mobilecommon.utils.PasswordVerifier;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.usermodule.base.presenter.BasePresenterFragment;
import com.mm.android.usermodule.widget.ValidCodeDialog;
import com.mm.android.usermodule.widget.ValidEditTextView;

/**
 * Because the view class is chosen from the verification type, the same presenter serves phone and
 * email accounts for both register and reset.
 */
public class VerifyCodeFragment extends BasePresenterFragment<VerifyCodeView> implements View.OnClickListener, ValidEditTextView.ValidCodeClickListener {

    /**
     * Set from the arguments in initData and must be non-null before submit or sendValidCode run;
     * the typed code is written into it before each request.
     */
    public UniAccountUniversalInfo userInfo;

    public static Fragment newInstance() {
        return new VerifyCodeFragment();
    }

    /**
     * Maps a failure to one of three outcomes: an inline tip under the input, the account-exists
     * dialog, or a toast.
     */
    private void handleError(BusinessException businessException) {
        switch (businessException.errorCode) {
            // valid code errors are shown inline below the input
            case 23020:
            case 23021:
            case 23022:
                contentView.showErrorTip(ErrorMessageHelper.getErrorMessage(businessException, getActivity()));
                break;
            // 23002 always shows the account-exists dialog, while 23003 shows it only during
            // registration and becomes a plain toast during password reset.
            case 23002:
                showExistAccountDialog();
                break;
            case 23003:
                if (contentView.getUsage() == UniAccountUniversalInfo.Usage.Register) {
                    showExistAccountDialog();
                } else {
                    showToastMessage(ErrorMessageHelper.getErrorMessage(businessException, getActivity()));
                }
                break;
            default:
                showToastMessage(ErrorMessageHelper.getErrorMessage(businessException, getActivity()));
                break;
        }
    }

    /**
     * Writes the typed code into userInfo, then sends it together with the countries argument,
     * which defaults to an empty string. On success the activity finishes with userInfo as its
     * result.
     */
    private void register() {
        userInfo.setValideCode(contentView.getValidCode());
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        String validSource = getArguments().getString("USER_VERIFICATION_PARAMETER_COUNTRYS", "");
        ProviderFactory.getAccountProvider().register(userInfo, validSource, new BaseHandler() {

            @Override
            public void handleBusiness(Message msg) {
                // Skips all UI work if the fragment was detached while the request was in flight.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what == 1) {
                    showToast(R.string.user_register_register_success);
                    finishWithResult();
                } else {
                    BusinessException businessException = (BusinessException) msg.obj;
                    handleError(businessException);
                }
            }
        });
    }

    /**
     * Same flow as register, but without the countries argument and with its own success toast.
     */
    private void resetPassword() {
        userInfo.setValideCode(contentView.getValidCode());
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderFactory.getAccountProvider().resetPassword(userInfo, new BaseHandler() {

            @Override
            public void handleBusiness(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what == 1) {
                    showToast(R.string.user_forget_pwd_forget_pwd_success);
                    finishWithResult();
                } else {
                    BusinessException businessException = (BusinessException) msg.obj;
                    handleError(businessException);
                }
            }
        });
    }

    /**
     * Clears any inline error, then returns the final userInfo, code included, to the caller as
     * RESULT_OK under USER_VERIFICATION_PARAMETER before finishing the activity.
     */
    private void finishWithResult() {
        contentView.hideErrorTip();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("USER_VERIFICATION_PARAMETER", userInfo);
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * The message depends on the account type: a phone account gets the phone text, and any other
     * type gets the email text. Cancel only dismisses the dialog, while the positive button
     * finishes the activity.
     */
    private void showExistAccountDialog() {
        int messageId;
        UniAccountUniversalInfo.AccountType accountType = contentView.getAccountType();
        if (accountType == UniAccountUniversalInfo.AccountType.Phone) {
            messageId = R.string.user_register_register_failed_for_exist_phone;
        } else {
            messageId = R.string.user_register_register_failed_for_exist_email;
        }
        new CommonDialog.Builder(getActivity())
                .setMessage(messageId)
                .setNegativeButton(R.string.common_button_cancel, null)
                .setPositiveButton(R.string.user_register_register_failed_and_login_now, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int button, boolean isChecked) {
                        getActivity().finish();
                    }
                })
                .create().show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Same rule as the register step: pop when more than one entry is on the back stack, otherwise
     * finish the activity.
     */
    private void goBack() {
        DisplayUtils.hideSoftInput(getActivity());
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    protected void initData() {
        // If the argument is missing, userInfo stays null and the tip is left unset.
        userInfo = (UniAccountUniversalInfo) getArguments().getSerializable("USER_VERIFICATION_PARAMETER");
        if (null != userInfo) {
            String account = userInfo.getAccount();
            String tip;
            // Phone and email accounts are masked by PasswordVerifier's formatters inside a
            // localized sentence; any other type shows the raw account.
            if (userInfo.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
                tip = getResources().getString(R.string.user_verify_valid_code_valid_code_sent_to_phone_number, PasswordVerifier.formatPhoneNumber(account));
            } else if (userInfo.getAccountType() == UniAccountUniversalInfo.AccountType.Email) {
                tip = getResources().getString(R.string.user_verify_valid_code_valid_code_sent_to_email_address, PasswordVerifier.formatEmail(account));
            } else {
                tip = account;
            }
            contentView.setValidCodeTip(tip);
        }
    }

    @Override
    protected void initListeners() {
        contentView.setOnClickListeners(this,
                R.id.submit_button,
                R.id.title_back);
        contentView.setValidCodeClickListener(this);
        // The input is trimmed before it is measured, so "  " becomes length 0 and leaves submit
        // disabled; only a non-blank code enables it.
        contentView.addTextWatcher(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String inputValidCode = s.toString().trim();
                contentView.setSubmitEnabled(inputValidCode.length() == 0 ? false : true);
            }
        });
    }

    @Override
    protected Class<? extends VerifyCodeView> getViewClass() {
        // The verification type argument defaults to 0 when absent, the same as in the register
        // step.
        int verificationType = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        return VerifyCodeView.getStepClass(verificationType);
    }

    /**
     * Resends a code to the same userInfo. On success resetValidCode lets the input widget react
     * to the new code having been sent.
     */
    @Override
    public void sendValidCode() {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderFactory.getAccountProvider().sendValidCode(userInfo, new BaseHandler() {

            @Override
            public void handleBusiness(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what == 1) {
                    contentView.resetValidCode();
                } else {
                    BusinessException businessException = (BusinessException) msg.obj;
                    // Error 2026 shows the ValidCodeDialog keyed by account type and returns early
                    // so that no toast follows; other errors become a toast.
                    if (businessException.errorCode == 2026) {
                        ValidCodeDialog.show(getActivity(), contentView.getAccountType() == UniAccountUniversalInfo.AccountType.Phone ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
                        return;
                    }
                    showToastMessage(ErrorMessageHelper.getErrorMessage(businessException, getActivity()));
                }
            }
        });
    }

    /**
     * The view's usage decides which request runs; a usage that is neither Register nor
     * ResetPassword does nothing.
     */
    public void submit() {
        userInfo.setValideCode(contentView.getValidCode());
        if (contentView.getUsage() == UniAccountUniversalInfo.Usage.Register) {
            register();
        } else if (contentView.getUsage() == UniAccountUniversalInfo.Usage.ResetPassword){
            resetPassword();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_button) {
            submit();
        } else if (id == R.id.title_back) {
            goBack();
        }
    }
}
