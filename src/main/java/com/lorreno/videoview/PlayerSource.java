package com.lorreno.videoview;

/**
 * What a player plays: it applies itself to the window that plays it.
 */
public interface PlayerSource {
    void applyWindow(VideoWindow window);

    String getUrl();

    boolean isPlayback();

    boolean isLive();

    boolean equalsSource(PlayerSource anotherSource);

    int getWidth();

    int getHeight();

    int getChannelCount();

    /** the talk parameter passed on when a talk is opened to this source */
    int getTalkParam();
}
