/*
 * Hosts ApUnlockRecordFragment, created with an inferred type argument, in the shared layout. It
 * is added only on first creation and gets no arguments from this activity's intent.
 */
package com.mm.android.devicemodule.devicemanager.p_apdoorlock;


import com.mm.android.devicemodule.R;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class ApUnLockRecordActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);

        if (savedInstanceState == null) {
            ApUnlockRecordFragment fragment = new ApUnlockRecordFragment<>();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.comment, fragment)
                    .commit();
        }
    }

}
