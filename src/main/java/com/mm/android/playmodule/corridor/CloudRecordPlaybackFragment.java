/*
 * Plays one cloud record in the selected window of a multi-window video view and keeps the
 * toolbar, title bar, overlay and speed button in step with player callbacks. onActivityCreated
 * hands recordInfo to PlaybackPresenter and derives durationSeconds; onPlayReady then gives the
 * player the device password (or the raw sn) and calls onRefresh, which loads the cover thumbnail
 * through a DhFileDecoder keyed from that value. Passwords come from the device provider, and
 * onUnlockPassword applies one to the cover or the player depending on pendingAction, which
 * onLockClick sets before asking for it. recordInfo, pendingAction, durationSeconds and videoView
 * are the shared state that all these callbacks read.
 */
package com.mm.android.playmodule.corridor;


import com.mm.android.playmodule.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.playcontrol.RecordItem;
import com.lorreno.videoview.playcontrol.SecureInfo;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.playmodule.cover.CorridorPlayPresenter;
import com.mm.android.playmodule.cover.CoverViewAdapter;
import com.mm.android.playmodule.cover.PlayerConfig;
import com.mm.android.playmodule.liveview.BasePresenter;
import com.mm.android.playmodule.liveview.PlaybackPresenter;
import com.mm.android.playmodule.dialog.PasswordDialog;
import com.mm.android.playmodule.popupwindow.AlarmPicturePopup;
import com.mm.android.playmodule.ui.PlaybackTimeListener;
import com.mm.android.playmodule.utils.DhFileDecoder;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PlayModuleUtils;

public class CloudRecordPlaybackFragment extends PlaybackRecordFragment implements AlarmPicturePopup.ImageDismissListener {

    /**
     * Record length in seconds, set only in onActivityCreated when recordInfo is present; it stays
     * 0 otherwise and bounds seeks in clampSeekPosition and onSeekStopped.
     */
    private int durationSeconds;

    /**
     * The player's speed value is used directly as the image level, so the speed button's drawable
     * level list picks the icon for that speed.
     */
    private void setSpeedLevel(int v) {
        speedButton.setImageLevel(v);
    }

    /**
     * Caps a seek position three units before the end: with durationSeconds 60, 58 becomes 57
     * while 40 stays 40.
     */
    private int clampSeekPosition(int position) {
        return position >= durationSeconds - 3 ? durationSeconds - 3 : position;
    }

    private void downloadRecord() {
        // The statistics event is reported before the fast-click guard, so a rejected double tap
        // is still counted.
        ProviderFactory.getStatisticsProvider().onEvent("C11_cloud_Record_Download", "C11_cloud_Record_Download");
        if (ViewUtils.isFastClick()) return;
        if (recordInfo != null) downloadRecordFile(recordInfo.getDeviceSnCode());
    }

    /**
     * 刷新画面，在不同操作之后刷新
     */
    private void refreshPlayback() {
        // Redraws the cover and shows the play button only when the player is ready and paused or
        // playing; in every other state it just hides the lock button.
        int winId = getSelectedWindow();
        PlayState state = videoView.getPlayState(winId);
        if (videoView.isPlayerReady(winId)
                && (state == PlayState.PAUSE || state == PlayState.PLAYING)) {
            playPresenter.updateCover(winId);
            playPresenter.showPlayButton(winId);
        } else {
            playPresenter.hideLockButton(winId);
        }
    }

    /**
     * 解密sn
     */
    private String decryptDeviceSn(String sn, int encryptMode) {
        // Any nonzero mode looks up the stored password for this sn, falling back to the sn when
        // none is stored. Mode 0 returns the sn unchanged. onPlayReady treats only mode 1 this way.
        String password = encryptMode != 0 ? ProviderFactory.getDeviceProvider().getDevicePassword(sn) : sn;
        return TextUtils.isEmpty(password) ? sn : password;
    }

