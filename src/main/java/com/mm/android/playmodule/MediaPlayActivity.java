/*
 * Hosts one playback fragment in the R.id.comment container and picks it from boolean flags in the
 * launching intent: live preview, recorded playback, local file or alarm message. Each create
 * method checks for the extra it needs, chooses a corridor or standard fragment through
 * MediaPlayFuncSupportUtils, and copies the needed extras into the fragment's arguments.
 * initFragment runs on a first launch and again from onNewIntent after setIntent, so the create
 * methods read the current intent. The held playFragment receives back presses and selected
 * activity results, and onDestroy releases player resources and open dialogs.
 */
package com.mm.android.playmodule;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorreno.videoview.LCVideoView;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.utils.DialogRegistry;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.playmodule.corridor.CorridorAlarmPlaybackFragment;
import com.mm.android.playmodule.corridor.CorridorLivePreviewFragment;
import com.mm.android.playmodule.corridor.CloudRecordPlaybackFragment;
import com.mm.android.playmodule.corridor.DevicePlaybackFragment;
import com.mm.android.playmodule.corridor.LocalFilePlaybackFragment;
import com.mm.android.playmodule.playback.MediaLivePreviewFragment;
import com.mm.android.playmodule.playback.MediaPlayBaseFragment;
import com.mm.android.playmodule.playback.PublicCloudFragment;
import com.mm.android.playmodule.playback.PlaybackPlayerFragment;
import com.mm.android.playmodule.playback.FilePlaybackFragment;
import com.mm.android.playmodule.playback.MediaAlarmMessagePlaybackFragment;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;

@Route(path = "/playModule/activity/MediaPlayActivity")
public class MediaPlayActivity extends BaseFragmentActivity {

    /**
     * Set by initFragment. When the activity is recreated from saved state, the fragment
     * manager restores the fragment and onCreate takes it from there.
     */
    private MediaPlayBaseFragment playFragment;

    private void initFragment() {
        if (null == getIntent())
            return ;
        // Flags are tested in this order and the first true one wins; for example, with both
        // IS_VIDEO_ONLINE and IS_MESSAGE_PLAY_BACK set, a live preview is built. If no flag is
        // set, or the chosen create method returns null, playFragment keeps the value it already
        // held.
        if (getIntent().getBooleanExtra("IS_VIDEO_ONLINE",false)) {
            playFragment = createOnlineVideoFragment();
        } else if (getIntent().getBooleanExtra("IS_RECORD_PLAY_BACK",false)){
            playFragment = createRecordPlayBackFragment();
        } else if (getIntent().getBooleanExtra("IS_LOCAL_FILE_PLAY_BACK",false)){
            playFragment = createLocalFilePlayFragment();
        } else if (getIntent().getBooleanExtra("IS_MESSAGE_PLAY_BACK",false)) {
            playFragment = createMessagePlayFragment();
        }
        if (playFragment != null) {
            // replace removes any fragment already in the container, so a new intent swaps the
            // player rather than stacking a second one. commitAllowingStateLoss does not throw
            // when state has already been saved, but then this change can be lost on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.comment, playFragment).commitAllowingStateLoss();
        }
    }

    private MediaPlayBaseFragment createOnlineVideoFragment() {
        // Needs a single channel id or a list of them; without either, null is returned and
        // initFragment commits nothing.
        if (!getIntent().hasExtra("CHANNEL_UUID") && !getIntent().hasExtra("CHANNEL_UUID_ARRAY")) {
            return null;
        }

        Bundle data = new Bundle();
        // The list takes priority: when both extras are present, only CHANNEL_UUID_ARRAY goes into
        // the arguments.
        if (getIntent().hasExtra("CHANNEL_UUID_ARRAY")) {
            data.putStringArrayList("CHANNEL_UUID_ARRAY", getIntent().getStringArrayListExtra("CHANNEL_UUID_ARRAY"));
        } else if (getIntent().hasExtra("CHANNEL_UUID")) {
            data.putString("CHANNEL_UUID", getIntent().getStringExtra("CHANNEL_UUID"));
        }
        // The corridor test uses only the single id. An intent carrying only CHANNEL_UUID_ARRAY
        // gives deviceUuid null, so isSpecial stays false and a MediaLivePreviewFragment is built.
        String deviceUuid = getIntent().getStringExtra("CHANNEL_UUID");
        data.putBoolean("is_go_live_share", getIntent().getBooleanExtra("is_go_live_share",false));
        data.putBoolean("IS_HIDE_TITLE_ACTION", getIntent().getBooleanExtra("IS_HIDE_TITLE_ACTION", false));
        MediaPlayBaseFragment playFragment;
        boolean isSpecial = false;
        if (deviceUuid != null) {
            isSpecial = MediaPlayFuncSupportUtils.isCorridorChannel(deviceUuid);
        }
        if(isSpecial) {
            playFragment = new CorridorLivePreviewFragment();
        } else {
            playFragment = new MediaLivePreviewFragment();
        }
        playFragment.setArguments(data);
        return playFragment;
    }

