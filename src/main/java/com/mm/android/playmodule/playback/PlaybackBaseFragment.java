/*
 * Plays a recorded source in one window of an LCVideoView and keeps two tool bars in step: a
 * vertical bar for portrait and a horizontal overlay bar for landscape. Player callbacks such as
 * onPlayBegin and onSnapshotTaken update both bars together, and a finished seek copies progress
 * from the bar that was dragged to the other one. Screen orientation sets the fullScreen flag, and
 * that flag decides whether a tap on the video window shows the landscape overlay. handleMessage2
 * hides the overlay when message 8192 arrives, and most user actions restart the PlayModuleUtils
 * auto-hide timer. Subclasses supply setupExtraViews and may override getWindowId, which otherwise
 * selects window 0.
 */
package com.mm.android.playmodule.playback;


import com.mm.android.playmodule.R;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.playcontrol.DevRecordCamera;
import com.lorreno.videoview.playcontrol.RecordItem;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.utils.DisplayUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.cover.CorridorPlayPresenter;
import com.mm.android.playmodule.cover.CoverViewAdapter;
import com.mm.android.playmodule.cover.CoverViewHolder;
import com.mm.android.playmodule.cover.PlayerConfig;
import com.mm.android.playmodule.liveview.BasePresenter;
import com.mm.android.playmodule.ui.HorizontalPlaybackToolBar;
import com.mm.android.playmodule.ui.PlaybackTimeListener;
import com.mm.android.playmodule.ui.RecordProgressBar;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.ToolBarListener;
import com.mm.android.playmodule.ui.VerticalPlaybackToolBar;
import com.mm.android.playmodule.utils.PlayModuleUtils;

public abstract class PlaybackBaseFragment extends MediaPlayBaseFragment implements View.OnClickListener, CoverViewHolder.CoverActionListener, RecordProgressBar.RecordProgressBarListener, ThumbImageView.ThumbClickListener, ToolBarListener {

    /**
     * Mode values passed to onThumbClick; only MODE_PLAYBACK is compared there.
     */
    static final int MODE_PLAYBACK = 101;

    static final int MODE_RECORD = 102;

    protected static final int MODE_CAPTURE = 103;

    static final int MODE_SNAPSHOT = 104;

    /**
     * Portrait tool bar; onSeekStopped compares it by equality to tell which bar sent the seek.
     */
    VerticalPlaybackToolBar verticalToolBar;

    private RelativeLayout topToolbarLayout;

    /**
     * Landscape left bar; it is shown only when the selected window's source is a RecordItem.
     */
    RelativeLayout leftToolbarLayout;

    private LinearLayout rightToolbarLayout;

    /**
     * Landscape bottom bar; it is visible only while fullScreen is set and the overlay is shown.
     */
    HorizontalPlaybackToolBar horizontalToolBar;

    TextView titleText;

    ImageView backButton;

    private ImageView lockButton;

    ThumbImageView thumbView;

    /**
     * Sent as the literal 11 by onTouchStart, so handleMessage2 can warn that dragging is blocked
     * while recording.
     */
    private static final int MSG_DRAG_CHECK = 11;

    /**
     * Records whether the overlay was last shown or hidden, and onWindowTap toggles on it.
     * updateControlsVisibility sets it true even in portrait, where the bars stay GONE, so the
     * next tap calls hideControls.
     */
    private boolean controlsVisible;

    private RelativeLayout controllerLayout;

    int selectedWindow;

    /**
     * A null channel info counts as allowed; only an explicit "AudioEncodeOff" ability turns audio
     * off.
     */
    private boolean isAudioEncodeAllowed(UniChannelInfo channelInfo) {
        return channelInfo == null || !channelInfo.hasAbility("AudioEncodeOff");
    }

