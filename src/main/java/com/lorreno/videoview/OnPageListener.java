/*
 * Declares the callbacks a page implements to follow its video view, each naming the window by its
 * ID: play state and results, stream and file times, sound, talk, record and snapshot, touches,
 * zoom and slip gestures, window swaps and page changes.
 */
package com.lorreno.videoview;

/**
 * Window and play events of the video view as a page (a fragment holding the view) names them,
 * by window ID. The view itself reports to PageEventListener (see the events named there).
 */
public interface OnPageListener {
    void onPlayerStopped(int winId);
    void onPlayerPaused(int winId);
    void onPlayerResumed(int winId);
    void onStreamStarted(int winId);
    void onWindowSelected(int winId);
    void onZooming(int winId, float scale, float scale1);
    void onWindowSwapped(int winId, int winId1);
    void onSlipping(int winId, int dx, int dy);
    /**
     * The PageChange argument is one of PrePage, NextPage, MaxWindow or ResumeWindow, so
     * maximizing or restoring a window also arrives here as a page change.
     */
    void onPageChanging(int winId, int from, int to, PageChange pageChange);
    void onPlayerTime(int winId, long time);
    void onFileTime(int winId, long startTime, long endTime);
    void onPlayerResult(int winId, String code, int type);
    void onSoundChanged(int winId, boolean enabled);
    /**
     * Carries an EventID beside the window ID, plus an int and an untyped object whose meaning
     * this interface does not fix.
     */
    void onPlayerEvent(EventID event, int winId, int arg2, Object o);
    void onPageChanged(int winId, int from, int to, PageChange pageChange);
    void onResolutionChanged(int winId, String s);
    void onTalkChanged(int winId, boolean b);
    void onWindowClick(int winId);
    void onWindowDoubleClick(int winId);
    void onWindowLongPress(int winId);
    void onSlipBegin(int winId);
    void onSlipEnd(int winId);
    void onZoomBegin(int winId);
    void onZoomEnd(int winId);
    void onPlayBegin(int winId);
    void onPlayFinished(int winId);
    void onPlayLoading(int winId);
    void onRecordStarted(int winId);
    void onRecordStopped(int winId);
    void onSnapshotTaken(int winId);
    void onPageDirectionChanged(int winId);
    void onPageNameChanged(int winId, String s);
    void onTalkStarted(int winId);
    void onTalkStopped(int winId);
    void onSoundOpened(int winId);
    void onSoundClosed(int winId);
    void onWindowOpened(int winId);
    void onWindowClosed(int winId);
    void onWindowRemoved(int winId);
    void onWindowAdded(int winId);
}
