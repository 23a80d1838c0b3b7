/*
 * Gives PlayerSource a base made of neutral defaults: applying to a window does nothing, sizes,
 * channel count and talk parameter are 0, the source is neither live nor playback, and the URL is
 * null.
 */
package com.lorreno.videoview.playcontrol;

import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.VideoWindow;

public abstract class AbstractPlayItem implements PlayerSource {

    @Override
    public void applyWindow(VideoWindow window) {
    }

    @Override
    public boolean equalsSource(PlayerSource another) {
        // A subclass that keeps this default is never the same source as any other, not even
        // itself, because the argument is not looked at.
        return false;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public int getChannelCount() {
        return 0;
    }

    @Override
    public int getTalkParam() {
        return 0;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean isPlayback() {
        return false;
    }

    @Override
    public String getUrl() {
        return null;
    }
}
