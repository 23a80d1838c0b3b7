/*
 * Plays back a recording full screen in one window of an LCVideoView, with a title bar and bottom
 * toolbar that the user toggles by tapping and that hide again through messages on the fragment
 * handler. Android lifecycle calls drive setup: onCreateView switches the host to full screen,
 * onActivityCreated selects the window and shows the bars, and onDestroyView stops the player.
 * Player callbacks (play begin, snapshot, failures) keep the toolbar's enabled and selected tools
 * in step with the window. Snapshots load a thumbnail and are passed to the media scanner.
 */
package com.mm.android.playmodule.corridor;


import com.mm.android.playmodule.R;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.playcontrol.DevRecordCamera;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.utils.DisplayUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.liveview.BasePresenter;
import com.mm.android.playmodule.playback.MediaPlayBaseFragment;
import com.mm.android.playmodule.cover.CorridorPlayPresenter;
import com.mm.android.playmodule.cover.CoverViewAdapter;
import com.mm.android.playmodule.cover.CoverViewHolder;
import com.mm.android.playmodule.cover.PlayerConfig;
import com.mm.android.playmodule.ui.CorridorPlaybackToolBar;
import com.mm.android.playmodule.ui.PlaybackTimeListener;
import com.mm.android.playmodule.ui.RecordProgressBar;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.utils.PlayModuleUtils;

/**
 * Acts as the listener for cover, toolbar, progress bar and thumbnail events, so every UI callback
 * lands in this one object.
 */
public class CorridorPlaybackFragment extends MediaPlayBaseFragment implements CoverViewHolder.CoverActionListener, CorridorPlaybackToolBar.PlaybackToolClickListener, RecordProgressBar.RecordProgressBarListener, ThumbImageView.ThumbClickListener{

    ThumbImageView thumbImage;
    CorridorPlaybackToolBar toolBar;
    int pendingAction;
    /**
     * True while the title bar and bottom layout are shown; onWindowTap reads it to decide whether
     * to show or hide them.
     */
    private boolean bottomVisible;
    private LinearLayout bottomLayout;
    ImageView overlayView;
    ImageView checkImage;

    private static final int MSG_NO_DRAG_WARNING = 11;
    static final int SOUND_ON_FLAG = 101;//原声
    /**
     * onThumbClick passes true only for SOUND_ON_FLAG; this value, or any other, opens playback
     * with false.
     */
    static final int SOUND_OFF_FLAG = 102;

    /**
     * A null channel info counts as allowed, so only a channel that reports the "AudioEncodeOff"
     * ability disables sound.
     */
    private boolean isAudioEncodeAllowed(UniChannelInfo channelInfo) {
        return channelInfo == null || !channelInfo.hasAbility("AudioEncodeOff");
    }

    /**
     * Passes the title bar height as the cover progress offset; hideBottomBar passes 0 instead. If
     * the title bar has not been laid out yet, getHeight returns 0.
     */
    private void showBottomBar() {
        bottomVisible = true;
        getTitleBar().setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        // Each show restarts auto-hide; handleMessage2 hides both bars when a message with what
        // 8192 arrives.
        PlayModuleUtils.startAutoHide(getHandler());
        playPresenter.setCoverProgress(videoView.getSelectedWinID(), getTitleBar().getHeight());
    }

    private void hideBottomBar() {
        bottomVisible = false;
        getTitleBar().setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        playPresenter.setCoverProgress(videoView.getSelectedWinID(), 0);
    }

    /**
     * Flips sound by its current state in the player, without touching the toolbar; the sound
     * tool's selected state is only set in onPlayBegin and onPageDirectionChanged.
     */
    private void toggleSound() {
        int selectedWnd = getSelectedWindow();
        if (videoView.isSoundOpened(selectedWnd)) {
            videoView.closeWindowSound(selectedWnd);
        } else {
            videoView.openWindowSound(selectedWnd);
        }
    }