    private MediaPlayBaseFragment createRecordPlayBackFragment() {
        if (!getIntent().hasExtra("MediaPlayBackRecordItem")) {
            return  null;
        }
        MediaPlayBaseFragment playFragment = null;
        // The record type chooses cloud or device playback, and the device serial code chooses the
        // corridor or standard variant, which gives four possible fragments.
        RecordInfo recordItem = (RecordInfo)getIntent().getSerializableExtra("MediaPlayBackRecordItem");
        String sn = recordItem.getDeviceSnCode();
        boolean isSpecial = MediaPlayFuncSupportUtils.isCorridorDevice(sn);
        if (recordItem.getType() == RecordInfo.RecordType.PublicCloud) {
            if (isSpecial) {
                playFragment = new CloudRecordPlaybackFragment();
            } else {
                playFragment = new PublicCloudFragment();
            }
        } else {
            if (isSpecial) {
                playFragment = new DevicePlaybackFragment();
            } else {
                playFragment = new PlaybackPlayerFragment();
            }
        }

        Bundle data = new Bundle();
        data.putSerializable("MediaPlayBackRecordItem",recordItem);
        // CHANNEL_UUID is passed on as is, so it is null in the arguments when the intent does not
        // carry it.
        data.putString("CHANNEL_UUID",getIntent().getStringExtra("CHANNEL_UUID"));
        playFragment.setArguments(data);

        return playFragment;
    }

    private MediaPlayBaseFragment createLocalFilePlayFragment() {
        if (!getIntent().hasExtra("file_path")) {
            return  null;
        }
        MediaPlayBaseFragment playFragment = null;
        Bundle data = new Bundle();
        data.putString("file_path", getIntent().getStringExtra("file_path"));
        // The corridor choice depends only on the file path string.
        if(MediaPlayFuncSupportUtils.isCorridorFile(getIntent().getStringExtra("file_path"))) {
            playFragment = new LocalFilePlaybackFragment();
        } else {
            playFragment = new FilePlaybackFragment();
        }
        playFragment.setArguments(data);

        return playFragment;
    }

    private MediaPlayBaseFragment createMessagePlayFragment() {
        if (!getIntent().hasExtra("MESSAGE_INFO")) {
            return  null;
        }

        MediaPlayBaseFragment playFragment = null;
        // Starts from the intent's full extras, so every other extra the caller sent also reaches
        // the fragment, along with the entries set below.
        Bundle data = getIntent().getExtras();
        data.putSerializable("MESSAGE_INFO", getIntent().getSerializableExtra("MESSAGE_INFO"));
        UniAlarmMessageInfo messageInfo= (UniAlarmMessageInfo)getIntent().getSerializableExtra("MESSAGE_INFO");
        // The message's device id, not a channel id, decides between the corridor and standard
        // alarm playback fragments.
        boolean isSpecial = MediaPlayFuncSupportUtils.isCorridorDevice(messageInfo.getDeviceId());
        if (getIntent().hasExtra("ALARM_MESSAGE_LIST")) {
            data.putSerializable("ALARM_MESSAGE_LIST", getIntent().getSerializableExtra("ALARM_MESSAGE_LIST"));
        }
        // The fragment sees false when the caller did not set this flag.
        data.putBoolean("is_message_switch_support",
            getIntent().getBooleanExtra("is_message_switch_support",false));
        if (isSpecial) {
            playFragment = new CorridorAlarmPlaybackFragment();
        } else {
            playFragment = new MediaAlarmMessagePlaybackFragment();
        }
        playFragment.setArguments(data);

        return playFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // only the live preview fragments handle these request codes
        if (requestCode == 513 ||
                requestCode == 515 ||
                requestCode == 516 ||
                requestCode == 514 ||
                requestCode == 520) {
            if (playFragment != null &&
                    (playFragment instanceof MediaLivePreviewFragment||
                            playFragment instanceof CorridorLivePreviewFragment)){
                playFragment.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_module_activity_media_play);
        // A null bundle means a first launch. On recreation the fragment manager has already put
        // the fragment back in the container, so it is taken from there instead of being rebuilt
        // from the intent.
        if (savedInstanceState == null) {
            initFragment();
        } else if (getSupportFragmentManager().findFragmentById(R.id.comment) instanceof MediaPlayBaseFragment) {
            playFragment = (MediaPlayBaseFragment) getSupportFragmentManager().findFragmentById(R.id.comment);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Player resources are released only when the dialog registry's tag list exists and is
        // empty; while any tags remain registered, they are left in place.
        if (DialogRegistry.getTags() != null && DialogRegistry.getTags().size() == 0) {
            LCVideoView.releaseResources();
        }
        if (DialogRegistry.getDialogs() != null) {
            DialogRegistry.dismissAllDialogs();
        }

        // Clears the list returned by the fragment manager and drops the held reference, so
        // nothing here points at the fragment after destruction.
        getSupportFragmentManager().getFragments().clear();

        playFragment = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. The fragment gets the first chance, and if it declines or
        // none exists, the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (playFragment != null && playFragment.handleBack()) {
                return true;
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        Logger2.log("MediaPlayActivity", "MediaPlayActivity onNewIntent");
        if (DialogRegistry.getDialogs() != null) {
            DialogRegistry.dismissAllDialogs();
        }
        // setIntent must come before initFragment because every create method reads getIntent();
        // dialogs that belong to the old content are dismissed first.
        setIntent(intent);
        initFragment();
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to the statistics provider using the inherited context; onResume sends
        // the matching resume event.
        ProviderFactory.getStatisticsProvider().onActivityPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProviderFactory.getStatisticsProvider().onActivityResume(context);
    }
}
