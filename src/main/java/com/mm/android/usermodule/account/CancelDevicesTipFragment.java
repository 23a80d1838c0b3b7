/*
 * Confirms the cancellation of one device and sends the request. The device id arrives through the
 * arguments, and the next button stays disabled until the user toggles the offline confirmation
 * text to selected. Next opens a dialog showing the user's masked email. Confirming sends
 * cancelAccount with the DeviceCancel usage and the stored id, and success opens
 * UserChangeActivity for a result. The provider replies through a BaseHandler message, where what
 * equal to 1 marks success.
 */
package com.mm.android.usermodule.account;


import com.mm.android.usermodule.R;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.error.ErrorMessageHelper;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.PasswordVerifier;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.android.usermodule.helper.AccountChangeHelper;

public class CancelDevicesTipFragment extends BaseFragment {
    private CommonTitle titleBar;
    private Button nextButton;
    private TextView offlineConfirmText;

    /**
     * Set in initViews from the arguments: empty when the key is absent, null when there are no
     * arguments. It is read only when the confirm dialog is built.
     */
    private String cancelDeviceSn;
    /**
     * Same value as in AccountCancellationFragment, passed to UserChangeActivity with the built
     * request code.
     */
    private static final int REQUEST_CODE = 33;

    public static CancelDevicesTipFragment newInstance(String deviceSn) {
        CancelDevicesTipFragment fragment = new CancelDevicesTipFragment();
        Bundle args = new Bundle();
        args.putString("cancelDevicesSn", deviceSn);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_module_fragment_cancel_devices_tip, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {

        initTitle(view);

        nextButton = view.findViewById(R.id.user_module_cancel_devices_next);
        offlineConfirmText = view.findViewById(R.id.confirm_device_offline_tv);
        // Starts disabled so the request cannot begin before the offline confirmation is selected.
        nextButton.setEnabled(false);
        offlineConfirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the selected state and the button follows it: the first tap
                // enables next, the second disables it again.
                v.setSelected(!v.isSelected());
                nextButton.setEnabled(v.isSelected());
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });

        // Reading the arguments after the listeners are set is fine, because cancelDeviceSn is
        // used only on click.
        Bundle args = getArguments();
        if (args != null) {
            cancelDeviceSn = args.getString("cancelDevicesSn", "");
        }

    }

    private void showConfirmDialog() {
        if (getActivity() == null) {
            return;
        }
        // The user's email serves both as the masked address in the message and as the address in
        // the cancellation info.
        UniUserInfo userInfo = ProviderFactory.getAccountProvider().getCurrentUserInfo();
        String text = getResources().getString(R.string.user_account_valid_code_sent_to_email_address,
                PasswordVerifier.maskEmail(userInfo.getEmail()));
        final UniAccountUniversalInfo accountUniversalInfo = UniAccountUniversalInfo.createChangeEmailInfo(userInfo.getEmail(), UniAccountUniversalInfo.Usage.DeviceCancel);
        // Built from 9 where account cancellation uses 8, so UserChangeActivity gets a code for
        // the device flow.
        final int requestCode = AccountChangeHelper.buildRequestCode(1073741824, 9);
        // Attaches the device id chosen on the list screen to the info sent on confirm.
        accountUniversalInfo.setCancelDeviceSn(cancelDeviceSn);
        new CommonDialog.Builder(getActivity())
                .setMessage(text)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_confirm, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int id, boolean isChecked) {
                        requestCancelDevices(accountUniversalInfo, requestCode);
                    }
                }).create().show(getActivity().getSupportFragmentManager(), null);
    }

    private void requestCancelDevices(final UniAccountUniversalInfo cancelInfo, final int requestCode) {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        // Same provider call as account cancellation; only the info differs, carrying the
        // DeviceCancel usage and the device id set above.
        ProviderFactory.getAccountProvider().cancelAccount(cancelInfo, new BaseHandler() {
            @Override
            public void handleMessage(Message msg) {
                dismissProgressDialog();
                // A detached fragment drops the result, since both starting the activity and
                // building the error text need it.
                if (getActivity() == null) {
                    return;
                }
                if (msg.what == 1) {
                    UserChangeActivity.startForResultWithInfo(getActivity(), requestCode, cancelInfo, REQUEST_CODE);
                } else {
                    // Any reply other than success is read as carrying a BusinessException in obj.
                    BusinessException exception = (BusinessException) msg.obj;
                    showErrorMessage(ErrorMessageHelper.getErrorMessage(exception, getActivity()));
                }
            }
        });
    }

    private void initTitle(View view) {
        titleBar = (CommonTitle) view.findViewById(R.id.title);
        titleBar.setup(R.drawable.user_module_title_back, 0, R.string.user_account_cancel_devices);
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int i) {
                if (i == CommonTitle.ID_LEFT) {
                    // Pops back to the device list when it is stacked below; otherwise finishes
                    // the activity.
                    if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 1) {
                        getFragmentManager().popBackStack();
                    } else if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
    }
}
