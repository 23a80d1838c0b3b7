/*
 * Runs playback of a single record. It loads the record, device and channel from the fragment
 * arguments, then plays, pauses, snapshots, downloads, shares and deletes that record through the
 * video view and the provider factory. Starting and resuming play both go through a network check
 * whose callbacks choose between playing at once, prompting on cellular, or showing a network
 * error. An empty password on an encrypted source opens a password dialog instead of playing.
 * Downloads branch on Wi-Fi versus cellular and on whether the record already has a download
 * entry. Toolbar buttons follow the play-state and record-state callbacks for the current window.
 */
package com.mm.android.playmodule.playback;


import com.mm.android.playmodule.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.Logger2;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.playcontrol.RecordItem;
import com.lorreno.videoview.playcontrol.DevRecordCamera;
import com.lorreno.videoview.playcontrol.SecureInfo;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.FixedThreadPool;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.download.DownloadEntity;
import com.mm.android.mobilecommon.eventbus.event.CameraCloseStateEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.BroadcastUtil;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.app.ProviderFactory;
import com.mm.android.playmodule.alarmrecord.model.RecordHolder;
import com.mm.android.playmodule.cover.CorridorPlayPresenter;
import com.mm.android.playmodule.downloadmanager.cloudrecord.ProcessDownloadManager;
import com.mm.android.playmodule.dialog.PasswordDialog;
import com.mm.android.playmodule.playback2.NetworkPromptCallback;
import com.mm.android.playmodule.playback2.PlayerView;
import com.mm.android.playmodule.ui.DownloadProgressBar;
import com.mm.android.playmodule.utils.LocalFileManager;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PlayModuleUtils;
import com.mm.android.playmodule.utils.PlayTimeKeys;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des:录像播放
 */
public abstract class PlaybackFragment extends PlaybackBaseFragment implements PasswordDialog.PasswordDialogListener, PlayerView {

    /**
     * Read from the CHANNEL_UUID argument in initData and used there to look up channelInfo.
     */
    String channelUuid;
    /**
     * Both are resolved in initData and stay null when the arguments lack the keys or the lookup
     * throws BusinessException. switchPlayerMode passes them on when applying the encryption key
     * and checking device-local playback support.
     */
    protected UniChannelInfo channelInfo;
    protected UniDeviceInfo deviceInfo;
    /**
     * The record this screen plays. While it is null, download, snapshot, delete and share all
     * return early.
     */
    RecordInfo recordInfo;

    /**
     * The three action buttons are bound in setupExtraViews. Their Integer tags (1, 2, 4) are what
     * onClick switches on.
     */
    ImageView screenshotButton;
    ImageView videoButton;
    ImageView shareButton;
    DownloadProgressBar downloadProgressBar;
    /** the landscape speed button of the screens that have one (set in their initViews) */
    ImageView speedButton;


    /**
     * Per-URI cover loading flag. Only false is ever written, on load completion, so isImageLoaded
     * is true only for URIs that finished loading. Cleared in onDetach.
     */
    final HashMap<String, Boolean> loadingStates = new HashMap<>();

