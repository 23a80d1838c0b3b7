package com.lorreno.videoview;

/**
 * Window and play events of the video view, by window ID. Each callback names the event
 * LCVideoView reports through it.
 */
public interface PageEventListener {
    /** ADD_CAMERA_SUCCESS (camera ready), refreshCurPagePlayersAndPlay */
    void onPlayReady(int winID);
    /** WINDOW_SELECTED, with the touch point or (-1, -1) */
    void onWindowTap(int winID, float arg1, float arg2);
    /** PLAYER_ON_RECEIVE_DATA */
    void onBytesReceived(int winID, int arg1);
    /** WINDOW_SIZE_CHANGED (width, height) */
    void onScreenSizeChanged(int winID, int arg1, int arg2);
    /** PAGE_CHANGE_START */
    void onPageChangeStart(int winID, int arg1, int arg2, PageChange arg3);
    /** PLAYER_TIME (selected window) */
    void onPlayTime(int winID, long arg1);
    /** PLAYER_ON_FILE_TIME (begin, end; selected window) */
    void onPlayProgress(int winID, long arg1, long arg2);
    /** PLAYER_ERROR (result text, code) */
    void onPlayError(int winID, String arg1, int arg2);
    /** PLAYER_KEY_MISMATCH (false), PLAYER_RTSP_AUTHORIZATION_FAIL (true) */
    void onKeyMismatch(int winID, boolean arg1);
    /** PLAYER_ERROR_CALL_BACK (event, window, code, result text) */
    void onEvent(EventID arg1, int windowId, int status, Object arg2);
    /** PTZ_ZOOM_END (window, "small"/"large") */
    void onPageSwitched(int previousPage, String currentPage);
    /** PAGE_CHANGE_END */
    void onPageChangeEnd(int winID, int arg1, int arg2, PageChange arg3);
    /** a window being dragged (window, out of bounds) */
    void onSoundStateChanged(int winID, boolean arg1);
    /** PLAYER_FINISHED_BEGIN */
    void onPreparePlay(int winID);
    /** PLAYER_RECORD_STATE_CHANGED */
    void onRecordStateChanged(int winID);
    /** deleteWindow (window index) */
    void onWindowCountChanged(int windowCount);
    /** PLAYER_BAD_FILE */
    void onPlayUnsupported(int winID);
    /** PLAYER_SPEED_CHANGED (selected window) */
    void onFirstFrameShown(int winID);
    /** window drag started */
    void onPlayDragged(int winID);
    /** PLAYER_STOPPED */
    void onPlayStopped(int winID);
    /** playback paused (LCVideoView fires none of its own) */
    void onPlayPaused(int winID);
    /** PLAYER_SNAP_PIC_FAILED */
    void onCaptureFailed(int winID);
    /** PLAYER_BEGIN */
    void onPlayBegin(int winID);
    /** PLAYER_FINISHED */
    void onPlayFinished(int winID);
    /** PLAYER_SOUND_CHANGED (selected window) */
    void onPlayResumed(int winID);
    /** PLAYER_RECORD_FAILED */
    void onRecordFailed(int winID);
    /** PLAYER_SEEK_FAILED */
    void onPlayInterrupted(int winID);
    /** PLAYER_SEEK_SUCCESS */
    void onBufferSuccess(int winID);
    /** PLAYER_SEEK_START (selected window) */
    void onBufferBegin(int winID);
    /** REMOVE_CAMERA_SUCCESS */
    void onPlayerReset(int winID);
    /** PLAYER_LOADING */
    void onLoading(int winID);
    /** ADD_CAMERA (the add icon was tapped) */
    void onWindowClicked(int winID);
    /** PLAYER_PAUSE_OR_RESUME (selected window) */
    void onPlayStateChanged(int winID);
    /** PLAYER_SNAP_PIC_SUCCESS */
    void onSnapSuccess(int winID);
    /** window drag ended */
    void onWindowReleased(int winID);
}
