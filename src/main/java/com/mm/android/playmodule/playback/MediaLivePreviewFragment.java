package com.mm.android.playmodule.playback;

import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.VideoStreamInfo;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.playmodule.corridor.CorridorLivePreviewFragment;
import com.mm.android.playmodule.liveview.PlaybackPresenter;
import com.mm.android.playmodule.playback2.PlayerView;

/**
 * The standard live screen (MediaPlayActivity with IS_VIDEO_ONLINE for a channel that is not a
 * corridor device): one or several channels from CHANNEL_UUID / CHANNEL_UUID_ARRAY, with sound,
 * talk, snapshot, record, definition and share from the live tool bar it shares with the corridor
 * screen. Adds what the PTZ panorama page and the live-playback mix call on their host: the
 * stream password of a window, pausing the control bar while they are open, and playing a record
 * of the selected channel in the selected window.
 */
public class MediaLivePreviewFragment extends CorridorLivePreviewFragment implements PlayerView {

    /**
     * True while a child page (panorama, playback mix) holds the control bar.
     */
    private boolean controlBarPaused;

    /**
     * True while the user drags the playback seek bar.
     */
    private boolean seekBarTouching;

    private PlaybackPresenter recordPresenter;

    public MediaLivePreviewFragment() {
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
            videoView.play(winId);
            return;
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
}
