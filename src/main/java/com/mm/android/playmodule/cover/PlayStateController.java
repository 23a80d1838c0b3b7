/*
 * Overrides the parent presenter's window callbacks to give a progress-style cover flow. Loading
 * shows a progress loader, the start of play clears the offline state and fades the cover, the end
 * of play shows a replay prompt, and an interruption shows a replay description. Stop and
 * byte-count events are ignored. It is constructed without an image-check listener. Like the
 * parent, every method resolves the holder by window ID and does nothing when none exists.
 */
package com.mm.android.playmodule.cover;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.playmodule.cover.CoverViewHolder.CoverActionListener;

public class PlayStateController extends CorridorPlayPresenter {
    private final String tag = getClass().getSimpleName();

    /**
     * Forwards the total time and current time to the holder's status display.
     */
    public void showStatus(int winID, int allTime, int time) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            holder.showStatus(allTime, time);
        }
    }

    @Override
    public void onLoading(int winID) {
        Logger2.debug(tag, "onLoading: winID == " + winID);
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            holder.showRootView();
            // Replaces the parent's loading handling with a progress loader. It does not check the
            // source type or the next-record flag.
            holder.showProgressLoading();
        }
    }

    @Override
    public void onPlayStopped(int winID) {

    }

    public void showCommonTip(int winID, int errorCode) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            holder.showCommonTip(errorCode);
        }
    }

    /**
     * Shows the play button without checking the play state first.
     */
    @Override
    public void showPlayButton(int winID) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            holder.showPlayButton();
        }
    }

    @Override
    public void onBytesReceived(int winID, int errorCode) {

    }

    @Override
    public void onPlayError(int winID, String errorCode, int errorPrompt) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            holder.showRootView();
            holder.showErrorCode(errorCode, errorPrompt);
        }
    }

    @Override
    public void onPlayBegin(int winID) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            holder.showRootView();
            holder.hideLoading();
            // Clears any offline state left from an earlier offline display before fading the
            // cover away.
            holder.showOffline(false);
            holder.fadeOutCover();
        }
    }

    @Override
    public void onPlayFinished(int winID) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            holder.showRootView();
            // Clears any cover info text before showing the replay prompt.
            holder.showCoverWithInfo(null);
            holder.showReplayPrompt();
        }
    }

    @Override
    public void onPlayInterrupted(int winID) {
        CoverViewHolder holder = coverViews.get(winID);
        if (holder != null) {
            holder.showRootView();
            holder.showReplayDescription();
        }
    }

    public PlayStateController(LCVideoView videoView, CoverActionListener actionListener, PlayerConfig config) {
        // Passes null as the image-check listener, so this controller's holders get no image-check
        // callback from the presenter.
        super(videoView, actionListener, null, config);
    }
}