    /**
     * Must run before any player callback, because those callbacks dereference the bars found
     * here. setupExtraViews runs before the initial states are set, so any play or sound state a
     * subclass sets there is replaced by the calls that follow.
     */
    protected void initViews(View root) {
        this.verticalToolBar = (VerticalPlaybackToolBar)root.findViewById(R.id.vertical_tool_bar);
        this.verticalToolBar.setToolBarListener(this);
        this.verticalToolBar.setRecordProgressBarListener(this);
        this.topToolbarLayout = (RelativeLayout)root.findViewById(R.id.play_back_landscape_top_toolbar_layout);
        ((ImageView)root.findViewById(R.id.iv_landscape_preview_back)).setOnClickListener(this);
        this.titleText = (TextView)root.findViewById(R.id.tv_landscape_title);
        this.rightToolbarLayout = (LinearLayout)root.findViewById(R.id.play_back_landscape_right_toolbar_layout);
        this.leftToolbarLayout = (RelativeLayout)root.findViewById(R.id.play_back_landscape_left_toolbar_layout);
        this.lockButton = (ImageView)root.findViewById(R.id.iv_landscape_lock);
        this.controllerLayout = (RelativeLayout)root.findViewById(R.id.media_playback_controller);
        this.lockButton.setOnClickListener(this);
        this.horizontalToolBar = (HorizontalPlaybackToolBar)root.findViewById(R.id.play_back_landscape_bottom_toolbar_layout);
        this.horizontalToolBar.setToolBarListener(this);
        this.horizontalToolBar.setRecordProgressBarListener(this);
        this.thumbView = (ThumbImageView)root.findViewById(R.id.iv_thumb_img);
        // The thumbnail stays hidden until onSnapshotTaken loads an image into it.
        this.thumbView.hide();
        this.thumbView.setThumbImageOnClickListener(this);
        this.setupExtraViews(root);
        // Both bars start with play on and sound off, and the horizontal bar also starts with
        // record and picture off; onPlayBegin turns these on.
        this.verticalToolBar.setPlayEnabled(true);
        this.verticalToolBar.setSoundEnabled(false);
        this.horizontalToolBar.setPlayEnabled(true);
        this.horizontalToolBar.setSoundEnabled(false);
        this.horizontalToolBar.setRecordEnabled(false);
        this.horizontalToolBar.setPictureEnabled(false);
    }

    protected abstract void setupExtraViews(View root);

    @Override
    protected void onNetworkConnected(String networkType, String localIP) {
    }

    @Override
    protected void onDeviceChanged(String newId) {
    }

    @Override
    protected LCVideoView createVideoView(View root) {
        return (LCVideoView)root.findViewById(R.id.video_view);
    }

    @Override
    protected BasePresenter createPlayController() {
        return null;
    }

    /**
     * Passes true only when curMode equals MODE_PLAYBACK; any other mode, such as MODE_RECORD,
     * passes false.
     */
    @Override
    public void onThumbClick(int curMode) {
        ProviderFactory.getAppProvider().setPlaybackMode(MODE_PLAYBACK == curMode);
    }

    /**
     * In landscape this shows the top, right and bottom bars, and the left bar depending on the
     * source type. In portrait it hides all four. In both cases it marks the overlay visible and
     * restarts auto-hide.
     */
    private void updateControlsVisibility() {
        this.controlsVisible = true;
        if(this.fullScreen) {
            this.topToolbarLayout.setVisibility(View.VISIBLE);
            this.rightToolbarLayout.setVisibility(View.VISIBLE);
            PlayerSource playerSource = this.videoView.getPlayerSource(this.videoView.getSelectedWinID());
            // A null source, or any source that is not a RecordItem, leaves the left bar GONE.
            this.leftToolbarLayout.setVisibility(playerSource != null && playerSource instanceof RecordItem?View.VISIBLE:View.GONE);
            this.horizontalToolBar.setVisibility(View.VISIBLE);
        } else {
            this.topToolbarLayout.setVisibility(View.GONE);
            this.rightToolbarLayout.setVisibility(View.GONE);
            this.leftToolbarLayout.setVisibility(View.GONE);
            this.horizontalToolBar.setVisibility(View.GONE);
        }

        PlayModuleUtils.startAutoHide(this.getHandler());
    }

