/*
 * Shows one channel's live video in a landscape, full-screen play window and lays an editable
 * motion-detection grid over it. The fragment serves as the view for MotionAreaSettingPresenter.
 * It creates the presenter in onPrepare, passes it the arguments through restoreState, and asks it
 * in setupViews to load the saved grid, which comes back through setRegions. Playback runs through
 * the play controller, cast to PlaybackView at each use. Player callbacks such as onPlayBegin and
 * onPlayerStopped show or hide the grid and its buttons. The grid is cached on window 0 under the
 * "motionRegion" property, so it survives pause, resume and stream restarts. Any edit enables the
 * save button, and the back and exit paths ask for confirmation when the presenter reports unsaved
 * changes.
 */
package com.mm.android.playmodule.previewsetting.fragment;


import com.mm.android.playmodule.R;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorreno.videoview.ItemViewProvider;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.playcontrol.SecureInfo;
import com.lorreno.videoview.playcontrol.ShareInfo2;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.utils.DisplayUtils;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.cover.CoverViewAdapter;
import com.mm.android.playmodule.cover.PlayWindowController;
import com.mm.android.playmodule.cover.PlayerConfig;
import com.mm.android.playmodule.liveview.BasePresenter;
import com.mm.android.playmodule.liveview.ChannelPresenter;
import com.mm.android.playmodule.dialog.PasswordDialog;
import com.mm.android.playmodule.playback.MediaPlayBaseFragment;
import com.mm.android.playmodule.playback2.LiveVideoView;
import com.mm.android.playmodule.playback2.PlaybackView;
import com.mm.android.playmodule.previewsetting.contract.PreviewSettingContract;
import com.mm.android.playmodule.previewsetting.presenter.MotionAreaSettingPresenter;
import com.mm.android.playmodule.previewsetting.views.MotionAreaView;
import com.mm.android.playmodule.utils.PlayModuleUtils;

/**
 * The presenter field has type T and is cast to PreviewSettingContract.Presenter at every use. It
 * is assigned only in onPrepare, which initData calls.
 */
public class MotionAreaSettingFragment<T extends PreviewSettingContract.Presenter> extends MediaPlayBaseFragment<T> implements View.OnClickListener, PasswordDialog.PasswordDialogListener, LiveVideoView, PreviewSettingContract.View2, MotionAreaView.MotionAreaChangedListener {

    protected TextView clearButton;
    protected MotionAreaView motionAreaView;
    protected Button saveButton;
    protected TextView wipeButton;
    protected TextView reverseButton;
    /**
     * onClick checks this flag before acting on any tap. setMotionEnabled(false) clears it, and
     * the presenter makes that call after a successful save, so taps are ignored while the screen
     * waits to close.
     */
    protected boolean clickEnabled = true;

