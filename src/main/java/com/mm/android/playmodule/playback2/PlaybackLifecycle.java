/*
 * Resume and pause hooks shared by PlaybackView and RecordCallback.
 */
package com.mm.android.playmodule.playback2;

public interface PlaybackLifecycle {

    void onResumePlayback();

    void onPausePlayback();
}
