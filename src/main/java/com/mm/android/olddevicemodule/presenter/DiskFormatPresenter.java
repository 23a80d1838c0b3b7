/*
 * Formats a device's disk after the user re-enters the device password, and reports progress and
 * results through the view. A title save action compares the typed value with the stored password,
 * decrypted with the account key, and then queries device info. onDeviceInfo starts the format
 * through TaskDispatcher, and onDiskFormatResult reports the outcome.
 */
package com.mm.android.olddevicemodule.presenter;


import com.mm.android.olddevicemodule.R;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.company.NetSDK.NET_DEV_DISKSTATE;
import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.util.ErrorCodes;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.olddevicemodule.devicetask.DeviceInfoTask;
import com.mm.android.olddevicemodule.devicetask.DiskFormatTask;
import com.mm.android.olddevicemodule.devicetask.TaskDispatcher;
import com.mm.android.olddevicemodule.entity.ChannelSwitch;
import com.mm.android.olddevicemodule.share.helper.DeviceHelper;
import com.mm.android.olddevicemodule.view.callback.LoginView;
import com.mm.easy4IpApi.Easy4IpComponentApi;

public class DiskFormatPresenter implements CommonTitle.TitleClickListener, DiskFormatTask.DiskFormatListener, DeviceInfoTask.DeviceInfoListener {

    private LoginView view;
    private Context context;

    private Device device;
    private NET_DEV_DISKSTATE diskState;

    /**
     * The bundle must carry a Device under "device" and the disk state under "devDiskState"; the
     * device name is shown straight away.
     */
    public DiskFormatPresenter(Context context, LoginView view, Bundle bundle) {
        this.view = view;
        this.context = context;
        device = (Device) bundle.getSerializable("device");
        diskState = (NET_DEV_DISKSTATE) bundle.getSerializable("devDiskState");
        view.setName(device.getDeviceName());
    }

    /**
     * On success the activity result is set to RESULT_OK, which the launching screen receives, and
     * the success text is shown.
     */
    private void onFormatSuccess() {
        view.setToken(context.getString(R.string.device_settings_device_format_success));
        ((Activity) context).setResult(Activity.RESULT_OK);
        view.connect();
    }

    @Override
    public void onDiskFormatResult(int errCode) {
        view.disconnect();
        if (errCode == 0) {
            onFormatSuccess();
        } else {
            // Codes that DeviceHelper marks as retryable get their specific ErrorCodes message;
            // every other failure gets the generic format-error text.
            if (DeviceHelper.isRetryableCode(errCode)) {
                view.setToken(ErrorCodes.getErrorMessage(errCode, context));
            } else {
                view.setToken(context.getString(R.string.device_settings_device_format_error));
            }
        }
    }

    @Override
    public void onDeviceInfo(ChannelSwitch channelSwitch) {
        // Only a reply for channel 0 counts. Enabled starts the format, disabled shows the
        // no-permission message, and a reply for any other channel is treated as a format error.
        if (channelSwitch.channel == 0) {
            if (channelSwitch.enabled) {
                TaskDispatcher.getInstance().formatDisk(device, diskState,
                        this);
            } else {
                view.disconnect();
                view.setToken(context.getString(R.string.common_msg_no_permission));
            }
        } else {
            view.disconnect();
            view.setToken(context.getString(R.string.device_settings_device_format_error));
        }
    }

    @Override
    public void onTitleAction(int msgId) {
        switch (msgId) {
            case 0:
                view.connect();
                break;
            case 2:
                // A mismatch shows the password error and sends nothing to the device. A match
                // clears the field and queries "MHardisk"/"AuthStoreCfg" before any formatting.
                if (device != null) {
                    String pwd = Easy4IpComponentApi.instance().AesDecrypt256(
                            ProviderFactory.getAccountProvider().getCryptKey(),
                            device.getPassWord());
                    if (pwd.equals(view.getAddress())) {
                        view.setHost("");
                        TaskDispatcher.getInstance().queryDeviceInfo(device, "MHardisk", "AuthStoreCfg", this);
                    } else {
                        view.setToken(context.getResources().getString(
                                R.string.add_devices_smartconfig_pwd_error));
                    }
                }
                break;
            default:
                break;
        }
    }
}
