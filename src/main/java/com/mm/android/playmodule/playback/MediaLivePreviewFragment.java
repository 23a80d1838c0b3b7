package com.mm.android.playmodule.playback;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.VideoStreamInfo;
import com.lorreno.videoview.playcontrol.ShareInfo2;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.eventbus.event.ViewClickEvent;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.corridor.CorridorLivePreviewFragment;
import com.mm.android.playmodule.liveplaybackmix.DateSeekBar;
import com.mm.android.playmodule.liveplaybackmix.DeviceInfoPresenter;
import com.mm.android.playmodule.liveplaybackmix.LiveShareController;
import com.mm.android.playmodule.liveplaybackmix.PlaybackManager;
import com.mm.android.playmodule.liveplaybackmix.PtzPanoramaFragment;
import com.mm.android.playmodule.liveplaybackmix.SoundCameraSirenController;
import com.mm.android.playmodule.liveview.LivePlayPresenter;
import com.mm.android.playmodule.liveview.PlaybackPresenter;
import com.mm.android.playmodule.playback2.PlayerView;
import com.mm.android.playmodule.playback2.RecordPlaybackView;
import com.mm.android.playmodule.ui.BottomToolBar;
import com.mm.android.playmodule.ui.HorizontalToolBar;
import com.mm.android.playmodule.ui.TextCanChangedMarqueeView;
import com.mm.android.playmodule.ui.ToolBarListener;
import com.mm.android.playmodule.ui.VerticalToolBar;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PlayModuleUtils;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The standard live screen (MediaPlayActivity with IS_VIDEO_ONLINE for a channel that is not a
 * corridor device): one or several channels from CHANNEL_UUID / CHANNEL_UUID_ARRAY, with sound,
 * talk, snapshot, record, definition and share from the live tool bar it shares with the corridor
 * screen. Adds what the PTZ panorama page and the live-playback mix call on their host: the
 * stream password of a window, pausing the control bar while they are open, and playing a record
 * of the selected channel in the selected window. Under the window, the record timeline of the
 * selected channel's day (PlaybackManager) and the device notice (DeviceInfoPresenter).
 */
public class MediaLivePreviewFragment extends CorridorLivePreviewFragment implements PlayerView, ToolBarListener, RecordPlaybackView {

    /**
     * True while a child page (panorama, playback mix) holds the control bar.
     */
    private boolean controlBarPaused;

    /**
     * True while the user drags the playback seek bar.
     */
    private boolean seekBarTouching;

    private PlaybackPresenter recordPresenter;

    private SoundCameraSirenController sirenController;

    private LiveShareController liveShareController;

    /**
     * The record day and its records. The corridor screen's ChannelPresenter stays the play
     * controller: only it binds a window to its channel and device and sets up its stream, which
     * LivePlayPresenter leaves to its base's empty members.
     */
    private LivePlayPresenter livePresenter;

    private DeviceInfoPresenter deviceInfoPresenter;

    private Calendar recordDate = Calendar.getInstance();

    /**
     * The live stream of the window a record took over, played again back to live.
     */
    private VideoStreamInfo liveSource;

    /**
     * The live screen that last set up the shared playback manager.
     */
    private static MediaLivePreviewFragment playbackOwner;

