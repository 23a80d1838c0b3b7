/*
 * Plays one device recording (recordInfo) in the selected window of videoView and keeps the
 * toolbar, title bar and password dialogs in step with the player's callbacks. onActivityCreated
 * starts playback through the PlaybackPresenter and sets duration in seconds. onPlayReady then
 * picks the stream key and decides whether the source is addressed by file name or by time. During
 * a drag, onProgressUpdated writes the chosen point into the DevRecordCamera source, and
 * onSeekStopped either seeks a running window or restarts a stopped one from that point. A key
 * mismatch turns the CAN_PLAY property off until onUnlockPassword supplies a key and turns it back
 * on, and a DEVICE_LIST_CHANGED offline broadcast for this recording's device stops the window.
 */
package com.mm.android.playmodule.corridor;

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
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dialog.PasswordDialog;
import com.mm.android.playmodule.liveview.PlaybackPresenter;
import com.mm.android.playmodule.ui.PlaybackTimeListener;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PlayModuleUtils;

public class DevicePlaybackFragment extends PlaybackRecordFragment {

    /**
     * Length of the recording in whole seconds, set in onActivityCreated from recordInfo's end
     * minus start in milliseconds; it stays 0 when recordInfo is null.
     */
    private int duration;

    /**
     * 裁剪起始播放时间，避开末尾3秒
     */
    private int clampSeekPosition(int position) {
        // Keeps a seek at least 3 seconds before the end: with duration 60, position 58 becomes
        // 57, while 40 passes unchanged.
        if (position >= duration - 3) {
            position = duration - 3;
        }
        return position;
    }

    /**
     * 弹出加密对话框
     */
    private void showErrorDialog(int type, int strId) {
        // strId is the message text for the dialog, as when onKeyMismatch passes the
        // wrong-password string.
        PlayModuleUtils.showEncryptDialogWithTitle(getActivity(), this, type, false, strId);
    }

    @Override
    public void onPlayTime(int type, long time) {
        toolBar.setCurrentTime(time);
    }

    @Override
    public void onUnlockPassword(int type, String channelName) {
        super.onUnlockPassword(type, channelName);
        // The key and CAN_PLAY are set before play, so the restart uses the entered key and is no
        // longer blocked by the CAN_PLAY=false set in onKeyMismatch.
        videoView.setPassword(type, channelName);
        videoView.putBooleanProperty(type, "lc.player.property.CAN_PLAY", true);
        videoView.play(type);
    }

    @Override
    public void onPlayError(int type, String message, int eid) {
        // Only errors on the selected window close its password dialog; errors from other windows
        // leave dialogs as they are.
        if (type == getSelectedWindow()) {
            PlayModuleUtils.dismissEncryptDialog(getActivity(), type);
        }
    }

    @Override
    public void onKeyMismatch(int type, boolean isLocalEncrypt) {
        // Blocks this window from playing until a new key arrives through onUnlockPassword.
        videoView.putBooleanProperty(type, "lc.player.property.CAN_PLAY", false);
        // There are three cases. An open dialog only shows the wrong-password text. A source with
        // no key yet goes through playWithPermission. A source whose stored key was rejected gets
        // a new dialog showing the error.
        PasswordDialog dialog = PlayModuleUtils.findEncryptDialog(getActivity());
        if (dialog != null && dialog.isVisible()) {
            dialog.showError(R.string.play_module_common_password_error_short);
        } else if (TextUtils.isEmpty(((SecureInfo)(videoView.getPlayerSource(type))).getPassword())) {
            playWithPermission(type);
        } else {
            showErrorDialog(type, R.string.play_module_common_password_error_short);
        }
        // The selected window is refreshed even when the mismatch was reported for another window.
        playPresenter.refreshWindow(getSelectedWindow());
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        // Only offline messages are acted on; the device serial code arrives in the sncode extra.
        if ("DEVICE_LIST_CHANGED".equals(intent.getAction()) && intent.getExtras() != null) {
            final String msgType = intent.getExtras().getString("msg_type");
            if (UniAlarmMessageType.offline.name().equalsIgnoreCase(msgType)) {
                if (UniAlarmMessageType.offline.name().equalsIgnoreCase(
                        intent.getExtras().getString("msg_type"))) {
                    // 设备离线时需要关闭画面
                    final String devInfo = intent.getStringExtra("sncode");
                    // Stops only when the selected window is playing or paused and the offline
                    // device is the one recordInfo belongs to; a stopped window is left as it is.
                    if ((videoView.getPlayState(getSelectedWindow()) == PlayState.PLAYING
                                        || videoView.getPlayState(getSelectedWindow()) == PlayState.PAUSE) && null != recordInfo
                                       && devInfo.equals(recordInfo.getDeviceSnCode())) {
                        videoView.stopPlayer(getSelectedWindow());
                        playPresenter.showOffline(getSelectedWindow(), null, 0);
                    }
                }
            }
        }
    }

