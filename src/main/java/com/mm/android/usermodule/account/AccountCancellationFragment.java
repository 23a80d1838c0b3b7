/*
 * Drives the start of account cancellation. The apply button asks the account provider whether
 * cancellation is allowed, then either stacks AccountCancellationFailedFragment listing the
 * blockers or asks the user to confirm in a dialog. Confirming sends a cancelAccount request built
 * from the current user's email, and success opens UserChangeActivity for a result. Both provider
 * calls answer through a BaseHandler message, where what equal to 1 marks success. A progress
 * dialog is shown before each call and dismissed first in each handler, whatever the outcome.
 */
package com.mm.android.usermodule.account;


import com.mm.android.usermodule.R;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.user.AccountCancellationInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.error.ErrorMessageHelper;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.PasswordVerifier;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.android.usermodule.helper.AccountChangeHelper;

public class AccountCancellationFragment extends BaseFragment {
    private CommonTitle titleBar;
    private Button applyButton;

    /**
     * Passed to UserChangeActivity.startForResultWithInfo together with the built request code;
     * CancelDevicesTipFragment uses the same value.
     */
    private static final int REQUEST_CODE = 33;

    public static AccountCancellationFragment newInstance() {
        AccountCancellationFragment fragment = new AccountCancellationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_module_fragment_account_cancellation, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        initTitle(view);
        applyButton = view.findViewById(R.id.user_module_cancellation_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCancellation();
            }
        });
    }

    private void checkCancellation() {
        showProgressDialog(R.layout.user_module_progress_dialog);
        // Success needs both what == 1 and arg1 == 0. Any other message shows an error only when
        // obj is a BusinessException; otherwise the progress dialog just closes.
        ProviderFactory.getAccountProvider().checkAccountCancellation(new BaseHandler() {
            @Override
            public void handleMessage(Message msg) {
                dismissProgressDialog();
                if (msg.what == 1 && msg.arg1 == 0) {
                    AccountCancellationInfo accountCancellationInfo = (AccountCancellationInfo) msg.obj;
                    handleCheckCancellationResult(accountCancellationInfo);
                } else {
                    if (msg.obj instanceof BusinessException) {
                        // The error text needs the activity as context, so a detached fragment
                        // drops the error.
                        if (getActivity() == null)
                            return;
                        BusinessException exception = (BusinessException) msg.obj;
                        showErrorMessage(ErrorMessageHelper.getErrorMessage(exception, getActivity()));
                    }
                }
            }
        });
    }

    /**
     * A null info is only logged and leaves the screen as it is, with no dialog and no error.
     */
    private void handleCheckCancellationResult(AccountCancellationInfo accountCancellationInfo) {
        if (accountCancellationInfo == null) {
            Logger2.log("32752", "handleCheckCancellationResult - > info == null");
        } else {
            Logger2.log("32752", "handleCheckCancellationResult - > " + accountCancellationInfo.toString());
            // Shared devices are folded into the bound-device flag, so the failed screen shows one
            // device item for either case. Example: hasShareDev true with the others false gives
            // showFailedFragment(true, false). The verification dialog appears only when all three
            // flags are false.
            if (accountCancellationInfo.isHasBindDev() || accountCancellationInfo.isHasShareDev() || accountCancellationInfo.isOpenPlatformUser()) {
                showFailedFragment(accountCancellationInfo.isHasBindDev() || accountCancellationInfo.isHasShareDev(), accountCancellationInfo.isOpenPlatformUser());
            } else {
                showVerificationDialog();
            }
        }
    }

    /**
     * The handler can run after the fragment is detached, when there is no fragment manager; then
     * the screen does not change.
     */
    private void showFailedFragment(boolean hasBindDev, boolean isOpenPlatformUser) {
        if (getFragmentManager() == null)
            return;
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Replaces whatever sits in the R.id.comment container and records the step on the back
        // stack, so back from the failed screen returns here.
        fragmentTransaction.replace(R.id.comment, AccountCancellationFailedFragment.newInstance(hasBindDev, isOpenPlatformUser));
        fragmentTransaction.addToBackStack(null);
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws when this
        // runs from the async callback after the activity has saved its state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void initTitle(View view) {
        titleBar = (CommonTitle) view.findViewById(R.id.title);
        titleBar.setup(R.drawable.user_module_title_back, 0, R.string.user_account_cancellation);
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int i) {
                if (i == CommonTitle.ID_LEFT) {
                    if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 1) {
                        getFragmentManager().popBackStack();
                    } else if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
    }

    private void showVerificationDialog() {
        if (getActivity() == null) {
            return;
        }
        // The current user's email fills both the masked address in the dialog text and the
        // cancellation info sent later.
        UniUserInfo userInfo = ProviderFactory.getAccountProvider().getCurrentUserInfo();
        String text = getResources().getString(R.string.user_account_valid_code_sent_to_email_address,
                PasswordVerifier.maskEmail(userInfo.getEmail()));
        final UniAccountUniversalInfo accountUniversalInfo = UniAccountUniversalInfo.createChangeEmailInfo(userInfo.getEmail(), UniAccountUniversalInfo.Usage.AccountCancellation);
        // The second argument 8 sets this flow apart from device cancellation, which builds its
        // code from 9; the result is later handed to UserChangeActivity.
        final int requestCode = AccountChangeHelper.buildRequestCode(1073741824, 8);
        new CommonDialog.Builder(getActivity())
                .setMessage(text)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_confirm, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int id, boolean isChecked) {
                        requestCancellation(accountUniversalInfo, requestCode);
                    }
                }).create().show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * cancelInfo and requestCode are final because the handler captures them to start
     * UserChangeActivity.
     */
    private void requestCancellation(final UniAccountUniversalInfo cancelInfo, final int requestCode) {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderFactory.getAccountProvider().cancelAccount(cancelInfo, new BaseHandler() {
            @Override
            public void handleMessage(Message msg) {
                dismissProgressDialog();
                if (getActivity() == null)
                    return;
                // Unlike the check, success here tests only what; the failure branch reads obj as
                // a BusinessException.
                if (msg.what == 1) {
                    UserChangeActivity.startForResultWithInfo(getActivity(), requestCode, cancelInfo, REQUEST_CODE);
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    showErrorMessage(ErrorMessageHelper.getErrorMessage(exception, getActivity()));
                }
            }
        });
    }
}
