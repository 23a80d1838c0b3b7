/*
 * Receives a playback's absolute and relative time bounds, its current time and its progress, as
 * the playback toolbar passes them on.
 */
package com.mm.android.playmodule.ui;

public interface PlaybackTimeListener {

    void setAbsoluteEndTime(long absoluteEndTime);

    void setAbsoluteStartTime(long absoluteStartTime);

    void setCurrentTime(long currentTime);

    void setRelativeEndTime(long relativeEndTime);

    void setRelativeStartTime(long relativeStartTime);

    void setProgress(int progress);
}
