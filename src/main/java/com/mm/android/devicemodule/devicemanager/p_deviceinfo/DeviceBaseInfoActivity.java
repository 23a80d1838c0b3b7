/*
 * Hosts a DeviceBaseInfoFragment in the R.id.comment container, giving it this activity's intent
 * extras as arguments. Activity results are forwarded to whatever fragment sits in that container.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;


import com.mm.android.devicemodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class DeviceBaseInfoActivity extends BaseFragmentActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive at the activity, so they are passed on explicitly; nothing happens if the
        // container is empty.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.comment);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_frame_layout);
        // After recreation the fragment manager restores the fragment itself, so adding one here
        // again would create a duplicate.
        if (savedInstanceState == null) {
            DeviceBaseInfoFragment mailDeviceBaseInfoFragment = new DeviceBaseInfoFragment<>();
            mailDeviceBaseInfoFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.comment, mailDeviceBaseInfoFragment).commit();
        }
    }
}
