/*
 * Declares what callers of the video view can do: put a source into a window (a local file, a
 * record, a cloud record, a camera or a device channel), control play per window or for the
 * current page, and run talk, record, snapshot, sound and speed per window. Windows also carry
 * typed properties under string keys, and the remaining methods query selection, maximize, freeze,
 * drag, record and talk state.
 */
package com.lorreno.videoview;

import com.lorreno.videoview.playcontrol.DeviceSource;
import com.lorreno.videoview.playcontrol.FileInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The video view as its cell windows and its users see it: players added to windows by window
 * ID, play control, talk, record, snapshots, sound and the window properties.
 */
public interface VideoView {
    void addLocalCamera(int winIndex, FileInfo source);
    void addRecordCamera(int winIndex, ParamBundle source);
    void addCloudRecordCamera(int winIndex, ParamBundle source);
    void addCamera(int winIndex, ParamBundle source);
    PlayerSource getPlayerSource(int windowIndex);
    /**
     * addChannels and addChannel take streams without a window index, unlike addChannelToWindow,
     * which names the target window.
     */
    void addChannels(List<VideoStreamInfo> sources);
    void addChannel(VideoStreamInfo stream);
    void addChannelToWindow(int windowIndex, VideoStreamInfo source);
    void closeSound();
    void closeTalk(int winIndex);
    void closeWindowSound(int windowIndex);
    void deleteWindow(int windowIndex);
    boolean isCameraExist(int winIndex);
    void pauseWindow(int windowIndex);
    void play(int windowIndex);
    void playOtherWindowsOfCurPage(int windowIndex);
    /**
     * Each put has a typed getter below, getBooleanProperty, getIntProperty,
     * getSerializableProperty and getStringProperty, taking the same window and key.
     */
    void putBooleanProperty(int windowIndex, String key, boolean value);
    void putIntProperty(int windowIndex, String key, int n);
    void putSerializableProperty(int windowIndex, String key, Serializable serializable);
    void putStringProperty(int windowIndex, String key, String str);
    void playCurPage();
    void refreshCurPagePlayersAndPlay();
    void stopCurPage();
    void setTalkState(int winIndex, boolean isTalkToChannel, boolean talkState);
    void startTalk(int winIndex, boolean isPassThrough, boolean isNVR, boolean isVoiceCall);
    void startRecord(int winIndex, DeviceSource device);
    void stop(int windowIndex);
    void stopWindowPlayer(int windowIndex);
    void uninit();
    int getCurTalkWinID();
    String getStringProperty(int windowIndex, String key);
    int getPlaySpeed(int windowIndex);
    DeviceCredentials findDevice(String deviceId);
    int getSelectedWinID();
    int getWindowHeight();
    int getWindowWidth();
    int getPageSize();
    /**
     * One of three pause methods declared here, beside pauseWindow and pausePlayByUser; the
     * interface itself does not fix how they differ.
     */
    void pauseWindowDirectly(int windowIndex);
    void openWindowSound(int windowIndex);
    void pausePlayByUser(int windowIndex);
    void setSessionToken(int winIndex, String sessionToken);
    void setPassword(int winIndex, String password);
    void setCoverViewAdapter(ItemViewProvider adapter);
    void setFreezeMode(boolean freeze);
    void setNeedRefreshAllCellWindowLayout(boolean enable);
    void setNeedSelectedPoint(boolean needSelectedPoint);
    /**
     * Takes a window ID and a PlaySource, where most methods here take a window index.
     */
    void snapPic(int winID, PlaySource source);
    void setPlaySpeed(int windowIndex, int speed);
    void replaceCamera(int winIndex, ParamBundle source);
    void maximizeSelectedWindow();
    void resumeSound();
    void resumeWindow(int windowIndex, boolean byUser);
    void resumePlayer(int windowIndex);
    void stopRecord(int winIndex);
    void maximizeOrResume();
    int getCellWindowSize();
    int getPlayerID(int index);
    boolean hasOtherWindowTalk(int param);
    int getTheOtherSameSourceWinID(int param);
    boolean isCurPageRecording();
    boolean isCurPageTalkOpened();
    boolean isFreezeMode();
    /** true once uninit has run */
    boolean isReleased();
    boolean isMaximized();
    boolean isTalkEnabled(int windowIndex);
    boolean isCurPageNeedToPlay();
    boolean isNeedSelectedPoint();
    boolean isNeedToPlay(int windowIndex);
    boolean isOnlySelectedWindowRecording();
    boolean isDragging();
    boolean isRecording(int winIndex);
    boolean isRunP2p(int param);
    boolean isSoundOpened(int windowIndex);
    boolean isWithBorder();
    boolean isCorridorMode();
    boolean getBooleanProperty(int winIndex, String key);
    int getIntProperty(int winIndex, String key);
    Serializable getSerializableProperty(int winIndex, String key);
    /**
     * Answers with one of STOPPED, LOADING, PLAYING, PAUSE or FINISHED.
     */
    PlayState getPlayState(int winIndex);
    Player getPlayer(int winIndex);
    /**
     * Both the state and its value are passed as strings, and the matching players' sources come
     * back as an ArrayList.
     */
    ArrayList<PlayerSource> getPlayersByState(String state, String stateValue);
    void seek(int winIndex, int playTime);
    /**
     * Maps a window ID to its position; a window's position can be reset through
     * VideoWindow.setWinPos, so the two need not agree.
     */
    int getWindowPosByWinID(int winID);
}
