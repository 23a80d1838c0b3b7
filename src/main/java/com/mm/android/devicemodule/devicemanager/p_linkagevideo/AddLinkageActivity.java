/*
 * Hosts the add-or-edit linkage screen. On first creation it builds an AddLinkageFragment from the
 * intent's AP, linkage list and index extras, and it finishes at once when there are no extras. It
 * keeps a reference to that fragment so activity results can be passed on.
 */
package com.mm.android.devicemodule.devicemanager.p_linkagevideo;


import com.mm.android.devicemodule.R;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;

import java.util.ArrayList;

public class AddLinkageActivity extends BaseFragmentActivity {
    private AddLinkageFragment addLinkageFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (addLinkageFragment != null) {
            addLinkageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                finish();
            } else {
                addLinkageFragment = AddLinkageFragment.newInstance((DHAp) extras.getSerializable("DHAP_INFO"), (ArrayList<LinkageInfo>) extras.getSerializable("result_object_list"), extras.getInt("result_objcet_index"));
                getSupportFragmentManager().beginTransaction().replace(R.id.comment, addLinkageFragment).commitAllowingStateLoss();
            }
        } else if (getSupportFragmentManager().findFragmentById(R.id.comment) instanceof AddLinkageFragment) {
            // After recreation the restored fragment is looked up again so results still reach it.
            addLinkageFragment = (AddLinkageFragment) getSupportFragmentManager().findFragmentById(R.id.comment);
        }
    }
}
