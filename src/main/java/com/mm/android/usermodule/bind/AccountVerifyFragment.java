/*
 * Runs one screen that takes a verification code sent by text or email and uses it for one account
 * task picked by a mode read from the fragment arguments: binding, unbinding, verifying or
 * changing an account, exporting account data, cancelling the account or cancelling devices.
 * onAttach decodes the task type into accountKind, accountType and mode, and picks which
 * serialized account object to work on. refreshView then sets titles and button text from those
 * fields. Submit copies the typed code into accountInfo, and submitVerifyCode sends it to one
 * provider call by mode. Each reply handler then finishes the activity, swaps in another fragment,
 * or shows the error beside the input, in a toast or in a dialog.
 */
package com.mm.android.usermodule.bind;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.view.View;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.user.AccountCancellationInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.error.ErrorMessageHelper;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.CancelDeviceEvent;
import com.mm.android.mobilecommon.eventbus.event.a.DeviceLockEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DisplayUtils;
import com.mm.android.mobilecommon.utils.PasswordVerifier;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.account.CancelDevicesResultFragment;
import com.mm.android.usermodule.base.presenter.BasePresenterFragment;
import com.mm.android.usermodule.helper.AccountChangeHelper;
import com.mm.android.usermodule.widget.ValidCodeDialog;
import com.mm.android.usermodule.widget.ValidEditTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens for three inputs: the submit button through onClick, the title bar through onTitleClick,
 * and the request-code action of the code field through sendValidCode.
 */
public class AccountVerifyFragment extends BasePresenterFragment<VerifyCodeView> implements View.OnClickListener, CommonTitle.OnTitleClickListener, ValidEditTextView.ValidCodeClickListener {
    /**
     * Verification mode from AccountChangeHelper.getVerifyMode; values 2 to 9 each select one
     * action in submitVerifyCode, and titles and button text are chosen from it too.
     */
    private int mode;
    /**
     * Phone when accountKind is 0, Email for any other kind; it picks between the phone and email
     * title and tip and the tag given to ValidCodeDialog.
     */
    private UniAccountUniversalInfo.AccountType accountType;
    private int accountKind;
    /**
     * Account being verified, read from the arguments in onAttach; it also carries the typed code
     * into each provider call.
     */
    private UniAccountUniversalInfo accountInfo;
    /**
     * True when the app provider's account mode is 1; it adds events after an email bind and skips
     * the email adjustment in goToNextVerifyStep.
     */
    private boolean isExperiencePlan;

