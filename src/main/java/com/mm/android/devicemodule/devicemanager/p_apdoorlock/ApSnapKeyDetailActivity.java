/*
 * Hosts ApSnapKeyDetailFragment in the shared layout, adding it only on first creation. Unlike the
 * other hosts here, it passes the activity's intent extras to the fragment as its arguments.
 */
package com.mm.android.devicemodule.devicemanager.p_apdoorlock;


import com.mm.android.devicemodule.R;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class ApSnapKeyDetailActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);

        if (savedInstanceState == null) {
            ApSnapKeyDetailFragment fragment = new ApSnapKeyDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.comment, fragment)
                    .commit();
        }
    }
}
