/*
 * Routed screen that hosts DeviceEncryptionFragment in the shared encryption container, passing
 * the intent's extras as its arguments.
 */
package com.mm.android.olddevicemodule.view.encryption;


import com.mm.android.olddevicemodule.R;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
@Route(path = "/OldDeviceModule/activity/VideoEncryptionActivity")
public class VideoEncryptionActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_old_device_encryption);
        // Added only on first creation, because after recreation the FragmentManager restores the
        // existing fragment and adding again would stack a second copy.
        if (savedInstanceState == null) {
            DeviceEncryptionFragment videoEncryptionFragment = new DeviceEncryptionFragment();
            videoEncryptionFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.comment, videoEncryptionFragment).commit();
        }
    }
}