    /**
     * Shows the result screen for device cancellation in the R.id.comment container and puts the
     * swap on the back stack so back returns here; commitAllowingStateLoss lets the commit go
     * through even when it runs from an async reply after the activity state was saved.
     */
    private void replaceWithAccountFragment(boolean isSuccess) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.comment, CancelDevicesResultFragment.newInstance(isSuccess));
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public static Fragment newInstance() {
        return new AccountVerifyFragment();
    }

    /**
     * Expects accountInfo to hold a phone number; the tip shows it through
     * PasswordVerifier.formatPhoneAccount, and only mode 6 turns the extra tip on after
     * refreshView has hidden it.
     */
    private void showPhoneCodeSent() {
        verifyCodeView.setTitle(getPhoneTitleRes());
        verifyCodeView.setValidCodeTip(getResources().getString(R.string.user_verify_valid_code_valid_code_sent_to_phone_number, PasswordVerifier.formatPhoneAccount(accountInfo.getAccount())));
        if (mode == 6) {
            verifyCodeView.setTipVisible(true);
        }
    }

    /**
     * Modes 7, 8 and 9 have no phone case and fall to the default bind-phone title, as does any
     * other unlisted mode.
     */
    private int getPhoneTitleRes(){
        int titleRes = R.string.user_account_info_bind_phone_number;
        switch (mode){
            case 2:
                titleRes = R.string.user_account_info_bind_phone_number;
                break;
            case 3:
                titleRes = R.string.user_account_info_bind_phone_number;
                break;
            case 4:
                titleRes = R.string.user_account_info_verify_phone_number;
                break;
            case 5:
                titleRes = R.string.user_account_info_change_account;
                break;
            case 6:
                titleRes = R.string.user_account_info_verify_phone_number;
                break;
            default:
                titleRes = R.string.user_account_info_bind_phone_number;
                break;
        }
        return titleRes;
    }
    /**
     * Email counterpart of showPhoneCodeSent; it never changes tip visibility, so the tip stays
     * hidden as refreshView left it.
     */
    private void showEmailCodeSent() {
        verifyCodeView.setTitle(getEmailTitleRes());
        verifyCodeView.setValidCodeTip(getResources().getString(R.string.user_verify_valid_code_valid_code_sent_to_email_address, PasswordVerifier.formatEmailAccount(accountInfo.getAccount())));
    }

    private int getEmailTitleRes(){
        int titleRes = R.string.user_account_info_bind_email_address;
        switch (mode){
            case 2:
                titleRes = R.string.user_account_info_bind_email_address;
                break;
            case 3:
                titleRes = R.string.user_account_info_bind_email_address;
                break;
            case 4:
                titleRes = R.string.user_account_info_verify_email_address;
                break;
            case 5:
                titleRes = R.string.user_account_info_change_account;
                break;
            case 6:
                titleRes = R.string.user_account_info_verify_email_address;
                break;
            case 7:
                titleRes = R.string.user_account_apply_export;
                break;
            case 8:
                titleRes = R.string.user_account_cancellation;
                break;
            case 9:
                titleRes = R.string.user_account_cancel_devices;
                break;
            default:
                titleRes = R.string.user_account_info_bind_email_address;
                break;
        }
        return titleRes;
    }

    /**
     * The typed code is copied into accountInfo first because every action below reads it from
     * there. A mode with no branch, for example 1, sends nothing and leaves the screen as it is.
     */
    private void submitVerifyCode() {
        accountInfo.setValideCode(verifyCodeView.getValidCode());
        if (mode == 2) {
            bindPhone();
        } else if (mode == 3) {
            bindEmail();
        } else if (mode == 4) {
            unbindAccount();
        } else if (mode == 6) {
            verifyValidCode();
        } else if (mode == 5) {
            changeAccount();
        } else if (mode == 8) {
            cancelAccount();
        } else if (mode == 7) {
            exportAccountInfo();
        } else if (mode == 9) {
            unbindDevice();
        }
    }

    /**
     * The reply handler pattern repeated below: a progress dialog covers the async call, what == 1
     * means success, and on failure obj is cast to BusinessException.
     */
    private void bindPhone() {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderFactory.getAccountProvider().bindPhoneAccount(accountInfo, new BaseHandler() {

            @Override
            public void handleBusiness(Message msg) {
                // The reply can come after the fragment has left its activity; returning early
                // avoids calling getActivity() and the view on a detached fragment, so the
                // progress dialog is not dismissed in that case.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what == 1) {
                    showToast(R.string.user_account_info_bind_account_success);
                    // RESULT_OK is set before finish so the activity that started this one sees
                    // the bind as done.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    BusinessException e = (BusinessException) msg.obj;
                    switch (e.errorCode) {
                        // these codes are shown beside the valid code input instead of as a toast
                        case 23020:
                        case 23021:
                        case 23022:
                            verifyCodeView.showValidCodeError(ErrorMessageHelper.getErrorDescription(e, getActivity()));
                            break;
                        default:
                            showToastText(ErrorMessageHelper.getErrorDescription(e, getActivity()));
                            break;
                    }
                }
            }
        });
    }

    private void bindEmail() {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderFactory.getAccountProvider().bindEmailAccount(accountInfo, new BaseHandler() {

            @Override
            public void handleBusiness(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what == 1) {
                    showToast(R.string.user_account_info_bind_account_success);
                    getActivity().setResult(Activity.RESULT_OK);
                    // In experience-plan mode a successful email bind also posts three events, all
                    // before finish().
                    if (isExperiencePlan) {
                        EventBus.getDefault().post(new BaseEvent("userExperiencePlan"));
                        EventBus.getDefault().post(LCConfiguration.resetPhotoAction);
                        EventBus.getDefault().post(new DeviceLockEvent(""));
                    }
                    getActivity().finish();
                } else {
                    BusinessException e = (BusinessException) msg.obj;
                    switch (e.errorCode) {
                        case 23020:
                        case 23021:
                        case 23022:
                            verifyCodeView.showValidCodeError(ErrorMessageHelper.getErrorDescription(e, getActivity()));
                            break;
                        default:
                            showToastText(ErrorMessageHelper.getErrorDescription(e, getActivity()));
                            break;
                    }
                }
            }
        });
    }

    private void unbindAccount() {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        // On success the cached account info is refreshed before finishing, so later screens do
        // not show the unbound account.
        ProviderFactory.getAccountProvider().unbindAccount(accountInfo, new BaseHandler() {

            @Override
            public void handleBusiness(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what == 1) {
                    showToast(R.string.user_account_info_unbind_account_success);
                    ProviderFactory.getAccountProvider().refreshAccountInfo();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    BusinessException e = (BusinessException) msg.obj;
                    switch (e.errorCode) {
                        case 23020:
                        case 23021:
                        case 23022:
                            verifyCodeView.showValidCodeError(ErrorMessageHelper.getErrorDescription(e, getActivity()));
                            break;
                        default:
                            showToastText(ErrorMessageHelper.getErrorDescription(e, getActivity()));
                            break;
                    }
                }
            }
        });
    }

    /**
     * Checks the code without finishing; on success the server returns a code string that replaces
     * the typed one in accountInfo, and that is what goToNextVerifyStep passes on.
     */
    private void verifyValidCode() {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderFactory.getAccountProvider().verifyValidCode(accountInfo, new BaseHandler() {
            @Override
            public void handleBusiness(Message message) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                if (message.what == 1) {
                    accountInfo.setValideCode((String)message.obj);
                    goToNextVerifyStep();
                } else {
                    BusinessException e = (BusinessException) message.obj;
                    switch (e.errorCode) {
                        case 23020:
                        case 23021:
                        case 23022:
                            verifyCodeView.showValidCodeError(ErrorMessageHelper.getErrorDescription(e, getActivity()));
                            break;
                        default:
                            showToastText(ErrorMessageHelper.getErrorDescription(e, getActivity()));
                            break;
                    }
                }
            }
        });
    }

    /**
     * In mode 5 accountInfo holds the new account, so the verified old account with its code is
     * read again from USER_VERIFICATION_PARAMETER and both are sent together.
     */
    private void changeAccount() {
        UniAccountUniversalInfo infoWithValidCode = (UniAccountUniversalInfo) getArguments().getSerializable("USER_VERIFICATION_PARAMETER");
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderFactory.getAccountProvider().changeAccount(infoWithValidCode, accountInfo, new BaseHandler() {

            @Override
            public void handleBusiness(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what == 1) {
                    showToast(R.string.user_account_info_change_account_success);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    BusinessException e = (BusinessException) msg.obj;
                    switch (e.errorCode) {
                        case 23020:
                        case 23022:
                            verifyCodeView.showValidCodeError(ErrorMessageHelper.getErrorDescription(e, getActivity()));
                            break;
                        // Unlike 23020 and 23022, this code also opens showTimeoutDialog, whose
                        // confirm button ends the whole activity, so the user cannot simply retype
                        // the code.
                        case 23021: {
                            verifyCodeView.showValidCodeError(ErrorMessageHelper.getErrorDescription(e, getActivity()));
                            showTimeoutDialog();
                            break;
                        }
                        default:
                            showToastText(ErrorMessageHelper.getErrorDescription(e, getActivity()));
                            break;
                    }
                }
            }
        });
    }

    /**
     * On success it posts a BaseEvent "accountInfoExport" before finishing so other listeners can
     * react to the export request.
     */
    private void exportAccountInfo() {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderFactory.getAccountProvider().applyAccountInfoExport(accountInfo, new BaseHandler() {

            @Override
            public void handleBusiness(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what == 1) {
                    showToast(R.string.mobile_common_bec_operate_success);
                    getActivity().setResult(Activity.RESULT_OK);
                    EventBus.getDefault().post(new BaseEvent("accountInfoExport"));
                    getActivity().finish();
                } else {
                    BusinessException e = (BusinessException) msg.obj;
                    switch (e.errorCode) {
                        case 23020:
                        case 23022:
                        case 23021:
                            verifyCodeView.showValidCodeError(ErrorMessageHelper.getErrorDescription(e, getActivity()));
                            break;
                        default:
                            showToastText(ErrorMessageHelper.getErrorDescription(e, getActivity()));
                            break;
                    }
                }
            }
        });
    }

    /**
     * The keyboard is hidden before the progress dialog appears.
     */
    private void cancelAccount(){
        DisplayUtils.hideSoftKeyboard(getActivity());
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderFactory.getAccountProvider().cancelAccount(accountInfo, new BaseHandler() {

            @Override
            public void handleBusiness(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what == 1) {
                    AccountCancellationInfo cancellationInfo = (AccountCancellationInfo) msg.obj;
                    // The activity only finishes when the user is neither an open-platform user
                    // nor has bound devices; if either flag is set, the handler just dismisses the
                    // progress dialog and the screen stays open.
                    if (!cancellationInfo.isOpenPlatformUser()
                            && !cancellationInfo.isHasBindDev()){
                        showToastText(getActivity().getResources().getString(R.string.mobile_common_bec_operate_success));
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                        // The string event "clearAllUserCache" is posted after finish(); finish
                        // only schedules the teardown, so the post still runs.
                        EventBus.getDefault().post("clearAllUserCache");
                    }
                } else {
                    BusinessException e = (BusinessException) msg.obj;
                    switch (e.errorCode) {
                        case 23020:
                        case 23022:
                        case 23021:
                            verifyCodeView.showValidCodeError(ErrorMessageHelper.getErrorDescription(e, getActivity()));
                            break;
                        // This code gets its own dialog instead of a toast; see
                        // showCancelFailDialog.
                        case 23031:
                            showCancelFailDialog();
                            break;
                        default:
                            showToastText(ErrorMessageHelper.getErrorDescription(e, getActivity()));
                            break;
                    }
                }
            }
        });
    }

    /**
     * Its only button posts "accountCancelFailAndRestart" and then finishes the activity, so this
     * failure always leaves the screen.
     */
    private void showCancelFailDialog(){
        new CommonDialog.Builder(getActivity())
                .setMessage(getResources().getString(R.string.user_account_cancellation_check_failed))
                .setPositiveButton(R.string.common_confirm, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog commonDialog, int id, boolean isChecked) {
                        EventBus.getDefault().post(new BaseEvent("accountCancelFailAndRestart"));
                        getActivity().finish();
                    }
                }).create().show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Opened only from changeAccount on error 23021; it has a confirm button only, and that button
     * finishes the activity.
     */
    private void showTimeoutDialog() {
        new CommonDialog.Builder(getActivity()).setTitleRes(R.string.common_alert_hint)
                .setMessageRes(R.string.user_verify_valid_code_operation_time_out)
                .setPositiveButton(R.string.common_button_confirm, new CommonDialog.OnButtonClickListener() {

                    @Override
                    public void onClick(CommonDialog commonDialog, int id, boolean isChecked) {
                        getActivity().finish();
                    }
                })
                .create().show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Calls cancelDevices with the typed code and the serial from accountInfo.getCancelDeviceSn(),
     * plus two empty strings.
     */
    private void unbindDevice() {
        DisplayUtils.hideSoftKeyboard(getActivity());
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderFactory.getAccountProvider().cancelDevices(accountInfo.getValideCode(), accountInfo.getCancelDeviceSn(), "", "", new BaseHandler() {

            @Override
            public void handleBusiness(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                // The success screen is shown first, and CancelDeviceEvent then carries the same
                // serial so other screens can drop that device.
                if (msg.what == 1) {
                    replaceWithAccountFragment(true);
                    EventBus.getDefault().post(new CancelDeviceEvent(accountInfo.getCancelDeviceSn()));
                } else {
                    BusinessException e = (BusinessException) msg.obj;
                    switch (e.errorCode) {
                        case 23020:
                        case 23022:
                        case 23021:
                            verifyCodeView.showValidCodeError(ErrorMessageHelper.getErrorDescription(e, getActivity()));
                            break;
                        // Any error other than the three code errors opens the result screen with
                        // false instead of a toast, so the user sees the failure there rather than
                        // on this form.
                        default:
                            replaceWithAccountFragment(false);
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void refreshView() {
        super.refreshView();
        verifyCodeView.setTipVisible(false);
        if (accountType == UniAccountUniversalInfo.AccountType.Phone) {
            showPhoneCodeSent();
        } else {
            showEmailCodeSent();
        }
        // Mode 6 leads to a further step, so its button reads next step; mode 8 gets the
        // cancellation confirm text; all others read confirm.
        if (mode == 6) {
            verifyCodeView.setSubmitText(R.string.common_button_next_step);
        } else if (mode == 8) {
            verifyCodeView.setSubmitText(R.string.user_account_cancellation_confirm);
        } else {
            verifyCodeView.setSubmitText(R.string.common_button_confirm);
        }
        verifyCodeView.clearValidCode();
    }


    @Override
    protected void bindListeners() {
        super.bindListeners();
        verifyCodeView.bindClickListener(this, R.id.submit_button);
        verifyCodeView.setTitleClickListener(this);
        verifyCodeView.setValidCodeClickListener(this);
        // Submit is enabled only while the trimmed input is non-empty; for example "  " gives
        // length 0 and keeps it disabled.
        verifyCodeView.addValidCodeWatcher(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                verifyCodeView.setSubmitEnabled(editable.toString().trim().length() > 0);
            }
        });
    }

    @Override
    public void onTitleClick(int i) {
        switch (i) {
            case CommonTitle.ID_LEFT:
                DisplayUtils.hideSoftKeyboard(getActivity());
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected Class<? extends VerifyCodeView> getPresenterClass() {
        return VerifyCodeView.class;
    }

    @Override
    public void sendValidCode() {
        ProviderFactory.getAppProvider().prepareValidCodeRequest();
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderFactory.getAccountProvider().getValidCode(accountInfo, new BaseHandler() {

            @Override
            public void handleBusiness(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what == 1) {
                    // Success only clears the input so the user types the newly sent code; the
                    // screen stays open.
                    verifyCodeView.clearValidCode();
                } else {
                    BusinessException e = (BusinessException) msg.obj;
                    // This error opens ValidCodeDialog with a tag picked by accountType instead of
                    // a toast.
                    if (e.errorCode == 2026) {
                        ValidCodeDialog.showDialog(getActivity(), accountType == UniAccountUniversalInfo.AccountType.Phone ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
                    } else {
                        showToastText(ErrorMessageHelper.getErrorDescription(e, getActivity()));
                    }
                }
            }
        });
    }

    /**
     * Moves to BindAccountFragment, passing accountInfo, which now holds the code returned by
     * verifyValidCode, and a task type built from accountKind and 5. Email accounts go through
     * adjustEmailType unless the app is in experience-plan mode.
     */
    public void goToNextVerifyStep() {
        DisplayUtils.hideSoftKeyboard(getActivity());
        Bundle bundle = new Bundle();
        int taskType = AccountChangeHelper.buildVerificationType(accountKind, 5);
        if (accountType == UniAccountUniversalInfo.AccountType.Email && !isExperiencePlan) {
            taskType = AccountChangeHelper.adjustEmailType(taskType);
        }
        bundle.putInt("USER_VERIFICATION_TYPE", taskType);
        bundle.putSerializable("USER_VERIFICATION_PARAMETER", accountInfo);
        Fragment fragment = BindAccountFragment.newInstance();
        fragment.setArguments(bundle);
        // The transaction hides this fragment and adds the next one instead of replacing it, so
        // popping the back stack shows this screen again with its state kept; the four animations
        // cover forward and back.
        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.user_module_slide_in_right, R.anim.user_module_slide_out_left, R.anim.user_module_slide_left_back_in, R.anim.user_module_slide_right_back_out)
        .hide(this)
        .add(R.id.comment, fragment)
        .addToBackStack(null)
        .commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isExperiencePlan = ProviderFactory.getAppProvider().getAccountMode() == 1;
        int taskType = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        accountKind = AccountChangeHelper.getAccountKind(taskType);
        if (accountKind == 0) {
            accountType = UniAccountUniversalInfo.AccountType.Phone;
        } else {
            accountType = UniAccountUniversalInfo.AccountType.Email;
        }
        mode = AccountChangeHelper.getVerifyMode(taskType);
        // changing the account verifies the new account, which is passed separately
        if (mode == 5) {
            accountInfo = (UniAccountUniversalInfo) getArguments().getSerializable("USER_VERIFICATION_PARAMETER_NEW");
        } else {
            accountInfo = (UniAccountUniversalInfo) getArguments().getSerializable("USER_VERIFICATION_PARAMETER");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_button) {
            submitVerifyCode();
        }
    }
}
