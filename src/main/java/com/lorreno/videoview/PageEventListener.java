package com.lorreno.videoview;

/**
 * Window and play events of the video view, by window ID.
 */
public interface PageEventListener {
    void onPlayReady(int winID);
    void onScaleChanged(int winID, float arg1, float arg2);
    void onBytesReceived(int winID, int arg1);
    void onScreenSizeChanged(int winID, int arg1, int arg2);
    void onPageChangeStart(int winID, int arg1, int arg2, PageChange arg3);
    void onPlayTime(int winID, long arg1);
    void onPlayProgress(int winID, long arg1, long arg2);
    void onPlayError(int winID, String arg1, int arg2);
    void onKeyMismatch(int winID, boolean arg1);
    void onEvent(EventID arg1, int windowId, int status, Object arg2);
    void onPageSwitched(int previousPage, String currentPage);
    void onPageChangeEnd(int winID, int arg1, int arg2, PageChange arg3);
    void onSoundStateChanged(int winID, boolean arg1);
    void onPreparePlay(int winID);
    void onRecordStateChanged(int winID);
    void onWindowCountChanged(int windowCount);
    void onPlayUnsupported(int winID);
    void onFirstFrameShown(int winID);
    void onPlayDragged(int winID);
    void onPlayStopped(int winID);
    void onPlayPaused(int winID);
    void onPlayBegin(int winID);
    void onPlayFinished(int winID);
    void onPlayResumed(int winID);
    void onNetworkDisabled(int winID);
    void onPlayInterrupted(int winID);
    void onBufferSuccess(int winID);
    void onBufferBegin(int winID);
    void onPlaySwitched(int winID);
    void onLoading(int winID);
    void onWindowClicked(int winID);
    void onPlayStateChanged(int winID);
    void onWindowDoubleClicked(int winID);
    void onWindowReleased(int winID);
}