    public MediaLivePreviewFragment() {
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.play_module_fragment_media_live_preview_layout, null);
    }

    /**
     * Besides the corridor screen's bottom bar, the live screen has the portrait bar (definition,
     * sound, full screen), the landscape bar (with PTZ) and the sound-and-light camera's controls.
     */
    @Override
    protected void setupViews(View root) {
        super.setupViews(root);
        ((VerticalToolBar) root.findViewById(R.id.vertical_tool_bar)).setToolBarListener(this);
        ((HorizontalToolBar) root.findViewById(R.id.horizontal_tool_bar)).setToolBarControl(this);
        sirenController = new SoundCameraSirenController(this, null, videoView);
        sirenController.bindViews((RelativeLayout) root.findViewById(R.id.rl_sound_camera), root.findViewById(R.id.live_siren),
                (TextView) root.findViewById(R.id.live_siren_count), root.findViewById(R.id.live_light),
                (ImageView) root.findViewById(R.id.iv_siren), (TextView) root.findViewById(R.id.live_h_siren_count),
                (ImageView) root.findViewById(R.id.iv_light), (ImageView) root.findViewById(R.id.middle_btn_controller_sound_camera),
                (ImageView) root.findViewById(R.id.live_siren_panel));
        sirenController.hideSirenPanel();
        View.OnClickListener sirenClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.middle_btn_controller_sound_camera) {
                    sirenController.toggleSirenPanel();
                } else if (id == R.id.live_siren || id == R.id.iv_siren) {
                    sirenController.onSirenSwitchClick(!v.isSelected());
                } else {
                    sirenController.switchLight(!v.isSelected());
                }
            }
        };
        for (int id : new int[]{R.id.middle_btn_controller_sound_camera, R.id.live_siren, R.id.iv_siren, R.id.live_light, R.id.iv_light}) {
            root.findViewById(id).setOnClickListener(sirenClick);
        }
        liveShareController = new LiveShareController(this, null, videoView, getTitleBar(), playPresenter, getHandler());
        livePresenter = new LivePlayPresenter(this, getClass().getSimpleName());
        // the manager is one for the app: what an earlier live screen left in it goes
        PlaybackManager.getInstance().release();
        playbackOwner = this;
        PlaybackManager.getInstance().setPlayer(this);
        PlaybackManager.getInstance().setSeekBar((DateSeekBar) root.findViewById(R.id.date_seek_bar));
        PlaybackManager.getInstance().setRecordList((RecyclerView) root.findViewById(R.id.rv_record_list));
        PlaybackManager.getInstance().setTimeText((TextView) root.findViewById(R.id.tv_seek_time));
        root.findViewById(R.id.tv_choose_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                livePresenter.setCalendarDate(getRecordDate(videoView.getSelectedWinID()));
            }
        });
        deviceInfoPresenter = new DeviceInfoPresenter(this, videoView, (LinearLayout) root.findViewById(R.id.ll_device_info),
                (TextView) root.findViewById(R.id.tv_device_share), (TextView) root.findViewById(R.id.tv_device_temperature),
                (TextCanChangedMarqueeView) root.findViewById(R.id.mv_device_notice));
    }

    /**
     * The title's share item, whose state the live share controller keeps, opens the selected
     * channel's public live share; the other items act as on the corridor screen.
     */
    @Override
    public void onTitleClick(int id) {
        if (id == CommonTitle.ID_RIGHT_2) {
            liveShareController.onShareClick();
        } else {
            super.onTitleClick(id);
        }
    }

    /**
     * The live share controller's minute tick: the tip's remaining time is read again.
     */
    @Override
    public void handleMessage2(Message msg) {
        if (msg.what == PlayModuleUtils.MSG_REFRESH && liveShareController != null) {
            liveShareController.onShareWindowPlaying(msg.arg1);
            return;
        }
        super.handleMessage2(msg);
    }

    /**
     * The tool bars' actions: the corridor screen's tools by their labels, full screen turns the
     * screen to landscape, PTZ opens the PTZ / panorama / favourite-point pages over the player.
     */
    @Override
    public void onToolBarAction(View v, int action) {
        switch (action) {
            case DEFINITION:
                onToolClick(v, BottomToolBar.DEFINITION);
                break;
            case FULL_SCREEN:
                setLandscape();
                break;
            case SOUND:
                onToolClick(v, BottomToolBar.SOUND);
                break;
            case ACTION_4:
                showPtzPanorama();
                break;
            case ACTION_5:
                onToolClick(v, BottomToolBar.TALK);
                break;
            case ACTION_6:
                onToolClick(v, BottomToolBar.RECORD);
                break;
            case ACTION_7:
                onToolClick(v, BottomToolBar.CAPTURE);
                break;
            case LIVE_PLAY:
                onToolClick(v, BottomToolBar.LIVE_PLAY);
                break;
            case ACTION_10:
                onToolClick(v, BottomToolBar.ALARM_LIST);
                break;
            case ACTION_11:
                playRecord(null, 0);
                break;
            default:
                break;
        }
    }

    /**
     * A clip of the live screen is named as a standard camera's (the corridor screen names its
     * own LCORRIDOR, which plays back on the corridor's file screen); the other tools act as there.
     */
    @Override
    public void onToolClick(View v, String label) {
        if (!BottomToolBar.RECORD.equals(label)) {
            super.onToolClick(v, label);
        } else if (!ViewUtils.isFastDoubleClick()) {
            ((MediaPlayBaseFragment) this).startRecordingFor(((ShareInfo2) videoView.getPlayerSource(videoView.getSelectedWinID())).getDeviceSn());
        }
    }

    /**
     * Opens the PTZ pages for the selected window in the page container (where the live presenter
     * looks for them), or moves an open one to that window.
     */
    private void showPtzPanorama() {
        int winId = videoView.getSelectedWinID();
        UniChannelInfo channel = (UniChannelInfo) videoView.getSerializableProperty(winId, "channelInfo");
        UniDeviceInfo device = (UniDeviceInfo) videoView.getSerializableProperty(winId, "deviceInfo");
        if (!MediaPlayFuncSupportUtils.canControlPtz(channel, device)) {
            return;
        }
        boolean hasPanorama = MediaPlayFuncSupportUtils.hasPanorama(channel, device);
        boolean hasFav = MediaPlayFuncSupportUtils.hasCollectionPoint(channel, device);
        boolean hasTimedCruise = MediaPlayFuncSupportUtils.hasTimedCruise(channel, device);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment open = fm.findFragmentById(R.id.view_page_container);
        if (open instanceof PtzPanoramaFragment) {
            ((PtzPanoramaFragment) open).updateSupportState(hasPanorama, hasFav, hasTimedCruise, 0, winId);
            return;
        }
        PtzPanoramaFragment ptz = PtzPanoramaFragment.newInstance(hasPanorama, hasFav, hasTimedCruise, 0, winId);
        ptz.setMediaController(this);
        fm.beginTransaction().add(R.id.view_page_container, ptz, PtzPanoramaFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * The PTZ pages' close button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewClick(ViewClickEvent event) {
        if (event.getView() == null || event.getView().getId() != R.id.iv_pano_view_close || getActivity() == null) {
            return;
        }
        Fragment open = getActivity().getSupportFragmentManager().findFragmentById(R.id.view_page_container);
        if (open != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(open).commitAllowingStateLoss();
        }
    }

    /**
     * A playing selected window shows the siren and light controls when its camera has them.
     */
    @Override
    public void onPlayBegin(int windowId) {
        super.onPlayBegin(windowId);
        if (liveShareController != null) {
            liveShareController.onShareWindowPlaying(windowId);
        }
        if (sirenController == null || windowId != videoView.getSelectedWinID()) {
            return;
        }
        UniChannelInfo channel = (UniChannelInfo) videoView.getSerializableProperty(windowId, "channelInfo");
        UniDeviceInfo device = (UniDeviceInfo) videoView.getSerializableProperty(windowId, "deviceInfo");
        // the landscape bar's talk, as the bottom bar's, shows only for a camera that can talk
        findRecordView(R.id.horizontal_tool_bar).findViewById(R.id.talk).setVisibility(
                MediaPlayFuncSupportUtils.hasAudioTalk(channel, device) ? View.VISIBLE : View.GONE);
        // and its PTZ only for a camera that turns
        ((HorizontalToolBar) findRecordView(R.id.horizontal_tool_bar)).setPTZVisibility(
                MediaPlayFuncSupportUtils.hasPtzOrPt(channel, device) ? View.VISIBLE : View.GONE);
        // a channel newly selected for live shows its day on the timeline and its device's notice
        if (videoView.getPlayerSource(windowId) instanceof VideoStreamInfo && channel != null && device != null
                && !channel.getUuid().equals(PlaybackManager.getInstance().getChannelUuid())) {
            onRecordSelected(getRecordDate(windowId), 0, windowId,
                    (RecordInfo.RecordType) videoView.getSerializableProperty(windowId, RecordInfo.RecordType.class.getSimpleName()), false);
            // the notice tells the weather and place a speech-recognition camera reports
            deviceInfoPresenter.updateDeviceInfo(windowId, device, device.hasAbility("SR"), true);
        }
        if (MediaPlayFuncSupportUtils.hasSirenOrLight((UniChannelInfo) videoView.getSerializableProperty(windowId, "channelInfo"),
                (UniDeviceInfo) videoView.getSerializableProperty(windowId, "deviceInfo"))) {
            sirenController.refreshSirenViews();
            sirenController.updateSirenState(false);
        } else {
            sirenController.hideSirenPanel();
        }
    }

    @Override
    public void onDestroy() {
        if (playbackOwner == this) {
            PlaybackManager.getInstance().release();
            playbackOwner = null;
        }
        deviceInfoPresenter.release();
        if (liveShareController != null) {
            liveShareController.release();
            liveShareController = null;
        }
        if (sirenController != null) {
            sirenController.release();
            sirenController = null;
        }
        super.onDestroy();
    }

    /**
     * Sets the key the window's stream is opened with, as typed in a password dialog, and replays
     * the window with it.
     */
    public void setStreamPassword(int winId, String password) {
        if (videoView == null) {
            return;
        }
        PlayerSource source = videoView.getPlayerSource(winId);
        if (source instanceof VideoStreamInfo) {
            ((VideoStreamInfo) source).setPassword(password);
            videoView.play(winId);
        }
    }

    public void pauseControlBar() {
        controlBarPaused = true;
        hideToolbar();
    }

    public void resumeControlBar() {
        controlBarPaused = false;
        ((MediaPlayBaseFragment) this).endTransition();
        showToolbar();
    }

    public boolean isControlBarPaused() {
        return controlBarPaused;
    }

    /**
     * Plays a record of the selected channel from the given time in the selected window; a null
     * record returns the window to live.
     */
    public void playRecord(RecordInfo record, long startTime) {
        if (videoView == null) {
            return;
        }
        int winId = videoView.getSelectedWinID();
        if (record == null) {
            if (!(videoView.getPlayerSource(winId) instanceof VideoStreamInfo) && liveSource != null) {
                videoView.replaceCamera(winId, liveSource);
            }
            videoView.play(winId);
            return;
        }
        if (videoView.getPlayerSource(winId) instanceof VideoStreamInfo) {
            liveSource = (VideoStreamInfo) videoView.getPlayerSource(winId);
        }
        videoView.putSerializableProperty(winId, "NEXT_RECORD", record);
        videoView.putSerializableProperty(winId, "PLAY_TIME", Long.valueOf(startTime));
        if (recordPresenter == null) {
            recordPresenter = new PlaybackPresenter(this, getClass().getSimpleName());
        }
        // Cloud records play through a RecordItem, device (SD) records through a DevRecordCamera.
        if (record.getType() == RecordInfo.RecordType.PublicCloud) {
            recordPresenter.playCloudRecord(videoView, record);
        } else {
            recordPresenter.playDeviceRecord(videoView, record);
        }
        videoView.play(winId);
    }

    /**
     * Seek-bar touch from the playback mix: while touching, the control bar stays up; on release
     * (end == true) the selected window is played from the new position by the mix itself.
     */
    public void onSeekBarTouch(boolean touching, boolean end) {
        seekBarTouching = touching;
        if (!end) {
            showToolbar();
        }
    }

    public boolean isSeekBarTouching() {
        return seekBarTouching;
    }

    @Override
    public void showRecordPanel(int windowId) {
        findRecordView(R.id.ll_record_panel).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRecordPanel(int windowId) {
        findRecordView(R.id.ll_record_panel).setVisibility(View.GONE);
    }

    @Override
    public View findRecordView(int resId) {
        return getView().findViewById(resId);
    }

    /**
     * A copy of the day the timeline shows; the presenter steps it a day to open the next one.
     */
    @Override
    public Calendar getRecordDate(int windowId) {
        return (Calendar) recordDate.clone();
    }

    /**
     * A window that may not play yet asks for its key: the device password (state 0), or the
     * device login when its authentication failed (slowPlay).
     */
    @Override
    public void setRecordState(int windowId, int state, boolean slowPlay) {
        PlayModuleUtils.showEncryptDialogWithTitle(getActivity(), this, windowId, slowPlay, state);
    }

    /**
     * The timeline shows the records of that day and channel; a day the user picked plays its
     * first record (count is then the presenter's -1 or -2, the manager's no-time marks).
     */
    @Override
    public void onRecordSelected(Calendar date, long count, int windowId, RecordInfo.RecordType type, boolean playNow) {
        recordDate = date;
        PlaybackManager.getInstance().setSelectedDate(date);
        PlaybackManager.getInstance().startPlayback(PlaybackManager.getInstance().formatDate(date),
                (UniChannelInfo) videoView.getSerializableProperty(windowId, "channelInfo"), count, type, !playNow);
    }

    @Override
    public void setRecordEnabled(boolean record) {
        ((HorizontalToolBar) findRecordView(R.id.horizontal_tool_bar)).setRecordEnabled(record);
    }

    /**
     * The channels of the screen come from the corridor screen's refresh; nothing is kept per
     * channel here.
     */
    @Override
    public void onRecordChannel(boolean isPlaying, boolean isPlugged, UniChannelInfo info) {
    }
}
