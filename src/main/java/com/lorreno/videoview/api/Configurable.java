package com.lorreno.videoview.api;

import com.lorreno.videoview.VideoWindow;

/**
 * A source that sets up the window that plays it.
 */
public interface Configurable {
    void applyWindow(VideoWindow window);
}