    /**
     * Leaves controllerLayout and the vertical bar alone; those follow orientation through
     * updateLayoutForOrientation.
     */
    private void hideControls() {
        this.controlsVisible = false;
        this.topToolbarLayout.setVisibility(View.GONE);
        this.rightToolbarLayout.setVisibility(View.GONE);
        this.leftToolbarLayout.setVisibility(View.GONE);
        this.horizontalToolBar.setVisibility(View.GONE);
    }

    /**
     * Reads the current sound state from the video view, not from the tool bar icons, and flips it
     * for this fragment's window.
     */
    private void toggleSound() {
        int winID = this.getWindowId();
        if(this.videoView.isSoundOpened(winID)) {
            this.videoView.closeWindowSound(winID);
        } else {
            this.videoView.openWindowSound(winID);
        }

    }

    /**
     * Reads the lock before flipping it, so the button's selected state ends equal to the new
     * lock. For example, unlocked becomes selected true and locked true.
     */
    private void toggleOrientationLock() {
        this.lockButton.setSelected(!this.isOrientationLocked());
        this.setOrientationLocked(!this.isOrientationLocked());
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null parent means the XML root's layout params are not resolved against container.
        return inflater.inflate(R.layout.play_module_fragment_play_back_layout, null);
    }

    @Override
    protected CoverViewAdapter createPresenter(LCVideoView view) {
        // Autoplay, full screen and the built-in controller are all off; this fragment drives
        // playback through its own bars.
        return new CorridorPlayPresenter(view, this, null, new PlayerConfig.Builder().setAutoPlay(false).setFullScreen(false).setShowController(false).setActivity(this.getActivity()).build());
    }

    /**
     * Taps on any window other than getWindowId are ignored; a tap on that window toggles the
     * overlay.
     */
    @Override
    public void onWindowTap(int winID, float xOffset, float yOffset) {
        if(winID == this.getWindowId()) {
            if(this.controlsVisible) {
                this.hideControls();
            } else {
                this.updateControlsVisibility();
            }
        }

    }

    /**
     * Sets the bars for the orientation the screen opens in; later rotations go through
     * onConfigurationChanged.
     */
    private void initBars() {
        this.fullScreen = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        this.updateLayoutForOrientation(getResources().getConfiguration());
        // The overlay starts hidden here; onActivityCreated later calls updateControlsVisibility,
        // which shows it if the screen opened in landscape.
        this.hideControls();
    }

