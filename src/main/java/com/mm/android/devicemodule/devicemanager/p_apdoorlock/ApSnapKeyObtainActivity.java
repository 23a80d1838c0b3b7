/*
 * Opens ApSnapKeyVerifyFragment, built through newInstance from three intent extras: the account,
 * the device id and the AP id. The extras are read only on first creation; after recreation the
 * fragment manager restores the fragment already placed in R.id.comment. A missing extra reaches
 * newInstance as null.
 */
package com.mm.android.devicemodule.devicemanager.p_apdoorlock;


import com.mm.android.devicemodule.R;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class ApSnapKeyObtainActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);

        if (savedInstanceState == null) {
            String account = getIntent().getStringExtra("SNAP_KEYS_OBTAIN_ACCOUNT");
            String deviceId = getIntent().getStringExtra("device_id");
            String apid = getIntent().getStringExtra("ap_id");
            ApSnapKeyVerifyFragment fragment = ApSnapKeyVerifyFragment.newInstance(account, deviceId, apid);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.comment, fragment)
                    .commit();
        }
    }

}
