/*
 * Changes a device's login password. A title-right click validates the new and confirm fields and
 * asks for confirmation; onShareDialogConfirm then sends the old and new passwords through
 * DeviceInterfaceManager to modifyPwdSubscriber. That subscriber maps PAAS replies onto the
 * SDK-style codes that onUserPasswordResult handles. On success the new password is stored
 * locally, re-registered for P2P login and announced on the EventBus. onCryptKeyResult handles
 * cloud storage key results on its own path.
 */
package com.mm.android.olddevicemodule.presenter;


import com.mm.android.olddevicemodule.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.logic.util.ErrorCodes;
import com.mm.android.mobilecommon.utils.CryptoUtils;
import com.mm.android.mobilecommon.utils.PasswordChecker;
import com.mm.android.olddevicemodule.base.BasePresenter;
import com.mm.android.olddevicemodule.base.EventMessage;
import com.mm.android.olddevicemodule.devicetask.CryptKeyTask;
import com.mm.android.olddevicemodule.devicetask.UserPasswordTask;
import com.mm.android.olddevicemodule.model.DeviceInterfaceManager;
import com.mm.android.olddevicemodule.share.helper.DeviceHelper;
import com.mm.android.olddevicemodule.share.views.AlertDialogBuilder;
import com.mm.android.olddevicemodule.view.DeviceSettingExitDialog;
import com.mm.android.olddevicemodule.view.ModifyDevPwdActivity;
import com.mm.android.olddevicemodule.view.callback.CredentialView;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.p2plogin.P2PLoginManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class ModifyDevPwdPresenter extends BasePresenter implements CryptKeyTask.CryptKeyListener, UserPasswordTask.UserPasswordListener, AlertDialogBuilder.AlertDialogListener {

    private CredentialView view;
    private Device device;
    private Context context;
    private DeviceInterfaceManager deviceManager;

    public ModifyDevPwdPresenter(Context context, CredentialView credentialView, String deviceSN) {
        this.context = context;
        this.view = credentialView;
        // The device is loaded from DeviceDbManager by serial number, and the
        // DeviceInterfaceManager is built from that same record.
        this.device = DeviceDbManager.getInstance().getDevice(deviceSN);
        this.deviceManager = new DeviceInterfaceManager(device);
    }

    /**
     * Only these four validation codes block saving. They are passed to showResult with empty text,
     * and any other code lets the save go ahead.
     */
    private boolean validatePasswords() {
        view.hideInput();
        // 密码确认
        int resultCode = PasswordChecker.validateConfirm(view.getNewPassword(),
                view.getConfirmPassword(), context);
        if (resultCode == 60001 || resultCode == 60002
                || resultCode == 60003 || resultCode == 60005) {
            view.showResult(resultCode, "");
            return false;
        }
        return true;
    }

    Subscriber<Integer> modifyPwdSubscriber = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            view.stopLoading();
            view.showResult(-1, context.getResources().getString(R.string.common_pwd_mofify_failed));
        }

        @Override
        public void onNext(Integer integer) {
            handleResult(integer);
        }

        public void handleResult(Integer integer) {
            // SDK replies go to onUserPasswordResult unchanged. For PAAS, 20000 becomes 0
            // (success) and 40035 becomes -2147483531, so both reuse the SDK handling; any other
            // PAAS code is shown with the generic failure text. Other device types leave the
            // loading state unchanged.
            switch (deviceManager.getDeviceType()) {
                case SDK_TYPE:
                    onUserPasswordResult(integer);
                    break;
                case PAAS_TYPE:

                    view.stopLoading();
                    if (integer == 20000) {       //OK
                        onUserPasswordResult(0);
                    } else if (integer == 40035) {
                        onUserPasswordResult(-2147483531);
                    } else {
                        view.showResult(integer, context.getResources().getString(R.string.common_pwd_mofify_failed));
                    }

                    break;
                default:
                    break;
            }
        }
    };

    private void registerNewPassword() {
        // 重新登记设备的 P2P 登录信息并通知密码修改成功
        List<Device> list = new ArrayList<>();
        list.add(device);
        P2PLoginManager.getInstance().addDevices(DeviceHelper.buildLoginParams(list));

        // Listeners for the "modifyDevicePasswordSuccess" message are notified; the trailing
        // braces make an anonymous subclass of EventMessage.
        EventBus.getDefault().post(new EventMessage("modifyDevicePasswordSuccess") {
        });
    }

    @Override
    public void onUserPasswordResult(int errCode) {
        view.stopLoading();
        if (errCode == 0) {
            // On success the new password (view.getNewPassword()) is stored twice: AES-encrypted with the
            // account key in the device record, and through encryptPassword keyed by serial number
            // in the device cache.
            device.setPassWord(Easy4IpComponentApi.instance().AesEncrypt256(
                    ProviderFactory.getAccountProvider().getCryptKey(), view.getNewPassword()));
            String password = CryptoUtils.encryptPassword(view.getNewPassword(),
                    device.getSN());
            //在本地缓存设备密码
            ProviderFactory.getDeviceCacheManager().saveDevicePassword(
                    device.getSN(), password);
            registerNewPassword();
            view.showMessage(context.getResources().getString(
                    R.string.common_pwd_modify_success));
            view.close();
        } else if (errCode == -2147483623) {
            view.showResult(errCode, ErrorCodes.getErrorMessage(errCode,
                    context));

        } else if (errCode == -2147483544
                || errCode == -2147483548
                || errCode == -2147483498
                || errCode == -2147483531
                || errCode == 217
                || errCode == 201
                || errCode == 202
                || errCode == 205
        ) {
            view.showResult(errCode, "");
        } else {
            view.showResult(-1, context.getResources().getString(R.string.common_pwd_mofify_failed));
        }
    }

    @Override
    public void onCryptKeyResult(int msgId, String cryptKey, String deviceSN) {
        view.stopLoading();
        if (msgId == 20000) {        //OK
            // An empty key from a successful reply is not cached, but the success message and
            // close still happen.
            if (!TextUtils.isEmpty(cryptKey)) {
                ProviderFactory.getDeviceCacheManager().saveCloudPassword(
                        deviceSN, cryptKey);
            }

            view.showMessage(context.getResources().getString(
                    R.string.common_pwd_modify_success));
            view.close();
        } else if (msgId == CryptKeyTask.ERROR_NO_PACKAGE) { //未配置云存储密钥信息
            view.showResult(msgId, context.getResources().getString(
                    R.string.device_settings_no_cloud_storage));
        } else if (msgId == CryptKeyTask.ERROR_CRYPT_KEY) {//40002	旧云存储密钥错误
            view.showResult(msgId, context
                    .getResources()
                    .getString(R.string.device_settings_cloud_oldpwd_error));
        } else {
            view.showResult(-1, context.getResources().getString(R.string.common_pwd_mofify_failed));
        }
    }

    @Override
    public void onShareDialogConfirm(AlertDialogBuilder dialog, int which) {
        // The old and new passwords are read from the view only after the user confirms, and the
        // returned subscription is registered through addSubscription.
        view.showLoadingMessage(context.getResources().getString(
                R.string.common_msg_save_cfg));

        addSubscription(deviceManager.modifyPassword(device, view.getOldPassword(), view.getNewPassword(), modifyPwdSubscriber));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();

        // The left title button opens an exit-confirmation dialog rather than closing directly;
        // context must be a ModifyDevPwdActivity for the cast to succeed.
        if (id == R.id.title_left) {
            DeviceSettingExitDialog dialog = new DeviceSettingExitDialog();
            dialog.show(((ModifyDevPwdActivity) context).getFragmentManager(), "");
        } else if (id == R.id.title_right) {
            // The confirmation dialog appears only when validatePasswords passes.
            if (validatePasswords()) {
                this.view.showSaveConfirm(context.getString(R.string.common_msg_sure_save));
            }

        }
    }


}
