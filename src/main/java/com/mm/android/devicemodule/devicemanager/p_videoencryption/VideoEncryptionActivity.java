/*
 * The routed entry activity for video encryption settings. On first creation it puts a
 * VideoEncryptionFragment into the frame container, with all the intent extras as its arguments.
 * After recreation it keeps the fragment that the fragment manager restores.
 */
package com.mm.android.devicemodule.devicemanager.p_videoencryption;


import com.mm.android.devicemodule.R;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

@Route(path = "/DHDeviceModule/activity/VideoEncryptionActivity")
public class VideoEncryptionActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_frame_layout);
        if (savedInstanceState == null)
            initializeContent();
    }

    private void initializeContent() {
        VideoEncryptionFragment fragment = new VideoEncryptionFragment();
        fragment.setArguments(getIntent().getExtras());
        // replace adds no back stack entry, so this screen does not add a step to the fragment
        // back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.comment, fragment).commit();
    }
}