    /**
     * The "device_id" and "channel_id" keys must match the keys that the presenter's restoreState
     * reads.
     */
    public static MotionAreaSettingFragment newInstance(String deviceId, String channelId) {
        MotionAreaSettingFragment fragment = new MotionAreaSettingFragment();
        Bundle args = new Bundle();
        args.putString("channel_id", channelId);
        args.putString("device_id", deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View view) {
        this.motionAreaView = (MotionAreaView) view.findViewById(R.id.motion_area_setting_motion_area_view);
        this.motionAreaView.setDraggingAnimation(false);
        this.motionAreaView.setMotionAreaChangedListener(this);
        view.findViewById(R.id.motion_area_setting_back_btn).setOnClickListener(this);
        this.saveButton = ((Button) view.findViewById(R.id.motion_area_setting_save_btn));
        this.saveButton.setOnClickListener(this);
        // Save starts disabled and is enabled only by an edit: a drag, invert or confirmed clear.
        ViewUtils.setEnabled(false, new View[]{this.saveButton});
        this.clearButton = ((TextView) view.findViewById(R.id.motion_area_setting_clear_btn));
        this.clearButton.setOnClickListener(this);
        this.reverseButton = ((TextView) view.findViewById(R.id.motion_area_setting_reverse_btn));
        this.reverseButton.setOnClickListener(this);
        this.wipeButton = ((TextView) view.findViewById(R.id.motion_area_setting_wipe_btn));
        this.wipeButton.setOnClickListener(this);

        // Hides the grid and its four buttons until a region has been loaded and the video is
        // playing.
        onRefresh();
    }


    private void refreshRegion() {
        // Runs only when both the cached device and the cached channel were found in restoreState.
        // onStreamStarted calls it.
        if ((((PreviewSettingContract.Presenter) this.presenter).getDeviceInfo() != null) && (((PreviewSettingContract.Presenter) this.presenter).getChannelInfo() != null)) ((PlaybackView) getPlayController()).onChannelSelected(((PreviewSettingContract.Presenter) this.presenter).getChannelInfo(),((PreviewSettingContract.Presenter) this.presenter).getDeviceInfo(), this.videoView);
    }

    private void confirmExit() {
        // Cancel only closes the dialog. Exit calls hideLoading, which in this fragment finishes
        // the host activity and drops the edits.
        CommonDialog dialog = new CommonDialog.Builder(getActivity()).setMessage(getString(R.string.media_play_not_saved_tip)).setNegativeButton(R.string.common_cancel,null).setPositiveButton(getString(R.string.media_play_exit), new CommonDialog.OnButtonClickListener() {

            @Override
            public void onClick(CommonDialog dialog, int which, boolean checked) {
                MotionAreaSettingFragment.this.hideLoading();
            }
        }).create();

        dialog.show(getChildFragmentManager(), null);
    }

    private void confirmClear() {
        // The grid is cleared only after confirmation. The clear counts as an edit, so it also
        // enables save.
        CommonDialog dialog = new CommonDialog.Builder(getActivity()).setMessage(getString(R.string.media_play_motion_area_clear_tip)).setNegativeButton(R.string.common_cancel,null).setPositiveButton(getString(R.string.media_play_clear), new CommonDialog.OnButtonClickListener() {

            @Override
            public void onClick(CommonDialog dialog, int which, boolean checked) {
                MotionAreaSettingFragment.this.motionAreaView.clearAreas();
                ViewUtils.setEnabled(true, new View[]{MotionAreaSettingFragment.this.saveButton});
            }
        }).create();

        dialog.show(getChildFragmentManager(), null);
    }


    /**
     * The true flag separates a user-requested start from the resume and network paths, which pass
     * false. onReplayClick delegates here.
     */
    @Override
    public void onPlayClick(int winSeq) {
        ((PlaybackView) getPlayController()).setPlaySource(this.videoView, true, this);
    }

    /**
     * Lock and auth clicks take the same stream-change path and differ only in the final flag.
     * onAuthClick runs the base handling first.
     */
    @Override
    public void onLockClick(int winSeq) {
        ((PlaybackView) getPlayController()).onStreamChanged(this, winSeq, false);
    }

    @Override
    public void onAuthClick(int winSeq) {
        super.onAuthClick(winSeq);
        ((PlaybackView) getPlayController()).onStreamChanged(this, winSeq, true);
    }

    @Override
    public void hideLoading() {
        // Finishes the activity only while the fragment is still attached. The presenter calls
        // this method to leave after a save or when the channel is not found.
        if (getActivity() != null)
            getActivity().finish();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_motion_area_setting, null);
    }

    @Override
    protected CoverViewAdapter createPresenter(LCVideoView lcVideoView) {
        // Auto-play is off, so playback starts only when setPlaySource is called from onResume,
        // onNetworkConnected or onPlayClick.
        return new PlayWindowController(lcVideoView, this, null, new PlayerConfig.Builder().setAutoPlay(false).setFullScreen(false).setActivity(getActivity()).build());
    }

