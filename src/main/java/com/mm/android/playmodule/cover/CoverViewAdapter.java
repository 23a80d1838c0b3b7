/*
 * Shows a per-window cover overlay on top of an LCVideoView and keeps it in step with playback.
 * Each player window gets one CoverViewHolder, created in getView and stored in coverViews under
 * the window ID. The video view's playback callbacks and the public show/update methods called by
 * other code both look up that holder by window ID. They do nothing when no holder is registered
 * for the ID. Several callbacks first read state back from the video view before choosing what the
 * cover shows: the player source, the play state, the recording flag and the per-window
 * properties. release stops every holder and drops the listeners and config, so it belongs at the
 * end of the player's life.
 */
package com.mm.android.playmodule.cover;


import com.mm.android.playmodule.R;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorreno.videoview.AbstractCoverViewAdapter;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PageChange;
import com.lorreno.videoview.PageEventListener;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.VideoStreamInfo;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.playmodule.cover.CoverViewHolder.CoverActionListener;
import com.mm.android.playmodule.cover.CoverViewHolder.ImageCheckListener;
import com.mm.android.playmodule.utils.DhFileDecoder;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Callbacks with empty bodies have no effect on the cover. Only the events that change the overlay
 * do work, and every one of them first resolves the holder for the window.
 */
public class CoverViewAdapter extends AbstractCoverViewAdapter implements PageEventListener {
    /**
     * Built from getClass, so each subclass logs under its own simple name rather than this
     * class's name.
     */
    private final String tag = getClass().getSimpleName();

    final LCVideoView videoView;
    /**
     * Maps each window ID to its cover holder. Entries are added only in getView and are never
     * removed, not even by release.
     */
    final SparseArray<CoverViewHolder> coverViews;
    /**
     * Holds the constructor's actionListener argument. It is handed to every holder created in
     * getView.
     */
    private CoverActionListener stateCallback;
    /**
     * Holds the constructor's ImageCheckListener argument. It is passed to each new holder through
     * setImageCheckListener.
     */
    private ImageCheckListener errorCallback;
    private PlayerConfig config;

    /**
     * Private, so every instance goes through the four-argument constructor and always has the
     * video view and an empty holder map.
     */
    private CoverViewAdapter(LCVideoView view) {
        this.videoView = view;
        coverViews = new SparseArray<>();
    }

    CoverViewAdapter(LCVideoView view, CoverActionListener actionListener, ImageCheckListener stateCallback, PlayerConfig config) {
        this(view);
        this.stateCallback = actionListener;
        this.errorCallback = stateCallback;
        this.config = config;
    }

