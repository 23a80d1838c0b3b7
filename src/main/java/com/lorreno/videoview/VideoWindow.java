package com.lorreno.videoview;

import android.view.View;

import com.lorreno.videoview.playcontrol.DeviceSource;

/**
 * One cell window of the video view, which plays what its player's source applies to it.
 */
public interface VideoWindow extends EventDispatcher {
    int getWinID();

    int getWinPos();

    void setWinPos(int winPos);

    boolean hasPlayer();

    Player getPlayer();

    void setPlayer(Player player);

    void assignPlayer(Player player);

    PlayerSource getPlayerSource();

    PlayState getPlayState();

    Object getPlayWindow();

    VideoView getVideoView();

    void setItemView(View itemView);

    boolean isMaximized();

    boolean isShown();

    void bringToFront();

    void hide();

    void showWindow();

    /** lays the window out over the whole view */
    void setMaximized();

    /** asks for the window to be maximized (WINDOW_MAX) */
    void maximize();

    /** lays the window out at its own cell */
    void restoreNormal();

    /** asks for the window to be restored (WINDOW_RESUME) */
    void restore();

    /** lays the window out at its own cell again, keeping its visibility */
    void reset();

    void setWindowRect(android.graphics.Rect rect);

    void setWindowBorder(String color);

    String handleVideoStreamInfo();

    String applyRecordItem();

    String applyDevRecord();

    String applyFileInfo();

    String applyCoverStream();

    String getWindowBorderText();

    void stopPlayer(boolean fromUser);

    void clearPlayer();

    void pause(boolean fromUser);

    void resume();

    void seek(long time);

    void changeSpeed(int speed, boolean isNeedSetValue);

    int getPlaySpeed();

    boolean isSoundOpen();

    int openSound();

    int closeSound();

    boolean isRecording();

    int snapPic(String path);

    void startRecord(DeviceSource deviceInfo);

    void stopRecord();

    boolean isTalking();

    boolean isRunP2p();

    void release();

    /** sends an event of this window up the event tree */
    default void postEvent(Event2 event) {
        sendEvent(event);
    }

    /** opens the sound of the window; -1 when it has none */
    default int getAudioTrack() {
        return openSound();
    }
}