    @Override
    public void onTagClick(int winSeq, String tagLabel) {
        ((PlaybackView) getPlayController()).startPlayDevice(this.videoView, winSeq, ((PreviewSettingContract.Presenter) this.presenter).getDeviceInfo(), ((PreviewSettingContract.Presenter) this.presenter).getChannelInfo(), tagLabel);
    }

    @Override
    public void onPlayError(int winSeq, String alias, int errorMessageId) {
        PlayModuleUtils.dismissEncryptDialog(getActivity(), winSeq);
    }

    @Override
    public void onKeyMismatch(int winSeq, boolean authFailed) {
        // Stores on the window whether the key mismatch was an RTSP auth failure, then shows the
        // encryption dialog error for the same flag.
        this.videoView.putBooleanProperty(winSeq, "lc.player.property.RTSP_AUTH_FAILED", authFailed);
        PlayModuleUtils.showEncryptDialogError(getActivity(), winSeq, authFailed);
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        // createIntentFilter registers only this action. The camera close state and the serial
        // number are forwarded together with the current channel and the handler.
        if (("DEVICE_CAMERA_CLOSE_STATE_CHANGE".equals(intent.getAction())) && (intent.getExtras() != null)) {
            boolean closeState = intent.getExtras().getBoolean("CAMERA_CLOSE_STATE");
            String sn = intent.getStringExtra("sncode");
            ((PlaybackView) getPlayController()).updateCameraCloseState(this.videoView, getHandler(), ((PreviewSettingContract.Presenter) this.presenter).getChannelInfo(), sn, closeState);
        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        // For message 12291, arg1 holds the window and obj holds an action string. The video view
        // is rebound every time, but playback restarts only when the window still needs to play
        // and the action is not the camera-open notification. Message 12292 only hides the
        // overlay.
        if (msg.what == 12291) {
            int windowSeq = msg.arg1;
            String action = (String) msg.obj;

            boolean need2Play = (this.videoView.isNeedToPlay(windowSeq)) && (!"RECEIVE_CAMERA_OPEN_NOTIFY".equals(action));
            ((PlaybackView) getPlayController()).bindVideoView(this.videoView);

            if (need2Play)
                onReplayClick(windowSeq);
        } else if (msg.what == 12292) {
            onRefresh();
        }
    }

    @Override
    protected void setupViews(View rootView) {
        // Views are wired before loadData, so motionAreaView exists when setRegions runs.
        initViews(rootView);
        ((PreviewSettingContract.Presenter) this.presenter).loadData();
    }


    @Override
    protected void onNetworkConnected(String activeType, String extraInfo) {
        ((PlaybackView) getPlayController()).setPlaySource(this.videoView, false, this);
    }

    @Override
    public void setMotionEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }

    @Override
    public void setRegions(byte[][] snapshot) {
        if (snapshot != null) {
            // Cached on the play window so onPlayBegin can restore it without another request.
            this.videoView.putSerializableProperty(getWindowIndex(), "motionRegion", snapshot);

            // The grid size comes from the number of rows and the length of the first row. For
            // example, a 3×4 snapshot sets a 3-row, 4-column grid before the cells are applied.
            this.motionAreaView.setGridSize(snapshot.length, snapshot[0].length);
            this.motionAreaView.setAreas(snapshot);

            // If the video is not playing yet, the overlay stays hidden. onPlayBegin calls this
            // again from the cached property.
            if (this.videoView.getPlayState(getWindowIndex()) == PlayState.PLAYING) {
                this.motionAreaView.setVisibility(View.VISIBLE);
                ViewUtils.setVisibility(View.VISIBLE, new View[]{this.saveButton, this.clearButton, this.reverseButton, this.wipeButton});
            } else {
                onRefresh();
            }
        }
    }

    @Override
    protected CommonTitle createTitleBar(View rootView) {
        // No title bar is built; the layout's own back button handles leaving the screen.
        return null;
    }

