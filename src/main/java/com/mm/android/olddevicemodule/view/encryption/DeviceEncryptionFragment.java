/*
 * Shows a device's video encryption setting with an on/off switch plus modify and forget password
 * entries. onCreateView binds the views, then onViewCreated runs initDevice before initView,
 * because initView reads the device and encryptMode that initDevice loads from the "devSN" extra.
 * Turning the switch on shows a risk dialog and then EncryptionPasswordActivity for a result.
 * Turning it off, or choosing modify, shows a password dialog whose entry is checked on an IO
 * thread. The isUpdatePassword flag then picks between the update screen and clearing the key.
 */
package com.mm.android.olddevicemodule.view.encryption;


import com.mm.android.olddevicemodule.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.olddevicemodule.base.AbstractBaseFragment;
import com.mm.android.olddevicemodule.base.BaseCallback;
import com.mm.android.olddevicemodule.base.DeviceBaseResponse;
import com.mm.android.olddevicemodule.presenter.VideoEncryptionPresenter;
import com.mm.android.olddevicemodule.share.helper.DeviceHelper;
import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;
import com.mm.android.olddevicemodule.share.helper.RxRunner;
import com.mm.android.olddevicemodule.view.callback.ModeSwitchView;
import com.mm.android.playmodule.dialog.PasswordDialog;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import rx.Observable;
import rx.Subscriber;

public class DeviceEncryptionFragment extends AbstractBaseFragment implements ModeSwitchView, PasswordDialog.PasswordDialogListener {
    private PasswordDialog passwordDialog;
    /**
     * Set true by onModifyPassword and false by switchEncryption(false); onVerifySuccess reads it
     * once the entered password has been accepted.
     */
    private boolean isUpdatePassword;
    private CommonTitle titleView;
    private TextView passwordTitleText;
    private ImageView encryptionSwitchImage;
    private TextView encryptionTipText;
    private LinearLayout passwordFunctionLayout;
    private TextView modifyPasswordText;
    private TextView forgetPasswordText;
    private Device device;
    private VideoEncryptionPresenter clickListener;
    /**
     * Shared by openPasswordSetting and onActivityResult; only a result carrying this code can
     * turn the switch on.
     */
    public static int requestCode = 1000;
    private String deviceSerial;
    /**
     * Copied from the device in initDevice; stays 0 when no device is found, so initView then
     * shows the switch off.
     */
    private int encryptMode;

