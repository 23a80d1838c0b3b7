/*
 * Turns live-screen events into cover changes for one window at a time. Each method looks up the
 * window's CoverViewHolder in the inherited coverViews map by winId and does nothing when no
 * holder is registered for that id, so calls for unknown windows are no-ops. Methods that bring up
 * a full-cover state (unplayable, offline, camera closed, restore) call showRootView first, so the
 * state shows even when the cover root was hidden. Several methods only forward to another one
 * under a second name. The LiveVideoView is only stored and handed back by getLiveView.
 */
package com.mm.android.playmodule.cover;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.playmodule.cover.CoverViewHolder.CoverActionListener;
import com.mm.android.playmodule.playback2.LiveVideoView;

/**
 * Cover controller of the live screens: the talk label, live-share time, camera-closed,
 * offline, encrypted and playable states of each window, on top of CoverViewAdapter.
 */
public class PlayWindowController extends CoverViewAdapter {

    private LiveVideoView liveView;

    public PlayWindowController(LCVideoView videoView, CoverActionListener actionListener, LiveVideoView liveView, PlayerConfig config) {
        // Live windows pass no image-check listener to the base class.
        super(videoView, actionListener, null, config);
        this.liveView = liveView;
    }

    public LiveVideoView getLiveView() {
        return liveView;
    }

    /**
     * Puts the talk label on the window; the flag tells the holder whether the talk runs in P2P
     * mode.
     */
    public void onTalkOpened(int winId, boolean isP2pMode) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            holder.showTalkMode(isP2pMode);
        }
    }

    /**
     * Same as onTalkOpened under another name.
     */
    public void showTalkIcon(int winId, boolean isP2pMode) {
        onTalkOpened(winId, isP2pMode);
    }

    public void onTalkClosed(int winId) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            holder.removeTalkLabel();
        }
    }

    /**
     * Same as onTalkClosed under another name.
     */
    public void hideTalkIcon(int winId) {
        onTalkClosed(winId);
    }

    public void showLiveShareTip(int winId, String text) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            holder.showShareTime(text);
        }
    }

    public void hideLiveShareTip(int winId) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            holder.hideShareTime();
        }
    }

    /**
     * A window that can't be played shows no play button.
     */
    public void setPlayable(int winId, boolean playable) {
        CoverViewHolder holder = coverViews.get(winId);
        // Only the false case acts. Passing true leaves the cover unchanged, so bringing the play
        // button back goes through showPlayableWindow instead.
        if (holder != null && !playable) {
            holder.hideReplay();
        }
    }

    public void showPlayableWindow(int winId) {
        // Uses the inherited showPlayButton.
        showPlayButton(winId);
    }

    public void showUnplayableWindow(int winId) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            holder.showRootView();
            holder.showAuthFailed();
        }
    }

    public void showOfflineCover(int winId) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            holder.showRootView();
            holder.showOffline(true);
        }
    }

    /**
     * Both this and onDeviceOffline forward to showOfflineCover.
     */
    public void showOfflineWindow(int winId) {
        showOfflineCover(winId);
    }

    public void onDeviceOffline(int winId) {
        showOfflineCover(winId);
    }

    public void showEncryptCover(int winId) {
        // Forwards to the inherited showLocked.
        showLocked(winId);
    }

    /**
     * A tip resource over the window; 0 clears the tips.
     */
    public void setWindowTip(int winId, String text, int tipRes) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            if (tipRes != 0) {
                holder.showCommonTip(tipRes);
            } else {
                holder.hideAllTips();
            }
        }
    }

    public void setCoverLoading(int winId, boolean loading) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            if (loading) {
                holder.showProgressLoading();
            } else {
                holder.hideLoading();
            }
        }
    }

    public void setCloseCameraEnabled(int winId, boolean enabled) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            holder.setCameraCloseProgress(enabled);
        }
    }

    public void resetWindowState(int winId, String coverUrl) {
        // Tips are cleared first. The cover image is reloaded only when a URL is given, so a null
        // URL leaves the image untouched by this call.
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            holder.hideAllTips();
            if (coverUrl != null) {
                holder.showCover(coverUrl);
            }
        }
    }

    public void removeCameraCover(int winId) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            holder.hideCameraClose();
        }
    }

    public void showCameraClosedWindow(int winId, boolean canCancel) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            holder.showRootView();
            holder.showCameraClose(canCancel);
        }
    }

    public void hideCover(int winId) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            // Leaves the hiding to the holder's fade-out.
            holder.fadeOutCover();
        }
    }

    public void setEncryptDescription(int winId, String description) {
        CoverViewHolder holder = coverViews.get(winId);
        // A null description is ignored; any other text goes to the holder's debug label.
        if (holder != null && description != null) {
            holder.showDebugLabel(description);
        }
    }

    public void setCover(int winId, String coverUrl, int coverRes) {
        // Forwards the URL and the resource id unchanged to the inherited updateCover.
        updateCover(winId, coverUrl, coverRes);
    }

    public void restoreWindow(int winId) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            holder.showRootView();
        }
    }

    public void resetWindowPlayback(int winId) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            holder.hideReplay();
        }
    }
}