    @Override
    public void onRefresh() {
        // Hides the grid and all four buttons together. Stop, not-yet-playing and
        // begin-without-cache paths all use this method.
        this.motionAreaView.setVisibility(View.GONE);
        ViewUtils.setVisibility(View.GONE, new View[]{this.saveButton, this.clearButton, this.reverseButton, this.wipeButton});
    }

    @Override
    public void onUnlockPassword(int winSeq, String info) {
        ((PlaybackView) getPlayController()).restartPlay(this.videoView, winSeq, ((PreviewSettingContract.Presenter) this.presenter).getDeviceInfo(), ((PreviewSettingContract.Presenter) this.presenter).getChannelInfo(), info);
    }

    @Override
    protected void setupVideoView(LCVideoView view) {
        // The view is attached as a single window with both flags set. Cell layouts are not
        // refreshed for every window.
        view.setNeedRefreshAllCellWindowLayout(false);
        ((PlaybackView) getPlayController()).attachVideoView(view, this, true, true);
    }

    @Override
    protected void onDeviceChanged(String sn) {
        ((PlaybackView) getPlayController()).setVideoUrl(this.videoView, sn);
    }

    @Override
    public void onAreasChanged(byte[][] areas) {
        // A drag edit only enables save. Whether the grid really differs from the stored one is
        // decided later by hasUnsavedChanges.
        ViewUtils.setEnabled(true, new View[]{this.saveButton});
    }

    @Override
    protected LCVideoView createVideoView(View rootView) {
        return (LCVideoView) rootView.findViewById(R.id.motion_area_setting_play_view);
    }

    @Override
    public byte[][] getSnapshot() {
        // The presenter reads this grid both to encode a save and to compare against the loaded
        // baseline.
        return this.motionAreaView.getAreas();
    }

