package com.mm.android.devicemodule.devicemainpage.p_detail;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.devicemodule.devicemainpage.p_detail.full.FullDetailFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * Host screen of the device detail page. The device comes under "DEVICE_INFO", the key the list's
 * "detail" entries put it under, and is handed to the detail fragment as its argument.
 */
@Route(path = "/DHDeviceModule/activity/DeviceDetailActivity")
public class DeviceDetailActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            DHDevice device = getIntent() != null ? (DHDevice) getIntent().getSerializableExtra("DEVICE_INFO") : null;
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, FullDetailFragment.newInstance(device))
                    .commit();
        }
    }
}