    /**
     * Requires recordInfo to be non-null. With no thumbnail URL it shows the default cover and
     * play button without decrypting anything; otherwise the cover is decrypted with a key from
     * the resolved sn while the raw sn code is passed alongside.
     */
    private void onRefresh() {//加载视频封面的，需要sn先解密已加载真实的sn缓存和图片
        final String sn = decryptDeviceSn(recordInfo.getDeviceSnCode(), recordInfo.getEncryptMode());
        final int winId = getSelectedWindow();
        final String thumbUrl = recordInfo.getBackgroudThumbUrl();
        if (TextUtils.isEmpty(thumbUrl)) {
            playPresenter.setCoverState(winId, R.drawable.play_module_common_defaultcover_full);
            playPresenter.showPlayButton(winId);
        } else {
            playPresenter.loadCover(winId, thumbUrl, imageLoadingListener, new DhFileDecoder(DhFileDecoder.keyOf(sn), recordInfo.getDeviceSnCode(), new DhFileDecoder.DecryptCallback() {
                @Override
                public void onError(int errorCode) {
                    // On failure the thumbnail URL is set as a true boolean property on the
                    // selected window, and on success as false; the UI part of each outcome is
                    // posted through runOnUiThread and skipped when the fragment has no activity.
                    Logger2.info("MediaPublicCloudRecordPlaybackFragment", "onError" + errorCode);
                    if (isFragmentActive() && hasRecord()) {
                        videoView.setBooleanProperty(getSelectedWindow(), thumbUrl, true);
                    }
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshPlayback();
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(String snCode) {
                    Logger2.info("MediaPublicCloudRecordPlaybackFragment", "onSuccess" + snCode);
                    if (isFragmentActive() && hasRecord()) {
                        videoView.setBooleanProperty(getSelectedWindow(), thumbUrl, false);
                    }
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Uses winId captured when onRefresh ran, while the property above
                                // uses the window selected at callback time.
                                playPresenter.showPlayButton(winId);
                            }
                        });
                    }
                }
            }));
        }
    }

    /**
     * 通用dialog弹出
     */
    private void showErrorDialog(final int winId, int stringId) {
        // Passes false for the dialog's flag and the given message resource for its title.
        PlayModuleUtils.showEncryptDialogWithTitle(getActivity(), this, winId, false, stringId);
    }

    private void applyDevicePassword(String sn) {
        // Only applies sn when it is non-empty, the player is ready, a record exists and sn equals
        // the password already stored for the record's device, so a value not yet saved is
        // ignored.
        if (!TextUtils.isEmpty(sn) && videoView.isPlayerReady(getSelectedWindow()) && hasRecord() && TextUtils.equals(sn, ProviderFactory.getDeviceProvider().getDevicePassword(recordInfo.getDeviceSnCode()))) {
            videoView.setPassword(getSelectedWindow(), sn);
        }
    }

    private void showThumbnailPopup() {
        if (getActivity() != null && recordInfo != null) {
            // onPopupOpened and onPopupClosed bracket the popup's lifetime; the closing call runs
            // in onDismissed after playback is resumed.
            onPopupOpened();
            AlarmPicturePopup picPopup = new AlarmPicturePopup(getActivity(), -1, -1, new AlarmPicturePopup.PopupEventListener() {
                @Override
                public void onShown() {
                    // Opening the popup flags the window, pauses it if playing and stops it in any
                    // other state except paused.
                    videoView.setBooleanProperty(getSelectedWindow(), "POPUP_WINDOW_SHOWN", true);
                    PlayState state = videoView.getPlayState(getSelectedWindow());
                    if (state != PlayState.PAUSE) {
                        if (state == PlayState.PLAYING) {
                            videoView.pause(getSelectedWindow());
                        } else {
                            videoView.stop(getSelectedWindow());
                        }
                    }
                }

                @Override
                public void onDismissed(boolean sourceIsWindow) {
                    videoView.setBooleanProperty(getSelectedWindow(), "POPUP_WINDOW_SHOWN", false);
                    int winId = videoView.getSelectedWinID();
                    PlayState state = videoView.getPlayState(winId);
                    // A paused window is resumed in place; any other non-null state except
                    // FINISHED goes through resumeOrPlay, so a finished or unknown window stays
                    // idle.
                    if (state == PlayState.PAUSE) {
                        resumePaused(winId);
                    } else if (state != null && state != PlayState.FINISHED) {
                        resumeOrPlay(winId);
                    }
                    onPopupClosed();
                }
            });
            picPopup.setActivity(getActivity().getSupportFragmentManager(), getActivity());
            String deviceSnCode = recordInfo.getDeviceSnCode();
            String password = ProviderFactory.getDeviceProvider().getDevicePassword(deviceSnCode);
            // Same fallback as decryptDeviceSn for a nonzero mode: the stored password, or the sn
            // when none is stored.
            picPopup.setPassword(!TextUtils.isEmpty(password) ? password : deviceSnCode);
            // TextUtils.isEmpty is also true for null, so a missing URL is passed as an empty
            // string rather than null.
            if (TextUtils.isEmpty(recordInfo.getBackgroudThumbUrl())) {
                picPopup.showImageUrl("", recordInfo.getDeviceSnCode());
            } else {
                picPopup.showImageUrl(recordInfo.getBackgroudThumbUrl(), recordInfo.getDeviceSnCode());
            }
            // Dismissal of the image reaches onImageDismissed below, which refreshes the cover and
            // retries the password.
            picPopup.setDismissListener(this);
            picPopup.setSaveListener(new AlarmPicturePopup.SaveResultListener() {
                @Override
                public void onSaveSucceeded() {
                    showToast(R.string.common_saved_to_my_file);
                }

                @Override
                public void onSaveFailed() {
                    showToast(R.string.mobile_common_bec_common_timeout);
                }
            });
            picPopup.showAtLocation(getContentView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        }
    }

    private void cyclePlaySpeed() {//切换当前录像的播放速度
        // Does nothing until the player is ready; the next level comes from
        // PlayModuleUtils.nextSpeedLevel, and the icon is updated later by onWindowTap,
        // onFirstFrameShown or onPlayReady, not here.
        int winId = videoView.getSelectedWinID();
        if (videoView.isPlayerReady(winId)) {
            int speed = videoView.getPlaySpeed(winId);
            videoView.setPlaySpeed(winId, PlayModuleUtils.nextSpeedLevel(speed));
        }
    }

    @Override
    public void onLockClick(int winId) {
        // Setting pendingAction to 101 before asking for permission makes the later
        // onUnlockPassword take the cover-decryption branch.
        pendingAction = 101;
        playWithPermission(getSelectedWindow());
    }

    @Override
    protected CoverViewAdapter createPresenter(LCVideoView client) {
        // The presenter gets no autoplay and no built-in controller, so playback starts only
        // through the play button, resumeOrPlay or the presenter call in onActivityCreated.
        PlayerConfig config = new PlayerConfig.Builder()
                .setAutoPlay(false)
                .setShowController(false)
                .setFullScreen(true)
                .setActivity(getActivity())
                .build();
        return new CorridorPlayPresenter(client, this, null, config);
    }

    @Override
    public void onWindowTap(int winId, float x, float y) {
        super.onWindowTap(winId, x, y);
        PlayerSource source = videoView.getPlaySource(winId);
        // Only record sources update the speed icon; taps on other sources just get the base
        // handling.
        if (source == null || !(source instanceof RecordItem)) return;
        setSpeedLevel(videoView.getPlaySpeed(winId));
    }

    @Override
    public void onPlayTime(int winId, long timeMillis) {
        toolBar.setCurrentTime(timeMillis);
    }

    @Override
    public void onUnlockPassword(final int winId, final String eventName) {
        // eventName carries the entered password. With no recordInfo an error is shown;
        // pendingAction 101 decrypts the cover with it, 102 hands it straight to the player, and
        // any other value does nothing beyond the base call.
        super.onUnlockPassword(winId, eventName);
        if (recordInfo == null) {
            PlayModuleUtils.showRecordInfoError(getActivity());
        } else if (pendingAction == 101) {
            ProviderFactory.getStatisticsProvider().onEvent("mine_settings_messagePush_sound_type", "mine_settings_messagePush_sound_type");
            playPresenter.loadCover(winId, recordInfo.getBackgroudThumbUrl(), imageLoadingListener, new DhFileDecoder(DhFileDecoder.keyOf(eventName), recordInfo.getDeviceSnCode(), new DhFileDecoder.DecryptCallback() {
                @Override
                public void onError(int errorCode) {
                    // A failed decrypt marks the thumbnail URL as true in loadingStates, then
                    // shows the password error and refreshes the window on the UI thread.
                    loadingStates.put(recordInfo.getBackgroudThumbUrl(), true);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PlayModuleUtils.showEncryptDialogError(getActivity(), winId, false);
                                refreshPlayback();
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(String snCode) {
                    loadingStates.put(recordInfo.getBackgroudThumbUrl(), false);
                    // The decrypted value is saved and applied only when it differs from the
                    // device sn, so a record whose key is the sn itself stores nothing new.
                    if (!TextUtils.equals(snCode, recordInfo.getDeviceSnCode())) {
                        ProviderFactory.getDeviceProvider().saveDevicePassword(recordInfo.getDeviceSnCode(), snCode);
                        videoView.setPassword(getSelectedWindow(), snCode);
                        videoView.setBooleanProperty(getSelectedWindow(), "lc.player.property.CAN_PLAY", true);
                    }
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                playPresenter.updateCover(winId);
                                playPresenter.showPlayButton(winId);
                                // Clears and closes a visible password dialog before resuming, so
                                // the entered text does not remain in it.
                                PasswordDialog dialog = PlayModuleUtils.findEncryptDialog(getActivity());
                                if (dialog != null && dialog.isVisible()) {
                                    dialog.clearPassword();
                                    dialog.hideSoftInput();
                                    dialog.dismiss();
                                }
                                resumeOrPlay(getSelectedWindow());
                            }
                        });
                    }
                }
            }));
        } else if (pendingAction == 102) {
            ProviderFactory.getStatisticsProvider().onEvent("common_input_password_unlock_video", "common_input_password_unlock_video");
            // Applies the entered text as the player password and allows play without decrypting
            // the cover first.
            videoView.setPassword(winId, eventName);
            videoView.setBooleanProperty(winId, "lc.player.property.CAN_PLAY", true);
            videoView.play(winId);
        }
    }

    @Override
    public void onPlayError(int winId, String source, int errorCode) {
        if (winId == getSelectedWindow()) {
            // Only errors for the selected window close the password dialog; errors in other
            // windows are ignored.
            PlayModuleUtils.dismissEncryptDialog(getActivity(), winId);
        }
    }

    @Override
    public void onKeyMismatch(final int winId, boolean retry) {
        // Reloads the cover and blocks play before deciding how to ask again: an open dialog shows
        // the error inline, a source with an empty password goes back through playWithPermission,
        // and otherwise a new error dialog opens.
        onRefresh();
        videoView.setBooleanProperty(winId, "lc.player.property.CAN_PLAY", false);
        PasswordDialog dialog = PlayModuleUtils.findEncryptDialog(getActivity());
        if (dialog != null && dialog.isVisible()) {
            dialog.showError(R.string.play_module_common_password_error_short);
        } else if (TextUtils.isEmpty(((SecureInfo) videoView.getPlaySource(winId)).getPassword())) {
            playWithPermission(winId);
        } else {
            showErrorDialog(winId, R.string.play_module_common_password_error_short);
        }
        // Leaves the overlay visible so the window stays covered until a correct password is
        // applied.
        overlayView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onToolClick(View v, String tag) {
        // download and play are handled here; every other toolbar tag goes to the base class.
        if (TextUtils.equals(tag, "download")) {
            downloadRecord();
        } else if (TextUtils.equals(tag, "play")) {
            togglePlaybackState();
        } else {
            super.onToolClick(v, tag);
        }
    }

    @Override
    public void onSeekStopped(PlaybackTimeListener listener, int seekToMillis) {
        int winId = getSelectedWindow();
        PlayState playState = videoView.getPlayState(winId);
        // A window that is idle restarts from the seek target: a target at or past durationSeconds
        // - 3 sets the record's seek time to its duration minus 3, then resumeOrPlay starts it.
        if (playState == null || playState == PlayState.STOPPED || playState == PlayState.FINISHED) {
            RecordItem record = (RecordItem) (videoView.getPlaySource(winId));
            if (record != null && seekToMillis >= this.durationSeconds - 3) {
                record.setSeekTime(record.getDuration() - 3);
            }
            resumeOrPlay(winId);
        } else if (playState == PlayState.PAUSE || playState == PlayState.PLAYING) {
            // A zero position is sent as 1. Any other position goes through clampSeekPosition, so it
            // never exceeds durationSeconds - 3.
            videoView.seekTo(getSelectedWindow(), seekToMillis == 0 ? 1 : clampSeekPosition(seekToMillis));
        }
    }

    @Override
    public void onImageDismissed(Object message, boolean isTimeout, String sn) {
        // Paused and stopped windows keep their cover; otherwise the cover is reloaded, and a
        // timeout hides the lock button while a normal dismissal redraws the cover and shows the
        // play button.
        int winID = videoView.getSelectedWinID();
        PlayState state = videoView.getPlayState(winID);
        if (state != PlayState.PAUSE && state != PlayState.STOPPED) {
            onRefresh();
            if (isTimeout) {
                playPresenter.hideLockButton(getSelectedWindow());
            } else {
                playPresenter.updateCover(getSelectedWindow());
                playPresenter.showPlayButton(getSelectedWindow());
            }
        }
        // Runs in every state, so a password entered in the popup can reach the player even when
        // the cover refresh was skipped.
        applyDevicePassword(sn);
    }

    @Override
    public void onTitleClick(int winId) {
        // Title index 2 only reports an event here and index 3 shares the record; both still reach
        // the base handler afterwards.
        if (winId == 2) {//删除
            ProviderFactory.getStatisticsProvider().onEvent("C10_cloud_Record_Delete", "C10_cloud_Record_Delete");
        } else if (winId == 3) {//分享
            shareRecord();
        }
        super.onTitleClick(winId);
    }

    @Override
    public void onProgressUpdated(PlaybackTimeListener listener, int currentTimeSecond) {
        // Stores the current second as the record's seek time; onPlayStopped resets it to 0.
        RecordItem record = (RecordItem) videoView.getPlaySource(getSelectedWindow());
        if (record != null) {
            record.setSeekTime(currentTimeSecond);
        }
    }

    @Override
    public void onFirstFrameShown(int winId) {
        super.onFirstFrameShown(winId);
        int speed = videoView.getPlaySpeed(winId);
        setSpeedLevel(speed);
        // Any recording still running when a new first frame appears is stopped.
        if (videoView.isRecording(winId)) {
            videoView.stopRecording(winId);
        }
        PlayState state = videoView.getPlayState(winId);
        // Record is enabled only at speed 1 while playing or paused, sound only at speed 1 while
        // playing; at speed 2 both are disabled.
        boolean isSpeedPlaying = speed == 1 && (state == PlayState.PLAYING || state == PlayState.PAUSE);
        boolean isSpeedPlay = speed == 1 && state == PlayState.PLAYING;
        toolBar.setToolEnabled(isSpeedPlaying, "record");
        toolBar.setToolEnabled(isSpeedPlay, "sound");
    }

    @Override
    void initViews(View view) {
        super.initViews(view);
        // speedButton is inherited; this subclass makes it visible and routes its clicks to
        // cyclePlaySpeed.
        speedButton = (ImageView) view.findViewById(R.id.iv_corridor_play_speed);
        speedButton.setVisibility(View.VISIBLE);
        speedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cyclePlaySpeed();
            }
        });
    }

    @Override
    public void onPageDirectionChanged(int mode) {
        // mode is compared with the selected window, and the sound tool mirrors that window's
        // sound state.
        if (mode == getSelectedWindow()) {
            toolBar.setToolSelected(videoView.isSoundOpen(mode), "sound");
        }
    }

    @Override
    protected void downloadCurrentRecord() {
        // The statistics event is reported before the base class performs the action; takeSnapshot
        // below follows the same order.
        ProviderFactory.getStatisticsProvider().onEvent("C13_video_Record", "C13_video_Record");
        super.downloadCurrentRecord();
    }

    @Override
    protected void takeSnapshot() {
        ProviderFactory.getStatisticsProvider().onEvent("C14_video_snapshot", "C14_video_snapshot");
        super.takeSnapshot();
    }

    @Override
    public void onPlayFinished(int winId) {
        // Only the selected window's finish stops recording, resets tools, re-enables dragging the
        // progress bar and hides the overlay.
        if (winId == getSelectedWindow()) {
            if (videoView.isRecording(winId)) {
                videoView.stopRecording(winId);
            }
            toolBar.resetToolStates();
            toolBar.setRecordProgressBarTouchable(true);
            overlayView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCheckImageClick() {
        if (ViewUtils.isFastClick()) return;
        showThumbnailPopup();
    }

    @Override
    public void onPlayBegin(int winId) {
        super.onPlayBegin(winId);
        if (hasRecord()) {
            // Re-applies the current speed and enables sound and record only at speed 1.
            int speed = videoView.getPlaySpeed(winId);
            boolean isPlaying = speed == 1;
            videoView.setPlaySpeed(winId, speed);
            toolBar.setToolEnabled(isPlaying, "sound");
            toolBar.setToolEnabled(isPlaying, "record");
            // If the password the player used differs from the record's sn, it is saved as the
            // device password so later calls to onRefresh and onPlayReady pick it up.
            String oldSn = recordInfo.getDeviceSnCode();
            RecordItem info = (RecordItem) videoView.getPlaySource(winId);
            if (info != null) {
                String newSn = info.getPassword();
                if (!TextUtils.equals(oldSn, newSn))
                    ProviderFactory.getDeviceProvider().saveDevicePassword(oldSn, newSn);
            }
            overlayView.setVisibility(View.INVISIBLE);
            PlayModuleUtils.dismissEncryptDialog(getActivity(), winId);
        }
    }

    @Override
    public void onPlayStopped(int winId) {
        if (winId == getSelectedWindow()) {
            // Resetting the seek time to 0 makes the next play of the selected window start from
            // the beginning.
            RecordItem item = (RecordItem) videoView.getPlaySource(getSelectedWindow());
            if (item != null) {
                item.setSeekTime(0);
            }
            overlayView.setVisibility(View.INVISIBLE);
            toolBar.resetPlayback();
        }
    }

    @Override
    protected BasePresenter createPlayController() {
        return new PlaybackPresenter(this, getClass().getSimpleName());
    }

    @Override
    public void onPlayStateChanged(int winId) {
        if (winId == getSelectedWindow()) {
            // The overlay is shown only while the selected window is paused; every other state
            // hides it.
            overlayView.setVisibility(PlayState.PAUSE == videoView.getPlayState(winId) ? View.VISIBLE : View.INVISIBLE);
            super.onPlayStateChanged(winId);
        }
    }

    @Override
    public void onWindowOpened(int window) {
        // A newly opened window is reset the same way as one that became invisible.
        onPlayerReset(window);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ProviderFactory.getStatisticsProvider().onEvent("C07_CloudPlayBack", "C07_CloudPlayBack");
        if (recordInfo != null) {
            ((PlaybackPresenter) getPlayController()).playCloudRecord(videoView, recordInfo);
            toolBar.setAbsoluteStartTime(recordInfo.getStartTime());
            toolBar.setAbsoluteEndTime(recordInfo.getEndTime());
            // Example: start 1000 ms and end 61000 ms give durationSeconds 60.
            durationSeconds = (int) ((recordInfo.getEndTime() - recordInfo.getStartTime()) / 1000);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A record already downloaded shows the download tool as ready when the view is created.
        if (recordInfo != null && isRecordDownloaded()) {
            toolBar.setDownloadReady();
        }
    }

    @Override
    protected void refreshPlayerView() {
        // Reloads the cover and covers the window with the overlay until play begins.
        onRefresh();
        overlayView.setVisibility(View.VISIBLE);
    }

    /**
     * fragment相关，录像播放准备时调用此方法。
     */
    @Override
    public void onPlayReady(int winID) {
        // Requires recordInfo. Mode 1 uses the stored password or falls back to the sn, mode 0
        // uses the sn, and any other mode leaves an empty string for the player.
        toolBar.resetToolStates();
        setSpeedLevel(videoView.getPlaySpeed(winID));
        String realSn = "";
        if (recordInfo.getEncryptMode() == 1) {
            realSn = ProviderFactory.getDeviceProvider().getDevicePassword(recordInfo.getDeviceSnCode());
            if (TextUtils.isEmpty(realSn))
                realSn = recordInfo.getDeviceSnCode();
        } else if (recordInfo.getEncryptMode() == 0) {
            realSn = recordInfo.getDeviceSnCode();
        }
        videoView.setPassword(winID, realSn);//将权限验证或者计算好后真实的sn传递到播放库
        UniChannelInfo channelInfo = null;
        try {
            // A BusinessException from the channel lookup is printed and channelInfo stays null,
            // so the title text is not set and the share check below gets null.
            channelInfo = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannel(channelUuid);
            if (channelInfo != null) {
                videoView.setObjectProperty(getSelectedWindow(), "channelInfo", channelInfo);
                getTitleBar().setTitleTextCenter(channelInfo.getName());
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        getTitleBar().setTitleRight(R.drawable.play_module_nav_icon_deleteall_white);
        getTitleBar().setTitleRight2(R.drawable.play_module_nav_icon_share_nor_white);
        // Without share function 64 the delete and share title items (indexes 2 and 3) are
        // disabled and dimmed to 0.3 alpha, and download is disabled.
        if (!MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 64)) {
            getTitleBar().setTitleEnabled(false, 2);
            getTitleBar().getTextViewRight().setAlpha(0.3f);
            getTitleBar().getTextViewRight2().setAlpha(0.3f);
            getTitleBar().setTitleEnabled(false, 3);
            toolBar.setToolEnabled(false, "download");
        }
        // Shows the play button, then reloads the cover and raises the overlay so the window waits
        // for a tap.
        playPresenter.showPlayButton(getSelectedWindow());
        onRefresh();
        overlayView.setVisibility(View.VISIBLE);
    }

    /**
     * 窗处于不可见状态
     */
    @Override
    public void onPlayerReset(int window) {
        // Only the selected window is reset; resets of other windows are ignored.
        if (window == getSelectedWindow()) {
            toolBar.resetPlayback();
            overlayView.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onReplayClick(int winId) {
        // Replay goes through the same resume path as the other restart actions.
        resumeOrPlay(winId);
    }

}