    /**
     * Decides what the cover shows after an image load ends. Each branch does nothing while
     * playPresenter is null.
     */
    final SimpleImageLoadingListener imageLoadingListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // A cancel refreshes the cover only if the same URI had already completed once.
            if (isImageLoaded(imageUri) && playPresenter != null) {
                playPresenter.refreshCover(getWindowId());
            }
            super.onLoadingCancelled(imageUri, view);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Marks the URI complete before refreshing, so a later cancel or failure for the same
            // URI still refreshes the cover.
            loadingStates.put(imageUri, false);
            if (playPresenter != null) {
                playPresenter.refreshCover(getWindowId());
            }
            super.onLoadingComplete(imageUri, view, loadedImage);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // A decoding error is treated as an encrypted image: the encrypted cover is shown
            // along with the encrypt error dialog for the current window.
            if (failReason.getType() == FailReason.FailType.DECODING_ERROR) {
                if (playPresenter != null) {
                    playPresenter.showEncryptedCover(getWindowId());
                    PlayModuleUtils.showEncryptDialogError(getActivity(), getWindowId(), false);
                }
            } else if (failReason.getCause() instanceof FileNotFoundException || isImageLoaded(imageUri)) {
                // Reached when the file is missing or the URI had completed earlier. Any other
                // failure leaves the cover untouched.
                if(playPresenter!=null){
                    playPresenter.refreshCover(getWindowId());
                }
            }
            super.onLoadingFailed(imageUri, view, failReason);
        }
    };


    /**
     * Wall-clock millis when local recording started. It is set on record start and reset to 0
     * after the recording is renamed on stop.
     */
    private Long recordStartTime = 0L;

    /**
     * What the next password or permission result is for: 101 unlock the cover, 102 play, 104
     * download (set by the screens).
     */
    int pendingAction;

    /**
     * Also called from DownloadRunnable.run, which runs on a pool thread, before an existing
     * download entry is restarted.
     */
    protected abstract void refreshRecordUi();

    /**
     * Ignores taps within 1200 ms of the previous one. Passing the device SN as both arguments
     * makes downloadRecord replace the second one with the device key from the provider.
     */
    void downloadCurrentRecord() {
        if (ViewUtils.isFastDoubleClick(1200L)) {
            return;
        }
        if (!hasRecord()) {
            return;
        }

        downloadRecord(recordInfo.getDeviceSnCode(), recordInfo.getDeviceSnCode());
    }

    /**
     * Snapshots are skipped on fast repeat clicks or when no record is loaded.
     */
    void takeSnapshot() {
        if (!ViewUtils.isFastClick()) {
            if (hasRecord()) {
                snapshotToFile(recordInfo.getDeviceSnCode());
            }
        }
    }

    /**
     * Refreshes the cover of the selected window after a mode or device change. Only cloud
     * RecordItem and DevRecordCamera sources are handled.
     */
    void switchPlayerMode() {

        if (null == videoView) {
            return;
        }

        int winId = videoView.getSelectedWinID();
        PlayerSource source = videoView.getSource(winId);
        boolean isCloudFile = source instanceof RecordItem;
        boolean isDevFile = source instanceof DevRecordCamera;

        if (!isCloudFile && !isDevFile) {
            return;
        }

        if (isDevFile) {
            // The cover is cleared first. When applyEncryptionKey returns true the encrypted cover
            // is shown, otherwise the normal cover is refreshed.
            playPresenter.setCover(videoView.getSelectedWinID(), null);
            if (MediaPlayFuncSupportUtils.applyEncryptionKey(channelInfo, deviceInfo, source)) {
                playPresenter.showEncryptedCover(winId);
            } else {
                playPresenter.refreshCover(winId);
            }
            // When device-local playback is supported for this device, the source's stored
            // password is cleared.
            if (MediaPlayFuncSupportUtils.canPlaybackRecord(deviceInfo, RecordInfo.RecordType.DeviceLocal)) {
                ((DevRecordCamera) source).setPassword("");
            }
        } else {
            playPresenter.refreshCover(winId);
        }
    }


    /**
     * Adds or restarts a download on FixedThreadPool. It is only created by downloadRecord when
     * the resolved key differs from the path. The string given to the constructor becomes the task
     * URL.
     */
    private class DownloadRunnable implements Runnable {

        final String url;

        DownloadRunnable(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public void run() {
            // A record id with no database entry means this is the first download request, so a
            // fresh task list of one record is queued.
            DownloadEntity mDownloadTaskInfo = ProviderFactory.getDownloadDbProvider().findByRecordId(recordInfo.getId());
            if (null == mDownloadTaskInfo) {
                //目标文件不存在于数据库中，表示是第一次点击下载按钮
                final ArrayList<RecordInfo> recordList = new ArrayList() {{
                    add(recordInfo);
                }};
                // The device SN is the path and the constructor string is the third argument,
                // matching the direct branch of downloadRecord.
                ProviderFactory.getDownloadProvider().addDownloadTasks(recordList, recordInfo.getDeviceSnCode(), getUrl());
            } else {
                //暂停或者其他状态
                refreshRecordUi();

                // An existing entry (paused or another state) is reset to status 2 with zero
                // progress, zero downloaded bytes and error code -1. It is then handed to
                // ProcessDownloadManager and reported through onDownloadTaskReady. Both calls run
                // on the pool thread.
                mDownloadTaskInfo.setStatus(2);
                mDownloadTaskInfo.setProgress(0.0f);
                mDownloadTaskInfo.setUrl(getUrl());
                mDownloadTaskInfo.setErrorCode(-1);
                mDownloadTaskInfo.setDownloadedSize(0L);
                ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getAppContext()).addTask(mDownloadTaskInfo);
                onDownloadTaskReady(mDownloadTaskInfo);
            }
        }
    }

    /**
     * Empty hook, called after an existing task is restarted and on each RecordHolder event.
     */
    void onDownloadTaskReady(DownloadEntity downloadTaskInfo) {
    }

    /** a popup covers the window: the speed button goes away until it closes */
    void onPopupOpened() {
        speedButton.setVisibility(View.GONE);
    }

    void onPopupClosed() {
        speedButton.setVisibility(View.VISIBLE);
    }

    boolean hasRecord() {
        return recordInfo != null;
    }

    /**
     * Builds the expected local file name from the SN, a "T" or "C" marker (cloud header record or
     * not) and the start time. Returns true only if that relative name is among the .mp4 files in
     * the video directory.
     */
    boolean isRecordDownloaded() {
        if (recordInfo != null) {
            ArrayList<String> imageList = LocalFileManager.listLocalFiles(ProviderFactory.getAppProvider().getVideoDirectory(),
                    ".mp4");
            String[] pathInfo = LocalFileManager.buildRecordPaths(recordInfo.getDeviceSnCode(),
                    RecordInfo.RecordEventType.CloudHeaderRecord == recordInfo.getEventType() ? "T" : "C", recordInfo.getStartTime());
            String downloadPath = LocalFileManager.toRelativeName(pathInfo[0]);
            if (imageList != null && imageList.contains(downloadPath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same value twice, so downloadRecord looks up the device key for it.
     */
    void startRecordDownload(String path) {
        startRecordTransfer(path, path);
    }


    /**
     * 下载录像
     */
    void startRecordTransfer(String path, String channelSncde) {
        // With no network only a toast is shown. On Wi-Fi the download starts at once. On
        // cellular, the static needDownloadNetworkTip flag decides whether a confirmation dialog
        // comes first.
        if (recordInfo == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showToast(R.string.mobile_common_bec_common_network_unusual);
            return;
        }

        if (NetworkUtils.isWifi(getActivity())) {
            downloadRecord(path, channelSncde);
        } else if (CameraCloseStateEvent.needDownloadNetworkTip) {
            // Progress stays visible while the dialog is open. Each button hides it.
            showProgress();
            if (getActivity() != null) {
                CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
                builder.setTitle(R.string.mobile_common_media_play_mobile_network_tip_title)
                        .setMessage(R.string.mobile_common_download_manager_use_mobile_msg)
                        .setNegativeButton(R.string.common_cancel, new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(CommonDialog dialog, int position, boolean itemOnClick) {
                                hideProgress();
                            }
                        }).setPositiveButton(R.string.common_download_continue, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int position, boolean itemOnClick) {
                        downloadRecord(path, channelSncde);
                        hideProgress();
                        // Clearing the shared static flag means later cellular downloads skip this
                        // dialog.
                        CameraCloseStateEvent.needDownloadNetworkTip = false;
                    }
                });
                builder.create().show(getActivity().getSupportFragmentManager(), "dialog");
            }
        } else {
            downloadRecord(path, channelSncde);
        }
    }

    /**
     * Resolves the key, then picks a path. Example: path "SN1" and key "SN1" are equal, so the key
     * becomes the device key, say "K1". With encryptMode 0, or an empty lookup, the key falls back
     * to "SN1" and the task is added directly. With "K1" kept, it differs from the path, so
     * DownloadRunnable("K1") runs on the pool.
     */
    private void downloadRecord(String path, String channelSncde) {
        if (recordInfo == null) {
            return;
        }
        ArrayList<RecordInfo> recordInfoList = new ArrayList<>();
        recordInfoList.add(recordInfo);
        if (TextUtils.equals(path, channelSncde)) {
            channelSncde = ProviderFactory.getDeviceProvider().getDeviceKey(path);
        }
        if (TextUtils.isEmpty(channelSncde) || recordInfo.getEncryptMode() == 0) {
            channelSncde = path;
        }
        if (TextUtils.isEmpty(channelSncde) || TextUtils.equals(channelSncde, path)) {
            ProviderFactory.getDownloadProvider().addDownloadTasks(recordInfoList, path, channelSncde);
        } else {
            FixedThreadPool.submit(new DownloadRunnable(channelSncde));
        }
    }

    /**
     * Opens the encrypt dialog with this fragment as its PasswordDialogListener.
     */
    void askPassword(int winId) {
        PlayModuleUtils.showEncryptDialog(getActivity(), this, winId, false);
    }

    /**
     * Two gets: a missing entry yields null, and only an explicit false counts as loaded.
     */
    private boolean isImageLoaded(String imageUri) {
        return loadingStates.get(imageUri) != null && !loadingStates.get(imageUri);
    }

    /**
     * 删除录像
     */
    void confirmDelete() {
        // If the record already has a download entry, the delete flow also offers to remove that
        // download.
        if (recordInfo == null) {
            return;
        }
        if (ProviderFactory.getDownloadDbProvider().findByRecordId(recordInfo.getId()) != null) {
            //是否删除下载文件
            showDeleteDownloadingDialog();
        } else {
            showDeleteDialog();
        }
    }

    /**
     * PAUSE resumes through playWindow with isDev true. STOPPED, FINISHED or no state starts
     * playback. PLAYING pauses. Any other state is ignored.
     */
    void togglePlayPause() {

        final int windowId = getWindowId();
        final PlayState playState = videoView.getPlayState(windowId);
        if (playState == PlayState.PAUSE) {
            playWindow(windowId, true);
        } else if (playState == PlayState.STOPPED
                || playState == PlayState.FINISHED
                || null == playState) {
            startPlay(windowId);
        } else if (playState == PlayState.PLAYING) {
            videoView.pause(windowId);
        }
    }

    @Override
    public void closeEncryptDialog() {
        PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
    }

    /**
     * Empty here. Unlocking is not handled by this class.
     */
    @Override
    public void onUnlockPassword(int windowId, String params) {
    }

    /**
     * 102 becomes pendingAction, marking the next password or permission result as meant for
     * playing.
     */
    void startPlay(int winId) {
        startPlayWindow(winId, 102);
    }

    /**
     * 播放
     */
    private void startPlayWindow(final int winId, int requestCode) {
        // Nothing happens if the window has no source.
        PlayerSource source = videoView.getSource(winId);
        if (source == null) {
            return;
        }
        final boolean isDevFile = source instanceof DevRecordCamera;
        final boolean isRecordItem = source instanceof RecordItem;
        // This assumes every non-null source here is a SecureInfo. A non-empty password marks
        // the window playable before the network check runs.
        final String psd = ((SecureInfo) videoView.getSource(winId)).getPassword();

        if (!TextUtils.isEmpty(psd)) {//云玩密码
            videoView.setProperty(winId, "lc.player.property.CAN_PLAY", true);
        }

        // Set before the network prompt so a later password or permission result knows what it
        // belongs to.
        pendingAction = requestCode;
        // Wi-Fi and prompt-free cellular play with needCheck true. A confirmed cellular prompt
        // plays with needCheck false, so an encrypted source without a password then neither plays
        // nor asks. No network casts playPresenter to CorridorPlayPresenter, so it must be one.
        PlayModuleUtils.checkCellularAndPlay(getActivity(), new NetworkPromptCallback() {
            @Override
            public void onWifiPlay() {
                tryPlay(winId, isRecordItem, isDevFile, psd, source, true);
            }

            @Override
            public void onCellularPromptShow() {
                showProgress();
            }

            @Override
            public void onPromptDismissed() {
                hideProgress();
            }

            @Override
            public void onCellularConfirmed() {
                tryPlay(winId, isRecordItem, isDevFile, psd, source, false);
                hideProgress();
                // Clearing the static flag skips the cellular play prompt from then on.
                CameraCloseStateEvent.needPlayNetworkTip = false;
            }

            @Override
            public void onCellularPlay() {
                tryPlay(winId, isRecordItem, isDevFile, psd, source, true);
                showToast(R.string.mobile_common_media_play_mobile_network_tip_title);

            }

            @Override
            public void onNoNetwork() {
                ((CorridorPlayPresenter) playPresenter).showNetworkError(getWindowId());
                showToast(R.string.mobile_common_bec_common_network_unusual);
            }

            @Override
            public void onCellularPromptShown() {
                // Refreshes the cover while the cellular prompt is on screen.
                switchPlayerMode();
            }
        });
    }

    /**
     * With a record and an empty password, a cloud item with encryptMode 1, or a device file that
     * needs a password, asks for one instead of playing. The dialog is tied to window 0 and only
     * opens when needCheck is true. Everything else plays window win directly.
     */
    private void tryPlay(int win, boolean isCloudItem, boolean isDevFile, String psd, PlayerSource source, boolean needCheck) {
        if (recordInfo != null && TextUtils.isEmpty(psd)) {
            //私有密码、设备密码需要输入框
            if ((isCloudItem && recordInfo.getEncryptMode() == 1) ||
                    (isDevFile && ((DevRecordCamera) source).needsPassword())) {
                if (needCheck) {
                    askPassword(0);
                }
            } else {
                videoView.play(win);
            }
        } else {
            videoView.play(win);
        }
    }

    /**
     * Resume path. Every callback branch, including no network, resumes the window, with a toast
     * on cellular or no network. No password check is made here.
     */
    private void playWindow(final int windowId, final boolean isDev) {
        pendingAction = 102;
        PlayModuleUtils.checkCellularAndPlay(getActivity(), new NetworkPromptCallback() {
            @Override
            public void onWifiPlay() {
                videoView.resume(windowId, isDev);
            }

            @Override
            public void onCellularPromptShow() {
                showProgress();
            }

            @Override
            public void onPromptDismissed() {
                hideProgress();
            }

            @Override
            public void onCellularConfirmed() {
                videoView.resume(windowId, isDev);
                hideProgress();
                CameraCloseStateEvent.needPlayNetworkTip = false;
            }

            @Override
            public void onCellularPlay() {
                videoView.resume(windowId, isDev);
                showToast(R.string.mobile_common_media_play_mobile_network_tip_title);

            }

            @Override
            public void onNoNetwork() {
                videoView.resume(windowId, isDev);
                showToast(R.string.mobile_common_bec_common_network_unusual);

            }
        });
    }

    /**
     * Resumes with isDev false. togglePlayPause passes true instead.
     */
    void resumeWindow(int windowId) {
        playWindow(windowId, false);
    }

    /**
     * EventBus delivers this on a background thread, so the work hops to the UI thread. It is
     * dropped if the view is no longer active or the holder carries no entity.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRecordDownloadStarted(RecordHolder holder) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isViewActive()) {
                        return;
                    }

                    DownloadEntity taskInfo = holder.getRecord();
                    if (taskInfo == null) {
                        return;
                    }
                    onDownloadTaskReady(taskInfo);
                    downloadProgressBar.updateProgress(taskInfo.getFinishedSize(), taskInfo.getProgress());
                }
            });
        }
    }


    /**
     * 删除确认
     */
    private void showDeleteDialog() {
        // Progress is shown while the confirm dialog is open and hidden on either button. Delete
        // runs only on the positive button.
        showProgress();
        CommonDialog dialog = new CommonDialog.Builder(getActivity())
                .setTitle(R.string.play_file_is_delete_the_file)
                .setNegativeButton(R.string.common_cancel, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int position, boolean itemOnClick) {
                        hideProgress();
                    }
                })
                .setPositiveButton(R.string.common_delete, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int position, boolean itemOnClick) {
                        hideProgress();
                        deleteRecord();
                    }
                })
                .create();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    /**
     * 删除录像
     */
    private void deleteRecord() {
        // Deletes the current record through the record provider. The handler reports the result,
        // and results arriving after the view is gone are ignored.
        final List<RecordInfo> recordList = Collections.singletonList(recordInfo);
        showProgressDialog(R.layout.play_module_common_progressdialog_layout);
        BaseHandler handler = new BaseHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                if (isViewActive()) {
                    dismissProgressDialog();
                    // Success needs msg.what == 1 and a Boolean true in msg.obj. Otherwise
                    // msg.arg1 is shown as an error code message.
                    boolean success = msg.what == 1;
                    if (success) {
                        success = (boolean) msg.obj;
                    }

                    if (success) {
                        // The removal broadcast carries the calendar from the arguments, or the
                        // current time when there are no arguments. The activity then returns
                        // RESULT_OK and finishes.
                        BroadcastUtil.sendRecordRemoved(getArguments() == null ? Calendar.getInstance() : (Calendar) getArguments().getSerializable("REMOVE_PUBLIC_RECORD_CALENDAR"));
                        showToast(R.string.common_delete_success);
                        if (getActivity() != null) {
                            getActivity().setResult(getActivity().RESULT_OK);
                            getActivity().finish();
                        }
                    } else {
                        showToast(ErrorCodes.getErrorMessage(msg.arg1));
                    }
                }
            }
        };

        // Cloud header records use the cloud delete call. Other event types are deleted by SN,
        // channel index and event type.
        if (recordInfo.getEventType() == RecordInfo.RecordEventType.CloudHeaderRecord) {
            ProviderFactory.getRecordProvider().deleteCloudRecords(recordList, handler);
        } else {
            ProviderFactory.getRecordProvider().deleteRecords(
                    recordList, recordInfo.getDeviceSnCode(), recordInfo.getChannelIndex(), recordInfo.getEventType(), handler);
        }
    }

    @Override
    public void onPlayStateChanged(int winId) {
        // Only the current window updates the toolbar. A statistics event is logged for each
        // change that passes this check.
        if (winId != getWindowId()) {
            return;
        }

        ProviderFactory.getStatisticsProvider().onEvent("C02_playBack_playOrPause", "C02_playBack_playOrPause");

        boolean supportSnapshot = true;

        // On pause, an ongoing local recording is stopped, and play and record controls are
        // switched off.
        if (PlayState.PAUSE == videoView.getPlayState(winId)) {
            if (videoView.isRecording(winId)) {
                videoView.stopRecord(winId);
            }
            horizontalToolBar.setPlay(false);
            videoButton.setEnabled(false);

            verticalToolBar.setPlay(false);
            horizontalToolBar.setRecordEnabled(false);
        } else if (PlayState.PLAYING == videoView.getPlayState(winId)) {

            horizontalToolBar.setPlay(true);

            verticalToolBar.setPlay(true);

            int protocolType = videoView.getPlayProtocolType(winId);
            // Only protocol type 1 counts as supporting snapshots. Cloud files allow recording only
            // then, while other sources always allow it.
            supportSnapshot = protocolType == 1;

            PlayerSource source = videoView.getSource(winId);
            boolean isCloudFile = source instanceof RecordItem;
            // Example: a cloud RecordItem with protocol type 2 disables recording, while a
            // DevRecordCamera keeps it enabled whatever the protocol. States other than PAUSE and
            // PLAYING change nothing here.
            videoButton.setEnabled(!isCloudFile || supportSnapshot);
            horizontalToolBar.setRecordEnabled(!isCloudFile || supportSnapshot);
        }
    }

    @Override
    public void onRecordStateChanged(int winId) {
        // Only the selected window is handled.
        if (winId != videoView.getSelectedWinID()) {
            return;
        }

        if (videoView.isRecording(winId)) {
            // While recording, both progress bars stop taking touches so the position cannot be
            // changed.
            verticalToolBar.setRecordProgressBarTouchable(false);
            horizontalToolBar.setRecordProgressBarTouchable(false);

            videoButton.setSelected(true);
            horizontalToolBar.setRecord(1);
            showToastWithIcon(videoView.getResources().getString(R.string.play_module_video_media_start_record),
                    R.drawable.play_module_menu_record_hor_normal);
            recordStartTime = System.currentTimeMillis();
            Logger2.log("record", "onRecordStateChanged: System.currentTimeMillis() == " + recordStartTime);

            // The start time is stored on the player as well as in the field, and the stop branch
            // reads it back from there.
            videoView.setProperty(winId,
                    "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME",
                    recordStartTime);
        } else {
            verticalToolBar.setRecordProgressBarTouchable(true);
            horizontalToolBar.setRecordProgressBarTouchable(true);

            videoButton.setSelected(false);
            horizontalToolBar.setRecord(0);
            videoView.getStringProperty(winId, "lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH");
            String recordPath = videoView.getStringProperty(winId, "lc.player.property.PLAYER_RECORD_PATH");

            // A non-null player property overrides the field as the start time used to rename the
            // file.
            Long tempTime = (Long) videoView.getProperty(winId, "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME");

            if (null != tempTime) {
                recordStartTime = tempTime;
            }

            Logger2.log("record", "onRecordStateChanged: System.currentTimeMillis() == " + recordStartTime);
            showBriefDialog();

            // Thumbnail position is 5 in full-screen mode, otherwise the window's index. paths[1]
            // from the rename is what gets loaded.
            int position = videoView.isFullScreenMode() ? 5 : videoView.getWindowIndex(winId);

            String[] paths = renameRecordFile(recordStartTime, recordPath);

            if (thumbView != null) {
                thumbView.loadThumbnail(paths[1], videoView, position);
            }

            PlayModuleUtils.scheduleLongTimeout(getHandler());

            // Reset so the next recording starts from a fresh time.
            recordStartTime = 0L;
        }
    }

    @Override
    protected void setupExtraViews(View view) {
        // The tags set below (1 snapshot, 2 download, 4 share) drive onClick. Snapshot and record
        // start disabled until onPlayBegin enables them for the current window.
        screenshotButton = (ImageView) view.findViewById(R.id.iv_first_icon);
        screenshotButton.setOnClickListener(this);
        videoButton = (ImageView) view.findViewById(R.id.iv_second_icon);
        videoButton.setOnClickListener(this);
        shareButton = (ImageView) view.findViewById(R.id.iv_third_icon);
        shareButton.setOnClickListener(this);

        screenshotButton.setTag(1);
        videoButton.setTag(2);
        shareButton.setTag(4);

        videoButton.setEnabled(false);
        screenshotButton.setEnabled(false);

        screenshotButton.setImageResource(R.drawable.play_module_livepreview_icon_screenshot_selector);
        videoButton.setImageResource(R.drawable.play_module_livepreview_icon_video_selector);
        shareButton.setImageResource(R.drawable.play_module_livepreview_icon_share_selector);
        // The progress bar is updated from onRecordDownloadStarted.
        downloadProgressBar = (DownloadProgressBar) view.findViewById(R.id.download_progress_bar);
    }

    @Override
    public void dismissPasswordDialog() {
        PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
    }


    @Override
    public void onPlayBegin(int windowId) {
        super.onPlayBegin(windowId);
        // Capture controls are enabled only for the current window.
        if (windowId == getWindowId()) {
            screenshotButton.setEnabled(true);
            videoButton.setEnabled(true);
        }
    }

    @Override
    public void onCommonTitleClick(int modeId) {
        super.onCommonTitleClick(modeId);
        // Mode 2 from the title bar starts the delete flow.
        if (modeId == 2) {
            confirmDelete();
        }
    }

    @Override
    public void onToolBarAction(View sender, int action) {
        //截图
        if (action == 7) {
            takeSnapshot();
        }
        //录像
        else if (action == 6) {
            downloadCurrentRecord();
        }
        super.onToolBarAction(sender, action);
    }

    @Override
    protected void initData() {
        // Without arguments, recordInfo, deviceInfo and channelInfo all stay null.
        if (getArguments() != null) {
            if (getArguments().containsKey("MediaPlayBackRecordItem")) {
                recordInfo = (RecordInfo) getArguments().getSerializable("MediaPlayBackRecordItem");
                if (recordInfo != null) {
                    try {
                        // A BusinessException leaves deviceInfo null and only prints the trace.
                        deviceInfo = (UniDeviceInfo) ProviderFactory.getDeviceProvider().getDeviceBySn(recordInfo.getDeviceSnCode());
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (getArguments().containsKey("CHANNEL_UUID")) {
                channelUuid = getArguments().getString("CHANNEL_UUID");
                try {
                    channelInfo = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannelByUuid(channelUuid);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static final int REQUEST_CODE = 17;


    @Override
    public void onPlayClick(int winId) {
        togglePlayPause();
    }

    @Override
    public void onReplayClick(int winId) {
        togglePlayPause();
    }


    @Override
    protected void onDeviceChanged(String deviceUuid) {
        // 切换设备，清理画面
        if (videoView != null) {
            // Only a non-idle selected window is stopped before its cover is refreshed.
            if (!videoView.isIdle(videoView.getSelectedWinID())) {
                videoView.stop(videoView.getSelectedWinID());
                switchPlayerMode();
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Views without an Integer tag map to -1 and fall through to default.
        switch (v.getTag() != null && v.getTag() instanceof Integer ? (Integer) v.getTag() : -1) {
            case 1:
                ProviderFactory.getStatisticsProvider().onEvent("C06_playBack_snapshot", "C06_playBack_snapshot");
                takeSnapshot();
                break;
            case 2:
                downloadCurrentRecord();
                break;
            case 4:
                //分享
                shareRecord();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        PlayModuleUtils.dismissAnyEncryptDialog(getActivity());
        super.onDestroy();
    }

    /**
     * Default cover URL is empty. Subclasses may return a real one.
     */
    protected String getRecordCoverUrl() {
        return "";
    }


    @Override
    public void onPause() {
        PlayTimeKeys.logPlayTime("fragment_on_pause_begin_time");
        // PLAYING is suspended, a paused window is left as is, and any other state, null included,
        // is stopped.
        PlayState state = videoView.getPlayState(getWindowId());
        if (state != PlayState.PAUSE) {
            if (state == PlayState.PLAYING) {
                videoView.suspend(getWindowId());
            } else {
                videoView.stop(getWindowId());
            }
        }
        super.onPause();
        PlayTimeKeys.logPlayTime("fragment_on_pause_end_time");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        loadingStates.clear();
    }

    @Override
    public void onResume() {
        // Skipped while the current window reports a popup as shown. Otherwise PAUSE resumes, null
        // or FINISHED does nothing, and any other state restarts play.
        if (!videoView.getBooleanProperty(getWindowId(), "POPUP_WINDOW_SHOWN")) {
            int winId = videoView.getSelectedWinID();
            PlayState ps = videoView.getPlayState(winId);
            if (ps == PlayState.PAUSE) {
                resumeWindow(winId);
            } else if (ps != null && ps != PlayState.FINISHED) {
                startPlay(winId);
            }
        }
        super.onResume();
    }

    @Override
    protected void onNetworkConnected(String oldNetwork, String newNetwork) {
        // After reconnecting, the same rule as onResume applies to the selected window.
        if (videoView != null) {
            int winId = videoView.getSelectedWinID();
            final PlayState playState = videoView.getPlayState(winId);
            if (playState == PlayState.PAUSE) {
                resumeWindow(winId);
            } else {
                if (playState != null && playState != PlayState.FINISHED) {
                    startPlay(winId);
                }
            }
        }
    }


    /**
     * 删除录像是否删除下载录像
     */
    public void showDeleteDownloadingDialog() {
        // The download tasks for this record decide the dialog. With none, the plain delete dialog
        // is used.
        final List<RecordInfo> recordList = new ArrayList<>();
        recordList.add(recordInfo);
        final List<DownloadEntity> entity = ProviderFactory.getDownloadProvider().getDownloadTasks(recordList);
        if (entity.isEmpty()) {
            // 没下载过
            showDeleteDialog();
            return;
        }
        showProgress();
        // Only the first task is named and removed on confirm, before the record itself is
        // deleted.
        CommonDialog dialog = new CommonDialog.Builder(getActivity())
                .setTitleText(entity.get(0).getName())
                .setMessage(R.string.common_download_is_delete_downloading_file)
                .setNegativeButton(R.string.common_cancel, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int position, boolean itemOnClick) {
                        hideProgress();
                    }
                })
                .setPositiveButton(R.string.common_delete, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int position, boolean itemOnClick) {
                        hideProgress();
                        ProviderFactory.getDownloadProvider().removeTask(entity.get(0));
                        deleteRecord();
                    }
                })
                .create();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    /**
     * 分享录像
     */
    public void shareRecord() {
        // The statistics event is logged before the fast-click and null-record checks, so ignored
        // taps are still counted.
        if (!isAdded()) {
            return;
        }
        String string = getString(R.string.common_share);
        ProviderFactory.getStatisticsProvider().onEvent("C12_cloud_Record_Share", "C12_cloud_Record_Share");
        if (ViewUtils.isFastClick() || recordInfo == null) {
            return;
        }
        // Sharing is refused while the download manager still holds a task for this record.
        if (ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getAppContext()).findTaskByRecord(recordInfo) != null) {
            showToast(R.string.play_module_downloading_record);
            return;
        }
        // Uses the same expected file name as isRecordDownloaded. The file must already be present
        // among the .mp4 files in the video directory.
        String[] pathInfo = LocalFileManager.buildRecordPaths(recordInfo.getDeviceSnCode(),
                RecordInfo.RecordEventType.CloudHeaderRecord == recordInfo.getEventType() ? "T" : "C", recordInfo.getStartTime());
        ArrayList<String> videoList = LocalFileManager.listLocalFiles(ProviderFactory.getAppProvider().getVideoDirectory(),
                ".mp4");
        String videoPath = LocalFileManager.toRelativeName(pathInfo[0]);
        // Full path of the local file, turned into a content URI for the share intent.
        String downloadPath = LocalFileManager.findRecordFile(videoPath);
        //如果视频已下载则将下载文件地址分享
        if (videoList == null || !videoList.contains(videoPath)) {
            showToast(R.string.play_record_share_download_first);
        } else {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM,
                    FileUtils.getUriForFile(getActivity(), new File(downloadPath)));
            share.setType("video/*");
            // A chooser titled with the share string lets the user pick the target app.
            startActivity(Intent.createChooser(share, string));
        }
    }

}
