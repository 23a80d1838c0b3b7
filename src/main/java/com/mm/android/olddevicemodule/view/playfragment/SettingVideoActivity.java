/*
 * Hosts a play fragment in R.id.fragment for a video settings screen. When the intent carries
 * "isRemindRegionPlay" and "devSN", a MotionDetectFragment is built for one channel of that
 * device; onNewIntent repeats this with the new intent. The back key goes to the fragment first.
 * Teardown releases player resources only when no dialog tags are registered.
 */
package com.mm.android.olddevicemodule.view.playfragment;


import com.mm.android.olddevicemodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.utils.DialogRegistry;
import com.mm.android.playmodule.playback.MediaPlayBaseFragment;

import java.util.List;

/**
 * 设置视频播放界面
 */
public class SettingVideoActivity extends BaseFragmentActivity {
    /**
     * Set when the fragment is built or restored; it stays null when the intent lacks the needed
     * extras, and the back and result handlers check for that.
     */
    private MediaPlayBaseFragment playFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_setting);
        // Skipped on recreation: the fragment manager restores the fragment, and playFragment is
        // taken from there.
        if (savedInstanceState == null) {
            registerLocalReceiver();
        } else if (getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof MediaPlayBaseFragment) {
            playFragment = (MediaPlayBaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 203 is forwarded only when the current play fragment is a
        // MotionDetectFragment.
        if (requestCode == 203){
            // Other request codes, or other fragment types, are left to the superclass handling
            // only.
            if (playFragment != null && playFragment instanceof MotionDetectFragment) {
                playFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void registerLocalReceiver() {
        // Only the presence of the key matters; its value is never read.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("isRemindRegionPlay")) {
            //加载提醒区域播放界面
            unregisterLocalReceiver();
        }
    }

    private void unregisterLocalReceiver() {
        // Without "devSN", or with an unknown device, nothing is placed and playFragment keeps its
        // old value.
        if (getIntent().hasExtra("devSN")) {
            String deviceSn = getIntent().getStringExtra("devSN");
            Device device = DeviceDbManager.getInstance().getDevice(deviceSn);
            if (device == null) {
                return;
            }
            int channelNum;
            if (getIntent().hasExtra("channelNum")) {
                // An explicit channel wins; otherwise the first stored channel's number is used,
                // or 0 when the device has no channels.
                channelNum = getIntent().getIntExtra("channelNum", 0);
            } else {
                //使用第一个channel
                List<Channel> channels = ChannelManager.getInstance().getChannels(deviceSn);
                channelNum = channels.size() > 0 ? channels.get(0).getNum() : 0;
            }

            // Shared devices get type 1 and others get 4, so an unshared device "ABC" on channel 2
            // yields "ABC$4$2".
            int channelType = (device != null  && device.getIsShared() == 1) ? 1 : 4;
            String uuid = device.getSN()+ "$" + channelType + "$" + channelNum;

            MediaPlayBaseFragment fragment = new MotionDetectFragment();
            Bundle bundle = new Bundle();
            bundle.putString("channel_uuid",uuid);
            fragment.setArguments(bundle);
            playFragment = fragment;
            // Allowing state loss lets onNewIntent replace the fragment even after state was
            // saved, at the risk of the change not being restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resources are released only when the tag list exists and is empty.
        if (DialogRegistry.getTags() != null && DialogRegistry.getTags().size() == 0){
            // 释放播放资源
            LCVideoView.releaseResources();
        }
        if (DialogRegistry.getDialogs() != null){
            DialogRegistry.dismissAllDialogs();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The fragment can consume back by returning true; otherwise the activity
                // finishes, and back always reports handled.
                if (playFragment == null || !playFragment.onBackPressed()) {
                    finish();
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (DialogRegistry.getDialogs() != null){
            DialogRegistry.dismissAllDialogs();
        }
        // The intent is replaced before registerLocalReceiver so that it reads the new extras and
        // swaps in a fresh fragment.
        setIntent(intent);
        registerLocalReceiver();

        super.onNewIntent(intent);
    }
}
