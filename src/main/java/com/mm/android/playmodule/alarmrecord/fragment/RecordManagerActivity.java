/*
 * Hosts RecordListFragment in the content area and reaches it through a routing path. Activity
 * results are passed to that fragment. The hardware back key is sent to whichever query fragment
 * is visible, found by tag, before the default handling runs.
 */
package com.mm.android.playmodule.alarmrecord.fragment;


import com.mm.android.playmodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.utils.Logger2;
@Route(path = "/playModule/activity/RecordManagerActivity")
public class RecordManagerActivity extends BaseFragmentActivity {
    /**
     * Set only when onCreate adds the fragment itself; after a recreation it stays null, so the
     * forwarding in onActivityResult is skipped.
     */
    private RecordListFragment recordFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.recordFragment != null) {
            this.recordFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_module_activity_records_manage);
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // here would create a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction fTrans = getSupportFragmentManager().beginTransaction();
            this.recordFragment = new RecordListFragment();
            // The intent extras become the list fragment's arguments, unchanged.
            this.recordFragment.setArguments(getIntent().getExtras());
            fTrans.add(R.id.content_fragment, this.recordFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key goes to the visible record query fragment first
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        // 4 is KeyEvent.KEYCODE_BACK. The cloud fragment is checked before the device fragment,
        // and the first visible one consumes the press.
        Fragment queryCloudRecord = getSupportFragmentManager().findFragmentByTag(CloudRecordQueryFragment.CLOUD_TAG);
        if (queryCloudRecord != null && queryCloudRecord.isAdded() && queryCloudRecord.isVisible()) {
            Logger2.d("RecordManagerActivity", "onKeyDown = " + queryCloudRecord.getClass().getSimpleName());
            ((BaseFragment) queryCloudRecord).onBackPressed();
            return true;
        }
        Fragment queryDeviceRecord = getSupportFragmentManager().findFragmentByTag(DeviceRecordQueryFragment.DEVICE_TAG);
        if (queryDeviceRecord == null || !queryDeviceRecord.isAdded() || !queryDeviceRecord.isVisible()) {
            // When neither query fragment is visible, the default key handling runs.
            return super.onKeyDown(keyCode, event);
        }
        Logger2.d("RecordManagerActivity", "onKeyDown = " + queryDeviceRecord.getClass().getSimpleName());
        ((BaseFragment) queryDeviceRecord).onBackPressed();
        return true;
    }
}