    @Override
    protected IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DEVICE_CAMERA_CLOSE_STATE_CHANGE");
        return intentFilter;
    }

    @Override
    public void closeEncryptDialog() {
        PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
    }

    public int getWindowIndex() {
        // The fragment uses a single play window, so every property key and stop call targets
        // window 0.
        return 0;
    }

    @Override
    public void onPlayerStopped(int windowSeq) {
        onRefresh();
    }

    @Override
    public boolean onBackPressed() {
        // consumeBackPress returns true when it consumed the back press, either by closing an encryption
        // dialog or by asking to discard edits.
        return (consumeBackPress()) || (super.onBackPressed());
    }

    @Override
    public void onPlayBegin(int windowSeq) {
        // The source is cast to both ShareInfo2 and SecureInfo, so the same object must implement
        // both. The device password that just worked is stored through the device provider.
        PlayerSource source = this.videoView.getPlayerSource(windowSeq);
        if (source != null) {
            ProviderFactory.getDeviceProvider().updateDevicePassword(((ShareInfo2) source).getDeviceSn(), ((SecureInfo) source).getPassword());
        }

        this.videoView.putBooleanProperty(windowSeq, "lc.player.property.CAN_PLAY", true);

        PlayModuleUtils.dismissEncryptDialog(getActivity(), windowSeq);

        // A grid cached here by onPause or an earlier setRegions is restored without a network
        // request. Unsaved edits from before the pause therefore come back. Only when nothing is
        // cached is the grid hidden and reloaded from the presenter.
        byte[][] regions = (byte[][]) this.videoView.getSerializableProperty(windowSeq, "motionRegion");
        if (regions != null) {
            setRegions(regions);
        } else {
            onRefresh();
            ((PreviewSettingContract.Presenter) this.presenter).loadData();
        }
    }

    /**
     * Decides whether back is handled here. An open encryption dialog is closed first.
     */
    public boolean consumeBackPress() {
        if (PlayModuleUtils.isEncryptDialogVisible(getActivity())) {
            PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
            return true;
        }

        // The overlay is visible only once a region has been loaded and playback is running, so
        // back from a hidden grid never prompts.
        if ((this.motionAreaView.getVisibility() == View.VISIBLE) && (((PreviewSettingContract.Presenter) this.presenter).hasUnsavedChanges())) {
            confirmExit();
            return true;
        }

        return false;
    }

    @Override
    protected void initData() {
        // The presenter must exist before restoreState can give it the device and channel ids from
        // the arguments.
        onPrepare();
        ((PreviewSettingContract.Presenter) this.presenter).restoreState(getArguments());
    }

    @Override
    protected BasePresenter createPlayController() {
        // The controller is tagged with this class's simple name.
        return new ChannelPresenter(this, getClass().getSimpleName());
    }

    @Override
    public ItemViewProvider getPlaybackParams() {
        return getPlayPresenter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The base setup runs first, then the screen switches to landscape full screen. Only after
        // that is the controller told which channel to restore.
        super.onActivityCreated(savedInstanceState);

        setLandscape();
        DisplayUtils.setFullScreen(getActivity());
        requestOrientation(0);

        ((PlaybackView) getPlayController()).hideLoading();
        ((PlaybackView) getPlayController()).onChannelRestored(((PreviewSettingContract.Presenter) this.presenter).getChannelInfo(),((PreviewSettingContract.Presenter) this.presenter).getDeviceInfo(), this.videoView);
    }

    @Override
    public void onClick(View view) {
        if (this.clickEnabled) {
            int id = view.getId();

            if (id == R.id.motion_area_setting_back_btn) {
                // The in-layout back button asks for confirmation only when the presenter reports
                // unsaved changes; otherwise it leaves at once.
                if (((PreviewSettingContract.Presenter) this.presenter).hasUnsavedChanges()) {
                    confirmExit();
                } else {
                    hideLoading();
                }
            } else if (id == R.id.motion_area_setting_save_btn) {
                ((PreviewSettingContract.Presenter) this.presenter).saveMotionRegion();
            } else if (id == R.id.motion_area_setting_clear_btn) {
                confirmClear();
            } else if (id == R.id.motion_area_setting_reverse_btn) {
                // Inverting flips every cell and counts as an edit.
                this.motionAreaView.invertAreas();
                ViewUtils.setEnabled(true, new View[]{this.saveButton});
            } else if (id == R.id.motion_area_setting_wipe_btn) {
                // Wipe is a toggle. When selected it shows the highlighted erase icon and sets the
                // grid to mode 1; when unselected it sets mode 0.
                view.setSelected(!view.isSelected());
                this.wipeButton.setCompoundDrawablesWithIntrinsicBounds(0,
                        view.isSelected() ? R.drawable.setting_icon_erase_h : R.drawable.setting_icon_erase, 0, 0);
                int mode = 0;
                if (view.isSelected())
                    mode = 1;
                this.motionAreaView.setMode(mode);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Encryption dialogs are closed while the activity is still reachable, before the base
        // teardown.
        PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops the stream, then stores the current grid, including unsaved edits, on the window
        // so onPlayBegin can restore it after resume.
        this.videoView.stopPlayer(getWindowIndex());
        this.videoView.putSerializableProperty(getWindowIndex(), "motionRegion", this.motionAreaView.getAreas());
        super.onPause();
    }

    @Override
    public void onResume() {
        ((PlaybackView) getPlayController()).setPlaySource(this.videoView, false, this);
        super.onResume();
    }

    @Override
    public void onStreamStarted(int windowSeq) {
        // Each time a stream starts, the controller gets the channel and device again.
        refreshRegion();
    }

    @Override
    public void onPrepare() {
        // Unchecked cast: T must be a type that MotionAreaSettingPresenter can satisfy.
        this.presenter = (T) new MotionAreaSettingPresenter<>(this);
    }

    @Override
    public void onReplayClick(int winSeq) {
        // A replay is the same as a user play click on that window.
        onPlayClick(winSeq);
    }
}