    @Override
    protected void setupViews(View content) {
        super.setupViews(content);
        getTitleBar().setTitleRight2(R.drawable.play_module_nav_icon_share_nor_white);
        getTitleBar().setItemVisible(false, 3);
        toolBar.setToolEnabled(false, "download");
    }

    @Override
    public void onSeekStopped(PlaybackTimeListener listener, int position) {
        // A stopped or finished window is restarted from the point onProgressUpdated stored in the
        // source during the drag, while a playing or paused window is seeked directly.
        int type = getSelectedWindow();
        PlayState state = videoView.getPlayState(type);
        DevRecordCamera liveCamera = (DevRecordCamera) videoView.getPlayerSource(type);
        if (liveCamera != null) {
            if (state == null || state == PlayState.STOPPED || state == PlayState.FINISHED) {
                // Near the end, the stored start moves back 3 seconds. With start time T and
                // duration 120, a drop at 118 was stored as T+118000 ms and becomes T+115000 ms. A
                // source with a file name instead sets its offset to getBundle() minus 3.
                if (position >= duration - 3) {
                    if (!TextUtils.isEmpty(liveCamera.getFileName())) {
                        liveCamera.setOffsetTime(((DevRecordCamera) liveCamera).getBundle() - 3);
                    } else {
                        liveCamera.setStartTime(liveCamera.getStartTime() - 1000 * 3);
                    }
                }
                resumeOrPlay(type);
            } else if (state == PlayState.PAUSE || state == PlayState.PLAYING) {
                // Position 0 is sent as 1; any other position goes through clampSeekPosition, so
                // with duration 120 a drop at 119 seeks to 117.
                videoView.seek(type, position == 0 ? 1 : clampSeekPosition(position));
            }
        }
    }

    @Override
    protected IntentFilter createIntentFilter() {
        // Only this action is registered, so onReceive sees no other broadcasts.
        IntentFilter filter = new IntentFilter();
        filter.addAction("DEVICE_LIST_CHANGED");
        return filter;
    }

    @Override
    public void onToolClick(View v, String tag) {
        // The play tag is toggled here before the base class handles the same click.
        if (TextUtils.equals(tag, "play")) {
            togglePlaybackState();
        }
        super.onToolClick(v, tag);
    }

    @Override
    protected void takeSnapshot() {
        ProviderFactory.getStatisticsProvider().onEvent("A06_realPlay_snapshot", "A06_realPlay_snapshot");
        super.takeSnapshot();
    }

    @Override
    public void onProgressUpdated(PlaybackTimeListener listener, int progress) {
        DevRecordCamera liveCamera = (DevRecordCamera) videoView.getPlayerSource(getSelectedWindow());
        if (liveCamera != null) {
            // A source with no file name is addressed by absolute time in milliseconds: progress
            // 30 on a recording starting at T sets start time T+30000. A source with a file name
            // takes the progress directly as its offset.
            if (TextUtils.isEmpty(liveCamera.getFileName())) {
                liveCamera.setStartTime((recordInfo.getStartTime() + (1000 * progress)));
            } else {
                liveCamera.setOffsetTime(progress);
            }
        }
    }

    @Override
    public void onPageDirectionChanged(int Id) {
        // Keeps the sound tool's selected state matching the selected window's audio.
        if (Id == getSelectedWindow()) {
            toolBar.setToolSelected(videoView.isSoundOpened(Id), "sound");
        }
    }

    @Override
    protected void downloadCurrentRecord() {
        ProviderFactory.getStatisticsProvider().onEvent("C04_playBack_record", "C04_playBack_record");
        super.downloadCurrentRecord();
    }

    @Override
    public void closeEncryptDialog() {
        PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
    }


    @Override
    public void onRecordStopped(int id) {
        // Only the selected window's recording is stopped and its record tool cleared; dragging
        // the progress bar is allowed again afterwards.
        if (id == getSelectedWindow()) {
            if (videoView.isRecording(id)) {
                videoView.stopRecord(id);
            }
            toolBar.setToolSelected(false, "record");
            toolBar.setRecordProgressBarTouchable(true);
        }
    }

    @Override
    public void onPlayBegin(int id) {
        super.onPlayBegin(id);
        if (hasRecord()) {
            String sncode = recordInfo.getDeviceSnCode();
            DevRecordCamera liveCamera = (DevRecordCamera) videoView.getPlayerSource(id);
            if (liveCamera != null) {
                String sPwd = liveCamera.getPassword();
                // In onPlayReady the key for encrypt mode 0 is the serial code itself, so a key
                // that differs from it is saved for this serial code in the device provider.
                if (!sncode.equals(sPwd)){
                    //如果密码有修改，则通知设备管理模块更新
                    ProviderFactory.getDeviceProvider().setPassword(sncode, sPwd);
                }
            }
            // A window that has started playing no longer needs its password dialog.
            PlayModuleUtils.dismissEncryptDialog(getActivity(), id);
        }
    }

