/*
 * Plays one record stored on a device in this fragment's player window, driving videoView, the
 * PlaybackPresenter and the vertical and horizontal toolbars from player callbacks.
 * onActivityCreated starts playback and stores the record length; onPlayReady then sets encryption
 * and a password on the window's camera and shows either a locked cover or loading. The CAN_PLAY
 * property gates playback: onKeyMismatch clears it and onUnlockPassword sets it again before
 * playing. Seek and progress callbacks turn toolbar seconds into the camera's start time or file
 * offset, and a DEVICE_LIST_CHANGED broadcast stops the window when the record's device goes
 * offline.
 */
package com.mm.android.playmodule.playback;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.playcontrol.DevRecordCamera;
import com.lorreno.videoview.playcontrol.SecureInfo;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dialog.PasswordDialog;
import com.mm.android.playmodule.liveview.BasePresenter;
import com.mm.android.playmodule.liveview.PlaybackPresenter;
import com.mm.android.playmodule.ui.PlaybackTimeListener;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PlayModuleUtils;

public class PlaybackPlayerFragment extends PlaybackFragment {

    private static final String TAG = "lc.DRPF";
    /**
     * Record length in whole seconds, set in onActivityCreated as (end - start) / 1000, so a
     * 600000 ms span gives 600; it stays 0 without a record, which makes the end limits in
     * onSeekStopped equal -3.
     */
    private int mTotalSecond;

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        shareButton.setEnabled(false);
        downloadProgressBar.setEnabled(false);
        downloadProgressBar.setAlpha(0.3f);
        downloadProgressBar.showDownloadRecord();
        // speed is a cloud record's (as the alarm and corridor playbacks show it): a device record has none
        verticalToolBar.setPlaySpeedVisible(false);
        view.findViewById(R.id.iv_landscape_speed_change).setVisibility(View.GONE);
    }

    @Override
    @Deprecated
    protected void refreshRecordUi() {
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        Logger2.d(TAG,"!!********onReceive" + intent.getAction());
        // Playback stops only for an offline message whose sncode matches the record's device, and
        // only while the window is playing or paused; the presenter's error path then updates the
        // window with no serial and code 0.
        if ("DEVICE_LIST_CHANGED".equals(intent.getAction())) {
            if (intent.getExtras()== null) return;
            String  mag_type = intent.getExtras().getString("msg_type");
            if (UniAlarmMessageType.offline.name().equalsIgnoreCase(mag_type)) {
                mag_type = intent.getExtras().getString("msg_type");
                if (UniAlarmMessageType.offline.name().equalsIgnoreCase(mag_type)) {
                    String sncode = intent.getStringExtra("sncode");
                    final PlayState playState = videoView.getPlayState(getWindowId());
                    if (playState == PlayState.PLAYING || playState == PlayState.PAUSE) {
                        if (recordInfo != null && sncode.equals(recordInfo.getDeviceSnCode())) {
                            videoView.stop(getWindowId());
                            playPresenter.onPlayError(getWindowId(), null, 0);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPlayerStopped(int playWndId) {
        // A stopped player gets the same locked-down toolbars as a stopped record, with seeking
        // and play controls disabled.
        onRecordStopped(playWndId);
    }

    @Override
    public void onKeyMismatch(int playerId, boolean needSetPwd) {
        // Playback stays blocked until onUnlockPassword supplies a new password and sets CAN_PLAY
        // back to true.
        videoView.setProperty(playerId, "lc.player.property.CAN_PLAY", false);
        final PasswordDialog dialog = PlayModuleUtils.findEncryptDialog(getActivity());
        // An open dialog means the typed password failed, so the error is shown there. Otherwise
        // an empty camera password goes through askPassword, and a wrong one opens the dialog
        // with an error.
        if (dialog != null && dialog.isVisible()) {
            dialog.showError(R.string.play_module_common_password_error_short);
        } else {
            SecureInfo camera = (SecureInfo) videoView.getCamera(playerId);
            String password = camera.getPassword();
            if (TextUtils.isEmpty(password)) {
                askPassword(playerId);
            } else {
                showPasswordError(playerId, R.string.play_module_common_password_error_short);
            }
        }
        // The locked cover is shown in every branch, including when the dialog is already open.
        playPresenter.showLocked(getWindowId());
    }

    @Override
    public void onPlayFinished(int playWndId) {
        // Callbacks for other windows are ignored. Any local recording is stopped, and the
        // progress bars stay touchable so a later seek can restart the finished record through
        // onSeekStopped.
        if (playWndId == getWindowId()) {
            if (videoView.isRecording(playWndId)) {
                videoView.stopRecord(playWndId);
            }

            verticalToolBar.resetPlayer();
            verticalToolBar.setRecordProgressBarTouchable(true);
            screenshotButton.setEnabled(false);
            videoButton.setEnabled(false);
            horizontalToolBar.resetAll();
            horizontalToolBar.setRecordProgressBarTouchable(true);
        }
    }

    @Override
    public void onPlayerReset(int windowId) {
        if (windowId == getWindowId()) {
            // Rewinds the camera to the record's start with zero offset, so the next play begins
            // at the beginning; the cast expects a DevRecordCamera.
            DevRecordCamera play = (DevRecordCamera) videoView.getCamera(getWindowId());
            if (recordInfo != null && play != null) {
                play.setStartTime(recordInfo.getStartTime());
                play.setOffsetTime(0);
            }
            verticalToolBar.resetProgress();
            horizontalToolBar.resetProgress();
        }
    }

    private void showPasswordError(int playerId, int resId) {
        // Opens the encrypt dialog with this fragment as its listener and resId as the shown text.
        PlayModuleUtils.showEncryptDialogWithTitle(getActivity(), this, playerId, false, resId);
    }

    @Override
    public void onUnlockPassword(int playWndId, String event) {
        // The password is set and the gate reopened before play is called; play on its own would
        // stay blocked while CAN_PLAY is false.
        super.onUnlockPassword(playWndId, event);
        videoView.setPassword(playWndId, event);
        videoView.setProperty(getWindowId(), "lc.player.property.CAN_PLAY", true);
        videoView.play(playWndId);
    }

    @Override
    public void onLockClick(int playWndId) {
        // mRequestCode is set to 102 before askPassword runs.
        pendingAction = 102;
        // The pending action 102 is already stored when askPassword runs.
        askPassword(playWndId);
    }

    @Override
    public void onPlayReady(int windowId) {
        // Without a record nothing is configured and the window is left as it is.
        if (!hasRecord()) return;

        RecordInfo recordInfo = this.recordInfo;
        UniChannelInfo channelInfo = this.channelInfo;
        UniDeviceInfo deviceInfo = this.deviceInfo;
        PlayerSource camera;
        boolean isEncrypt;
        String password = "";
        if (recordInfo != null) {
            camera = videoView.getCamera(getWindowId());
            if (camera != null) {
                // A missing channel counts as encrypted; otherwise only an encrypt flag of 1 does.
                isEncrypt = channelInfo != null ? channelInfo.getEncrypt() == 1 : true;

                //设备支持该录像类型时清空文件名
                if (camera instanceof DevRecordCamera) {
                    // With the file name cleared, the position is held as an absolute start time,
                    // which is the case onProgressUpdated and onSeekStopped pick by checking for
                    // an empty file name.
                    if (MediaPlayFuncSupportUtils.canPlaybackRecord(deviceInfo, recordInfo.getType())) {
                        ((DevRecordCamera) camera).setFileName("");
                    }
                }

                ((SecureInfo) camera).setEncrypt(isEncrypt);
                // Password choice: encrypt mode 1 uses the password the device provider stores for
                // the serial, with null turned into ""; mode 0 uses the serial itself; any other
                // mode or a missing device leaves "".
                if (isEncrypt) {
                    if (deviceInfo != null) {
                        if (deviceInfo.getEncryptMode() == 1) {
                            password = ProviderFactory.getDeviceProvider().getDevicePassword(recordInfo.getDeviceSnCode());
                            if (TextUtils.isEmpty(password)) {
                                password = "";
                            }
                        } else if (deviceInfo.getEncryptMode() == 0) {
                            password = recordInfo.getDeviceSnCode();
                        }
                    }
                } else {
                    // Unencrypted channels are allowed to play directly. For encrypted ones,
                    // CAN_PLAY is set true only after a password arrives in onUnlockPassword.
                    videoView.setProperty(windowId, "lc.player.property.CAN_PLAY", true);
                }

                // The password is set even when it is empty and even for unencrypted channels.
                videoView.setPassword(windowId, password);
            }

            // The absolute range is also set in onActivityCreated; it is set here again once the
            // player is ready.
            verticalToolBar.setAbsoluteStartTime(recordInfo.getStartTime());
            verticalToolBar.setAbsoluteEndTime(recordInfo.getEndTime());
            horizontalToolBar.setAbsoluteStartTime(recordInfo.getStartTime());
            horizontalToolBar.setAbsoluteEndTime(recordInfo.getEndTime());
        }

        if (channelInfo !=null ) {
            getTitleBar().setTitleTextCenter(channelInfo.getName());
            titleText.setText(channelInfo.getName());
        }

        // Ready state: the toolbar shows paused with seeking allowed, while recording and sound
        // stay disabled until playback begins.
        verticalToolBar.setPlay(false);
        verticalToolBar.setSupportSeek(true);
        videoButton.setSelected(false);
        videoButton.setEnabled(false);
        horizontalToolBar.setSoundEnabled(false);
        horizontalToolBar.setPlayEnabled(true);
        horizontalToolBar.setPlay(false);

        playPresenter.setCoverState(windowId, R.drawable.play_module_common_defaultcover_big);
        // Only mode 1 with no stored password and a channel known to be encrypted shows the lock;
        // a missing channel is treated as encrypted above but does not lock here.
        if (deviceInfo != null && deviceInfo.getEncryptMode() == 1) {
            if (TextUtils.isEmpty(password) && channelInfo != null && channelInfo.getEncrypt() == 1) {
                playPresenter.showLocked(getWindowId());
                return;
            }
        }
        // Every other case shows loading.
        playPresenter.onLoading(getWindowId());
    }

    @Override
    public void onSeekStopped(PlaybackTimeListener seekBar, int jumpTime) {
        int index = getWindowId();
        PlayState state = videoView.getPlayState(index);
        DevRecordCamera camera = (DevRecordCamera) videoView.getCamera(index);
        if (camera != null) {
            // When not playing, the stream is restarted from the position onProgressUpdated
            // already stored in the camera. Example: with 600 seconds total and a jump to 598,
            // which is at least 597, the offset drops by 3 seconds when a file name is set, or
            // else the start time drops by 3000 ms.
            if (state == null || state == PlayState.STOPPED || state == PlayState.FINISHED) {
                // keep the restart point 3 seconds before the end of the record
                if (jumpTime >= mTotalSecond - 3) {
                    if (!TextUtils.isEmpty(camera.getFileName())) {
                        camera.setOffsetTime(camera.getOffsetTime() - 3);
                    } else {
                        camera.setStartTime(camera.getStartTime() - 3000L);
                    }
                }

                startPlay(index);
                return;
            }

            // During live playback the target is clamped: 0 becomes 1, and with 600 seconds total
            // a jump to 599 becomes 597.
            if (state == PlayState.PAUSE || state == PlayState.PLAYING) {
                if (jumpTime == 0) {
                    jumpTime = 1;
                } else if (jumpTime >= mTotalSecond - 3) {
                    jumpTime = mTotalSecond - 3;
                }
                videoView.seekTo(0, jumpTime);
            }
        }
    }

    @Override
    protected BasePresenter createPlayController() {
        // The presenter gets this fragment and the class's simple name.
        return new PlaybackPresenter(this, getClass().getSimpleName());
    }

    @Override
    public void onRecordStopped(int windowId) {
        // Unlike onPlayFinished, this also makes the progress bars untouchable and disables play,
        // so no seek or replay starts from the toolbars.
        if (windowId == getWindowId()) {
            videoButton.setEnabled(false);
            screenshotButton.setEnabled(false);

            verticalToolBar.setPlay(false);
            verticalToolBar.setSupportSeek(false);
            verticalToolBar.setRecordProgressBarTouchable(false);

            horizontalToolBar.setPlay(false);
            horizontalToolBar.setRecordEnabled(false);

            horizontalToolBar.setSoundEnabled(false);
            horizontalToolBar.setPlayEnabled(false);
            horizontalToolBar.setRecordProgressBarTouchable(false);
        }
    }

    @Override
    protected IntentFilter createIntentFilter() {
        // Only this action is received, matching the check in onReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DEVICE_LIST_CHANGED");
        return intentFilter;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        downloadProgressBar.setVisibility(View.VISIBLE);
        ProviderFactory.getStatisticsProvider().logEvent("C09_PlayBack", "C09_PlayBack");
        RecordInfo recordInfo = this.recordInfo;
        if (recordInfo != null) {
            //开始回放
            ((PlaybackPresenter) getPlayController()).playDeviceRecord(videoView, recordInfo);
            verticalToolBar.setAbsoluteStartTime(recordInfo.getStartTime());
            verticalToolBar.setAbsoluteEndTime(recordInfo.getEndTime());
            horizontalToolBar.setAbsoluteStartTime(recordInfo.getStartTime());
            horizontalToolBar.setAbsoluteEndTime(recordInfo.getEndTime());

            mTotalSecond = (int) ((recordInfo.getEndTime() - recordInfo.getStartTime()) / 1000);
        }
    }

    @Override
    public void onPlayBegin(int windowId) {
        super.onPlayBegin(windowId);
        if (hasRecord()) {
            // The camera's password is the one that worked. When it differs from the serial, it is
            // stored for this device, so the mode 1 lookup in onPlayReady finds it next time.
            String initialSn = recordInfo.getDeviceSnCode();
            final DevRecordCamera play = (DevRecordCamera) videoView.getCamera(windowId);
            if (play != null) {
                String originSn = play.getPassword();
                if (!initialSn.equals(originSn)) {
                    ProviderFactory.getDeviceProvider().setDevicePassword(initialSn, originSn);
                }
            }
            // Any password dialog for this window is closed once frames arrive.
            PlayModuleUtils.dismissEncryptDialog(getActivity(), windowId);
        }
    }

    @Override
    public void onReplayClick(int windowId) {
        // Replay restarts from whatever start time or offset the camera holds, which onPlayerReset
        // or seeking may have set.
        startPlay(windowId);
    }

    @Override
    public void onProgressUpdated(PlaybackTimeListener seekController, int seconds) {
        final DevRecordCamera play = (DevRecordCamera) videoView.getCamera(getWindowId());
        if (play != null) {
            // No file name means an absolute position: a record starting at 1000000 ms with
            // seconds = 30 gives a start time of 1030000; otherwise the offset is stored in
            // seconds.
            if (TextUtils.isEmpty(play.getFileName())) {
                play.setStartTime(recordInfo.getStartTime() + seconds * 1000);
            } else {
                play.setOffsetTime(seconds);
            }
        }
    }

    @Override
    public void onPlayerTime(int windowId, long playTime) {
        // Both toolbars show the same player time whatever the orientation.
        verticalToolBar.setCurrentTime(playTime);
        horizontalToolBar.setCurrentTime(playTime);
    }


    @Override
    protected void takeSnapshot() {
        ProviderFactory.getStatisticsProvider().logEvent("C04_playBack_record", "C04_playBack_record");
        super.takeSnapshot();
    }

    @Override
    protected void downloadCurrentRecord() {
        ProviderFactory.getStatisticsProvider().logEvent("A06_realPlay_snapshot", "A06_realPlay_snapshot");
        super.downloadCurrentRecord();
    }

    @Override
    public void dismissPasswordDialog() {
        // Closes any encrypt dialog, whichever window it belongs to.
        PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
    }

    @Override
    public void onPageDirectionChanged(int playWndId) {
        if (playWndId == getWindowId()) {
            // After an orientation change both toolbars resync their sound icon with the player,
            // using 1 for on and 0 for off.
            verticalToolBar.setSound(videoView.isSoundOn(playWndId) ? 1 : 0);
            horizontalToolBar.setSound(videoView.isSoundOn(playWndId) ? 1 : 0);
        }
    }

    @Override
    public void onToolBarAction(View item, int id) {
        switch (id) {
            // Action 9 toggles play and pause here, and the superclass still handles every id
            // afterwards, 9 included.
            case 9:
                togglePlayPause();
                break;
        }

        super.onToolBarAction(item, id);
    }

    @Override
    public void onPlayError(int playerId, String sn, int errorCode) {
        if (playerId == getWindowId()) {
            // Only the password dialog is closed here; the toolbars are left unchanged.
            PlayModuleUtils.dismissEncryptDialog(getActivity(), playerId);
        }
    }
}