    @Override
    public View getView(final int winID, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A holder is built only when the list supplies no recycled view. A reused convertView
            // is returned unchanged and keeps the holder and window ID it was first created with.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_module_media_play_cover_view_layout, parent, false);
            CoverViewHolder holder = new CoverViewHolder(convertView, winID);
            convertView.setTag(holder);
            holder.setPlayController(videoView);
            holder.setActionListener(stateCallback);
            holder.setImageCheckListener(errorCallback);
            // The listeners and config are read when the holder is created. Values changed later,
            // or cleared by release, do not reach holders that already exist.
            holder.setCoverParamInfo(config);

            // Calling put for a window ID that already has a holder replaces the old holder.
            coverViews.put(winID, holder);
            // Runs once for each newly inflated window, so the adapter is registered again for
            // every window it creates.
            videoView.addChildDispatcher(this);
        }
        return convertView;
    }

    /**
     * Walks the map by index with valueAt. The holders stay in coverViews afterwards, so window
     * lookups still find them.
     */
    public void release() {
        for (int i = 0, length = coverViews.size(); i < length; i++) {
            CoverViewHolder viewHolder = coverViews.valueAt(i);
            if (viewHolder != null) {
                viewHolder.release();
            }
        }
        // Once these are cleared, any holder created by a later getView gets null listeners and a
        // null config.
        errorCallback = null;
        stateCallback = null;
        config = null;
    }


    @Override
    public void onPlayReady(int winID) {

    }

    @Override
    public void onWindowTap(int winID, float arg1, float arg2) {

    }

    @Override
    public void onBytesReceived(int winID, int arg1) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            // arg1 is the number of bytes just received. It is added to the holder's running byte
            // count, which feeds the speed tips started in onPlayBegin.
            holder.addByteCount(arg1);
        }
    }

    @Override
    public void onScreenSizeChanged(int winID, int arg1, int arg2) {
        // Only the third argument is used, as the window height. The second argument is ignored.
        updateLayoutForOrientation(winID, arg2);
    }

    @Override
    public void onPageChangeStart(int winID, int arg1, int arg2, PageChange arg3) {

    }

    @Override
    public void onPlayTime(int winID, long arg1) {

    }

    @Override
    public void onPlayProgress(int winID, long arg1, long arg2) {

    }

    @Override
    public void onPlayError(int winID, String arg1, int arg2) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            // Makes the cover visible with the error, then stops the speed timer that onPlayBegin
            // started, so the speed tip stops updating over the error.
            Logger2.debug(tag, "onPlayError: winID == " + winID);
            holder.showRootView();
            holder.showErrorCode(arg1, arg2);
            holder.hideSpeedTips();
            holder.stopSpeedTimer();
        }
    }

    @Override
    public void onKeyMismatch(int winID, boolean arg1) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            Logger2.debug(tag, "onKeyMismatch: winID == " + winID);
            holder.showRootView();
            // Clears any info text before the lock state is shown. It then stops the speed display
            // in the same way as an error does.
            holder.showCoverWithInfo(null);
            holder.showLocked();
            holder.hideSpeedTips();
            holder.stopSpeedTimer();

        }
    }

    @Override
    public void onEvent(EventID arg1, int windowId, int status, Object arg2) {

    }

    @Override
    public void onPageSwitched(int previousPage, String currentPage) {

    }

    public void showCoverResource(int winID, int arg1) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            holder.showCoverResource(arg1);
        }
    }

    @Override
    public void onPageChangeEnd(int winID, int arg1, int arg2, PageChange arg3) {

    }

    @Override
    public void onSoundStateChanged(int winID, boolean arg1) {

    }

    @Override
    public void onPreparePlay(int winID) {

    }

    @Override
    public void onRecordStateChanged(int winID) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            // The video view's recording flag for this window decides the direction. A change to
            // recording starts the timer and shows the elapsed time; any other change stops it and
            // hides the time.
            if (videoView.isRecording(winID)) {
                holder.startRecordTimer();
                holder.showRecordingTime();
            } else {
                holder.stopRecordTimer();
                holder.hideRecordingTime();
            }
        }
    }

    @Override
    public void onWindowCountChanged(int windowCount) {

    }

    @Override
    public void onPlayUnsupported(int winID) {

    }

    @Override
    public void onFirstFrameShown(int winID) {

    }

    @Override
    public void onPlayDragged(int winID) {

    }

    @Override
    public void onPlayStopped(int winID) {
        Logger2.debug(tag, "onPlayStopped: winID == " + winID);
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            holder.showRootView();
            holder.hideSpeedTips();
            holder.stopSpeedTimer();
        }

    }

    @Override
    public void onPlayPaused(int winID) {

    }

    @Override
    public void onCaptureFailed(int winID) {

    }

    @Override
    public void onPlayBegin(int winID) {
        Logger2.debug(tag, "onPlayBegin: winID == " + winID);

        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            // Order matters here. The root is shown and loading hidden, then the cover is faded
            // out and cleared so the video shows through. Finally the P2P label and the speed
            // timer start for the new stream.
            holder.showRootView();
            holder.hideLoading();
            holder.fadeOutCover();
            holder.clearCover();
            holder.updateP2pLabel();
            holder.startSpeedTimer();

        }
    }

    @Override
    public void onPlayFinished(int winID) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            PlayerSource source = videoView.getPlayerSource(winID);
            // True only when the window is playing a VideoStreamInfo source. Every other source
            // counts as record playback for the check below.
            boolean playbackRTSP = source != null && source instanceof VideoStreamInfo;
            // The NEXT_RECORD property must hold a RecordInfo or nothing, because of this cast.
            RecordInfo file = (RecordInfo) videoView.getSerializableProperty(winID, "NEXT_RECORD");
            boolean next = videoView.getBooleanProperty(winID, "PLAY_NEXT_RECORD");
            // outside RTSP playback a pending next record keeps the current cover
            if (!playbackRTSP && (file != null || next)) {
                return;
            }
            holder.showRootView();
            holder.showReplayPrompt();
            holder.hideSpeedTips();
            holder.stopSpeedTimer();
        }
    }

    @Override
    public void onPlayResumed(int winID) {

    }

    @Override
    public void onRecordFailed(int winID) {

    }

    @Override
    public void onPlayInterrupted(int winID) {

    }

    @Override
    public void onBufferSuccess(int winID) {

    }

    @Override
    public void onBufferBegin(int winID) {

    }

    @Override
    public void onPlayerReset(int winID) {

    }

    @Override
    public void onLoading(int winID) {
        Logger2.debug(tag, "onLoading: winID == " + winID);

        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            PlayerSource source = videoView.getPlayerSource(winID);
            boolean playbackRTSP = source != null && source instanceof VideoStreamInfo;
            // Same idea as in onPlayFinished: the next-record flag together with the source type
            // decides whether the loading state is skipped.
            boolean next = videoView.getBooleanProperty(winID, "PLAY_NEXT_RECORD");
            UniChannelInfo channel = (UniChannelInfo) videoView.getSerializableProperty(winID, "channelInfo");
            UniDeviceInfo device = (UniDeviceInfo) videoView.getSerializableProperty(winID, "deviceInfo");
            // The root view is shown before the early return below, so the cover appears even when
            // no loading indicator does.
            holder.showRootView();

            // && binds tighter than ||, so the value is true when either the device or the channel
            // reports the "Dormant" ability. A null device or channel counts as not having it.
            boolean isChannelOnline = device != null && device.hasAbility("Dormant") || channel != null && channel.hasAbility("Dormant");
            // switching to the next record outside RTSP playback shows no loading state
            if (next && !playbackRTSP)
                return;
            // The flag passed to showLoading is true only for a VideoStreamInfo source whose
            // device or channel has the "Dormant" ability. Every other source passes false.
            holder.showLoading(isChannelOnline && playbackRTSP);
        }
    }

    @Override
    public void onWindowClicked(int winID) {

    }

    @Override
    public void onPlayStateChanged(int winID) {
        // The cover root is shown for every state except PLAYING, including a null state.
        if (videoView.getPlayState(winID) == null || videoView.getPlayState(winID) != PlayState.PLAYING) {
            CoverViewHolder holder = coverViews.get(winID);
            if (holder != null) {
                holder.showRootView();
            }
        }
    }

    @Override
    public void onSnapSuccess(int winID) {

    }

    @Override
    public void onWindowReleased(int winID) {

    }

    /**
     * Skips the lock state while the window is LOADING or PLAYING, so a running or starting stream
     * is not covered. Every other state, including null, shows it.
     */
    public void showLocked(int winID) {
        Logger2.debug(tag, "showLockBtn: winID == " + winID);

        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            PlayState state = videoView.getPlayState(winID);

            if (state == PlayState.LOADING || state == PlayState.PLAYING) {
                return;
            }
            holder.showLocked();
        }
    }

    // scales the cover once the window height reaches about half of the shorter screen side
    private void updateLayoutForOrientation(int winID, int screenHeight) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            DisplayMetrics dm = videoView.getResources().getDisplayMetrics();
            // Example: on a 1080x1920 display the shorter side is 1080 and half of it is 540, so
            // the threshold is 490. A window height of 500 turns scaling on; a height of 480 turns
            // it off.
            int minDpi = Math.min(dm.heightPixels, dm.widthPixels);
            int statusDpi = minDpi / 2;
            int basicHeight = (50);
            holder.applyScale(screenHeight >= statusDpi - basicHeight);
        }
    }

    /**
     * Has the same LOADING/PLAYING guard as showLocked, but shows the authorization-failed state
     * rather than the lock state.
     */
    public void showLockButton(int winID) {
        Logger2.debug(tag, "showLockBtn: winID == " + winID);

        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            PlayState state = videoView.getPlayState(winID);

            if (state == PlayState.LOADING || state == PlayState.PLAYING) {
                return;
            }
            holder.showAuthFailed();
        }
    }

    /**
     * Only hides the status on the holder. The overload that takes a URL and a resource also swaps
     * the cover image.
     */
    public void updateCover(int winID) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            holder.hideStatus();
        }
    }

    public void showPlayButton(int winID) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            PlayState state = videoView.getPlayState(winID);
            // The play button is not shown over a window that is loading or playing.
            if (state == PlayState.LOADING || state == PlayState.PLAYING)
                return;
            holder.showPlayButton();
        }
    }

    public void showCover(int winID, String coverUrl) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            holder.showCover(coverUrl);
        }
    }

    public void showCoverWithInfo(int winID, String vehicleId) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            holder.showCoverWithInfo(vehicleId);
        }
    }

    public void setTopPadding(int winID, int top) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            holder.setTopPadding(top);
        }
    }

    /**
     * The listener and decoder are passed straight to the holder's image load, so the caller can
     * watch the load and decode the file.
     */
    public void loadCover(int winID, String coverUrl, SimpleImageLoadingListener loadingListener, DhFileDecoder decoder) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            holder.loadImage(coverUrl, loadingListener, decoder);
        }
    }



    /**
     * A non-null URL takes precedence over the resource. A coverRes of 0 means no resource, so a
     * null URL with 0 only hides the status.
     */
    public void updateCover(int winID, String coverUrl, int coverRes) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            holder.hideStatus();
            if (coverUrl != null) {
                holder.showCover(coverUrl);
            } else if (coverRes != 0) {
                holder.showCoverResource(coverRes);
            }
        }
    }

    public void setCoverState(int winID, int coverRes) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            holder.showCoverResource(coverRes);
        }
    }

    /**
     * setCoverResource and setDefaultCover both delegate to setCoverState with the same behaviour.
     */
    public void setCoverResource(int winID, int coverRes) {
        setCoverState(winID, coverRes);
    }

    public void setDefaultCover(int winID, int coverRes) {
        setCoverState(winID, coverRes);
    }

    /**
     * Despite the lock-button name, this only hides the holder's status, the same as
     * updateCover(winID).
     */
    public void hideLockButton(int winID) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            holder.hideStatus();
        }
    }

    /**
     * Keeps the cover tips below a bar of the given height (0 = none).
     */
    public void setCoverProgress(int winID, int top) {
        // Only delegates to setTopPadding.
        setTopPadding(winID, top);
    }

    /**
     * Shows the recording time below a bar of the given height, or hides it when top is null.
     */
    public void updateRecordTip(int winID, Integer top) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            if (top == null) {
                holder.hideRecordingTime();
            } else {
                // The padding is applied before the time is shown, so the label appears already
                // below the bar.
                holder.setTopPadding(top);
                holder.showRecordingTime();
            }
        }
    }

    public void refreshCover(int winID) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            holder.showRootView();
        }
    }

    /**
     * Delegates to updateCover(winID), which only hides the status.
     */
    public void refreshWindow(int winID) {
        updateCover(winID);
    }

    public void showOffline(int winID, String coverUrl, int coverRes) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            holder.showRootView();
            holder.showOffline(true);
        }
    }

    /**
     * showEncryptedCover and showEncryptTip both delegate to showLocked, so both keep its
     * LOADING/PLAYING guard.
     */
    public void showEncryptedCover(int winID) {
        showLocked(winID);
    }

    public void showEncryptTip(int winID) {
        showLocked(winID);
    }

    /**
     * Passes the URL on even when it is null. setCover, below, skips a null URL.
     */
    public void setCoverUrl(int winID, String coverUrl) {
        showCover(winID, coverUrl);
    }

    public void setCover(int winID, String coverUrl) {
        // A null URL leaves the current cover untouched.
        if (coverUrl != null) {
            showCover(winID, coverUrl);
        }
    }

    public void setCoverImage(int winID, String coverUrl) {
        showCover(winID, coverUrl);
    }

    public void setCoverImage(int winID, String coverUrl, SimpleImageLoadingListener loadingListener, DhFileDecoder decoder) {
        loadCover(winID, coverUrl, loadingListener, decoder);
    }

    public void preparePlay(int winID) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            holder.showRootView();
            // Always passes false, so this loading state never takes the form chosen in onLoading
            // for dormant RTSP windows.
            holder.showLoading(false);
        }
    }


    /**
     * Audio-only call: the cover stays over the window.
     */
    public void showAudioMode(int winID) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            holder.showRootView();
        }
    }

    public void showVideoMode(int winID) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            // Only fades the cover out. Unlike onPlayBegin, it does not clear the cover, so a
            // later showRootView can bring the same cover back.
            holder.fadeOutCover();
        }
    }
}
