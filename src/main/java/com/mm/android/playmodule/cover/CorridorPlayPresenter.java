package com.mm.android.playmodule.cover;

import android.view.View;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.playmodule.cover.CoverViewHolder.CoverActionListener;
import com.mm.android.playmodule.cover.CoverViewHolder.ImageCheckListener;

/**
 * Cover controller of the playback screens (cloud, device and alarm records): besides the cover
 * states of CoverViewAdapter it shows or hides a window's cover while the screen's own control
 * bar is up, and reports network errors and pause/resume on the cover.
 */
public class CorridorPlayPresenter extends CoverViewAdapter {

    public CorridorPlayPresenter(LCVideoView videoView, CoverActionListener actionListener, ImageCheckListener imageCheckListener, PlayerConfig config) {
        super(videoView, actionListener, imageCheckListener, config);
    }

    /**
     * The cover of the window follows the control bar: visible bar, visible cover root.
     */
    public void setControlBarVisible(int winId, boolean visible) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            if (visible) {
                holder.showRootView();
            } else {
                holder.hideSpeedTips();
            }
        }
    }

    public void setControlsVisible(int winId, boolean visible) {
        setControlBarVisible(winId, visible);
    }

    public void showNetworkError(int winId) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            holder.showRootView();
            holder.hideLoading();
            holder.showOffline(true);
        }
    }

    public void pauseWindow(int winId) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            holder.stopSpeedTimer();
            holder.showPlayButton();
        }
    }

    public void resumeWindow(int winId) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            holder.hideReplay();
            holder.startSpeedTimer();
        }
    }

    /**
     * A stopped window shows the replay prompt.
     */
    public void stopWindow(int winId) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            holder.showRootView();
            holder.showReplayPrompt();
        }
    }

    public void showStatus(int winId, int allTime, int time) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            holder.showStatus(allTime, time);
        }
    }

    public void showCommonTip(int winId, int tipRes) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            holder.showCommonTip(tipRes);
        }
    }
}
