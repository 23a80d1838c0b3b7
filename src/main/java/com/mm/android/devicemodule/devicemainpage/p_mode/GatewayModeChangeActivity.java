/*
 * Hosts the gateway mode screen. start puts the device into the intent extras under DEVICE_INFO.
 * onCreate sets up a title with a back icon and places a GatewayModeFragment in the content
 * container. The fragment is added only when savedInstanceState is null, so a recreated activity
 * does not stack a second copy over the one the fragment manager restores.
 */
package com.mm.android.devicemodule.devicemainpage.p_mode;


import com.mm.android.devicemodule.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class GatewayModeChangeActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {

    public static void start(Activity activity, DHDevice dhDevice) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_INFO", dhDevice);
        Intent intent = new Intent(activity, GatewayModeChangeActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onTitleClick(int id) {
        // Only title id 0 is handled, and it closes the screen. Other ids do nothing.
        if (id == 0) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode_change);
        CommonTitle commonTitle = findViewById(R.id.common_title);
        commonTitle.init(R.drawable.mobile_common_title_back, 0,
                R.string.mobile_common_mode_change);
        commonTitle.setOnTitleClickListener(this);
        if (savedInstanceState == null) {
            GatewayModeFragment fragment
                    = new GatewayModeFragment<>();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, fragment).commit();
        }
    }
}