    @Override
    public void onThumbClick(int type) {
        ProviderFactory.getPlayProvider().openPlayback(SOUND_ON_FLAG == type);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.play_module_fragment_corridor_play_back_layout, null);
    }

    @Override
    protected CoverViewAdapter createPresenter(LCVideoView videoView) {
        // The player does not start by itself and shows no built-in controller; this fragment is
        // the presenter's listener.
        return new CorridorPlayPresenter(videoView, this, null, new PlayerConfig.Builder().setAutoPlay(false).setShowController(false).setFullScreen(true).setActivity(getActivity()).build());
    }

    @Override
    public void onWindowTap(int wndId, float x, float y) {
        // Taps on any window other than the selected one are ignored; the selected window is
        // always 0 here.
        if (wndId == getSelectedWindow()) {
            if (this.bottomVisible)
                hideBottomBar();
            else
                showBottomBar();
        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            case 8192: {
                hideBottomBar();
            }
            break;
            // The warning is shown only if the selected window is recording when the message is
            // handled; otherwise the message does nothing.
            case MSG_NO_DRAG_WARNING: {
                int selectedWnd = getSelectedWindow();
                if (videoView.isRecording(selectedWnd))
                    showToast(R.string.play_record_no_drag_while_recordings);
            }
            break;
            case 8193:
                // Hides the snapshot thumbnail only if it is currently visible.
                if (thumbImage.isThumbVisible()) {
                    thumbImage.hide();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setupViews(View parentView) {
        initViews(parentView);
    }


    @Override
    public void onToolClick(View v, String name) {
        // Every tool click restarts auto-hide, but only the "sound" tool does anything else here.
        PlayModuleUtils.startAutoHide(getHandler());

        if(TextUtils.equals(name, "sound")) {
            toggleSound();
        }
    }

    @Override
    public void onTouchStart(PlaybackTimeListener playbackTimeListener) {
        Handler handler = getHandler();
        if (null != handler) {
            // Dropping any queued warning before posting a new one keeps a burst of touches to one
            // pending message.
            handler.removeMessages(MSG_NO_DRAG_WARNING);
            handler.sendEmptyMessage(MSG_NO_DRAG_WARNING);
        }
        PlayModuleUtils.startAutoHide(getHandler());
    }

    @Override
    protected void setupTitle(CommonTitle titleBar) {
        super.setupTitle(titleBar);
        // The bottom part of the title bar is hidden and the back icon and centre text are drawn
        // white.
        titleBar.setVisibleBottom(View.GONE);
        titleBar.setTitleLeft(R.drawable.play_module_nav_icon_back_white);
        titleBar.setTextColorCenter(R.color.play_module_bg_color_white);
    }

    @Override
    public void onSeekStart(PlaybackTimeListener playbackTimeListener) {
        // Auto-hide is scheduled with false while dragging; onSeekStopped starts it again.
        PlayModuleUtils.scheduleAutoHide(getHandler(), false);
    }

    @Override
    public void onSeekStopped(PlaybackTimeListener playbackTimeListener, int seekTime) {
        // Skipped when the fragment is no longer attached; otherwise logs a statistics event and
        // moves the toolbar progress to the seek time.
        if (getActivity() != null) {
            ProviderFactory.getStatisticsProvider().onEvent("C03_playBack_playSlider", "C03_playBack_playSlider");
            toolBar.setProgress(seekTime);
            PlayModuleUtils.startAutoHide(getHandler());
        }
    }

    @Override
    public void onStartTimeChanged(PlaybackTimeListener playbackTimeListener, String startTime) {
    }

    @Override
    public void onEndTimeChanged(PlaybackTimeListener playbackTimeListener, String endTime) {
    }

    @Override
    public void onProgressUpdated(PlaybackTimeListener playbackTimeListener, int percentage) {
    }

    @Override
    protected void onNetworkConnected(String prevType, String curType) {
    }

    @Override
    protected void onDeviceChanged(String deviceSN) {
    }

    @Override
    protected CommonTitle createTitleBar(View parent) {
        return (CommonTitle)parent.findViewById(R.id.common_title);
    }

    @Override
    protected LCVideoView createVideoView(View parent) {
        return (LCVideoView) parent.findViewById(R.id.video_view);
    }

    @Override
    protected void setupVideoView(LCVideoView videoView) {
        // The single window fills the view, and this fragment and the presenter receive its window
        // and cover events.
        videoView.maximizeSelectedWindow();
        videoView.setFreezeMode(true);

        videoView.addWindowListener(this);
        videoView.setCoverViewAdapter(getPlayPresenter());
    }


    void initViews(View view) {
        bottomLayout = (LinearLayout)view.findViewById(R.id.bottom_layout_ll);
        toolBar = (CorridorPlaybackToolBar)view.findViewById(R.id.play_back_bottom_toolbar_layout);
        toolBar.setPlaybackToolBarListener(this);
        toolBar.setRecordProgressBarListener(this);

        thumbImage = (ThumbImageView)view.findViewById(R.id.iv_thumb_img);
        // Hidden until a snapshot succeeds and loads an image into it.
        thumbImage.hide();
        //点击缩略图的处理
        thumbImage.setThumbImageOnClickListener(this);

        /**
         * 初始化只使用播放功能
         */
        toolBar.enablePlayOnly();
        overlayView = (ImageView)view.findViewById(R.id.iv_corridor_play_overlay);
        checkImage = (ImageView)view.findViewById(R.id.image_check);
        // The check image may be absent from the layout, so it is wired and hidden only when
        // found.
        if (checkImage != null) {
            checkImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayModuleUtils.startAutoHide(getHandler());
                    onCheckImageClick();
                }
            });
            checkImage.setVisibility(View.GONE);
        }
    }

    void onCheckImageClick() {
    }

    /**
     * Corridor playback always runs full screen (its player is built with setFullScreen(true)), so
     * the host goes full screen as soon as the views exist.
     */
    void initVideoPlayback() {
        DisplayUtils.setFullScreen(getActivity());
    }

    /**
     * Selects the single playback window, so the toolbar and the window callbacks all refer to it.
     */
    void initPlayback() {
        videoView.setActiveWindow(getSelectedWindow());
    }



    @Override
    public void onPageDirectionChanged(int direction) {
        // The sound tool is resynced only when the direction value equals the selected window
        // index.
        if (direction == getSelectedWindow()) {
            toolBar.setToolSelected(videoView.isSoundOpened(direction), "sound");
        }
    }

    @Override
    public void onSnapSuccess(int winId) {
        // The progress indicator is hidden for a snapshot from any window, before the window
        // check.
        hideProgress();
        if (winId == videoView.getSelectedWinID()) {
            String folderPath = videoView.getStringProperty(winId, "lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH");
            // When the view is maximized the position passed is 5; otherwise it is the window's
            // own position.
            int pos = videoView.isMaximized() ? 5 : videoView.getWindowPosByWinID(winId);
            if (thumbImage != null) {
                thumbImage.loadThumbnail(folderPath, videoView, pos);
            }
            getCaptureHelper().play(0, 0);
            // Scanning the snapshot path makes the new image known to the system media store.
            MediaScannerConnection.scanFile(getActivity(), new String[]{folderPath}, null, null);
            PlayModuleUtils.scheduleLongTimeout(getHandler());
        }
    }

    @Override
    public void onRecordFailed(int selectedWnd) {
        // The text is looked up through the video view's resources rather than the fragment's.
        showToastWithIcon(videoView.getResources().getString(R.string.play_module_media_play_record_failed), R.drawable.play_module_toast_failed_icon);
    }

    @Override
    public void onCaptureFailed(int retcode) {
        showToast(R.string.play_module_media_play_capture_failed);
    }

    @Override
    public boolean handleBack() {
        // A visible encrypt dialog is dismissed first and the back press is consumed; otherwise
        // the base class decides.
        if (PlayModuleUtils.isEncryptDialogVisible(getActivity())) {
            PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
            return true;
        }

        return super.handleBack();
    }

    int getSelectedWindow() {
        // Fixed at 0, so all window checks and player calls in this fragment target window 0.
        return 0;
    }

    @Override
    public void onPlayBegin(int wndId) {
        if (wndId == getSelectedWindow()) {
            // Once the selected window starts playing, play, capture, record and the progress bar
            // become usable.
            toolBar.setToolSelected(true, "play");
            toolBar.setToolEnabled(true, "play");
            toolBar.setToolEnabled(true, "capture");
            toolBar.setRecordProgressBarTouchable(true);
            toolBar.setToolEnabled(true, "record");
            // With a null source the sound tool keeps its previous state.
            PlayerSource ps = videoView.getPlayerSource(getSelectedWindow());
            if (ps != null) {
                if(ps instanceof DevRecordCamera) {
                    // The channel info comes from the window's "channelInfo" property; if it is
                    // missing the cast gives null and sound stays allowed.
                    UniChannelInfo channelInfo = (UniChannelInfo) videoView.getSerializableProperty(wndId, "channelInfo");
                    if (isAudioEncodeAllowed(channelInfo)) {
                        toolBar.setToolSelected(videoView.isSoundOpened(wndId), "sound");
                        toolBar.setToolEnabled(true, "sound");
                    }
                    else {
                        toolBar.setToolSelected(false, "sound");
                        toolBar.setToolEnabled(false, "sound");
                    }
                }
                else {
                    // Sources other than DevRecordCamera always enable sound and reflect the
                    // player's current sound state.
                    toolBar.setToolSelected(videoView.isSoundOpened(wndId), "sound");
                    toolBar.setToolEnabled(true, "sound");
                }
            }
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected BasePresenter createPlayController() {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after the views exist, so the window is selected and the bars shown with the
        // toolbar already wired.
        super.onActivityCreated(savedInstanceState);
        initPlayback();
        showBottomBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Full screen is applied after the base class has built the view hierarchy.
        initVideoPlayback();
        return v;
    }

    @Override
    public void onDestroyView() {
        PlayState playState = videoView.getPlayState(getSelectedWindow());
        // The player is stopped only when playing or paused; other states are left alone before
        // the view is torn down.
        if (playState == PlayState.PLAYING || playState == PlayState.PAUSE)
            videoView.stopPlayer(getSelectedWindow());
        super.onDestroyView();
    }
}
