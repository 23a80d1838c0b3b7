/*
 * Adjusts the parent presenter for record playback. A stop only halts the speed timer and hides
 * its tip, leaving the rest of the cover as it is. Stopping a window shows the replay description
 * instead. It also adds pass-through calls for the preview button and the check preview, and
 * ignores player resets. Each method does nothing for a window with no holder.
 */
package com.mm.android.playmodule.cover;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.playmodule.cover.CoverViewHolder.CoverActionListener;
import com.mm.android.playmodule.cover.CoverViewHolder.ImageCheckListener;

public class PlaybackController extends CorridorPlayPresenter {
    public PlaybackController(LCVideoView videoView, CoverActionListener actionListener, ImageCheckListener stateListener, PlayerConfig config) {
        super(videoView, actionListener, stateListener, config);
    }

    @Override
    public void onPlayStopped(int winId) {
        // Only the speed display is reset here. No root view or prompt is shown on stop.
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            holder.stopSpeedTimer();
            holder.hideSpeedTips();
        }
    }

    @Override
    public void stopWindow(int winId) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            // Shows the replay description for the window and does nothing else.
            holder.showReplayDescription();
        }
    }

    public void showPreviewButton(int winId) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            holder.showPreviewButton();
        }
    }

    public void hideCheckPreview(int winId) {
        CoverViewHolder holder = coverViews.get(winId);
        if (holder != null) {
            holder.hideCheckPreview();
        }
    }

    @Override
    public void onPlayerReset(int winId) {

    }
}
