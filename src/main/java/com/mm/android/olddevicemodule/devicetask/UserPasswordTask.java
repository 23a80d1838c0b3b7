/*
 * Changes the password of the device's user account over a logged-in P2P session and, when that
 * succeeds, stores the new password encrypted in the cloud. doLogin sends the user name with the
 * old and the new password as operation 6 and returns 0 or the SDK's last error. notifyResult
 * first informs the listener. Then, on code 0, it encrypts the new password with the account key
 * and hands the resulting JSON to the device rename request.
 */
package com.mm.android.olddevicemodule.devicetask;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.USER_INFO_NEW;
import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.base.P2pLoginTask;
import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;
import com.mm.android.olddevicemodule.share.helper.FormatUtils;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;

import org.json.JSONObject;

public class UserPasswordTask extends P2pLoginTask {

    private UserPasswordListener listener;
    private String password;
    private String newPassword;

    public UserPasswordTask(Device device, String password, String newPassword, UserPasswordListener listener) {
        super();
        this.device = device;
        this.password = password;
        this.newPassword = newPassword;
        this.listener = listener;
    }

    @Override
    protected Integer doLogin(LoginResult2 loginResult2, String... params) {

        USER_INFO_NEW userOld = new USER_INFO_NEW();
        USER_INFO_NEW userNew = new USER_INFO_NEW();
        // Both passwords and the user name go to the SDK as UTF-8 char arrays; userNew carries
        // only the password.
        char[] pwd = FormatUtils.toCharArray(password, "UTF-8");
        char[] imodifyNew = FormatUtils.toCharArray(newPassword, "UTF-8");
        userOld.name = FormatUtils.toCharArray(device.getUserName(), "UTF-8");
        userOld.passWord = pwd;
        userNew.passWord = imodifyNew;

        Integer result;

        boolean success = INetSDK.OperateUserInfoNew(loginResult2.handle, 6, userNew, userOld, 5000);

        if (!success) {
            // Read right after the failed call so that the code belongs to this operation.
            int err = INetSDK.GetLastError();
            result = err;
        } else {
            result = 0;
        }

        return result;
    }

    protected void notifyResult(Integer code) {
        if (listener != null) {
            listener.onUserPasswordResult(code);
        }

        // Runs on the main thread after the listener. The JSON built from the encrypted password
        // travels as the name argument of ModifyDeviceInfo. The listener passed is null, which
        // DeviceNameTask tolerates, so the outcome of this cloud update is not reported anywhere.
        if ((int) code == 0) {
            JSONObject j_devPwd = DeviceJsonUtility.devPwdToJson(Easy4IpComponentApi.instance().AesEncrypt(ProviderFactory.getAccountProvider().getEncryptKey(), newPassword));
            TaskDispatcher.getInstance().modifyDeviceName(device.getSN(), null, j_devPwd.toString());
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((Integer) o);
    }

    public interface UserPasswordListener {
        void onUserPasswordResult(int code);

    }
}