    /**
     * 初始化设备信息
     */
    private void initDevice() {
        // Requires the host activity's intent to carry an extras bundle with the "devSN" key.
        deviceSerial = getActivity().getIntent().getExtras().getString("devSN");
        // An empty serial leaves device and presenter null, so no click listeners are attached and
        // the page stays inert.
        if (TextUtils.isEmpty(deviceSerial)) {
            return;
        }
        device = DeviceDbManager.getInstance().getDevice(deviceSerial);
        if (device != null) {
            // The presenter handles clicks on the title, the switch and both password texts, and
            // is given this fragment so it can call back into the overridden callbacks below.
            clickListener = new VideoEncryptionPresenter(this, device);
            titleView.setOnTitleClickListener(clickListener);
            encryptionSwitchImage.setOnClickListener(clickListener);
            modifyPasswordText.setOnClickListener(clickListener);
            forgetPasswordText.setOnClickListener(clickListener);
            encryptMode = device.getEncryptMode();
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        titleView.initView(R.drawable.common_title_back, 0, R.string.device_setting_cloud_storage_safe);
        passwordTitleText.setText(R.string.device_settings_cloud_password_title);
        encryptionTipText.setText(R.string.device_settings_video_encryption_tip);
        // Only encryptMode 1 counts as encrypted; any other value shows the switch off and hides
        // the password functions.
        updateSwitchState(encryptMode == 1);
        // The tip is hidden only for a single-channel device without MT ability; a device with 2
        // channels always keeps it.
        if (device != null && device.getChannelCount() == 1 && !hasMtAbility()) {
            encryptionTipText.setVisibility(View.GONE);
        }
    }

    /**
     * 显示风险提示
     */
    private void showRiskTipDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder
                .setTitle(R.string.device_setting_cloud_storage_safe)
                .setMessage(R.string.device_encryption_risk_tip_content)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.mobile_common_go_on, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int which, boolean isChecked) {
                        // Confirming the risk goes straight to password setup; cancel does
                        // nothing, so the switch stays off.
                        onRiskTipConfirmed();
                    }
                }).create().show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * 用户知晓风险后回调
     */
    private void onRiskTipConfirmed() {
        openPasswordSetting();
    }

    /**
     * 显示监控点在直播时的风险提示
     */
    private void showLiveTipDialog() {
        // Assumes device is non-null. A count of 4 picks the multi-channel live message, while 1
        // or 0 picks the single one; both confirm buttons lead to openPasswordSetting.
        int channelCount = device.getChannelCount();
        if (channelCount > 1) {
            new CommonDialog.Builder(getActivity())
                    .setTitle(R.string.device_settings_video_encrypt)
                    .setMessage(R.string.dev_encryption_if_live_content)
                    .setNegativeButton(R.string.common_cancel,null)
                    .setPositiveButton(R.string.add_devices_setup_continue, new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog, int which, boolean isChecked) {
                            openPasswordSetting();
                        }
                    }).create().show(getActivity().getSupportFragmentManager(), null);
        } else {
            new CommonDialog.Builder(getActivity())
                    .setTitle(R.string.device_settings_video_encrypt)
                    .setMessage(R.string.dev_encryption_live_content)
                    .setNegativeButton(R.string.common_cancel,null)
                    .setPositiveButton(R.string.add_devices_setup_continue, new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog, int which, boolean isChecked) {
                            openPasswordSetting();
                        }
                    }).create().show(getActivity().getSupportFragmentManager(), null);
        }
    }

    /**
     * 打开密码设置界面
     */
    private void openPasswordSetting() {
        Intent intent = new Intent(getContext(), EncryptionPasswordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("devSN", deviceSerial);
        // Marks the launch as first-time password creation, unlike the update and forget launches,
        // which are not started for a result.
        bundle.putBoolean("IS_SETTING_PASSWORD", true);
        intent.putExtras(bundle);
        // Started from the fragment, so the result arrives in this fragment's onActivityResult,
        // which turns the switch on for RESULT_OK.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 检测设备或通道是否支持MT能力
     * @return boolean
     */
    private boolean hasMtAbility() {
        // Returns false whenever the app provider disables MT ability. Otherwise it checks the
        // device and its channel 0 by substring, so any ability string containing "MT" counts.
        if (ProviderFactory.getAppProvider().isMtAbilityEnabled()) {
            Channel channel = ChannelManager.getInstance().getChannel(deviceSerial, 0);
            if (device != null && channel != null) {
                return device.getAbilityString().contains("MT") || device.getAbilityString().contains("MTS") ||
                        channel.getAbilityString().contains("MT") || channel.getAbilityString().contains("MTS");
            }
        }
        return false;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is built in onCreateView instead, which overrides the usual entry point.
        return null;
    }

    @Override
    public void onUnlockPassword(int mode, String password) {
        // The mode argument is not used; only the typed password is checked against the device.
        verifyPassword(password);
    }

    @Override
    public void switchEncryption(boolean isCheck) {
        // On means setting a new password; off first requires the current password, with the flag
        // cleared so that success disables encryption.
        if (isCheck) {
            showRiskTipDialog();
        } else {
            isUpdatePassword = false;
            showPasswordDialog();
        }
    }

    @Override
    public void showMessage(int resId) {
        showTipResource(resId);
    }

    public void verifyPassword(final String password) {
        showLoading(R.string.common_msg_wait, false);
        // The OnSubscribe below runs the device check and emits one result code; the callback then
        // updates the UI with it.
        RxRunner.runOnIo(new BaseCallback<Integer>() {
            @Override
            public void onResult(Integer code) {
                dismissLoading();
                if (passwordDialog != null && passwordDialog.isVisible()) {
                    passwordDialog.dismiss();
                }
                int resultCode = code;
                // 20000 means the password matched, 40216 means it was wrong and a retry tip is
                // shown, and any other code is shown next to the failure text.
                if (resultCode == 20000) {
                    onVerifySuccess("");
                } else if (resultCode == 40216) {
                    showTipResource(R.string.playback_pwd_error_try_again);
                } else {
                    showTipResourceAt(R.string.common_verify_failed, resultCode);
                }
            }
        }, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // The password is wrapped as JSON by cloudKeyToJson, sent to CheckRecordCryptKey
                // for this serial, and the reply is reduced to an int code.
                subscriber.onNext(DeviceJsonUtility.parseResultCode(Easy4IpComponentApi.instance().CheckRecordCryptKey(deviceSerial, DeviceJsonUtility.cloudKeyToJson(password).toString())));
            }
        });
    }

    @Override
    public void closePage() {
        getActivity().finish();
    }

    public void onVerifySuccess(String newPassword) {
        if (passwordDialog != null && passwordDialog.isVisible()) {
            passwordDialog.dismiss();
        }

        // The flag set by switchEncryption or onModifyPassword decides what a verified password leads
        // to.
        if (isUpdatePassword) {
            // The update screen is started without a result, so the switch state here does not
            // change.
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_UPDATE_PASSWORD", true);
            bundle.putString("devSN", deviceSerial);
            DeviceHelper.startActivityWithBundle(getActivity(), EncryptionPasswordActivity.class, bundle);
        } else {
            // Reached after a successful check while switching off; the empty string from
            // verifyPassword arrives here as newPassword.
            disableEncryption(newPassword);
        }
    }

    @Override
    public void onModifyPassword() {
        isUpdatePassword = true;
        showPasswordDialog();
    }

    public void disableEncryption(final String mode) {
        showLoading(R.string.common_msg_wait, false);
        RxRunner.runOnIo(new BaseCallback<Integer>() {
            @Override
            public void onResult(Integer code) {
                dismissLoading();
                int resultCode = code;
                if (resultCode == 20000) {
                    showTipResource(R.string.common_close_success);
                    // On success the switch is cleared and the password functions are hidden; on
                    // failure the UI keeps showing encryption as on.
                    updateSwitchState(false);
                } else {
                    showTipResourceAt(R.string.common_close_failed, resultCode);
                }
            }
        }, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // The local copy changes only when the device reports 20000, so a failed call
                // leaves the stored mode and key as they were.
                int code = DeviceJsonUtility.getResultCode(Easy4IpComponentApi.instance().SetRecordCryptKey(deviceSerial, deviceSerial));
                if (code == 20000) {
                    // The enum name lowercased gives "default" as the stored mode.
                    ProviderFactory.getDeviceProvider().updateEncryptMode(deviceSerial, DHDevice.EncryptMode.DEFAULT.name().toLowerCase());
                    ProviderFactory.getDeviceProvider().updateEncryptKey(deviceSerial, "");
                }
                // The code is emitted on every path, so the callback always dismisses the loading
                // view.
                subscriber.onNext(code);
            }
        });
    }

    @Override
    public void onForgetPassword() {
        // Opens the recovery flow without a result; the switch state is left unchanged.
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_FORGET_PASSWORD", true);
        bundle.putString("devSN", deviceSerial);
        DeviceHelper.startActivityWithBundle(getActivity(), EncryptionPasswordActivity.class, bundle);
    }

    public void showPasswordDialog() {
        // Created once and reused for both disabling and modifying; non-cancelable, so the user
        // must leave through its own buttons.
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(this, R.string.device_settings_video_encrypt, R.string.dev_encryption_modify_content);
            passwordDialog.setCancelable(false);
        }
        // Showing a DialogFragment that is already added throws IllegalStateException, so repeated
        // taps are ignored while it is up.
        if ((!passwordDialog.isAdded()) && (!passwordDialog.isVisible()) && (!passwordDialog.isRemoving())) {
            passwordDialog.show(getActivity().getSupportFragmentManager(), passwordDialog.getClass().getName());
        }


    }

    @Override
    public void closeEncryptDialog() {
        // Assumes showPasswordDialog has already created the dialog.
        passwordDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent data) {
        // The switch turns on only after password setup reports success.
        if (requestcode != requestCode) {
            return;
        }
        // A cancelled setup leaves the switch off as it was.
        if (resultcode != Activity.RESULT_OK) {
            return;
        }
        updateSwitchState(true);
    }

    private void updateSwitchState(boolean isPasswordMode) {
        encryptionSwitchImage.setSelected(isPasswordMode);
        // The modify and forget entries are visible only while the switch is selected.
        passwordFunctionLayout.setVisibility(isPasswordMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_old_device_encryption, container, false);
        titleView = (CommonTitle) view.findViewById(R.id.encryption_title);
        passwordTitleText = (TextView) view.findViewById(R.id.video_encryption_tx);
        encryptionSwitchImage = (ImageView) view.findViewById(R.id.video_encryption_img);
        encryptionTipText = (TextView) view.findViewById(R.id.video_encryption_tip);
        passwordFunctionLayout = (LinearLayout) view.findViewById(R.id.password_function_layout);
        modifyPasswordText = (TextView) view.findViewById(R.id.device_settings_modify_psw_tx);
        forgetPasswordText = (TextView) view.findViewById(R.id.device_settings_forget_psw_tx);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDevice();
        initView();
    }

    /**
     * On 20000, missing live info or a publicExpire of 0 or less goes straight to password setup,
     * while a positive value such as 3600 shows the live-sharing warning first; other codes show
     * the open-failure tip with the code.
     */
    BaseCallback<DeviceBaseResponse<UniPublicLiveInfo>> liveInfoCallback = new BaseCallback<DeviceBaseResponse<UniPublicLiveInfo>>() {
        @Override
        public void onResult(DeviceBaseResponse<UniPublicLiveInfo> response) {
            dismissLoading();
            int resultCode = response.getResult();
            if (resultCode == 20000) {
                UniPublicLiveInfo liveInfo = response.getData();
                if (liveInfo == null || liveInfo.getPublicExpire() <= 0) {
                    openPasswordSetting();
                } else {
                    showLiveTipDialog();
                }
            } else {
                showTipResourceAt(R.string.common_open_failed, resultCode);
            }
        }
    };
}