    /**
     * Portrait shows the controller layout and clears system full screen. Any other orientation
     * hides the controller and right bar and enters full screen. Both callers then run
     * hideControls, which sets rightToolbarLayout to GONE again.
     */
    protected void updateLayoutForOrientation(Configuration newConfig) {
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.controllerLayout.setVisibility(View.VISIBLE);
            this.rightToolbarLayout.setVisibility(View.VISIBLE);
            DisplayUtils.clearFullScreen(this.getActivity());
        } else {
            this.rightToolbarLayout.setVisibility(View.GONE);
            this.controllerLayout.setVisibility(View.GONE);
            DisplayUtils.setFullScreen(this.getActivity());
        }

    }

    @Override
    protected void handleMessage2(Message msg) {
        switch(msg.what) {
            case MSG_DRAG_CHECK:
                // The warning appears only when this window is recording; otherwise the message
                // does nothing.
                if(this.videoView.isRecording(this.getWindowId())) {
                    this.showToast(R.string.play_record_no_drag_while_recordings);
                }
                break;
            case 8192:
                this.hideControls();
                break;
            case 8193:
                // Hides the thumbnail only if it is currently shown.
                if(this.thumbView.isThumbVisible()) {
                    this.thumbView.hide();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void setupViews(View root) {
        this.initViews(root);
    }

    @Override
    protected CommonTitle createTitleBar(View root) {
        return (CommonTitle)root.findViewById(R.id.common_title);
    }

    @Override
    protected void setupTitle(CommonTitle titleBar) {
        super.setupTitle(titleBar);
        titleBar.setVisibleBottom(8);
        titleBar.setTitleLeft(R.drawable.play_module_common_title_back);
    }

    @Override
    protected void setupVideoView(LCVideoView videoView) {
        // Shows one maximized, frozen window and registers this fragment for window callbacks such
        // as onWindowTap and onPlayBegin.
        videoView.maximizeSelectedWindow();
        videoView.setFreezeMode(true);
        videoView.addWindowListener(this);
        videoView.setCoverViewAdapter(this.getPlayPresenter());
    }

    @Override
    public void onToolBarAction(View button, int action) {
        // Every tool bar action restarts auto-hide first. Action 3 toggles sound, action 2
        // switches to landscape, and any other action does nothing here.
        PlayModuleUtils.startAutoHide(this.getHandler());
        if(action == 3) {
            this.toggleSound();
        } else if(action == 2) {
            this.setLandscape();
        }

    }

    @Override
    public void onTouchStart(PlaybackTimeListener playbackTimeListener) {
        Handler handler = this.getHandler();
        if(null != handler) {
            // Removing pending copies before sending means repeated touches queue at most one drag
            // check.
            handler.removeMessages(11);
            handler.sendEmptyMessage(11);
        }

        // Runs even when the handler is null, in which case the drag check is skipped.
        PlayModuleUtils.startAutoHide(this.getHandler());
    }

    @Override
    public void onSeekStart(PlaybackTimeListener playbackTimeListener) {
        // While a seek runs, auto-hide is set through scheduleAutoHide(false); onSeekStopped
        // restarts it with startAutoHide.
        PlayModuleUtils.scheduleAutoHide(this.getHandler(), false);
    }

    @Override
    public void onSeekStopped(PlaybackTimeListener playbackTimeListener, int progress) {
        ProviderFactory.getStatisticsProvider().trackEvent("C03_playBack_playSlider", "C03_playBack_playSlider");
        // keep the other tool bar's progress in sync
        if(!this.verticalToolBar.equals(playbackTimeListener)) {
            this.verticalToolBar.setProgress(progress);
        } else {
            this.horizontalToolBar.setProgress(progress);
        }

        PlayModuleUtils.startAutoHide(this.getHandler());
    }

    @Override
    public void onProgressUpdated(PlaybackTimeListener playbackTimeListener, int progress) {
    }

    @Override
    public void onStartTimeChanged(PlaybackTimeListener playbackTimeListener, String startTimeStamp) {
    }

    @Override
    public void onEndTimeChanged(PlaybackTimeListener playbackTimeListener, String endTimeStamp) {
    }

    /**
     * Every window filter in this class compares against this value.
     */
    int getWindowId() {
        return 0;
    }

    /**
     * Acts only for this fragment's window: it enables play, progress touch, picture and record on
     * the bars. For a DevRecordCamera whose channel info reports "AudioEncodeOff", sound is forced
     * off and disabled. Any other non-null source enables sound and mirrors the view's current
     * state. A null source leaves the sound controls as they were, which is disabled from
     * initViews on the first play.
     */
    @Override
    public void onPlayBegin(int winID) {
        if(winID == this.getWindowId()) {
            this.verticalToolBar.setPlay(true);
            this.verticalToolBar.setPlayEnabled(true);
            this.verticalToolBar.setRecordProgressBarTouchable(true);
            this.horizontalToolBar.setPlay(true);
            this.horizontalToolBar.setPlayEnabled(true);
            this.horizontalToolBar.setPictureEnabled(true);
            this.horizontalToolBar.setRecordProgressBarTouchable(true);
            this.horizontalToolBar.setRecordEnabled(true);
            PlayerSource playerSource = this.videoView.getPlayerSource(this.getWindowId());
            if(playerSource != null) {
                if(playerSource instanceof DevRecordCamera && !this.isAudioEncodeAllowed((UniChannelInfo)this.videoView.getSerializableProperty(winID, "channelInfo"))) {
                    this.verticalToolBar.setSound(0);
                    this.verticalToolBar.setSoundEnabled(false);
                    this.horizontalToolBar.setSound(0);
                    this.horizontalToolBar.setSoundEnabled(false);
                } else {
                    this.verticalToolBar.setSoundEnabled(true);
                    this.verticalToolBar.setSound(this.videoView.isSoundOpened(winID) ? 1 : 0);
                    this.horizontalToolBar.setSoundEnabled(true);
                    this.horizontalToolBar.setSound(this.videoView.isSoundOpened(winID) ? 1 : 0);
                }
            }
        }

    }

    @Override
    public void onPageDirectionChanged(int winID) {
        if(winID == this.getWindowId()) {
            // 1 = sound on, 0 = sound off
            this.verticalToolBar.setSound(this.videoView.isSoundOpened(winID) ? 1 : 0);
            this.horizontalToolBar.setSound(this.videoView.isSoundOpened(winID) ? 1 : 0);
        }

    }

    @Override
    public void onSnapshotTaken(int winID) {
        // The brief dialog appears for a snapshot from any window; the steps below run only for
        // the selected window.
        this.showBriefDialog();
        if(winID == this.videoView.getSelectedWinID()) {
            String imagePath = this.videoView.getStringProperty(winID, "lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH");
            // A maximized view uses the fixed position 5 instead of the window's own position.
            int pos = this.videoView.isMaximized()?5:this.videoView.getWindowPosByWinID(winID);
            if(this.thumbView != null) {
                this.thumbView.loadThumbnail(imagePath, this.videoView, pos);
            }

            this.getCaptureHelper().play(0, 0);
            // Registers the new image with the system media scanner so other apps can find the
            // file.
            MediaScannerConnection.scanFile(this.getActivity(), new String[]{imagePath}, null, null);
            PlayModuleUtils.scheduleLongTimeout(this.getHandler());
        }

    }

    @Override
    public void onCaptureFailed(int winID) {
        this.showToast(R.string.play_module_media_play_capture_failed);
    }

    @Override
    public void onRecordFailed(int winID) {
        this.showToastWithIcon(this.videoView.getResources().getString(R.string.play_module_media_play_record_failed), R.drawable.play_module_toast_failed_icon);
    }

    @Override
    public boolean onBackPressed() {
        boolean ret;
        // Checks run in this order: an open encrypt dialog is dismissed first, a detached fragment
        // returns false, and landscape returns to portrait. Only portrait falls through to super.
        if(PlayModuleUtils.isEncryptDialogVisible(this.getActivity())) {
            PlayModuleUtils.dismissAnyEncryptDialog(this.getActivity());
            ret = true;
        } else if(!this.isAdded()) {
            ret = false;
        } else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The orientation lock, and the lock button's selection with it, is released before
            // switching to portrait.
            if(this.isOrientationLocked()) {
                this.toggleOrientationLock();
            }

            this.setPortrait();
            ret = true;
        } else {
            ret = super.onBackPressed();
        }

        return ret;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after initBars has hidden the overlay, so in landscape the overlay starts shown.
        this.updateControlsVisibility();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.iv_landscape_lock) {
            this.toggleOrientationLock();
        } else if(id == R.id.iv_landscape_preview_back) {
            if(this.isOrientationLocked()) {
                this.toggleOrientationLock();
            }

            this.setPortrait();
        }

        // Any click restarts auto-hide, including a click on a view that neither branch handles.
        PlayModuleUtils.startAutoHide(this.getHandler());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a rotation the overlay and thumbnail are hidden, so the user must tap again to
        // bring the bars back.
        this.fullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        this.updateLayoutForOrientation(newConfig);
        this.hideControls();
        this.thumbView.hide();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initBars dereferences the views found by initViews, so it runs only after
        // super.onCreateView returns.
        this.initBars();
        return view;
    }

    @Override
    public void onDestroyView() {
        PlayState state = this.videoView.getPlayState(this.getWindowId());
        // The player is stopped only when it is playing or paused, and before super tears down the
        // view.
        if(state == PlayState.PLAYING || state == PlayState.PAUSE) {
            this.videoView.stopPlayer(this.getWindowId());
        }

        super.onDestroyView();
    }

}
