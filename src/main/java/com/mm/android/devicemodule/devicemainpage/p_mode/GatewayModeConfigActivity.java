/*
 * Hosts a single GatewayModeConfigFragment. start puts the device under DEVICE_INFO and the
 * deviceAddress argument under key_scene_mode in the intent extras. Back presses go to the
 * fragment first and reach the default handling only when the fragment returns false.
 */
package com.mm.android.devicemodule.devicemainpage.p_mode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseSingleFragmentActivity2;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class GatewayModeConfigActivity extends BaseSingleFragmentActivity2 {

    public static void start(Activity activity, String deviceAddress, DHDevice dhDevice) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_INFO", dhDevice);
        bundle.putString("key_scene_mode", deviceAddress);
        Intent intent = new Intent(activity, GatewayModeConfigActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * createFragment delegates here, so a subclass can override this to supply a different
     * fragment.
     */
    protected GatewayModeConfigFragment registerLocalReceiver() {
        return new GatewayModeConfigFragment<>();
    }

    @Override
    protected BaseFragment createFragment() {
        return registerLocalReceiver();
    }

    @Override
    public void onBackPressed() {
        if (!((GatewayModeConfigFragment) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
