/*
 * Contract for the presenter of a playback or live screen. It binds an LCVideoView, starts streams
 * by channel, device or Handler, and reacts to device, channel, date and page changes. It also
 * sets up file lists and releases the player. The abstract methods are the core. The default
 * methods at the end are aliases under the names other screens call: most forward their arguments
 * unchanged to one core method, so an implementer only writes the core.
 */
package com.mm.android.playmodule.playback2;

import android.os.Bundle;
import android.os.Handler;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PageChange;
import com.lorreno.videoview.PageEventListener;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.VideoStreamInfo;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.playmodule.cover.PlayWindowController;
import com.mm.android.playmodule.liveplaybackmix.PlaybackManager;
import com.mm.android.playmodule.dialog.PasswordDialog;

import java.util.Calendar;
import java.util.List;

public interface PlaybackView extends PlaybackLifecycle{


    void onDateSelected(int winId, Calendar date, long time, boolean playNow);

    void showControls();
    void hideControls();

    void bindVideoView(LCVideoView videoView);

    boolean isPlaying();

    /**
     * The start variants differ in what drives the stream: a channel with a Handler, a device and
     * channel, the same with a status-updating flag, or a Handler with an audio-only option.
     */
    void startPlay(
            LCVideoView videoView,
            int videoQuality,
            Handler handler,
            UniChannelInfo channel,
            String streamUrl);

    void startPlayDevice(
            LCVideoView videoView,
            int videoQuality,
            UniDeviceInfo device,
            UniChannelInfo channel,
            String streamUrl);
    void startPlayDeviceAuto(
            LCVideoView videoView,
            int videoQuality,
            UniDeviceInfo device,
            UniChannelInfo channelInfo,
            String streamUrl,
            boolean statusUpdating);
    void startPlayHandler(
            LCVideoView videoView,
            Handler handler,
            UniChannelInfo channelInfo,
            String streamUrl, boolean onlyListenToAudio);
    /**
     * initVideoView and attachVideoView both pass open and isTime through to this method
     * unchanged.
     */
    void setPlaybackStatus(
            LCVideoView videoView,
            PageEventListener listener,
            boolean open, boolean isTime);

    void setVideoUrl(LCVideoView videoView, String videoUrl);

    void setVideoEnabled(LCVideoView videoView, boolean video);

    void setPlaySource(LCVideoView videoView, boolean isOpen, PasswordDialog.PasswordDialogListener listener);

    void onDeviceChanged(
            VideoStreamInfo prev,
            UniDeviceInfo currentDevice
    );

    void onChannelSelected(
            UniChannelInfo channel,
            UniDeviceInfo device,
            LCVideoView videoView
    );

    void resetPlayer();

    void showStreamInfo(
            PlayWindowController cover,
            String name,
            String info,
            boolean hasStream
    );

    void onPageChanged(int page, PageChange state);

    void setPlaybackListener(PlaybackListener listener);

    void setCalendarDate(Calendar date);

    void setFileListIndex(List<String> files, int index);

    /**
     * A varargs parameter, so a call with no indexes arrives here as an empty array.
     */
    void setSelectedIndexes(Integer... n);

    void setStreamCallback(int id,
                           PlayerSource source);

    void refreshView();

    /**
     * Takes the same arguments as startPlayDevice. verifyPassword is routed through it.
     */
    void restartPlay(
            LCVideoView videoView,
            int videoQuality,
            UniDeviceInfo device,
            UniChannelInfo channelInfo,
            String streamUrl);



    void showFileList(
            List<String> fileList,
            Bundle bundle
    );


    void onChannelRestored(
            UniChannelInfo channel,
            UniDeviceInfo device,
            LCVideoView videoView
    );

    RecordInfo getRecordInfo(int windowId, PlaybackManager manager);

    void showFileName(List<String> fileList, String deviceName);

    public void onPageStateChanged(int page, PageChange state);

    /**
     * 停止回放
     */
    void releasePlayer();

    public void clearPlayer();
    public void hideLoading();

    void setPlayState(int id, int speed, boolean isSlowPlay);

    /**
     * 配置码流模式
     */
    void onStreamChanged(PasswordDialog.PasswordDialogListener listener, int currentWindow, boolean mMode);

    /**
     * The names the live screens call: checking a typed password restarts the window with it,
     * a retry or a network change plays the selected window again after the network check, and
     * start has no work of its own for the live presenters.
     */
    default void verifyPassword(LCVideoView videoView, int windowId, UniDeviceInfo device, UniChannelInfo channel, String password) {
        // Arguments are passed by position: windowId fills the videoQuality slot of restartPlay
        // and password fills its streamUrl slot.
        restartPlay(videoView, windowId, device, channel, password);
    }

    default void retryPlay(LCVideoView videoView) {
        // A retry always passes false, whereas reloadChannels passes its showWithBg flag through.
        setVideoEnabled(videoView, false);
    }

    default void reloadChannels(LCVideoView videoView, boolean showWithBg) {
        setVideoEnabled(videoView, showWithBg);
    }

    /**
     * Empty by default. Implementations that need work at start override it.
     */
    default void start() {
    }

    /**
     * The call, motion-area and linkage screens bind their video view under these names.
     */
    default void initVideoView(LCVideoView videoView, PageEventListener listener, boolean open, boolean isTime) {
        setPlaybackStatus(videoView, listener, open, isTime);
    }

    /**
     * Same forwarding as initVideoView. Both names exist so that each screen's call reaches
     * setPlaybackStatus.
     */
    default void attachVideoView(LCVideoView videoView, PageEventListener listener, boolean open, boolean isTime) {
        setPlaybackStatus(videoView, listener, open, isTime);
    }

    default void updateCameraCloseState(LCVideoView videoView, Handler handler, UniChannelInfo channelInfo, String sn, boolean isCloseCamera) {
        // By position, sn becomes streamUrl and isCloseCamera becomes onlyListenToAudio.
        startPlayHandler(videoView, handler, channelInfo, sn, isCloseCamera);
    }
}
