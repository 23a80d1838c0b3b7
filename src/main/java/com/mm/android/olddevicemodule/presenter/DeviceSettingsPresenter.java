/*
 * Turns clicks on the device settings screen into navigation. A click can close the screen, start
 * the cover, rename or channel-list screens with request codes 200 to 202, show the device code
 * pop-up, or open ModifyDevPwdActivity with the serial number. Clicks on controls outside a listed
 * few are acted on only while DeviceHelper reports the device as available.
 */
package com.mm.android.olddevicemodule.presenter;


import com.mm.android.olddevicemodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.base.BasePresenter;
import com.mm.android.olddevicemodule.share.OldDeviceConstant;
import com.mm.android.olddevicemodule.share.helper.DeviceHelper;
import com.mm.android.olddevicemodule.share.views.title.OnLeftClickListener;
import com.mm.android.olddevicemodule.share.views.popwindow.PopWindowHelper;
import com.mm.android.olddevicemodule.view.ModifyDevPwdActivity;
import com.mm.android.olddevicemodule.view.callback.RefreshView;

/**
 * 设备设置 Presenter 层
 */

public class DeviceSettingsPresenter extends BasePresenter implements
        OnLeftClickListener {
    private FragmentActivity activity;
    private RefreshView view;
    private int selectedIndex;

    private Device device;

    public DeviceSettingsPresenter(FragmentActivity activity,
                                   RefreshView deviceSettingsView, Device device) {
        this.activity = activity;
        view = deviceSettingsView;
        this.device = device;
    }

    /**
     * The target activity is started from the hosting FragmentActivity, so the extras bundle is
     * the only data it receives from here.
     */
    private void startActivityWithExtras(Class cls, Bundle extras) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    public void showDevCodePop(int resultCode) {
        // With a null device no pop-up is shown.
        if (device != null) {
            new PopWindowHelper().show(activity,
                    OldDeviceConstant.PopWindowType.DevCodePop, device);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        // The title, cover, device-name, delete and serial-code-image controls pass this gate even
        // when the device is unavailable. The channel-name and password controls need
        // DeviceHelper.isDeviceAvailable to be true; otherwise the click does nothing.
        if (DeviceHelper.isDeviceAvailable(device) || viewId == R.id.title_left
                || viewId == R.id.device_settings_info_cover
                || viewId == R.id.device_settings_info_device_name
                || viewId == R.id.device_settings_delete_dev
                || viewId == R.id.device_settings_info_serial_sn_img
                ) {
            if (viewId == R.id.title_left) {
                this.view.close();
            } else if (viewId == R.id.device_settings_info_cover) {
                DeviceHelper.startCoverSetting(activity, device.getSN(), 200);
            } else if (viewId == R.id.device_settings_info_device_name) {
                //设备重命名
                DeviceHelper.startModifyDevName(activity, device.getSN(), device.getDeviceName(), 201);
            } else if (viewId == R.id.device_settings_info_channel_name) {
                DeviceHelper.startChannelList(activity, device.getSN(), 202);
            } else if (viewId == R.id.device_settings_info_serial_sn_img) {
                showDevCodePop(204);
            } else if (viewId == R.id.device_settings_info_modify_psw) {
                Bundle bundle = new Bundle();
                String deviceSN = device.getSN();
                // ModifyDevPwdActivity receives the serial number under the key "devSN".
                bundle.putString("devSN", deviceSN);
                startActivityWithExtras(ModifyDevPwdActivity.class, bundle);
            }
        }
    }
}
