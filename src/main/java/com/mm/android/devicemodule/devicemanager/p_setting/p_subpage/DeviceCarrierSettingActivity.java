/*
 * Single-fragment screen that shows a CarrierSettingFragment for a device, with back presses
 * offered to that fragment first.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseSingleFragmentActivity2;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class DeviceCarrierSettingActivity extends BaseSingleFragmentActivity2 {

    /**
     * Starts this screen with the device serialized under "DHDEVICE_INFO".
     */
    public static void start(Activity activity, DHDevice device) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", device);
        Intent intent = new Intent(activity, DeviceCarrierSettingActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    protected CarrierSettingFragment registerLocalReceiver() {
        return new CarrierSettingFragment();
    }

    /**
     * The base activity hosts whatever this returns, here a new CarrierSettingFragment from
     * registerLocalReceiver.
     */
    @Override
    protected BaseFragment createFragment() {
        return registerLocalReceiver();
    }

    /**
     * The activity closes only when the hosted fragment, cast to CarrierSettingFragment, does not
     * consume the press.
     */
    public void onBackPressed() {
        if (!((CarrierSettingFragment) this.fragment).onBackPressed()) {
            super.onBackPressed();
        }

    }
}
