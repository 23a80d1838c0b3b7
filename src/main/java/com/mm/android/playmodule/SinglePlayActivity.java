/*
 * Hosts one call-preview or playback fragment in R.id.comment, chosen from intent flags: corridor
 * call preview, call preview, local file playback or alarm message playback. Each create method
 * checks the extra it needs and fills the fragment's arguments from the intent. File and message
 * playback choose a corridor or standard fragment through MediaPlayFuncSupportUtils, while the two
 * call types always use fixed classes. initFragment runs on a first launch and again from
 * onNewIntent after setIntent, and the held fragment gets first say on back presses.
 */
package com.mm.android.playmodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorreno.videoview.LCVideoView;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.utils.DialogRegistry;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.playmodule.corridor.CorridorAlarmPlaybackFragment;
import com.mm.android.playmodule.corridor.CorridorCallFragment;
import com.mm.android.playmodule.corridor.CorridorLivePreviewFragment;
import com.mm.android.playmodule.corridor.LocalFilePlaybackFragment;
import com.mm.android.playmodule.playback.CallFragment;
import com.mm.android.playmodule.playback.FilePlaybackFragment;
import com.mm.android.playmodule.playback.MediaAlarmMessagePlaybackFragment;
import com.mm.android.playmodule.playback.MediaLivePreviewFragment;
import com.mm.android.playmodule.playback.MediaPlayBaseFragment;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;

@Route(path = "/playModule/activity/SinglePlayActivity")
public class SinglePlayActivity extends BaseFragmentActivity {

    /**
     * Set by initFragment, or taken from the fragment manager when the activity is recreated;
     * onKeyDown and onActivityResult read it.
     */
    private MediaPlayBaseFragment playFragment;

    private void initFragment() {
        if (null == getIntent())
            return ;
        // The first true flag wins, so the corridor call preview is checked before the general
        // call preview. If no flag matches, playFragment keeps its previous value.
        if (getIntent().getBooleanExtra("IS_CORRIDOR_CALL_PREVIEW",false)) {
            playFragment = createCorridorPreviewFragment();
        } else if (getIntent().getBooleanExtra("IS_MEDIA_CALL_PREVIEW",false)) {
            playFragment = createCallFragment();
        } else if (getIntent().getBooleanExtra("IS_LOCAL_FILE_PLAY_BACK",false)){
            playFragment = createLocalFilePlayFragment();
        } else if (getIntent().getBooleanExtra("IS_MESSAGE_PLAY_BACK",false)) {
            playFragment = createMessagePlayFragment();
        }
        if(playFragment != null) {
            // replace swaps out any fragment already in the container. commitAllowingStateLoss
            // does not throw after state is saved, but the change may then be lost on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.comment, playFragment).commitAllowingStateLoss();
        }
    }

    private MediaPlayBaseFragment createCallFragment() {
        // Without CHANNEL_UUID, null is returned and nothing is committed.
        if (!getIntent().hasExtra("CHANNEL_UUID")) {
            return  null;
        }
        MediaPlayBaseFragment playFragment = null;
        playFragment = new CallFragment();
        Bundle data = new Bundle();
        if (getIntent().hasExtra("CHANNEL_UUID")) {
            data.putString("CHANNEL_UUID", getIntent().getStringExtra("CHANNEL_UUID"));
        }
        playFragment.setArguments(data);
        return playFragment;
    }

    private MediaPlayBaseFragment createCorridorPreviewFragment() {
        // Accepts a single channel id or a list; when both are present, only the list goes into
        // the arguments.
        if (!getIntent().hasExtra("CHANNEL_UUID") && !getIntent().hasExtra("CHANNEL_UUID_ARRAY")) {
            return  null;
        }
        MediaPlayBaseFragment playFragment = null;
        playFragment = new CorridorCallFragment();
        Bundle data = new Bundle();
        if (getIntent().hasExtra("CHANNEL_UUID_ARRAY")) {
            data.putStringArrayList("CHANNEL_UUID_ARRAY", getIntent().getStringArrayListExtra("CHANNEL_UUID_ARRAY"));
        } else if (getIntent().hasExtra("CHANNEL_UUID")) {
            data.putString("CHANNEL_UUID", getIntent().getStringExtra("CHANNEL_UUID"));
        }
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
        // Starts from all of the intent's extras, so the fragment also receives every other extra
        // the caller sent.
        Bundle data = getIntent().getExtras();
        data.putSerializable("MESSAGE_INFO", getIntent().getSerializableExtra("MESSAGE_INFO"));
        UniAlarmMessageInfo messageInfo= (UniAlarmMessageInfo)getIntent().getSerializableExtra("MESSAGE_INFO");
        // The message's device id decides between the corridor and standard alarm playback
        // fragments.
        boolean isSpecial = MediaPlayFuncSupportUtils.isCorridorDevice(messageInfo.getDeviceId());
        if (getIntent().hasExtra("ALARM_MESSAGE_LIST")) {
            data.putSerializable("ALARM_MESSAGE_LIST", getIntent().getSerializableExtra("ALARM_MESSAGE_LIST"));
        }
        // The fragment sees false when the caller did not set this flag.
        data.putBoolean("is_message_switch_support", getIntent().getBooleanExtra("is_message_switch_support",false));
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
            // Results are forwarded only when the held fragment is one of the two live preview
            // types; any other fragment does not receive them here.
            if (playFragment != null &&
                    (playFragment instanceof MediaLivePreviewFragment ||
                            playFragment instanceof CorridorLivePreviewFragment)) {
                playFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_module_activity_media_play);
        // A null bundle means a first launch; after recreation, the restored fragment in the
        // container is reused instead of being rebuilt.
        if (savedInstanceState == null) {
            initFragment();
        } else if (getSupportFragmentManager().findFragmentById(R.id.comment) instanceof MediaPlayBaseFragment) {
            playFragment = (MediaPlayBaseFragment) getSupportFragmentManager().findFragmentById(R.id.comment);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Player resources are released only when the dialog registry's tag list exists and is
        // empty.
        if (DialogRegistry.getTags() != null && DialogRegistry.getTags().size() == 0) {
            LCVideoView.releaseResources();
        }
        if (DialogRegistry.getDialogs() != null) {
            DialogRegistry.dismissAllDialogs();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. The fragment handles it first, and otherwise the activity
        // finishes.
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
        Logger2.log("SinglePlayActivity", "SinglePlayActivity onNewIntent");
        if (DialogRegistry.getDialogs() != null) {
            DialogRegistry.dismissAllDialogs();
        }
        // The new intent must be set before initFragment because the create methods read
        // getIntent(); old dialogs are dismissed first.
        setIntent(intent);
        initFragment();
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to the statistics provider with the inherited context.
        ProviderFactory.getStatisticsProvider().onActivityPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProviderFactory.getStatisticsProvider().onActivityResume(context);
    }
}
