/*
 * Hosts ApKeyListFragment in the shared single-fragment layout. The fragment is added only when
 * savedInstanceState is null, because on recreation the fragment manager restores the fragment
 * already placed in R.id.comment.
 */
package com.mm.android.devicemodule.devicemanager.p_apdoorlock;


import com.mm.android.devicemodule.R;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class ApKeyListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);

        if (savedInstanceState == null) {
            ApKeyListFragment fragment = new ApKeyListFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.comment, fragment)
                    .commit();
        }
    }

}
