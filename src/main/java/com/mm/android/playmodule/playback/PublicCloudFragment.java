/*
 * Plays one cloud-stored record in a single video window, unlocks encrypted covers and streams
 * with a password, and shows the record's download state on a progress bar. When the view is
 * created, the stored download task is checked on a worker thread and the result is posted to the
 * bar. onActivityCreated then starts playback and sets the timeline and totalDuration. Player
 * callbacks such as onPlayReady, onPlayBegin, onFirstFrameShown and onPlayFinished turn toolbar
 * controls on and off. Password entry is a two-step exchange: pendingAction is set first,
 * askPassword opens the dialog, and onUnlockPassword acts on the stored value. Download listeners
 * are kept in downloadListeners so refreshRecordUi can unregister them.
 */
package com.mm.android.playmodule.playback;


import com.mm.android.playmodule.R;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.playcontrol.RecordItem;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.FixedThreadPool;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.download.DownloadEntity;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.playmodule.alarmrecord.model.TaskListChangedEvent;
import com.mm.android.playmodule.cover.CorridorPlayPresenter;
import com.mm.android.playmodule.cover.CoverViewAdapter;
import com.mm.android.playmodule.cover.CoverViewHolder;
import com.mm.android.playmodule.cover.PlayerConfig;
import com.mm.android.playmodule.downloadmanager.cloudrecord.DownloadListener;
import com.mm.android.playmodule.downloadmanager.cloudrecord.ProcessDownloadManager;
import com.mm.android.playmodule.liveview.BasePresenter;
import com.mm.android.playmodule.liveview.PlaybackPresenter;
import com.mm.android.playmodule.dialog.PasswordDialog;
import com.mm.android.playmodule.popupwindow.AlarmPicturePopup;
import com.mm.android.playmodule.ui.DownloadProgressBar;
import com.mm.android.playmodule.ui.PlaybackTimeListener;
import com.mm.android.playmodule.utils.DhFileDecoder;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PlayModuleUtils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublicCloudFragment extends PlaybackFragment implements AlarmPicturePopup.ImageDismissListener, DownloadProgressBar.DownloadProgressBarListener {

    /**
     * Log tag used both by this fragment and by the inner download listener.
     */
    private static final String TAG = "PublicCloudFragment";

    /**
     * Record length in whole seconds, set in onActivityCreated and used by onSeekStopped and
     * clampIndex to keep seeks 3 s clear of the end. With a start of 1500 ms and an end of 4400
     * ms, the header-record formula gives 4 - 1 = 3 and the other formula gives 2900 / 1000 = 2.
     */
    private int totalDuration;
    /**
     * Listeners that onDownloadTaskReady registers with ProcessDownloadManager, kept here so
     * refreshRecordUi can remove them from the manager again.
     */
    private final List<RecordDownloadListener> downloadListeners = new LinkedList<>();

    @Override
    protected BasePresenter createPlayController() {
        // onActivityCreated casts getPlayController() to PlaybackPresenter, so this factory must
        // keep returning that type.
        return new PlaybackPresenter(this, getClass().getSimpleName());
    }

    @Override
    protected CoverViewAdapter createPresenter(LCVideoView videoView) {
        // The cover presenter is built without auto-play, full screen or its own controller. The
        // fragment drives playback itself through calls such as startPlay, and drives control
        // visibility through setControlsVisible.
        PlayerConfig config = new PlayerConfig.Builder()
                .setAutoPlay(false)
                .setFullScreen(false)
                .setShowController(false)
                .setActivity(getActivity())
                .build();
        // Later casts of playPresenter to CorridorPlayPresenter in this class rely on the
        // presenter having this type.
        return new CorridorPlayPresenter(videoView, this, new CoverViewHolder.ImageCheckListener() {
            @Override
            public void onImageCheckClick(int winId) {
                // Rapid repeated taps on the image-check icon are ignored, so a burst of taps does
                // not open several picture popups.
                if (!ViewUtils.isFastClick()) {
                    showPopupWindow();
                }
            }
        }, config);
    }

    @Override
    protected void takeSnapshot() {
        // A statistics event is recorded before the base class takes the snapshot.
        ProviderFactory.getStatisticsProvider().recordEvent("C13_video_Record", "C13_video_Record");
        super.takeSnapshot();
    }

    @Override
    protected void downloadCurrentRecord() {
        // A statistics event is recorded before the base class downloads the current record.
        ProviderFactory.getStatisticsProvider().recordEvent("C14_video_snapshot", "C14_video_snapshot");
        super.downloadCurrentRecord();
    }

    @Override
    public void onLockClick(int winId) {
        // Value 101 selects the cover-unlock branch of onUnlockPassword once the user has entered
        // a password in the dialog that askPassword opens.
        pendingAction = 101;
        askPassword(winId);
    }

    @Override
    public void onUnlockPassword(final int winId, final String password) {
        // The base class handles the password first. Without a record there is nothing to unlock,
        // so any open encryption dialog is closed and the method returns.
        super.onUnlockPassword(winId, password);
        if (recordInfo == null) {
            PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
            return;
        }
        // Acts on the pendingAction stored before askPassword. 101 (from onLockClick) decrypts the
        // cover with the typed password, 102 hands the password to the player and plays, and 104
        // (from onPasswordErrorClick) restarts the record transfer with it. Any other value does
        // nothing beyond the base call.
        if (pendingAction == 101) {
            ProviderFactory.getStatisticsProvider().recordEvent("mine_settings_messagePush_sound_type", "mine_settings_messagePush_sound_type");
            // The decoder's key is derived from the typed password, and the device serial is
            // passed with it. The callbacks post all view work through runOnUiThread.
            playPresenter.loadCover(winId, recordInfo.getBackgroudThumbUrl(), imageLoadingListener, new DhFileDecoder(DhFileDecoder.keyOf(password), recordInfo.getDeviceSnCode(), new DhFileDecoder.DecryptCallback() {
                @Override
                public void onError(int errorCode) {
                    // A failed decrypt stores true for this thumbnail URL in loadingStates, and
                    // onSuccess stores false. The dialog then shows its error again, and the
                    // controls are refreshed from the play state.
                    loadingStates.put(recordInfo.getBackgroudThumbUrl(), true);
                    // The fragment may already be detached when the decoder reports, in which case
                    // no UI work is posted.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PlayModuleUtils.showEncryptDialogError(getActivity(), winId, false);
                                updatePlayControls();
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(String sn) {
                    loadingStates.put(recordInfo.getBackgroudThumbUrl(), false);
                    String deviceSn = recordInfo.getDeviceSnCode();
                    UniDeviceInfo deviceInfo = null;
                    try {
                        // If the device lookup throws, deviceInfo stays null and the password is
                        // not saved below.
                        deviceInfo = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDeviceInfo(deviceSn);
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }
                    // The decoder hands back a value; when it differs from the device serial, it
                    // becomes the window's password and CAN_PLAY is set true. It is saved to the
                    // device provider only for devices whose platform value is 2 or more. When it
                    // equals the serial, nothing is changed.
                    if (!TextUtils.equals(sn, recordInfo.getDeviceSnCode())) {
                        if (deviceInfo != null && deviceInfo.getDevPlatform() >= 2) {
                            ProviderFactory.getDeviceProvider().savePassword(deviceSn, sn);
                        }
                        videoView.setPassword(getWindowId(), sn);
                        videoView.putBooleanProperty(getWindowId(), "lc.player.property.CAN_PLAY", true);
                    }
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // After a successful unlock the cover is refreshed and the play
                                // button shown. The still-open dialog is then cleared, reset and
                                // closed before playback starts on the current window.
                                playPresenter.updateCover(winId);
                                playPresenter.showPlayButton(winId);
                                PasswordDialog passwordDialog = PlayModuleUtils.findEncryptDialog(getActivity());
                                if (passwordDialog != null && passwordDialog.isVisible()) {
                                    passwordDialog.clearInput();
                                    passwordDialog.resetState();
                                    passwordDialog.dismiss();
                                }
                                startPlay(getWindowId());
                            }
                        });
                    }
                }
            }));
        } else if (pendingAction == 102) {
            // Branch 102: the typed password goes straight to the player window, CAN_PLAY is set
            // and the window plays, with no cover decryption step.
            ProviderFactory.getStatisticsProvider().recordEvent("common_input_password_unlock_video", "common_input_password_unlock_video");
            videoView.setPassword(winId, password);
            videoView.putBooleanProperty(winId, "lc.player.property.CAN_PLAY", true);
            videoView.play(winId);
        } else if (pendingAction == 104) {
            // Branch 104: the record download is started again with the typed password in place of
            // the serial.
            startRecordTransfer(recordInfo.getDeviceSnCode(), password);
        }
    }

    @Override
    public void onPlayError(int winId, String errorInfo, final int errorCode) {
        // Errors from other windows are ignored. For this fragment's window, the only reaction is
        // to close the encryption dialog tied to it.
        if (winId != getWindowId()) {
            return;
        }
        PlayModuleUtils.dismissEncryptDialog(getActivity(), winId);
    }

    @Override
    public void onKeyMismatch(int winId, boolean authResult) {
        // 1、加载封面、显示图标。2、输入密码错误，抛出认证失败
        loadCoverAndPlay();
        // Clears CAN_PLAY for the window. This is the same property that onUnlockPassword sets
        // true once a password is accepted.
        videoView.putBooleanProperty(winId, "lc.player.property.CAN_PLAY", false);
        PasswordDialog dialog = PlayModuleUtils.findEncryptDialog(getActivity());
        // A visible dialog means the rejected password came from it, so the error is shown inline.
        // Otherwise, with no saved password the user is asked through askPassword. If the
        // saved password was the one rejected, the dialog is reopened with the error text.
        if (dialog != null && dialog.isVisible()) {
            dialog.showError(R.string.play_module_common_password_error_short);
        } else {
            String sn = recordInfo.getDeviceSnCode();
            String pwd = ProviderFactory.getDeviceProvider().getPassword(sn);
            if (TextUtils.isEmpty(pwd)) {
                askPassword(winId);
            } else {
                showPasswordError(winId, R.string.play_module_common_password_error_short);
            }
        }
        ((CorridorPlayPresenter) playPresenter).setControlsVisible(getWindowId(), !fullScreen);
    }

    /**
     * Reopens the encryption dialog for the window, with the given string resource shown as its
     * title.
     */
    private void showPasswordError(int winId, int errorResId) {
        PlayModuleUtils.showEncryptDialogWithTitle(getActivity(), this, winId, false, errorResId);
    }

    @Override
    protected void updateLayoutForOrientation(Configuration configuration) {
        super.updateLayoutForOrientation(configuration);
        // Control visibility is only changed here when the selected window has no state or is
        // paused. Controls are shown in portrait and hidden in landscape. Playing windows are left
        // to the player callbacks.
        PlayState state = videoView.getPlayState(videoView.getSelectedWinID());
        if (state == null || state == PlayState.PAUSE) {
            ((CorridorPlayPresenter) playPresenter).setControlsVisible(getWindowId(), configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDownloadTaskReady(DownloadEntity downloadEntity) {
        // Listeners added by earlier calls are unregistered first, so they stop receiving manager
        // events before any new one is added. A new listener is attached only for status 2 or 0,
        // the states onUpdateDownloadProgressBar shows as waiting and downloading.
        refreshRecordUi();
        if (downloadEntity.getStatus() == 2 ||
                downloadEntity.getStatus() == 0) {
            RecordDownloadListener downloadListener = new RecordDownloadListener(downloadEntity);
            ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getContext()).addListener(downloadEntity, downloadListener);
            downloadListeners.add(downloadListener);
        }
    }

    @Override
    protected void refreshRecordUi() {
        // Each held listener is removed from the manager under the entity it was registered for.
        // Callers are onDownloadTaskReady, onDownloadClick, onCancelClick and onDestroyView.
        for (RecordDownloadListener downloadListener : downloadListeners) {
            ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getContext())
                    .removeListener(downloadListener.downloadInfo, downloadListener);
        }
    }

    @Override
    protected String getRecordCoverUrl() {
        // recordInfo must already be set when this is called, since its background thumbnail URL
        // is read directly.
        return recordInfo.getBackgroudThumbUrl();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The landscape speed button is bound here and its clicks are routed to onClick, which
        // calls toggleSpeed.
        speedButton = (ImageView) view.findViewById(R.id.iv_landscape_speed_change);
        speedButton.setOnClickListener(this);
    }

    @Override
    public void onWindowTap(int winId, float x, float y) {
        super.onWindowTap(winId, x, y);
        // After the base tap handling, the toolbar and speed button are resynced to the window's
        // current speed.
        applySpeed(videoView.getPlaySpeed(winId));
    }

    @Override
    public void onFirstFrameShown(int winId) {
        super.onFirstFrameShown(winId);
        // The toolbar and speed button are resynced to the current speed, and any local recording
        // still running on the window is stopped.
        int speed = videoView.getPlaySpeed(winId);
        applySpeed(speed);
        if (videoView.isRecording(winId)) {
            videoView.stopRecord(winId);
        }
        PlayState state = videoView.getPlayState(winId);
        // PLAYING at speed 1 enables all four controls. PAUSE at speed 1 enables portrait play and
        // landscape sound, but disables the video button and landscape play. Any speed other than
        // 1 disables all four.
        boolean playing = (state == PlayState.PLAYING || state == PlayState.PAUSE) && speed == 1;
        boolean speedable = state == PlayState.PLAYING && speed == 1;
        verticalToolBar.setPlayEnabled(playing);
        horizontalToolBar.setSoundEnabled(playing);
        videoButton.setEnabled(speedable);
        horizontalToolBar.setPlayEnabled(speedable);
    }

    @Override
    public void onPageDirectionChanged(int winId) {
        if (winId == getWindowId()) {
            // For this fragment's window only, both toolbars show sound state 1 when sound is open
            // and 0 when it is closed.
            verticalToolBar.setSound(videoView.isSoundOpen(winId) ? 1 : 0);
            horizontalToolBar.setSound(videoView.isSoundOpen(winId) ? 1 : 0);
        }
    }

    @Override
    public void onPlayTime(int winId, long currentTimeMS) {
        // Both toolbars follow the reported time whatever the window id.
        verticalToolBar.setCurrentTime(currentTimeMS);
        horizontalToolBar.setCurrentTime(currentTimeMS);
    }

    @Override
    public void onProgressUpdated(PlaybackTimeListener listener, int secondOfDay) {
        // While the user drags, the dragged second is stored as the source's start time.
        // onSeekStopped adjusts this value before calling startPlay.
        RecordItem playerSource = (RecordItem) videoView.getPlayerSource(getWindowId());
        if (playerSource != null) {
            playerSource.setPlayStartTime(secondOfDay);
        }
    }

    @Override
    public void onSeekStopped(PlaybackTimeListener listener, int secondOfDay) {
        int winId = getWindowId();
        PlayState state = videoView.getPlayState(winId);
        // A stopped, finished or stateless window is restarted rather than seeked. When the drop
        // point is within 3 s of totalDuration, the stored start is moved back 3 s. With
        // totalDuration 60 and a drag that stored 58, playback restarts at 55.
        if (state == PlayState.STOPPED || state == PlayState.FINISHED || state == null) {
            RecordItem playerSource = (RecordItem) videoView.getPlayerSource(winId);
            if (playerSource != null && secondOfDay >= totalDuration - 3) {
                playerSource.setPlayStartTime(playerSource.getPlayStartTime() - 3);
            }
            startPlay(winId);
        } else if (state == PlayState.PAUSE || state == PlayState.PLAYING) {
            // A paused or playing window seeks in place. Second 0 is sent as 1, and anything at or
            // past totalDuration - 3 is capped there. With totalDuration 60: 59 becomes 57, 30
            // stays 30, and 0 becomes 1.
            videoView.seek(getWindowId(), secondOfDay == 0 ? 1 : clampIndex(secondOfDay));
        }
    }

    /**
     * Caps the index at totalDuration - 3 and sets no lower bound. If totalDuration is still 0,
     * the cap is -3.
     */
    private int clampIndex(int index) {
        if (index >= totalDuration - 3) {
            index = totalDuration - 3;
        }
        return index;
    }

    @Override
    public void onToolBarAction(View actionView, int action) {
        // Action 9 toggles play/pause and action 13 toggles speed. Every action, these two
        // included, is then passed on to the base class.
        switch (action) {
            case 9:
                togglePlayPause();
                break;
            case 13:
                toggleSpeed();
                break;
            default:
                break;
        }
        super.onToolBarAction(actionView, action);
    }

    @Override
    public void onRetryClick() {
        // A retry starts the record download again.
        downloadRecord();
    }

    private void downloadRecord() {
        // The statistics event is recorded before the fast-click and null checks, so taps that are
        // then ignored are counted too.
        ProviderFactory.getStatisticsProvider().recordEvent("C11_cloud_Record_Download", "C11_cloud_Record_Download");
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (recordInfo == null) {
            return;
        }
        // A retry always starts a fresh download using the device serial, without looking for an
        // existing task in the download database.
        startRecordDownload(recordInfo.getDeviceSnCode());
    }

    @Override
    public void onPasswordErrorClick() {
        // Value 104 makes onUnlockPassword retry the transfer with the typed password. This value
        // also decides whether RecordDownloadListener updates the dialog.
        pendingAction = 104;
        askPassword(getWindowId());
    }

    @Override
    public void onDownloadClick() {
        ProviderFactory.getStatisticsProvider().recordEvent("C11_cloud_Record_Download", "C11_cloud_Record_Download");
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (recordInfo == null) {
            return;
        }
        // With no stored task, a new download is started from the device serial. Otherwise the old
        // listeners are removed, state 2 and progress 0 are set, and the task is restarted.
        // onDownloadTaskReady then re-attaches a listener if the entity's status is 2 or 0.
        DownloadEntity entity = ProviderFactory.getDownloadDbProvider().findByRecordId(recordInfo.getId());
        if (entity == null) {
            startRecordDownload(recordInfo.getDeviceSnCode());
        } else {
            refreshRecordUi();
            entity.setState(2);
            entity.setProgress(0);
            ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getContext()).restartTask(entity);
            onDownloadTaskReady(entity);
        }
    }

    @Override
    public void onCancelClick() {
        // The task is looked up in the manager by record and cancelled if found. The bar is reset
        // to its download button and listeners are removed even when no task exists.
        DownloadEntity entity = ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getContext()).findTaskByRecord(recordInfo);
        if (entity != null) {
            ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getContext()).cancelTask(entity);
        }
        downloadProgressBar.showDownloadRecord();
        refreshRecordUi();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bar is made visible, and this fragment receives its download, cancel, retry and
        // password-error clicks.
        downloadProgressBar.setVisibility(View.VISIBLE);
        downloadProgressBar.setDownloadProgressBarListener(this);
        ProviderFactory.getStatisticsProvider().recordEvent("C07_CloudPlayBack", "C07_CloudPlayBack");
        if (recordInfo != null) {
            ((PlaybackPresenter) getPlayController()).playCloudRecord(videoView, recordInfo);
            // Header records use a relative timeline from 0 to totalDuration and hide the speed
            // controls. Other records use the absolute start and end times, with speed controls
            // visible. The two duration formulas round differently, as the totalDuration field
            // example shows.
            if (recordInfo.getEventType() == RecordInfo.RecordEventType.CloudHeaderRecord) {
                totalDuration = (int) (recordInfo.getEndTime() / 1000 - recordInfo.getStartTime() / 1000);
                verticalToolBar.setHlsHeaderRecord(true);
                horizontalToolBar.setHlsHeaderRecord(true);
                verticalToolBar.setPlaySpeedVisible(false);
                speedButton.setVisibility(View.GONE);
                verticalToolBar.setRelativeStartTime(0);
                verticalToolBar.setRelativeEndTime(totalDuration);

                horizontalToolBar.setRelativeStartTime(0);
                horizontalToolBar.setRelativeEndTime(totalDuration);
            } else {
                verticalToolBar.setPlaySpeedVisible(true);
                speedButton.setVisibility(View.VISIBLE);
                verticalToolBar.setAbsoluteStartTime(recordInfo.getStartTime());
                verticalToolBar.setAbsoluteEndTime(recordInfo.getEndTime());

                horizontalToolBar.setAbsoluteStartTime(recordInfo.getStartTime());
                horizontalToolBar.setAbsoluteEndTime(recordInfo.getEndTime());

                totalDuration = (int) ((recordInfo.getEndTime() - recordInfo.getStartTime()) / 1000);
            }
        }
    }


    /**
     * Opens the picture popup for the record's thumbnail. Playback is paused or stopped while it
     * is open and resumed when it closes. Nothing happens without a record or an attached
     * activity.
     */
    private void showPopupWindow() {
        if (recordInfo == null || getActivity() == null) {
            return;
        }
        onPopupOpened();
        AlarmPicturePopup popupWindow = new AlarmPicturePopup(getActivity(), -1, -1, new AlarmPicturePopup.PopupEventListener() {
            @Override
            public void onShown() {
                // While the popup shows, the window is flagged POPUP_WINDOW_SHOWN. A playing
                // window is paused, a paused one is left as it is, and any other state is stopped.
                videoView.putBooleanProperty(getWindowId(), "POPUP_WINDOW_SHOWN", true);
                PlayState state = videoView.getPlayState(getWindowId());
                if (state == PlayState.PAUSE) {
                    return;
                }
                if (state == PlayState.PLAYING) {
                    videoView.pauseWindow(getWindowId());
                } else {
                    videoView.stopPlayer(getWindowId());
                }
            }

            @Override
            public void onDismissed(boolean playback) {
                videoView.putBooleanProperty(getWindowId(), "POPUP_WINDOW_SHOWN", false);
                // On dismiss the selected window is used, whereas onShown used getWindowId. A
                // paused window is resumed, a window with no state or a FINISHED state is left
                // alone, and any other state is started again.
                int win = videoView.getSelectedWinID();
                PlayState state = videoView.getPlayState(win);
                if (state == PlayState.PAUSE) {
                    resumeWindow(win);
                } else if (state != null && state != PlayState.FINISHED) {
                    startPlay(win);
                }
                onPopupClosed();
            }
        });
        popupWindow.setActivity(getActivity().getSupportFragmentManager(), getActivity());
        String sn = recordInfo.getDeviceSnCode();
        String password = ProviderFactory.getDeviceProvider().getPassword(sn);
        // The popup gets the saved device password, or the device serial when none is saved.
        popupWindow.setPassword(TextUtils.isEmpty(password) ? sn : password);
        // A null or empty thumbnail URL is passed to the popup as an empty string.
        if (TextUtils.isEmpty(recordInfo.getBackgroudThumbUrl())) {
            popupWindow.showImageUrl("", recordInfo.getDeviceSnCode());
        } else {
            popupWindow.showImageUrl(recordInfo.getBackgroudThumbUrl(), recordInfo.getDeviceSnCode());
        }
        // Closing the image calls back into onImageDismissed below.
        popupWindow.setDismissListener(this);
        popupWindow.setSaveListener(new AlarmPicturePopup.SaveResultListener() {
            @Override
            public void onSaveSucceeded() {
                showToast(R.string.common_saved_to_my_file);
            }

            @Override
            public void onSaveFailed() {
                showToast(R.string.mobile_common_bec_common_timeout);
            }
        });
        // The popup is anchored to the bottom-left of the content view with zero offsets.
        popupWindow.showAtLocation(getContentView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    @Override
    public void onImageDismissed(Object image, boolean decryptFailed, String password) {
        // Unless the selected window is paused or stopped, the controls are refreshed. After a
        // decrypt failure, updatePlayControls decides what to show; otherwise the cover and play
        // button are updated. The popup's password is then applied in every case.
        int win = videoView.getSelectedWinID();
        PlayState state = videoView.getPlayState(win);
        if (state != PlayState.PAUSE && state != PlayState.STOPPED) {
            if (decryptFailed) {
                updatePlayControls();
            } else {
                playPresenter.updateCover(getWindowId());
                playPresenter.showPlayButton(getWindowId());
            }
        }
        applyPopupPassword(password);
    }

    // Uses the password entered in the popup for the current window if it matches the saved one
    private void applyPopupPassword(String password) {
        // An empty password, no camera in the window, or no record leaves the window's password as
        // it was.
        if (!TextUtils.isEmpty(password) && videoView.isCameraExist(getWindowId()) && hasRecord()
                && TextUtils.equals(password, ProviderFactory.getDeviceProvider().getPassword(recordInfo.getDeviceSnCode()))) {
            videoView.setPassword(getWindowId(), password);
        }
    }


    @Override
    public void onReplayClick(int win) {
        // A replay tap restarts playback on the tapped window.
        startPlay(win);
    }

    @Override
    public void onRecordStopped(int win) {
        // When this fragment's window stops, every playback control and seeking are disabled. The
        // overlay controls are shown unless in full screen.
        if (win == getWindowId()) {
            videoButton.setEnabled(false);
            screenshotButton.setEnabled(false);
            verticalToolBar.setPlayEnabled(false);
            verticalToolBar.setSupportSeek(false);
            verticalToolBar.setRecordProgressBarTouchable(false);
            horizontalToolBar.setPlayEnabled(false);
            horizontalToolBar.setRecordEnabled(false);
            horizontalToolBar.setSoundEnabled(false);
            horizontalToolBar.setPictureEnabled(false);
            horizontalToolBar.setRecordProgressBarTouchable(false);
            ((CorridorPlayPresenter) playPresenter).setControlsVisible(getWindowId(), !fullScreen);
        }
    }

    @Override
    public void onPlayerStopped(int win) {
        // A stopped player gets the same control reset as a stopped record.
        onRecordStopped(win);
    }

    @Override
    public void onPlayFinished(int win) {
        // On finish, any recording is stopped and progress is reset. The progress bars stay
        // touchable, so a drag can restart playback through onSeekStopped. The overlay controls
        // are hidden.
        if (win == getWindowId()) {
            if (videoView.isRecording(win)) {
                videoView.stopRecord(win);
            }
            verticalToolBar.resetProgress();
            verticalToolBar.setRecordProgressBarTouchable(true);
            screenshotButton.setEnabled(false);
            videoButton.setEnabled(false);
            horizontalToolBar.resetProgress();
            horizontalToolBar.setRecordProgressBarTouchable(true);
            ((CorridorPlayPresenter) playPresenter).setControlsVisible(getWindowId(), false);
        }
    }

    @Override
    public void onPlayBegin(int win) {
        // The current speed is applied again, and the controls are enabled only at normal speed 1.
        super.onPlayBegin(win);
        if (hasRecord()) {
            int speed = videoView.getPlaySpeed(win);
            boolean normalSpeed = speed == 1;
            videoView.setPlaySpeed(win, speed);
            verticalToolBar.setPlayEnabled(normalSpeed);
            videoButton.setEnabled(normalSpeed);
            horizontalToolBar.setSoundEnabled(normalSpeed);
            horizontalToolBar.setPlayEnabled(normalSpeed);
            // A source password that differs from the device serial is saved for the device. Later
            // reads in onPlayReady, showPopupWindow and loadCoverAndPlay then find it.
            String deviceSn = recordInfo.getDeviceSnCode();
            RecordItem recordItem = (RecordItem) videoView.getPlayerSource(win);
            if (recordItem != null) {
                String password = recordItem.getPassword();
                if (!TextUtils.equals(deviceSn, password)) {
                    ProviderFactory.getDeviceProvider().savePassword(deviceSn, password);
                }
            }
            ((CorridorPlayPresenter) playPresenter).setControlsVisible(getWindowId(), false);
            // Once playback begins, the encryption dialog for the window is closed.
            PlayModuleUtils.dismissEncryptDialog(getActivity(), win);
        }
    }

    @Override
    public void onWindowReleased(int win) {
        if (win == getWindowId()) {
            // For this fragment's window, the start time stored by onProgressUpdated is cleared to
            // 0, both progress bars are reset, and the overlay controls are hidden.
            RecordItem recordItem = (RecordItem) videoView.getPlayerSource(getWindowId());
            if (recordItem != null) {
                recordItem.setPlayStartTime(0);
            }
            verticalToolBar.resetProgress();
            horizontalToolBar.resetProgress();
            ((CorridorPlayPresenter) playPresenter).setControlsVisible(getWindowId(), false);
        }
    }

    @Override
    public void onPlayStateChanged(int win) {
        if (win == getWindowId()) {
            ((CorridorPlayPresenter) playPresenter).setControlsVisible(getWindowId(), !fullScreen && PlayState.PAUSE == videoView.getPlayState(win));
            super.onPlayStateChanged(win);
        }
    }

    @Override
    public void onCommonTitleClick(int mode) {
        // Mode 2 matches the right title action that onPlayReady enables or disables with id 2
        // next to the delete icon. Its statistics event is recorded before the base class handles
        // the click.
        if (mode == 2) {
            ProviderFactory.getStatisticsProvider().recordEvent("C10_cloud_Record_Delete", "C10_cloud_Record_Delete");
        }
        super.onCommonTitleClick(mode);
    }

    @Override
    public void onPlayReady(int win) {
        // Speed display is synced, and the landscape speed button is visible only in full screen.
        // Play, seek-related and record controls start disabled until data arrives.
        int speed = videoView.getPlaySpeed(win);
        verticalToolBar.setPlaySpeed(speed);
        speedButton.setImageLevel(speed);
        speedButton.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        //刚播放录像时进度条拖拽功能为不可用状态,有数据后可用
        verticalToolBar.setPlayEnabled(false);
        verticalToolBar.setSupportSeek(true);
        //刚播放录像时录像按钮为不可用状态,有数据后可用
        videoButton.setSelected(false);
        videoButton.setEnabled(false);
        horizontalToolBar.setSoundEnabled(false);//横屏进度条为相对时间
        horizontalToolBar.setPictureEnabled(true);
        //刚播放录像时进度条拖拽功能为不可用状态,有数据后可用
        horizontalToolBar.setPlayEnabled(false);

        // Picks the window password. For encryptMode 1, the saved password is used; if none is
        // saved, the result is empty when encryption is unsupported and the device serial
        // otherwise. For encryptMode 0, the serial is used. Any other mode leaves the empty
        // string.
        String sn = "";
        if (recordInfo.getEncryptMode() == 1) {
            sn = ProviderFactory.getDeviceProvider().getPassword(recordInfo.getDeviceSnCode());
            if (TextUtils.isEmpty(sn)) {
                if (ProviderFactory.getFuncControlProvider().isEncryptUnsupported()) {
                    sn = "";
                } else {
                    sn = recordInfo.getDeviceSnCode();
                }
            }
        } else if (recordInfo.getEncryptMode() == 0) {
            sn = recordInfo.getDeviceSnCode();
        }
        videoView.setPassword(win, sn);
        UniChannelInfo channelInfo;
        try {
            // A found channel is stored as a window property and names both titles. If the lookup
            // throws, channelInfo becomes null, which the share check below receives.
            channelInfo = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannelInfo(channelUuid);
            if (channelInfo != null) {
                //设置通道属性
                videoView.putSerializableProperty(getWindowId(), "channelInfo", channelInfo);
                //标题
                getTitleBar().setTitleTextCenter(channelInfo.getName());
                //通道名
                titleText.setText(channelInfo.getName());
            }
        } catch (BusinessException e) {
            e.printStackTrace();
            channelInfo = null;
        }
        getTitleBar().setTitleRight(R.drawable.play_module_nav_icon_delete_selector);
        // Header records take titles from the record's channel name and enable delete, share and
        // download at full opacity. Other records without share function 64 on the channel get
        // these disabled and the bar dimmed to 0.3. Otherwise they are left unchanged.
        if (recordInfo.getEventType() == RecordInfo.RecordEventType.CloudHeaderRecord) {
            getTitleBar().setTitleTextCenter(recordInfo.getChannelName());
            titleText.setText(recordInfo.getChannelName());
            getTitleBar().setRightActionEnabled(true, 2);
            shareButton.setEnabled(true);
            downloadProgressBar.setEnabled(true);
            downloadProgressBar.setAlpha(1.0f);
        } else if (!MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 64)) {
            getTitleBar().setRightActionEnabled(false, 2);
            shareButton.setEnabled(false);
            downloadProgressBar.setEnabled(false);
            downloadProgressBar.setAlpha(0.3f);
        }
        // The play button is shown before the cover is loaded. The overlay controls follow
        // full-screen mode.
        playPresenter.showPlayButton(getWindowId());
        loadCoverAndPlay();
        ((CorridorPlayPresenter) playPresenter).setControlsVisible(getWindowId(), !fullScreen);
    }

    @Override
    protected void switchPlayerMode() {
        // Header records just set the cover URL without a decoder. Other records go through
        // loadCoverAndPlay, which decrypts the cover.
        if (recordInfo.getEventType() == RecordInfo.RecordEventType.CloudHeaderRecord) {
            int winId = getWindowId();
            playPresenter.setCoverUrl(winId, recordInfo.getBackgroudThumbUrl());
            playPresenter.showPlayButton(winId);
        } else {
            loadCoverAndPlay();
        }
        ((CorridorPlayPresenter) playPresenter).setControlsVisible(getWindowId(), !fullScreen);
    }

    /**
     * Mode 0 returns the serial unchanged. Any other mode returns the saved device password, which
     * may be empty.
     */
    private String decryptSnCode(String sn, int encryptMode) {
        if (encryptMode != 0) {
            sn = ProviderFactory.getDeviceProvider().getPassword(sn);
        }
        return sn;
    }

    /**
     * Keeps the portrait toolbar's speed display and the speed button's image level in step with
     * one speed value.
     */
    private void applySpeed(int speed) {
        verticalToolBar.setPlaySpeed(speed);
        speedButton.setImageLevel(speed);
    }

    /**
     * Sets or decrypts the window's cover and shows the play button; it never calls startPlay
     * itself. The key comes from decryptSnCode and falls back to the device serial.
     */
    private void loadCoverAndPlay() {
        String sn = decryptSnCode(recordInfo.getDeviceSnCode(), recordInfo.getEncryptMode());
        final int winId = getWindowId();
        final String thumbUrl = recordInfo.getBackgroudThumbUrl();

        // With no thumbnail URL or no cached deviceInfo, the default cover and the play button are
        // shown and nothing is decrypted.
        if (!TextUtils.isEmpty(thumbUrl) && deviceInfo != null) {
           // On platforms below 2, an encrypted record with no saved password gets the default
           // cover and a hidden lock button, with no decrypt attempt.
           if (deviceInfo.getDevPlatform() < 2 && recordInfo.getEncryptMode() == 1 && TextUtils.isEmpty(sn)) {
                playPresenter.setCoverState(winId, R.drawable.play_module_common_defaultcover_big);
                playPresenter.hideLockButton(winId);
            } else {
                // An empty key falls back to the device serial, for example for an encrypted
                // record on platform 2 or above with nothing saved.
                if (TextUtils.isEmpty(sn)) {
                    sn = recordInfo.getDeviceSnCode();
                }
                playPresenter.loadCover(winId, thumbUrl, imageLoadingListener, new DhFileDecoder(DhFileDecoder.keyOf(sn), recordInfo.getDeviceSnCode(), new DhFileDecoder.DecryptCallback() {
                    @Override
                    public void onError(int errorCode) {
                        Logger2.log("MediaPublicCloudRecordPlaybackFragment", "onError" + errorCode);
                        if (isAdded() && hasRecord()) {
                            // The decrypt result is stored as a boolean window property keyed by
                            // the thumbnail URL: true on failure, false on success. This only
                            // happens while the fragment is attached and has a record.
                            videoView.putBooleanProperty(getWindowId(), thumbUrl, true);
                        }
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updatePlayControls();
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess(String sn) {
                        // Success also clears this URL's entry in loadingStates, as
                        // onUnlockPassword's decoder does.
                        loadingStates.put(recordInfo.getBackgroudThumbUrl(), false);
                        Logger2.log("MediaPublicCloudRecordPlaybackFragment", "onSuccess" + sn);
                        if (isAdded() && hasRecord()) {
                            videoView.putBooleanProperty(getWindowId(), thumbUrl, false);
                        }
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    playPresenter.showPlayButton(winId);
                                }
                            });
                        }
                    }
                }));
            }
        } else {
            playPresenter.setCoverState(winId, R.drawable.play_module_common_defaultcover_big);
            playPresenter.showPlayButton(winId);
        }
    }

    /**
     * When the window has a camera and is paused or playing, the cover is refreshed and the play
     * button shown. In any other case only the lock button is hidden.
     */
    private void updatePlayControls() {
        int win = getWindowId();
        PlayState state = videoView.getPlayState(win);
        if (videoView.isCameraExist(win) &&
                (state == PlayState.PAUSE || state == PlayState.PLAYING)) {
            playPresenter.updateCover(win);
            playPresenter.showPlayButton(win);
        } else {
            playPresenter.hideLockButton(win);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The landscape speed button advances the speed after the base class has handled the
        // click.
        if (v.getId() == R.id.iv_landscape_speed_change) {
            toggleSpeed();
        }
    }

    /**
     * The selected window moves to the level PlayModuleUtils.nextSpeedLevel returns for its
     * current speed. A window without a camera is left unchanged.
     */
    private void toggleSpeed() {
        int win = videoView.getSelectedWinID();
        if (videoView.isCameraExist(win)) {
            int speed = videoView.getPlaySpeed(win);
            videoView.setPlaySpeed(win, PlayModuleUtils.nextSpeedLevel(speed));
        }
    }

    /**
     * Maps the posted entity to the bar. Null shows the download button. Status 0 shows progress
     * and downloading text, and 3 shows the password error for error code 11 or a generic failure
     * otherwise. Status 1 shows the download button, and 2 shows zero progress with waiting text.
     * Every non-null entity then goes to onDownloadTaskReady.
     */
    private void onUpdateDownloadProgressBar(Message msg) {
        DownloadEntity downloadEntity = (DownloadEntity) msg.obj;
        if (downloadEntity == null) {
            downloadProgressBar.showDownloadRecord();
        } else {
            Logger2.log(TAG, "onUpdateDownloadProgressBar: " + downloadEntity.getStatus());
            if (downloadEntity.getStatus() == 0) {
                downloadProgressBar.setProgressState(downloadEntity.getFinishedSize(), downloadEntity.getProgressRatio(), downloadEntity.getTotalSize());
                downloadProgressBar.showDownloadingText();
            } else if (downloadEntity.getStatus() == 3) {
                if (downloadEntity.getErrorCode() == 11) {
                    downloadProgressBar.showPasswordError();
                } else {
                    downloadProgressBar.showDownloadFailed();
                }
            } else if (downloadEntity.getStatus() == 1) {
                downloadProgressBar.showDownloadRecord();
            } else if (downloadEntity.getStatus() == 2) {
                downloadProgressBar.setProgressState(0, 0, downloadEntity.getTotalSize());
                downloadProgressBar.showWaitingText();
            }
            onDownloadTaskReady(downloadEntity);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (recordInfo != null) {
            // A downloaded record shows that at once. Otherwise the database and manager are
            // queried on FixedThreadPool and the result is posted back to the UI thread.
            if (isRecordDownloaded()) {
                downloadProgressBar.showDownloaded();
            } else {
                FixedThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached before the task ran, so nothing is
                        // queried or posted.
                        if (getActivity() == null) {
                            return;
                        }
                        final ProcessDownloadManager downloadManager = ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getContext());
                        if (downloadManager == null) {
                            return;
                        }
                        DownloadEntity downloadEntity = ProviderFactory.getDownloadDbProvider().findByRecordId(recordInfo.getId());
                        // Reconciles the stored entity with the manager. An active task gets state
                        // 0 and the live progress, or 0 when the manager has no task object. A
                        // queued task gets state 2. Anything else not in state 1 is marked failed
                        // with 3.
                        if (downloadEntity != null ) {
                            if (downloadManager.isTaskActive(downloadEntity)) {
                                downloadEntity.setState(0);
                                DownloadEntity task = downloadManager.findTaskByRecord(recordInfo);
                                downloadEntity.setProgress(task == null ? 0 : task.getProgress());
                            } else if (downloadManager.isTaskQueued(downloadEntity)) {
                                downloadEntity.setState(2);
                            } else if (downloadEntity.getState() != 1 ) {
                                downloadEntity.setFailureState(3);
                            }
                        }
                        // The Message is only a holder for the entity. A null entity is still
                        // posted, so the bar falls back to its download button.
                        final Message msg = Message.obtain();
                        msg.obj = downloadEntity;
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onUpdateDownloadProgressBar(msg);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Wraps one download entity and turns manager callbacks into entity state changes and
     * progress-bar updates. All view work is posted to the UI thread and skipped once the fragment
     * is detached.
     */
    class RecordDownloadListener implements DownloadListener {
        private final DownloadEntity downloadInfo;

        public RecordDownloadListener(DownloadEntity downloadEntity) {
            downloadInfo = downloadEntity;
        }

        @Override
        public void onFinished() {
            // The finished task: the bar shows it downloaded.
            downloadInfo.setState(1);
            // The entity is updated even when the fragment is detached; only the bar update is
            // skipped.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadProgressBar.showDownloaded();
                    }
                });
            }
        }

        @Override
        public void onStatusChanged(final int errorCode) {
            // Error 5001 shows a toast with the ErrorCodes message. Error 11 is stored and may
            // show the dialog error. Other codes are only logged.
            Logger2.log(TAG, "onDownloadError " + "errorCode = " + errorCode);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final Context context = ProviderFactory.getAppProvider().getContext();
                        if (errorCode == 5001) {
                            Toast.makeText(context, ErrorCodes.getErrorMessage(errorCode, context), Toast.LENGTH_SHORT).show();
                        } else if (errorCode == 11) {
                            PasswordDialog passwordDialog = PlayModuleUtils.findEncryptDialog(getActivity());
                            // The password error tip is shown only when the dialog from the
                            // pendingAction 104 flow is open. Error 11 is recorded on the entity
                            // so onFail can choose the password-error state.
                            if (pendingAction == 104 && passwordDialog != null && passwordDialog.isVisible()) {
                                passwordDialog.showError(R.string.play_module_common_password_error_short);
                            }
                            downloadInfo.setErrorCode(errorCode);
                        }
                    }
                });
            }
        }

        @Override
        public void onProgress(final long finishedSize, final long totalSize, int progress) {
            Logger2.log(TAG, "onDownloadProgress " + "finishedSize = " + finishedSize + " totalSize = " + totalSize);
            // The status is read again inside the runnable, because it can change before the
            // runnable runs; a task that failed or finished in between is not shown as
            // downloading.
            final int status = downloadInfo.getStatus();
            if (status == 2 || status == 0) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int currentStatus = downloadInfo.getStatus();
                            if (currentStatus == 2 || currentStatus == 0) {
                                downloadInfo.setState(0);
                                // Ratio in double then float. For example, 5,000,000 of 20,000,000
                                // bytes gives 0.25. A totalSize of 0 gives Infinity, or NaN when
                                // finishedSize is also 0.
                                float progress = (float) (finishedSize * 1.00 / totalSize);
                                downloadInfo.setProgress(progress);
                                downloadProgressBar.updateProgress(finishedSize, progress);
                                downloadProgressBar.showDownloadingText();
                                // Once more than 10% has arrived in the flow started with
                                // pendingAction 104, the entered password is treated as accepted.
                                // Its dialog is cleared and closed, and the user is pointed to the
                                // download list.
                                if (progress > 0.1) {
                                    if (pendingAction == 104) {
                                        PasswordDialog dialog = PlayModuleUtils.findEncryptDialog(getActivity());
                                        if (dialog != null && dialog.isVisible()) {
                                            dialog.clearInput();
                                            dialog.resetState();
                                            dialog.dismiss();
                                            showToast(R.string.common_download_start_check_in_download_list);
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onFailed() {
            Logger2.log(TAG, "onDownloadFail");
            // The bar shows a password error only when onStatusChanged stored error 11. That
            // runnable is queued on the same UI thread, so it runs first when posted before this
            // one.
            downloadInfo.setState(3);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadInfo.getErrorCode() == 11) {
                            downloadProgressBar.showPasswordError();
                        } else {
                            downloadProgressBar.showDownloadFailed();
                        }
                    }
                });
            }
        }

        @Override
        public void onStopped() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        }

        @Override
        public void onStarted() {
            // The entity is marked 0. The toast pointing to the download list is shown only when
            // no password dialog is visible; with the dialog open, onProgress shows it past 10%.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadInfo.setState(0);
                        PasswordDialog passwordDialog = PlayModuleUtils.findEncryptDialog(getActivity());
                        if (passwordDialog == null || !passwordDialog.isVisible()) {
                            showToast(R.string.common_download_start_check_in_download_list);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before the view goes, so manager callbacks stop reaching
        // downloadProgressBar.
        refreshRecordUi();
        super.onDestroyView();
    }

    /**
     * Runs on the main thread through EventBus. Every TaskListChangedEvent, whatever its content,
     * marks the bar failed and closes any encryption dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFailed(TaskListChangedEvent event) {
        downloadProgressBar.showDownloadFailed();
        PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
    }

}
