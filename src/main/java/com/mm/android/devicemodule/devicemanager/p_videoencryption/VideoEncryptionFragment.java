/*
 * The main video encryption settings page, driven by PasswordPresenter3 through
 * VideoEncryptionContract. initData passes the activity intent to the presenter, enables the
 * switch and password items when the presenter reports a password is set, and hides the tip when
 * the presenter says not to show it. Tapping the switch while it is selected disables encryption
 * at once. Tapping it while unselected first asks for confirmation in a risk dialog. The presenter
 * calls back into this view to show NVR or IPC tips, open EncryptionPasswordActivity, show a
 * PasswordDialog for verifying the password, and report verification results. A RESULT_OK from the
 * password page selects the switch and shows the password items.
 */
package com.mm.android.devicemodule.devicemanager.p_videoencryption;


import com.mm.android.devicemodule.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.base.widget.PasswordDialog;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment;
import com.mm.android.devicemodule.devicemanager.contract.VideoEncryptionContract;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.presenter.PasswordPresenter3;
import com.mm.android.devicemodule.devicemanager.views.CommonItem;
import com.mm.android.devicemodule.devicemanager.views.ImageValidCodeDialogHelper;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.app.ProviderFactory;

public class VideoEncryptionFragment<T extends VideoEncryptionContract.Presenter> extends PopWindowBaseFragment<T> implements
        CommonTitle.OnTitleClickListener, VideoEncryptionContract.View,
        View.OnClickListener, CommonItem.OnCommonSwitchClickListener, PasswordDialog.Listener{

    /**
     * 安全提示产品通知
     */
    private TextView tipText;

    /**
     * 视频加密开关
     */
    private CommonItem switchItem;

    /**
     * 修改密码
     */
    private CommonItem modifyPwdItem;

    /**
     * 忘记密码
     */
    private CommonItem forgotPwdItem;

    private CommonTitle title;

    /**
     * Created once in showLoading and then reused. It asks for the video password, and
     * onConfirmClicked, onVerifyResult and showPasswordError all act on it.
     */
    private PasswordDialog loadingDialog;

    /**
     * Holds the modify and forgot password items. setSwitchChecked shows it only while the switch
     * is selected.
     */
    private LinearLayout pwdLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_encryption, container, false);
    }

    @Override
    protected void initView(View contentView) {
        initViews(contentView);
    }

    private void initViews(View contentView) {
        tipText = (TextView) contentView.findViewById(R.id.video_encryption_tip);
        switchItem = (CommonItem) contentView.findViewById(R.id.video_encryption_switch);
        pwdLayout = (LinearLayout) contentView.findViewById(R.id.video_encryption_pwd_layout);
        modifyPwdItem = (CommonItem) contentView.findViewById(R.id.video_encryption_modify_pwd);
        forgotPwdItem = (CommonItem) contentView.findViewById(R.id.video_encryption_forgot_pwd);

        switchItem.setTitle(R.string.mobile_common_custom_video_encryption);
        modifyPwdItem.setTitle(R.string.device_manager_modify_password);
        forgotPwdItem.setTitle(R.string.device_manager_forgot_password);

        switchItem.setSubVisible(false);
        switchItem.setSwitchVisible(true);
        switchItem.setOnSwitchClickListener(this);

        modifyPwdItem.setOnClickListener(this);
        forgotPwdItem.setOnClickListener(this);
    }

    @Override
    public void onPrepare() {
        // Unchecked cast: T must be a type that a PasswordPresenter3 can be assigned to.
        presenter = (T) new PasswordPresenter3(this);
    }

    @Override
    protected void initData() {
        // The presenter gets the activity intent before isPasswordSet and shouldShowTip are asked
        // below.
        presenter.handleIntent(getActivity().getIntent());
        // This code only ever enables these controls. When no password is set, they keep whatever
        // enabled state the layout gives them.
        if (presenter.isPasswordSet()) {
            switchItem.setSwitchEnable(true);
            modifyPwdItem.setEnabled(true);
            forgotPwdItem.setEnabled(true);
        }
        if (!presenter.shouldShowTip()) {
            tipText.setVisibility(View.GONE);
        }
    }

    @Override
    public View createContentView(View container) {
        title = (CommonTitle) container.findViewById(R.id.title);
        // A right icon of 0 gives no save action, so onTitleClick handles only the back id 0.
        title.initView(R.drawable.mobile_common_nav_icon_back,
                0, R.string.mobile_common_custom_video_encryption);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    public void onTitleClick(int id) {
        switch (id) {
            // back button
            case 0:
                exitPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == modifyPwdItem) {
            // Each tap logs a statistics event before the presenter acts.
            ProviderFactory.getStatisticsProvider().onEvent("E24_device_encryption_update", "E24_device_encryption_update");
            presenter.modifyPassword();
        } else if (v == forgotPwdItem) {
            ProviderFactory.getStatisticsProvider().onEvent("device_encryption_forget", "device_encryption_forget");
            presenter.resetPassword();
        }
    }

    @Override
    public void onCommonSwitchClick(View view) {
        // The switch's selected state is read as the current state. Selected means the tap asks to
        // turn encryption off, which happens immediately. Unselected means enabling, which waits
        // for the risk dialog's continue button.
        boolean isOn = switchItem.isSwitchSelected();
        ProviderFactory.getStatisticsProvider().onEvent("E23_device_encryption_state", "E23_device_encryption_state");
        if (isOn) {
            presenter.disableEncryption();
        } else {
            showRiskTip();
        }
    }

    @Override
    public void setSwitchChecked(boolean checked) {
        switchItem.setSwitchSelected(checked);
        if (checked) {
            pwdLayout.setVisibility(View.VISIBLE);
        } else {
            pwdLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        switchItem.setLoadingVisible(visible);
    }

    @Override
    public void showEncryptionNvrTip() {
        new CommonDialog.Builder(getActivity())
                .setTitle(R.string.mobile_common_custom_video_encryption)
                .setMessage(R.string.device_manager_encryption_nvr_tip)
                .setCancelButton(R.string.common_cancel, null)
                .setConfirmButton(R.string.device_manager_continue, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int code, boolean checked) {
                        // Starts the SettingPassword flow with a null second argument. The cancel
                        // button does nothing.
                        presenter.startSetPassword(DeviceConstant.PasswordType.SettingPassword.name(), null);
                    }
                })
                .create()
                .show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void showIpcTip() {
        new CommonDialog.Builder(getActivity())
                .setTitle(R.string.mobile_common_custom_video_encryption)
                .setMessage(R.string.device_manager_encryption_ipc_tip)
                .setCancelButton(R.string.common_cancel, null)
                .setConfirmButton(R.string.device_manager_continue, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int code, boolean checked) {
                        // Has the same confirm action as the NVR tip. Only the message differs.
                        presenter.startSetPassword(DeviceConstant.PasswordType.SettingPassword.name(), null);
                    }
                })
                .create()
                .show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void openPasswordPage(Bundle args) {
        // Started without a result, so returning from this page does not change the switch.
        Intent intent = new Intent(getContext(), EncryptionPasswordActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    }

    @Override
    public void openPasswordPageForResult(Bundle args) {
        Intent intent = new Intent(getContext(), EncryptionPasswordActivity.class);
        intent.putExtras(args);
        // Request code 0 must match the check in onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 0 with RESULT_OK selects the switch. Other results, such as leaving with
        // back, change nothing.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            setSwitchChecked(true);
        }
    }

    @Override
    public void showImageValidCodeDialog(String deviceId) {
        ImageValidCodeDialogHelper.show(getActivity(), deviceId);
    }

    private void showRiskTip() {
        new CommonDialog.Builder(getActivity())
                .setTitle(R.string.device_manager_encryption_risk_tip_title)
                .setTitleTextColor(R.color.mobile_common_common_text_color_red)
                .setMessage(R.string.device_manager_encryption_risk_tip_content)
                .setCancelButton(R.string.common_cancel, null)
                .setConfirmButton(R.string.device_manager_continue, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int code, boolean checked) {
                        presenter.enableEncryption();
                    }
                }).create().show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void showLoading() {
        // The dialog is built once and made non-cancelable, so it closes only through its own
        // buttons or a successful verification.
        if (loadingDialog == null) {
            loadingDialog = new PasswordDialog(this,
                    R.string.mobile_common_custom_video_encryption,
                    R.string.mobile_common_input_video_password_tip);
            loadingDialog.setCancelable(false);
        }
        // Shows the dialog only when it is not already added, visible or being removed, so
        // repeated calls do not add the same dialog fragment twice.
        if (!loadingDialog.isAdded() && !loadingDialog.isVisible() && !loadingDialog.isRemoving())
            loadingDialog.show(getActivity().getSupportFragmentManager(), loadingDialog.getClass().getName());
    }

    @Override
    public void onVerifyResult(boolean success, String pwd) {
        // Drops results that arrive after the fragment is detached or the activity is finishing.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded())
            return;
        if (loadingDialog != null && loadingDialog.isVisible()) {
            // The error tip is shown before the outcome branch, so it is called on success as well
            // as on failure. Nothing happens unless the dialog is visible.
            loadingDialog.showErrorTip();
            if (success) {
                if (loadingDialog != null && loadingDialog.isVisible())
                    loadingDialog.dismiss();
                // On success the dialog is closed first, then the entered password is handed back
                // to the presenter.
                presenter.onVerifySuccess(pwd);
            } else {
                loadingDialog.showErrorRes(R.string.device_manager_password_error);
            }
        }
    }

    @Override
    public void onConfirmClicked(int pwType, String pw) {
        // Shows progress and hides the keyboard before asking the presenter to verify. The answer
        // comes back through onVerifyResult or showPasswordError. The pwType argument is not used.
        if (loadingDialog != null && loadingDialog.isVisible()) loadingDialog.showProgress();
        if (loadingDialog != null) loadingDialog.hideKeyboard();
        presenter.verifyPassword(pw);
    }

    @Override
    public void onCancelClicked() {
        // Only the dialog calls this method, and by then showLoading has already created
        // loadingDialog.
        loadingDialog.dismiss();
    }

    @Override
    public void showPasswordError(String errMsg) {
        // Uses the same detachment guards as onVerifyResult. The presenter's message is shown only
        // while the dialog is visible.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded())
            return;
        if (loadingDialog != null && loadingDialog.isVisible()) {
            loadingDialog.showErrorTip();
            loadingDialog.showErrorText(errMsg);
        }
    }

    private void exitPage() {
        // Finishes the host activity, closing the whole page rather than popping a fragment.
        getActivity().finish();
    }
}
