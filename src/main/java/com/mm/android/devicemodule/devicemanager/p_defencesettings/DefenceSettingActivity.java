/*
 * Hosts the arming settings for one channel inside a plain frame layout. On first creation it
 * reads the device and channel ids from the intent and looks the channel up in the device cache.
 * For non-PaaS devices it hands off to the custom provider's settings screen with request code
 * 215; otherwise it embeds `DefenceSettingFragment` with the same extras. Results are forwarded to
 * the embedded fragment, and any result for 215 closes this host.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHChannel;

/**
 * 类说明：布防设置
 */
public class DefenceSettingActivity extends BaseFragmentActivity {
    /**
     * Set only on the PaaS path of `onCreate`; it stays null when the custom provider screen is
     * used.
     */
    DefenceSettingFragment settingFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (settingFragment != null) {
            settingFragment.onActivityResult(requestCode, resultCode, data);
        }
        // 215 is the code passed to the custom provider, so returning from that screen closes this
        // now-empty host whatever the result code.
        if (215 == requestCode) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_frame_layout);
        // The fragment is added only on a fresh start; on recreation the fragment manager restores
        // it instead.
        if (savedInstanceState == null && getIntent() != null && getIntent().getExtras() != null) {
            String devSN = getIntent().getStringExtra("device_id");
            String chnSn = getIntent().getStringExtra("channel_id");
            // Missing ids or an unknown channel or device leave the frame empty and the activity
            // open.
            if (TextUtils.isEmpty(devSN) || TextUtils.isEmpty(chnSn))
                return;
            DHChannel channel = ProviderFactory.getDeviceCacheManager().getChannel(devSN, chnSn);
            if (channel == null || channel.getDhDevice() == null) {
                return;
            }

            if (channel.getDhDevice().isNonPaasDevice()) {
                Bundle bundle = new Bundle();
                bundle.putString("device_id", devSN);
                bundle.putString("channel_id", chnSn);

                ProviderFactory.getDHDeviceCustomProvider().startDefenceSettingActivity(this, 215, bundle);
            } else {
                settingFragment = new DefenceSettingFragment<>();
                // The fragment gets the full intent extras, including the device and channel ids.
                settingFragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().replace(R.id.comment, settingFragment).commit();
            }
        }
    }
}
