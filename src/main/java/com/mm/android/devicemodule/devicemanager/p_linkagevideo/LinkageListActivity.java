/*
 * Hosts the linkage list for one AP, passing the device and AP ids from the launching intent into
 * a new LinkageListFragment; on recreation the fragment manager restores that fragment, so none is
 * added again.
 */
package com.mm.android.devicemodule.devicemanager.p_linkagevideo;


import com.mm.android.devicemodule.R;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class LinkageListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            LinkageListFragment linkageListFragment = LinkageListFragment.newInstance(extras.getString("device_id"), extras.getString("ap_id"));
            getSupportFragmentManager().beginTransaction().replace(R.id.comment, linkageListFragment).commitAllowingStateLoss();
        }
    }
}
