/*
 * Declares the bookkeeping behind the video view's cell windows: finding a window by ID, position,
 * player, player ID or source; selecting, maximizing, restoring, swapping and dragging windows;
 * attaching and removing players; and play, record, sound, talk and snapshot control per window
 * ID. It extends EventDispatcher, and being package-private it is reachable only inside
 * com.lorreno.videoview.
 */
package com.lorreno.videoview;

import java.util.List;

/**
 * The cell windows of the video view and the players attached to them, addressed by window ID.
 */
interface WindowManager2 extends EventDispatcher {

    VideoWindow getSelectedWindow();

    VideoWindow getWindowByWinPos(int winPos);

    int getWindowCount();

    boolean isDragging();

    VideoWindow getDraggingCellWindow();

    void maximizeCellWindow(int winId);

    int getMaximizedWinID();

    void resumeCellWindow(int winId);

    VideoWindow getMaximizedWindow();

    void play(int winId);

    void playAll();

    void stop(int winId);

    void stopAllWindows();

    void stopByUser(int winId);

    void removeAll();

    void uninit();

    /**
     * Read beside swapCellWindow(srcWinId, desWinId) and showDesSwapWindowBorder, which take the
     * swap target by ID.
     */
    int getDesSwapWindowID();

    /**
     * removePlayer names the player to take off the window; removePlayerAt takes only the window
     * ID.
     */
    void removePlayer(int winId, Player player);

    void removePlayerAt(int winId);

    void onCellWindowResumed(int winId);

    boolean isCurPageTalkOpened();

    void onCellWindowMaxized(int winId);

    boolean isCurPageRecording();

    /** true when exactly the selected (or maximized) window records */
    boolean isOnlySelectedWindowRecording();

    boolean hasPlayer(int winId);

    int getCurTalkWinID();

    int getPlayerID(int winId);

    void resumeSound();

    boolean isSoundOpened(int winId);

    PlayState getPlayState(int winId);

    void closeAllSound();

    void resumePlayWindow(int winId);

    void stopRecord(int winId);

    PlayerSource getPlayerSource(int winId);

    void openSound(int winId);

    void maximizeOrResumeWindow();

    boolean isRecording(int winId);

    void closeSound(int winId);

    Player getPlayer(int winId);

    int getWinIDByPlaySource(PlayerSource playerSource);

    List<VideoWindow> getWindows();

    void refreshAllCellWindowColor(int winId);

    void swapCellWindow(int srcWinId, int desWinId);

    void snapPic(int winId, PlaySource playSource);

    boolean isTalkEnabled(int winId);

    VideoWindow getWindow(int winId);

    VideoWindow getCellWindowByPlaySource(PlayerSource playerSource);

    VideoWindow getCellWindowByPlayerID(int playerId);

    /** changes the play speed of the window */
    void setPlaySpeed(int winId, int speed);

    void maximizeSelectedCellWindow();

    /**
     * A window's ID and its position are separate values, since a window's position can be reset
     * through VideoWindow.setWinPos; this converts a position to an ID.
     */
    int getWinIDByWinPos(int winPos);

    boolean isMaximized();

    boolean isWinIDInvalid(int winId);

    /**
     * Takes an int position, while VideoWindow.seek takes a long time.
     */
    void seek(int winId, int position);

    int getSelectedWinID();

    boolean hasOtherWindowTalk(int winId);

    void setSelectedCellWindow(int winId);

    void pausePlay(int winId);

    void pausePlayByUser(int winId);

    void startRecord(int winId, PlayerSource playSource);

    void showDesSwapWindowBorder(int desWinId, boolean isShow);

    void addPlayer(int winId, Player player);

    void refreshAllCellWindowLayout(boolean eraseWindowsData);

    void setCoverViewAdapter(ItemViewProvider adapter);
}
