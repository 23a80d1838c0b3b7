/*
 * Runs a device's video-encryption switch and the custom password behind it. handleIntent takes
 * the device and channel from intent extras, or else from the device cache by id, and sets the
 * switch from the device's encrypt mode. Turning encryption on goes through enableEncryption,
 * which may show a tip instead of opening the password page. disableEncryption and modifyPassword
 * set modifyMode and show the loading view, and onVerifySuccess then either removes the password
 * or opens the modify page. verifyPassword encrypts the typed password with the device id before
 * the model checks it, and replies come back on BaseWeakHandler instances that release cancels.
 */
package com.mm.android.devicemodule.devicemanager.presenter;


import com.mm.android.devicemodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemanager.contract.VideoEncryptionContract;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.error.ErrorMessageHelper;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.CryptoUtils;
import com.mm.android.app.ProviderFactory;

public class PasswordPresenter3<T extends VideoEncryptionContract.View, F extends DeviceModel>
        extends BasePresenter<T>
        implements VideoEncryptionContract.Presenter {

    /**
     * Verify, set, forget and remove all read its id, so handleIntent must resolve it first.
     */
    private DHDevice device;
    private DHChannel channel;
    /**
     * disableEncryption sets it to false and modifyPassword to true; onVerifySuccess reads it to
     * choose between removing and modifying the password.
     */
    private boolean modifyMode;
    /**
     * Created when the field is initialized and set to null by release.
     */
    protected F model = (F) new DeviceRepository();

    BaseHandler verifyTask;
    BaseHandler resetTask;
    BaseHandler changeTask;

    public PasswordPresenter3(T view) {
        super(view);
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Assumes a non-null intent; ids default to empty strings when their extras are absent,
        // and those are what the cache lookups receive.
        if (intent.getExtras() != null) {
            Bundle args = intent.getExtras();
            String devId = "";
            String chlId = "";
            if (args.containsKey("device_id")) {
                devId = args.getString("device_id");
            }
            if (args.containsKey("channel_id")) {
                chlId = args.getString("channel_id");
            }
            // A serialized device in the extras takes precedence over the cached one, and the
            // channel below follows the same rule.
            if (args.containsKey("DEVICE_INFO")) {
                device = (DHDevice) intent.getSerializableExtra("DEVICE_INFO");
            } else {
                device = ProviderFactory.getDeviceCacheManager().getDevice(devId);
            }
            if (device != null) {
                // The switch is on only when the encrypt mode equals the custom mode's name,
                // ignoring case; with no device the switch is left as it was.
                viewRef.get().setSwitchChecked(DHDevice.EncryptMode.custom.name()
                        .equalsIgnoreCase(device.getEncryptMode()));
            }
            if (args.containsKey("CHANNEL_INFO")) {
                channel = ((DHChannel) intent.getSerializableExtra("CHANNEL_INFO"));
            } else {
                channel = ProviderFactory.getDeviceCacheManager().getChannel(devId, chlId);
            }
        }
    }

    @Override
    public void verifyPassword(final String at) {
        // Only the encrypted form, derived from the typed text and the device id, is handed to the
        // model.
        String password = CryptoUtils.encryptPassword(at, device.getDeviceId());
        verifyTask = new BaseWeakHandler(viewRef) {
            @Override
            public void onMessageReady() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            protected void processMessage(Message msg) {
                if (viewRef.get().isViewActive()) {
                    // On success obj is a VerifyEncryptInfo whose validity flag and access token
                    // go to the view; otherwise obj is a BusinessException turned into a readable
                    // message.
                    if (msg.what == 1) {
                        VerifyEncryptInfo info = (VerifyEncryptInfo) msg.obj;
                        viewRef.get().onVerifyResult(info.isValid(), info.getAccessToken());
                    } else {
                        BusinessException e = (BusinessException) msg.obj;
                        viewRef.get()
                                .showPasswordError(ErrorMessageHelper.getErrorMessage(e, viewRef.get().getContextInfo()));
                    }
                }
            }
        };
        model.verifyDevicePassword(device.getDeviceId(), password, verifyTask);
    }

    @Override
    public void startSetPassword(String type, String accessToken) {
        // The token is whatever the caller passes: null from enableEncryption, and the verified
        // value from onVerifySuccess in modify mode.
        Bundle args = new Bundle();
        args.putString("device_id", device.getDeviceId());
        args.putString("password_type", type);
        args.putString("COMMON_ACCESSTOKEN", accessToken);
        viewRef.get().openPasswordPageForResult(args);
    }

    @Override
    public boolean isPasswordSet() {
        // True only when P2P is off and the device supports a custom password.
        return !DeviceLoginUtil.isP2PEnabled()
                && DeviceUtils.supportsCustomPassword(device);
    }

    @Override
    public void enableEncryption() {
        // Tips apply only to devices that shouldShowTip flags; any other device opens the setting
        // page directly. Among the tips, a safe-mode lock takes precedence over a public live
        // expiry, so a device with both shows the NVR tip.
        boolean current = shouldShowTip();
        if (current) {
            if (DeviceUtils.isSafeModeLocked(device)) {
                viewRef.get().showEncryptionNvrTip();
            } else if (hasPublicLiveExpiry()) {
                viewRef.get().showIpcTip();
            } else {
                startSetPassword(
                        DeviceConstant.PasswordType.SettingPassword.name(), null);
            }
        } else {
            startSetPassword(
                    DeviceConstant.PasswordType.SettingPassword.name(), null);
        }
    }

    private boolean hasPublicLiveExpiry() {
        boolean expired = false;
        if (channel != null) {
            DHChannelExtra extra = ProviderFactory.getDeviceCacheManager()
                    .getChannelExtra(channel.getDeviceId(), channel.getChannelId());
            // Any positive livePublicExpire counts, and a missing channel or missing extra gives
            // false.
            expired = extra != null && extra.getLivePublicExpire() > 0;
        }
        return expired;
    }

    @Override
    public void onVerifySuccess(String password) {
        if (modifyMode) {
            startSetPassword(
                    DeviceConstant.PasswordType.ModifyPassword.name(), password);
        } else {
            submitCustomPassword(password);
        }
    }

    @Override
    public void disableEncryption() {
        modifyMode = false;
        viewRef.get().showLoading();
    }

    @Override
    public void modifyPassword() {
        modifyMode = true;
        viewRef.get().showLoading();
    }

    @Override
    public void resetPassword() {
        openForgetPassword(buildAccountInfo());
    }

    @Override
    public boolean shouldShowTip() {
        // True only when the device exists, the account reports safe-mode support, and the
        // device's cached channel "0" lists ability "MT" or "MTS"; any missing piece gives false.
        boolean isSafeModeDevice = false;
        if (device != null) {
            if (ProviderFactory.getAccountProvider().isSafeModeSupported()) {
                DHChannel chl = ProviderFactory.getDeviceCacheManager()
                        .getChannel(device.getDeviceId(),
                                "0");
                if (chl != null) {
                    if (chl.hasAbilityInDevice("MT") ||
                            chl.hasAbilityInDevice("MTS")) {
                        isSafeModeDevice = true;
                    }
                }
            }
        }
        return isSafeModeDevice;
    }

    @Override
    public void release() {
        // Frees the model, then cancels each handler that was created and sets its field to null.
        if (model != null) {
            model.releaseResources();
            model = null;
        }
        if (verifyTask != null) {
            verifyTask.cancel();
            verifyTask = null;
        }
        if (resetTask != null) {
            resetTask.cancel();
            resetTask = null;
        }
        if (changeTask != null) {
            changeTask.cancel();
            changeTask = null;
        }
    }

    private void openForgetPassword(UniAccountUniversalInfo info) {
        Bundle args = new Bundle();
        args.putString("device_id", device.getDeviceId());
        // Opens the page in forget-password mode with the account info, which is null when the
        // user has neither a phone nor an email.
        args.putString("password_type",
                DeviceConstant.PasswordType.ForgetPassword.name());
        args.putSerializable("ACCOUNT_INFO", info);
        viewRef.get().openPasswordPage(args);
    }

    private void submitCustomPassword(String password) {
        changeTask = new BaseWeakHandler(viewRef) {

            @Override
            public void onMessageReady() {
                // Uses the inline loading indicator rather than the progress dialog shown during
                // verification.
                viewRef.get().setLoadingVisible(true);
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().setLoadingVisible(false);
            }

            @Override
            public void processMessage(Message msg) {
                // Success turns the switch off to match the removed custom password; a null
                // message or any other what shows a generic failure toast.
                if (msg!= null && msg.what == 1) {
                    viewRef.get().setSwitchChecked(false);
                } else {
                    viewRef.get()
                            .showToastInfo(R.string.device_manager_operate_failed);
                }
            }
        };
        model.removeCustomPassword(device.getDeviceId(), password, changeTask);
    }

    private UniAccountUniversalInfo buildAccountInfo() {
        UniUserInfo user = model.getCurrentUser();
        UniAccountUniversalInfo info = null;
        if (user != null) {
            // Phone takes precedence over email; with neither, or with no current user, the result
            // is null.
            if (!TextUtils.isEmpty(user.getPhone())) {
                info = UniAccountUniversalInfo
                        .createChangePhoneInfo(user.getPhone(),
                                UniAccountUniversalInfo.Usage.ResetCustomPassword);
            } else if (!TextUtils.isEmpty(user.getEmail())) {
                info = UniAccountUniversalInfo
                        .createChangeEmailInfo(user.getEmail(),
                                UniAccountUniversalInfo.Usage.ResetCustomPassword);
            }
        }
        return info;
    }
}