    @Override
    public void onPlayerStopped(int id) {
        if (id == getSelectedWindow()) {
            // Rewinds the source to the recording start with zero offset, so the next play begins
            // from the top.
            DevRecordCamera liveCamera = (DevRecordCamera) videoView.getPlayerSource(
                                                                                getSelectedWindow());
            if (liveCamera != null && recordInfo != null) {
                liveCamera.setStartTime(recordInfo.getStartTime());
                liveCamera.setOffsetTime(0);
            }
            toolBar.resetProgressBar();
        }
    }

    @Override
    public void onPlayerReset(int id) {
        resetToolBar(id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ProviderFactory.getStatisticsProvider().onEvent("C09_PlayBack", "C09_PlayBack");
        // Playback starts before the toolbar range is set. Duration is whole seconds: start
        // 1,000,000 ms and end 1,060,000 ms give 60.
        if (recordInfo != null) {
            ((PlaybackPresenter)getPlayController()).playDeviceRecord(videoView, recordInfo);
            toolBar.setAbsoluteStartTime(recordInfo.getStartTime());
            toolBar.setAbsoluteEndTime(recordInfo.getEndTime());
            // 裁剪的总播放时长
            duration = (int) ((recordInfo.getEndTime() - recordInfo.getStartTime()) / 1000);
        }
    }

    @Override
    public void onPlayReady(int id) {
        // The channel is looked up by channelUuid and the device by the channel's device id. If
        // the channel is missing or a lookup throws, isNeedEncrypt keeps its default of true and
        // deviceEntity may stay null.
        UniChannelInfo uniChannelInfo = null;
        if (hasRecord()) {
            if (null != recordInfo) {
                PlayerSource mCameraBundle = videoView.getPlayerSource(getSelectedWindow());
                if (mCameraBundle != null) {
                    String sncode = "";
                    boolean isNeedEncrypt = true;
                    UniDeviceInfo deviceEntity = null;
                    try {
                        uniChannelInfo = (UniChannelInfo) ProviderFactory.getChannelProvider().getChannel(
                                                                                channelUuid);
                        if (uniChannelInfo != null) {
                            deviceEntity = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDevice(
                                                                                uniChannelInfo.getDeviceUuid());

                            // The channel counts as encrypted only when its flag equals 1.
                            isNeedEncrypt = uniChannelInfo.getEncrypt() == 1;
                        }
                        // When the device supports playing this record type, the file name is
                        // cleared so the source is addressed by start time; this moves
                        // onProgressUpdated and onSeekStopped into their time branches.
                        if (mCameraBundle instanceof DevRecordCamera
                                    && MediaPlayFuncSupportUtils.canPlaybackRecord(deviceEntity, recordInfo.getType())) {
                            ((DevRecordCamera) mCameraBundle).setFileName("");
                        }
                    } catch (BusinessException e1) {
                        e1.printStackTrace();
                    }
                    ((SecureInfo)mCameraBundle).setEncrypt(isNeedEncrypt);
                    // Encrypt mode 1 uses the password saved for the serial code, or empty if none
                    // is saved. Mode 0 uses the serial code itself. Any other mode, or a missing
                    // device, leaves the key empty.
                    if (isNeedEncrypt) {
                        if (deviceEntity != null) {
                            if (deviceEntity.getEncryptMode() == 1) {
                                sncode = ProviderFactory.getDeviceProvider().getPassword(
                                        recordInfo.getDeviceSnCode());
                                if (TextUtils.isEmpty(sncode)) {
                                    sncode = "";
                                }
                            } else if (deviceEntity.getEncryptMode() == 0) {
                                sncode = recordInfo.getDeviceSnCode();
                            }
                        }
                    } else {
                        // An unencrypted channel is marked playable at once, with an empty key.
                        videoView.putBooleanProperty(id, "lc.player.property.CAN_PLAY", true);
                        sncode = "";
                    }
                    videoView.setPassword(id, sncode);
                }
                toolBar.setAbsoluteStartTime(recordInfo.getStartTime());
                toolBar.setAbsoluteEndTime(recordInfo.getEndTime());
            }
            if (uniChannelInfo != null) {
                getTitleBar().setTitleTextCenter(uniChannelInfo.getName());
            }
            // The record, sound and play tools become usable only once a recording is ready.
            toolBar.setToolEnabled(true, "record");
            toolBar.setToolEnabled(true, "sound");
            toolBar.setToolEnabled(true, "play");
            playPresenter.setDefaultCover(id,
                                    R.drawable.play_module_common_defaultcover_full);
            playPresenter.refreshWindow(getSelectedWindow());
        }
    }

    public void resetToolBar(int id) {
        // Only the selected window's playback controls are reset; reports for other windows are
        // ignored.
        if (id == getSelectedWindow()) {
            toolBar.resetPlayback();
        }
    }

    @Override
    public void onReplayClick(int id) {
        resumeOrPlay(id);
    }
}
