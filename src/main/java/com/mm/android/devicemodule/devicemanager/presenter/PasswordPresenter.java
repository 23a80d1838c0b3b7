/*
 * Saves a device password through DeviceRepository in one or two asynchronous steps, chosen by the
 * password type passed to saveSecretKey. For a first-time setting, it first asks the model to
 * verify with an empty password to get an access token, then uses that token to set the
 * encryption. For modify or forget flows, the caller's token goes straight to the save step. Each
 * step uses a weak handler that shows progress in onMessageReady, hides it in onBeforeHandle and
 * reports failures with a toast. release cancels both handlers and drops the model.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.ApSetupContract;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;

public class PasswordPresenter<T extends ApSetupContract.View2, F extends DeviceModel> extends BasePresenter<T> implements ApSetupContract.Presenter {

    /**
     * The model is created as a DeviceRepository and cast to F without a check, so F has to be a
     * type that DeviceRepository satisfies.
     */
    private F model;
    BaseHandler tokenTask;
    BaseHandler savePasswordTask;

    public PasswordPresenter(T view) {
        super(view);
        createModel();
    }

    private void createModel() {
        model = (F) new DeviceRepository();
    }

    private void requestToken(final String deviceId, final String password) {
        tokenTask = new BaseWeakHandler(viewRef) {
            @Override
            public void onMessageReady() {
                viewRef.get().showProgress();
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().hideProgress();
            }

            @Override
            public void processMessage(Message msg) {
                // A message with what == 1 means the token request succeeded, and msg.obj is then
                // expected to hold a VerifyEncryptInfo. A null message or any other code shows the
                // save-failed toast.
                if (msg != null && msg.what == 1) {
                    VerifyEncryptInfo result = (VerifyEncryptInfo) msg.obj;
                    String token = result.getAccessToken();
                    // An empty token ends the flow with no save attempt and no toast.
                    if (!TextUtils.isEmpty(token)) {
                        savePassword(deviceId, password, token);
                    }
                } else {
                    viewRef.get().showToast(R.string.device_manager_save_failed);
                }
            }
        };
        // An empty string goes to the model as the password, and the answer comes back through
        // tokenTask.
        model.verifyCustomPassword(deviceId, "", tokenTask);
    }

    private void savePassword(String deviceId, String password, String token) {
        savePasswordTask = new BaseWeakHandler(viewRef) {
            @Override
            public void onMessageReady() {
                viewRef.get().showProgress();
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().hideProgress();
            }

            @Override
            public void processMessage(Message msg) {
                // Only what == 1 counts as a saved password. Any other code or a null message
                // shows the same save-failed toast as the token step.
                if (msg != null && msg.what == 1) {
                    viewRef.get().onSaveSuccess();
                } else {
                    viewRef.get().showToast(R.string.device_manager_save_failed);
                }
            }
        };
        model.setDeviceEncryption(deviceId, password, token, savePasswordTask);
    }

    @Override
    public void saveSecretKey(String deviceId, String password, String passwordType, String verifyToken) {
        // passwordType is compared with the enum constant names. A null or unknown type does
        // nothing, and so does a modify or forget request with an empty verifyToken.
        if (DeviceConstant.PasswordType.SettingPassword.name().equals(passwordType)) {
            requestToken(deviceId, password);
        } else if (DeviceConstant.PasswordType.ModifyPassword.name().equals(passwordType)
                || DeviceConstant.PasswordType.ForgetPassword.name().equals(passwordType)) {
            if (!TextUtils.isEmpty(verifyToken)) {
                savePassword(deviceId, password, verifyToken);
            }
        }
    }

    @Override
    public void release() {
        // Each reference is set to null after it is released, so a second release call skips work
        // that is already done.
        if (model != null) {
            model.releaseResources();
            model = null;
        }
        if (tokenTask != null) {
            tokenTask.cancel();
            tokenTask = null;
        }
        if (savePasswordTask != null) {
            savePasswordTask.cancel();
            savePasswordTask = null;
        }
    }
}
