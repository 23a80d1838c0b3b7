/*
 * Hosts one setting fragment chosen from Intent extras and passes back presses and one activity
 * result on to it. showSettingFragment reads two boolean flags, builds the matching fragment from
 * the same Intent's extras and places it in R.id.preview_setting_fragment. currentFragment links
 * all of this: it is set on first creation or on a new Intent, recovered from the fragment manager
 * after recreation, and consulted by onKeyDown and onActivityResult.
 */
package com.mm.android.playmodule.previewsetting;


import com.mm.android.playmodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorreno.videoview.LCVideoView;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.utils.DialogRegistry;
import com.mm.android.playmodule.playback.MediaPlayBaseFragment;
import com.mm.android.playmodule.previewsetting.linkage.LinkageVideoFragment;
import com.mm.android.playmodule.previewsetting.fragment.MotionAreaSettingFragment;

@Route(path = "/playModule/activity/PreviewSettingActivity")
public class PreviewSettingActivity extends BaseFragmentActivity {

    private MediaPlayBaseFragment currentFragment;

    private void showSettingFragment() {
        if (getIntent() != null) {
            // The linkage flag is checked first, so it wins when both flags are set. If neither is
            // set, currentFragment keeps its earlier value, so on a first launch no fragment is
            // added.
            if (getIntent().getBooleanExtra("IS_LINKAGE_VIDEO_SETTINT", false)) {
                currentFragment = createLinkageFragment();
            } else if (getIntent().getBooleanExtra("IS_REMIND_REGION", false)) {
                currentFragment = createRegionFragment();
            }


            if (null != currentFragment) {
                // commitAllowingStateLoss lets the replace go through even after the activity
                // state has been saved, which can happen when this runs from onNewIntent.
                getSupportFragmentManager().beginTransaction().
                        replace(R.id.preview_setting_fragment, currentFragment).commitAllowingStateLoss();
            }
        }
    }

    private MediaPlayBaseFragment createLinkageFragment() {
        return LinkageVideoFragment.newInstance(
                getIntent().getStringExtra("device_id"),
                getIntent().getStringExtra("channel_id"),
                (LinkageInfo)getIntent().getSerializableExtra("linkage_info"),
                getIntent().getStringExtra("ap_parent_id"),
                getIntent().getStringExtra("ap_id"));
    }

    private MediaPlayBaseFragment createRegionFragment() {
        return MotionAreaSettingFragment.newInstance(
                getIntent().getStringExtra("device_id"),
                getIntent().getStringExtra("channel_id"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 10086 are forwarded to the fragment; any other code stops
        // at the base class.
        if(requestCode == 10086 && currentFragment != null){
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_setting);
        // After recreation the fragment manager restores the fragment itself, so here it is only
        // looked up to set currentFragment again.
        if (savedInstanceState == null) {
            showSettingFragment();
        } else if (getSupportFragmentManager().findFragmentById(R.id.preview_setting_fragment) instanceof MediaPlayBaseFragment) {
            currentFragment = (MediaPlayBaseFragment) getSupportFragmentManager().findFragmentById(R.id.preview_setting_fragment);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Player resources are released only when DialogRegistry returns a non-null tag collection
        // that is empty.
        if (null != DialogRegistry.getTags() && DialogRegistry.getTags().size() == 0) {
            LCVideoView.releaseResources();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed. The fragment gets the first chance, and the activity
            // finishes when there is no fragment or the fragment declines.
            if (null == currentFragment || (!currentFragment.onBackPressed())) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // setIntent must come first, because showSettingFragment and both create methods read
        // getIntent().
        this.setIntent(intent);
        showSettingFragment();
        super.onNewIntent(intent);
    }

}
